/*
 * Shows the daily sign-in calendar for the privileged membership. The constructor builds the
 * plate, locks the screen, registers DailyPropReply and sends request 0x62 with 0x00. That reply
 * supplies the repair price, today's index and, per day, a state and its reward props. From these
 * Context builds one GiftBox per day: signed days get a grey icon and a label, past unsigned days
 * a repair button, and today a sign-in button. Sign-in sends event 1 and repair sends event 2,
 * each on 0x62 with a zero-based day and its own reply. All three replies share key "98"
 * (String.valueOf(0x62)), remove themselves on arrival and unlock the screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.RewardListScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class SVIPDailyPropScreen extends engineModule.Module
{
	private InfoPlate	plate;
	/**
	 * Gem price shown in the repair prompt; it stays 0 until DailyPropReply stores it, and it is a
	 * signed byte.
	 */
	private byte		sign_in_repair_price;

	/**
	 * Its boxs array stays null until the reply arrives, so paint and pointer handling skip it
	 * until then.
	 */
	private Context		context;

	public SVIPDailyPropScreen()
	{
		plate = new InfoPlate(1024, 640);
		plate.setLine(ImageReader.getImage("line10.png", ImageReader.UI));
		plate.setOnCloseListener(new EventConnect()
		{

			public void action()
			{
				GameManage.remove(SVIPDailyPropScreen.this);
			}
		});
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, "· 特权每日签到");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
		CString bottomCString = new CString(Config.FONT_ITALIC_14, "特权结束日期：" + Tool.getTimeInCnMeticulous(MapManage.role.svip.getEndTime()));
		bottomCString.setInsideColor(0xffff00);
		plate.setBottomContext(bottomCString);
		context = new Context();
		plate.setContext(context);
		try
		{
			// This lock is released by Config.UnlockScreen at the end of DailyPropReply.readData.
			Config.lockScreen();
			GameManage.net.addReply(new DailyPropReply());
			GameManage.net.sendData((byte) 0x62, (byte) 0x00);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		// A press counts only inside the plate, while a release is always forwarded so buttons can
		// reset their pushed flag.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		plate.pointerReleased(x, y);
	}

	private class Context extends JObject
	{
		public GiftBox[] boxs;
		public Context()
		{
			initialization(x, y, 960, 504, anchor);
		}

		public void init(int nowDay, byte[] state, Vector[] vec)
		{
			// Day labels are 1-based (i + 1), while nowDay and the state indexes are 0-based: with
			// nowDay 2 the third box, "第 3 天", gets the 今日签到 title.
			boxs = new GiftBox[vec.length];
			for (int i = 0; i < vec.length; i++)
			{
				boxs[i] = new GiftBox(i + 1);
				boxs[i].setState(getState(state[i], i, nowDay));
				boxs[i].setProps(vec[i]);
				if (nowDay == i)
				{
					boxs[i].isToday();
				}
			}
		}

		public void paint(Graphics g)
		{
			if (boxs != null)
			{
				for (int i = 0; i < boxs.length; i++)
				{
					// Lays the boxes out 10 per row, in 96 px columns and 168 px rows: i = 11 goes
					// to left + 96, top + 168. The 960x504 area holds 10 columns by 3 rows.
					boxs[i].position(getLeft() + (i % 10) * 96, getTop() + (i / 10) * 168, Graphics.LEFT | Graphics.TOP);
					boxs[i].paint(g);
				}
			}
		}

		public void pointerPressed(int x, int y)
		{
			if (boxs == null)
				return;
			for (int i = 0; i < boxs.length; i++)
			{
				if (boxs[i].collideWish(x, y))
					boxs[i].pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y)
		{
			if (boxs == null)
				return;
			for (int i = 0; i < boxs.length; i++)
			{
				boxs[i].pointerReleased(x, y);
			}
		}

		/**
		 * 获取每一天的状态
		 * @param state
		 *            1=已签到 0=未签到
		 * @param index
		 *            获取的天
		 * @param nowDay
		 *            当日
		 * @return 0=已签到 1=补签 2=签到 3=其他
		 */
		private byte getState(byte state, int index, int nowDay)
		{
			// Example with nowDay 3: an unsigned day at index 1 gives 1 (repair), index 3 gives 2
			// (sign in), index 5 gives 3. Any state byte other than 0 or 1 also gives 3.
			if (state == 1)
			{
				return 0; // 已签到
			}
			if (state == 0)
			{
				if (nowDay > index)
				{
					return 1; // 补签状态
				}
				if (nowDay == index)
				{
					return 2; // 签到状态
				}
			}
			return 3;
		}
	}

	private class GiftBox extends Component
	{
		private JObject	state;
		private CString	today;								// 今日签到标题
		private int		day;								// 第几天

		private ImageObject	bg, icon;
		private CString		text;
		private Vector		props;

		public GiftBox(int day)
		{
			this.day = day;
			bg = new ImageObject(getImage("prop_block.png", ImageReader.UI));
			icon = new ImageObject(getImage("376.png", ImageReader.ITEM_ICON));
			text = new CString(Config.FONT_16, "第 " + day + " 天");
			text.setInsideColor(0xffffff);
			props = new Vector();
			// Height is the background plus a 40 px strip below it for the state button or label.
			initialization(x, y, bg.getWidth(), bg.getHeight() + 40, anchor);
		}

		public void setState(int state)
		{
			switch (state)
			{
				case 0:
					// A signed day replaces the icon with a grayscale copy and shows a word image
					// in place of a button.
					Image image = Image.createGrayscaleImage(icon.getImage());
					icon = new ImageObject(image);
					this.state = new ImageObject(getImage("word_signin_already.png", ImageReader.WORD));
					break;
				case 1:
					// Both button kinds are drawn at 70% scale.
					this.state = new SignInRepairBtn(day);
					((SmallGlassButton) this.state).setScale(0.7f, 0.7f);
					break;
				// Only state 2 gets a sign-in button; the "other" state 3 shows no button.
				case 2:
					this.state = new SignInBtn(day);
					((SmallGlassButton) this.state).setScale(0.7f, 0.7f);
					break;
				default:
					this.state = null;
					break;
			}
		}

		public void isToday()
		{
			today = new CString(Config.FONT_14BLODIT, "今日签到");
			today.setInsideColor(0xffff00);
		}

		public void setProps(Vector props)
		{
			this.props = props;
		}

		public void paint(Graphics g)
		{

			// While pressed, the background is drawn 1 px right and down as press feedback.
			if (bg.ispush())
				bg.position(getMiddleX() + 1, getTop() + 1, Graphics.HCENTER | Graphics.TOP);
			else
				bg.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			bg.paint(g);
			icon.position(bg.getMiddleX(), bg.getMiddleY() - 8, Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
			text.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.BOTTOM | Graphics.HCENTER);
			text.paint(g);
			if (state != null)
			{
				// The state object is centred 20 px above the box bottom, in the middle of the 40
				// px strip.
				state.position(getMiddleX(), getBottom() - 20, Graphics.HCENTER | Graphics.VCENTER);
				state.paint(g);
			}
			if (today != null)
			{
				today.position(bg.getMiddleX(), bg.getTop() + 12, Graphics.TOP | Graphics.HCENTER);
				today.paint(g);
			}
		}

		public void pointerPressed(int x, int y)
		{
			// The background takes precedence, so a press inside it never reaches the button. Only
			// a JButton state reacts at all, which excludes the plain image shown for signed days.
			if (bg.collideWish(x, y))
				bg.push(true);
			else if (state != null && state instanceof JButton)
			{
				JButton button = (JButton) state;
				if (button.collideWish(x, y))
					button.push(true);
			}
		}

		public void pointerReleased(int x, int y)
		{
			// The reward list opens only when the press began on the background and the release is
			// also on it; a button likewise fires only on press-and-release inside it, and both
			// pushed flags are cleared afterwards.
			if (bg.ispush() && bg.collideWish(x, y))
			{
				GameManage.loadModule(new RewardListScreen("第" + day + "天签到奖励一览", props));
			}
			else if (state != null && state instanceof JButton)
			{
				JButton btn = (JButton) state;
				if (btn.ispush() && btn.collideWish(x, y))
					btn.action();
				btn.push(false);
			}
			bg.push(false);
		}
	}

	private class DailyPropReply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(0x62);
		}

		public void readData(ByteArrayInputStream bais)
		{
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try
			{
				// The first byte of the reply is read and discarded before the price.
				gdis.readByte();

				sign_in_repair_price = gdis.readByte();

				byte nowDay = gdis.readByte();

				// Each day is a state byte, an item count byte, then per item: UTF name, type
				// byte, id byte, short amount, enchant byte and binding byte.
				int length = gdis.readInt();
				byte[] states = new byte[length];
				Vector[] vec = new Vector[length];
				for (int i = 0; i < length; i++)
				{
					states[i] = gdis.readByte();
					vec[i] = new Vector();
					byte num = gdis.readByte();
					for (int j = 0; j < num; j++)
					{
						String name = gdis.readUTF();
						byte pid = gdis.readByte();
						// The id byte is read unsigned, so 0xC8 becomes 200 and not -56.
						int id = gdis.readByte() & 0xff;
						short amounts = gdis.readShort();
						byte enchant = gdis.readByte();
						byte bing = gdis.readByte();

						// Takes the base prop by type and id, then overwrites its name, amount,
						// level and binding with the reply's values.
						Prop prop = PropBaseInfo.getInstance().getProp(pid, id);
						prop.setName(name);
						prop.setAmounts(amounts);
						prop.setLevel(enchant);
						prop.setBinging(bing);
						vec[i].add(prop);
					}
				}
				// Boxes are built only after the whole payload is parsed; an exception part-way
				// leaves boxs null.
				context.init(nowDay, states, vec);
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs after both success and a caught exception, ending the lock taken in the
			// constructor.
			Config.UnlockScreen();
		}
	}

	private class SignInRepairBtn extends SmallGlassButton
	{
		private int	day;

		public SignInRepairBtn(int day)
		{
			super(ImageReader.getImage("frame_button1.png", ImageReader.UI), ImageReader.getImage("frame_button1_light.png", ImageReader.UI));
			this.day = day;
		}

		public Image getWordImage()
		{
			return getImage("word_signinrepair.png", ImageReader.WORD);
		}

		public void action()
		{
			// Repair first asks for confirmation; the request is sent only from confirm.
			GameManage.loadModule(new RequestPriceScreen());
		}

		private class RequestPriceScreen extends RequestScreen
		{
			public RequestPriceScreen()
			{
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			protected String getContext()
			{
				// With a price of 10 this yields 补签需¤6666cc10宝石¤ffffff，确定补签吗？, with '¤' plus a hex
				// value before the price and before the text after it.
				return new StringBuffer().append("补签需").append('¤').append("6666cc").append(SVIPDailyPropScreen.this.sign_in_repair_price + "宝石").append('¤').append("ffffff")
						.append("，确定补签吗？").toString();
			}

			protected void confirm()
			{
				try
				{
					Config.lockScreen();
					GameManage.net.addReply(new SignInRepairReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(2); // 事件
					// The server takes a zero-based day: the box labelled "第 3 天" sends 2.
					gdos.writeByte(SignInRepairBtn.this.day - 1); // 天

					ss.send((byte) 0x62);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The prompt closes at once; the screen stays locked until SignInRepairReply runs.
				GameManage.remove(this);
			}

			protected void cancel()
			{
				GameManage.remove(this);
			}
		}

		private class SignInRepairReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(0x62);
			}

			public void readData(ByteArrayInputStream bais)
			{
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try
				{
					gdis.readByte();

					byte result = gdis.readByte();
					switch (result)
					{
						case 0:
							// On result 0 only this box flips to signed. Code 2 means already
							// signed, 3 opens NotEnoughGemScreen(1), 4 means no permission, and
							// anything else reports failure.
							SVIPDailyPropScreen.this.context.boxs[SignInRepairBtn.this.day - 1].setState(0); // 已签到
							MessageBox.getInstance().sendMessage("补签成功");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("该日已签到");
							break;
						case 3: // 宝石不足
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 4:
							MessageBox.getInstance().sendMessage("权限不足");
							break;
						default:
							MessageBox.getInstance().sendMessage("补签失败");
							break;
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

	private class SignInBtn extends SmallGlassButton
	{
		private int	day;

		public SignInBtn(int day)
		{
			super(ImageReader.getImage("frame_button1.png", ImageReader.UI), ImageReader.getImage("frame_button1_light.png", ImageReader.UI));
			this.day = day;
		}

		public Image getWordImage()
		{
			return getImage("word_signin.png", ImageReader.WORD);
		}

		/**
		 * Sign-in sends event 1 immediately, with no confirmation, and locks the screen until
		 * SignInReply runs.
		 */
		public void action()
		{
			try
			{
				Config.lockScreen();
				GameManage.net.addReply(new SignInReply());

				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1); // 事件
				gdos.writeByte(day - 1); // 天

				ss.send((byte) 0x62);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class SignInReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(0x62);
			}

			public void readData(ByteArrayInputStream bais)
			{
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try
				{
					gdis.readByte();

					byte result = gdis.readByte();
					switch (result)
					{
						case 0:
							// On result 0 only this day's box is set to signed; the other boxes
							// are left as they are.
							SVIPDailyPropScreen.this.context.boxs[SignInBtn.this.day - 1].setState(0); // 已签到
							MessageBox.getInstance().sendMessage("签到成功");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("该日已签到");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("权限不足");
							break;
						default:
							MessageBox.getInstance().sendMessage("未满足条件，签到失败");
							break;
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
