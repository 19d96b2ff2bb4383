/*
 * Shows an exchange shop where items listed by the server are browsed by category and exchanged
 * for other held items. The constructor sends the list request through Data, whose reply sorts
 * each entry into per-category vectors and then fills LabelList, whose selected Label rebuilds
 * PropBox with one CargoBlock per entry. Touching a block opens an item info screen whose BuyBtn
 * sends the exchange order, and the reply to that order arrives in the same CargoListReply.
 * PackData reads the bag and feeds three summed amounts to Value, once at start and again after
 * each successful exchange.
 */
package HD.screen.shopcity.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ActiveShopItemInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ExchangeShopScreen extends JObject implements Screen {
	/**
	 * The category constants index both Data.cargos and the option order of LabelList, so
	 * elementAt(WEAPON) and cargos[WEAPON] refer to the same category; ALL must stay the last
	 * index because LabelList.init picks the last option.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	private boolean allfinish;
	/**
	 * Caches price icon images keyed by the decimal string of the icon code, so cargos with the
	 * same price icon share one scaled image.
	 */
	private Hashtable icons = new Hashtable();

	private ScreenEventConnect sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Value value;

	private Data data;

	/**
	 * Fields are built in this order because the replies use them: the Data reply calls create,
	 * which needs labelList, and PackData's event writes into value, so both must exist before
	 * their requests go out.
	 */
	public ExchangeShopScreen(ScreenEventConnect sbs, int x, int y, int w, int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_exchangeshop_larger.png", ImageReader.UI);
		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		value = new Value();
		data = new Data();
		new PackData();
	}

	private void create(Data cargolist) {
		labelList.updata(cargolist);
		labelList.init();
	}

	@Override
	public void paint(Graphics g) {
		// ---title
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		// ---labelList
		labelList.position(getLeft(), getTop() + 112, Graphics.LEFT | Graphics.TOP);
		labelList.paint(g);
		// ---propbox
		propList.position(labelList.getRight() + 8, getTop() + 112, Graphics.LEFT | Graphics.TOP);
		propList.paint(g);
		// ---value
		if (value != null) {
			value.position(getLeft() + 288, getTop() + 96, Graphics.LEFT | Graphics.BOTTOM);
			value.paint(g);
		}
		// ---nextPage
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8,
				Graphics.HCENTER | Graphics.TOP);
		nextPage.paint(g);
		// Runs on every paint, so the finish flag is polled once per frame rather than being set
		// by the network reply.
		logic();
	}

	private void logic() {
		// Latches allfinish once the cargo list has been parsed; after that the check is skipped.
		if (!allfinish && data != null) {
			if (data.finish) {
				allfinish = true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component hit receives the press, tested in the order page buttons,
		// labels, then props.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag go to every component regardless of position, so each can drop its
		// pressed state even when the pointer has left it.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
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

	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			// Without a prop box the pager reports page 0 of 1 and ignores page turns.
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pbs == null) {
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if (pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}
	}

	private class Data {
		/**
		 * Six vectors, one per category constant; each cargo is added to its category vector and
		 * always to the ALL vector as well, so ALL holds every entry.
		 */
		public Vector cargos[] = new Vector[6];
		/**
		 * Set only after the whole list reply has been parsed; logic copies it into allfinish.
		 */
		public boolean finish;
		public int size;

		public Data() {
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector();
			}
			sendOrder();
		}

		/**
		 * The reply handler is registered before the request is sent, so the answer cannot arrive
		 * with no handler waiting.
		 */
		private void sendOrder() {
			try {
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData((byte) -20, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class CargoListReply implements NetReply {
			@Override
			public String getKey() {
				// shop command (-20) as an unsigned byte
				String key = "";
				key += 236;
				return key;
			}

			@Override
			public void readData(ByteArrayInputStream input) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(input);
					byte ordercode = gdis.readByte();
					// Code 0 carries the cargo list, code 1 the result of an exchange sent by
					// BuyBtn; any other code reads nothing more.
					switch (ordercode) {
					case 0:
						// The entry count is an unsigned byte, so a list holds 0 to 255 entries.
						int sizer = gdis.readByte() & 255;
						for (int i = 0; i < sizer; i++) {
							Cargo cargo = new Cargo();
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 255;
							int price = gdis.readInt();
							short amounts = gdis.readShort();
							int icon = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							// skipped field
							gdis.readShort();
							int level = 0xFF & gdis.readByte();
							byte wayType = gdis.readByte();
							String wayFromName = gdis.readUTF();
							byte jgdj = gdis.readByte();

							// The stream layout depends on the type: only type 7 entries carry the
							// block of equipment fields read below, which sit between the common
							// fields and the trailing price icon and amount.
							Prop prop = null;
							if (type == 1
									|| type == 2
									|| type == 33) {
								prop = new Prop();
								cargo.prop = prop;
								cargos[CONSUMABLE].addElement(cargo);
							} else if (type == 7) {
								prop = new Equipment();
								Equipment equipment = (Equipment) prop;
								byte equipLevel = gdis.readByte();
								equipment.setEquiplevel(equipLevel);
								byte slot = gdis.readByte();
								equipment.setSlot(slot);
								short atk = gdis.readShort();
								equipment.setAtk(atk);
								short mag = gdis.readShort();
								equipment.setMag(mag);
								short def = gdis.readShort();
								equipment.setDef(def);
								short inv = gdis.readShort();
								equipment.setInv(inv);
								short cri = gdis.readShort();
								equipment.setCri(cri);
								short hit = gdis.readShort();
								equipment.setHit(hit);
								short avo = gdis.readShort();
								equipment.setAvo(avo);
								short rat = gdis.readShort();
								equipment.setRat(rat);
								short str = gdis.readShort();
								equipment.setStr(str);
								short con = gdis.readShort();
								equipment.setCon(con);
								short spi = gdis.readShort();
								equipment.setSpi(spi);
								short wis = gdis.readShort();
								equipment.setWis(wis);
								short agi = gdis.readShort();
								equipment.setAgi(agi);
								short luk = gdis.readShort();
								equipment.setLuk(luk);
								byte cate = gdis.readByte();
								equipment.setCate(cate);
								short durable = gdis.readShort();
								equipment.setDurable(durable);
								short maxdurable = gdis.readShort();
								equipment.setMaxDurable(maxdurable);
								// The category byte picks weapon for 1 to 9 and armor for 10 to
								// 23; for example a category of 12 lands in ARMAR, and an
								// equipment entry with any other category is added only to ALL.
								switch (equipment.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									cargo.prop = equipment;
									cargos[WEAPON].addElement(cargo);
									break;
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
									cargo.prop = equipment;
									cargos[ARMAR].addElement(cargo);
									break;
								default:
									break;
								}
							} else if (type == 3
									|| type == 9) {
								prop = new Prop();
								cargo.prop = prop;
								cargos[MATERIAL].addElement(cargo);
							} else {
								prop = new Prop();
								cargo.prop = prop;
								cargos[SPECIAL].addElement(cargo);
							}
							// Every branch above assigns prop, so this only guards against an
							// unhandled path.
							if (prop == null) {
								prop = new Prop();
							}
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setValue(price);
							prop.setAmounts(amounts);
							prop.setIconCode(icon);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setLevel(level);
							prop.setCreateWayType(wayType);
							prop.setCreateFrom(wayFromName);
							prop.setBinging(jgdj);
							// These two ints follow all item fields in each entry: the price icon
							// code and the number shown beside it in the cargo block.
							cargo.createPriceIcon(gdis.readInt());
							cargo.amount = gdis.readInt();
							cargo.prop = prop;
							cargos[ALL].addElement(cargo);
						}
						finish = true;
						// Loads the label counts and shows the selected category once all entries
						// are stored.
						create(Data.this);
						break;
					case 1:
						byte errorcode = gdis.readByte();
						switch (errorcode) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("兑换成功！");
							// After a successful exchange the bag is requested again so the totals
							// in Value are refreshed.
							new PackData();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("资源不足无法兑换该物品");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("您的背包满了");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every reply, even a failed parse, releasing the screen lock taken by
				// BuyBtn before it sent the order.
				Config.UnlockScreen();
			}
		}
	}

	private class Cargo {
		public Prop prop = new Prop();
		public Image priceIcon;
		public int amount;

		public Cargo() {}

		/**
		 * Reuses a cached image when the same icon code was seen before; otherwise scales the item
		 * icon to 24 by 24 and stores it in icons.
		 */
		public void createPriceIcon(int icon) {
			Image image;
			String key = String.valueOf(icon);
			if (icons.containsKey(key)) {
				image = (Image) icons.get(key);
			} else {
				image = Image.createImage(ItemData.getIcon(icon), 24, 24);
				icons.put(String.valueOf(icon), image);
			}
			priceIcon = image;
		}
	}

	private class CargoBlock extends JObject implements PropShellConnect {
		private PropBlock pb;
		private ImageObject priceIcon;
		private NumberC amount;

		public CargoBlock(Cargo cargo) {
			pb = new PropBlock();
			pb.add(cargo.prop);
			priceIcon = new ImageObject(cargo.priceIcon);
			amount = new NumberC(String.valueOf(cargo.amount));
			// The block is as tall as the prop block plus the price row plus an 8 pixel gap, so
			// the price row fits under the item.
			initialization(x, y, pb.getWidth(), pb.getHeight() + priceIcon.getHeight() + 8, anchor);
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			// Centres the icon and number as one row under the prop: with an icon 24 wide and a
			// number 20 wide, count is 48, so the icon starts 24 left of the middle and the number
			// ends 24 right of it, leaving 4 pixels between them.
			int count = priceIcon.getWidth() + amount.getWidth() + 4;
			priceIcon.position(pb.getMiddleX() - (count >> 1), getBottom(),
					Graphics.LEFT | Graphics.BOTTOM);
			priceIcon.paint(g);
			amount.position(pb.getMiddleX() + (count >> 1), priceIcon.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			amount.paint(g);
		}

		/**
		 * Selection and push state are all delegated to the inner prop block, so the prop box
		 * treats a CargoBlock like a plain item block.
		 */
		@Override
		public void choiceInit() {
			pb.choiceInit();
		}

		@Override
		public void choiceClear() {
			pb.choiceClear();
		}

		@Override
		public void select(boolean choice) {
			pb.select(choice);
		}

		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}

		@Override
		public Prop getProp() {
			return pb.getProp();
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		@Override
		public void push(boolean push) {
			pb.push(push);
		}
	}

	public class PropBox extends PropBoxShell {
		public PropBox() {
			this(0, 0, Graphics.TOP | Graphics.LEFT);
		}

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		@Override
		protected int getPagePropLimit() {
			// Each page of the prop box shows 14 cargo blocks.
			return 14;
		}

		@Override
		protected void action(PropShellConnect pbs) {
			// Opens the item info screen for the touched block with a single buy button bound to
			// its prop.
			if (pbs.getProp() == null) {
				return;
			}
			JButton[] buttons = new JButton[1];
			buttons[0] = new BuyBtn(pbs.getProp());
			ItemInfoScreenData iisd = new ItemInfoScreenData(
					new ActiveShopItemInfo(pbs.getProp().getCode()), buttons);
			GameManage.loadModule(iisd);
		}
	}

	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int width, int height) {
			super(0, 0, width, height, Graphics.TOP | Graphics.LEFT);
			// Options are added in the same order as the category constants, so option index
			// equals category index.
			String label[] = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, label[0], WEAPON));
			super.addOption(new Label(font, label[1], ARMAR));
			super.addOption(new Label(font, label[2], CONSUMABLE));
			super.addOption(new Label(font, label[3], MATERIAL));
			super.addOption(new Label(font, label[4], SPECIAL));
			super.addOption(new Label(font, label[5], ALL));
		}

		/**
		 * Sets each label's count from the size of its category vector; the ALL label takes
		 * Data.size instead of a vector size.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.cargos[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.cargos[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(data.cargos[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.cargos[MATERIAL].size(), 0);
			((Label) elementAt(SPECIAL)).setSize(data.cargos[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(data.size, 0);
		}

		/**
		 * On the first call selects the last option, ALL; every call then reloads the prop box
		 * with the selected category.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A label is marked as pushed only when the list's isDragged reports true, and a
			// release only acts on a label that was pushed.
			if (isDragged()) {
				Label labelx = (Label) getObject(x, y);
				if (labelx != null) {
					labelx.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release changes the selection only when the drag stayed within the list's drag
			// height, the label under the pointer was pushed, and it differs from the current
			// selection.
			if (!overDraggedHeight(y)) {
				Label labelx = (Label) getObject(x, y);
				if (labelx != null) {
					if (labelx.ispush()) {
						if (selected != labelx) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							labelx.selected(true);
							selected = labelx;
							labelx.action();
						}
					}
				}
			}
			// All push flags are cleared after each release, so a press never carries over to the
			// next touch.
			Vector elments = getOptions();
			int size = elments.size();
			for (int i = 0; i < size; i++) {
				((Label) elments.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once a drag goes past the drag height the selected label's pushed look is dropped,
			// since that release will not select anything.
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}
	}

	private class Label extends JLabel {
		private int type;

		public Label(Font f, String context, int type) {
			super(f, context);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Empties the prop box first so blocks from the previous category go away, then builds new
		 * CargoBlocks for every cargo of this label's category.
		 */
		public void action() {
			propList.removeAllElements();
			Vector cargos = data.cargos[type];
			Vector cargoBlocks = new Vector();
			for (int i = 0; i < cargos.size(); i++) {
				Cargo cargo = (Cargo) cargos.elementAt(i);
				cargoBlocks.addElement(new CargoBlock(cargo));
			}
			propList.init(cargoBlocks);
		}
	}

	private class PackData extends ORDER_PACK {
		/**
		 * Registers itself as the reply handler before sending command 41, then receives the bag
		 * contents in event.
		 */
		public PackData() {
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void event() {
			// Sums amounts of type 25 props among the SPECIAL bag items by id: 106 goes into the
			// first total, 105 into the second and 146 into the third, matching the three pairs
			// Value paints in that order.
			Vector temp4 = getPropOfSide(SPECIAL);
			int one = 0;
			int two = 0;
			int three = 0;
			for (int i = 0; i < temp4.size(); i++) {
				Prop prop = (Prop) temp4.elementAt(i);
				if (prop.getType() == 25) {
					if (prop.getId() == 106) {
						one += prop.getAmounts();
					} else if (prop.getId() == 105) {
						two += prop.getAmounts();
					} else if (prop.getId() == 146) {
						three += prop.getAmounts();
					}
				}
			}
			value.set(one, two, three);
		}
	}

	private class BuyBtn extends ItemInfoButton {
		private Prop p;

		public BuyBtn(Prop p) {
			this.p = p;
		}

		@Override
		public Image getWordImage() {
			return getImage("button_word_buy.png", ImageReader.UI);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				// Locks the screen until the exchange result arrives; CargoListReply unlocks it
				// after reading the reply.
				Config.lockScreen();
				SendStream sendStream = new SendStream();
				GameDataOutputStream gdos = sendStream.getGdos();
				// Order body is sub-command 1 and the prop code, sent on command -20, the same
				// command whose reply code 1 reports the result.
				gdos.writeByte(1);
				gdos.writeInt(p.getCode());
				sendStream.send((byte) -20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class Value extends JObject {
		private NumberC n1;
		private ImageObject icon1;
		private NumberC n2;
		private ImageObject icon2;
		private NumberC n3;
		private ImageObject icon3;

		public Value() {
			// icon1
			Image im1 = Image.createImage(ImageReader.getImage("464.png", ImageReader.ITEM_ICON), 24, 24);
			icon1 = new ImageObject(im1);
			n1 = new NumberC("0");
			// icon2
			Image im2 = Image.createImage(ImageReader.getImage("463.png", ImageReader.ITEM_ICON), 24, 24);
			icon2 = new ImageObject(im2);
			n2 = new NumberC("0");
			// icon3
			Image im3 = Image.createImage(ImageReader.getImage("510.png", ImageReader.ITEM_ICON), 24, 24);
			icon3 = new ImageObject(im3);
			n3 = new NumberC("0");
			// The width is 256 and the pairs start at offsets 0, 128 and 256, so the third pair
			// begins at the right edge; the height is the 24 pixel icon height.
			initialization(x, y, 256, icon1.getHeight(), anchor);
		}

		/**
		 * Numbers start at 0 and only change when PackData's event runs.
		 */
		public void set(int one, int two, int three) {
			n1.setNumber(String.valueOf(one));
			n2.setNumber(String.valueOf(two));
			n3.setNumber(String.valueOf(three));
		}

		@Override
		public void paint(Graphics g) {
			icon1.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			icon1.paint(g);
			n1.position(icon1.getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			n1.paint(g);
			icon2.position(getLeft() + 128, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			icon2.paint(g);
			n2.position(icon2.getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			n2.paint(g);
			icon3.position(getLeft() + 256, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			icon3.paint(g);
			n3.position(icon3.getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			n3.paint(g);
		}
	}
}
