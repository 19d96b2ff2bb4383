/*
 * Shows the mercenary that a fragment item can yield and lets the player hire it. Building the
 * screen sends a query under command 68 (sub-code 0 plus the fragment code). The Data holder
 * parses the reply into a Mercenary, a price and team counts, then sets finish. Each paint calls
 * logic, which, once finish is set, drops the Later indicator and either builds the MercenaryInfo
 * panel with its four buttons or closes the screen when no mercenary came back. Confirming sends
 * sub-code 1 under the same command, after a price prompt when the price is positive, and
 * IncorporationReply handles the outcome.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MercenaryFragmentRequestScreen extends engineModule.Module
{
  /**
   * Stays null until a reply carrying a mercenary has been parsed, so paint, end and the pointer
   * handlers all null-check it.
   */
  private MercenaryInfo info;
  private Prop fragment;
  /**
   * Non-null while waiting for the query reply; logic clears it exactly once, and the pointer
   * handlers use it as an input gate.
   */
  private Later later;
  /**
   * Optional callback, fired only after a successful hire in IncorporationReply.
   */
  private EventConnect event;
  private Data data;
  
  public MercenaryFragmentRequestScreen(Prop fragment)
  {
    this.fragment = fragment;
    this.later = new Later();
    // Must come after the fragment assignment because the Data constructor reads
    // fragment.getCode(); creating Data is what sends the query.
    this.data = new Data();
  }
  
  public void setEvent(EventConnect event)
  {
    this.event = event;
  }
  
  public void paint(Graphics g)
  {
    if (this.info != null) {
      this.info.paint(g);
    }
    if (this.later != null) {
      this.later.paint(g);
    }
    // Runs after drawing, so the frame that notices the reply still shows the indicator and the
    // panel is first drawn on the next paint.
    logic();
  }
  
  private void logic()
  {
    // Requiring later to be non-null makes this branch run once, because it sets later to null.
    if ((this.later != null) && (this.data != null) && (this.data.finish))
    {
      this.later = null;
      if (this.data.m != null)
      {
        this.info = new MercenaryInfo(this.data.m, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        this.info.setTitle(new ImageObject(ImageReader.getImage("title_mercenary_enjoy.png", ImageReader.UI)));
        this.info.addFunctionBtn(new CancelBtn());
        this.info.addFunctionBtn(new ConfirmBtn());
        this.info.addFunctionBtn(new ExpandBtn());
        this.info.addFunctionBtn(new RechargeBtn());
        // The price label appears only for a positive price; with zero the confirm button hires
        // without asking.
        if (this.data.price > 0) {
          this.info.setLeftBottomContext(new LeftBottom(this.data.price));
        }
      }
      else
      {
        // m stays null when the reply status was non-zero (Reply has already shown a message), so
        // the screen just closes.
        exit();
      }
    }
  }
  
  public void pointerPressed(int px, int py)
  {
    // Input is ignored until the query reply has been handled.
    if (this.later != null) {
      return;
    }
    if (this.info != null) {
      // Presses reach the panel only inside its bounds, while releases and drags below are
      // forwarded wherever they occur.
      if (this.info.collideWish(px, py)) {
        this.info.pointerPressed(px, py);
      }
    }
  }
  
  public void pointerReleased(int px, int py)
  {
    if (this.later != null) {
      return;
    }
    if (this.info != null) {
      this.info.pointerReleased(px, py);
    }
  }
  
  public void pointerDragged(int px, int py)
  {
    if (this.later != null) {
      return;
    }
    if (this.info != null) {
      this.info.pointerDragged(px, py);
    }
  }
  
  public void end()
  {
    if (this.info != null) {
      this.info.clear();
    }
  }
  
  private void exit()
  {
    GameManage.remove(this);
  }
  
  /**
   * Registers IncorporationReply, which receives data.m, before sending, so the response cannot
   * arrive unhandled. The payload is sub-code 1 plus the fragment code under the same command 68
   * used by the query.
   */
  private void incorporation(Mercenary m)
  {
    try
    {
      GameManage.net.addReply(new IncorporationReply(this.data.m));
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      GameDataOutputStream os = new GameDataOutputStream(bos);
      os.writeByte(1);
      os.writeInt(this.fragment.getCode());
      byte[] data = bos.toByteArray();
      bos.close();
      os.close();
      GameManage.net.sendData((byte)68, data);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private class RechargeBtn
    extends GlassButton
  {
    private RechargeBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_recharge.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      // Opens the recharge module on top; this screen stays loaded.
      GameManage.loadModule(new RechargeBaseScreen());
    }
  }
  
  private class ExpandBtn
    extends GlassButton
  {
    private ExpandBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_expand.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      // When the shop fires its event, the local limit rises by one. This lets the confirm check
      // pass without a new query.
      SpecialShopScreen model = new SpecialShopScreen(3);
      model.setEvent(new MercenaryFragmentRequestScreen.ExpandBtn.Event());
      GameManage.loadModule(model);
    }
    
    private class Event
      implements EventConnect
    {
      private Event() {}
      
      public void action()
      {
        // Byte arithmetic is cast back to byte to match the field type read from the reply.
        MercenaryFragmentRequestScreen.this.data.limit = ((byte)(MercenaryFragmentRequestScreen.this.data.limit + 1));
      }
    }
  }
  
  private class CancelBtn
    extends GlassButton
  {
    private CancelBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_cancel.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
      try
      {
        // Sends command 48 with no payload, then closes; if sending throws, the screen stays open.
        GameManage.net.sendData((byte)48);
        MercenaryFragmentRequestScreen.this.exit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Holds the query result: amount and limit gate the confirm button, price chooses between prompt
   * and direct hire, and finish tells logic the reply was handled.
   */
  private class Data
  {
    public boolean finish;
    public Mercenary m;
    public byte amount;
    public byte limit;
    public byte battleAmount;
    public byte battleLimit;
    public int price;
    
    public Data()
    {
      try
      {
        // Registered before the request goes out so a fast response still finds its handler under
        // key 68.
        GameManage.net.addReply(new Reply());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream os = new GameDataOutputStream(bos);
        os.writeByte(0);
        os.writeInt(MercenaryFragmentRequestScreen.this.fragment.getCode());
        byte[] data = bos.toByteArray();
        bos.close();
        os.close();
        GameManage.net.sendData((byte)68, data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    private class Reply
      implements NetReply
    {
      private Reply() {}
      
      public String getKey()
      {
        return String.valueOf(68);
      }
      
      public void readData(ByteArrayInputStream bis)
      {
        // Unregisters first, so only this one response is consumed and key 68 is free for the
        // IncorporationReply registered later.
        GameManage.net.removeReply(getKey());
        try
        {
          GameDataInputStream dis = new GameDataInputStream(bis);
          // The leading byte is skipped; the second byte is the status that selects the branch.
          dis.readByte();
          
          int amount = 0;
          int skillAmount = 0;
          // Only status 0 carries a mercenary; the other statuses show a message and leave m null,
          // which makes logic close the screen.
          switch (dis.readByte())
          {
          case 0: 
            MercenaryFragmentRequestScreen.Data.this.m = new Mercenary();
            MercenaryFragmentRequestScreen.Data.this.m.boss(true);
            MercenaryFragmentRequestScreen.Data.this.price = dis.readInt();
            MercenaryFragmentRequestScreen.Data.this.m.setName(dis.readUTF());
            amount = dis.readByte();
            // Length-prefixed list: a byte count followed by that many ints.
            int[] cards = new int[amount];
            for (int i = 0; i < amount; i++) {
              cards[i] = dis.readInt();
            }
            MercenaryFragmentRequestScreen.Data.this.m.setActionData(cards);
            
            // Fields are read in the exact order the server writes them; reordering any read
            // shifts every later value.
            MercenaryFragmentRequestScreen.Data.this.m.setStr(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setCon(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setSpi(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setWis(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setAgi(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setLuk(dis.readShort());
            
            MercenaryFragmentRequestScreen.Data.this.m.setConstellation(dis.readUTF());
            MercenaryFragmentRequestScreen.Data.this.m.setJob(JobData.getJobType(dis.readUTF()));
            MercenaryFragmentRequestScreen.Data.this.m.setType(dis.readByte());
            
            MercenaryFragmentRequestScreen.Data.this.m.setLevel(dis.readByte());
            MercenaryFragmentRequestScreen.Data.this.m.setExp(dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setNextexp(dis.readInt());
            
            MercenaryFragmentRequestScreen.Data.this.m.setHp(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setMaxhp(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setMp(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setMaxmp(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setAtk(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setDef(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setMag(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setInv(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setHit(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setAvo(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setRat(dis.readShort());
            
            // These nine values travel as ints and are narrowed to short, so for example 70000
            // becomes 70000 - 65536 = 4464.
            MercenaryFragmentRequestScreen.Data.this.m.setLoa((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setPar((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setCtk((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setSwi((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setFoc((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setMed((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setSna((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setCom((short)dis.readInt());
            MercenaryFragmentRequestScreen.Data.this.m.setEve((short)dis.readInt());
            // Byte-prefixed skill list; each skill's study level is fixed at 1 rather than read
            // from the stream.
            skillAmount = dis.readByte();
            for (int i = 0; i < skillAmount; i++)
            {
              Skill skill = new Skill();
              skill.setId(dis.readShort());
              skill.setName(dis.readUTF());
              skill.setLevel(dis.readByte());
              skill.setIcon(dis.readShort());
              skill.setType(dis.readByte());
              skill.setStudyLevel((short)1);
              MercenaryFragmentRequestScreen.Data.this.m.addSkill(skill);
            }
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthStr(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthCon(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthSpi(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthWis(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthAgi(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setGrowthLuk(dis.readShort());
            MercenaryFragmentRequestScreen.Data.this.m.setLoyalty(dis.readByte());
            
            MercenaryFragmentRequestScreen.Data.this.m.setWater(dis.readByte());
            MercenaryFragmentRequestScreen.Data.this.m.setFire(dis.readByte());
            MercenaryFragmentRequestScreen.Data.this.m.setWind(dis.readByte());
            MercenaryFragmentRequestScreen.Data.this.m.setSoil(dis.readByte());
            
            // Trailing bytes: battle counts, then the current amount and the limit that the
            // confirm button compares.
            MercenaryFragmentRequestScreen.Data.this.battleAmount = dis.readByte();
            MercenaryFragmentRequestScreen.Data.this.battleLimit = dis.readByte();
            
            MercenaryFragmentRequestScreen.Data.this.amount = dis.readByte();
            MercenaryFragmentRequestScreen.Data.this.limit = dis.readByte();
            
            break;
          case 1: 
            MessageBox.getInstance().sendMessage("魂石数量不足");
            break;
          case 2: 
            MessageBox.getInstance().sendMessage("魂石合成失败");
            break;
          default: 
            MessageBox.getInstance().sendMessage("操作失败");
          }
          dis.close();
          // Set for every status, but only if parsing finished without an exception; otherwise
          // logic keeps waiting.
          MercenaryFragmentRequestScreen.Data.this.finish = true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Handles the hire response that incorporation registers. It unlocks the screen, reports the
   * status, and on success closes this screen and notifies the game.
   */
  private class IncorporationReply
    implements NetReply
  {
    private Mercenary m;
    
    public IncorporationReply(Mercenary m)
    {
      this.m = m;
    }
    
    public String getKey()
    {
      return String.valueOf(68);
    }
    
    public void readData(ByteArrayInputStream bis)
    {
      // Runs before parsing, matching the Config.lockScreen call made just before incorporation.
      Config.UnlockScreen();
      try
      {
        GameDataInputStream dis = new GameDataInputStream(bis);
        dis.readByte();
        switch (dis.readByte())
        {
        case 0: 
          // On success the screen closes, a system chat line and an item prompt show the
          // mercenary's name, the optional event fires, and assets refresh.
          MercenaryFragmentRequestScreen.this.exit();
          ChatString buf = new ChatString(ChatManage.CHAT_SYSTEM, "", "¤ffffff佣兵¤ffcc33" + this.m.getName() + "¤ffffff" + "受到你强大气场的影响，决定追随你。");
          
          MapScreenUI.chatWindow.addSystemChat(buf);
          RoleManage.itemprompt.add("mer.png", this.m.getName(), 6, 0, 0);
          if (MercenaryFragmentRequestScreen.this.event != null) {
            MercenaryFragmentRequestScreen.this.event.action();
          }
          ASSETS.REFRESH();
          
          break;
        case 1: 
          MessageBox.getInstance().sendMessage("魂石数量不足");
          break;
        case 2: 
          MessageBox.getInstance().sendMessage("操作失败");
          break;
        case 3: 
          MessageBox.getInstance().sendMessage("佣兵队列已满，不能再收编佣兵了！");
          break;
        case 4: 
          MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哟！");
          break;
        default: 
          break;
        }
        dis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      // Unlike Reply, this handler unregisters only after processing.
      GameManage.net.removeReply(getKey());
    }
  }
  
  private class ConfirmBtn
    extends GlassButton
  {
    private ConfirmBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_confirm.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      // For example, amount 5 with limit 5 shows the full-team message; after one expansion the
      // limit is 6 and hiring proceeds.
      if (MercenaryFragmentRequestScreen.this.data.amount < MercenaryFragmentRequestScreen.this.data.limit)
      {
        if (MercenaryFragmentRequestScreen.this.data.price > 0)
        {
          GameManage.loadModule(new PriceRequest(MercenaryFragmentRequestScreen.this.data.m));
        }
        else
        {
          // With no price the screen closes first, then the input lock is taken and the hire
          // request is sent.
          MercenaryFragmentRequestScreen.this.exit();
          Config.lockScreen();
          MercenaryFragmentRequestScreen.this.incorporation(MercenaryFragmentRequestScreen.this.data.m);
        }
      }
      else {
        MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
      }
    }
    
    /**
     * Modal yes/no prompt centred on the panel. Its text uses colour-prefixed segments, with gems
     * for a boss mercenary and gold otherwise.
     */
    private class PriceRequest
      extends engineModule.Module
    {
      private AskScreen ask;
      
      public PriceRequest(Mercenary m)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("¤ffffff");
        buf.append("花费『");
        if (m.isBoss())
        {
          buf.append("¤6666cc");
          buf.append(MercenaryFragmentRequestScreen.this.data.price);
          buf.append("宝石");
        }
        else
        {
          buf.append("¤ffd700");
          buf.append(MercenaryFragmentRequestScreen.this.data.price);
          buf.append("金币");
        }
        buf.append("¤ffffff");
        buf.append("』雇佣『");
        if (m.isBoss())
        {
          buf.append("¤A020F0");
          buf.append("(首领)");
        }
        else {
          buf.append("¤FAFFF0");
        }
        buf.append(m.getName()).append("¤ffffff").append("』，确定这样做吗？");
        this.ask = new AskScreen(buf.toString(), 
          MercenaryFragmentRequestScreen.this.info.getMiddleX(), 
          MercenaryFragmentRequestScreen.this.info.getMiddleY(), 
          3)
        {
          public void confirm()
          {
            // Removes only the prompt before locking and sending; the outer screen stays until the
            // success reply calls exit.
            GameManage.remove(MercenaryFragmentRequestScreen.ConfirmBtn.PriceRequest.this);
            Config.lockScreen();
            MercenaryFragmentRequestScreen.this.incorporation(MercenaryFragmentRequestScreen.this.data.m);
          }
          
          public void cancel()
          {
            GameManage.remove(MercenaryFragmentRequestScreen.ConfirmBtn.PriceRequest.this);
          }
        };
      }
      
      public void paint(Graphics g)
      {
        this.ask.paint(g);
      }
      
      public void pointerPressed(int px, int py)
      {
        if (this.ask.collideWish(px, py)) {
          this.ask.pointerPressed(px, py);
        }
      }
      
      public void pointerReleased(int px, int py)
      {
        this.ask.pointerReleased(px, py);
      }
      
      public void pointerDragged(int px, int py)
      {
        this.ask.pointerDragged(px, py);
      }
      
      public void end()
      {
        if (this.ask != null) {
          this.ask.clear();
        }
      }
    }
  }
  
  private class LeftBottom
    extends JObject
  {
    private Image word = getImage("word_hireprice.png", ImageReader.WORD);
    private Image icon;
    private NumberC price;
    
    /**
     * Width is word + 16 + icon + 4 + price; for example, widths 80, 20 and 30 give 150, with a
     * fixed height of 24.
     */
    public LeftBottom(int price)
    {
      if (MercenaryFragmentRequestScreen.this.data.m.isBoss()) {
        this.icon = getImage("icon_gem.png", ImageReader.ICON);
      } else {
        this.icon = getImage("icon_money.png", ImageReader.ICON);
      }
      this.price = new NumberC(String.valueOf(price));
      initialization(
        this.x, 
        this.y, 
        this.word.getWidth() + 16 + this.icon.getWidth() + 4 + this.price.getWidth(), 24, 
        this.anchor);
    }
    
    public void paint(Graphics g)
    {
      // Anchors 6 and 10 are the standard MIDP LEFT|VCENTER and RIGHT|VCENTER combinations, so the
      // word is left-aligned and the price right-aligned.
      g.drawImage(this.word, getLeft(), getMiddleY(), 6);
      
      this.price.position(getRight(), getMiddleY(), 10);
      this.price.paint(g);
      
      // The icon's right edge sits 4 pixels left of the price; the 16-pixel allowance separates it
      // from the word.
      g.drawImage(this.icon, this.price.getLeft() - 4, getMiddleY(), 10);
    }
    
    protected void released()
    {
      if (this.price != null) {
        this.price.clear();
      }
    }
  }
}
