/*
 * Shows a shop screen that asks the server for its goods, sorts them into category lists, and lets
 * the player browse, buy items and reset the stock. Building the screen sends the goods request
 * (opcode -64, sub-code 0) through Data and a prestige request (-35). MysticShopReply parses every
 * -64 reply: it fills the cargos vectors by category, then refreshes the label counts and the
 * product page through create. paint draws either the notice text or the shop, and it calls logic
 * each frame, so finish() turns true once Data.finish is set. Buying and resetting lock the screen
 * before sending, and the end of readData unlocks it.
 */
package HD.screen.shopcity.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MysticShopItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PrestigePrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MysticShopScreen extends JObject implements Screen {
	/**
	 * Latched to true by logic once the data has arrived and never set back to false.
	 */
	private boolean allfinish;
	/**
	 * When non-null, paint shows only this message in place of the shop. It is set when the server
	 * answers the goods request with a notice instead of a list.
	 */
	private CString tip; // 提示
	
	/**
	 * Indices into Data.cargos and the type carried by each Label. LabelList adds its labels in
	 * this same 0..5 order, and ALL collects every parsed item.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	private ScreenEventConnect sbs;
	
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	/**
	 * The player's prestige total, starting at 0 and filled in later by PrestigeStateReply.
	 */
	private PrestigePrice value;
	
	/**
	 * One confirmation dialog reused for every reset. Replies 1 and 2 fill in its price and
	 * remaining count before it is shown.
	 */
	private PriceRequest priceRequest;
	private ButtonArea btnArea;
	
	//--------------------数据集--------------------
	private Data data;
	//--------------------------------------------------
	
	public MysticShopScreen(ScreenEventConnect sbs, int x, int y, int width,
			int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.sbs=sbs;
		
		title = getImage("screen_title_mysticshop_larger.png",ImageReader.UI);
		// The label column is 260 wide; paint places the product grid 8 pixels to its right.
		labelList = new LabelList(260,272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		value = new PrestigePrice(0);
		
		priceRequest = new PriceRequest();
		btnArea = new ButtonArea();
		btnArea.addButton(new ResetBtn());
		
		// Data's constructor registers the reply handler and sends the goods request at once, so
		// the screen starts out waiting on the network.
		data = new Data();
		// 声望数据
		new PrestigeData();
	}

	/**
	 * 创建界面
	 * @param d
	 */
	private void create(Data d) {
		// Runs after each parsed item, so the counts and the visible page are rebuilt once per
		// item. The counts are set first; init then re-runs the selected label's action.
		labelList.updata(d);
		labelList.init();
	}

	@Override
	public void paint(Graphics g) {
		// The title is drawn whether or not a notice is shown.
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		if(tip!=null){
			tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			tip.paint(g);
		}else{
			labelList.position(getLeft(), getTop()+112, Graphics.TOP|Graphics.LEFT);
			labelList.paint(g);
			
			propList.position(labelList.getRight()+8, getTop()+112, Graphics.TOP|Graphics.LEFT);
			propList.paint(g);
			
			if(value!=null){
				value.position(getLeft()+288, getTop()+96, Graphics.LEFT|Graphics.BOTTOM);
				value.paint(g);
			}
			
			nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
			nextPage.paint(g);
			btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
			btnArea.paint(g);
		}
		// Runs after drawing, each frame; it is the only place allfinish changes.
		logic();
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	/**
	 * 逻辑
	 */
	private void logic(){
		if(!allfinish){
			if(data!=null&&data.finish){
				allfinish=true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, checked in the order pager, labels, goods,
		// button. Release and drag go to all of them, so each can clear its own pressed state.
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}
	
	// ---------------刷新一遍数据--------------------
	private void refresh() {
		// refreshList swaps in new vectors and resends the request without registering a handler
		// again. MysticShopReply never calls removeReply, unlike PrestigeStateReply.
		data.refreshList();
		ASSETS.REFRESH();
		// 声望数据
		new PrestigeData();
	}
	
	/**
	 * Connects the pager to the product grid; with no grid it reports page 0 of 1 and ignores
	 * paging.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}

		@Override
		protected void pageUp() {
			if(pbs==null){
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if(pbs==null){
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if(pbs==null){
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if(pbs==null){
				return 1;
			}
			return pbs.getPageLimit();
		}
	}
	
	/**
	 * 商品列表(本场景主要列表)
	 */
	public class PropBox extends PropBoxShell{

		public PropBox() {
			this(0, 0, Graphics.TOP|Graphics.LEFT);
		}
		
		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}
		
		@Override
		protected void action(PropShellConnect p) {
			// Empty cells do nothing. Otherwise the item info screen opens, looked up by item
			// code, with a single Buy button bound to this prop.
			if(p.getProp()!=null){
				JButton[] btns={
						new BuyBtn(p.getProp())
				};
				GameManage.loadModule(new ItemInfoScreenData(new MysticShopItemInfo(p.getProp().getCode()),btns));
			}
		}

		@Override
		protected int getPagePropLimit() {
			// Fourteen items per page.
			return 14;
		}
	}
	
	private class PriceRequest extends RequestScreen{
		private int price;
		private int times;

		public void setPirce(int p) {
			price=p;
		}

		public void setTimes(int t) {
			times=t;
		}

		@Override
		protected String getContext() {
			StringBuffer sb=new StringBuffer();
			// The price appears in colour 6666cc, the same colour BuyRequest.getColor uses for
			// gems, followed by the number of resets left today.
			sb.append("重置需"+"¤6666cc"+(price+"宝石")+"¤ffffff"+"，需要重置吗？")
			.append('$').append("今日还可重置")
			.append("¤ffff00").append(times)
			.append("¤ffffff").append("次！");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// The dialog is removed first. The screen stays locked until a reply comes in and
			// readData unlocks it.
			GameManage.remove(this);
			try {
				Config.lockScreen();
				// Sub-code 3 confirms the reset; MysticShopReply handles the answer in its case 3.
				GameManage.net.sendData((byte)-64, (byte)3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * 声望数据
	 */
	private class PrestigeData{
		
		public PrestigeData(){
			try {
				// The handler is registered before the request is sent, so it is already in place
				// when the answer comes back.
				GameManage.net.addReply(new PrestigeStateReply());
				GameManage.net.sendData((byte)-35);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 声望数据返回
		 */
		private class PrestigeStateReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(221);
			}

			@Override
			public void readData(ByteArrayInputStream in) {
				// Removes itself first, so each PrestigeData handles exactly one reply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis=new GameDataInputStream(in);
					// The four leading bytes are skipped; only the int after them is used as the
					// prestige total.
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					int p=gdis.readInt();
					value.setPrice(p);
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * 数据集
	 */
	private class Data {
		public boolean finish;
		public int size;//道具总数
		/**
		 * Six vectors indexed by the category constants. Every item is also added to ALL, so one
		 * Prop can sit in two vectors.
		 */
		public Vector[] cargos = new Vector[6];
		public MysticShopReply reply;// 接收信息

		public Data() {
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector<Prop>();
			}
			reply = new MysticShopReply();
			sendOrder();
		}
		
		private void sendOrder(){
			try {
				GameManage.net.addReply(reply);
				GameManage.net.sendData((byte)-64,
						(byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 刷新列表
		 */
		public void refreshList(){
			// A fresh array is built rather than clearing the old vectors, and Label.action reads
			// data.cargos when it runs, so each label click sees the latest vectors.
			cargos= new Vector[6];
			for (int i = 0; i < cargos.length; i++) {
				cargos[i] = new Vector<Prop>();
			}
			try {
				GameManage.net.sendData((byte)-64,
						(byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 神秘商店返回
		 */
		private class MysticShopReply implements NetReply {
			/**
			 * The last prop the player confirmed buying, set by BuyRequest.confirm. A purchase
			 * that fails for lack of funds uses it to choose which message to show.
			 */
			private Prop p;
			
			public void setProp(Prop p){
				this.p=p;
			}

			public String getKey() {
				return String.valueOf(192);
			}

			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(
							in);
					// The first byte picks the reply kind: 0 goods list or notice, 1 reset price,
					// 2 resets left, 3 reset result, 4 purchase result.
					byte code = gdis.readByte();
					switch (code) {
					case 0: {
						byte type = gdis.readByte();
						// Type 0 carries the goods list; any other type carries a notice text.
						if (type == 0) {
							// 货物列表
							int size = gdis.readByte() & 0xff;
							for (int i = 0; i < size; i++) {
								int propCode = gdis.readInt();
								String name = gdis.readUTF();
								String explain = gdis.readUTF();
								byte propType = gdis.readByte();
								// Masked to unsigned, so a byte of -1 becomes 255.
								int pic = gdis.readByte()&0xff;
								int value = gdis.readInt();
								short amounts = gdis.readShort();
								int framecode = gdis.readInt();
								byte function = gdis.readByte();
								byte grade = gdis.readByte();
								// Read and thrown away to keep the following fields aligned.
								gdis.readShort();
								int level = gdis.readByte() & 0xff;
								byte createWayType=gdis.readByte();
								String createFrom=gdis.readUTF();
								byte binging=gdis.readByte();
								// ===================
								Prop p = null;
								// The prop type picks the category. Equipment (type 7) has extra
								// stat fields that must be read here, before the currency byte, or
								// every later field is misread.
								switch (propType) {
								case 1:
								case 2:
								case 33:
									// 消耗品
									p = new Prop();
									cargos[CONSUMABLE].addElement(p);
									break;
								case 3:
								case 9:
									// 材料
									p = new Prop();
									cargos[MATERIAL].addElement(p);
									break;
								case 7:
									// 装备
									Equipment e = new Equipment();
									p = e;
									e.setEquiplevel(gdis.readByte());
									e.setSlot(gdis.readByte());
									e.setAtk(gdis.readShort());
									e.setMag(gdis.readShort());
									e.setDef(gdis.readShort());
									e.setInv(gdis.readShort());
									e.setCri(gdis.readShort());
									e.setHit(gdis.readShort());
									e.setAvo(gdis.readShort());
									e.setRat(gdis.readShort());
									e.setStr(gdis.readShort());
									e.setCon(gdis.readShort());
									e.setSpi(gdis.readShort());
									e.setWis(gdis.readShort());
									e.setAgi(gdis.readShort());
									e.setLuk(gdis.readShort());
									e.setCate(gdis.readByte());
									e.setDurable(gdis.readShort());
									e.setMaxDurable(gdis.readShort());
									// Category 1 to 9 counts as weapon and 10 to 23 as armour. Any
									// other value lands in neither, though the item still reaches
									// ALL below.
									switch (e.getCate()) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
										cargos[WEAPON].addElement(e);// 武器道具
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
										cargos[ARMAR].addElement(e);// 防具道具
										break;
									}
									break;
								// Every prop type not listed above counts as special.
								default:
									// 特殊道具
									p = new Prop();
									cargos[SPECIAL].addElement(p);
									break;
								}
								// Currency type: 0 gold, 1 gem, 2 prestige, matching CargoBlock
								// and BuyRequest.
								byte pricetype = gdis.readByte();
								// =========================================
								try {
									int buyPrice = gdis.readInt();
									if(p==null){
										p = new Prop();
									}
									 p.setCode(propCode);
									 p.setName(name);
									 p.setExplain(explain);
									 p.setType(propType);
									 p.setId(pic);
									 p.setValue(value);
									 p.setAmounts(amounts);
									 p.setIconCode(framecode);
									 p.setFunction(function);
									 p.setGrade(grade);
									 p.setBuyPrice(buyPrice);
									 p.setLevel(level);
									 p.setCreateWayType(createWayType);
									 p.setCreateFrom(createFrom);
									 p.setBinging(binging);
									 p.setCurrencyType(pricetype);
								} catch (Exception e) {
									e.printStackTrace();
									// Unlocks here because the return skips the unlock at the end
									// of readData. Items already parsed stay in the lists, and
									// data.finish is not set on this path.
									Config.UnlockScreen();
									return;
								}
								//========================================
								cargos[ALL].addElement(p);
								// Item appended to ALL, then labels and page rebuilt.
								create(Data.this);
								// ==========================
							}
						} else {
							// 提示信息
							String warning = gdis.readUTF();
							// An empty server text is replaced with local defaults for types 1 and
							// 2; any other type keeps the empty text.
							if (warning == null || warning.equals("")) {
								switch (type) {
								case 1: {
									// 等级不足
									warning = "您的等级不足，该功能尚未解锁";
									break;
								}
								case 2: {
									// 功能未开启
									warning = "该功能尚未开启";
									break;
								}
								}
							}
							tip = new CString(Config.FONT_24BLODIT, warning);
							tip.setInsideColor(0xcccccc);
						}
						// Set for both the list and the notice, which lets logic mark the screen
						// finished.
						data.finish = true;
						break;
					}
					case 4:
						// 购买后返回结果
						code = gdis.readByte();
						// Purchase result: 0 success, 3 bag full, 2 not enough currency, 1 item
						// gone.
						switch (code) {
						case 0: {
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("购买成功！");
							// A successful purchase reloads both the goods and the prestige total.
							refresh();
							break;
						}
						case 3:
							// 包裹满了
							MessageBox.getInstance().sendMessage("您的背包满了");
							break;
						case 2:
							// The last confirmed prop's currency decides the response. Types 0 and
							// 1 open NotEnoughGemScreen with that type, 2 shows a prestige
							// message, and any other type shows nothing.
							if(p!=null){
								byte ct=p.getCurrencyType();
								switch (ct) {
								case 0:
									//货币不足
									GameManage.loadModule(new NotEnoughGemScreen(0));
									break;
								case 1:
									//货币不足
									GameManage.loadModule(new NotEnoughGemScreen(1));
									break;
								case 2:
									//声望不足
									MessageBox.getInstance().sendMessage("您的声望不足");
									break;
								}
							}else{
								MessageBox.getInstance().sendMessage("资源不足无法购买该物品");
							}
							break;
						case 1:
							// 商品已经不存在了
							MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
							break;
						}
						break;

					case 3:
						// 刷新返回结果
						code = gdis.readByte();
						switch (code) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							refresh();
							break;
						case 1: {
							// 今日刷新次数已用完
							MessageBox.getInstance().sendMessage("您今日的刷新次数已耗尽");
							break;
						}
						case 2: {
							// 宝石不足
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						}
						default:
							// 失败了
							MessageBox.getInstance().sendMessage("刷新失败！");
							break;
						}
						break;

					case 1:
						// 重置价格
						int price = gdis.readInt();
						priceRequest.setPirce(price);
						break;

					case 2:
						// 剩余重置次数，弹出确认框
						int times = gdis.readByte()&0xff;
						priceRequest.setTimes(times);
						// Centred on the canvas, then shown.
						priceRequest.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
						GameManage.loadModule(priceRequest);
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after each reply, including ones that failed to parse, releasing the lock
				// taken by a buy, a reset or a confirm.
				Config.UnlockScreen();
			}

		}
	}
	
	/**
	 * A product cell: a PropBlock with a price tag under it. Selection and pushed state are passed
	 * straight through to the block.
	 */
	private class CargoBlock extends JObject implements PropShellConnect{
		private PropBlock pb;
		private JObject price;
		
		public CargoBlock(Prop p){
			pb=new PropBlock();
			pb.add(p);
			
			// Any unknown currency type falls back to a gold price.
			byte t=p.getCurrencyType();
			switch (t) {
			case 0:
				price=new GoldPrice(p.getBuyPrice());
				break;
			case 2:
				price=new PrestigePrice(p.getBuyPrice());
				break;
			case 1:
				price=new GemPrice(p.getBuyPrice());
				break;
			default:
				price=new GoldPrice(p.getBuyPrice());
				break;
			}
			// Height is block plus price plus an 8-pixel gap. For example, a 100-pixel block with
			// a 24-pixel price gives 132. x, y and anchor are the object's current fields.
			initialization(x, y, pb.getWidth(), pb.getHeight()+price.getHeight()+8, anchor);
		}

		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
			pb.paint(g);
			
			price.position(pb.getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			price.paint(g);
		}
		
		public void choiceInit() {
			pb.choiceInit();
		}

		
		public void choiceClear() {
			pb.choiceClear();
		}

		public void select(boolean b) {
			pb.select(b);
		}
		

		public boolean hasSelected() {
			return pb.hasSelected();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		public boolean ispush() {
			return pb.ispush();
		}
		
		public void push(boolean b) {
			pb.push(b);
		}
	}
	
	private class BuyRequest extends RequestScreen{
		private Prop p;
		
		public BuyRequest(Prop p){
			this.p=p;
			// Positions itself at the canvas centre as soon as it is built.
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb=new StringBuffer();
			// The item name is coloured by ItemData.getLevelColor from its type and grade; the
			// price is coloured and labelled by currency.
			sb.append("商品名称：").append("¤"+ItemData.getLevelColor(p.getType(), p.getGrade())).append(p.getName())
			.append('$').append("商品价格：")
			.append("¤"+getColor(p.getCurrencyType())).append(p.getBuyPrice()+getCurrency(p.getCurrencyType()));
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				// Stored before sending so the purchase-result reply knows which currency fell
				// short.
				data.reply.setProp(p);
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Payload is sub-code 4 followed by the item code, sent under opcode -64;
				// MysticShopReply case 4 handles the answer.
				gdos.writeByte(4);
				gdos.writeInt(p.getCode());
				ss.send((byte)-64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		/**
		 * 返回颜色字段
		 */
		private String getColor(int i) {
			// Colour per currency type; an unknown type gets white.
			switch (i) {
			case 2:
				return "dda0dd";
			case 1:
				return "6666cc";
			case 0:
				return "FFD700";
			}
			return "ffffff";
		}
		
		/**
		 * 返回货币名字
		 */
		private String getCurrency(int i) {
			// Currency name suffix; an unknown type gets no suffix.
			switch (i) {
			case 2:
				return "声望";
			case 1:
				return "宝石";
			case 0:
				return "金币";
			}
			return "";
		}
	}
	
	private class BuyBtn extends ItemInfoButton{
		private Prop p;
		
		public BuyBtn(Prop p){
			this.p=p;
		}

		@Override
		public Image getWordImage() {
			return getImage("button_word_buy.png", ImageReader.UI);
		}

		@Override
		public void action() {
			// Opens a confirmation dialog rather than buying straight away.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new BuyRequest(p));
		}
	}
	
	private class Label extends JLabel{
		/**
		 * Index into data.cargos for this label's category.
		 */
		private int type;
		
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type=type;
		}
		
		public int getType(){
			return type;
		}

		/**
		 * Rebuilds the grid from this label's category, wrapping each prop in a new CargoBlock.
		 */
		public void action() {
			propList.removeAllElements();
			Vector v=data.cargos[type];
			Vector p=new Vector();
			for (int i = 0; i <v.size(); i++) {
				Prop p2=(Prop) v.elementAt(i);
				p.addElement(new CargoBlock(p2));
			}
			propList.init(p);
		}
	}
	
	private class LabelList extends PreciseList{
		private Label selected;

		public LabelList(int width, int height) {
			super(0, 0, width, height, Graphics.TOP|Graphics.LEFT);
			// Names are in the same order as the constants 0 to 5, so the label at position i has
			// type i.
			String[] l={"武器","防具","消耗品","材料","特殊","全部"};
			Font font = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, l[0],WEAPON));
			super.addOption(new Label(font, l[1],ARMAR));
			super.addOption(new Label(font, l[2],CONSUMABLE));
			super.addOption(new Label(font, l[3],MATERIAL));
			super.addOption(new Label(font, l[4],SPECIAL));
			super.addOption(new Label(font, l[5],ALL));
		}
		
		/**
		 * Gives each label its category's item count, matched by the position it was added in.
		 */
		public void updata(Data data){
			((Label)elementAt(0)).setSize(data.cargos[WEAPON].size(), 0);
			((Label)elementAt(1)).setSize(data.cargos[ARMAR].size(), 0);
			((Label)elementAt(2)).setSize(data.cargos[CONSUMABLE].size(), 0);
			((Label)elementAt(3)).setSize(data.cargos[MATERIAL].size(), 0);
			((Label)elementAt(4)).setSize(data.cargos[SPECIAL].size(), 0);
			((Label)elementAt(5)).setSize(data.cargos[ALL].size(), 0);
		}
		
		public void init(){
			// The first call selects the last label (ALL). Later calls keep the user's choice and
			// re-run its action so the page shows the new data.
			if(selected==null){
				selected=(Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected(){
			return selected;
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// The label under the pointer is marked pushed only when isDragged() is true; the
			// selection itself changes on release.
			if(!isDragged()){
				return;
			}
			Label obj=(Label)getObject(x, y);
			if(obj!=null){
				obj.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release counts as a tap only if the drag stayed within overDraggedHeight. Tapping
			// the label that is already selected does nothing.
			if(!overDraggedHeight(y)){
				Label obj=(Label)getObject(x, y);
				if(obj!=null&&obj.ispush()){
					if(selected!=obj){
						if(selected!=null){
							selected.push(false);
							selected.selected(false);
						}
						obj.selected(true);
						selected=obj;
						obj.action();
					}
				}
			}
			// Pushed state is cleared on every label after each release.
			Vector v=getOptions();
			for (int i = 0; i < v.size(); i++) {
				((Label)v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold cancels the pushed state of the selected label.
			if(overDraggedHeight(y)){
				Label obj=selected;
				if(obj!=null){
					obj.push(false);
				}
			}
		}
		
	}
	
	private class ResetBtn extends BlackButton{

		public ResetBtn(){
			setContext("重置");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				Config.lockScreen();
				// Asks for the reset price (1) and then the resets left (2). Their replies fill in
				// and then open priceRequest.
				GameManage.net.sendData((byte)-64, (byte)1);
				GameManage.net.sendData((byte)-64, (byte)2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
