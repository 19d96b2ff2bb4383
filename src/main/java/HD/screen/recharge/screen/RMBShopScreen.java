/*
 * Runs a real-money shop screen: building it sends a catalogue request (command 0x53), and the
 * matching reply fills a Mall, sorts its items by location and shows them as priced blocks in a
 * paged grid beside a category label list. Tapping a block opens an amount screen whose Event
 * sends a buy request (command -0x08). The buy reply stores a PayInfo, and logic(), run from
 * paint, hands that order to the SDK's onPay on the next frame. The shared state is mall, payInfo,
 * allfinish and propList, and create() can only run once the catalogue reply has arrived.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RMBShopItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

public class RMBShopScreen extends JObject implements Screen {
	/**
	 * Latches true once the current Mall has finished parsing; finish() reports it and refresh()
	 * clears it.
	 */
	private boolean allfinish;
	/**
	 * Pending pay order, written by the buy reply handler and consumed (then nulled) by logic() on
	 * the next paint, so onPay fires once per order.
	 */
	private PayInfo payInfo;
	/** 货物总类 */
	private final byte ALL = 0;
	
	private ScreenEventConnect screenEvent;
	
	private Image title;
	
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	
	private Mall mall;
	
	/**
	 * Creating the Mall sends the catalogue request at once, so the list stays empty until the
	 * reply arrives after this constructor returns.
	 */
	public RMBShopScreen(ScreenEventConnect screenEvent, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.screenEvent = screenEvent;
		this.title = getImage("screen_title_secret_larger.png", 5);
		this.labelList = new LabelList(getLeft(), getTop()+112, 260, 272, Graphics.LEFT|Graphics.TOP);
		this.propList = new PropBox(labelList.getRight(), getTop()+112, Graphics.LEFT|Graphics.TOP);
		this.nextPage = new NextPage(propList);
		
		this.mall = new Mall();
	}
	/** 创建商城 */
	private void create(Mall mall) {
		for (int i = 0; i < mall.props.length; i++) {
			mall.props[i] = sort(mall.props[i]);
		}
		labelList.updata(mall);
		labelList.init();
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER|Graphics.HCENTER);
		
		labelList.paint(g);
		propList.paint(g);
		
		// Repositioned every frame so the pager stays centred under the label list.
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
		nextPage.paint(g);
		
		// 逻辑
		logic();
	}
	/** 逻辑 */
	private void logic() {
		if (allfinish == false) {
			if (mall != null && mall.finish) {
				allfinish = true;
			}
		}
		// The payment hand-off runs here on the paint path rather than inside the network reply;
		// clearing the field stops the same order being paid twice.
		if (payInfo != null) {
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component hit gets the press, with the pager taking priority over the
		// lists.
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
		// Every component gets the release, even when it lands elsewhere, so each can clear its
		// own pressed state.
		nextPage.pointerReleased(x, y);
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
	
	/** 刷新列表 */
	private void refresh() {
		propList.removeAllElements();
		screenEvent.reload();
		allfinish = false;
		mall = new Mall();
	}
	
	/** 按道具位置排序(二分插入) */
	private Vector sort(Vector vec) {
		Vector sorted = new Vector();
		if (!vec.isEmpty()) {
			sorted.addElement(vec.firstElement());
		}
		for (int i = 1; i < vec.size(); i++) {
			Prop prop = ((Cargo) vec.elementAt(i)).prop;
			int high = sorted.size() - 1;
			int low = 0;
			boolean before = false;
			int mid = 0;
			while (low <= high) {
				mid = (low + high) >> 1;
				Prop midProp = ((Cargo) sorted.elementAt(mid)).prop;
				if (prop.getLoc() < midProp.getLoc()) {
					high = mid - 1;
					before = true;
				} else {
					low = mid + 1;
					before = false;
				}
			}
			// before holds the result of the last comparison only: if the search last moved left
			// the item goes at mid, otherwise just after it.
			if (before) {
				sorted.insertElementAt(vec.elementAt(i), mid);
			} else {
				sorted.insertElementAt(vec.elementAt(i), mid + 1);
			}
		}
		return sorted;
	}
	
	/** 道具列表 */
	public class PropBox extends PropBoxShell {
		
		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}
		
		@Override
		protected void action(PropShellConnect p) {
			Prop prop = p.getProp();
			PropAmountScreen screen = new PropAmountScreen(prop, RMBShopScreen.this.getMiddleX(), RMBShopScreen.this.getMiddleY(), 368, Graphics.HCENTER|Graphics.VCENTER);
			screen.setCargoAmount(prop.getAmounts());
			screen.setCurrency((byte) 2);
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
		
		@Override
		protected int getPagePropLimit() {
			// Fourteen blocks per page.
			return 2*7;
		}
	}
	/** 下一页 */
	private class NextPage extends NextPageShell {
		/**
		 * With no box, the pager shows page 0 of 1 and ignores paging.
		 */
		private PropBoxShell pbs;
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}
		
		@Override
		protected void pageUp() {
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
	
	/** 货物 */
	private class Cargo {
		public Prop prop;
		public int price;
		public long lasttime;
	}
	/** 商城 */
	private class Mall {
		public boolean finish;
		public int size;
		public Vector[] props;
		public Mall() {
			props = new Vector[1];
			for (int i = 0; i < props.length; i++){
				props[i] = new Vector();
			}
			sendOrder();
		}
		/** 发送指令 */
		private void sendOrder() {
			try {
				// The reply handler is registered before sending so that a fast response is not
				// missed.
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData((byte) 0x53, (byte) 0x00);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		private class ShopReply implements NetReply {
			@Override
			public String getKey() {
				// The key is the decimal string of the command byte 0x53.
				return String.valueOf(0x53);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first, so it handles exactly one reply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only status 0 carries items; any other status reads nothing but still runs
					// create() and sets finish, leaving an empty shop.
					byte status = gdis.readByte();
					switch (status) 
					{
					case 0:
					{
						Hashtable container = new Hashtable();
						// The count is a signed byte, so a value above 127 reads as negative and
						// the loop reads no items.
						size = gdis.readByte();
						for (int i = 0; i < size; i++) {
							int propcode = gdis.readInt();
							String propname = gdis.readUTF();
							byte proptype = gdis.readByte();
							
							// Masked to 0–255 so ids above 127 don't turn negative.
							int propid = gdis.readByte()&0xff;
							byte amount = gdis.readByte();
							int iconcode = gdis.readInt();
							
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							int propLevel = gdis.readByte()&0xff;
							
							int oldprice = gdis.readInt();
							String explain = gdis.readUTF();
							Cargo cargo = new Cargo();
							cargo.price = oldprice;
							
							// Only type 7 reads extra equipment fields from the stream, in this
							// exact order; every other type builds a plain Prop, and any change
							// here shifts every field read after it.
							switch (proptype) 
							{
							case 1:
							case 2:
								cargo.prop = new Prop();
								break;
							case 3:
								cargo.prop = new Prop();
								break;
							case 7:
							{
								Equipment equipment = new Equipment();
								cargo.prop = equipment;
								equipment.setEquiplevel(gdis.readByte());
								equipment.setSlot(gdis.readByte());
								equipment.setAtk(gdis.readShort());
								equipment.setMag(gdis.readShort());
								equipment.setDef(gdis.readShort());
								equipment.setInv(gdis.readShort());
								equipment.setCri(gdis.readShort());
								equipment.setHit(gdis.readShort());
								equipment.setAvo(gdis.readShort());
								equipment.setRat(gdis.readShort());
								equipment.setStr(gdis.readShort());
								equipment.setCon(gdis.readShort());
								equipment.setSpi(gdis.readShort());
								equipment.setWis(gdis.readShort());
								equipment.setAgi(gdis.readShort());
								equipment.setLuk(gdis.readShort());
								equipment.setCate(gdis.readByte());
							} break;
							case 9:
								cargo.prop = new Prop();
								break;
							case 33:
								cargo.prop = new Prop();
								break;
							default:
								cargo.prop = new Prop();
								break;
							}
							if (cargo.prop != null) {
								cargo.prop.setCode(propcode);
								cargo.prop.setId(propid);
								cargo.prop.setName(propname);
								cargo.prop.setType(proptype);
								cargo.prop.setAmounts(amount);
								cargo.prop.setStack(1);
								cargo.prop.setIconCode(iconcode);
								cargo.prop.setFunction(function);
								cargo.prop.setGrade(grade);
								cargo.prop.setLevel(propLevel);
								cargo.prop.setBuyPrice(oldprice);
								cargo.prop.setExplain(explain);
								cargo.price = cargo.prop.getBuyPrice();
								
								cargo.prop.create();
								props[ALL].addElement(cargo);
								container.put(String.valueOf(propcode), cargo);
							}
							// The remaining-time field follows every item whatever its type, so it
							// must be read even for items that were not stored.
							cargo.lasttime = gdis.readLong();
						}
					} break;
					default:
						break;
					}
					gdis.close();
					// The stream is closed and the shop built before finish is set; an exception
					// earlier skips both, so finish() stays false.
					create(Mall.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	/** 商品方块 */
	private class MallPropBlock extends Component implements PropShellConnect {
		private Cargo cargo;
		private PropBlock pb = new PropBlock();
		private Price price = new Price();
		/** 显示还剩时间 */
		private CString lasttime;
		private long time;
		
		public MallPropBlock() {
			// The height stacks the block, an 8-pixel gap and the price line.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}
		
		@Override
		public Prop getProp() {
			return pb.getProp();
		}
		
		public void add(Cargo c) {
			this.cargo = c;
			pb.add(c.prop);
			price.set(c.price, c.prop.getBuyPrice());
			// A countdown is only shown for positive times, and time records when this block was
			// filled.
			if (c.lasttime > 0) {
				lasttime = new CString(Config.FONT_12, Tool.getLastTimeDHMinCn(c.lasttime));
				lasttime.setInsideColor(0xffff00);
				time = System.currentTimeMillis();
			}
		}
		
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
			price.paint(g);
			if (lasttime != null) {
				// Remaining time equals sent time minus time elapsed since add(): 60000 sent and
				// 15000 elapsed shows 45000. Once it reaches zero, the text is painted one last
				// time and then dropped.
				long ms = cargo.lasttime-(System.currentTimeMillis()-time);
				lasttime.setString(Tool.getLastTimeDHMinCn(ms));
				lasttime.position(price.getMiddleX(), price.getBottom(), Graphics.HCENTER|Graphics.TOP);
				lasttime.paint(g);
				if (ms <= 0) {
					lasttime = null;
				}
			}
		}
		
		@Override
		public void push(boolean push) {
			pb.push(push);
		}
		
		@Override
		public boolean ispush() {
			return pb.ispush();
		}
		
		@Override
		public void choiceInit() {
			pb.choiceInit();
		}
		
		@Override
		public void choiceClear() {
			pb.choiceClear();
		}
		
		@Override
		public void select(boolean b) {
			pb.select(b);
		}
		
		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}
		
		private class Price extends JObject {
			private ImageObject icon;
			private NumberP number;
			private NumberR oldnumber;
			
			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				initialization(x, y, 0, 32, anchor);
			}
			
			public void set(int price, int oldprice) {
				// Formats hundredths with two decimals: 1205 gives "12.05", 600 gives "6.00", 9
				// gives "0.09".
				int priceDecimal = price%100;
				String priceDecimalString = priceDecimal > 9 ? String.valueOf(priceDecimal) : "0"+priceDecimal;
				number = new NumberP(price/100+"."+priceDecimalString);
				// An old price is only shown, struck through, when it differs from the current
				// price.
				if (price != oldprice) {
					int oldpriceDecimal = oldprice%100;
					String oldpriceDecimalString = oldpriceDecimal > 9 ? String.valueOf(oldpriceDecimal) : "0"+oldpriceDecimal;
					oldnumber = new NumberR(oldprice/100+"."+oldpriceDecimalString);
				}
				// The width counts only the icon, a 4-pixel gap and the current price, not the old
				// one.
				initialization(x, y, icon.getWidth()+4+this.number.getWidth(), getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					icon.paint(g);
					if (oldnumber != null) {
						number.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), Graphics.RIGHT|Graphics.TOP);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						// The strike-through runs 4 pixels past each end and slopes from 2 above
						// to 2 below the middle.
						g.drawLine(oldnumber.getLeft()-4, oldnumber.getMiddleY()-2, oldnumber.getRight()+4, oldnumber.getMiddleY()+2);
					} else {
						number.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
						number.paint(g);
					}
				}
			}
			
		}
	}
	
	/** 标签列表 */
	private class LabelList extends PreciseList {
		private Label selected;	//选中的标签
		
		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] name = {"全部"};
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			// A single label, "全部" (all), bound to category ALL.
			super.addOption(new Label(font, name[0], ALL));
		}
		
		public void updata(Mall mall) {
			Label label = (Label) elementAt(ALL);
			// The label's count comes from the item total in the reply.
			label.setSize(mall.size, 0);
		}
		
		/** 初始化 */
		public void init() {
			// With nothing selected yet, the last label is chosen; here that is the only label.
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		/** 设置标签选中 */
		public void labelSelect(int side) {
			// The index is only used when nothing is selected yet; otherwise the current label's
			// action runs again.
			if (side >= 0 && side <= size()-1) {
				if (selected == null) {
					selected = (Label) elementAt(side);
					selected.selected(true);
				}
				selected.action();
			}
		}
		/** 获取标签坐标 */
		public int getLabelSide() {
			return indexOf(selected);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label object = (Label) getObject(x, y);
				if (object != null) {
					object.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A label is only selected if the release is not past the drag threshold and the label
			// was pushed on press; tapping the label that is already selected does nothing.
			if (!overDraggedHeight(y)) {
				Label object = (Label) getObject(x, y);
				if (object != null && object.ispush()) {
					if (selected != object) {
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						object.selected(true);
						selected = object;
						object.action();
					}
				}
			}
			//关闭所有标签
			Vector opts = getOptions();
			int size = opts.size();
			for (int i = 0; i < size; i++) {
				Label option = (Label) opts.elementAt(i);
				option.push(false);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold cancels the selected label's pushed look.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}		
			}
		}
	}
	/** 标签 */
	private class Label extends JLabel {
		
		private int type;
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}
		
		/**
		 * Rebuilds all blocks from the category each time, so countdowns restart from the time
		 * sent in the reply rather than carrying on.
		 */
		public void action() {
			propList.removeAllElements();
			Vector props = mall.props[type];
			Vector vs = new Vector();
			for (int i = 0; i < props.size(); i++) {
				Cargo cargo = (Cargo) props.elementAt(i);
				MallPropBlock mpb = new MallPropBlock();
				mpb.add(cargo);
				vs.addElement(mpb);
			}
			propList.init(vs);
		}
	}
	/** 充值事件 */
	private class Event implements PropAmountsConnect {
		private Prop prop;
		
		public Event(Prop prop) {
			this.prop = prop;
		}
		
		@Override
		public void detailed(Prop p) {
			// Opens the item info screen for this item's code.
			GameManage.loadModule(new ItemInfoScreenData(new RMBShopItemInfo(p.getCode())));
		}
		
		@Override
		public void action(int amounts) {
			// Packet order: channel id as a one-character string, prop code, the byte 1, and the
			// firm value as a short, sent as command -0x08. The screen is locked until the reply
			// arrives.
			try {
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				gdos.writeInt(prop.getCode());
				gdos.writeByte(1);
				gdos.writeShort(GameActivity.getSDK().getFirm());
				stream.send((byte) -0x08);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		private class BuyReply implements NetReply {
			@Override
			public String getKey() {
				// 0xf8 (248) is the unsigned value of the command byte -0x08.
				return String.valueOf(0xf8);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks first, so the screen is released whatever status comes back.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte status = gdis.readByte();
					switch (status) 
					{
					case 0:
					{
						// On success the order is stored in payInfo rather than paid here; the
						// next paint passes it to the SDK.
						PayInfo info = new PayInfo();
						info.roleName = MapManage.role.getName();
						info.roleLevel = MapManage.role.getLevel();
						ServerData sd = (ServerData) Config.serviceData.get(Begin.serverName);
						// With no server entry for the current name, serviceCode keeps its default
						// value.
						if(sd != null)
							info.serviceCode = sd.getServiceCode();
						info.payOrder = gdis.readUTF();
						info.cargoName = gdis.readUTF();
						info.price = gdis.readInt();
						info.amount = gdis.readByte();
						info.explain = gdis.readUTF();
						info.type = gdis.readByte();
						info.id = gdis.readByte();
						info.icon = gdis.readInt();
						// An int count comes first, followed by that many strings.
						info.info = new String[gdis.readInt()];
						for (int i = 0; i < info.info.length; i++) {
							info.info[i] = gdis.readUTF();
						}
						payInfo = info;
					} break;
					case 1:
					{
						MessageBox.getInstance().sendMessage("操作失败");
					} break;
					case 2:
					{
						MessageBox.getInstance().sendMessage("商品编号错误");
					} break;
					case 3:
					{
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
					} break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself at the end, even after a parse error.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
