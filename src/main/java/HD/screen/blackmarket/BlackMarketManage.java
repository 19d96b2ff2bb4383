/*
 * Sends black-market requests to the server and turns its replies into screen updates through
 * callbacks. getInstance creates one instance whose constructor registers a Reply under key "195",
 * and send tags requests with byte -61, which is 195 read as an unsigned byte. send locks the
 * screen and Reply.readData unlocks it after dispatching on the market and flag bytes. Callers
 * register a callback with an add method before sending, and clear unregisters the reply and
 * resets the singleton.
 */
package HD.screen.blackmarket;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class BlackMarketManage
{
  public static final byte MARKET_MONEY_EXCHANGE = 0;
  public static final byte MARKET_GEM_EXCHANGE = 1;

  public static final byte CONSIGN = 0;
  public static final byte CARGO_LIST = 1;
  public static final byte CARGO_PULL_OFF = 2;
  public static final byte CARGO_BUY = 3;

  private static BlackMarketManage instance = null;
  private EventConnect pullOffEvent;
  private EventConnect consignEvent;
  private EventVectorConnect cargoListEvent;
  private EventConnect cargoBuyEvent;

  private final byte KEY = -61;

  private final byte CODE_CLOSED = -1;
  private final byte CODE_SUCCESS = 0;
  private final byte CODE_FAIL = 1;
  private final byte CODE_NO_ITEM = 2;
  private final byte CODE_UPLOAD_LIMIT = 3;
  private final byte CODE_ITEM_BANDING = 4;
  private final byte CODE_OVER_DAY = 5;
  private final byte CODE_NO_MONEY = 6;

  /**
   * Creating the instance also registers a network reply handler, so a new instance is only made
   * at first use or after clear has removed the old handler.
   */
  public static BlackMarketManage getInstance()
  {
    if (instance == null)
      instance = new BlackMarketManage();
    return instance;
  }

  BlackMarketManage()
  {
    GameManage.net.addReply(new Reply());
  }

  /**
   * Each add method replaces any earlier callback of its kind, so only one listener per reply type
   * is kept.
   */
  public void addConsignEvent(EventConnect e)
  {
    this.consignEvent = e;
  }

  public void addCargoListEvent(EventVectorConnect e) {
    this.cargoListEvent = e;
  }

  public void addPullOffEvent(EventConnect e) {
    this.pullOffEvent = e;
  }

  public void addCargoBuyEvent(EventConnect e) {
    this.cargoBuyEvent = e;
  }

  /**
   * The screen stays locked until Reply.readData unlocks it, which happens even when parsing the
   * reply throws.
   */
  public void send(SendStream ss) {
    Config.lockScreen();

    ss.send((byte)-61);
  }

  public void clear()
  {
    GameManage.net.removeReply(String.valueOf(195));
    instance = null;
  }

  private class Reply
    implements NetReply
  {
    Reply()
    {
    }

    public String getKey()
    {
      return String.valueOf(195);
    }

    /**
     * A reply starts with a market byte (MARKET_MONEY_EXCHANGE or MARKET_GEM_EXCHANGE) and a flag
     * byte matching CONSIGN, CARGO_LIST, CARGO_PULL_OFF or CARGO_BUY; a flag outside 0 to 3 reads
     * nothing more.
     */
    public void readData(ByteArrayInputStream bais)
    {
      try {
        GameDataInputStream gdis = new GameDataInputStream(bais);

        byte market = gdis.readByte();
        byte flag = gdis.readByte();

        switch (flag) {
        case 0:
          consign(market, gdis);
          break;
        case 1:
          cargoList(market, gdis);
          break;
        case 2:
          pullOff(market, gdis);
          break;
        case 3:
          cargoBuy(market, gdis);
        }

        gdis.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Sits outside the try so the screen locked by send is released even when reading fails
      // partway.
      Config.UnlockScreen();
    }

    /**
     * Code 0 is success and any other code goes to errorRequest; the callback is cleared in both
     * cases, so a later consign reply with no new addConsignEvent triggers no callback.
     */
    private void consign(byte market, GameDataInputStream out) throws IOException {
      byte code = out.readByte();

      if (code == 0) {
        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
        MessageBox.getInstance().sendMessage("委托成功");
        ASSETS.REFRESH();
        if (BlackMarketManage.this.consignEvent != null) {
          BlackMarketManage.this.consignEvent.action();
        }
      }
      else
      {
        BlackMarketManage.this.errorRequest(code, market);
      }
      BlackMarketManage.this.consignEvent = null;
    }

    /**
     * Same success path as consign but without a message box; pullOffEvent is cleared after every
     * handled reply.
     */
    private void pullOff(byte market, GameDataInputStream out) throws IOException {
      byte code = out.readByte();
      if (code == 0) {
        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
        ASSETS.REFRESH();
        if (BlackMarketManage.this.pullOffEvent != null) {
          BlackMarketManage.this.pullOffEvent.action();
        }
      }
      else
      {
        BlackMarketManage.this.errorRequest(code, market);
      }
      BlackMarketManage.this.pullOffEvent = null;
    }

    /**
     * Unlike consign and pull-off, cargoBuyEvent is kept after the reply, so the same callback
     * runs for later purchase replies until it is replaced.
     */
    private void cargoBuy(byte market, GameDataInputStream out) throws IOException {
      byte code = out.readByte();
      if (code == 0) {
        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
        MessageBox.getInstance().sendMessage("购买成功");
        ASSETS.REFRESH();

        if (BlackMarketManage.this.cargoBuyEvent != null)
          BlackMarketManage.this.cargoBuyEvent.action();
      }
      else
      {
        BlackMarketManage.this.errorRequest(code, market);
      }
    }

    /**
     * Reads an int count and then that many entries in a fixed field order; every read must stay
     * in step with the server, since one missing or extra read shifts all later fields. A count of
     * zero still delivers an empty Vector to the callback, while an exception midway skips the
     * callback and leaves it registered.
     */
    private void cargoList(byte market, GameDataInputStream out) throws IOException {
      Vector cargos = new Vector();
      int info_len = out.readInt();
      for (int i = 0; i < info_len; i++)
      {
        Prop prop;
        long code = out.readLong();
        String seller = out.readUTF();
        int price = out.readInt();
        long timeLeft = out.readLong();

        String name = out.readUTF();
        String explain = out.readUTF();
        byte type = out.readByte();
        // Masking maps the signed byte to 0..255, so a byte of -1 becomes id 255; the level read
        // below works the same way.
        int id = out.readByte() & 0xFF;
        short amounts = out.readShort();
        int iconCode = out.readInt();
        byte function = out.readByte();
        byte grade = out.readByte();

        // skipped; the cargo price is used as sell price instead
        out.readShort();
        int level = out.readByte() & 0xFF;

        byte createWayType = out.readByte();
        String createFrom = out.readUTF();
        byte binding = out.readByte();

        // Type 7 entries carry an extra equipment block that must be read here, in this order,
        // before the common fields are copied; other types build a plain Prop.
        if (type == 7) {
          Equipment eq = new Equipment();
          eq.setEquiplevel(out.readByte());
          eq.setSlot(out.readByte());
          eq.setAtk(out.readShort());
          eq.setMag(out.readShort());
          eq.setDef(out.readShort());
          eq.setInv(out.readShort());
          eq.setCri(out.readShort());
          eq.setHit(out.readShort());
          eq.setAvo(out.readShort());
          eq.setRat(out.readShort());
          eq.setStr(out.readShort());
          eq.setCon(out.readShort());
          eq.setSpi(out.readShort());
          eq.setWis(out.readShort());
          eq.setAgi(out.readShort());
          eq.setLuk(out.readShort());

          eq.setCate(out.readByte());
          eq.setDurable(out.readShort());
          eq.setMaxDurable(out.readShort());

          prop = eq;
        } else {
          prop = null;
        }

        if (prop == null) {
          prop = new Prop();
        }
        prop.setName(name);
        prop.setExplain(explain);
        prop.setType(type);
        prop.setId(id);
        prop.setAmounts(amounts);
        prop.setIconCode(iconCode);
        prop.setFunction(function);
        prop.setGrade(grade);
        prop.setSellPrice(price);
        prop.setLevel(level);

        prop.setCreateWayType(createWayType);
        prop.setCreateFrom(createFrom);
        prop.setBinging(binding);

        Cargo cargo = new Cargo(prop);
        cargo.setCode(code);
        cargo.setSeller(seller);
        cargo.setPrice(price);
        cargo.setTimeLeft(timeLeft);

        cargos.addElement(cargo);
      }
      if (BlackMarketManage.this.cargoListEvent != null) {
        BlackMarketManage.this.cargoListEvent.action(cargos);
      }
      BlackMarketManage.this.cargoListEvent = null;
    }
  }

  /**
   * Maps non-zero result codes to the messages matching the CODE_ constants; code 0 or an unlisted
   * code shows nothing. Code 6 opens NotEnoughGemScreen with 1 when market is
   * MARKET_MONEY_EXCHANGE (0) and with 0 otherwise.
   */
  private void errorRequest(int state, byte market)
  {
    switch (state) {
    case -1:
      MessageBox.getInstance().sendMessage("拍卖行暂未开放");

      GameManage.loadModule(null);
      GameManage.loadModule(null);
      GameManage.loadModule(null);
      break;
    case 1:
      MessageBox.getInstance().sendMessage("操作失败");
      break;
    case 2:
      MessageBox.getInstance().sendMessage("该道具不存在");
      break;
    case 3:
      MessageBox.getInstance().sendMessage("上架货物数量已达上限");
      break;
    case 4:
      MessageBox.getInstance().sendMessage("绑定物品不可进行次操作");
      break;
    case 5:
      MessageBox.getInstance().sendMessage("非会员用户委托天数只可为一天");
      break;
    case 6:
      if (market == 0)
        GameManage.loadModule(new NotEnoughGemScreen(1));
      else
        GameManage.loadModule(new NotEnoughGemScreen(0));
    }
  }

  /**
   * Writes the market type followed by bytes 1 and 0, then sends; send locks the screen and the
   * unlock right after releases it without waiting for a reply.
   */
  public void sendExitBlackMarket(byte type)
    throws IOException
  {
    SendStream ss = new SendStream();

    GameDataOutputStream out = ss.getGdos();
    out.writeByte(type);
    out.writeByte(1);
    out.writeByte(0);

    send(ss);
    Config.UnlockScreen();
  }
}
