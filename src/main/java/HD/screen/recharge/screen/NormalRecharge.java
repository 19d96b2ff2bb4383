/*
 * Builds a recharge shop screen. On construction it asks the server for the shop catalogue, then
 * sorts the returned items into gold, gem and all lists. These show as a tab column beside a
 * scrolling grid of priced items. Tapping an item opens an amount dialog whose confirm sends a
 * purchase request; a successful purchase reply stores a PayInfo that the next paint hands to the
 * platform SDK. An info button opens a panel that pairs gift packages, read per channel from a
 * local config file, in order with the gem items; inner classes share state through the outer
 * fields data, propList and payInfo.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.recharge.RewardPackage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * finish() reports true only after the catalogue reply has been parsed and a later paint has
 * copied data.finish into allfinish.
 */
public class NormalRecharge extends JObject implements RechargeConnect {

	// 商品列表
	public class PropList extends ComponentList {

		/**
		 * Cargo under the pointer since the last press; it is cleared after a tap fires or when a
		 * drag passes overDraggedHeight, so a scroll never triggers a purchase.
		 */
		private Cargo selected;
		private JSlipC slip;

		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			// Scroll indicator sized 24 pixels shorter than the list.
			slip = new JSlipC(getHeight() - 24);
		}

		/**
		 * 绘制道具列表
		 */
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The indicator is only updated and drawn when there are items, since firstElement()
			// supplies the scroll offset.
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * 道具点击事件
		 */
		private void action(Prop p) {
			// Opens a centred amount picker (anchor 3 = HCENTER|VCENTER) in currency 2 without the
			// detail view; its Event carries the item code so the confirm can build the purchase
			// request.
			PropAmountScreen pas = new PropAmountScreen(p, NormalRecharge.this.getMiddleX(),
					NormalRecharge.this.getMiddleY(), 368, 3);
			pas.setCurrency((byte) 2);
			pas.noDetailed();
			pas.setEvent(new Event(p.getCode()));
			GameManage.loadModule(pas);
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				// Remembers the Cargo under the press and shows it pressed; the release decides
				// whether it counts as a tap.
				selected = (Cargo) getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A tap fires only if the same Cargo is still pressed and the release lands inside it;
			// it then plays voice 4, unpresses the cell and opens the amount dialog.
			if (selected != null && selected.ispush()
					&& selected.collideWish(x, y)) {
				OutMedia.playVoice((byte) 4, 1);
				selected.push(false);
				action(selected.getProp());
				selected = null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag exceeds overDraggedHeight the gesture is a scroll, so the pressed item
			// is dropped.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			if (isDragged()) {
				// Restarts the scroll indicator's timer while the list is being dragged.
				slip.startTime();
			}
		}
	}

	/**
	 * Callback for one item's amount dialog, bound to the item code chosen in PropList.action.
	 */
	private class Event implements PropAmountsConnect {

		private int propCode;

		public Event(int propCode) {
			this.propCode = propCode;
		}

		@Override
		public void detailed(Prop prop) {
			// Finds the position of the item with the same name in the visible grid; if none
			// matches, index stays 0. The position modulo 7 picks the reward entry, so index 9
			// gives entry 2.
			int index = 0;
			for (int i = 0; i < propList.size(); i++) {
				Cargo cg = (Cargo) propList.elementAt(i);
				if (cg.getProp().getName().equals(prop.getName())) {
					index = i;
					break;
				}
			}
			GameManage.loadModule(new DetailedScreen(index % 7));
		}

		public void action(int amounts) {
			try {
				// The screen stays locked until RechargePayReply.readData unlocks it, and the
				// reply handler is registered before the request goes out.
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				// Request body: channel id as a one-character UTF string, item code as int, amount
				// as one byte, then the SDK firm value as a short; command -8 is 248 as an
				// unsigned byte, the reply key.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				dos.writeUTF(String.valueOf((char) GameActivity.getSDK().getChannelID()));
		        dos.writeInt(propCode);
				dos.writeByte(amounts);
				dos.writeShort(GameActivity.getSDK().getFirm());
				byte[] byteData = bos.toByteArray();
				GameManage.net.sendData((byte) -8, byteData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Popup showing the reward text for one entry of the current channel, using the '-1'
		 * paragraph when the channel has none.
		 */
		private class DetailedScreen extends engineModule.Module {

			private ViewClipObject bg;
			private JList list;
			private JSlipC slip;

			public DetailedScreen(int loc) {
				bg = new ViewClipObject(NormalRecharge.this.getImage("rect5.png", 5),
						NormalRecharge.this.x, NormalRecharge.this.y, 296,
						200, NormalRecharge.this.anchor);
				list = new JList(bg.getWidth() - 48, bg.getHeight() - 72);
				// Scroll indicator three quarters of the list height.
				slip = new JSlipC(list.getHeight() * 3 / 4);
				try {
					String pid = GameActivity.getSDK().getChannelID()+"";
					
					TxtConfigReader tcr = new TxtConfigReader(
							GameManage.getLocalResourceAsStream("recharge_reward.dat"));
					String paragraph =tcr.getParagraph(pid);
					// The paragraph key is the channel id when it has a paragraph, otherwise -1;
					// the entry name is the loc number.
					String context = tcr.getValue(
							paragraph == null ? -1 + "" : pid + "", loc + "");
					CString cs = new CString(Config.FONT_18, context,
							list.getWidth(), 2);
					cs.setInsideColor(0xffffff);
					list.addOption(cs);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			public void paint(Graphics g) {
				// Centred on the canvas, whereas RechargeInfo centres on this screen.
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 16, list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// A press outside the background closes the popup at once; inside, it goes to the
				// text list.
				if (!bg.collideWish(x, y)) {
					GameManage.remove(this);
				} else {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			}
		}

		private class RechargePayReply implements NetReply {
			public String getKey() {
				return String.valueOf(248);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unlocks first, so the lock taken in action is released whatever the status byte
				// or parse result.
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					// Status 0 carries an order; 1, 2, 3 and any other value only show a message.
					switch (dis.readByte()) {
					case 0:
						PayInfo payInfo = new PayInfo();
						payInfo.roleName = MapManage.role.getName();
						payInfo.roleLevel = MapManage.role.getLevel();
						// The server code comes from the entry stored under Begin.serverName and
						// stays unset if none exists.
						ServerData sd = (ServerData) Config.serviceData
								.get(Begin.serverName);
						if (sd != null) {
							payInfo.serviceCode = sd.getServiceCode();
						}

						// Fields are read in the server's order; info is a count-prefixed list of
						// strings.
						payInfo.payOrder = dis.readUTF();
						payInfo.cargoName = dis.readUTF();
						payInfo.price = dis.readInt();
						payInfo.amount = dis.readByte();
						payInfo.explain = dis.readUTF();
						payInfo.type = dis.readByte();
						payInfo.id = dis.readByte();
						payInfo.icon = dis.readInt();
						payInfo.info = new String[dis.readInt()];
						for (int n = 0; n < payInfo.info.length; n++) {
							payInfo.info[n] = dis.readUTF();
						}

						// 支付在下一次绘制时由 logic() 发起
						NormalRecharge.this.payInfo = payInfo;

						break;
					case 1:
						MessageBox.getInstance().sendMessage("\u64cd\u4f5c\u5931\u8d25");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("\u5546\u54c1\u7f16\u53f7\u9519\u8bef");
						break;
					case 3:
						MessageBox.getInstance()
								.sendMessage("\u5145\u503c\u529f\u80fd\u6682\u672a\u5f00\u653e");
						break;
					default:
						MessageBox.getInstance().sendMessage("\u672a\u77e5\u9519\u8bef");
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so the handler is dropped even if parsing throws.
				GameManage.net.removeReply(getKey());
			}
		};
	};

	/**
	 * One grid cell: a PropBlock with a Price row 8 pixels below it.
	 */
	private class Cargo extends Component {

		private PropBlock pb;
		private Price price;

		public Cargo() {
			pb = new PropBlock();
			this.price = new Price();
			// Height is the block, an 8 pixel gap and the price row, which Price's constructor
			// makes 32 high.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8
					+ price.getHeight(), anchor);
		}

		public void push(boolean push) {
			pb.push(push);
		}

		public boolean ispush() {
			return pb.ispush();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		public void add(Prop prop) {
			pb.add(prop);
			// Type 34 is priced against GEM_CURRENCY and type 35 against GOLD_CURRENCY, both
			// indexed by loc; a loc past the table has no reference price, so the buy price alone
			// is shown. Other types leave price unset, and paint then draws nothing for it.
			if (prop.getType() == 34) {
				price.set(prop.getBuyPrice(), prop.getLoc() < GEM_CURRENCY.length ? GEM_CURRENCY[prop.getLoc()] : prop.getBuyPrice());
			} else if (prop.getType() == 35) {
				price.set(prop.getBuyPrice(), prop.getLoc() < GOLD_CURRENCY.length ? GOLD_CURRENCY[prop.getLoc()] : prop.getBuyPrice());
			}
		}

		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
			price.paint(g);
		}

		/**
		 * Releases the block and price when the cell is cleared.
		 */
		protected void released() {
			if (pb != null) {
				pb.clear();
			}
			if (price != null) {
				price.clear();
			}
		}

		/**
		 * Shows a price held in hundredths next to an icon, with a struck-through reference price
		 * above it when the two differ.
		 */
		private class Price extends JObject {

			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon;

			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				// Starts with zero width; set() widens it once the number exists.
				initialization(x, y, 0, 32, anchor);
			}

			public void set(int price, int oldprice) {
				// Formats hundredths as units and two decimals: 1250 gives 12.50 and 5 gives 0.05,
				// a zero being added when the remainder is below 10.
				int cap = price % 100;
				number = new NumberP(price / 100 + "." + (cap > 9 ? cap + "" : "0" + cap));
				// oldnumber is only built when the prices differ; a buy price of 500 against a
				// reference of 500 shows a single figure.
				if (price != oldprice) {
					int oldcap = oldprice % 100;
					oldnumber = new NumberR(oldprice / 100 + "."
							+ (oldcap > 9 ? oldcap + "" : "0" + oldcap));
				}
				// Width covers the icon, a 4 pixel gap and the current number; oldnumber is not
				// counted.
				initialization(x, y, icon.getWidth() + 4 + number.getWidth(),
						getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// Nothing draws until set() runs, which is the case for item types other than 34
				// and 35.
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);
					if (oldnumber != null) {
						// With a reference price, the current price is anchored right-bottom (40)
						// and the old one right-top (24); a grey line slanting 4 pixels past each
						// end strikes the old one out.
						number.position(getRight(), getBottom(), 40);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), 24);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						g.drawLine(oldnumber.getLeft() - 4,
								oldnumber.getMiddleY() - 2,
								oldnumber.getRight() + 4,
								oldnumber.getMiddleY() + 2);
					} else {
						// Alone, the price is right-aligned and vertically centred (anchor 10).
						number.position(getRight(), getMiddleY(), 10);
						number.paint(g);
					}
				}
			}

			protected void released() {
				if (number != null) {
					number.clear();
				}
			}
		}
	}

	/**
	 * Tab that refills propList from data.props at its type index.
	 */
	private class Label extends JLabel {

		private int type;

		public Label(Font f, String context, int type) {
			super(f, context);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void action() {
			// Empties the grid and builds a new Cargo for each item of this tab's type, in server
			// order.
			propList.removeAllElements();
			Vector vector = data.props[type];
			for (int i = 0; i < vector.size(); i++) {
				Prop prop = (Prop) vector.elementAt(i);
				Cargo c = new Cargo();
				c.add(prop);
				propList.addOption(c);
			}
		}
	}

	/**
	 * Tab column with gold, gem and all tabs in that order, so element indexes 0, 1, 2 match GOLD,
	 * GEM and ALL.
	 */
	private class LabelList extends PreciseList {

		private Label selected;

		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] names = { "\u91d1\u5e01", "\u5b9d\u77f3", "\u5168\u90e8" };
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(f, names[0], GOLD));
			super.addOption(new Label(f, names[1], GEM));
			super.addOption(new Label(f, names[2], ALL));
		}

		/**
		 * Passes each tab its item count; the all tab uses the catalogue size read from the reply.
		 */
		public void updata(RechargeData data) {
			((Label) elementAt(0)).setSize(data.props[GOLD].size(), 0);
			((Label) elementAt(1)).setSize(data.props[GEM].size(), 0);
			((Label) elementAt(2)).setSize(data.size, 0);
		}

		public void init() {
			// The first call selects the last tab, ALL; later calls only reload the current tab.
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {

				// Shows the pressed tab as pushed; the selection changes only on release.
				Label l = (Label) getObject(x, y);
				if (l != null) {
					l.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release that does not end a scroll selects the pushed tab under the pointer,
			// deselects the previous one and reloads the grid.
			if (!overDraggedHeight(y)) {
				Label l = (Label) getObject(x, y);
				if (l != null && l.ispush()) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					l.selected(true);
					this.selected = l;
					l.action();
				}
			}
			// Every tab is unpushed afterwards, so a press that ends elsewhere leaves no tab
			// stuck.
			Vector optionList = getOptions();
			int size = optionList.size();
			for (int i = 0; i < size; i++) {
				Label label = (Label) optionList.elementAt(i);
				label.push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}
	}

	/**
	 * Gift package panel: one RewardPackage per gem item, built from the channel's paragraph in
	 * recharge_reward.dat.
	 */
	private class RechargeInfo extends engineModule.Module {

		private boolean push;
		private ImageObject bg;
		private JList list;
		private JSlipC slip;
		private CString tip;

		public RechargeInfo() {
			// The background is a 480 by 320 frame drawn from rect5.png.
			Image img = new ViewFrame(NormalRecharge.this.getImage("rect5.png", 5), 480, 320)
					.getImage();
			bg = new ImageObject(img);
			list = new JList(bg.getWidth() - 48, bg.getHeight() - 88);
			list.setDelay(4);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			tip = new CString(
					Config.FONT_18,
					"\u6ce8\u610f\uff1a\u793c\u5305\u5c06\u76f4\u63a5\u53d1\u653e\u81f3\u804a\u5929\u6846\u4e0b\u65b9\u7684\u89d2\u8272\u90ae\u7bb1\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\uff01",
					bg.getWidth() - 48, 2);
			tip.setInsideColor(0xffff00);
			Vector v = new Vector();
			try {
				TxtConfigReader tcr = new TxtConfigReader(
						GameManage.getLocalResourceAsStream("recharge_reward.dat"));
				String paragraph = tcr
						.getParagraph(GameActivity.getSDK().getChannelID() + "");
				// Falls back to the -1 paragraph when the channel has none.
				if (paragraph == null) {
					paragraph = tcr.getParagraph(-1 + "");
				}
				// 末尾补一个字符，保证最后一组道具也被收集
				paragraph = paragraph + " ";
				// In bits, '&' ends a group and items are written {id,loc,amounts}; for
				// '{10,2,5}{11,0,1}&{12,3,2} ' the first group gets items 10 and 11, the second
				// gets item 12.
				String bits = tcr.replaceWrap(paragraph, "&");

				char[] chars = bits.toCharArray();
				int k = 0; // 0 = 尚未遇到 '{' ， 1 = 已进入道具属性

				byte j = 0; // 0 = id 1= loc 2=amounts
				StringBuffer prop = new StringBuffer();
				Vector props = new Vector();
				Prop p;
				String id = "";
				String loc = "";
				String amounts = "";
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] == '{') {
						k = 1;
					} else {
						// A '&' or the last character closes the current group: its items are
						// copied into a new Vector appended to v, so groups keep file order even
						// when empty.
						if (chars[i] == '&' || i == chars.length - 1) {
							Vector st = new Vector();
							for (int n = 0; n < props.size(); n++) {
								st.add((Prop) props.elementAt(n));
							}
							props.removeAllElements();
							v.add(st);
						} else {
							if (k == 1) {
								// Characters between separators gather in prop; each ',' or '}'
								// stores them as the field selected by j.
								if (chars[i] != ',' && chars[i] != '}') {
									prop.append(chars[i]);
								} else {
									switch (j) {
									case 0:
										id = prop.toString();
										break;
									case 1:
										loc = prop.toString();
										break;
									case 2:
										amounts = prop.toString();
										break;
									}
									// A '}' completes an item: it is looked up by id and loc,
									// given the parsed amount and added to the group, then the
									// fields and j reset.
									if (chars[i] == '}') {
										p = PropBaseInfo.getInstance().getProp(
												Integer.parseInt(id),
												Integer.parseInt(loc));
										p.setAmounts(Integer
												.parseInt(amounts));
										props.add(p);
										id = "";
										loc = "";
										amounts = "";
										j = 0;
									} else {
										j++;
									}
									prop = new StringBuffer();
								}
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Group n is paired by position with the n-th gem item, whose name titles the package.
			for (int n = 0; n < NormalRecharge.this.data.props[GEM].size(); n++) {
				list.addOption(new RewardPackage(((Prop) NormalRecharge.this.data.props[GEM]
						.elementAt(n)).getName(), (Vector) v.elementAt(n),
						bg.getWidth() - 48));
			}
		}

		public void paint(Graphics g) {
			bg.position(NormalRecharge.this.getMiddleX(), NormalRecharge.this.getMiddleY(), 3);
			bg.paint(g);
			tip.position(bg.getMiddleX(), bg.getTop() + 20, 17);
			tip.paint(g);
			// The list sits HCENTER|BOTTOM 24 pixels above the frame's bottom, below the tip.
			list.position(bg.getMiddleX(), bg.getBottom() - 24, Graphics.HCENTER | Graphics.BOTTOM);
			list.paint(g);
			if (!list.isEmpty()) {	
				slip.position(list.getRight()+8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list
						.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Presses on the list scroll it; a press outside the frame arms closing.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else if (!bg.collideWish(x, y)) {
				push = true;
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			// Closes only when both the press and the release fall outside the frame.
			if (push && !bg.collideWish(x, y)) {
				push = false;
				GameManage.remove(this);
			}
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
		}
	}

	/**
	 * Catalogue state filled by the shop reply: props holds the gold, gem and all vectors at GOLD,
	 * GEM and ALL, size is the item count, and finish turns true after parsing.
	 */
	private class RechargeData {

		public boolean finish;

		public int size;

		public Vector[] props;

		public RechargeData() {
			props = new Vector[3];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			try {
				// Registers the handler, then sends command -56 with a zero byte; the reply key
				// 200 is -56 as an unsigned byte.
				GameManage.net.addReply(new RechargeShopReply());
				GameManage.net.sendData((byte) -56,(byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RechargeShopReply implements NetReply {

			public String getKey() {
				return String.valueOf(200);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					// The leading byte and the shop name are read and discarded.
					dis.readByte();

					dis.readUTF(); // 商店名称

					// The item count is a signed byte.
					size = dis.readByte();

					int goldLoc = 0;
					int moneyLoc = 0;
					for (int i = 0; i < size; i++) {
						int code = dis.readInt();
						String name = dis.readUTF();
						byte type = dis.readByte(); // 道具类型
						byte stack = dis.readByte(); // 道具是否可以堆集
						int iconCode = dis.readInt(); // 道具图标
						byte function = dis.readByte();
						byte grade = dis.readByte(); // 道具评价
						int level = dis.readByte() & 0xff; // 道具等级
						int buyPrice = dis.readInt(); // 购买的价格
						String explain = dis.readUTF();
						Prop prop = new Prop();
						// Each type keeps its own running loc counter, so loc is the item's
						// position within its own list. Cargo.add later uses loc to index
						// GEM_CURRENCY or GOLD_CURRENCY, which have 7 entries; from the eighth
						// item of one type on, it shows the buy price alone. Other types get no
						// loc and appear only in ALL.
						switch (type) {
						case 34: // 宝石类型
							prop.setLoc(moneyLoc);
							props[GEM].addElement(prop);
							moneyLoc++;
							break;
						case 35: // 金币类型
							prop.setLoc(goldLoc);
							props[GOLD].addElement(prop);
							goldLoc++;
							break;
						}
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setBuyPrice(buyPrice);
						prop.setLevel(level);
						prop.create();
						// Every item, whatever its type, also goes into ALL.
						props[ALL].addElement(prop);
					}
					// Two ints and a short follow the list and are discarded.
					dis.readInt();
					dis.readInt();
					dis.readShort();
					dis.close();
					// create fills the tabs and selects one before finish is set, so if it throws,
					// finish stays false.
					create(RechargeData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed outside the try so a failed parse still drops the handler.
				GameManage.net.removeReply(getKey());
			}
		};
	}

	private boolean allfinish;
	/**
	 * Index into RechargeData.props and the tab order.
	 */
	private final byte GOLD = 0;
	private final byte GEM = 1;
	private final byte ALL = 2;
	/**
	 * Set by RechargePayReply and consumed once by logic().
	 */
	private PayInfo payInfo;
	/**
	 * Reference prices in hundredths, indexed by a gem item's loc; there are seven entries, so loc
	 * 7 and above fall back to the buy price.
	 */
	private int[] GEM_CURRENCY = {500,
									1000,
									2000,
									5000,
									12500,
									50000,
									100000};
	/**
	 * Same scheme for gold items, also seven entries.
	 */
	private int[] GOLD_CURRENCY = {500,
									1000,
									2000,
									5000,
									12500,
									50000,
									100000};
	
	private Image title;

	private LabelList labelList;
	public PropList propList;
	private ButtonArea btnArea;
	private RechargeData data;

	public NormalRecharge(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.title = getImage("screen_title_recharge_larger.png", 5);
		// The 260-wide tabs sit at the left and the 680-wide grid starts at their right edge, both
		// 112 pixels below the top (anchor 20 = LEFT|TOP).
		this.labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);
		this.propList = new PropList(labelList.getRight(), getTop() + 112, 680,
				328, 20);
		btnArea = new ButtonArea();
		btnArea.addButton(new InfoBtn());
		// Creating data sends the catalogue request; the grid stays empty until its reply arrives.
		data = new RechargeData();
	}

	private void reset() {
		allfinish = false;
		propList.clear();
	}

	private void create(RechargeData data) {
		labelList.updata(data);
		labelList.init();
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.paint(g);
		propList.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		// logic runs on every paint, which is where pending payments start.
		logic();
	}

	private void logic() {
		// allfinish latches: once data.finish is seen true it is not read again.
		if (!allfinish && data != null) {
			allfinish = data.finish;
		}
		if (payInfo != null) {
			// Hands the stored order to the SDK and clears it, so each successful reply starts one
			// payment.
			GameActivity.getSDK()
					.onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}

	public void pointerPressed(int x, int y) {
		// A press goes only to the first child hit, checking tabs, then grid, then button.
		if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		// Release and drag go to all children, so a gesture that leaves its start area still
		// resets its state.
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
	}

	/**
	 * Button that plays voice 4 and opens the gift package panel.
	 */
	private class InfoBtn extends BlackButton {

		public InfoBtn() {
			setContext("\u5145\u503c\u793c\u5305");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new RechargeInfo());
		}
	}
}
