package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.data.PropBaseInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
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

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MercenaryEnjoyScreen extends engineModule.Module
{
  private Data data;
  private MercenaryInfo info;
  private JButton soulBtn;
  
  public MercenaryEnjoyScreen(ByteArrayInputStream bais)
  {
    this.data = new Data(bais);
    this.info = new MercenaryInfo(this.data.m, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
    CString string = new CString(Config.FONT_BLOD_ITALIC_28, "·伙伴加入");
    string.setInsideColor(16777215);
    this.info.setTitle(string);
    this.info.addFunctionBtn(new CancelBtn());
    this.info.addFunctionBtn(new ConfirmBtn());
    this.info.addFunctionBtn(new PackbagBtn());
    this.info.addFunctionBtn(new StatusBtn());
    this.info.addFunctionBtn(new RechargeBtn());
    // The hire price line is shown only when price is positive; a zero price means a free hire
    // with no cost dialog.
    if (this.data.price > 0) {
      this.info.setLeftBottomContext(new LeftBottom(this.data.price));
    }
    // The soul button is offered only at SVIP level 3 or higher, not on a temporary card, and
    // never for a mercenary whose title data marks it as boss.
    if ((MapManage.role.svip.getSVIPLevel() > 2) && (!MapManage.role.svip.isTempCard()) && (!MercenaryTitleData.getInstance().isBoss(this.data.m.getId()))) {
      this.soulBtn = new SoulBtn();
    }
    // The lock is held while this screen is open and only released in exit().
    setLock(true);
  }
  
  public void paint(Graphics g)
  {
    Config.renderBackGround(g);
    this.info.paint(g);
    if (this.soulBtn != null)
    {
      this.soulBtn.position(this.info.getLeft() + 280, this.info.getTop() + 136, 33);
      this.soulBtn.paint(g);
    }
  }
  
  public void pointerPressed(int x, int y)
  {
    // The soul button takes presses first; presses on it never reach info.
    if ((this.soulBtn != null) && (this.soulBtn.collideWish(x, y)))
    {
      this.soulBtn.push(true);
    }
    else if (this.info.collideWish(x, y))
    {
      this.info.pointerPressed(x, y);
    }
  }
  
  public void pointerReleased(int x, int y)
  {
    if ((this.soulBtn != null) && (this.soulBtn.collideWish(x, y)))
    {
      this.soulBtn.action();
      this.soulBtn.push(false);
    }
    // info always gets the release, even after the soul button acted, so its own pressed state is
    // cleared.
    this.info.pointerReleased(x, y);
  }
  
  public void pointerDragged(int x, int y)
  {
    this.info.pointerDragged(x, y);
  }
  
  public void end()
  {
    this.info.clear();
  }
  
  private void exit()
  {
    setLock(false);
    GameManage.remove(this);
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
      GameManage.loadModule(new ConfrimReuqest());
    }
    
    private class ConfrimReuqest
      extends RequestScreen
    {
      public ConfrimReuqest()
      {
        super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
      }
      
      protected void confirm()
      {
        GameManage.remove(this);
        try
        {
          // Command 48 tells the server the offer is declined; the screen exits only if the send
          // does not throw.
          GameManage.net.sendData((byte)48);
          MercenaryEnjoyScreen.this.exit();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      protected void cancel()
      {
        GameManage.remove(this);
      }
      
      protected String getContext()
      {
        return "是否放弃该佣兵？";
      }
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
      // amount must stay below limit before any hire is sent; at 5 of 5 the player only gets the
      // queue-full message.
      if (MercenaryEnjoyScreen.this.data.amount < MercenaryEnjoyScreen.this.data.limit)
      {
        if (MercenaryEnjoyScreen.this.data.price > 0) {
          GameManage.loadModule(new MercenaryEnjoyScreen.ConfirmBtn.PriceRequest(MercenaryEnjoyScreen.this.data));
        } else {
          // A free hire closes this screen before sending, so the reply must not rely on the
          // screen still being shown.
          MercenaryEnjoyScreen.this.exit();
          try
          {
            // The screen stays locked until IncorporationReply runs and unlocks it; a lost reply
            // leaves it locked.
            Config.lockScreen();
            GameManage.net.addReply(new IncorporationReply());
            GameManage.net.sendData((byte)45, (byte)0);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      else {
        MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
      }
    }
    
    private class IncorporationReply
      implements NetReply
    {
      /**
       * The mercenary is captured when the reply is made, so later changes to data do not alter
       * the reported name.
       */
      private Mercenary m;
      
      public IncorporationReply()
      {
        this.m = MercenaryEnjoyScreen.this.data.m;
      }
      
      public String getKey()
      {
        return String.valueOf(45);
      }
      
      public void readData(ByteArrayInputStream bais)
      {
        // Unlock comes first so every result code, including unknown ones, releases the screen
        // lock.
        Config.UnlockScreen();
        try
        {
          GameDataInputStream stream = new GameDataInputStream(bais);
          switch (stream.readByte())
          {
          case 0: 
            MercenaryEnjoyScreen.this.exit();
            ChatString chatEntry = new ChatString(ChatManage.CHAT_SYSTEM, "", "¤ffffff佣兵¤ffcc33" + this.m.getName() + "¤ffffff受到你强大气场的影响，决定追随你。");
            MapScreenUI.chatWindow.addSystemChat(chatEntry);
            RoleManage.itemprompt.add("mer.png", this.m.getName(), 6, 0, 0);
            // The new mercenary joins the battle party only while battleAmount is below
            // battleLimit; otherwise it is added as a temporary member.
            if (MercenaryEnjoyScreen.this.data.battleAmount < MercenaryEnjoyScreen.this.data.battleLimit)
            {
              // The code must be registered with addMer before the stat setters, which are keyed
              // by that same code.
              MapManage.role.addMer(this.m.getCode(), this.m.getName(), this.m.getActionData());
              MapManage.role.setMerHp(this.m.getCode(), this.m.getHp());
              MapManage.role.setMerHpMax(this.m.getCode(), this.m.getMaxhp());
              MapManage.role.setMerMp(this.m.getCode(), this.m.getMp());
              MapManage.role.setMerMpMax(this.m.getCode(), this.m.getMaxmp());
              MapManage.role.setMerLevel(this.m.getCode(), this.m.getLevel());
              try
              {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                GameDataOutputStream dataStream = new GameDataOutputStream(byteStream);
                // The mercenary code goes out as a 4-byte int under command -103 once it has
                // joined the party.
                dataStream.writeInt(this.m.getCode());
                byte[] bs = byteStream.toByteArray();
                byteStream.close();
                dataStream.close();
                GameManage.net.sendData((byte)-103, bs);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            else
            {
              MapManage.role.addTempMer(this.m.getCode(), this.m.getName(), this.m.getActionData());
            }
            break;
          case 1: 
            MessageBox.getInstance().sendMessage("佣兵创建失败");
            break;
          case 2: 
            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
            MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哟！");
            break;
          case 3: 
            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
            MessageBox.getInstance().sendMessage("您的金钱不足！");
            break;
          case 4: 
            MessageBox.getInstance().sendMessage("佣兵队列已满，不能再收编佣兵了！");
            break;
          case 5: 
            MessageBox.getInstance().sendMessage("道具不足");
          }
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // The reply is removed after handling so a later 45 reply is not taken by this stale
        // handler.
        GameManage.net.removeReply(getKey());
      }
    }
    
    private class PriceRequest
      extends RequestScreen
    {
      private MercenaryEnjoyScreen.Data data;
      private ChoiceBlock cb;
      private CString c;
      
      public PriceRequest(MercenaryEnjoyScreen.Data data)
      {
        this.data = data;
        // Only mercenaries that Config treats as boss get the recruit-order checkbox; cb and c
        // stay null otherwise, which the paint and pointer methods check.
        if (Config.isBoss(data.m.getId()))
        {
          this.cb = new ChoiceBlock(32, 32);
          this.c = new CString(Config.FONT_16, "使用招募令");
          this.c.setInsideColor(16776960);
        }
        super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
      }
      
      protected String getContext()
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("¤ffffff");
        buffer.append("消耗<");
        if (this.data.m.isBoss())
        {
          buffer.append("¤6666cc");
          buffer.append(this.data.price);
          buffer.append("宝石");
        }
        else
        {
          buffer.append("¤ffd700");
          buffer.append(this.data.price);
          buffer.append("金币");
        }
        buffer.append("¤ffffff");
        buffer.append(">雇佣");
        buffer.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(this.data.m.getId()));
        if (this.data.m.isBoss()) {
          buffer.append("『" + MercenaryTitleData.getInstance().getTitle(this.data.m.getId()) + "』");
        }
        buffer.append(this.data.m.getName());
        buffer.append("¤ffffff");
        buffer.append("，确定这样做吗？");
        if (this.data.m.isBoss())
        {
          buffer.append('$');
          buffer.append("¤00C957");
          buffer.append("提示：首领级及以上佣兵可使用¤FFFF00招募令¤00C957招募哦！");
        }
        return buffer.toString();
      }
      
      protected void confirm()
      {
        GameManage.remove(this);
        try
        {
          Config.lockScreen();
          // PriceRequest reuses the same reply as the free path, so both outcomes are handled in
          // one place under key "45".
          GameManage.net.addReply(new MercenaryEnjoyScreen.ConfirmBtn.IncorporationReply());
          // The second byte is 1 only when the recruit-order checkbox exists and is ticked; for
          // non-boss hires it is always 0.
          GameManage.net.sendData((byte)45, (byte)((this.cb != null) && (this.cb.hasSelected()) ? 1 : 0));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      protected void cancel()
      {
        GameManage.remove(this);
      }
      
      public void paint(Graphics g)
      {
        super.paint(g);
        if (this.cb != null)
        {
          this.cb.position(this.ask.getRight() - 168, this.ask.getBottom() - 36, 6);
          this.cb.paint(g);
          this.c.position(this.cb.getRight() + 16, this.cb.getMiddleY(), 6);
          this.c.paint(g);
        }
      }
      
      public void pointerPressed(int x, int y)
      {
        super.pointerPressed(x, y);
        if ((this.cb != null) && (this.cb.collideWish(x, y))) {
          this.cb.push(true);
        }
      }
      
      public void pointerReleased(int x, int y)
      {
        super.pointerReleased(x, y);
        if (this.cb != null)
        {
          // The checkbox toggles only when press and release both land on it, so dragging off
          // cancels the toggle.
          if ((this.cb.ispush()) && (this.cb.collideWish(x, y))) {
            this.cb.select(!this.cb.hasSelected());
          }
          this.cb.push(false);
        }
      }
    }
  }
  
  private class PackbagBtn
    extends GlassButton
  {
    private PackbagBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_pack.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      GameManage.loadModule(new BaseScreen());
    }
    
    private class Event
      implements EventConnect
    {
      private Event() {}
      
      public void action()
      {
        // The limit is a byte, so adding 1 wraps past 127 to -128.
        MercenaryEnjoyScreen.this.data.limit = ((byte)(MercenaryEnjoyScreen.this.data.limit + 1));
      }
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
      GameManage.loadModule(new RechargeBaseScreen());
    }
  }
  
  private class StatusBtn
    extends GlassButton
  {
    private StatusBtn() {}
    
    public Image getWordImage()
    {
      return getImage("word_status.png", ImageReader.WORD);
    }
    
    public void action()
    {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      GameManage.loadModule(new FigureScreen());
    }
  }
  
  private class Data
  {
    public int price;
    public byte battleAmount;
    public byte battleLimit;
    public byte amount;
    public byte limit;
    public boolean haveItem;
    public Mercenary m;
    
    public Data(ByteArrayInputStream bais)
    {
      try
      {
        GameDataInputStream stream = new GameDataInputStream(bais);
        this.price = stream.readInt();
        this.battleAmount = stream.readByte();
        this.battleLimit = stream.readByte();
        this.amount = stream.readByte();
        this.limit = stream.readByte();
        this.haveItem = stream.readBoolean();
        this.m = ORDER_MERCENARY_INFO.createMercenary(stream);
        // A mercenary counts as boss when its title lookup gives a non-empty string; isBoss() then
        // drives both gem pricing and the recruit-order hint.
        this.m.boss(!MercenaryTitleData.getInstance().getTitle(this.m.getId()).equals(""));
        // Any read failure leaves remaining fields at defaults and m possibly null, which the
        // constructor then dereferences.
        stream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  private class LeftBottom
    extends JObject
  {
    private Image word;
    private Image icon;
    private NumberC price;
    
    public LeftBottom(int money)
    {
      this.word = getImage("word_hireprice.png", ImageReader.WORD);
      if (MercenaryEnjoyScreen.this.data.m.isBoss()) {
        this.icon = getImage("icon_gem.png", ImageReader.ICON);
      } else {
        this.icon = getImage("icon_money.png", ImageReader.ICON);
      }
      this.price = new NumberC(String.valueOf(money));
      // Width is word, a 16-pixel gap, icon, a 4-pixel gap and the price digits; height is fixed
      // at 24.
      initialization(this.x, this.y, this.word.getWidth() + 16 + this.icon.getWidth() + 4 + this.price.getWidth(), 24, this.anchor);
    }
    
    public void paint(Graphics g)
    {
      g.drawImage(this.word, getLeft(), getMiddleY(), 6);
      // The price is right-aligned and the icon is placed 4 pixels left of it, so longer prices
      // push the icon left.
      this.price.position(getRight(), getMiddleY(), 10);
      this.price.paint(g);
      g.drawImage(this.icon, this.price.getLeft() - 4, getMiddleY(), 10);
    }
    
    protected void released()
    {
      if (this.price != null) {
        this.price.clear();
      }
    }
  }
  
  private class SoulBtn
    extends JButton
  {
    /**
     * The image is loaded before the constructor body runs, so initialization can size the button
     * to it.
     */
    private ImageObject im = new ImageObject(getImage("btn_soul.png", ImageReader.UI));
    
    public SoulBtn()
    {
      initialization(this.x, this.y, this.im.getWidth(), this.im.getHeight(), this.anchor);
    }
    
    public void paint(Graphics g)
    {
      if (ispush()) {
        // A pressed button draws its image shifted by one pixel right and down to look sunk.
        this.im.position(getMiddleX() + 1, getMiddleY() + 1, 3);
      } else {
        this.im.position(getMiddleX(), getMiddleY(), 3);
      }
      this.im.paint(g);
    }
    
    public void action()
    {
      GameManage.loadModule(new SoulRequestModule(MercenaryEnjoyScreen.this.info.getMercenary().getId(), MercenaryEnjoyScreen.this.info.getMercenary().getConstellation()));
    }
    
    private class SoulReply
      implements NetReply
    {
      private SoulReply() {}
      
      public String getKey()
      {
        return String.valueOf(96);
      }
      
      public void readData(ByteArrayInputStream bais)
      {
        try
        {
          GameDataInputStream stream = new GameDataInputStream(bais);
          // The first byte of the reply is read and discarded.
          stream.readByte();
          switch (stream.readByte())
          {
          case 0: 
            // Only a zero sub-status carries a prop; any other value ends the reply with no
            // message.
            if (stream.readByte() == 0)
            {
              byte propType = stream.readByte();
              // The id byte is masked to 0..255 so ids above 127 do not go negative; the amount
              // keeps only its low byte, so 300 reads as 44.
              int propId = stream.readByte() & 0xFF;
              int propAmount = stream.readInt() & 0xFF;
              Prop prop = PropBaseInfo.getInstance().getProp(propType, propId);
              prop.setAmounts(propAmount);
              MercenaryEnjoyScreen.this.exit();
              MessageBox.getInstance().sendGetPropMessage(prop);
            }
            break;
          case 7: 
            MessageBox.getInstance().sendMessage("特权权限不足，无法使用该功能");
            break;
          case 9: 
            MercenaryEnjoyScreen.this.exit();
            MessageBox.getInstance().sendMessage("很遗憾，转化失败，祝您下次好运！");
            break;
          case 8: 
            MessageBox.getInstance().sendMessage("该佣兵不可执行此项操作");
            break;
          default: 
            MessageBox.getInstance().sendMessage("操作失败");
          }
          stream.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Unlock runs after the try so a parse error still frees the screen.
        Config.UnlockScreen();
      }
    }
    
    private class SoulRequestModule
      extends RequestScreen
    {
      private int serial;
      private String coll;
      
      public SoulRequestModule(int serial, String coll)
      {
        this.serial = serial;
        this.coll = coll;
        init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
      }
      
      protected String getContext()
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("是否将该佣兵转化为");
        buffer.append("¤FFFF00");
        buffer.append(this.coll + "之魂");
        
        String title = MercenaryTitleData.getInstance().getTitle(this.serial);
        if ((title != null) && (!title.equals("")))
        {
          buffer.append('$');
          buffer.append("该佣兵为");
          buffer.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(this.serial));
          buffer.append(title + "级");
          buffer.append("¤ffffff");
          buffer.append("佣兵，是否继续？");
        }
        return buffer.toString();
      }
      
      protected void confirm()
      {
        try
        {
          Config.lockScreen();
          GameManage.net.addReply(new SoulReply());
          SendStream stream = new SendStream();
          GameDataOutputStream gdos = stream.getGdos();
          // The request body is two bytes, 1 then 0, sent under command 96 to match SoulReply's
          // key.
          gdos.writeByte(1);
          gdos.writeByte(0);
          stream.send((byte)96);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // The dialog is removed even when sending fails, so it never stays open after confirm.
        GameManage.remove(this);
      }
      
      protected void cancel()
      {
        GameManage.remove(this);
      }
    }
  }
}
