/*
 * Runs the tower points shop screen. Building a Data object registers CargoListReply and sends
 * request 94/5. The reply parses the goods into six category vectors, sorts each by getLoc, writes
 * the counts onto the tab labels and selects the "全部" tab, which fills the PropBox with Cargo
 * cells. paint lays out the title, tabs, goods box and page control every frame, then latches
 * allfinish once the data has arrived. Tapping a cargo opens a PropAmountScreen whose Event sends
 * buy request 94/6, and BuyReply reports the result.
 */
package HD.screen.tower.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TowerShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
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

/**
 * 积分商城
 */
public class TowerShopScreen extends JObject implements Screen {

	/**
	 * Latched by logic and returned by finish(); it stays false until the goods-list reply has set
	 * data.finish.
	 */
	private boolean allfinish;

	/**
	 * Indices into Data.props; the order matches both the tab order in LabelList and Label.type.
	 */
	private final byte WEAPON=0;
	private final byte ARMAR=1;
	private final byte CONSUMABLE=2;
	private final byte MATERIAL=3;
	private final byte SPECIAL=4;
	private final byte ALL=5;

	// 爬塔界面
	private TowerBaseScreen sbs;

	private Image title;

	private LabelList labelList;

	private PropBox propList;

	private NextPage nextPage;

	private Data data;

	/**
	 * The Data constructor sends the network request right away, so the goods arrive
	 * asynchronously after the screen is built.
	 */
	public TowerShopScreen(TowerBaseScreen sbs, int x, int y, int w, int h, int anchor) {
		this.initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title=getImage("screen_title_shop_larger.png", ImageReader.UI);

		labelList=new LabelList(260, 272);

		propList=new PropBox();

		nextPage=new NextPage(propList);

		// 第一次直接获取网络资源
		data=new Data();
	}

	/**
	 * Called from the network reply: it replaces every category vector with a sorted copy before
	 * the tabs read their sizes, and init then rebuilds the goods box from the current tab.
	 */
	private void create(Data data) {
		for (int i=0;i<data.props.length;i++){
			data.props[i]=sort(data.props[i]);
		}

		labelList.updata(data);
		labelList.init();
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, so the title is centered 128 px right of the screen's left
		// edge.
		g.drawImage(title, getLeft()+128, getTop()+54, 3);

		labelList.position(getLeft(), getTop()+112, 20);
		labelList.paint(g);

		// Positions are recomputed every frame; the goods box sits 8 px right of the tabs, and the
		// page control is centered under the tabs with anchor 17 (HCENTER|TOP).
		propList.position(labelList.getRight()+8, getTop()+112, 20);
		propList.paint(g);

		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);

		// 逻辑，网络数据是否完成
		logic();
	}

	/**
	 * Copies data.finish into allfinish once; later frames leave it true.
	 */
	private void logic(){
		if(!allfinish && data!=null && data.finish){
			allfinish=true;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
			// A press goes only to the first component hit, in the order page control, tabs, goods
			// box.
			if(nextPage.collideWish(x, y)){
				nextPage.pointerPressed(x, y);
			}else if(labelList.collideWish(x, y)){
				labelList.pointerPressed(x, y);
			}else if(propList.collideWish(x, y)){
				propList.pointerPressed(x, y);
			}
	}

	@Override
	public void pointerReleased(int x, int y) {
			// Release and drag go to all three components, so each can clear its own pushed state
			// even when the pointer has left it.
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

	/**
	 * Reports true only after a paint has run following the arrival of the goods list.
	 */
	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Empties both lists; the null checks cover a release that happens before construction
	 * finishes.
	 */
	@Override
	protected void released() {
		if(labelList!=null){
			labelList.clear();
		}
		if(propList!=null){
			propList.clear();
		}
	}

	/**
	 * Holds the parsed shop data; its constructor sends the request, and CargoListReply fills it
	 * in.
	 */
	private class Data{

		public boolean finish;

		/**消息size*/
		public int size;

		/**
		 * Six vectors indexed by WEAPON..ALL; every parsed Prop goes into ALL, plus at most one
		 * category vector.
		 */
		public Vector[] props;

		/**积分*/
		public int honor;

		/**
		 * The vectors must exist before sendOrder, because the reply adds to them.
		 */
		public Data(){
			props=new Vector[6];

			for(int i=0;i<props.length;i++){
				props[i]=new Vector();
			}

			sendOrder();
		}

		private void sendOrder() {
			try{
				// The reply is registered before sending, so a fast response still finds its
				// handler under key "94".
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData((byte) 94, (byte) 5);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class CargoListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(94);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis=new GameDataInputStream(bais);

					// 协议头
					byte prot=gdis.readByte();
					// When the protocol byte is not 5, nothing is parsed, but create still runs
					// and finish is still set, so the tabs show empty lists.
					if(prot==5){

						// 商品列表长度
						size=gdis.readByte()&0xff;

						// 每件物品
						for(int i=0;i<size;i++){
							// Prop
							int code=gdis.readInt();
							String name=gdis.readUTF();
							String explain=gdis.readUTF();
							byte type=gdis.readByte();
							int id=gdis.readByte()&0xff;
							int value=gdis.readInt();
							short stack=gdis.readShort();
							int iconCode=gdis.readInt();
							byte function=gdis.readByte();
							byte grade=gdis.readByte();
							// This short and the byte at the end of the fixed part are read and
							// discarded to keep the stream aligned with the following fields.
							gdis.readShort();
							int level=gdis.readByte()&0xff;
							byte createWayType=gdis.readByte();
							String createFrom=gdis.readUTF();
							gdis.readByte();

							Prop prop=null;

							// Types 1, 2 and 33 go to consumables; 3 and 9 go to materials; 7 is
							// equipment; every other type goes to special.
							switch (type){
								// 消耗品
								case 1:
								case 2:
								case 33:
									props[CONSUMABLE].addElement(prop=new Prop());
									break;
								// 材料
								case 3:
								case 9:
									props[MATERIAL].addElement(prop=new Prop());
									break;
								// 装备
								case 7:
									// Equipment carries extra fields that sit between the fixed
									// part and the currency byte, so they must be read here, in
									// this order, before the price.
									prop=new Equipment();
									Equipment equip=(Equipment)prop;
									// equiplevel
									equip.setEquiplevel(gdis.readByte());
									// slot
									equip.setSlot(gdis.readByte());

									equip.setAtk(gdis.readShort());		//攻击
									equip.setMag(gdis.readShort());		//魔攻
									equip.setDef(gdis.readShort());		//防御
									equip.setInv(gdis.readShort());		//内力
									equip.setCri(gdis.readShort());		//暴击
									equip.setHit(gdis.readShort());		//命中
									equip.setAvo(gdis.readShort());		//闪避
									equip.setRat(gdis.readShort());		//格档

									equip.setStr(gdis.readShort());		//力量
									equip.setCon(gdis.readShort());		//体质
									equip.setSpi(gdis.readShort());		//魔力
									equip.setWis(gdis.readShort()); 	//智力
									equip.setAgi(gdis.readShort());		//敏捷
									equip.setLuk(gdis.readShort());		//幸运
									equip.setCate(gdis.readByte());
														// 耐久度
									equip.setDurable(gdis.readShort());
														// 修理耐久度
									equip.setMaxDurable(gdis.readShort());

									// Cate 1–9 files the item under weapons and 10–23 under armor;
									// any other cate leaves the equipment only in ALL.
									switch (((Equipment)prop).getCate()) {
										// 武器
										case 1:
										case 2:
										case 3:
										case 4:
										case 5:
										case 6:
										case 7:
										case 8:
										case 9:
											props[WEAPON].addElement(prop);
											break;
										// 防具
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
											props[ARMAR].addElement(prop);
											break;
									}
									break;
								default:
									prop=new Prop();
									props[SPECIAL].addElement(prop);
									break;
							}

							// 货币类型
							byte currencyType=gdis.readByte();
							// 价格
							int buyPrice=0;
							buyPrice=gdis.readInt();

							// Prop 赋值
							if(prop==null){
								prop=new Prop();
							}
							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);
							prop.setStack(stack);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setLevel(level);
							prop.setBuyPrice(buyPrice);
							prop.setExplain(explain);
							prop.setCurrencyType(currencyType);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setValue(value);
							prop.setId(id);
							// create is called after all setters, so whatever it derives sees the
							// full record.
							prop.create();

							// 添加到全部一项中
							props[ALL].addElement(prop);
						}

						// 积分
						honor=gdis.readInt();
						// This `data` is the outer screen's field, not the Data being filled; the
						// flag on Data.this is set again after create.
						data.finish=true;
					}
					gdis.close();
					// 整理商品信息
					create(Data.this);

					Data.this.finish=true;

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed after every reply, including one that failed to parse, so
				// a later 94 message will not reach it.
				GameManage.net.removeReply(getKey());
			}

		}
	}

	/**
	 * Binary insertion sort by getLoc into a new Vector; the input is left untouched, and an empty
	 * input returns an empty Vector.
	 */
	private Vector sort(Vector vec){
		Vector allProps=new Vector();

		if(!vec.isEmpty()){
			allProps.addElement(vec.firstElement());
		}
		for(int i=1;i<vec.size();i++){
			Prop des=(Prop) vec.elementAt(i);

			// 二分法排序
			int hi=allProps.size()-1;
			int lo=0, m=0;
			boolean b=false;
			while(lo<=hi){
				// `+` binds tighter than `>>`, so this is (lo+hi)/2.
				m=lo+hi>>1;

				// 获得
				Prop src=(Prop) allProps.elementAt(m);
				// 使用二分法
				if(des.getLoc()<src.getLoc()){
					hi=m-1;
					b=true;
				}else{
					lo=m+1;
					b=false;
				}
			}

			// 应该插入的位置
			if(b){
				allProps.insertElementAt(vec.elementAt(i), m);
			}else{
				allProps.insertElementAt(vec.elementAt(i), m+1);
			}
		}

		return allProps;
	}

	/* - - - - - - - - - - - - inner class - - - - - - - - - - - - */

	private class LabelList extends PreciseList{

		/**被选择对象*/
		private Label selected;

		/**
		 * Vertical tab list; each tab stores the props index it shows.
		 */
		public LabelList(int w, int h) {
			super(0, 0, w, h, 20);

			//0:武器 1:防具 2:消耗品 3:材料 4:特殊 5:全部
			String[] list={
					"武器",
					"防具",
					"消耗品",
					"材料",
					"特殊",
					"全部"
			};

			// System face, bold style.
			final Font font=Font.getFont(0,1,22);
			this.addOption(new Label(font, list[0], WEAPON));		//武器
			this.addOption(new Label(font, list[1], ARMAR));		//防具
			this.addOption(new Label(font, list[2], CONSUMABLE));		//消耗品
			this.addOption(new Label(font, list[3], MATERIAL));		//材料
			this.addOption(new Label(font, list[4], SPECIAL));		//特殊
			this.addOption(new Label(font, list[5], ALL));		//全部
		}

		/**
		 * Tabs 0–4 show the size of their category vector, while the "全部" tab shows the count read
		 * from the wire.
		 */
		public void updata(Data data){
			//0:武器 1:防具 2:消耗品 3:材料 4:特殊 5:全部
			((Label)this.elementAt(0)).setSize(data.props[0].size(), 0);
			((Label)this.elementAt(1)).setSize(data.props[1].size(), 0);
			((Label)this.elementAt(2)).setSize(data.props[2].size(), 0);
			((Label)this.elementAt(3)).setSize(data.props[3].size(), 0);
			((Label)this.elementAt(4)).setSize(data.props[4].size(), 0);
			((Label)this.elementAt(5)).setSize(data.size, 0);
		}

		/**
		 * The first call selects the last tab ("全部"); every call refreshes the goods box from the
		 * selected tab.
		 */
		public void init(){
			if(selected==null){
				selected=(Label)lastElement();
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

			// A press only marks the label under the pointer as pushed; selection waits for the
			// release.
			if(isDragged()){
				Label label=(Label)getObject(x, y);
				if(label!=null){
					label.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A release within the drag threshold on a pushed label switches the selection and
			// refills the goods box; tapping the already selected tab does nothing.
			if(!overDraggedHeight(y)){
				Label label=(Label)getObject(x, y);
				if(label!=null && label.ispush()){
					if(selected!=label){
						if(selected!=null){
							selected.push(false);
							selected.selected(false);
						}
						label.selected(true);
						selected=label;
						label.action();
					}
				}
			}

			// Every pushed state is cleared on release, whether or not a tab was chosen.
			for(int i=0,size=getOptions().size();i<size;i++){
				((Label)getOptions().elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Dragging past the threshold cancels the pushed look, so a scroll does not count as a
			// tap.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
				}
			}
		}
	}

	/**
	 *
	 * 标签
	 *
	 */
	private class Label extends JLabel{

		/**
		 * Index into Data.props.
		 */
		private int type;

		public Label(Font font, String context, int type) {
			super(font, context);
			this.type=type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Rebuilds the goods box with one new Cargo per Prop in this tab's category, keeping the
		 * sorted order.
		 */
		public void action(){
			propList.removeAllElements();

			Vector cargos=new Vector();
			Vector prop=data.props[type];
			for(int i=0,size=prop.size();i<size;i++){
				Prop pr=(Prop) prop.elementAt(i);
				Cargo c=new Cargo();
				c.add(pr);
				cargos.addElement(c);
			}

			propList.init(cargos);
		}
	}

	private class Cargo extends Component implements PropShellConnect{

		private PropBlock pb;
		private NumberP price;
		/**
		 * Height is the block plus an 8 px gap plus the price label.
		 */
		public Cargo(){
			this.pb=new PropBlock();
			this.price=new NumberP("0");

			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}

		@Override
		public void push(boolean push) {
			pb.push(push);
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		/**
		 * 添加Prop 数据
		 * @param prop
		 */
		public void add(Prop prop){
			pb.add(prop);

			// The price label shows the prop's buy price as digits.
			price.setNumber(String.valueOf(prop.getBuyPrice()));
		}

		@Override
		public void paint(Graphics g) {
			// Block and price are both centered horizontally (anchor 17), with the price 8 px
			// under the block.
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);

			price.position(pb.getMiddleX(), pb.getBottom()+8, 17);
			price.paint(g);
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
		public void select(boolean ck) {
			pb.select(ck);
		}

		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}

		@Override
		public Prop getProp() {
			return pb.getProp();
		}

	}

	/**
	 * Goods box of 680×328 that pages its cells and hands a tapped cell to action.
	 */
	public class PropBox extends PropBoxShell{

		public PropBox() {
			this(0, 0, 20);
		}

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		@Override
		protected int getPagePropLimit() {
			// Fourteen cells fit on one page.
			return 14;
		}

		@Override
		protected void action(PropShellConnect p) {
			// Opens the amount picker centered on this screen, 368 px wide with anchor 3, priced
			// in the prop's currency; confirming it calls Event.action.
			Prop prop=p.getProp();

			PropAmountScreen pas=new PropAmountScreen(prop, TowerShopScreen.this.getMiddleX(), TowerShopScreen.this.getMiddleY(), 368, 3);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}

	}

	/**
	 * Scrolling cargo list with a slider; it offers the same tap-to-buy flow as PropBox.action.
	 */
	private class PropList extends ComponentList{

		/**滑条*/
		private JSlipC slip;

		/**被选择*/
		private Cargo selected;

		public PropList(int w, int h) {
			super(w, h);

			this.setRowDes(8);
			this.setColDes(24);

			// The slider is 24 px shorter than the list.
			slip=new JSlipC(getHeight()-24);
		}

		/**
		 * 移除对象
		 * @param prop
		 */
		public void removeCargo(Prop prop){
			// Compares by reference and removes only the first Cargo holding that exact Prop.
			for(int i=0,size=size();i<size;i++){
				Cargo c=(Cargo) elementAt(i);
				if(c.getProp()==prop){
					this.removeOption(c);
					break;
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The slider is drawn only when the list has items, because it reads firstElement's
			// top.
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// Remembers the cargo under a press so the release can check it.
			if(isDragged()){
				Cargo c=(Cargo) getObject(x, y);
				selected=c;
				if(selected!=null){
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// The buy flow runs only when the same cargo is still pushed and the release lands on
			// it.
			if(selected!=null && selected.ispush() && selected.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				selected.push(false);
				action(selected.getProp());
				selected=null;
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Dragging past the threshold drops the pending cargo; any drag also restarts the
			// slider's timer.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected=null;
				}
			}

			if(isDragged()){
				slip.startTime();
			}
		}

		private void action(Prop prop){
			PropAmountScreen pas=new PropAmountScreen(prop, TowerShopScreen.this.getMiddleX(), TowerShopScreen.this.getMiddleY(), 368, 3);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}

	}

	/**
	 * Bridges the amount picker to the shop: it shows item details or sends a purchase for the
	 * chosen prop.
	 */
	private class Event implements PropAmountsConnect{

		private Prop prop;

		public Event(Prop prop) {
			this.prop = prop;
		}

		@Override
		public void detailed(Prop p) {
			GameManage.loadModule(new ItemInfoScreenData(new TowerShopItemInfo(p.getCode())));
		}

		/**
		 * Sends the buy request and leaves the screen locked until BuyReply arrives.
		 */
		@Override
		public void action(int amounts) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			try{
				// The lock is taken before the reply is registered and the request sent; BuyReply
				// releases it as its first step.
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply(prop, amounts));
				SendStream sendStream=new SendStream();
				GameDataOutputStream gdos=sendStream.getGdos();

				// Request body: sub-command 6, item code, then the amount as one byte, sent under
				// command 94.
				gdos.writeByte(6);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amounts);
				sendStream.send((byte) 94);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Handles the purchase result for one prop and amount, under the same key 94 as the list
		 * reply.
		 */
		private class BuyReply implements NetReply{

			/**购买的商品*/
			private Prop prop;

			/**数量*/
			private int amounts;

			public BuyReply(Prop prop, int amounts) {
				this.prop = prop;
				this.amounts = amounts;
			}

			@Override
			public String getKey() {
				return String.valueOf(94);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					// Unlocking comes first, so the screen is released even when parsing fails
					// afterwards.
					Config.UnlockScreen();

					GameDataInputStream gdis=new GameDataInputStream(bais);

					byte prot=gdis.readByte();
					if(prot==6){
						byte state=gdis.readByte();
						switch (state) {
						// State 0 is success: it refreshes assets and deducts price × amount from
						// the local points, e.g. a price of 30 bought twice takes 60. States 1–3
						// show error messages, and any other state shows nothing.
						case 0:
							// 显示获得物品
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							// 刷新界面
							ASSETS.REFRESH();

							// 扣除积分
							data.honor-=prop.getBuyPrice()*amounts;

							// '¤' precedes a color value: white ("ffffff") for the text and
							// brackets, and ItemData.getLevelColor for the name, ending with
							// "×amount".
							StringBuffer sb=new StringBuffer();
							sb.append("获得").append('¤').append("ffffff").append("『");
							sb.append('¤').append(ItemData.getLevelColor(prop.getType(), prop.getGrade())).append(prop.getName());
							sb.append('¤').append("ffffff").append("』").append("×").append(amounts);

							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 1:
							MessageBox.getInstance().sendMessage("键值错误");
							break;
						case 2:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("你的积分不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						}
					}

					gdis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// The reply handler is removed after every result, so each purchase registers a
				// fresh one.
				GameManage.net.removeReply(getKey());
			}

		}
	}

	/**
	 * Page control that forwards to the goods box; with no box it reports page 0 of a limit of 1.
	 */
	private class NextPage extends NextPageShell{

		/**属性容器*/
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}

		@Override
		protected void pageUp() {
			if(pbs==null){
				return ;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if(pbs==null){
				return ;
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
	 * Points display: an icon followed by a number.
	 */
	private class HonorValue extends JObject{

		private ImageObject icon;

		private NumberC honor;

		public HonorValue(int h){
			icon=new ImageObject(ImageReader.getImage("icon_honor.png", ImageReader.ICON));
			honor=new NumberC(String.valueOf(h));

			// Width is the icon plus an 8 px gap plus the number; height follows the icon.
			initialization(x, y, icon.getWidth()+8+honor.getWidth(), icon.getHeight(), anchor);
		}

		public void setHonor(int h){
			honor.setNumber(String.valueOf(h));
		}

		@Override
		public void paint(Graphics g) {
			// Both parts are vertically centered, the icon against the left edge (anchor 6) and
			// the number against the right edge (anchor 10).
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);

			honor.position(getRight(), getMiddleY(), 10);
			honor.paint(g);
		}

	}
}
