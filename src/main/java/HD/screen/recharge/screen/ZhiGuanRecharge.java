/*
 * Shows a recharge shop whose items come from the server and whose purchases are paid through the
 * SDK. Building it creates a RechargeData, which registers a reply handler and sends request 0xc8
 * (byte 200, matching the handler key). When the reply arrives, the handler fills props and calls
 * create, so the label's action loads the items into propList as Cargo tiles; it then sets finish.
 * Tapping a tile opens a PropAmountScreen whose Event sends the chosen code and amount. The pay
 * reply stores a PayInfo, and the next paint hands it to onPay. finish() turns true on the first
 * paint after the data arrives.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.Config;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

public class ZhiGuanRecharge extends JObject implements RechargeConnect {

	/**
	 * Index of the only label option and of the only props vector; the label's type is set to it,
	 * so action reads data.props[ALL].
	 */
	private final byte ALL = 0;


	/**
	 * Second price for each list position. Cargo.add indexes this array with the prop's loc, which
	 * the shop reply sets to the item's order, so only items 0 to 12 get a price row. For example,
	 * an item at loc 2 bought for 300 is paired with 326. Because the two differ, both numbers are
	 * drawn.
	 */
	private final int[] CURRENCY = { 50, 157, 326, 380, 439, 494, 555, 1136,
			1150, 2299, 3488, 5952, 12195 };

	/**
	 * Set from logic() during paint once data.finish is seen; only reset() clears it.
	 */
	private boolean allfinish;

	private Image title;
	private LabelList labelList;
	public PropList propList;

	/**
	 * Hand-off slot: the pay reply writes it, and the next logic() call consumes it and nulls it.
	 */
	private PayInfo payInfo;

	private RechargeData data;

	/**
	 * The label list sits 112 px below the top at the left; the prop list sits to its right. data
	 * is built last because its constructor sends the request, and the reply handler fills
	 * labelList and propList, which must already exist.
	 */
	public ZhiGuanRecharge(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		title = getImage("screen_title_recharge_larger.png", 5);
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);
		propList = new PropList(labelList.getRight(), getTop() + 112, 680, 328,
				20);

		data = new RechargeData();
	}

	private void reset() {
		allfinish = false;
		propList.clear();
	}

	/**
	 * Sets the label's size from the item count. init then selects the last label if none is
	 * chosen and runs its action, which rebuilds propList.
	 */
	private void create(RechargeData data) {
		labelList.updata(data);
		labelList.init();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.paint(g);
		propList.paint(g);
		logic();
	}

	/**
	 * Runs on the paint path, so the payment call happens there and not inside the reply handler.
	 * Nulling payInfo right after onPay makes each successful reply trigger a single call.
	 */
	private void logic() {
		if (!allfinish && data != null && data.finish) {
			allfinish = true;
		}
		if (payInfo != null) {
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}

	/**
	 * A press goes only to the list it hits. Release and drag go to both lists so each can end its
	 * own press or scroll.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
	}

	private class LabelList extends PreciseList {

		private Label selected;

		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] str = { "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, str[ALL], ALL));
		}

		public void updata(RechargeData data) {
			((Label) elementAt(ALL)).setSize(data.size, 0);
		}

		/**
		 * On the first call this selects the last option, which with one option is the ALL label.
		 * action runs on every call, so each call rebuilds propList.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return this.selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label label = (Label) getObject(x, y);
				if (label != null) {
					label.push(true);
				}
			}
		}

		/**
		 * A release within the drag threshold over a pushed label moves the selection: the old
		 * label is unpushed and deselected, the new one is selected, and its action refills
		 * propList. Afterwards every label is unpushed, so no push outlives the release.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (!overDraggedHeight(y)) {
				Label label = (Label) getObject(x, y);
				if (label != null && label.ispush()) {
					if (this.selected != null) {
						this.selected.push(false);
						this.selected.selected(false);
					}
					label.selected(true);
					label.action();
					this.selected = label;
				}
			}
			Vector label = getOptions();
			int len = label.size();
			for (int i = 0; i < len; i++) {
				((Label) label.elementAt(i)).push(false);
			}
		}

		/**
		 * Once a drag passes the threshold, the selected label loses its pushed look.
		 */
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (overDraggedHeight(y) && this.selected != null) {
				this.selected.push(false);
			}
		}

	}

	private class Label extends JLabel {

		private int type;

		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		/**
		 * Replaces propList's contents with one Cargo per Prop in data.props[type], in the order
		 * the server sent them.
		 */
		public void action() {
			propList.removeAllElements();
			Vector props = data.props[type];
			for (int i = 0; i < props.size(); i++) {
				Prop prop = (Prop) props.elementAt(i);
				Cargo cargo = new Cargo();
				cargo.add(prop);
				propList.addOption(cargo);
			}
		}

	}

	/**
	 * A tile stacking a prop block above a price row with an 8 px gap. Its height is the block
	 * height plus 8 plus the price height of 32.
	 */
	private class Cargo extends Component {

		private PropBlock pb = new PropBlock();
		private Price price = new Price();

		public Cargo() {
			initialization(x, y, this.pb.getWidth(), this.pb.getHeight() + 8
					+ this.price.getHeight(), anchor);
		}

		public void push(boolean push) {
			this.pb.push(push);
		}

		public boolean ispush() {
			return this.pb.ispush();
		}

		public Prop getProp() {
			return this.pb.getProp();
		}

		/**
		 * Only a loc inside CURRENCY sets a price. For any other item, number stays null and
		 * Price.paint draws nothing.
		 */
		public void add(Prop p) {
			this.pb.add(p);
			if (p.getLoc() >= 0 && p.getLoc() <= CURRENCY.length - 1) {
				this.price.set(p.getBuyPrice(), CURRENCY[p.getLoc()]);
			}
		}

		@Override
		public void paint(Graphics g) {
			// Positions are recomputed each frame from the tile's current place, because the grid
			// can move it while scrolling.
			this.pb.position(getMiddleX(), getTop(), 17);
			this.pb.paint(g);
			this.price.position(this.pb.getMiddleX(), this.pb.getBottom() + 8,
					17);
			this.price.paint(g);
		}

		@Override
		protected void released() {
			if (this.pb != null) {
				this.pb.clear();
			}
			if (this.price != null) {
				this.price.clear();
			}
		}

		private class Price extends JObject {

			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon = new ImageObject(getImage("nts.png", 8));

			public Price() {
				initialization(x, y, 0, 32, anchor);
			}

			/**
			 * oldnumber is made only when the two prices differ. For example, loc 0 with buy price
			 * 50 meets 50 and leaves it null, so paint draws a single centred number. The width is
			 * then recomputed as icon + 4 + price width.
			 */
			public void set(int price, int oldprice) {
				this.number = new NumberP(String.valueOf(price));
				if (price != oldprice) {
					this.oldnumber = new NumberR(String.valueOf(oldprice));
				}
				this.initialization(x, y, this.icon.getWidth() + 4
						+ this.number.getWidth(), getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (this.number != null) {
					this.icon.position(getLeft(), getMiddleY(), 6);
					this.icon.paint(g);
					// With two numbers, the buy price goes at the bottom right and the other
					// number at the top right. A grey line runs across the top number from 4 px
					// left of it to 4 px right of it, dropping 4 px.
					if (this.oldnumber != null) {
						this.number.position(getRight(), getBottom(), 40);
						this.number.paint(g);
						this.oldnumber.position(getRight(), getTop(), 24);
						this.oldnumber.paint(g);
						g.setColor(0xcccccc);
						g.drawLine(this.oldnumber.getLeft() - 4, this.oldnumber
								.getMiddleY()
								- 2, this.oldnumber.getRight() + 4,
								this.oldnumber.getMiddleY() + 2);
					} else {
						this.number.position(getRight(), getMiddleY(), 10);
						this.number.paint(g);
					}
				}
			}

			protected void released() {
				if (this.number != null) {
					this.number.clear();
				}
			}

		}

	}

	/**
	 * Scrolling grid of Cargo tiles; the scroll indicator is 24 px shorter than the list.
	 */
	public class PropList extends ComponentList {

		private Cargo selected;

		private JSlipC slip;

		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(getHeight() - 24);
		}

		/**
		 * The indicator is drawn only when the list is non-empty, since it reads the first
		 * element's top.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Opens the amount picker centred on this panel, 368 px wide, with currency 2. The Event
		 * carries the prop code so the purchase request knows the item.
		 */
		private void action(Prop p) {
			PropAmountScreen screen = new PropAmountScreen(p,
					ZhiGuanRecharge.this.getMiddleX(),
					ZhiGuanRecharge.this.getMiddleY(), 368, 3);
			screen.setCurrency((byte) 2);
			screen.setEvent(new Event(p.getCode()));
			GameManage.loadModule(screen);
		}

		/**
		 * The tile under the press is remembered here, so that release can check it again.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				this.selected = (Cargo) getObject(x, y);
				if (this.selected != null) {
					this.selected.push(true);
				}
			}
		}

		/**
		 * A purchase opens only when the tile remembered at press is still pushed and the release
		 * lands inside it. The selection is cleared afterwards.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (this.selected != null && this.selected.ispush()
					&& this.selected.collideWish(x, y)) {
				OutMedia.playVoice((byte) 4, 1);
				this.selected.push(false);
				action(this.selected.getProp());
				this.selected = null;
			}
		}

		/**
		 * Dragging past the threshold cancels the pending tile. Any drag restarts the indicator's
		 * timer.
		 */
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (overDraggedHeight(y) && this.selected != null) {
				this.selected.push(false);
				this.selected = null;
			}
			if (isDragged()) {
				slip.startTime();
			}
		}

	}

	/**
	 * Holds one vector of props, the item count in size, and finish, which is set after the reply
	 * is parsed.
	 */
	private class RechargeData {

		public boolean finish;

		public int size;
		public Vector[] props;

		public RechargeData() {
			this.props = new Vector[1];
			for (int i = 0; i < this.props.length; i++) {
				this.props[i] = new Vector();
			}
			// The reply handler is registered before the request is sent, so a fast response still
			// finds it.
			try {
				RechargeShopReply shopReply = new RechargeShopReply();
				GameManage.net.addReply(shopReply);
				GameManage.net.sendData((byte) 0xc8, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RechargeShopReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(200);
			}

			/**
			 * Reads the reply in order: a skipped byte and string, an item count byte, then the
			 * fields of each item, and finally two ints and a short, which are skipped. The level
			 * byte is masked to unsigned, so a raw -56 becomes 200. Each prop's loc is its index,
			 * which later selects its CURRENCY entry.
			 */
			@Override
			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream data = new GameDataInputStream(in);
					data.readByte();
					data.readUTF();
					RechargeData.this.size = data.readByte();
					for (int i = 0; i < RechargeData.this.size; i++) {
						int code = data.readInt();
						String name = data.readUTF();
						byte type = data.readByte();
						byte stack = data.readByte();
						int iconcode = data.readInt();
						byte function = data.readByte();
						byte grade = data.readByte();
						int level = data.readByte() & 0xff;
						int price = data.readInt();
						String explain = data.readUTF();

						Prop prop = new Prop();
						prop.setLoc(i);
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(iconcode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setBuyPrice(price);
						prop.setLevel(level);
						prop.create();
						RechargeData.this.props[0].addElement(prop);
					}
					data.readInt();
					data.readInt();
					data.readShort();

					data.close();
					// create runs before finish is set, so the lists are already filled when
					// logic() sees finish. If parsing throws, finish stays false.
					create(RechargeData.this);
					RechargeData.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed whether or not parsing succeeded, so each instance
				// handles at most one shop reply.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class Event implements PropAmountsConnect {

		private int propCode;

		public Event(int propCode) {
			this.propCode = propCode;
		}

		public void detailed(Prop p) {
		}

		/**
		 * Locks the screen, registers the pay handler, and sends request -8 (byte 248, the
		 * handler's key). The request carries the channel id written as a one-character string,
		 * the prop code, the amount as a byte, and the SDK user id.
		 */
		public void action(int amounts) {
			try {
				Config.lockScreen();
				RechargePayReply payReply = new RechargePayReply();
				GameManage.net.addReply(payReply);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(out);
				data.writeUTF(String.valueOf((char) GameActivity.getSDK()
						.getChannelID()));
				data.writeInt(this.propCode);
				data.writeByte(amounts);
				data.writeUTF(GameActivity.getSDK().getUID());
				byte[] context = out.toByteArray();
				GameManage.net.sendData((byte) -8, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RechargePayReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(248);
			}

			@Override
			public void readData(ByteArrayInputStream in) {
				// The screen is unlocked before parsing, so it is released even if reading throws.
				Config.UnlockScreen();
				try {
					GameDataInputStream data = new GameDataInputStream(in);
					byte state = data.readByte();
					switch (state) {
					// State 0 builds the payment details. The service code is filled in only if
					// the current server name has an entry, then the fields are read in order,
					// ending with a counted list of strings. payInfo is assigned only after
					// everything is read, so a partial read never reaches onPay.
					case 0:
						PayInfo info = new PayInfo();
						ServerData serviceData = (ServerData) Config.serviceData
								.get(Begin.serverName);
						if (serviceData != null) {
							info.serviceCode = serviceData.getServiceCode();
						}
						info.payOrder = data.readUTF();
						info.cargoName = data.readUTF();
						info.price = data.readInt();
						info.amount = data.readByte();
						info.explain = data.readUTF();
						info.type = data.readByte();
						info.id = data.readByte();
						info.icon = data.readInt();

						int len = data.readInt();
						info.info = new String[len];
						for (int i = 0; i < info.info.length; i++) {
							info.info[i] = data.readUTF();
						}
						payInfo = info;
						break;
					// States 1 to 3 and any other value each show a message and leave payInfo
					// untouched.
					case 1:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					data.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

	}

}
