/*
 * Runs the equipment-strengthening panel: the player picks an equipment item, fills a base slot
 * and a row of unlockable aid slots with strengthening stones, previews the attribute range the
 * result may reach, and sends the strengthen request. Constructing the screen at once asks the
 * server for the inventory (Data) and for the slot layout and unlock price (Info); paint() calls
 * logic(), which waits until both have answered before showing the preselected equipment and
 * requesting its strengthen details. Requests sent with byte 124 are answered by NetReply objects
 * keyed "124" that drop their own registration, branch on a leading message-type byte and write
 * into the shared Context panels. Data's equipment and stone vectors act as the local stock:
 * putting a stone into a slot takes one unit out, and emptying a slot or clearing the panel puts
 * it back. A successful strengthen calls reset(), which rebuilds Data and Info so the strengthened
 * item is reloaded and queried again.
 */
package HD.screen.furnace.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.ItemListModule;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Screen whose finish() reports whether logic() has applied the pending inventory and slot
 * replies; drawing and touch handling are delegated to the single Context panel.
 */
public class FurnaceScreen
   extends JObject
   implements Screen
{
   /**
    * Context is created before Data and Info because their constructors send requests straight
    * away and the replies write into context.stoneArea; the equipment taken from sbs is not shown
    * here but by logic() once both replies have arrived.
    */
   public FurnaceScreen(WorkshopBaseScreen sbs , int x , int y , int w , int h ,
      int anchor)
   {
      initialization(x , y , w , h , anchor);
      e = sbs.getEquipment();
      this.sbs = sbs;
      title = getImage("screen_title_strengthen_larger.png" , ImageReader.UI);
      context = new Context();
      data = new Data();
      info = new Info();
   }

   /**
    * Title and panel are repositioned every frame relative to this screen's bounds, and logic()
    * runs after drawing, so the wait for the network replies is polled once per repaint.
    */
   public void paint(Graphics g)
   {
      g.drawImage(title , getLeft() + 128 , getTop() + 54 , Graphics.HCENTER
      | Graphics.VCENTER);
      context.position(getMiddleX() , getTop() + 116 ,
         Graphics.HCENTER | Graphics.TOP);
      context.paint(g);
      logic();
   }

   /**
    * Acts once per load: it does nothing while allfinish is set, and sets it as soon as both
    * Data.finish and Info.finish are true. On the first load it shows the preselected equipment
    * and requests its strengthen details; after reset() it instead lets Context.reset() find the
    * same item in the reloaded inventory and request again.
    */
   private void logic()
   {
      if (allfinish == false)
      {
         if (data != null && data.finish)
         {
            if (info != null && info.finish)
            {
               // reset is checked here so that after a strengthen the item comes from the reloaded
               // inventory through Context.reset() rather than from the object captured at
               // construction.
               if (e != null && !reset)
               {
                  context.addEquipment(e);
                  try
                  {
                     // The screen stays locked until EquipmentStrengthenInfoReply unlocks it at
                     // the end of its readData, which it does even when parsing throws.
                     Config.lockScreen();
                     GameManage.net.addReply(new EquipmentStrengthenInfoReply());
                     SendStream ss = new SendStream();
                     GameDataOutputStream gdos = ss.getGdos();
                     // Payload is message type 1 followed by the equipment code as an int;
                     // EquipmentStrengthenInfoReply parses the answer under type 1.
                     gdos.writeByte(1);
                     gdos.writeInt(e.getCode());
                     ss.send((byte) 124);
                  }
                  catch (Exception exc)
                  {
                     exc.printStackTrace();
                  }
               }
               // Set even when e is null, so with no preselected equipment the panel simply waits
               // for the player to pick one.
               allfinish = true;
               if (reset)
               {
                  reset = false;
                  context.reset();
               }
            }
         }
      }
   }

   /**
    * allfinish means the current Data/Info load has been applied; reset means that load was
    * started by reset() after a successful strengthen. Only logic() and reset() change them.
    */
   private boolean allfinish;
   private boolean reset;

   /**
    * Presses reach the panel only inside it, whereas releases and drags are forwarded
    * unconditionally so that a press that slides out of the panel still ends.
    */
   public void pointerPressed(int cX , int cY)
   {
      if (context.collideWish(cX , cY))
         context.pointerPressed(cX , cY);
   }

   public void pointerReleased(int cX , int cY)
   {
      context.pointerReleased(cX , cY);
   }

   public void pointerDragged(int cX , int cY)
   {
      context.pointerDragged(cX , cY);
   }

   /**
    * True once logic() has applied the latest inventory and slot replies; reset() sets it back to
    * false while a reload is pending.
    */
   public boolean finish()
   {
      return allfinish;
   }

   // 强化成功后重新请求数据，数据就绪后由 logic() 刷新界面
   private void reset()
   {
      // Stones held in the base and aid slots are added back to the current stock list and the
      // slots emptied before the stock itself is replaced by a fresh listing.
      context.stoneArea.clean();
      allfinish = false;
      reset = true;
      // Both constructors send their requests immediately; logic() notices when both have set
      // finish and then, because reset is true, calls Context.reset().
      data = new Data();
      info = new Info();
   }

   /** ============================context========================= */
   private Context context;
   /**
    * Equipment given by sbs when the screen opened; logic() shows it on the first load only.
    */
   private Equipment e;
   /**
    * Owner screen; picking a different item in EquipmentArea passes it on through setEquipment().
    */
   private WorkshopBaseScreen sbs;
   private Image title;

   /**
    * Per-attribute values from the strengthen-info reply; EquipmentArea.change() applies the
    * quality percentage to each one, and a value of 0 or less makes the preview for that attribute
    * read 0.
    */
   private class EquipmentStatus
   {
      private short atk;
      private short avo;
      private short def;
      private short hit;
      private short inv;
      private short mag;

      public void setAtk(short atk)
      {
         this.atk = atk;
      }

      public void setMag(short mag)
      {
         this.mag = mag;
      }

      public void setDef(short def)
      {
         this.def = def;
      }

      public void setInv(short inv)
      {
         this.inv = inv;
      }

      public void setHit(short hit)
      {
         this.hit = hit;
      }

      public void setAvo(short avo)
      {
         this.avo = avo;
      }

      public short getAtk()
      {
         return atk;
      }

      public short getDef()
      {
         return def;
      }

      public short getAvo()
      {
         return avo;
      }

      public short getHit()
      {
         return hit;
      }

      public short getMag()
      {
         return mag;
      }

      public short getInv()
      {
         return inv;
      }
   }

   /**
    * Holds the five sub-panels and routes drawing and touches to them; the equipment, quality,
    * stone and button panels read one another's state through this shared instance, and the reply
    * classes write into it.
    */
   private class Context
      extends JObject
   {
      private EquipmentArea equipmentArea;// 选择装备区域
      private StrengthenInfo strengthenInfo;// 品质显示区域
      private StoneArea stoneArea;// 材料选择区域
      private ExplainArea explainArea;// 强化说明区域
      private BtnArea btnArea;// 强化按钮区域

      public Context()
      {
         initialization(x , y , 904 , 320 , anchor);
         equipmentArea = new EquipmentArea();
         strengthenInfo = new StrengthenInfo();
         stoneArea = new StoneArea();
         explainArea = new ExplainArea();
         btnArea = new BtnArea();
      }

      /**
       * Shows e in the equipment slot with its current and next level and its base attributes; no
       * request is sent here.
       */
      public void addEquipment(Equipment e)
      {
         equipmentArea.add(e);
      }

      /**
       * Used after a successful strengthen: looks up the equipment currently shown, by code, in
       * the freshly loaded Data.equipment, shows that entry so the new level and attributes
       * appear, and asks for its strengthen details again with the same type-1 payload as logic().
       * If the code is no longer in the list, nothing is shown or sent.
       */
      public void reset()
      {
         Equipment e = null;
         // e leaves the loop non-null only when the break fires on a matching code; each
         // non-matching element resets it to null.
         for (int i = 0; i < data.equipment.size(); i++)
         {
            e = (Equipment) data.equipment.elementAt(i);
            if (e.getCode() == equipmentArea.getEquipment().getCode())
               break;
            e = null;
         }
         if (e != null)
         {
            equipmentArea.add(e);
            try
            {
               Config.lockScreen();
               GameManage.net.addReply(new EquipmentStrengthenInfoReply());
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               GameDataOutputStream gdos = new GameDataOutputStream(baos);
               gdos.writeByte(1);
               gdos.writeInt(e.getCode());
               byte[] bytes = baos.toByteArray();
               baos.close();
               gdos.close();
               GameManage.net.sendData((byte) 124 ,
                  bytes);
            }
            catch (Exception exc)
            {
               exc.printStackTrace();
            }
         }
      }

      /**
       * Positions are recomputed every frame and the order matters: strengthenInfo is placed from
       * equipmentArea's right edge and stoneArea from strengthenInfo's centre, so each must be
       * positioned before the panel that depends on it. The button panel sits in the top-right
       * corner and the explanation in the bottom-right.
       */
      public void paint(Graphics g)
      {
         equipmentArea.position(getLeft() , getMiddleY() ,
            Graphics.LEFT | Graphics.VCENTER);
         equipmentArea.paint(g);
         strengthenInfo.position(equipmentArea.getRight() + 16 , getBottom() ,
            Graphics.BOTTOM | Graphics.LEFT);
         strengthenInfo.paint(g);
         stoneArea.position(strengthenInfo.getMiddleX() , getTop() ,
            Graphics.HCENTER | Graphics.TOP);
         stoneArea.paint(g);
         btnArea.position(getRight() , getTop() , Graphics.TOP | Graphics.RIGHT);
         btnArea.paint(g);
         explainArea.position(getRight() , getBottom() , Graphics.BOTTOM
         | Graphics.RIGHT);
         explainArea.paint(g);
      }

      /**
       * Only the first panel, in this order, whose bounds contain the point receives the press.
       */
      public void pointerPressed(int x , int y)
      {
         if (equipmentArea.collideWish(x , y))
            equipmentArea.pointerPressed(x , y);
         else if (strengthenInfo.collideWish(x , y))
            strengthenInfo.pointerPressed(x , y);
         else if (stoneArea.collideWish(x , y))
            stoneArea.pointerPressed(x , y);
         else if (btnArea.collideWish(x , y))
            btnArea.pointerPressed(x , y);
         else if (explainArea.collideWish(x , y))
            explainArea.pointerPressed(x , y);
      }

      /**
       * Releases and drags go to all five panels regardless of position, so each can clear its own
       * pressed state even when the finger ended outside it.
       */
      public void pointerReleased(int x , int y)
      {
         equipmentArea.pointerReleased(x , y);
         strengthenInfo.pointerReleased(x , y);
         stoneArea.pointerReleased(x , y);
         btnArea.pointerReleased(x , y);
         explainArea.pointerReleased(x , y);
      }

      public void pointerDragged(int x , int y)
      {
         equipmentArea.pointerDragged(x , y);
         strengthenInfo.pointerDragged(x , y);
         stoneArea.pointerDragged(x , y);
         btnArea.pointerDragged(x , y);
         explainArea.pointerDragged(x , y);
      }

      /** ============================ExplainArea================================== */
      private class ExplainArea
         extends JObject
      {
         /**
          * Help text in which '$' separates paragraphs and '¤' plus six hex digits precedes
          * coloured words. The stone points it lists, 5, 10, 20 and 50, match CALIBRATION in
          * StrengthenInfo, and its per-quality percentages match the ratio and the 6 used by
          * EquipmentArea.change(), so a change to either should be mirrored here.
          */
         private final String EXPLAIN = "　　强化装备可以提升装备的基础属性，使用强化后的装备能大幅提升人物的实力。$　　1~9级装备最高强化+1$　　10~19级装备最高强化+2$　　20~29级装备最高强化+3$　　30~39级装备最高强化+4$　　40~49级装备最高强化+5$　　50~59级装备最高强化+6$　　60~69级装备最高强化+7$　　70~79级装备最高强化+8$　　80~89级装备最高强化+9$　　90级以上装备最高强化+10$　　强化装备需要特定的¤ffff00强化石¤ffffff，强化石分为初级强化石、中级强化石、高级强化石和特级强化石。$　　强化装备时，需要一个指定的强化石作为基础材料，其他作为辅助材料，辅助材料可以是各种等级的¤ffff00强化石¤ffffff。辅助材料可提升强化装备的强化品质，强化品质分为¤FAFFF0普通¤ffffff、¤66FF66优秀¤ffffff、¤1E90FF精良¤ffffff、¤A020F0史诗¤ffffff和¤FF6103传说¤ffffff。$ $　　强化品质影响强化后的装备属性，提升的属性点至少为1。$¤C0C0C0无品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff000%~6%¤ffffff$¤FAFFF0普通品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff001%~6%¤ffffff$¤66FF66优秀品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff002%~6%¤ffffff$¤1E90FF精良品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff003%~6%¤ffffff$¤A020F0史诗品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff004%~6%¤ffffff$¤FF6103传说品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff005%~6%¤ffffff$ $　　提升强化品质需要达到每种强化品质的点数上限，每种¤ffff00强化石¤ffffff所提供的品质提升点数都不同。$初阶强化石：提升强化品质¤ffff005¤ffffff点$中阶强化石：提升强化品质¤ffff0010¤ffffff点$高阶强化石：提升强化品质¤ffff0020¤ffffff点$特级强化石：提升强化品质¤ffff0050¤ffffff点";
         private ImageObject bg;
         private JList list;
         private JSlipC slip;
         private ImageObject title;
         private ImageObject line;

         public ExplainArea()
         {
            // Fixed 288x224 box; the list inside is 8 px narrower and 32 px shorter, which leaves
            // the top strip for the title image and divider.
            initialization(x , y , 288 , 224 , anchor);
            // The frame image is 8 px larger in each direction and drawn centred, so it extends 4
            // px beyond the area on every side.
            bg = new ImageObject(new ViewFrame(getImage("strip3.png" , ImageReader.UI) , getWidth() + 8 , getHeight() + 8)
                  .getImage());
            list = new JList(getWidth() - 8 , getHeight() - 32);
            // The whole explanation is one wrapped CString option sized to the list width, so
            // scrolling moves that single text block.
            CString cs = new CString(Config.FONT_18 , EXPLAIN , list.getWidth() , 4);
            cs.setInsideColor(0xffffff);
            list.addOption(cs);
            // The scroll indicator's track is six sevenths of the list height.
            slip = new JSlipC(list.getHeight() * 6 / 7);
            title = new ImageObject(getImage("word_title_stoneglance.png" , ImageReader.WORD));
            line = new ImageObject(getImage("line13.png" , ImageReader.UI));
         }

         public void paint(Graphics g)
         {
            bg.position(getMiddleX() , getMiddleY() ,
               Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
            title.position(getLeft() , getTop() ,
               Graphics.TOP | Graphics.LEFT);
            title.paint(g);
            line.position(getMiddleX() , title.getBottom() + 2 , Graphics.TOP
            | Graphics.HCENTER);
            line.paint(g);
            list.position(getLeft() , getBottom() - 4 , Graphics.BOTTOM
            | Graphics.LEFT);
            list.paint(g);
            // The indicator needs firstElement(), so it is drawn only when the list has content.
            if (!list.isEmpty())
            {
               slip.position(list.getRight() + 6 , list.getMiddleY() ,
                  Graphics.LEFT | Graphics.VCENTER);
               slip.updataradio(list.getTop() , list.firstElement().getTop() ,
                  list.getTotalHeight() , list.getHeight() , list.getMoveHeight());
               slip.paint(g);
            }
         }

         public void pointerPressed(int x , int y)
         {
            if (list.collideWish(x , y))
               list.pointerPressed(x , y);
         }

         public void pointerReleased(int x , int y)
         {
            list.pointerReleased(x , y);
         }

         /**
          * Dragging scrolls the list and, when the list reports a drag, starts the indicator's
          * timer.
          */
         public void pointerDragged(int x , int y)
         {
            list.pointerDragged(x , y);
            if (list.isDragged())
               slip.startTime();
         }
      }

      /** ============================StoneArea================================== */
      private class StoneArea
         extends JObject
      {
         /**
          * Unlock price and currency code from the slot-info reply; they are handed to
          * UnlockRequestScreen when the next locked aid slot is tapped.
          */
         private int currencyType;
         private int price;
         /**
          * Display order of the slots, base first, then the aid slots; Btn.action() walks this
          * vector too when collecting the stones to send.
          */
         private Vector blocks = new Vector();
         private BaseBlock base = new BaseBlock();
         /**
          * Five locked aid slots until the slot-info reply calls init() with the server's slot
          * count.
          */
         private AidBlock[] aid = new AidBlock[5];

         /**
          * base goes in at index 0 so it takes the top-left grid cell, followed by the aid slots
          * in order.
          */
         public StoneArea()
         {
            for (int i = 0; i < aid.length; i++)
               aid[i] = new AidBlock();
            blocks.addElement(base);
            for (int i = 0; i < aid.length; i++)
               blocks.addElement(aid[i]);
            initialization(x , y , 232 , 152 , anchor);
         }

         /**
          * Empties the base and aid slots, adding each held stone back to Data.stone first so the
          * stock count is restored; getProp() has to be read before remove() clears the slot.
          */
         public void clean()
         {
            if (base.getProp() != null)
               data.addStone(base.getProp());
            base.remove();
            for (int i = 0; i < aid.length; i++)
            {
               if (aid[i].getProp() != null)
                  data.addStone(aid[i].getProp());
               aid[i].remove();
            }
         }

         /**
          * Rebuilds the aid slots from the slot-info reply: size new slots, locked except the
          * first count. count must not exceed size, or unlock() indexes past the array. The base
          * block object is reused and placed first again in blocks.
          */
         public void init(int count , int size , int currencyType , int price)
         {
            this.currencyType = currencyType;
            this.price = price;
            blocks.removeAllElements();
            aid = new AidBlock[size];
            for (int i = 0; i < aid.length; i++)
               aid[i] = new AidBlock();
            for (int i = 0; i < count; i++)
               aid[i].unlock();
            blocks.addElement(base);
            for (int i = 0; i < aid.length; i++)
               blocks.addElement(aid[i]);
         }

         /**
          * Used for a refresh reply after an unlock: updates price and currency for the next
          * unlock without rebuilding slots, since the unlocked slot was already opened locally.
          */
         public void refresh(byte currencyType , int price)
         {
            this.currencyType = currencyType;
            this.price = price;
         }

         public void paint(Graphics g)
         {
            for (int i = 0; i < blocks.size(); i++)
            {
               Block block = (Block) blocks.elementAt(i);
               // Three-column grid with 84 px columns and 78 px rows: index 4, the fourth aid
               // slot, has column 1 and row 1, so it is drawn at (left + 84, top + 78).
               block.position(getLeft() + i % 3 * 84 , getTop() + i / 3 * 78 ,
                  Graphics.TOP | Graphics.LEFT);
               block.paint(g);
            }
         }

         /**
          * A press only marks the touched slot as pushed; the action happens in pointerReleased(),
          * which also checks the release lies on the same slot.
          */
         public void pointerPressed(int x , int y)
         {
            if (base.collideWish(x , y))
               base.push(true);
            else
               for (int i = 0; i < aid.length; i++)
                  if (aid[i].collideWish(x , y))
                  {
                     aid[i].push(true);
                     break;
                  }
         }

         /**
          * Tapping an unlocked aid slot toggles it: a filled slot gives its stone back to the
          * stock, lowers the quality points and refreshes the attribute preview; an empty slot
          * opens the stone picker, provided an equipment item is chosen and at least one stone is
          * in stock.
          */
         private void action(AidBlock ab)
         {
            if (ab.getProp() != null)
            {
               OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
               data.addStone(ab.getProp());
               // These steps read ab.getProp(), so they must run before ab.remove() clears the
               // slot.
               strengthenInfo.removeCalibration(ab.getProp());
               equipmentArea.change(strengthenInfo.getBase());
               ab.remove();
            }
            else
            {
               OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
               if (equipmentArea.getEquipment() != null)
               {
                  if (data.stone.size() > 0)
                     GameManage.loadModule(new StoneListScreen(ab));
                  else
                     MessageBox.getInstance().sendMessage("没有可供强化装备的强化石");
               }
               else
                  MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
            }
         }

         /**
          * When the press and release were both on the base slot nothing further happens;
          * otherwise the aid slots are checked. Locked slots open in order: only the first locked
          * one brings up the unlock dialog, and a later locked one shows a message instead.
          */
         public void pointerReleased(int x , int y)
         {
            if (!base.ispush() || !base.collideWish(x , y))
            {
               // 只有第一个未解锁的辅助槽可以解锁
               AidBlock lock = null;
               for (int i = 0; i < aid.length; i++)
                  if (aid[i].islock())
                  {
                     lock = aid[i];
                     break;
                  }
               for (int i = 0; i < aid.length; i++)
               {
                  if (aid[i].ispush() && aid[i].collideWish(x , y))
                  {
                     if (aid[i].islock() == false)
                        action(aid[i]);
                     else if (lock != null)
                     {
                        if (lock == aid[i])
                           GameManage.loadModule(new UnlockRequestScreen(lock ,
                              price , currencyType));
                        else
                           MessageBox.getInstance().sendMessage("请先解锁上一级");
                     }
                  }
                  // Within this branch each aid slot's pressed state is cleared, whichever slot,
                  // if any, was acted on.
                  aid[i].push(false);
               }
            }
            base.push(false);
         }

         /**
          * Pop-up stone picker for one aid slot, loaded as its own module; choosing a stone fills
          * that slot and closes the pop-up.
          */
         private class StoneListScreen
            extends engineModule.Module
         {
            private AidBlock block;
            private ImageObject bg;
            private List center;

            public StoneListScreen(AidBlock block)
            {
               this.block = block;
               // The frame is anchored by its top-left corner at the slot's centre, so the pop-up
               // opens down and to the right of the tapped slot.
               bg = new ImageObject(new ViewFrame(StoneArea.this.getImage("rect5.png" , ImageReader.UI) ,
                  StoneArea.this.x , StoneArea.this.y , 272 , 251 , StoneArea.this.anchor).getImage());
               bg.position(block.getMiddleX() , block.getMiddleY() ,
                  Graphics.TOP | Graphics.LEFT);
               center = new List(bg.getWidth() - 32 , bg.getHeight() - 32);
               ItemBlock ib = null;
               // The list is built once from Data.stone as it stands when the picker opens, one
               // ItemBlock per stock entry.
               for (int i = 0; i < data.stone.size(); i++)
               {
                  ib = new ItemBlock();
                  ib.add(new CompItem((Prop) data.stone.elementAt(i)));
                  center.addOption(ib);
               }
            }

            public void paint(Graphics g)
            {
               bg.paint(g);
               center.position(bg.getMiddleX() , bg.getMiddleY() ,
                  Graphics.HCENTER | Graphics.VCENTER);
               center.paint(g);
            }

            private void exit()
            {
               GameManage.remove(this);
            }

            /**
             * A press outside the frame closes the picker without choosing; a press on the frame
             * but outside the list does nothing.
             */
            public void pointerPressed(int cX , int cY)
            {
               if (center.collideWish(cX , cY))
                  center.pointerPressed(cX , cY);
               else if (!bg.collideWish(cX , cY))
                  exit();
            }

            public void pointerReleased(int cX , int cY)
            {
               center.pointerReleased(cX , cY);
            }

            @Override
            public void pointerDragged(int cX , int cY)
            {
               center.pointerDragged(cX , cY);
            }

            private class List
               extends PropComponentList
            {
               public List(int w , int h)
               {
                  super(w , h);
                  super.setColDes(8);
                  super.setRowDes(12);
               }

               /**
                * Fills the slot, adds the stone's points and refreshes the preview with the new
                * top open quality tier before closing; a null prop leaves the picker open.
                */
               protected void action(PropShellConnect p)
               {
                  Prop prop = p.getProp();
                  if (prop != null)
                  {
                     // AidBlock.add() also takes one unit of this stone out of Data.stone.
                     block.add(prop);
                     strengthenInfo.addCalibration(prop);
                     equipmentArea.change(strengthenInfo.getBase());
                     GameManage.remove(StoneListScreen.this);
                  }
               }
            }

         }

      }

      /** ============================equipment================================== */
      private class EquipmentArea
         extends JObject
      {
         /**
          * Name and level display beside the slot; unrelated to FurnaceScreen.info.
          */
         private EquipmentInfo info;
         private ImageObject line;
         private Block equip;
         /**
          * Indexes 0 to 5 are atk, def, mag, inv, hit and avo; add() and change() use the same
          * order.
          */
         private GrowingComponent[] status;
         private JList statusList;
         private JSlipC slip;
         private ImageObject bg;
         private EquipmentStatus equipmentStatus;

         public EquipmentArea()
         {
            equip = new Block(getImage("word_title_equipment.png" , ImageReader.WORD));
            CString string = new CString(Config.FONT_16 , "点击");
            string.setInsideColor(0xc0c0c0);
            equip.setMid(string);
            info = new EquipmentInfo();
            line = new ImageObject(getImage("line7.png" , ImageReader.UI));
            status = new GrowingComponent[6];
            status[0] = new GrowingComponent(getImage("icon_state_atk.png" , ImageReader.ICON) ,
               getImage("word_state_atk.png" , ImageReader.WORD));
            status[1] = new GrowingComponent(getImage("icon_state_def.png" , ImageReader.ICON) ,
               getImage("word_state_def.png" , ImageReader.WORD));
            status[2] = new GrowingComponent(getImage("icon_state_mag.png" , ImageReader.ICON) ,
               getImage("word_state_mag.png" , ImageReader.WORD));
            status[3] = new GrowingComponent(getImage("icon_state_inv.png" , ImageReader.ICON) ,
               getImage("word_state_inv.png" , ImageReader.WORD));
            status[4] = new GrowingComponent(getImage("icon_state_hit.png" , ImageReader.ICON) ,
               getImage("word_state_hit.png" , ImageReader.WORD));
            status[5] = new GrowingComponent(getImage("icon_state_avo.png" , ImageReader.ICON) ,
               getImage("word_state_avo.png" , ImageReader.WORD));
            // The six attribute rows scroll inside a 220 px tall list slightly narrower than the
            // divider image.
            statusList = new JList(line.getWidth() - 8 , 220);
            statusList.setDelay(9);
            for (int i = 0; i < status.length; i++)
               statusList.addOption(status[i]);
            slip = new JSlipC(statusList.getHeight() - 24);
            // The background is 344 px tall against the 320 px area and drawn centred, so it
            // extends 12 px above and below.
            bg = new ImageObject(new ViewFrame(getImage("strip3.png" , ImageReader.UI) ,
               line.getWidth() , 344).getImage());
            equipmentStatus = new EquipmentStatus();
            initialization(x , y , bg.getWidth() , 320 , anchor);
         }

         /**
          * Shows e: slot icon, name, current and next level, and base attributes. change(0) then
          * draws a preview from whatever increments equipmentStatus holds; the strengthen-info
          * reply overwrites them and calls change() again with the real quality tier.
          */
         public void add(Equipment e)
         {
            equip.add(e);
            info.init(e);
            info.set(e);
            status[0].set(e.getAtk());
            status[1].set(e.getDef());
            status[2].set(e.getMag());
            status[3].set(e.getInv());
            status[4].set(e.getHit());
            status[5].set(e.getAvo());
            change(0);
         }

         public Equipment getEquipment()
         {
            return (Equipment) equip.getProp();
         }

         public EquipmentStatus getEquipmentStatus()
         {
            return equipmentStatus;
         }

         /**
          * Previews each attribute as base + low to base + high, where low is increment*ratio/100
          * and high is increment*6/100, both raised to at least 1; ratio is
          * StrengthenInfo.getBase(), 0 to 5. Example: atk 200, increment 150, ratio 2 gives 203 ~
          * 209; with increment 10 and ratio 0 both bounds become 1, so the single value 201 is
          * shown. An equipment item must be in the slot.
          */
         public void change(int ratio)
         {
            Equipment e = (Equipment) equip.getProp();
            if (equipmentStatus.getAtk() > 0)
            {
               status[0].setReshape(e.getAtk() +
                  Math.max(1 , equipmentStatus.getAtk() * ratio / 100) ,
                  e.getAtk() + Math.max(1 , equipmentStatus.getAtk() * 6 / 100));
            }
            else
               status[0].setReshape(0 , 0);
            if (equipmentStatus.getDef() > 0)
               status[1].setReshape(e.getDef() +
                  Math.max(1 , equipmentStatus.getDef() * ratio / 100) ,
                  e.getDef() + Math.max(1 , equipmentStatus.getDef() * 6 / 100));
            else
               status[1].setReshape(0 , 0);
            if (equipmentStatus.getMag() > 0)
               status[2].setReshape(e.getMag() +
                  Math.max(1 , equipmentStatus.getMag() * ratio / 100) ,
                  e.getMag() + Math.max(1 , equipmentStatus.getMag() * 6 / 100));
            else
               status[2].setReshape(0 , 0);
            if (equipmentStatus.getInv() > 0)
               status[3].setReshape(e.getInv() +
                  Math.max(1 , equipmentStatus.getInv() * ratio / 100) ,
                  e.getInv() + Math.max(1 , equipmentStatus.getInv() * 6 / 100));
            else
               status[3].setReshape(0 , 0);
            if (equipmentStatus.getHit() > 0)
               status[4].setReshape(e.getHit() +
                  Math.max(1 , equipmentStatus.getHit() * ratio / 100) ,
                  e.getHit() + Math.max(1 , equipmentStatus.getHit() * 6 / 100));
            else
               status[4].setReshape(0 , 0);
            if (equipmentStatus.getAvo() > 0)
               status[5].setReshape(e.getAvo() +
                  Math.max(1 , equipmentStatus.getAvo() * ratio / 100) ,
                  e.getAvo() + Math.max(1 , equipmentStatus.getAvo() * 6 / 100));
            else
               status[5].setReshape(0 , 0);
         }

         public void paint(Graphics g)
         {
            bg.position(getMiddleX() , getMiddleY() , Graphics.HCENTER
            | Graphics.VCENTER);
            bg.paint(g);
            equip.position(getLeft() + 16 , getTop() , Graphics.TOP
            | Graphics.LEFT);
            equip.paint(g);
            info.position(equip.getRight() + 8 , equip.getMiddleY() ,
               Graphics.VCENTER | Graphics.LEFT);
            info.paint(g);
            line.position(getMiddleX() , equip.getBottom() + 12 , Graphics.TOP
            | Graphics.HCENTER);
            line.paint(g);
            statusList.position(getMiddleX() , getBottom() , Graphics.BOTTOM
            | Graphics.HCENTER);
            statusList.paint(g);
            if (!statusList.isEmpty())
            {
               slip.position(statusList.getRight() , statusList.getMiddleY() ,
                  Graphics.VCENTER | Graphics.LEFT);
               slip.updataradio(statusList.getTop() , statusList.firstElement().getTop() ,
                  statusList.getTotalHeight() , statusList.getHeight() ,
                  statusList.getMoveHeight());
               slip.paint(g);
            }
         }

         public void pointerPressed(int x , int y)
         {
            if (equip.collideWish(x , y))
               equip.push(true);
            else if (statusList.collideWish(x , y))
               statusList.pointerPressed(x , y);
         }

         /**
          * A press and release on the equipment slot opens the inventory picker over
          * Data.equipment; the status list and the slot's push state are updated on every release.
          */
         public void pointerReleased(int x , int y)
         {
            if (equip.ispush() && equip.collideWish(x , y))
            {
               MiniPackEventConnect event = new MiniPackEventConnect() {

                  public void confiremEvent(Prop p)
                  {
                     // Anything that is not an Equipment is ignored.
                     if (p instanceof Equipment == false)
                        return;
                     Equipment eq = (Equipment) p;
                     equipmentArea.add(eq);
                     sbs.setEquipment(eq);
                     // Stones in the slots are returned to the stock; the strengthen-info reply
                     // then places the base stone that fits the new item.
                     stoneArea.clean();
                     try
                     {
                        Config.lockScreen();
                        GameManage.net.addReply(new EquipmentStrengthenInfoReply());
                        SendStream ss = new SendStream();
                        GameDataOutputStream gdos = ss.getGdos();
                        // Same type-1 request as in logic(), for the newly chosen item.
                        gdos.writeByte(1);
                        gdos.writeInt(eq.getCode());
                        ss.send((byte) 124);
                     }
                     catch (Exception exc)
                     {
                        exc.printStackTrace();
                     }
                  }

                  public void exitEvent()
                  {

                  }
               };
               ItemListModule module = new ItemListModule("选择进行强化的装备" ,
                  data.equipment);
               module.setEvent(event);
               GameManage.loadModule(module);
            }
            statusList.pointerReleased(x , y);
            equip.push(false);
         }

         public void pointerDragged(int x , int y)
         {
            statusList.pointerDragged(x , y);
            if (statusList.isDragged())
               slip.startTime();
         }
      }

      /** ================================StrengthenInfoShow============================ */
      private class StrengthenInfo
         extends JObject
      {
         /**
          * Total quality points from stones placed in aid slots; init() resets it to 0, and each
          * GradeComponent clamps it to its own limit.
          */
         private int calibration;
         /**
          * STONE_ID[i] earns CALIBRATION[i] points; the same four ids are also written out in
          * StoneReply and EquipmentStrengthenInfoReply, so these tables must stay in step.
          */
         private final int STONE_ID[] = {77 , 78 , 79 , 80};// 强化石物品id数据
         private final int CALIBRATION[] = {5 , 10 , 20 , 50};// 强化石品质数据。
         private final int GRADE_COLOR[] = {0xFAFFF0 , 0x66FF66 , 0x1E90FF ,
            0xA020F0 , 0xFF6103};// 不同品质对应装备的颜色。
         private final String GRADE_NAME[] = {"普通" , "优秀" , "精良" , "史诗" ,
            "传说"};
         private ImageObject bottom_title;
         private ImageObject line;
         private GradeComponent grade[];
         private CString calibrationStr;

         public StrengthenInfo()
         {
            bottom_title = new ImageObject(getImage("word_title_qualityglance.png" ,
               ImageReader.WORD));
            line = new ImageObject(getImage("line7.png" , ImageReader.UI));
            // One tier per name, five in all; the reply's tier limits are assigned by index.
            grade = new GradeComponent[GRADE_NAME.length];
            for (int i = 0; i < grade.length; i++)
            {
               grade[i] = new GradeComponent("【" + GRADE_NAME[i] + "】品质" ,
                  GRADE_COLOR[i]);
            }
            calibrationStr = new CString(Config.FONT_20 , "0");
            calibrationStr.setInsideColor(0xffffff);
            initialization(x , y , line.getWidth() ,
               168 , anchor);
         }

         /**
          * Sets each tier's limit from the reply and clears the points. grades must not be longer
          * than the five tiers, or grade[i] goes past the array; tiers beyond grades.length keep
          * their earlier limits.
          */
         public void init(int grades[])
         {
            calibration = 0;
            for (int i = 0; i < grades.length; i++)
               grade[i].init(grades[i]);
         }

         /**
          * Adds the points for p's stone id and passes the new total to every tier. Example: an
          * aid stone with id 79 adds 20, and a second with id 77 makes 25. An id outside STONE_ID
          * adds nothing.
          */
         public void addCalibration(Prop p)
         {
            for (int i = 0; i < STONE_ID.length; i++)
            {
               if (p.getId() == STONE_ID[i])
               {
                  calibration = calibration + CALIBRATION[i];
                  break;
               }
            }
            for (int i = 0; i < grade.length; i++)
               grade[i].set(calibration);
         }

         /**
          * Mirror of addCalibration(), subtracting the stone's points and updating every tier.
          */
         public void removeCalibration(Prop p)
         {
            for (int i = 0; i < STONE_ID.length; i++)
            {
               if (p.getId() == STONE_ID[i])
               {
                  calibration = calibration - CALIBRATION[i];
                  break;
               }
            }
            for (int i = 0; i < grade.length; i++)
               grade[i].set(calibration);
         }

         public int getCalibration()
         {
            return calibration;
         }

         /**
          * Returns the highest tier whose value has reached a non-zero limit, counted from 1, or 0
          * when none has. Example: limits 5, 15, 30, 60, 100 and 20 points give values 5, 15, 20,
          * 20, 20, so tiers 0 and 1 are open and 2 is returned.
          */
         public int getBase()
         {
            for (int i = grade.length - 1; i >= 0; i--)
            {
               if (grade[i].isopen())
               {
                  return i + 1;
               }
            }
            return 0;
         }

         /**
          * Tiers are stacked upward from the divider 28 px apart, so grade[0] sits lowest; the
          * point total is redrawn every frame, right-aligned with grade[0]'s right edge.
          */
         public void paint(Graphics g)
         {
            bottom_title.position(getLeft() + 32 , getBottom() , Graphics.LEFT
            | Graphics.BOTTOM);
            bottom_title.paint(g);
            line.position(getMiddleX() , bottom_title.getTop() - 4 , Graphics.BOTTOM
            | Graphics.HCENTER);
            line.paint(g);
            for (int i = 0; i < grade.length; i++)
            {
               grade[i].position(getMiddleX() ,
                  line.getTop() - 4 - i * 28 , Graphics.BOTTOM
                  | Graphics.HCENTER);
               grade[i].paint(g);
            }
            calibrationStr.setString(String.valueOf(calibration));
            calibrationStr.position(grade[0].getRight() ,
               bottom_title.getMiddleY() , Graphics.VCENTER | Graphics.RIGHT);
            calibrationStr.paint(g);
         }

         /**
          * One quality tier row with a label and value/limit; the label takes the tier colour once
          * value reaches a positive limit.
          */
         private class GradeComponent
            extends JObject
         {
            private int limit;
            private int value;
            private final int UNSELECETED_COLOR = 0xc0c0c0;
            private int selelctedColor;
            private CString context;
            private CString val;

            public GradeComponent(String grade , int color)
            {
               selelctedColor = color;
               context = new CString(Config.FONT_20 , grade);
               val = new CString(Config.FONT_20 , "0/" + limit);
               val.setInsideColor(0xFFFFFF);
               initialization(x , y , 224 , 24 , anchor);
            }

            /**
             * A limit of 0 marks the tier unavailable: isopen() is false and paint() shows "-/-".
             */
            public void init(int quality)
            {
               value = 0;
               limit = quality;
            }

            /**
             * Clamps the point total into 0..limit. Example: limit 15 and total 25 store 15; a
             * total of -5 stores 0.
             */
            public void set(int quality)
            {
               if (quality > limit)
                  value = limit;
               else if (quality <= 0)
                  value = 0;
               else
                  value = quality;
            }

            /**
             * A tier with limit 0 is never open, even though set() then clamps its value to 0.
             */
            public boolean isopen()
            {
               return limit != 0 && value == limit;
            }

            public void paint(Graphics g)
            {
               if (limit > 0 && value >= limit)
                  context.setInsideColor(selelctedColor);
               else
                  context.setInsideColor(UNSELECETED_COLOR);
               if (limit <= 0)
                  val.setString("-/-");
               else
                  val.setString(value + "/" + limit);
               val.position(getRight() , getMiddleY() , Graphics.RIGHT
               | Graphics.VCENTER);
               val.paint(g);
               context.position(getLeft() , getMiddleY() , Graphics.VCENTER
               | Graphics.LEFT);
               context.paint(g);
            }
         }
      }

      /** ========================GrowingComponent==================================== */

      private class GrowingComponent
         extends Component
      {
         private Arrow arrow;
         /**
          * Base attribute value last given to set(); reset() redraws it.
          */
         private int iValue;
         private NumberC reshapeValue;
         private ImageObject icon;
         private ImageObject word;
         private NumberC value;

         public GrowingComponent(Image icon , Image word)
         {
            initialization(x , y , 280 , 24 , anchor);
            this.icon = new ImageObject(icon);
            this.word = new ImageObject(word);
            value = new NumberC("0");
         }

         /**
          * Drops the preview arrow and value and shows the base value again.
          */
         public void reset()
         {
            arrow = null;
            reshapeValue = null;
            value.setNumber(String.valueOf(iValue));
         }

         /**
          * New base value; any earlier preview is cleared until setReshape() is called.
          */
         public void set(int value)
         {
            this.iValue = value;
            this.value.setNumber(String.valueOf(value));
            arrow = null;
            reshapeValue = null;
         }

         /**
          * Shows the predicted value after an arrow, as a single number when both bounds agree and
          * as low ~ high otherwise.
          */
         public void setReshape(int iValue , int value)
         {
            if (iValue == value)
            {
               reshapeValue = new NumberC(String.valueOf(iValue));
            }
            else
               reshapeValue = new NumberC(iValue + " ~ " + value);
            arrow = new Arrow();
         }

         /**
          * Fixed offsets from the icon: word at +32, base value right-aligned at +128, arrow
          * centred 32 px and preview 64 px past the value's right edge.
          */
         public void paint(Graphics g)
         {
            icon.position(getLeft() , getMiddleY() , Graphics.VCENTER | Graphics.LEFT);
            icon.paint(g);
            word.position(icon.getLeft() + 32 , icon.getMiddleY() ,
               Graphics.VCENTER | Graphics.LEFT);
            word.paint(g);
            value.position(icon.getLeft() + 128 , icon.getMiddleY() ,
               Graphics.VCENTER | Graphics.RIGHT);
            value.paint(g);
            if (arrow != null)
            {
               arrow.position(value.getRight() + 32 , value.getMiddleY() ,
                  Graphics.HCENTER | Graphics.VCENTER);
               arrow.paint(g);
            }
            if (reshapeValue != null)
            {
               reshapeValue.position(value.getRight() + 64 ,
                  value.getMiddleY() , Graphics.LEFT | Graphics.VCENTER);
               reshapeValue.paint(g);
            }
         }
      }

      /** ========================EquipmentInfo==================================== */
      private class EquipmentInfo
         extends JObject
      {
         /**
          * Name and strengthening level of the chosen item: the level now and, after set(), an
          * arrow to the next level.
          */
         private int before;
         private HD.ui.object.number.Number increaseLevelNext;
         private HD.ui.object.number.Number increaseLevelNow;
         private int later;
         private CString name;
         private ImageObject nameTitle;
         private ImageObject increaseLevelTitle;
         private Arrow arrow;

         public EquipmentInfo()
         {
            initialization(x , y , w , 64 , anchor);
            nameTitle = new ImageObject(getImage("word_title_appellation.png" , ImageReader.WORD));
            increaseLevelTitle = new ImageObject(getImage("word_title_enhancedlevel.png" , ImageReader.WORD));
            arrow = new Arrow();
         }

         /**
          * Recreates the name in the colour ItemData gives for the item's type and grade and shows
          * the current level; the arrow and next level stay cleared until set().
          */
         public void init(Equipment e)
         {
            name = new CString(Config.FONT_BLOD_ITALIC_20 , e.getName());
            name.setInsideColor(ItemData.getLevelColorInt(e.getType() , e.getGrade()));
            increaseLevelNow = new NumberC(String.valueOf(e.getIncreaseLevel()));
            before = e.getIncreaseLevel();
            later = e.getIncreaseLevel();
            increaseLevelNow.setNumber(String.valueOf(e.getIncreaseLevel()));
            arrow = null;
            increaseLevelNext = null;
         }

         /**
          * Shows the level after one more strengthen, current + 1, e.g. 3 then 4; the comparison
          * with 10 is made only in BtnArea.init() for the status text.
          */
         public void set(Equipment e)
         {
            int next = e.getIncreaseLevel() + 1;
            increaseLevelNext = new NumberT(String.valueOf(next));
            later = next;
            arrow = new Arrow();
         }

         public void paint(Graphics g)
         {
            increaseLevelTitle.position(getLeft() , getBottom() - 4 , Graphics.BOTTOM
            | Graphics.LEFT);
            increaseLevelTitle.paint(g);
            if (increaseLevelNow != null)
            {
               increaseLevelNow.position(increaseLevelTitle.getRight() + 8 ,
                  increaseLevelTitle.getMiddleY() , Graphics.VCENTER | Graphics.LEFT);
               increaseLevelNow.paint(g);
               if (arrow != null)
               {
                  arrow.position(increaseLevelNow.getRight() + 34 ,
                     increaseLevelNow.getMiddleY() , Graphics.HCENTER | Graphics.VCENTER);
                  arrow.paint(g);
               }
               if (increaseLevelNext != null)
               {
                  increaseLevelNext.position(increaseLevelNow.getRight() + 88 ,
                     increaseLevelNow.getMiddleY() , Graphics.VCENTER | Graphics.RIGHT);
                  increaseLevelNext.paint(g);
               }
            }
            nameTitle.position(getLeft() , increaseLevelTitle.getTop() - 12 ,
               Graphics.BOTTOM | Graphics.LEFT);
            nameTitle.paint(g);
            if (name != null)
            {
               name.position(nameTitle.getRight() + 8 , nameTitle.getMiddleY() ,
                  Graphics.VCENTER | Graphics.LEFT);
               name.paint(g);
            }
         }
      }
   }

   /** ============================Block================================== */
   private class AidBlock
      extends Block
   {
      /**
       * Aid slots start locked, with the lock icon as placeholder, until unlock().
       */
      private boolean lock;

      public AidBlock()
      {
         super(ImageReader.getImage("word_title_aid.png" , ImageReader.WORD));
         lock = true;
         setMid(new ImageObject(getImage("lock.png" , ImageReader.UI)));
      }

      /**
       * Takes one unit of p out of Data.stone and puts a new single-unit Prop built from p in the
       * slot. Example: a stack of 3 drops to 2, and returning the slot stone later through
       * addStone() brings it back to 3 by matching code.
       */
      public void add(Prop p)
      {
         data.removeStone(p);
         Prop p2 = new Prop(p);
         p2.setAmounts(1);
         compItem = new CompItem(p2);
         itemBlock.add(compItem);
      }

      public boolean islock()
      {
         return lock;
      }

      /**
       * Removing the placeholder shows the slot as open; StoneArea.pointerReleased() checks the
       * lock flag to decide between filling and the unlock dialog.
       */
      public void unlock()
      {
         lock = false;
         removeMid();
      }
   }

   /**
    * Base-material slot; the strengthen-info reply fills it with the required stone or restores
    * its grey placeholder.
    */
   private class BaseBlock
      extends Block
   {
      public BaseBlock()
      {
         super(ImageReader.getImage("make_word_material.png" , ImageReader.WORD));
         init();
      }

      /**
       * A greyscale copy of an item icon is the placeholder while the slot is empty.
       */
      public void init()
      {
         setMid(new ImageObject(Image.createGrayscaleImage(getImage("429.png" , ImageReader.ITEM_ICON))));
      }

      /**
       * Same single-unit take-out from the stock as AidBlock.add().
       */
      public void add(Prop p)
      {
         data.removeStone(p);
         Prop p2 = new Prop(p);
         p2.setAmounts(1);
         compItem = new CompItem(p2);
         itemBlock.add(compItem);
      }
   }

   /**
    * Common slot view: an ItemBlock with a title on its top edge and an optional placeholder drawn
    * in the middle while no CompItem is set.
    */
   private class Block
      extends Component
   {
      /**
       * Set by add() and cleared by remove(); being null decides whether the placeholder is drawn,
       * while getProp() reads itemBlock.
       */
      protected CompItem compItem;
      protected JObject mid;
      protected ItemBlock itemBlock;
      protected ImageObject title;

      public Block()
      {
         this(null);
      }

      public Block(Image title)
      {
         itemBlock = new ItemBlock();
         this.title = new ImageObject(title);
         initialization(x , y , itemBlock.getWidth() , itemBlock.getHeight() ,
            anchor);
      }

      public void setMid(JObject mid)
      {
         this.mid = mid;
      }

      public void removeMid()
      {
         mid = null;
      }

      /**
       * Wraps p directly with no stock change; AidBlock and BaseBlock override this to take a unit
       * from Data.stone.
       */
      public void add(Prop p)
      {
         compItem = new CompItem(p);
         itemBlock.add(compItem);
      }

      public void remove()
      {
         compItem = null;
         itemBlock.remove();
      }

      public Prop getProp()
      {
         return itemBlock.getProp();
      }

      /**
       * While pressed, title and placeholder shift 1 px down and right to show the press.
       */
      public void paint(Graphics g)
      {
         itemBlock.position(getMiddleX() , getMiddleY() ,
            Graphics.HCENTER | Graphics.VCENTER);
         itemBlock.paint(g);
         if (title != null)
         {
            if (itemBlock.ispush())
               title.position(itemBlock.getMiddleX() + 1 ,
                  itemBlock.getTop() + 1 , Graphics.HCENTER | Graphics.VCENTER);
            else
               title.position(itemBlock.getMiddleX() ,
                  itemBlock.getTop() , Graphics.HCENTER | Graphics.VCENTER);
            title.paint(g);
         }
         if (compItem == null && mid != null)
         {
            if (itemBlock.ispush())
               mid.position(itemBlock.getMiddleX() + 1 ,
                  itemBlock.getMiddleY() + 1 , Graphics.HCENTER
                  | Graphics.VCENTER);
            else
               mid.position(itemBlock.getMiddleX() ,
                  itemBlock.getMiddleY() , Graphics.HCENTER | Graphics.VCENTER);
            mid.paint(g);
         }
      }

      public void push(boolean ispush)
      {
         itemBlock.push(ispush);
      }

      public boolean ispush()
      {
         return itemBlock.ispush();
      }
   }

   /** =====================================info======================================== */

   private Data data;
   /**
    * data and info are replaced together by reset(); logic() waits on both finish flags.
    */
   private Info info;

   /**
    * Slot-layout query: the constructor sends the request immediately and the reply sets up the
    * aid slots and unlock price.
    */
   private class Info
   {
      /**
       * Set by refresh() and never cleared, so later replies to this Info only update price and
       * currency rather than rebuilding the slots.
       */
      private boolean refresh;
      /**
       * Set by the reply after parsing, also when parsing threw, so logic() proceeds either way.
       */
      private boolean finish;

      public Info()
      {
         try
         {
            GameManage.net.addReply(new GrooveInfoReply());
            // Message type 0 with no further payload; the reply is read under type 0.
            GameManage.net.sendData((byte) 124 ,
               (byte) 0);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      /**
       * Called after a successful unlock to re-read the next unlock price; finish is not cleared,
       * so logic() does not run again.
       */
      public void refresh()
      {
         refresh = true;
         try
         {
            GameManage.net.addReply(new GrooveInfoReply());
            GameManage.net.sendData((byte) 124 ,
               (byte) 0);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      private class GrooveInfoReply
         implements NetReply
      {
         public String getKey()
         {
            return String.valueOf(124);
         }

         public void readData(ByteArrayInputStream bais)
         {
            // Deregistering before parsing means this registration handles a single response.
            GameManage.net.removeReply(getKey());
            try
            {
               GameDataInputStream gdis = new GameDataInputStream(bais);
               byte messageType = gdis.readByte();
               if (messageType == 0)
               {
                  // Type-0 layout: unlocked slot count, total slot count, currency code, price.
                  byte count = gdis.readByte();
                  byte size = gdis.readByte();
                  byte currencyType = gdis.readByte();
                  int price = gdis.readInt();
                  if (refresh)
                  {
                     context.stoneArea.refresh(currencyType , price);
                  }
                  else
                  {
                     context.stoneArea.init(count , size , currencyType , price);
                  }
               }
               gdis.close();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            Info.this.finish = true;
         }
      }
   }

   /** =====================================data======================================== */
   private class Data
   {
      /**
       * Local stock from the listing reply, strengthenable equipment and usable stones, adjusted
       * locally as slots are filled and emptied.
       */
      public Vector equipment = new Vector();
      public Vector stone = new Vector();
      /**
       * Set at the end of StoneReply.event(); logic() waits for it together with Info.finish.
       */
      public boolean finish;

      public Data()
      {
         try
         {
            GameManage.net.addReply(new StoneReply());
            GameManage.net.sendData((byte) 41);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      /**
       * Adds p's amount to the stock entry with the same code, or appends p itself when there is
       * none. Example: returning a single-unit stone to a stack of 2 gives 3.
       */
      public void addStone(Prop p)
      {
         boolean add = false;
         Prop temp = null;
         for (int i = 0; i < stone.size(); i++)
         {
            temp = (Prop) stone.elementAt(i);
            if (temp.getCode() == p.getCode())
            {
               add = true;
               temp.setAmounts(temp.getAmounts() + p.getAmounts());
               break;
            }
         }
         if (add == false)
            stone.addElement(p);
      }

      /**
       * Takes one unit from the entry whose code matches p and drops the entry when it reaches 0;
       * an unknown code changes nothing.
       */
      public void removeStone(Prop p)
      {
         for (int i = 0; i < stone.size(); i++)
         {
            Prop temp = (Prop) stone.elementAt(i);
            if (temp.getCode() == p.getCode())
            {
               temp.setAmounts(temp.getAmounts() - 1);
               if (temp.getAmounts() <= 0)
               {
                  data.stone.remove(temp);
               }
               break;
            }
         }
      }

      /**
       * Fills the stock vectors from three item sides of the listing reply.
       */
      private class StoneReply
         extends ORDER_PACK
      {
         /**
          * Stones are kept only if they are type 25 and their id is one of the four stone ids in
          * this table. Every item of the WEAPON side is kept. ARMAR side items are cast to Equipment and
          * filtered by category.
          */
         protected void event()
         {
            int[] ids = {77 , 78 , 79 , 80};
            Vector prop = getPropOfSide(SPECIAL);
            for (int i = 0; i < prop.size(); i++)
            {
               Prop p = (Prop) prop.elementAt(i);
               if (p != null)
                  if (p.getType() == 25)
                  {
                     for (int j = 0; j < ids.length; j++)
                        if (p.getId() == ids[j])
                        {
                           stone.addElement(p);
                           break;
                        }
                  }
            }
            prop = getPropOfSide(WEAPON);
            for (int i = 0; i < prop.size(); i++)
            {
               equipment.addElement(prop.elementAt(i));
            }
            prop = getPropOfSide(ARMAR);
            for (int i = 0; i < prop.size(); i++)
            {
               // Every ARMAR-side item is cast to Equipment, so anything else there throws
               // ClassCastException and leaves finish unset.
               Equipment e = (Equipment) prop.elementAt(i);
               // 类别 20~23 的物品不列入可强化装备
               if (e.getCate() < 20 || e.getCate() > 23)
                  equipment.addElement(prop.elementAt(i));
            }
            finish = true;
         }
      }
   }

   /**
    * Strengthen button with the fee and a status line that init() sets from the strengthen-info
    * reply.
    */
   private class BtnArea
      extends JObject
   {
      private Btn btn;
      private GoldPrice price;
      private CString explain;

      public BtnArea()
      {
         initialization(x , y , 288 , 72 , anchor);
         btn = new Btn();
         price = new GoldPrice(0);
         explain = new CString(Config.FONT_20 , "");
         explain.setInsideColor(0x00ff00);
      }

      /**
       * canStrengthen is true when the reply's base stone was found in stock. With a base stone
       * the status reads ready for levels below 10 and capped otherwise, which includes having no
       * equipment; without one it reports missing material.
       */
      public void init(int price , boolean canStrengthen)
      {
         this.price.setPrice(price);
         if (canStrengthen == true)
         {
            Equipment e = context.equipmentArea.getEquipment();
            if (e != null && e.getIncreaseLevel() < 10)
            {
               explain.setString("可以强化！！");
               explain.setInsideColor(0x00ff00);
            }
            else
            {
               explain.setString("已达上限！！");
               explain.setInsideColor(0xff6100);
            }
         }

         else
         {
            explain.setString("材料不足！！");
            explain.setInsideColor(0xff0000);
         }
      }

      public void paint(Graphics g)
      {
         // Button right-aligned 16 px left of centre; fee and status line stacked 16 px right of
         // centre around the button's middle.
         btn.position(getMiddleX() - 16 , getBottom() , Graphics.BOTTOM
         | Graphics.RIGHT);
         btn.paint(g);
         price.position(getMiddleX() + 16 , btn.getMiddleY() - 4 ,
            Graphics.BOTTOM | Graphics.LEFT);
         price.paint(g);
         explain.position(price.getLeft() , btn.getMiddleY() + 4 ,
            Graphics.TOP | Graphics.LEFT);
         explain.paint(g);
      }

      public void pointerPressed(int x , int y)
      {
         if (btn.collideWish(x , y))
            btn.push(true);
      }

      /**
       * The action fires only when the release lands on the button that was pressed; the pushed
       * state is cleared on every release.
       */
      public void pointerReleased(int x , int y)
      {
         if (btn.ispush())
         {
            if (btn.collideWish(x , y))
               btn.action();
         }
         btn.push(false);
      }

      private class Btn
         extends LagerGlassButton
      {
         /**
          * Light effect drawn behind the button, 32 px left of its centre.
          */
         private ScienceLightEffect effect = new ScienceLightEffect();

         public Btn()
         {

         }

         public Image getWordImage()
         {
            return getImage("function_icon_strengthen.png" , ImageReader.UI);
         }

         public void paint(Graphics g)
         {
            effect.position(getMiddleX() - 32 , getMiddleY() ,
               Graphics.HCENTER | Graphics.VCENTER);
            effect.paint(g);
            super.paint(g);
         }

         /**
          * Sends the request regardless of the status line; the server's result code decides the
          * outcome. Stones are gathered in blocks order, base first, and empty slots are skipped.
          */
         public void action()
         {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            Vector addition = new Vector();
            Block block;
            for (int i = 0; i < context.stoneArea.blocks.size(); i++)
            {
               block = (Block) context.stoneArea.blocks.elementAt(i);
               Prop p = block.getProp();
               if (p != null)
                  addition.addElement(p);
            }
            Equipment e = context.equipmentArea.getEquipment();
            if (e == null)
            {
               MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
            }
            else
            {
               // Locked before sending; StrengthenReply unlocks after parsing.
               Config.lockScreen();
               try
               {
                  GameManage.net.addReply(new StrengthenReply());
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  GameDataOutputStream gdos = new GameDataOutputStream(baos);
                  // Type-3 payload: equipment code, number of stones, then per stone its code and
                  // amount as a byte. Example: base plus two aid stones gives a count of 3 and
                  // three code/amount pairs, each amount 1 as set by the slots' add().
                  gdos.writeByte(3);
                  gdos.writeInt(e.getCode());
                  gdos.writeByte(addition.size());
                  for (int i = 0; i < addition.size(); i++)
                  {
                     Prop p = (Prop) addition.elementAt(i);
                     gdos.writeInt(p.getCode());
                     gdos.writeByte(p.getAmounts());
                  }
                  byte[] bytes = baos.toByteArray();
                  baos.close();
                  gdos.close();
                  GameManage.net.sendData((byte) 124 ,
                     bytes);
               }
               catch (Exception exc)
               {
                  exc.printStackTrace();
               }
            }
         }

         private class StrengthenReply
            implements NetReply
         {
            public String getKey()
            {
               return String.valueOf(124);
            }

            /**
             * Result 0 reloads the panel through reset(); results 1 to 5 and unknown codes show a
             * message, and 6 opens NotEnoughGemScreen. The screen is unlocked after the switch
             * whether or not parsing threw.
             */
            public void readData(ByteArrayInputStream bais)
            {
               GameManage.net.removeReply(getKey());
               try
               {
                  GameDataInputStream gdis = new GameDataInputStream(bais);
                  byte messageType = gdis.readByte();
                  if (messageType == 3)
                  {
                     byte info = gdis.readByte();
                     switch (info)
                     {
                        case 0:
                           OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                           FurnaceScreen.this.reset();
                           MessageBox.getInstance().sendMessage("强化成功！！");
                           break;
                        case 1:
                           MessageBox.getInstance().sendMessage("装备不存在");
                           break;
                        case 2:
                           MessageBox.getInstance().sendMessage("该装备已达强化上限");
                           break;
                        case 3:
                           MessageBox.getInstance().sendMessage("物品不存在");
                           break;
                        case 4:
                           MessageBox.getInstance().sendMessage("强化材料数量错误");
                           break;
                        case 5:
                           MessageBox.getInstance().sendMessage("强化材料不足");
                           break;
                        case 6:
                           // 宝石不足
                           GameManage.loadModule(new NotEnoughGemScreen(
                              -1));
                           break;
                        default:
                           MessageBox.getInstance().sendMessage("强化发生未知错误");
                           break;

                     }
                  }
                  gdis.close();
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
               Config.UnlockScreen();
            }
         }
      }
   }

   /**
    * Confirmation dialog for unlocking the next aid slot, centred on the canvas; confirming sends
    * the unlock request and, on success, unlocks the slot it was opened for.
    */
   private class UnlockRequestScreen
      extends RequestScreen
   {
      private int price;
      private int currencyType;
      private AidBlock block;

      public UnlockRequestScreen(AidBlock block , int price , int currencyType)
      {
         this.block = block;
         this.price = price;
         this.currencyType = currencyType;
         super.init(GameCanvas.width >> 1 , GameCanvas.height >> 1 , Graphics.HCENTER | Graphics.VCENTER);
      }

      /**
       * Builds the dialog text with '$' between the description and price lines and a '¤' colour
       * code before the amount. Example: currency 1 and price 50 give "价格：¤6666cc50宝石" on the
       * second line. Currency codes other than 0 and 1 leave the price line without an amount.
       */
      protected String getContext()
      {
         StringBuffer buffer = new StringBuffer();
         buffer.append("说明：解锁强化辅助槽");
         buffer.append('$');
         buffer.append("价格：");
         switch (currencyType)
         {
            case 0:
               buffer.append('¤');
               buffer.append("FFD700");
               buffer.append(price + "金币");
               break;
            case 1:
               buffer.append('¤');
               buffer.append("6666cc");
               buffer.append(price + "宝石");
               break;
         }
         return buffer.toString();
      }

      /**
       * The dialog is removed before the request goes out; the unlock reply unlocks the screen.
       */
      public void confirm()
      {
         GameManage.remove(this);
         try
         {
            Config.lockScreen();
            GameManage.net.addReply(new GrooveInfoReply());
            // Message type 2 with no further payload.
            GameManage.net.sendData((byte) 124 ,
               (byte) 2);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      public void cancel()
      {
         GameManage.remove(this);
      }

      private class GrooveInfoReply
         implements NetReply
      {
         public String getKey()
         {
            return String.valueOf(124);
         }

         public void readData(ByteArrayInputStream bais)
         {
            // Deregistration happens before info.refresh() below registers Info's own reply under
            // the same key, so that new registration is not the one removed.
            GameManage.net.removeReply(getKey());
            try
            {
               GameDataInputStream gdis = new GameDataInputStream(bais);
               byte messageType = gdis.readByte();
               if (messageType == 2)
               {
                  byte result = gdis.readByte();
                  switch (result)
                  {
                     case 0:
                        // Success re-reads the next unlock price, opens the slot locally and calls
                        // ASSETS.REFRESH() before telling the player.
                        FurnaceScreen.this.info.refresh();
                        block.unlock();
                        ASSETS.REFRESH();
                        MessageBox.getInstance().sendMessage("解锁成功！");
                        break;
                     case 1:
                        MessageBox.getInstance().sendMessage("已达上限");
                        break;
                     case 2:
                        MessageBox.getInstance().sendMessage("您的钱不够哦");
                        break;
                     default:
                        MessageBox.getInstance().sendMessage("解锁失败！");
                  }
               }
               gdis.close();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            Config.UnlockScreen();
         }
      }
   }

   /**
    * Reply to the type-1 strengthen-info request: sets the fee, base stone, quality tiers and
    * attribute increments for the chosen item.
    */
   private class EquipmentStrengthenInfoReply
      implements NetReply
   {
      public String getKey()
      {
         return String.valueOf(124);
      }

      public void readData(ByteArrayInputStream bais)
      {
         GameManage.net.removeReply(getKey());
         try
         {
            GameDataInputStream gdis = new GameDataInputStream(bais);
            byte messageType = gdis.readByte();
            if (messageType == 1)
            {
               byte result = gdis.readByte();
               // Result 0 carries the data; 1 to 3 and unknown codes only show a message and leave
               // the panels as they were.
               switch (result)
               {
                  case 0:
                  {
                     // Read order: price int, base stone level byte, tier count byte, that many
                     // shorts of tier limits, then six attribute shorts.
                     int price = gdis.readInt();
                     // 基础材料所需强化石的等级（1~4）
                     byte baseLevel = gdis.readByte();
                     byte gradeCount = gdis.readByte();
                     int[] grades = new int[gradeCount];
                     for (int i = 0; i < gradeCount; i++)
                        grades[i] = gdis.readShort();
                     EquipmentStatus es = context.equipmentArea.getEquipmentStatus();
                     // Wire order is atk, def, mag, inv, avo, hit, which differs from the display
                     // order of the status rows; the setters must stay in this sequence.
                     es.setAtk(gdis.readShort());
                     es.setDef(gdis.readShort());
                     es.setMag(gdis.readShort());
                     es.setInv(gdis.readShort());
                     es.setAvo(gdis.readShort());
                     es.setHit(gdis.readShort());
                     System.out.println(es.getAtk() + "," + es.getDef() + ","
                        + es.getMag() + "," + es.getInv() + ","
                        + es.getHit() + "," + es.getAvo());
                     Prop baseStone = null;
                     // Level 1 to 4 selects the stone id, e.g. level 3 gives 79. Any other level
                     // throws, the catch skips the rest of this case, and the screen is still
                     // unlocked.
                     int stoneId = (new int[] {77 , 78 , 79 , 80})[baseLevel - 1];
                     // The first stock entry with that id becomes the base stone; add() then takes
                     // one unit of it out of the stock.
                     for (int i = 0; i < data.stone.size(); i++)
                     {
                        Prop temp = (Prop) data.stone.elementAt(i);
                        if (temp != null && temp.getId() == stoneId)
                        {
                           baseStone = temp;
                           break;
                        }
                     }
                     if (baseStone != null)
                        context.stoneArea.base.add(baseStone);
                     else
                        context.stoneArea.base.init();
                     // Whether a base stone was found decides the button status, which also reads
                     // the equipment already placed in equipmentArea.
                     context.btnArea.init(price , baseStone != null);
                     // init() must run before change(): it resets the points to 0, so getBase()
                     // returns 0 here and the preview starts from the lowest range, at least +1 up
                     // to 6%.
                     context.strengthenInfo.init(grades);
                     context.equipmentArea.change(context.strengthenInfo.getBase());
                     break;
                  }
                  case 1:
                     MessageBox.getInstance().sendMessage("物品不存在");
                     break;
                  case 2:
                     MessageBox.getInstance().sendMessage("只有装备可以强化");
                     break;
                  case 3:
                     MessageBox.getInstance().sendMessage("饰品不可强化");
                     break;
                  default:
                     MessageBox.getInstance().sendMessage("未知错误");
                     break;
               }
            }
            gdis.close();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         // Matches the lockScreen() made before each type-1 request.
         Config.UnlockScreen();
      }
   }

}
