/*
 * Lets the player pick a weapon or armour piece, lock some of its attribute lines, and ask the
 * server to rework (reset attribute types) or quench (reset attribute values, with gems or a
 * stone). Construction registers the channel 124 Reply and the PackReply, sends order 41, and
 * keeps a Later overlay up until PackReply has filled the selectable list; until then every
 * pointer event is ignored. Context builds the equipment slot, the left and right attribute lists
 * and the button column, then fetches the attribute lines over channel 75 and the prices over
 * channel 124 order 7. Clicked left-list indexes are kept in lockSides, which raises the shown
 * prices and is sent sorted with orders 8 and 9. A successful result fills the right list and
 * opens DefineQuenchScreen, whose accept button sends order 10 and then order 7 again.
 */
package HD.screen.furnace.screen;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.ExplainScreen;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.fitting.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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
 * Outer fields (changeGem, upGem, baseLockPrice, list, later) are shared with every inner class;
 * Reply writes the prices, PackReply writes list and later, and the pointer handlers read later.
 */
public class OrnamentResetScreen extends JObject implements Screen
{
	/**
	 * Cost of the first locked line, read from the order 7 reply; getLockPrice doubles it for each
	 * further lock, so with 10 here three locks cost 10, 20, then 40.
	 */
	private int baseLockPrice; // 基本锁定花费
	// 改造花费
	private int changeGem;
	// 淬炼花费
	private int upGem;
	// 装备分页对象
	private WorkshopBaseScreen sbs;

	// 标题
	private Image title;
	// 主内容
	private Context context;
	// 按钮区域
	private ButtonArea btnArea;
	// 背包列表
	private Vector<Prop> list;

	// 提示
	private CString tip;

	// 服务器提示等待
	private Later later;

	/**
	 * x, y, w, h and anchor go straight to initialization; the rest of the setup depends on the
	 * order of the steps below.
	 */
	public OrnamentResetScreen(WorkshopBaseScreen sbs, int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);
		// sbs must be set before Context is built, because the Context constructor calls
		// sbs.getEquipment() and may send order 7 right away.
		this.sbs = sbs;
		// Registering the 124 handler here, before Context exists, lets it catch the order 7 reply
		// that the Context constructor may trigger.
		GameManage.net.addReply(new Reply());

		title = getImage("screen_title_quench_larger.png", ImageReader.UI);

		// 主内容
		context = new Context();
		// 按钮区域
		btnArea = new ButtonArea();
		// The explain button is the only entry in the top-right ButtonArea.
		btnArea.addButton(new ExplainBtn());

		// Starts empty and is filled only by PackReply.event; EquipmentArea passes this same
		// Vector to ItemListModule, so the picker shows whatever has arrived by then.
		list = new Vector<Prop>();

		// The tip tells the player that clicking a line locks it, which
		// EquipmentUpdateInfoArea.pointerReleased carries out through addLock and removeLock.
		tip = new CString(Config.FONT_18, "小贴士：点击词条可锁定，锁定的词条不会进行改造或淬炼");
		tip.setInsideColor(0xffff00);

		// While later is non-null, paint draws it on top and all three pointer handlers return at
		// once; PackReply.event sets it to null.
		later = new Later();
		// 装备列表事件注册器
		GameManage.net.addReply(new PackReply());
		// Sends order 41 with no body. Only the exception is printed, and if no PackReply event
		// follows, later stays set and input stays blocked.
		try
		{
			GameManage.net.sendData((byte) 41);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drawing order is the layer order: title, main content, explain button, tip, and last the
	 * wait overlay so that it covers the rest.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		context.position(getMiddleX(), getTop() + 116, Graphics.TOP | Graphics.HCENTER);
		context.paint(g);

		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);

		tip.position(getMiddleX() - 24, getTop() + 84, Graphics.BOTTOM | Graphics.HCENTER);
		tip.paint(g);
		
		if (later != null)
			later.paint(g);
	}

	/**
	 * A press goes to the main content when it hits it, otherwise to the explain button area, and
	 * never to both.
	 */
	public void pointerPressed(int x, int y)
	{
		if (later != null)
			return;

		if (context.collideWish(x, y))
			context.pointerPressed(x, y);
		else if (btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
	}

	/**
	 * Releases go to both children whatever the position, so each child can clear a push it
	 * started even when the finger moved off it.
	 */
	public void pointerReleased(int x, int y)
	{
		if (later != null)
			return;
		context.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if (later != null)
			return;
		context.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}

	/**
	 * Returns true unconditionally.
	 */
	public boolean finish()
	{
		return true;
	}

	/**
	 * Sends and receives channel 124 messages. Only the instance registered in the constructor
	 * receives; the others made with new Reply() in Request and ConfirmBtn are used just to call a
	 * sendN method.
	 */
	private class Reply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(124);
		}

		/*
		 * 7：请求装备属性资料及改造、淬炼花费
		 */
		public void send7(int keyCode)
		{
			// The matching Config.UnlockScreen call is at the end of readData, which runs when the
			// reply to this order arrives.
			Config.lockScreen();
			try
			{
				SendStream stream = new SendStream();
				GameDataOutputStream out = stream.getGdos();
				// Payload: the order byte 7, then the equipment code as an int.
				out.writeByte(7);
				out.writeInt(keyCode);

				stream.send((byte) 124);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/*
		 * 8：发送确认改造指令，需要发送锁定的属性集
		 */
		public void send8(int keyCode)
		{
			Config.lockScreen();
			try
			{
				SendStream stream = new SendStream();
				GameDataOutputStream out = stream.getGdos();
				out.writeByte(8);
				out.writeInt(keyCode);
				// Locked left-list indexes, sorted ascending, are written as a count byte followed
				// by one byte per index; with no locks the count is 0 and nothing follows.
				byte[] sides = context.lockSidesToArray();
				out.writeByte(sides.length);
				for (int i = 0; i < sides.length; i++)
				{
					out.writeByte(sides[i]);
				}

				stream.send((byte) 124);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/*
		 * 发送淬炼相关指令
		 * 9：发送确认淬炼指令
		 */
		public void send9(int keyCode, int isStone)
		{
			Config.lockScreen();
			try
			{
				SendStream stream = new SendStream();
				GameDataOutputStream out = stream.getGdos();
				// Payload: byte 9, int equipment code, one byte isStone (0 for gem quench, 1 for
				// stone quench), then the same count and index bytes as order 8.
				out.writeByte(9);
				out.writeInt(keyCode);
				out.writeByte(isStone);
				byte[] sides = context.lockSidesToArray();
				out.writeByte(sides.length);
				for (int i = 0; i < sides.length; i++)
				{
					out.writeByte(sides[i]);
				}

				stream.send((byte) 124);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// 发送关闭界面
		public void send10(int keyCode)
		{
			Config.lockScreen();
			try
			{
				SendStream stream = new SendStream();
				GameDataOutputStream out = stream.getGdos();
				// Payload: byte 10 and the equipment code; a status 0 reply makes readData reload
				// the attribute lines.
				out.writeByte(10);
				out.writeInt(keyCode);
				stream.send((byte) 124);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Each reply starts with the order byte, then a status byte; the fields that follow depend
		 * on both.
		 */
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream in = new GameDataInputStream(bais);
				byte orderCode = in.readByte();
				switch (orderCode)
				{
					case 7: // 7：获取装备属性资料，改造和淬炼花费
					{
						int channelCode = in.readByte();
						switch (channelCode)
						{
							case 0: // 成功得到资料
							{
								// On success the three ints come in this order: rework price,
								// quench price, first-lock price. The button area is then reset to
								// these base prices with a stone count of 1.
								changeGem = in.readInt();
								upGem = in.readInt();
								baseLockPrice = in.readInt();
								// 初始化按钮价格
								context.btnArea.init(changeGem, upGem, 1);
							}
								break;
							case 1: // 道具不存在
							{
								MessageBox.getInstance().sendMessage("道具不存在");
							}
								break;
							case 2: // 非装备
							{
								MessageBox.getInstance().sendMessage("只有装备可以精粹");
							}
								break;
							default:
						}
					}
						break;
					/*
					 * 服务器通知改造状态
					 */
					case 8:
					{
						int channelCode = in.readByte();
						switch (channelCode)
						{
							case 0:
							{
								ASSETS.REFRESH();
								// 改造成功，更新右列表，显示改造后的属性
								JList list = context.equipmentUpdateInfoArea.right;
								// The right list is emptied and rebuilt from a count byte followed
								// by that many OrnamentDescribe records; the new entries cannot be
								// locked, since only the left list handles lock clicks.
								list.removeAllElements();
								int size = in.readByte();
								for (int i = 0; i < size; i++)
								{
									OrnamentDescribe od = new OrnamentDescribe();
									od.read(in);
									list.addOption(new ValueLockComponent(od.getContext()));
								}
								// 进入确认改造界面
								GameManage.loadModule(new DefineQuenchScreen());
							}
								break;
							case 1:
								MessageBox.getInstance().sendMessage("道具不足");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("只有装备可以改造");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("该物品不可改造");
								break;
							case 4:
								// Status 4 opens NotEnoughGemScreen instead of a text message.
								GameManage.loadModule(new NotEnoughGemScreen(1));
								break;
							case 5:
								MessageBox.getInstance().sendMessage("改造失败");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
						}
					}
						break;
					// Same layout as order 8; status 6 is the one case order 8 does not have.
					case 9: // 淬炼状态
					{
						int channelCode = in.readByte();
						switch (channelCode)
						{
							case 0: // 成功
							{
								ASSETS.REFRESH();
								// 成功得到淬炼后的属性列表
								JList list = context.equipmentUpdateInfoArea.right;
								// Rebuilt exactly as for order 8, and DefineQuenchScreen then
								// hides the button column while the player decides.
								list.removeAllElements();
								int size = in.readByte();
								for (int i = 0; i < size; i++)
								{
									OrnamentDescribe od = new OrnamentDescribe();
									od.read(in);
									list.addOption(new ValueLockComponent(od.getContext()));
								}
								// 进入确认淬炼界面
								GameManage.loadModule(new DefineQuenchScreen());
							}
								break;
							case 1: // 道具不足
							{
								MessageBox.getInstance().sendMessage("道具不足");
							}
								break;
							case 2: // 只有装备可以淬炼
							{
								MessageBox.getInstance().sendMessage("只有装备可以淬炼");
							}
								break;
							case 3: // 不可淬炼
							{
								MessageBox.getInstance().sendMessage("该物品不可淬炼");
							}
								break;
							case 4: // 宝石不足
							{
								GameManage.loadModule(new NotEnoughGemScreen(1));
							}
								break;
							case 5: // 淬炼失败
							{
								MessageBox.getInstance().sendMessage("淬炼失败");
							}
								break;
							case 6: // 圣光之石不足
							{
								MessageBox.getInstance().sendMessage("圣光之石不足");
							}
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
						}
					}
						break;
					case 10:
					{
						int channeCode = in.readByte();
						switch (channeCode)
						{
							// On success the current equipment is re-initialised: this clears
							// lockSides and both lists and asks channel 75 for the attribute lines
							// again. The prices are not reset here; ConfirmBtn sends order 7 right
							// after order 10 for that.
							case 0:
							{
								// 成功关闭，重新获取装备属性
								Equipment equip = (Equipment) context.equipmentArea.equip.getProp();
								if (equip != null)
									context.equipmentUpdateInfoArea.init(equip);
							}
								break;
							case 1:
							{
								MessageBox.getInstance().sendMessage("圣光之石不足");
							}
								break;
							case 2:
							{
								MessageBox.getInstance().sendMessage("只有装备可以淬炼");
							}
								break;
							case 3:
							{
								MessageBox.getInstance().sendMessage("该物品不可淬炼");
							}
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
						}
					}
				}
				// Unknown order or status codes skip every case and fall through to here.
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Outside the try, so the screen is unlocked even when parsing throws partway through.
			Config.UnlockScreen();
		}
	}

	/**
	 * Confirmation dialog for the three actions. The no-arg constructor builds an empty instance
	 * used only to call send0, send1 or send2 when the player has ticked the "never remind" box.
	 */
	private class Request extends RequestScreen
	{
		private int type;
		/**
		 * Equipment code captured when the dialog opens; confirm sends this code, not whatever is
		 * selected later.
		 */
		private int equipmentCode; // 需要锁定属性的装备id，和发送时的装备id是同一个，发回时需确认
		private String s;
		private int useStone;

		public Request()
		{

		}

		public Request(int type, int price, int equipmentCode)
		{
			this.type = type;
			this.equipmentCode = equipmentCode;
			switch (type)
			{
				case 0: // 改造
					// The two literals join into ¤6666cc, the same ¤ plus hex form that
					// EquipmentArea.add uses before the item name, so the price text takes that
					// colour.
					s = "改造武器需消耗" + "¤66" + "66cc" + (price + "宝石") + "$" + "¤" + "ffff00"
							+ "改造：重置武器属性的类型";
					break;
				case 1: // 淬炼
					s = "淬炼武器需消耗" + "¤66" + "66cc" + (price + "宝石") + "$" + "¤" + "ffff00"
							+ "淬炼：重置武器属性的数值";
					// useStone is set only for types 1 and 2 and becomes the isStone byte of order
					// 9; type 0 sends order 8, which has no such field.
					useStone = 0;
					break;
				case 2:
					// Type 2 shows no gem price; ValueBtn2 passes 0 for price, and it is not used
					// here.
					s = "淬炼武器需消耗" + "¤" + "A020F0"
							+ "圣光之石" + "$" + "¤" + "ffff00"
							+ "淬炼：有极大可能重置出更高的数值";
					useStone = 1;
					break;
			}
			// The dialog is centred on the canvas.
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		/**
		 * send0, send1 and send2 map to order 8, order 9 with gems, and order 9 with a stone, the
		 * same messages confirm sends for types 0, 1 and 2.
		 */
		public void send0(int keyCode)
		{
			new Reply().send8(keyCode);
		}

		public void send1(int keyCode)
		{
			new Reply().send9(keyCode, 0);
		}

		public void send2(int keyCode)
		{
			new Reply().send9(keyCode, 1);
		}

		protected String getContext()
		{
			return s;
		}

		protected void confirm()
		{
			// The dialog is removed before the request goes out, so the order's screen lock is not
			// shown over it.
			GameManage.remove(this);
			switch (type)
			{
				case 0: // 改造
				{
					new Reply().send8(equipmentCode);
				}
					break;
				case 1: // 淬炼
				{
					new Reply().send9(equipmentCode, useStone);
				}
					break;
				// Types 1 and 2 send the same order and differ only in the useStone value set by
				// the constructor.
				case 2: // 圣光之石淬炼
				{
					new Reply().send9(equipmentCode, useStone);
				}
					break;
			}
		}

		protected void cancel()
		{
			GameManage.remove(this);
		}
	}

	/*
	 * 标签
	 */
	private class Block extends Component
	{
		/**
		 * ci is the last CompItem added; while it is null the placeholder mid is drawn in the
		 * empty slot.
		 */
		protected CompItem ci;
		protected ItemBlock ib = new ItemBlock();
		protected ImageObject title;
		protected JObject mid;

		public Block()
		{
			this(null);
		}

		public Block(Image title)
		{
			this.title = new ImageObject(title);
			// The slot takes the ItemBlock's size and passes on the inherited x, y and anchor
			// values.
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}

		public void setMid(JObject mid)
		{
			this.mid = mid;
		}

		public void add(Prop prop)
		{
			// Each call wraps the prop in a new CompItem and hands it to the ItemBlock; getProp
			// reads back from the ItemBlock, not from ci.
			ci = new CompItem(prop);
			ib.add(ci);
		}

		public Prop getProp()
		{
			return ib.getProp();
		}

		public void paint(Graphics g)
		{
			ib.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			ib.paint(g);
			if (title != null)
			{
				// A pushed slot moves the title (and, below, the placeholder) by one pixel right
				// and down, so it looks pressed.
				if (ib.ispush())
					title.position(ib.getMiddleX() + 1, ib.getTop() + 1, Graphics.HCENTER | Graphics.VCENTER);
				else
					title.position(ib.getMiddleX(), ib.getTop(), Graphics.HCENTER | Graphics.VCENTER);
				title.paint(g);
			}

			// The placeholder is drawn only until the first add, since add makes ci non-null.
			if (ci == null && mid != null)
			{
				if (ib.ispush())
					mid.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				else
					mid.position(ib.getMiddleX(), ib.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				mid.paint(g);
			}
		}

		public void push(boolean push)
		{
			ib.push(push);
		}

		public boolean ispush()
		{
			return ib.ispush();
		}
	}

	/*
	 * 装备属性
	 */
	private class ValueLockComponent extends Component
	{
		/**
		 * bg doubles as the lock flag: lock() creates bg and the lock icon together, unlock()
		 * clears both, and isLock() only tests bg.
		 */
		private RgbObject bg;
		private ImageObject lock;
		private CString info;

		public ValueLockComponent(String context)
		{
			// Every line is a fixed 224 by 28, whatever the text length.
			initialization(x, y, 224, 28, anchor);
			this.info = new CString(Config.FONT_20, context);
			info.setInsideColor(0x00ff00);
		}

		public void paint(Graphics g)
		{
			if (bg != null)
			{
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				lock.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				lock.paint(g);
			}
			info.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			info.paint(g);
		}

		public boolean isLock()
		{
			return bg != null;
		}

		public void lock()
		{
			// The highlight is 12 pixels wider than the line and is centred on it, so it reaches 6
			// pixels past each side while the lock icon sits at the right edge.
			bg = new RgbObject(getWidth() + 12, getHeight(), 0x4CCCCCCC);
			lock = new ImageObject(ImageReader.getImage("lock.png", ImageReader.UI));
		}

		public void unlock()
		{
			bg = null;
			lock = null;
		}
	}

	/**
	 * Holds the equipment slot, the two attribute lists and the button column, plus lockSides, the
	 * left-list indexes the player has locked, which the Reply send methods read through
	 * lockSidesToArray.
	 */
	private class Context extends JObject
	{
		// 装备区
		private EquipmentArea equipmentArea;
		// 装备属性变化列表
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;
		// 按钮区
		private BtnArea btnArea;
		// 需要锁定属性块集合 存放着属性在属性列表框中的索引
		private Vector<Integer> lockSides = new Vector<Integer>();

		/**
		 * The slot and lists are filled at once from the equipment already on sbs; with none
		 * there, no request is sent and the areas stay empty until the player picks one.
		 */
		public Context()
		{
			// 初始化区域
			initialization(x, y, 904, 320, anchor);
			// 初始化装备区
			equipmentArea = new EquipmentArea();
			// 初始化属性列表
			equipmentUpdateInfoArea = new EquipmentUpdateInfoArea();
			// 初始化按钮组
			btnArea = new BtnArea();

			// 处理装备上传
			Equipment equip = sbs.getEquipment();
			if (equip != null)
			{
				equipmentArea.add(equip);
				equipmentUpdateInfoArea.init(equip);
				// Order 7 returns the prices; the attribute lines come from the channel 75 request
				// made inside init just before.
				new Reply().send7(equip.getCode());
			}
		}

		public void paint(Graphics g)
		{
			equipmentArea.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			equipmentArea.paint(g);

			equipmentUpdateInfoArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
			equipmentUpdateInfoArea.paint(g);

			btnArea.position(getLeft(), getTop() + 92, Graphics.LEFT | Graphics.TOP);
			btnArea.paint(g);
		}

		/**
		 * A press goes to the first region that contains it: equipment slot, then buttons, then
		 * attribute lists.
		 */
		public void pointerPressed(int x, int y)
		{
			if (equipmentArea.collideWish(x, y))
				equipmentArea.pointerPressed(x, y);
			else if (btnArea.collideWish(x, y))
				btnArea.pointerPressed(x, y);
			else if (equipmentUpdateInfoArea.collideWish(x, y))
				equipmentUpdateInfoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y)
		{
			equipmentArea.pointerReleased(x, y);

			btnArea.pointerReleased(x, y);

			equipmentUpdateInfoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			equipmentArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			equipmentUpdateInfoArea.pointerDragged(x, y);
		}

		/**
		 * At most size minus 1 lines can be locked, so one line always stays open. With 4 left
		 * entries, locks one to three succeed and a fourth click does nothing. After a lock the
		 * prices rise by getLockPrice and the stone count becomes locks plus one.
		 */
		private void addLock(byte side, ValueLockComponent vc)
		{
			if (lockSides.size() < context.equipmentUpdateInfoArea.left.size() - 1)
			{
				vc.lock();
				lockSides.add(new Integer(side));
				// 更新锁定所需费用
				int price = getLockPrice(lockSides.size());
				btnArea.init(changeGem + price, upGem + price, lockSides.size() + 1);
			}
		}

		/**
		 * Vector.remove with an Integer removes the first entry equal by value, so the index just
		 * unlocked is dropped whatever its position in the Vector.
		 */
		private void removeLock(byte side, ValueLockComponent vc)
		{
			vc.unlock();
			Integer a = new Integer(side);
			lockSides.remove(a);
			// 更新锁定所需的费用
			int price = getLockPrice(lockSides.size());
			btnArea.init(changeGem + price, upGem + price, lockSides.size() + 1);
		}

		/**
		 * Copies the indexes, then sorts them ascending with a bubble sort of size minus 1 passes;
		 * for example [3, 0, 2] becomes [0, 2, 3] before being written to orders 8 and 9.
		 */
		private byte[] lockSidesToArray()
		{
			int size = lockSides.size();
			byte[] result = new byte[size];
			for (int i = 0; i < size; i++)
			{
				result[i] = lockSides.elementAt(i).byteValue();
			}
			// 冒泡排序
			for (int i = 1; i < size; i++)
			{
				for (int j = 0; j < size - 1; j++)
				{
					if (result[j] > result[j + 1])
					{
						byte temp = result[j];
						result[j] = result[j + 1];
						result[j + 1] = temp;
					}
				}
			}
			return result;
		}

		/**
		 * Returns 0 for n = 0, otherwise baseLockPrice times 2 to the power n minus 1. With
		 * baseLockPrice 10: n = 1 gives 10, n = 2 gives 20, n = 3 gives 40.
		 */
		private int getLockPrice(int n)
		{
			int price = 0;
			for (int i = 0; i < n; i++)
			{
				if (i == 0)
				{
					price = baseLockPrice;
					continue;
				}
				else
				{
					price *= 2;
				}
			}
			return price;
		}

		/*
		 * 装备区
		 */
		private class EquipmentArea extends JObject
		{
			// 装备
			private Block equip;
			// 装备信息
			private CString name, level;
			// 装备背景
			private ImageObject bg;
			// 底线
			private ImageObject line;

			/**
			 * The slot shows the equipment title image and a grey "点击" placeholder until equipment
			 * is added.
			 */
			public EquipmentArea()
			{
				// 初始化装备
				equip = new Block(getImage("word_title_equipment.png", ImageReader.WORD));
				CString click = new CString(Config.FONT_16, "点击");
				click.setInsideColor(0xc0c0c0);
				equip.setMid(click);

				// 装备底线
				line = new ImageObject(getImage("line7.png", ImageReader.UI));

				// Label-only texts; add replaces them with the name and level of the chosen
				// equipment.
				name = new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0xffffff);
				level = new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0xffffff);

				// 包囊背景
				bg = new ImageObject(new ViewFrame(getImage("strip3.png", ImageReader.UI), 272, 96).getImage());

				// 初始化自身
				initialization(x, y, bg.getWidth(), 80, anchor);
			}

			public void add(Equipment equip)
			{
				this.equip.add(equip);
				// The name colour code from ItemData.getLevelColor, chosen by type and grade, is
				// put after ¤ in the string.
				name.setString("名称：¤" + ItemData.getLevelColor(equip.getType(), equip.getGrade()) + equip.getName());
				level.setString("装备等级：" + equip.getLevel());
			}
			
			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				
				equip.position(getLeft() + 16, getTop(), Graphics.TOP | Graphics.LEFT);
				equip.paint(g);
				
				// Level is placed beside the slot's bottom edge and the name 8 pixels above the
				// level, so the text stays aligned to the slot.
				level.position(equip.getRight() + 8, equip.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				level.paint(g);
				
				name.position(level.getLeft(), level.getTop() - 8, Graphics.LEFT | Graphics.BOTTOM);
				name.paint(g);
				
				line.position(getMiddleX(), equip.getBottom() + 12, Graphics.TOP | Graphics.HCENTER);
				line.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (equip.collideWish(x, y))
					equip.push(true);
			}

			/**
			 * A press and release on the slot opens the equipment picker over the shared list. The
			 * push flag is cleared afterwards in either case.
			 */
			public void pointerReleased(int x, int y)
			{
				if (equip.ispush() && equip.collideWish(x, y))
				{
					MiniPackEventConnect pec = new MiniPackEventConnect()
					{
						// Picks that are not Equipment are ignored. Otherwise the slot, sbs, the
						// attribute lists and the prices are all switched to the new piece, in the
						// same steps as the Context constructor.
						public void confiremEvent(Prop prop)
						{
							// 当前只需要装备，检查prop
							if (!(prop instanceof Equipment))
								return;

							Equipment eq = (Equipment) prop;
							context.equipmentArea.add(eq);
							sbs.setEquipment(eq);
							context.equipmentUpdateInfoArea.init(eq);
							new Reply().send7(eq.getCode());
						}

						public void exitEvent()
						{

						}
					};
					ItemListModule ilm = new ItemListModule("选择需要淬炼的装备", list);
					ilm.setEvent(pec);
					GameManage.loadModule(ilm);
				}
				equip.push(false);
			}

			public void pointerDragged(int x, int y)
			{

			}
		}

		/*
		 * 属性变化区域
		 * 属性变化列表框的使用：
		 * 初始化传入数据，显示出来。（淬炼之前，用这个显示属性）
		 */
		private class EquipmentUpdateInfoArea extends JObject
		{
			private ViewClipObject bg;

			private ImageObject titleBg;
			private ImageObject leftTitleWord, rightTitleWord;

			private JList left;
			private JSlipC leftSlip;
			// 左边提示文字
			private CString eleft;
			private JList right;
			private JSlipC rightSlip;

			private CString eRight;

			/**
			 * The left entry under the last press. A release toggles the lock only on the same
			 * entry, so a scroll that ends on another line does not lock it.
			 */
			private JObject selected; // 选中（不让多点）

			private Arrow arrow;

			public EquipmentUpdateInfoArea()
			{
				initialization(x, y, 584, 328, anchor);

				// 设置背景
				bg = new ViewClipObject(getImage("rect14.png", ImageReader.UI), 264, getHeight() - 32);

				// 设置属性列表的标签
				LinearFrame lf = new LinearFrame(getImage("rect9.png", ImageReader.UI), 160);
				titleBg = new ImageObject(lf.getImage());

				// 设置文字
				leftTitleWord = new ImageObject(
						getImage("word_title_value.png", ImageReader.WORD));
				rightTitleWord = new ImageObject(
						getImage("word_title_result.png", ImageReader.WORD));

				// 左右的属性列表
				left = new JList(bg.getWidth() - 40, bg.getHeight() - 3 * 16);
				left.setDelay(6);
				leftSlip = new JSlipC(left.getHeight() * 5 / 7);

				right = new JList(bg.getWidth() - 40, bg.getHeight() - 3 * 16);
				right.setDelay(6);
				rightSlip = new JSlipC(right.getHeight() * 5 / 7);

				arrow = new Arrow();
			}

			/**
			 * Clears the locks, the empty-state hints and both lists, then asks channel 75 (order
			 * 1) for the equipment's attribute lines. The lock cleanup must run first, because old
			 * indexes would no longer match the new lines.
			 */
			public void init(Equipment equip)
			{

				// 重置锁定属性集
				lockSides.removeAllElements();
				eleft = eRight = null;
				left.removeAllElements();
				right.removeAllElements();
				// One-time handler: it removes itself on the first channel 75 message, so each
				// init registers a fresh one.
				GameManage.net.addReply(new NetReply()
				{
					public String getKey()
					{
						return String.valueOf(75);
					}

					public void readData(ByteArrayInputStream bais)
					{
						GameManage.net.removeReply(getKey());

						try
						{
							GameDataInputStream in = new GameDataInputStream(bais);
							byte orderCode = in.readByte();
							switch (orderCode)
							{
								case 1:
								{
									byte channelCode = in.readByte();
									switch (channelCode)
									{
										case 0: // 成功
										{
											left.removeAllElements();
											PropDescribe pd = new PropDescribe(in, 0);
											Vector ods = pd.ornaments;
											for (int i = 0; i < ods.size(); i++)
											{
												OrnamentDescribe od = (OrnamentDescribe) ods.elementAt(i);
												// Lines that carry a skill are left out and cannot
												// be locked.
												if (od.skill != null)
													continue;
												ValueLockComponent vc = new ValueLockComponent(od.getContext());
												left.addOption(vc);
											}

											// 如果没有任何属性，则不可淬炼，生成提示文字
											if (ods.isEmpty())
											{
												eleft = new CString(Config.FONT_16, "没有任何属性");
												eleft.setInsideColor(0xc0c0c0);
												eRight = new CString(Config.FONT_16, "不可淬炼");
												eRight.setInsideColor(0xc0c0c0);
											}
										}
											break;
										case 1: // 物品信息错误
										{
											MessageBox.getInstance().sendMessage("物品信息错误");
										}
											break;
										default: // 无效错误
									}
								}
									break;
								default: // 无效错误
							}
							in.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// Runs whether or not parsing succeeded.
						Config.UnlockScreen(); // 解锁
					}
				});
				try
				{
					SendStream stream = new SendStream();
					GameDataOutputStream out = stream.getGdos();
					out.writeByte(1);
					out.writeInt(equip.getCode());
					stream.send((byte) 75);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			/**
			 * The same background, title strip, arrow and scroll logic serve both panels: each is
			 * drawn once for the left side, then moved and drawn again for the right.
			 */
			public void paint(Graphics g)
			{
				bg.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				bg.paint(g);

				titleBg.position(bg.getLeft(), bg.getTop() - 2, Graphics.LEFT | Graphics.BOTTOM);
				titleBg.paint(g);

				leftTitleWord.position(titleBg.getLeft() + 24, titleBg.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				leftTitleWord.paint(g);

				left.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				left.paint(g);
				if (!left.isEmpty())
				{
					leftSlip.position(left.getRight() + 8, left.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					// The scroll bar is recomputed each frame from the list's top, its first
					// item's top, the total content height, the visible height and the move
					// height.
					leftSlip.updataradio(left.getTop(), left.firstElement().getTop(),
							left.getTotalHeight(), left.getHeight(), left.getMoveHeight());
					leftSlip.paint(g);
				}

				if (eleft != null)
				{
					eleft.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					eleft.paint(g);
				}

				// The arrow is drawn twice, ending 4 pixels above the middle and starting 4 pixels
				// below it.
				arrow.position(getMiddleX(), bg.getMiddleY() - 4, Graphics.BOTTOM | Graphics.HCENTER);
				arrow.paint(g);
				arrow.position(getMiddleX(), bg.getMiddleY() + 4,
						Graphics.TOP | Graphics.HCENTER);
				arrow.paint(g);

				// 右面底图
				bg.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				bg.paint(g);

				titleBg.position(bg.getLeft(), bg.getTop() - 2, Graphics.LEFT | Graphics.BOTTOM);
				titleBg.paint(g);

				rightTitleWord.position(titleBg.getLeft() + 24, titleBg.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				rightTitleWord.paint(g);

				// 右列表
				right.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				right.paint(g);
				if (!right.isEmpty())
				{
					rightSlip.position(right.getRight() + 8, right.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					rightSlip.updataradio(right.getTop(), right.firstElement().getTop(),
							right.getTotalHeight(), right.getHeight(), right.getMoveHeight());
					rightSlip.paint(g);
				}

				// 右边文字
				if (eRight != null)
				{
					eRight.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					eRight.paint(g);
				}
			}

			/**
			 * Both lists get the press for scrolling; selected is updated only when the press
			 * falls inside the left list.
			 */
			public void pointerPressed(int x, int y)
			{

				left.pointerPressed(x, y);

				right.pointerPressed(x, y);

				if (left.collideWish(x, y))
					selected = left.getObject(x, y);
			}

			public void pointerReleased(int x, int y)
			{
				left.pointerReleased(x, y);
				right.pointerReleased(x, y);

				if (left.collideWish(x, y))
				{
					if (selected != null)
					{
						JObject obj = left.getObject(x, y);
						if (selected == obj)
						{
							ValueLockComponent vc = (ValueLockComponent) obj;
							// The list index, cast to byte, is the value kept in lockSides and
							// sent to the server, so it stays valid only while the left list is
							// unchanged.
							byte temp = (byte) left.indexOf(vc);
							if (vc.isLock())
								removeLock(temp, vc);
							else
								addLock(temp, vc);
						}
					}
				}
				else
				{
					selected = null;
				}
			}

			/**
			 * Each scroll bar's timer restarts while its list is being dragged.
			 */
			public void pointerDragged(int x, int y)
			{
				left.pointerDragged(x, y);
				if (left.isDragged())
				{
					leftSlip.startTime();
				}
				right.pointerDragged(x, y);
				if (right.isDragged())
				{
					rightSlip.startTime();
				}
			}
		}

		/*
		 * 按钮区
		 */
		private class BtnArea extends JObject
		{
			// 控标志
			public boolean show;
			/**
			 * These hide the outer changeGem and upGem. They hold the prices with the lock cost
			 * added, and the button actions and dialogs read these, not the base prices.
			 */
			private int changeGem;// 改造需要花费的宝石
			private int upGem; // 淬炼需要花费的宝石
			// 底图
			private ViewClipObject bg;
			// 三种按钮
			// 改造按钮
			private TypeBtn typebtn;
			// 淬炼按钮
			private ValueBtn1 valuebtn1;
			// 圣光之石淬炼按钮
			private ValueBtn2 valuebtn2;
			// 根据花费的不同决定价格和单位
			private GemPrice price1, price2;
			private CString stoneString;
			private CString strStone;
			// 忽略选项
			private CString never;
			// 三个选择块
			private ChoiceBlock cb1, cb2, cb3;

			public BtnArea()
			{
				initialization(x, y, 280, 240, anchor);
				// show is set to false by DefineQuenchScreen and back to true in its end(); while
				// false, paint draws nothing.
				show = true;

				bg = new ViewClipObject(getImage("frame3.png", ImageReader.UI),
						getWidth(), 72);
				typebtn = new TypeBtn();
				valuebtn1 = new ValueBtn1();
				valuebtn2 = new ValueBtn2();

				price1 = new GemPrice(0);
				price2 = new GemPrice(0);

				// Both stay empty until the first init call.
				stoneString = new CString(Config.FONT_18, "");
				stoneString.setInsideColor(0xffffff);
				strStone = new CString(Config.FONT_18, "");
				strStone.setInsideColor(0xffffff);

				// 忽略选项文字
				never = new CString(Config.FONT_16, "不在提醒");
				never.setInsideColor(0xc0c0c0);

				// Three "never remind" boxes, one per button; a ticked box makes its button send
				// at once without the Request dialog.
				cb1 = new ChoiceBlock(28, 28);
				cb2 = new ChoiceBlock(28, 28);
				cb3 = new ChoiceBlock(28, 28);
			}

			/**
			 * n is the stone count shown for the stone quench. Order 7 passes 1, and lock changes
			 * pass locks plus one; with base prices 100/50, a lock price of 10 and 2 locks, this
			 * gets 120, 70 and 3, because getLockPrice(2) is 20.
			 */
			public void init(int changeGem, int upGem, int n)
			{
				this.changeGem = changeGem;
				this.upGem = upGem;
				price1.setPrice(changeGem);
				price2.setPrice(upGem);
				stoneString.setString("使用");
				// strStone is replaced by a new italic string instead of being updated with
				// setString, so it keeps its own font and colour.
				strStone = new CString(Config.FONT_ITALIC_18, "圣光之石x" + n);
				strStone.setInsideColor(0xA020F0);
			}
			
			/**
			 * One frame, one "never remind" label and the three checkboxes share this layout: the
			 * frame is drawn at the top, middle and bottom, and each row places its button, price
			 * or stone text, label and box against it.
			 */
			public void paint(Graphics g)
			{
				if (!show)
					return;

				bg.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				bg.paint(g);

				// 第一个
				typebtn.position(bg.getLeft() + 24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				typebtn.paint(g);

				price1.position(typebtn.getRight() + 8, typebtn.getMiddleY() - 4, Graphics.LEFT | Graphics.BOTTOM);
				price1.paint(g);

				never.position(typebtn.getRight() + 8, typebtn.getMiddleY() + 4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);

				cb1.position(never.getRight() + 8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb1.paint(g);

				// 第二个
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				valuebtn1.position(bg.getLeft() + 24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				valuebtn1.paint(g);

				price2.position(valuebtn1.getRight() + 8, valuebtn1.getMiddleY() - 4, Graphics.LEFT | Graphics.BOTTOM);
				price2.paint(g);

				never.position(valuebtn1.getRight() + 8, valuebtn1.getMiddleY() + 4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);

				cb2.position(never.getRight() + 8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb2.paint(g);

				bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				bg.paint(g);

				valuebtn2.position(bg.getLeft() + 24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				valuebtn2.paint(g);

				stoneString.position(valuebtn2.getRight() + 8, valuebtn2.getMiddleY() - 4, Graphics.LEFT | Graphics.BOTTOM);
				stoneString.paint(g);

				strStone.position(stoneString.getRight(), stoneString.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				strStone.paint(g);

				never.position(valuebtn2.getRight() + 8, valuebtn2.getMiddleY() + 4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);

				cb3.position(never.getRight() + 8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb3.paint(g);
			}

			/**
			 * Only the first control hit is pushed, in the order rework, quench, stone quench,
			 * then boxes 1 to 3.
			 */
			public void pointerPressed(int x, int y)
			{
				if (typebtn.collideWish(x, y))
				{
					typebtn.push(true);
				}
				else if (valuebtn1.collideWish(x, y))
				{
					valuebtn1.push(true);
				}
				else if (valuebtn2.collideWish(x, y))
				{
					valuebtn2.push(true);
				}
				else if (cb1.collideWish(x, y))
				{
					cb1.push(true);
				}
				else if (cb2.collideWish(x, y))
				{
					cb2.push(true);
				}
				else if (cb3.collideWish(x, y))
				{
					cb3.push(true);
				}
			}

			/**
			 * At most one control acts, and only if it was pushed and the release is still on it;
			 * all push flags are then cleared.
			 */
			public void pointerReleased(int x, int y)
			{
				if (typebtn.ispush() && typebtn.collideWish(x, y))
				{
					typebtn.action();
				}
				else if (valuebtn1.ispush() && valuebtn1.collideWish(x, y))
				{
					valuebtn1.action();
				}
				else if (valuebtn2.ispush() && valuebtn2.collideWish(x, y))
				{
					valuebtn2.action();
				}
				else if (cb1.ispush() && cb1.collideWish(x, y))
				{
					cb1.select(!cb1.hasSelected());
				}
				else if (cb2.ispush() && cb2.collideWish(x, y))
				{
					cb2.select(!cb2.hasSelected());
				}
				else if (cb3.ispush() && cb3.collideWish(x, y))
				{
					cb3.select(!cb3.hasSelected());
				}
				typebtn.push(false);
				valuebtn1.push(false);
				valuebtn2.push(false);
				cb1.push(false);
				cb2.push(false);
				cb3.push(false);
			}

			private class TypeBtn extends LagerGlassButton
			{
				private ScienceLightEffect effect;

				public TypeBtn()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_reform.png", ImageReader.UI);
				}

				public void paint(Graphics g)
				{
					effect.position(getMiddleX() - 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Does nothing when the left list is empty or the slot holds no prop. With box 1
				 * unticked it opens a type 0 dialog showing the current rework price; ticked, it
				 * sends order 8 at once.
				 */
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// 左侧无属性，则不能改造
					if (context.equipmentUpdateInfoArea.left.isEmpty())
						return;

					Equipment equip = (Equipment) context.equipmentArea.equip.getProp();
					if (equip != null)
					{
						boolean select = cb1.hasSelected();
						if (!select)
						{
							int price = changeGem;
							GameManage.loadModule(new Request(0, price, equip.getCode()));
						}
						else
						{
							new Request().send0(equip.getCode());
						}
					}
				}
			}

			private class ValueBtn1 extends LagerGlassButton
			{
				private ScienceLightEffect effect;

				public ValueBtn1()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_quench.png", ImageReader.UI);
				}

				public void paint(Graphics g)
				{
					effect.position(getMiddleX() - 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Same flow as the rework button, but it uses box 2, the quench price, and order 9
				 * with isStone 0.
				 */
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// 左侧无属性，则不能淬炼
					if (context.equipmentUpdateInfoArea.left.isEmpty())
						return;

					Equipment equip = (Equipment) context.equipmentArea.equip.getProp();
					if (equip != null)
					{
						boolean select = cb2.hasSelected();
						if (!select)
						{
							int price = upGem;
							GameManage.loadModule(new Request(1, price, equip.getCode()));
						}
						else
						{
							new Request().send1(equip.getCode());
						}
					}
				}
			}

			private class ValueBtn2 extends LagerGlassButton
			{
				private ScienceLightEffect effect;

				public ValueBtn2()
				{
					effect = new ScienceLightEffect();
				}

				public Image getWordImage()
				{
					return getImage("function_icon_quench.png", ImageReader.UI);
				}

				public void paint(Graphics g)
				{
					effect.position(getMiddleX() - 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Same flow again, with box 3 and order 9 with isStone 1; the dialog gets price 0
				 * because the stone text shows no gem price.
				 */
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// 左侧无属性，则不能淬炼
					if (context.equipmentUpdateInfoArea.left.isEmpty())
						return;

					Equipment equip = (Equipment) context.equipmentArea.equip.getProp();
					if (equip != null)
					{
						boolean select = cb3.hasSelected();
						if (!select)
						{
							GameManage.loadModule(new Request(2, 0, equip.getCode()));
						}
						else
						{
							new Request().send2(equip.getCode());
						}
					}
				}
			}
		}

	}

	/*
	 * 确认淬炼结果
	 */
	private class DefineQuenchScreen extends Module
	{
		// 主控件
		private Area area;

		/**
		 * Creating this module hides the button column, and its Area is drawn where that column
		 * was.
		 */
		public DefineQuenchScreen()
		{
			// 设置主内容初始化
			area = new Area();

			// 隐藏按钮
			context.btnArea.show = false;
		}

		/**
		 * Shows the button column again when the module ends.
		 */
		public void end()
		{
			// 显示按钮
			context.btnArea.show = true;
		}

		public void paint(Graphics g)
		{
			int x = context.btnArea.getLeft();
			int y = context.btnArea.getTop();
			// The Area is placed at the button column's top-left corner, using the outer screen's
			// anchor.
			area.position(x, y, OrnamentResetScreen.this.anchor);
			area.paint(g);
		}

		/**
		 * Both attribute lists get press, release and drag so they can scroll. Lock toggling is
		 * not reached because EquipmentUpdateInfoArea.pointerReleased is not called.
		 */
		public void pointerPressed(int x, int y)
		{
			area.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.left.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.right.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y)
		{
			area.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.left.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.right.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			context.equipmentUpdateInfoArea.left.pointerDragged(x, y);
			context.equipmentUpdateInfoArea.right.pointerDragged(x, y);
		}

		/*
		 * 控件
		 */
		private class Area extends JObject
		{
			private CString explain;
			private ConfirmBtn confirm;
			private CancelBtn cancel;
			public Area()
			{
				initialization(x, y, 280, 240, anchor);

				explain = new CString(Config.FONT_18, "是否接受本次淬炼的结果？$¤ffff00小贴士：退出界面同样视为取消本次淬炼", getWidth() - 40, 4);
				explain.setInsideColor(0xffffff);

				confirm = new ConfirmBtn();
				cancel = new CancelBtn();
			}

			public void paint(Graphics g)
			{
				explain.position(getMiddleX(), getTop() + 24, Graphics.HCENTER | Graphics.TOP);
				explain.paint(g);

				confirm.position(getLeft() + 24, getBottom() - 32, Graphics.LEFT | Graphics.BOTTOM);
				confirm.paint(g);
				
				cancel.position(getRight() - 24, getBottom() - 32, Graphics.RIGHT | Graphics.BOTTOM);
				cancel.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (confirm.collideWish(x, y))
					confirm.push(true);
				else if (cancel.collideWish(x, y))
					cancel.push(true);
			}

			/**
			 * Only a control pushed and released in place acts; both push flags are cleared
			 * afterwards.
			 */
			public void pointerReleased(int x, int y)
			{
				if (confirm.ispush() && confirm.collideWish(x, y))
					confirm.action();
				else if (cancel.ispush() && cancel.collideWish(x, y))
					cancel.action();

				confirm.push(false);
				cancel.push(false);
			}

			/*
			 * 接受
			 */
			private class ConfirmBtn extends GlassButton
			{
				public Image getWordImage()
				{
					return getImage("word_confirm.png", ImageReader.WORD);
				}

				/**
				 * Removes the module, which shows the buttons again, then sends order 10 and order
				 * 7. The order 10 reply clears the locks and reloads the lines, and the order 7
				 * reply resets the prices to base with a stone count of 1.
				 */
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.remove(DefineQuenchScreen.this);
					Equipment equip = (Equipment) context.equipmentArea.equip.getProp();
					if (equip != null)
					{
						// 结束本次淬炼并重新获取花费
						new Reply().send10(equip.getCode());
						new Reply().send7(equip.getCode());
					}
				}
			}

			/*
			 * 取消
			 */
			private class CancelBtn extends GlassButton
			{
				public Image getWordImage()
				{
					return getImage("word_cancel.png", ImageReader.WORD);
				}

				/**
				 * Only removes the module: no order is sent, and the right list and lockSides stay
				 * as they were.
				 */
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					GameManage.remove(DefineQuenchScreen.this);
				}
			}
		}
	}

	/*
	 * 说明按钮
	 */

	private class ExplainBtn extends BlackButton
	{
		public ExplainBtn()
		{
			setContext("说明");
		}

		/**
		 * Opens a 400 by 240 text screen; each "$" in the text starts a new numbered item, in the
		 * same way as the other CString texts here.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new ExplainScreen("一、淬炼属性项" + "$1、每次淬炼都会同时刷新所有属性项。" + "$2、武器类装备上不会出现防御性属性，防具上也不会出现攻击性属性。" + "$3、行动率类加成只可能出现在脚部装备上。" + "$4、可能出现多项一样的属性项。" + "$二、淬炼属性值" + "$1、刷新属性值会根据装备等级得到相应强化。" + "$2、使用圣光之石淬炼会额外强化属性值。", 400, 240));
		}
	}

	/*
	 * 接收背包数据，收集可选装备
	 */
	private class PackReply extends ORDER_PACK
	{
		/**
		 * Adds every prop on the WEAPON side, then every prop on the ARMAR side, to list, then
		 * clears later so that input is accepted. list is not emptied first, so a repeated event
		 * appends the same items again.
		 */
		protected void event()
		{
			// The WEAPON and ARMAR pack sides are both cast to Equipment; any other type here throws
			// ClassCastException.
			Vector eq = getPropOfSide(WEAPON);
			Vector bc = getPropOfSide(ARMAR);
			for (int i = 0; i < eq.size(); i++)
			{
				Equipment equip = (Equipment) eq.elementAt(i);
				list.add(equip);
			}
			for (int i = 0; i < bc.size(); i++)
			{
				Equipment equip = (Equipment) bc.elementAt(i);
				list.add(equip);
			}
			later = null;
		}
	}

}
