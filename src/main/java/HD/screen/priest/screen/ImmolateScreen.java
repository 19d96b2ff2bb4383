/*
 * Runs a screen where the player sacrifices one mercenary to strengthen one piece of equipment. On
 * construction and on each refresh, it asks the server for the pack's weapon and armour items and
 * for the mercenary list. The replies fill the left mercenary list and the right equipment list,
 * and finish() turns true once both have arrived. Picking one entry from each list fills the
 * centre plate, which then asks the server for a price. The centre button leads through a
 * confirmation dialog and a progress screen to the sacrifice request. The price request and the
 * sacrifice request are both sent with command -4 and both answered under reply key 252; a leading
 * subcommand byte of 3 or 0 tells them apart.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ImmolateScreen extends JObject implements Screen {

  /**
   * Set by logic() once both data loads have completed, and cleared again by refresh(); finish()
   * reports it.
   */
  private boolean         finish;
  /**
   * sec is reloaded on every refresh, and its code is sent with the sacrifice request and passed
   * to the success screen.
   */
  private ScreenEventConnect sec;
  private Image           title;
  private EquipmentPlate  equipmentPlate;
  private MercenaryListPlate mercenaryListPlate;
  private InfoPlate       infoPlate;
  private ButtonArea      btnArea;
  /**
   * Each data object runs one round of server requests from its constructor, so replacing it in
   * refresh() starts a new round.
   */
  private EquipmentData   equipmentData;
  private MercenaryData   mercenaryData;

  public ImmolateScreen(ScreenEventConnect sec, int x, int y, int w, int h,
      int anchor) {
    super.initialization(x, y, w, h, anchor);
    this.sec = sec;
    title = this.getImage("screen_title_immolate_larger.png", ImageReader.UI);
    equipmentPlate = new EquipmentPlate();
    // The mercenary list gets the same 296 by 328 size that EquipmentPlate and InfoPlate give
    // themselves.
    mercenaryListPlate = new MercenaryListPlate(296, 328);
    infoPlate = new InfoPlate();
    btnArea = new ButtonArea();
    btnArea.addButton(new ExplainBtn());
    equipmentData = new EquipmentData();
    mercenaryData = new MercenaryData();
  }

  /**
   * Resets the screen: it clears both lists and the centre selections, sets the price back to 0,
   * and builds new data objects that register their replies and send both list requests again.
   * finish stays false until both lists have come back. ImmolateReply calls this after a
   * successful sacrifice.
   */
  public void refresh() {
    finish = false;
    sec.reload();
    equipmentPlate.clean();
    mercenaryListPlate.clean();
    infoPlate.clean();
    equipmentData = new EquipmentData();
    mercenaryData = new MercenaryData();
  }

  /**
   * Positions are worked out every frame from this screen's bounds. The title is centred at
   * left+128, top+54. All three plates start at top+112: the equipment plate ends 16 px in from
   * the right, the mercenary list starts 16 px in from the left, and the info plate is centred.
   * The button area's bottom edge is at top+96. Calling logic() at the end checks the load state
   * once per frame.
   */
  public void paint(Graphics g) {
    g.drawImage(title, this.getLeft() + 128, this.getTop() + 54, Graphics.HCENTER
        | Graphics.VCENTER);
    equipmentPlate.position(this.getRight() - 16, this.getTop() + 112,
        Graphics.RIGHT | Graphics.TOP);
    equipmentPlate.paint(g);
    mercenaryListPlate.position(this.getLeft() + 16, this.getTop() + 112,
        Graphics.LEFT | Graphics.TOP);
    mercenaryListPlate.paint(g);
    infoPlate.position(super.getMiddleX(), this.getTop() + 112, Graphics.HCENTER
        | Graphics.TOP);
    infoPlate.paint(g);
    btnArea.position(this.getRight() - 16, this.getTop() + 96, Graphics.RIGHT
        | Graphics.BOTTOM);
    btnArea.paint(g);
    this.logic();
  }

  public void pointerPressed(int x, int y) {
    // A press goes only to the first component hit, checked in the order buttons, equipment,
    // mercenaries, info. A release goes to every component so each can clear its own pressed
    // state.
    if (btnArea.collideWish(x, y))
      btnArea.pointerPressed(x, y);
    else if (equipmentPlate.collideWish(x, y))
      equipmentPlate.pointerPressed(x, y);
    else if (mercenaryListPlate.collideWish(x, y))
      mercenaryListPlate.pointerPressed(x, y);
    else if (infoPlate.collideWish(x, y))
      infoPlate.pointerPressed(x, y);
  }

  public void pointerReleased(int x, int y) {
    btnArea.pointerReleased(x, y);
    equipmentPlate.pointerReleased(x, y);
    mercenaryListPlate.pointerReleased(x, y);
    infoPlate.pointerReleased(x, y);
  }

  /**
   * Only the two scrolling lists react to drags.
   */
  public void pointerDragged(int x, int y) {
    equipmentPlate.pointerDragged(x, y);
    mercenaryListPlate.pointerDragged(x, y);
  }

  /**
   * The two loads report completion differently: MercenaryData through a public flag,
   * EquipmentData through its pack reply. Both must be true before the screen counts as finished.
   */
  private void logic() {
    if (mercenaryData != null && mercenaryData.finish)
      if (equipmentData != null && equipmentData.finish())
        finish = true;
  }

  public boolean finish() {
    return finish;
  }
  
  /**
   * Sends subcommand 3 followed by the equipment's code only. The mercenary is not part of this
   * request, so the price shown depends only on the chosen equipment.
   */
  private void askImmolatePrice(int propCode){
    try {
      GameManage.net.addReply(new AskImmolatePriceReply());
      ByteArrayOutputStream bais = new ByteArrayOutputStream();
      GameDataOutputStream dis = new GameDataOutputStream(bais);
      dis.writeByte(3);
      dis.writeInt(propCode);         // 装备的key值
      byte[] data = bais.toByteArray();
      bais.close();
      dis.close();
      GameManage.net.sendData((byte) -4, data);
    } catch (Exception e) { e.printStackTrace(); }
  }
  
  private class AskImmolatePriceReply implements NetReply{
    
    /**
     * Uses the same key 252 as ImmolateReply, since both requests go out under command -4.
     */
    public String getKey() { return String.valueOf(252); }
    
    public void readData(ByteArrayInputStream data) {
      
      // Unregisters as soon as the first answer arrives, so each request yields at most one price
      // update.
      GameManage.net.removeReply(this.getKey());
      Config.UnlockScreen();
      
      try {
        GameDataInputStream dis = new GameDataInputStream(data);
        // The first byte is skipped. The second is a status: 0 is followed by the price as an int,
        // 1 only logs a message, and any other value leaves the shown price unchanged.
        dis.readByte();
        
        switch (dis.readByte()) {
        case 0:
          int price = dis.readInt();                          // 献祭所需要的金额
          infoPlate.setPrice(price);
          break;
        case 1:
          System.out.println("\u732e\u796d\u65f6\uff0c\u7269\u54c1\u952e\u503c\u9519\u8bef");
          break;
        }
        
        dis.close();
      } catch (Exception e) { e.printStackTrace(); }
    }
  }
  
  public void released() {}
  
  /**
   * Sends request 41 on construction; its PackReply turns the answer into the equipment list.
   */
  private class EquipmentData {

    private PackReply  packReply;

    public EquipmentData() {
      packReply = new PackReply();
      GameManage.net.addReply(packReply);
      try {
        GameManage.net.sendData((byte) 41);
      } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Delegates to the ORDER_PACK reply, so this is true only after the pack answer has been
     * handled.
     */
    public boolean finish() {
      return packReply.finish();
    }

    private class PackReply extends ORDER_PACK {

      /**
       * Joins the items of the WEAPON side and then the ARMAR side into one list, in that order. The plate casts
       * each element to Equipment, so both sides must hold only Equipment.
       */
      protected void event() {
        int side1_amount;
        int side2_amount;
        Vector side1;
        Vector side2;
        Vector total;
        
        total = new Vector();
        side1 = this.getPropOfSide(WEAPON);
        side2 = this.getPropOfSide(ARMAR);
        side1_amount = side1.size();
        side2_amount = side2.size();

        for (int i = 0; i < side1_amount; i++)
          total.addElement(side1.elementAt(i));
        for (int i = 0; i < side2_amount; i++)
          total.addElement(side2.elementAt(i));
       
        // init only appends blocks. The plate is emptied by refresh() before a new EquipmentData
        // is built, so a reload starts from an empty list.
        equipmentPlate.init(total);
      }
    }
  }
  
  /**
   * Loads mercenaries in two stages. The list reply (key 151) gives the count and a summary of
   * each mercenary. One ORDER_MERCENARY_INFO request is then sent per mercenary, and the detailed
   * answers are collected into the mercenary vector, which becomes the list plate. finish is set
   * when the last detail arrives, or at once when the list is empty.
   */
  private class MercenaryData {

    private Vector mercenary;
    private SKILL lib;
    /**
     * Number of detail replies still awaited. The list reply sets it and each detail reply
     * decrements it. Example: a count of 3 goes 2, 1, 0, and the plate is built on the third
     * detail.
     */
    private int    amountMax;
    public boolean finish;

    public MercenaryData() {
      mercenary = new Vector();
      lib = new SKILL();
      // The detail handler is registered before the list request is sent, so it is already in
      // place when the list reply starts sending detail requests.
      GameManage.net.addReply(new MercenaryInfoReply());
      try {
        GameManage.net.addReply(new MercenaryListReply());
        GameManage.net.sendData((byte) -105);
      } catch (IOException e) { e.printStackTrace(); }
    }
    
    private void sendMercenaryInfo(int code) {
      ORDER_MERCENARY_INFO.send(code);
    }
    
    private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {
      
      /**
       * Details are appended in the order they arrive. The plate is built once, when the count
       * reaches zero, and the handler then unregisters.
       */
      public void event(Mercenary info) {
        mercenary.addElement(info);
        if (--amountMax <= 0) {
          mercenaryListPlate.init(mercenary);
          MercenaryData.this.finish = true;
          GameManage.net.removeReply(this.getKey());
        }
      }
    }
    
    private class MercenaryListReply implements NetReply {

      public String getKey() {
        return String.valueOf(151);
      }

      public void readData(ByteArrayInputStream data) {
        try {
          GameDataInputStream dis = new GameDataInputStream(data);
          Mercenary mercenary;
          int amount;
          int battle;
          Vector info = new Vector();
          dis.readByte();
          // The count is read as a signed byte. Zero or a negative value skips the parsing loop
          // and sets finish directly, without building the list.
          amountMax = dis.readByte();
          // Each record holds: a battle flag byte, an int code, an int id, a UTF name, a level
          // byte, an evolution level byte, a UTF job name, an action count byte followed by that
          // many ints, and four shorts for hp, max hp, mp and max mp.
          for (int i = 0; i < amountMax; i++) {
            mercenary = new Mercenary();
            battle = dis.readByte();
            // Only the value 1 marks the mercenary as in battle; any other byte counts as not in
            // battle.
            mercenary.battle(battle == 1);
            mercenary.setCode(dis.readInt());      // 佣兵的key值
            mercenary.setId(dis.readInt());        // 佣兵ID
            mercenary.setName(dis.readUTF());
            mercenary.setLevel(dis.readByte());    // 等级
            mercenary.setEvolutionLevel(dis.readByte());
            // The job arrives as text and is turned into a job type through JobData.
            mercenary.setJob(JobData.getJobType(dis.readUTF()));
            amount = dis.readByte();
            int[] action = new int[amount];
            for (int j = 0; j < amount; j++)
              action[j] = dis.readInt();
            mercenary.setActionData(action);
            mercenary.setHp(dis.readShort());
            mercenary.setMaxhp(dis.readShort());
            mercenary.setMp(dis.readShort());
            mercenary.setMaxmp(dis.readShort());
            info.addElement(mercenary);
          }
          
          dis.close();
          
          // The summaries are used here only for their codes. The plate is built from the detailed
          // Mercenary objects delivered to MercenaryInfoReply, not from these.
          if (amountMax > 0)
            for (int i = 0; i < info.size(); i++) {
              mercenary = (Mercenary)info.elementAt(i);
              sendMercenaryInfo(mercenary.getCode()); 
            }
          else {
            finish = true;
          }
          
        } catch (IOException e) { e.printStackTrace(); }
        // This sits outside the try, so the handler unregisters even when parsing throws an
        // IOException.
        GameManage.net.removeReply(this.getKey());
      }
    }
  }
  
  /**
   * A scrollable list of equipment blocks, with a label and a divider line along its bottom edge.
   */
  private class EquipmentPlate extends JObject {
    
    private PropList        list;
    private ImageObject     line;
    private ImageObject     word;
    
    public EquipmentPlate() {
      // x, y and anchor here are this plate's own fields, not yet set. ImmolateScreen.paint
      // applies the real position every frame.
      super.initialization(x, y, 296, 328, anchor);
      // The list is 28 px shorter than the plate (328 - 28 = 300), which leaves room at the bottom
      // for the label and the line.
      list = new PropList(this.getMiddleX(), this.getTop(), this.getWidth(),
          this.getHeight() - 28, Graphics.HCENTER | Graphics.TOP);
      line = new ImageObject(this.getImage("line7.png", ImageReader.UI));
      word = new ImageObject(this.getImage("word_equipment_list.png", ImageReader.WORD));
    }
    
    public void clean() {
      list.removeAllElements();
    }

    /**
     * Every element must be an Equipment or the cast fails. Each one becomes a single-item block
     * that shows its name.
     */
    public void init(Vector blocks) {
      for (int i = 0; i < blocks.size(); i++) {
        Equipment equipment = (Equipment)blocks.elementAt(i);
        ItemBlock block = new ItemBlock();
        CompItem item;
        item = new CompItem(equipment);
        item.showName(true);
        block.add(item);
        list.addOption(block);
      }
    }

    public void paint(Graphics g) {
      list.position(this.getMiddleX(), this.getTop(), 
          Graphics.HCENTER | Graphics.TOP);
      list.paint(g);
      word.position(this.getRight() - 24, this.getBottom(),
          Graphics.BOTTOM | Graphics.RIGHT);
      word.paint(g);
      // The line sits 4 px above the label's top, so the label must be positioned first in the
      // same frame.
      line.position(this.getMiddleX(), word.getTop() - 4, 
          Graphics.HCENTER | Graphics.BOTTOM);
      line.paint(g);
    }

    public void pointerPressed(int x, int y) {
      if (list.collideWish(x, y))
        list.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
      list.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
      list.pointerDragged(x, y);
    }

    private class PropList extends PropComponentList {

      public PropList(int x, int y, int w, int h, int anchor) {
        super(x, y, w, h, anchor);
        super.setRowDes(8);
        super.setColDes(12);
      }
      
      /**
       * On a tap, puts the block's prop into the centre plate. The price is requested only when a
       * mercenary is already chosen. Example: if equipment is picked first, no price appears until
       * a mercenary is tapped, and MercenaryListPlate.action then sends the request.
       */
      protected void action(PropShellConnect psc) {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        
        if (psc.getProp() != null) {
          infoPlate.addProp(psc.getProp());  
        
          if (infoPlate.canImmolate())
            askImmolatePrice(psc.getProp().getCode());
        }
      }
    }
  }
  
  /**
   * A scrollable list of mercenary rects, with a scroll indicator, a label and a divider line.
   */
  private class MercenaryListPlate extends JObject {

    private SacrificeMercenaryRect selected;
    private PreciseList list;
    private ImageObject     line;
    private ImageObject     word;
    private JSlipC slip;
    private Image  bg;

    public MercenaryListPlate(int w, int h) {
      super.initialization(x, y, w, h, anchor);
      // The list is 28 px shorter than the plate, and the indicator's track is 24 px shorter than
      // the list.
      list = new PreciseList(this.getWidth(), this.getHeight() - 28);
      line = new ImageObject(this.getImage("line7.png", ImageReader.UI));
      word = new ImageObject(this.getImage("word_mercenary_list.png", ImageReader.WORD));
      slip = new JSlipC(list.getHeight() - 24);
      // One frame image, list width minus 4 by 72 px, is built once and shared by every mercenary
      // rect.
      bg = new ViewFrame(this.getImage("r.png", ImageReader.UI),
          list.getWidth() - 4, 72).getImage();
    }
    
    public void clean() {
      list.removeAllElements();
    }

    public void init(Vector blocks) {
      for (int i = 0; i < blocks.size(); i++) {
        Mercenary info = (Mercenary)blocks.elementAt(i);
        SacrificeMercenaryRect block = new SacrificeMercenaryRect(bg); 
        block.createRole(info);
        list.addOption(block);
      }
    }

    public void paint(Graphics g) {
      list.position(this.getMiddleX(), this.getTop(), 
          Graphics.HCENTER | Graphics.TOP);
      list.paint(g);
      word.position(this.getLeft() + 24, this.getBottom(),
          Graphics.BOTTOM | Graphics.LEFT);
      word.paint(g);
      line.position(this.getMiddleX(), word.getTop() - 4, 
          Graphics.HCENTER | Graphics.BOTTOM);
      line.paint(g);
      // The indicator is drawn only when the list has entries, because it reads the top of the
      // first element.
      if (! list.isEmpty()) {
        slip.position(list.getRight() + 16, list.getMiddleY(), 
            Graphics.HCENTER | Graphics.VCENTER);
        slip.updataradio(list.getTop(), list.firstElement().getTop(), 
            list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
        slip.paint(g);
      }
    }

    /**
     * A press remembers the rect under the pointer and shows it pushed. A release acts only if it
     * lands on that same rect.
     */
    public void pointerPressed(int x, int y) {
      if (list.collideWish(x, y)) {
        list.pointerPressed(x, y);
        SacrificeMercenaryRect object = (SacrificeMercenaryRect)list.getObject(x, y);
        if (object != null) {
          selected = object;
          object.push(true);
        }
      }
    }

    public void pointerReleased(int x, int y) {
      list.pointerReleased(x, y);
      SacrificeMercenaryRect object = (SacrificeMercenaryRect)list.getObject(x, y);
      if (object != null)
        if (object == selected) {
          object.push(false);
          action(object);
        }
    }

    public void pointerDragged(int x, int y) {
      list.pointerDragged(x, y);
      // Any drag restarts the indicator's timer. A drag past the list's threshold shows the
      // remembered rect as not pushed.
      if (list.isDragged())
        slip.startTime();
      if (list.overDraggedHeight(y) && selected != null)
        selected.push(false);
    }
    
    /**
     * Mirrors PropList.action, but asks the price with the equipment already held by the centre
     * plate's prop rect.
     */
    private void action(SacrificeMercenaryRect object) {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      
      if (object.getData() != null) {
        infoPlate.addRole(object.getData());
        
        if (infoPlate.canImmolate())
          askImmolatePrice(infoPlate.propRect.getData().getCode());
      }
    }
  }
  
  /**
   * The centre plate: it shows the chosen equipment and mercenary, the price, the success chance
   * and the sacrifice button.
   */
  private class InfoPlate extends JObject {

    private ScienceLightEffect effect;
    private PropModelRect propRect;
    private RoleModelRect roleRect;
    private Need          need;
    private Probability   probability;
    private ImmolateButton immolateButton;

    public InfoPlate() {
      super.initialization(x, y, 296, 328, anchor);
      // One 89 by 112 frame image serves as the background for both model rects.
      Image bg = new ViewFrame(this.getImage("r.png", ImageReader.UI), 89, 112).getImage();
      effect = new ScienceLightEffect();
      propRect = new PropModelRect(bg);
      roleRect = new RoleModelRect(bg);
      need = new Need();
      probability = new Probability();
      immolateButton = new ImmolateButton();
    }
    
    /**
     * True only when both rects hold data; the order in which they were filled does not matter.
     */
    public boolean canImmolate() {
      if (propRect.getData() == null)
        return false;
      if (roleRect.getData() == null)
        return false;
      return true;
    }
    
    /**
     * Sets the price to 0 and the chance to 100. No other shown code changes the chance.
     */
    public void clean() {
      propRect.clean();
      roleRect.clean();
      need.setPrice(0);
      probability.setProbability(100);
    }
    
    public void setPrice(int price) {
      need.setPrice(price);
    }

    public void paint(Graphics g) {
      
      effect.position(this.getMiddleX(), this.getTop() + 64, 
          Graphics.HCENTER | Graphics.VCENTER);
      effect.paint(g);
      propRect.position(this.getRight() - 32, this.getTop(), 
          Graphics.RIGHT | Graphics.TOP);
      propRect.paint(g);
      roleRect.position(this.getLeft() + 32, this.getTop(), 
          Graphics.LEFT | Graphics.TOP);
      roleRect.paint(g);
      need.position(this.getMiddleX(), roleRect.getBottom() + 24, 
          Graphics.HCENTER | Graphics.TOP);
      need.paint(g);
      probability.position(this.getMiddleX(), need.getBottom() + 8, 
          Graphics.HCENTER | Graphics.TOP);
      probability.paint(g);
      immolateButton.position(this.getMiddleX(), this.getBottom() - 16, 
          Graphics.HCENTER | Graphics.BOTTOM);
      immolateButton.paint(g);
    }
    
    public void addRole(Player p) {
      roleRect.add(p);
    }

    public void addProp(Prop p) {
      propRect.add(p);
    }

    /**
     * A press marks one element, in the order button, role, prop.
     */
    public void pointerPressed(int x, int y) {
      if (immolateButton.collideWish(x, y))
        immolateButton.push(true);
      else if (roleRect.collideWish(x, y))
        roleRect.push(true);
      else if (propRect.collideWish(x, y))
        propRect.push(true);
    }

    public void pointerReleased(int x, int y) {
      // Only the element that is both pushed and still under the pointer acts, and then all three
      // are unpushed. Releasing elsewhere therefore cancels the action.
      if (immolateButton.ispush() && immolateButton.collideWish(x, y))
        immolateButton.action();
      else if (roleRect.ispush() && roleRect.collideWish(x, y)) {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        if (roleRect.getData() != null)
          GameManage.loadModule(new PlayerInfoScreen(roleRect.getData()));
      }
      else if (propRect.ispush() && propRect.collideWish(x, y)) {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        if (propRect.getData() != null)
          GameManage.loadModule(new ItemInfoScreenData(
              new PackItemInfo(propRect.getData().getCode())));
      }
      immolateButton.push(false);
      roleRect.push(false);
      propRect.push(false);
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * The sacrifice button, with on and off images and a text label.
     */
    private class ImmolateButton extends JButton {

      private ImageObject bg_on;
      private ImageObject bg_off;
      private ImageObject word;
      
      public ImmolateButton() {
        bg_on = new ImageObject(getImage("black_button_on.png", ImageReader.UI));
        bg_off = new ImageObject(getImage("black_button_off.png", ImageReader.UI));
        word = new ImageObject(getImage("word_immolate.png", ImageReader.WORD));
        // The size is taken from the on image, so the images must be loaded before initialization.
        super.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
      }
      
      public void paint(Graphics g) {
        // While pressed, the off image is drawn shifted 1 px right and down. In both states the
        // label sits 8 px right and 3 px below the background's centre.
        if (ispush()) {
          bg_off.paint(g);
          bg_off.position(this.getMiddleX() + 1, this.getMiddleY() + 1, 
              Graphics.HCENTER | Graphics.VCENTER);
          word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, 
              Graphics.HCENTER | Graphics.VCENTER);
        } else {
          bg_on.position(this.getMiddleX(), this.getMiddleY(), 
              Graphics.HCENTER | Graphics.VCENTER);
          bg_on.paint(g);
          word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, 
              Graphics.HCENTER | Graphics.VCENTER);
        }
        word.paint(g);
      }
      
      /**
       * The hit test always uses the on image. That image is positioned only in the unpressed
       * state, so it keeps the unpressed area while the button is held.
       */
      public boolean collideWish(int x, int y){
        return bg_on.collideWish(x, y);
      }
      
      /**
       * Checks the mercenary first, then the equipment. It shows a message and stops at the first
       * one missing, and opens the confirmation dialog only when both are present. A received
       * price is not required.
       */
      public void action() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        
        Player role = roleRect.getData();
        Prop   prop = propRect.getData();

        if (role == null) {
          MessageBox.getInstance().sendMessage("\u8bf7\u5148\u9009\u62e9\u7528\u4e8e\u796d\u54c1\u7684\u4f63\u5175");
          return;
        }
        if (prop == null) {
          MessageBox.getInstance().sendMessage("\u8bf7\u5148\u9009\u62e9\u9700\u5f3a\u5316\u7684\u88c5\u5907");
          return;
        }
        
        GameManage.loadModule(new ImmolateRequestModule(role, prop));
      }
      
      protected void released() {
        bg_on.clear();
        bg_off.clear();
        word.clear();
      }
    }

    private class Probability extends JObject {

      private LineTitle   line;
      private NumberC probability;
      
      public Probability() {
        line = new LineTitle(this.getImage("line7.png", ImageReader.UI), 56);
        probability = new NumberC();
        // The chance starts as text with a percent sign.
        probability.setNumber("100%");
        line.setTitle(new ImageObject(this.getImage("word_title_success_probability.png", ImageReader.WORD)));
        line.setContext(probability);
        super.initialization(x, y, line.getWidth(), line.getHeight(), anchor);
      }
      
      public void setProbability(int probability) {
        this.probability.setNumber(String.valueOf(probability));
      }

      public void paint(Graphics g) {
        line.position(this.getMiddleX(), this.getMiddleY(),
            Graphics.HCENTER | Graphics.VCENTER);
        line.paint(g);
      }
    }

    private class Need extends JObject {

      private LineTitle line;
      private GoldPrice gold;
      
      public Need() {
        line = new LineTitle(this.getImage("line7.png", ImageReader.UI), 56);
        // The price starts at 0 and changes only when a price reply or clean() sets it.
        gold = new GoldPrice(0);
        line.setTitle(new ImageObject(this.getImage("word_title_immolate_need.png", ImageReader.WORD)));
        line.setContext(gold);
        super.initialization(x, y, line.getWidth(), line.getHeight(), anchor);
      }
      
      public void setPrice(int price){
        gold.setPrice(price);
      }

      public void paint(Graphics g) {
        line.position(this.getMiddleX(), this.getMiddleY(),
            Graphics.HCENTER | Graphics.VCENTER);
        line.paint(g);
      }
    }
    
    /**
     * A confirmation dialog. Confirm replaces it with a progress screen that carries the sacrifice
     * event; cancel only removes it.
     */
    private class ImmolateRequestModule extends RequestScreen {

      private Player player;
      private Prop prop;
      
      public ImmolateRequestModule(Player player, Prop prop) {
        this.player = player;
        this.prop   = prop;
        // The dialog is centred on the canvas. Example: a 480 by 320 canvas gives 240, 160.
        init(GameCanvas.width >> 1, GameCanvas.height >> 1, 
            Graphics.HCENTER | Graphics.VCENTER);
      }
      
      /**
       * Builds the question text. Each name is preceded by a marker and a colour (from JobData for
       * the mercenary's job, from ItemData for the item's type and grade) and followed by the
       * marker with ffffff.
       */
      protected String getContext() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\u662f\u5426\u5c06");
        buffer.append("\u00A4" + JobData.getJobColor(player.getJob()));
        buffer.append(player.getName());
        buffer.append("\u00A4ffffff");
        buffer.append("\u4f5c\u4e3a\u796d\u54c1\uff0c\u732e\u796d\u7ed9");
        buffer.append("\u00A4" + ItemData.getLevelColor(
            prop.getType(), prop.getGrade()));
        buffer.append(prop.getName());
        buffer.append("\u00A4ffffff");
        buffer.append("\uff1f");
        return buffer.toString();
      }
      
      protected void confirm() {
        GameManage.remove(this);
        ProgressScreen ps = new ProgressScreen(
            "\u732e\u796d\u4eea\u5f0f\u8fdb\u884c\u4e2d...", GameCanvas.width >> 1, GameCanvas.height >> 1,
            Graphics.HCENTER | Graphics.VCENTER);
        ps.setEvent(new ImmolateEvent(player, prop));
        GameManage.loadModule(ps);
      }
      
      protected void cancel() {
        GameManage.remove(this);
      }
    }
    
    private class ImmolateEvent implements EventConnect {

      private Player player;
      private Prop   prop;
      
      public ImmolateEvent(Player player, Prop prop) {
        this.player = player;
        this.prop   = prop;
      }
      
      /**
       * Locks the screen before sending; ImmolateReply unlocks it when the answer arrives.
       */
      public void action() {
        Config.lockScreen();
        ask();
      }
      
      private void ask() {
        try {
          GameManage.net.addReply(new ImmolateReply(this.player));
          ByteArrayOutputStream bais = new ByteArrayOutputStream();
          GameDataOutputStream dis = new GameDataOutputStream(bais);
          // write(0) emits the single subcommand byte 0; the price request uses 3. Then follow
          // sec's code, the equipment code and the mercenary code, each as a 4-byte int.
          dis.write(0);
          dis.writeInt(sec.getCode());
          dis.writeInt(this.prop.getCode());         // 装备
          dis.writeInt(this.player.getCode());       // 佣兵
          byte[] data = bais.toByteArray();
          bais.close();
          dis.close();
          GameManage.net.sendData((byte) -4, data);
        } catch (Exception e) { e.printStackTrace(); }
      }
    }
    
    private class ImmolateReply implements NetReply {
      
      private Player player;
      
      public ImmolateReply(Player player) {
        this.player = player;
      }
      
      public String getKey() {
        return String.valueOf(252);
      }
      
      /**
       * Unregisters and unlocks before parsing, so the screen is unlocked even if reading the
       * reply throws.
       */
      public void readData(ByteArrayInputStream data) {
        GameManage.net.removeReply(this.getKey());
        Config.UnlockScreen();
        try {
          GameDataInputStream dis = new GameDataInputStream(data);
          dis.readByte();
          // The status byte follows one skipped byte. 0 means success, 1 to 12 each show a fixed
          // message, and any other value shows a generic one.
          switch (dis.readByte()) {
          case 0:
            // On success, the sacrificed mercenary is removed from the role and this screen is
            // reset, which sends new list requests. Assets are refreshed, all before the result is
            // read.
            MapManage.role.removeMer(player.getCode());
            ImmolateScreen.this.refresh();
            ASSETS.REFRESH();
            OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
            // The result holds two records, each an int code, a UTF name, an int icon code and a
            // byte grade. The first becomes an Equipment and the second a Prop. An int price
            // follows. All of these go to the success screen, with sec's code, in that order.
            Equipment equipment = new Equipment();
            equipment.setCode(dis.readInt());
            equipment.setName(dis.readUTF());
            equipment.setIconCode(dis.readInt());
            equipment.setGrade(dis.readByte());  
            equipment.create();
            Prop prop = new Prop();
            prop.setCode(dis.readInt());
            prop.setName(dis.readUTF());
            prop.setIconCode(dis.readInt());
            prop.setGrade(dis.readByte());  
            prop.create();
            int price = dis.readInt();
            Vector result = new Vector();
            result.addElement(equipment);
            result.addElement(prop);
            GameManage.loadModule(new ImmolateSuccessScreen(sec.getCode(), 
                result, price));
            break;
          case 1:                                           // NPC不存在
            MessageBox.getInstance().sendMessage("NPC\u4e0d\u5b58\u5728");
            break;
          case 2:                                             // 太远
            MessageBox.getInstance().sendMessage("\u4f60\u79bb\u7684\u592a\u8fdc\u4e86");
            break;
          case 3:                                       // 没有献祭功能
            MessageBox.getInstance().sendMessage("\u6ca1\u6709\u732e\u796d\u529f\u80fd");
            break;
          case 4:                                           // 道具键值错误
            MessageBox.getInstance().sendMessage("\u9053\u5177\u952e\u503c\u9519\u8bef");
            break;
          case 5:                                           // 道具不是装备
            MessageBox.getInstance().sendMessage("\u9053\u5177\u7c7b\u578b\u4e0d\u662f\u88c5\u5907");
            break;
          case 6:                                      // 佣兵键值错误
            MessageBox.getInstance().sendMessage("\u4f63\u5175\u952e\u503c\u9519\u8bef");
            break;
          case 7:                                      // 背包满了
            MessageBox.getInstance().sendMessage("\u60a8\u7684\u80cc\u5305\u6ee1\u4e86\uff0c\u5feb\u53bb\u6269\u5145\u80cc\u5305\u5427\uff01");
            break;
          case 8:                                      // 佣兵等级不够
            MessageBox.getInstance().sendMessage("\u796d\u54c1\u4f63\u5175\u7b49\u7ea7\u4e0d\u80fd\u5c0f\u4e8e\u88c5\u5907\u7b49\u7ea7");
            break;
          case 9:                                      // 金币不足
            MessageBox.getInstance().sendMessage("\u60a8\u7684\u91d1\u5e01\u4e0d\u8db3");
            break;
            case 10:                                      // 等级不足
            MessageBox.getInstance().sendMessage("\u60a8\u7684\u7b49\u7ea7\u4e0d\u8db3");
            break;
          case 11:
            MessageBox.getInstance().sendMessage("\u8be5\u4f63\u5175\u65e0\u6cd5\u732e\u796d");
            break;
          case 12:
            MessageBox.getInstance().sendMessage("\u8bf7\u5148\u5378\u8f7d\u4f63\u5175\u88c5\u5907");
            break;
          default:                                    
            MessageBox.getInstance().sendMessage("\u732e\u796d\u5931\u8d25");
          }
          dis.close();
        } catch (Exception e) { e.printStackTrace(); }
      }
    }
    
    /**
     * A module that shows the mercenary's stats in a 480-wide info plate with 345 px of content,
     * centred on the canvas; its close button removes it.
     */
    private class PlayerInfoScreen extends engineModule.Module {
      
      private HD.screen.component.InfoPlate  info;
      
      public PlayerInfoScreen(Player p) {
        info = new HD.screen.component.InfoPlate(480);
        info.setTitle(new ImageObject(
            ImmolateScreen.this.getImage("word_role_state.png", ImageReader.WORD)));
        info.setContext(new PlayerInfo(p, info.getWidth(), 345));
        info.addFunctionBtn(new ReturnBtn());
      }
      
      public void paint(Graphics g) {
        info.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
            Graphics.HCENTER | Graphics.VCENTER);
        info.paint(g);
      }

      public void pointerPressed(int x, int y) {
        if (info.collideWish(x, y))
          info.pointerPressed(x, y);
      }

      public void pointerReleased(int x, int y) {
        info.pointerReleased(x, y);
      }

      public void pointerDragged(int x, int y) {
        info.pointerDragged(x, y);
      }

      /**
       * Clears the info plate when the module ends.
       */
      public void end() {
        info.clear();
      }
      
      private void exit() {
        GameManage.remove(this);
      }
      
      private class ReturnBtn extends GlassButton {
        public Image getWordImage() {
          return getImage("word_close.png", ImageReader.WORD);
        }
        public void action() {
          OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
          exit();
        }
      }
    }
  }
  
  /**
   * Opens an explanation screen with the rules text. The lines are joined by '$' separators, the
   * last one without; 400 and 240 are passed to ExplainScreen along with the text.
   */
  private class ExplainBtn extends BlackButton {
    
    public ExplainBtn() {
      super.setContext("\u8bf4\u660e");
    }

    public void action() {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      StringBuffer buffer = new StringBuffer();
      buffer.append("\u6bcf\u4ef6\u88c5\u5907\u6700\u9ad8\u53ef\u732e\u796d3\u4e2a\u6280\u80fd\u81f3\u88c5\u5907\u4e0a\u3002$");
      buffer.append("\u6bcf\u4e2a\u6280\u80fd\u6700\u9ad8\u80fd+3\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("\u88c5\u5907\u7b49\u7ea7\u7684\u732e\u796d\u6280\u80fd\u89c4\u5219\u5982\u4e0b\uff1a$");
      buffer.append("01-19\u7ea7\uff1a\u53ea\u53ef\u732e\u796d1\u4e2a\u6280\u80fd\uff0c\u6700\u9ad8+1\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("20-29\u7ea7\uff1a\u53ea\u53ef\u732e\u796d2\u4e2a\u6280\u80fd\uff0c\u6bcf\u4e2a\u6280\u80fd\u6700\u9ad8+1\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("31-39\u7ea7\uff1a\u53ef\u4ee5\u732e\u796d3\u4e2a\u6280\u80fd\uff0c\u6bcf\u4e2a\u6280\u80fd\u6700\u9ad8+1\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("41-49\u7ea7\uff1a\u53ea\u53ef\u732e\u796d1\u4e2a\u6280\u80fd\u81f3\u6700\u9ad8+2\u6280\u80fd\u7b49\u7ea7\uff0c\u53e6\u59162\u4e2a\u6280\u80fd\u6700\u9ad8+1\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("51-59\u7ea7\uff1a\u53ea\u53ef\u732e\u796d2\u4e2a\u6280\u80fd\u81f3\u6700\u9ad8+2\u6280\u80fd\u7b49\u7ea7\uff0c\u53e6\u59161\u4e2a\u6280\u80fd\u6700\u9ad8+1\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("61-69\u7ea7\uff1a\u53ef\u4ee5\u732e\u796d3\u4e2a\u6280\u80fd\uff0c\u6bcf\u4e2a\u6280\u80fd\u6700\u9ad8+2\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("71-79\u7ea7\uff1a\u53ea\u53ef\u732e\u796d1\u4e2a\u6280\u80fd\u81f3\u6700\u9ad8+3\u6280\u80fd\u7b49\u7ea7\uff0c\u53e6\u59162\u4e2a\u6280\u80fd\u6700\u9ad8+2\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("81-89\u7ea7\uff1a\u53ea\u53ef\u732e\u796d2\u4e2a\u6280\u80fd\u81f3\u6700\u9ad8+3\u6280\u80fd\u7b49\u7ea7\uff0c\u53e6\u59161\u4e2a\u6280\u80fd\u6700\u9ad8+2\u6280\u80fd\u7b49\u7ea7\u3002$");
      buffer.append("90+\u7ea7\uff1a\u53ef\u4ee5\u732e\u796d3\u4e2a\u6280\u80fd\uff0c\u6bcf\u4e2a\u6280\u80fd\u6700\u9ad8+3\u6280\u80fd\u7b49\u7ea7\u3002");
      GameManage.loadModule(new ExplainScreen(buffer.toString(), 400, 240)); 
    }
  }
}
