/*
 * Shows a recharge shop screen. Building it sends a shop request, and the reply handler fills one
 * list of items, loads them into a scrollable grid under a single tab, and sets the flag that
 * finish() reports. Touches go to the tab list, the item grid and an info button that opens a
 * reward popup. Tapping an item opens an amount screen whose callback sends a pay request; on
 * success the pay reply stores a PayInfo, which logic() passes to the SDK on the next paint and
 * then clears. The net reply handlers write the data and payInfo fields, and paint reads them.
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
import engineModule.Module;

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

public class NoGoldRecharge extends JObject implements RechargeConnect{
	/**
	 * Only logic() sets this, by copying data.finish once it turns true; finish() returns it.
	 */
	private boolean allfinish ;
	
	/**
	 * Written by RechargePayReply on a success status and consumed by logic(), so the SDK pay call
	 * is made from paint rather than from inside the reply handler.
	 */
	private PayInfo payInfo ;
	
	private final byte ALL = 0 ;
	
	/**
	 * Reference prices indexed by a prop's loc, in the same units as the buy price; Price divides
	 * by 100, so 500 is shown as 5.00.
	 */
	private final int[] GEM_CURRENCY = {500, 1000, 2000, 5000, 12500, 50000, 100000};
	
	private Image title ;
	
	private LabelList labelList ;
	public PropList propList ;
	
	private ButtonArea btnArea ;
	
	/**
	 * Constructing RechargeData registers the shop reply and sends the request at once, so
	 * creating this screen starts the fetch; create() is called back from that reply.
	 */
	private RechargeData data ;
	
	public NoGoldRecharge(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		title = getImage("screen_title_recharge_larger.png", 5);
		
		// propList starts at labelList's right edge, so labelList must be built first.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);
		propList = new PropList(labelList.getRight(), getTop() + 112, 680, 328, 20);
		
		btnArea = new ButtonArea();
		btnArea.addButton(new InfoBtn());
		
		data = new RechargeData();
	}

	private void reset(){
		allfinish = false ;
		
		propList.clear();
	}
	
	/**
	 * Called from RechargeShopReply after parsing. It passes data.size to the first label, then
	 * init() selects a label and fills propList through that label's action().
	 */
	private void create(RechargeData data){
		labelList.updata(data);
		labelList.init();
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.paint(g);
		propList.paint(g);
		// The button area is repositioned every frame relative to the screen's current right edge
		// and top.
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		
		// Runs after drawing, so a finished shop load or a stored PayInfo is acted on during the
		// next frame.
		logic();
	}
	
	private void logic(){
		if(!allfinish && data != null){
			if(data.finish){
				allfinish = true ;
			}
		}
						///如果payInfo不为null，则说明收到服务器返回的信息
		if(payInfo != null) {
					//调用支付接口（传入的参数为返回的相关信息）
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
					//将payInfo重置为null
			payInfo = null;
		}	
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, in the order tabs, items, button. Release
		// and drag go to all three, so each can clear its own pushed state.
		if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	@Override
	protected void released() {
		if(labelList != null){
			labelList.clear();
		}
		if(propList != null){
			propList.clear();
		}
	}
	
	
	
	/**
	 * Opens RechargeInfo. That popup reads data.props[0], so opening it before the shop reply
	 * arrives lists nothing.
	 */
	private class InfoBtn extends BlackButton{

		public InfoBtn() {
			setContext("充值礼包");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			GameManage.loadModule(new RechargeInfo());
		}
		
	}
	
	/**
	 * type indexes data.props. action() rebuilds propList with one Cargo for each Prop in that
	 * vector, keeping the vector's order.
	 */
	private class Label extends JLabel{
		private int type ;
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type ;
		}
		
		public int getType(){
			return type ;
		}
		
		public void action(){
			// Clearing first keeps repeated selections from stacking duplicate cells.
			NoGoldRecharge.this.propList.removeAllElements();
			Vector vector = NoGoldRecharge.this.data.props[type] ;
			for(int i = 0 ; i < vector.size() ; i++){
				Prop prop = (Prop)vector.elementAt(i);
				Cargo cargo = new Cargo() ;
				cargo.add(prop);
				NoGoldRecharge.this.propList.addOption(cargo);
			}
		}
	}
	
	private class LabelList extends PreciseList{
		private Label selected ;
		
		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			// One tab with type 0, matching the single vector that RechargeData allocates.
			String[] ss ={"全部"};
			Font font = Font.getFont(0, 1, 22);
			for(int i = 0 ; i < ss.length ; i++){
				Label label =new Label(font, ss[i], i);
				super.addOption(label);
			}
		}
		
		public void updata(RechargeData data){
			((Label)elementAt(0)).setSize(data.size, 0);
		}
		
		/**
		 * Picks the last label only when nothing is selected yet. Later calls rerun action() on
		 * the current selection, which reloads propList.
		 */
		public void init(){
			if(selected == null){
				selected = (Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected(){
			return selected ;
		}
		
		/**
		 * After the base handling, the label under the pointer is marked pushed only when
		 * isDragged() reports true.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				Label object = (Label)getObject(x, y);
				if(object != null){
					object.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// A release selects the pushed label unless the pointer moved past overDraggedHeight.
			// Selecting unmarks the previous label and runs action(); afterwards the pushed flag
			// is cleared on every option.
			super.pointerReleased(x, y);
			if(!overDraggedHeight(y)){
				Label object =(Label)getObject(x, y);
				if(object != null &&
						object.ispush()){
					if(selected != null){
						selected.push(false);
						selected.selected(false);
					}
					object.selected(true);
					selected = object ;
					selected.action();
				}
			}
			
			Vector options = getOptions();
			int size = options.size() ;
			for(int i = 0 ; i < size ; i++){
				((Label)options.elementAt(i)).push(false);
			}
		}
		
		/**
		 * Moving past the drag threshold unpushes the selection, so the release is not treated as
		 * a tap.
		 */
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(overDraggedHeight(y)){
				if(selected != null){
					selected.push(false);
				}
			}
		}
	}
	
	/**
	 * A grid of Cargo cells with row spacing 8 and column spacing 24, plus a scroll indicator 24
	 * pixels shorter than the list.
	 */
	public class PropList extends ComponentList{
		private Cargo selected ;
		private JSlipC slip ;
		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(getHeight() - 24);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// Skipped when empty because the indicator needs firstElement() for its position.
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * Opens an amount screen centred on the recharge screen, with currency set to 2. Its Event
		 * carries this prop's code and sends the pay request when an amount is chosen.
		 */
		private void action(Prop p){
			PropAmountScreen screen = new PropAmountScreen(p, NoGoldRecharge.this.getMiddleX(),
					NoGoldRecharge.this.getMiddleY(), 368, 3);
			screen.setCurrency((byte)2);
			screen.setEvent(new Event(p.getCode()));
			GameManage.loadModule(screen);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				selected = (Cargo)getObject(x, y);
				if(selected != null){
					selected.push(true);
				}
			}
		}
		
		/**
		 * A tap counts only if the cell pressed is still pushed and the pointer is still inside
		 * it. It then plays a sound, unpushes the cell, opens the amount screen and forgets the
		 * selection.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(selected != null && selected.ispush() &&
					selected.collideWish(x, y)){
				OutMedia.playVoice((byte)4, 1);
				selected.push(false);
				
				action(selected.getProp());
				
				selected = null ;
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// A drag past the threshold cancels the pending tap. Any drag restarts the scroll
			// indicator's timer.
			if(overDraggedHeight(y)){
				if(selected != null){
					selected.push(false);
					selected = null ;
				}
			}
			if(isDragged()){
				slip.startTime();
			}
		}
	}
	
	/**
	 * Height is the block height plus an 8 pixel gap plus the price height, which is the same gap
	 * paint() leaves between the two.
	 */
	private class Cargo extends Component{
		private PropBlock pb ;
		private Price price ;
		public Cargo() {
			pb = new PropBlock() ;
			price = new Price();
			// Sized at construction from the empty block and price; add() fills them later.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), anchor);
		}
		
		@Override
		public void push(boolean push) {
			pb.push(push);
		}
		
		@Override
		public boolean ispush() {
			return pb.ispush();
		}
		
		public Prop getProp(){
			return pb.getProp();
		}
		
		public void add(Prop prop){
			pb.add(prop);
			// The second value is the reference price from GEM_CURRENCY at the prop's loc; Price
			// shows it struck through only when it differs from the buy price. A loc past the
			// table has no reference price, so the buy price alone is shown.
			this.price.set(prop.getBuyPrice(), prop.getLoc() < GEM_CURRENCY.length ? GEM_CURRENCY[prop.getLoc()] : prop.getBuyPrice());
		}
		
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
			price.paint(g);
		}
		
		@Override
		protected void released() {
			if(pb != null){
				pb.clear();
			}
			if(price != null){
				price.clear();
			}
		}
		
		/**
		 * Shows the buy price and, when it differs, a reference price above it with a grey line
		 * drawn through it. Width counts the icon, a 4 pixel gap and the buy price only.
		 */
		private class Price extends JObject{
			private NumberP number ;
			private NumberR oldnumber ;
			private ImageObject icon ;
			
			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				initialization(x, y, 0, 32, anchor);
			}
			
			/**
			 * Builds the text as whole units, a dot and two digits of cents: 1250 gives 12.50, and
			 * 1205 has cents 5, which is padded to 12.05.
			 */
			public void set(int price, int oldprice){
				int cents;
				number = new NumberP((price / 100) + "." +
						((cents=(price %100)) > 9 ? String.valueOf(cents) : "0" + cents));
				
				if(price != oldprice){
					oldnumber = new NumberR((oldprice / 100) + "." +
										((cents=(oldprice %100)) > 9 ? String.valueOf(cents) : "0" + cents)) ;
				}
				initialization(x, y, icon.getWidth() + 4 + number.getWidth(),
						getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if(number != null){
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);
					
					// With a reference price, the buy price is anchored to the bottom right and
					// the old price to the top right. Otherwise the buy price is centred
					// vertically.
					if(oldnumber != null){
						number.position(getRight(), getBottom(), 40);
						number.paint(g);
						
						oldnumber.position(getRight(), getTop(), 24);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						// The strike line runs 4 pixels past each end of the old price and slopes
						// down by 4 pixels.
						g.drawLine(oldnumber.getLeft() - 4 , oldnumber.getMiddleY() - 2,
								oldnumber.getRight() + 4, oldnumber.getMiddleY() + 2);
					}else{
						number.position(getRight(), getMiddleY(), 10);
						number.paint(g);
					}
				}
			}
			
			@Override
			protected void released() {
				if(number != null){
					number.clear();
				}
			}
		}
	}
	
	/**
	 * Callback for the amount screen, bound to one prop code.
	 */
	private class Event implements PropAmountsConnect{
		private int propCode ;
		
		public Event(int propCode){
			this.propCode = propCode ;
		}
		
		/**
		 * Finds the first cell whose prop has the same name, or uses 0 if none does, and opens the
		 * reward text for index % 7. A match at cell 9, for example, opens key 2.
		 */
		@Override
		public void detailed(Prop p) {
			int index = 0 ;
			for(int i = 0 ; i < propList.size() ; i++){
				if(((Cargo)propList.elementAt(i)).getProp().getName().equals(p.getName())){
					index = i ;
					break ;
				}
			}
			GameManage.loadModule(new DetailedScreen(index % 7));
		}
		
		/**
		 * Locks the screen and registers the reply before sending, so the answer has a handler.
		 * RechargePayReply.readData unlocks the screen.
		 */
		@Override
		public void action(int amounts) {
			try{
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(byteOut);
				// The payload is the channel ID cast to a one-character string, then the prop code
				// as an int, the amount as a byte and the firm value as a short, sent with command
				// -8.
				out.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				out.writeInt(this.propCode);
				out.writeByte(amounts);
				out.writeShort(GameActivity.getSDK().getFirm());
				
				byte[] bytes = byteOut.toByteArray();
				GameManage.net.sendData((byte)-8, bytes);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class DetailedScreen extends Module{
			private ViewClipObject bg ;
			private JList list ;
			private JSlipC slip ;
			/**
			 * Shows one value from recharge_reward.dat, wrapped to the list width, in a box the
			 * same size as the screen's frame area.
			 */
			public DetailedScreen(int index){
				bg = new ViewClipObject(NoGoldRecharge.this.getImage("rect5.png", 5), NoGoldRecharge.this.x,
						NoGoldRecharge.this.y, 296, 200, NoGoldRecharge.this.anchor);
				list = new JList(bg.getWidth() - 48, bg.getHeight() - 72);
				slip = new JSlipC(list.getHeight() * 3 / 4);
				try {
					TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
					String paragraph = reader.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));
					byte channelID = GameActivity.getSDK().getChannelID();
					// The first argument is the channel ID when the file has a section for it, and
					// -1 otherwise. For example, a channel with no section reads section -1 at
					// this index.
					String value = 
							reader.getValue(String.valueOf(paragraph == null ? -1 : (int) channelID),
										String.valueOf(index));
					
					CString string = new CString(Config.FONT_18, value, list.getWidth(), 2);
					string.setInsideColor(0xffffff);
					list.addOption(string);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void paint(Graphics g) {
				// Centred on the canvas, while RechargeInfo is centred on the recharge screen.
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				list.paint(g);
				if(!list.isEmpty()){
					slip.position(list.getRight() + 16, list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// A press outside the box closes the popup at once.
				if(!bg.collideWish(x, y)){
					GameManage.remove(this);
				}else{
					list.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()){
					slip.startTime();
				}
			}
		}

		/**
		 * Handles reply key 248. The screen is unlocked first, so it is unlocked whatever the
		 * status is, and the handler removes itself at the end even after an exception.
		 */
		private class RechargePayReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(248);
			}
			
			@Override
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				try {
					GameDataInputStream stream = new GameDataInputStream(data);
					byte readByte = stream.readByte();
					switch(readByte){
					// Status 0 is success. The fields below must be read in this exact order; role
					// and server data come from local state, and serviceCode stays unset if there
					// is no entry for the current server name.
					case 0:
						PayInfo info = new PayInfo();
						info.roleName = MapManage.role.getName() ;
						info.roleLevel = MapManage.role.getLevel() ;
						
						ServerData serverData = (ServerData)Config.serviceData.get(Begin.serverName);
						if(serverData != null){
							info.serviceCode = serverData.getServiceCode() ;
						}
						info.payOrder = stream.readUTF() ;
						info.cargoName = stream.readUTF() ;
						info.price = stream.readInt()  ;
						info.amount = stream.readByte() ;
						info.explain = stream.readUTF() ;
						info.type = stream.readByte() ;
						info.id = stream.readByte() ;
						info.icon = stream.readInt() ;
						int infoCount = stream.readInt() ;
						// Rejects a negative count, or one larger than the bytes left, before the
						// array is allocated.
						if(infoCount < 0 || infoCount > data.available()){
							throw new IOException("invalid info count: " + infoCount);
						}
						info.info = new String[infoCount] ;
						for(int i = 0 ; i < info.info.length ; i++){
							info.info[i] = stream.readUTF() ;
						}
						// Picked up and cleared by logic() on the next paint.
						payInfo = info ;
						break ;
					case 1:
						MessageBox.getInstance().sendMessage("操作失败");
						break ;
					case 2:
						MessageBox.getInstance().sendMessage("商品编号错误");
						break ;
					case 3:
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break ;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break ;
					}
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Holds the shop items in a single vector. The constructor registers RechargeShopReply before
	 * sending command -56 with argument 0, and finish turns true only after the reply is parsed.
	 */
	private class RechargeData {
		public int size ;
		public Vector[] props ;
		public boolean finish ;
		public RechargeData() {
			props = new Vector[1] ;
			for(int i = 0 ; i < props.length ; i++){
				props[i] = new Vector();
			}
			try{
				GameManage.net.addReply(new RechargeShopReply());
				GameManage.net.sendData((byte)-56, (byte)0) ;
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		private class RechargeShopReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(200);
			}
			
			@Override
			public void readData(ByteArrayInputStream data) {
				try{
					GameDataInputStream stream = new GameDataInputStream(data);
					// A leading byte and string are read and discarded.
					stream.readByte();
					
					stream.readUTF() ;
					
					// This counts every record, including skipped ones, and is the value passed to
					// the tab label.
					RechargeData.this.size = stream.readByte();
					int loc = 0 ;
					for(int i = 0 ; i < size ; i++){
						int code = stream.readInt() ;
						String name = stream.readUTF() ;
						byte type = stream.readByte() ;
						byte stack = stream.readByte() ;
						int iconCode = stream.readInt();
						byte function = stream.readByte() ;
						byte grade = stream.readByte() ;
						// Masked so the level reads as 0 to 255.
						int level = (int)(stream.readByte()&0xff) ;
						int buyPrice = stream.readInt() ;
						String explain = stream.readUTF() ;
						
						// Records of type 0x23 are fully read but not kept, so loc counts only
						// kept items and props[0] can be smaller than size.
						if(type != 0x23){
							Prop prop = new Prop();
							// loc later indexes GEM_CURRENCY, which has seven entries; from the
							// eighth kept item on, its Cargo shows the buy price alone.
							prop.setLoc(loc++);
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
							props[0].addElement(prop);
						}
					}
					
					// A trailing int, int and short are read and discarded so the reply is
					// consumed to its end.
					stream.readInt() ;
					
					stream.readInt() ;
					
					stream.readShort() ;

					stream.close();
					
					// create() runs before finish is set, so when logic() sees finish the grid is
					// already filled.
					create(RechargeData.this);
					
					finish = true ;
				}catch(Exception e){
					e.printStackTrace();
				}
				// Removed whether parsing succeeded or not.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Popup that pairs each shop item name with a reward package from recharge_reward.dat. A press
	 * outside both the list and the box arms closing, and a release outside the box then closes
	 * it.
	 */
	private class RechargeInfo extends Module{
		private boolean push ;
		private ImageObject bg ;
		private JList list ;
		private JSlipC slip ;
		private CString tip ;
		
		public RechargeInfo(){
			Image image = new ViewFrame(NoGoldRecharge.this.getImage("rect5.png", 5), 480, 320).getImage();
			bg = new ImageObject(image);
			list = new JList(bg.getWidth() - 48,
								bg.getHeight() - 88);
			list.setDelay(4);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			tip = new CString(Config.FONT_18 ,"注意：礼包将直接发放至聊天框下方的角色邮箱，请注意查收！",
								bg.getWidth() - 48, 2);
			tip.setInsideColor(0xffff00);
			Vector packages = new Vector();
			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
				String paragraph = reader.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));
				int channelID = GameActivity.getSDK().getChannelID();
				// Channels without their own section use section -1.
				if(paragraph == null)
					paragraph = reader.getParagraph("-1");
				
				// Lines are joined with '&'; each line is one package of {code,loc,amount} entries
				Vector rewards = new Vector();
				String tempS = reader.replaceWrap(paragraph, "&");
				char[] entrys = tempS.toCharArray() ;
				StringBuffer tempBuffer = new StringBuffer();
				int tempState = 0 ;
				int tempState2 = 0 ;
				String type = "" ;
				String loc = "" ;
				String number = "" ;
				// Example: {10,2,5}{11,0,1}&{12,1,3} gives two packages. The & closes the first
				// one, which holds two props. The final } leaves the second in rewards, and the
				// check after the loop adds it.
				for(int i = 0 ; i < entrys.length ; i++){
					if(entrys[i] == '{'){
						tempState = 1 ;
					}else if(entrys[i] == '&' || (i == entrys.length - 1 && entrys[i] != '}')){
						Vector cv = new Vector();
						for(int v = 0 ; v < rewards.size() ;v++){
							cv.add((Prop)rewards.elementAt(v));
						}
						rewards.removeAllElements();
						packages.add(cv);
					}else if(tempState != 0){
						if(entrys[i] == ',' || entrys[i] == '}'){
							
							// Fields are counted by tempState2 and go into code, loc and amount in
							// that order; each comma moves on to the next field.
							if(tempState2 == 0){
								type = tempBuffer.toString() ;
							}else if(tempState2 == 1){
								loc = tempBuffer.toString() ;
							}else if(tempState2 == 2){
								number = tempBuffer.toString() ;
							}
							// A closing brace parses the three fields, copies the base prop from
							// PropBaseInfo with that amount, and resets for the next entry.
							if(entrys[i] == '}'){
								int propCode = Integer.parseInt(type) ;
								int propLoc = Integer.parseInt(loc) ;
								int propNumber = Integer.parseInt(number) ;
								
								Prop prop = PropBaseInfo.getInstance().getProp(propCode, propLoc) ;
								prop.setAmounts(propNumber);
								rewards.add(prop);
								type = "" ;
								loc = "" ;
								number = "" ;
								tempState2 = 0 ;
							}else{
								tempState2 += 1 ;
							}
						
							tempBuffer = new StringBuffer();
						}else{
							tempBuffer.append(entrys[i]) ;
						}
						
					}
				}
				
				if(entrys.length > 0 && entrys[entrys.length - 1] == '}'){
					packages.add(rewards);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Package i goes with shop item i, so the packages in the file must follow the shop's
			// item order.
			for(int i = 0 ; i < NoGoldRecharge.this.data.props[0].size() ;i++){
				list.addOption(new RewardPackage(((Prop)NoGoldRecharge.this.data.props[0].elementAt(i)).getName(), 
												(Vector)packages.elementAt(i), bg.getWidth() - 48));
			}
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(NoGoldRecharge.this.getMiddleX(), NoGoldRecharge.this.getMiddleY(), 3);
			bg.paint(g);
			tip.position(bg.getMiddleX(), bg.getTop() + 20, 17);
			tip.paint(g);
			list.position(bg.getMiddleX(), bg.getBottom() - 24, 33);
			list.paint(g);
			if(!list.isEmpty()){
				slip.position(list.getRight() + 8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), 
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}else{
				// Arms closing only for presses outside the box; the release must also land
				// outside for the popup to be removed.
				if(!bg.collideWish(x, y)){
					push = true ;
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if(push){
				if(!bg.collideWish(x, y)){
					push = false ;
					GameManage.remove(this);
				}
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
		}
	}
}
