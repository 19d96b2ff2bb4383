/*
 * Runs an honor-point shop screen. Building it sends a catalogue request (command byte -63), and a
 * reply handler keyed "193" parses each item into five category vectors plus one vector holding
 * every item. Once parsing ends, create sorts the vectors, sets the label counts, selects a label
 * to fill the PropBox, and builds the honor display. Picking an item opens a PropAmountScreen
 * whose Event callback sends a buy order on the same command and registers a BuyReply, which
 * subtracts the spent honor locally. paint also calls logic, so finish() turns true on the first
 * paint after the catalogue reply has been parsed.
 */
package HD.screen.shopcity.screen;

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
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.HonorShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.HonorPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class HonorShopScreen extends JObject implements Screen{

	/**
	 * Latched true by logic once the catalogue reply has set data.finish; nothing resets it, and
	 * finish() reports it.
	 */
	private boolean allfinish;//最终完成
	private HonorShopScreen.HonorValue honor;
	
	/**
	 * Indices into Data.props and the type values of the six labels; LabelList adds its labels in
	 * this same order, so elementAt(i) matches index i.
	 */
	private final byte WEAPON=0;
	private final byte ARMAR=1;
	private final byte CONSUMABLE=2;
	private final byte MATERIAL=3;
	private final byte SPECIAL=4;
	private final byte ALL=5;
	
	private ScreenEventConnect sbs;
	private Image title;
	private HonorShopScreen.LabelList labelList;
	private HonorShopScreen.PropBox propList;
	private HonorShopScreen.NextPage nextPage;
	private HonorShopScreen.Data data;
	
	/**
	 * labelList and propList are built before Data because Data's constructor sends the request
	 * whose reply handler calls create, which uses both.
	 */
	public HonorShopScreen(ScreenEventConnect sbs,int x, int y, int w, int h,int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs=sbs;
		title=getImage("screen_title_honorshop_larger.png",ImageReader.UI);
		labelList=new LabelList(260,272);
		propList=new PropBox();
		nextPage=new NextPage(propList);
		data=new Data();
	}
	/**
	 * Until this runs, honor is null and paint skips the honor display; labelList.init then
	 * selects the default label and fills propList with that category.
	 */
	private  void create(Data data){
		for(int i=0;i<data.props.length;i++){
			data.props[i]=sort(data.props[i]);
		}
		labelList.updata(data);
		labelList.init();
		honor=new HonorValue(data.honor);
	}
	
	

	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128
				, getTop()+54, 3);
		
		// labelList must be positioned first, because propList is placed 8 px right of labelList's
		// right edge and nextPage 8 px below its bottom.
		labelList.position(getLeft(),getTop() + 112, 20);
		labelList.paint(g);
		
		propList.position(labelList.getRight() + 8, getTop()+ 112,20);
		propList.paint(g);

		if(honor!=null){
			honor.position(getLeft()+288
					, getTop()+96, 36);
			honor.paint(g);
		}
		
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);
		
		logic();
	}
	private void logic(){
		// The flag is copied only when data exists and its reply has finished; an unanswered or
		// failed request leaves the screen unfinished.
		if(!allfinish && data!=null && data.finish){
			allfinish=true;return;
		}
	}
	/**
	 * A press goes only to the first component that contains the point, with nextPage checked
	 * first.
	 */
	public void pointerPressed(int x, int y) {
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}
	}

	/**
	 * Release and drag go to all three components, so each can clear its own pushed state even
	 * when the pointer has moved off it.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}
	protected void released(){
		if(labelList!=null)
			labelList.clear();
		if(propList!=null)
			propList.clear();
	}
	
	//按getLoc()升序的二分插入排序
	private Vector sort(Vector vec){
		// Binary search finds where each element goes, placing equal keys after those already
		// there. For example, inserting loc 5 into [2,5,9] gives mid 1 (5, not less, so down=2),
		// then mid 2 (9, less, so up=1). befrom is true, so it inserts at 2, giving [2,5,5,9]. An
		// empty input returns an empty vector.
		Vector vector=new Vector();
		if(!vec.isEmpty()){
			vector.addElement(vec.firstElement());
		}
		for(int i=1;i<vec.size();i++){
			Prop a=(Prop)vec.elementAt(i);
			int up=vector.size()-1,down=0;
			int mid=0;
			boolean befrom=false;
			while(down<=up){
				// + binds tighter than >>, so this is (down+up)>>1, the midpoint.
				mid=down+up>>1;
				Prop b=(Prop)vector.elementAt(mid);
				if(a.getLoc()<b.getLoc()){
					befrom=true;
					up=mid-1;
				}else{
					befrom=false;
					down=mid+1;
				}
			}
			if(befrom){
				vector.insertElementAt(vec.elementAt(i), mid);
			}else{
				vector.insertElementAt(vec.elementAt(i), mid + 1);
			}
		}
		return vector;
	}	
		
	/**
	 * Holds the catalogue: six vectors indexed by the category constants, the item count sent by
	 * the server, the player's honor points, and a flag set once parsing succeeds.
	 */
	private class Data{
		public Vector[] props;//标签:6
		public int size;
		public int honor;
		public boolean finish;
		
		public Data(){
			props=new Vector[6];//武器，防具，消耗，材料，特殊，所有
			for(int i=0;i<props.length;i++){
				props[i]=new Vector();
			}
			sendOrder();
		}
		
		/**
		 * The reply handler is registered before the request is sent, so a response arriving at
		 * once still has a receiver; failures are only printed.
		 */
		private void sendOrder(){
			try {
				main.GameManage.net.addReply(new CargoListReply());
				main.GameManage.net.sendData((byte) -63, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class CargoListReply implements NetReply{

			public String getKey() {
				// 193 is the unsigned value of the command byte -63 (-63 + 256); BuyReply uses the
				// same key.
				return String.valueOf(193);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis=new GameDataInputStream(bais);
					// Head 0 means a catalogue follows; any other head skips parsing, and create
					// still runs with empty vectors.
					int head=gdis.readByte();
					if(head==0){
						Prop prop=null;
						// Converts a signed byte to 0..255 (for example -1 becomes 255), so at
						// most 255 items are read.
						size=(gdis.readByte()+256)%256;
						for(int i=0;i<size;i++){
							int code=gdis.readInt();
							String name=gdis.readUTF();
							String explain=gdis.readUTF();
							byte type=gdis.readByte();
							int id=(gdis.readByte()+256)%256;
							int value=gdis.readInt();
							short stack=gdis.readShort();
							int iconCode=gdis.readInt();
							byte function=gdis.readByte();
							byte grade=gdis.readByte();
							// These skipped fields must still be read to keep the stream aligned
							// with the server's record layout.
							gdis.readShort();//无用
							int level=(gdis.readByte()+256)%256;
							byte createWay=gdis.readByte();
							String createFrom=gdis.readUTF();
							gdis.readByte();
							// Only type 7 carries the extra equipment block. Categories 1 to 9 go
							// to weapons and 10 to 23 to armor; other categories land only in the
							// all-items vector.
							switch(type){
								case 7:
									Equipment equipment=new Equipment();
									{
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
										equipment.setDurable(gdis.readShort());
										equipment.setMaxDurable(gdis.readShort());
										switch(equipment.getCate()){
											case 1:
											case 2:
											case 3:
											case 4:
											case 5:
											case 6:
											case 7:
											case 8:
											case 9:
												props[WEAPON].addElement(equipment);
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
												props[ARMAR].addElement(equipment);
												break;
										}
										prop=equipment;
									}
									break;
								// Types 1, 2 and 33 count as consumables, 3 and 9 as materials,
								// and every other non-equipment type as special.
								case 1:
								case 2:
								case 33:
									prop=new Prop();
									props[CONSUMABLE].addElement(prop);
									break;
								case 3:
								case 9:
									prop=new Prop();
									props[MATERIAL].addElement(prop);
									break;
								default:
									prop=new Prop();
									props[SPECIAL].addElement(prop);
									break;
							}
							// Currency and price come after the type-specific block, so the read
							// order here must match the server exactly.
							byte currencyType=gdis.readByte();
							int buyPrice=gdis.readInt();
							if(prop==null){prop=new Prop();}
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
							prop.setCreateWayType(createWay);
							prop.setCreateFrom(createFrom);
							prop.setValue(value);
							prop.setId(id);
							// Every parsed item also goes into the all-items vector, whatever its
							// category.
							props[ALL].addElement(prop);
						}
						{
							// Honor points follow the last item record.
							honor=gdis.readInt();
							data.finish=true;
						}
					}
					gdis.close();
					// Runs after parsing even for a non-zero head; an exception in parsing skips
					// create and leaves finish false.
					create(Data.this);
					finish=true;
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
				// The handler unregisters itself after any outcome, including a parse exception.
				main.GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	/**
	 * Grid of 680×328 showing 14 items per page. action opens a quantity dialog centred on the
	 * shop, set to the item's currency, with an Event as the purchase callback.
	 */
	public class PropBox extends PropBoxShell{

		public PropBox(int x,int y,int anchor){
			super(x,y,680,328,anchor);
		}
		public PropBox(){
			this(0,0,20);
		}
		
		protected int getPagePropLimit() {
			return 14;
		}

		protected void action(PropShellConnect p) {
			Prop prop=p.getProp();
			PropAmountScreen propAmountScreen=new PropAmountScreen(prop,HonorShopScreen.this.getMiddleX(),HonorShopScreen.this.getMiddleY(),368,3);
			propAmountScreen.setCurrency(prop.getCurrencyType());
			propAmountScreen.setEvent(new Event(prop));
			main.GameManage.loadModule(propAmountScreen);
		}
		
	}
		

	
	/**
	 * Delegates page number, page count and paging to the wrapped PropBoxShell; with no box it
	 * reports page 0 of 1 and ignores paging.
	 */
	private class NextPage extends NextPageShell{

		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs=pbs;
		}

		protected int getPage() {
			if(pbs==null){return 0;}
			return pbs.getPage();
		}

		protected int getPageLimit() {
			if(pbs==null){return 1;}
			return pbs.getPageLimit();
		}

		protected void pageDown() {
			if(pbs==null){return;}
			pbs.pageDown();
		}

		protected void pageUp() {
			if(pbs==null){return;}
			pbs.pageUp();
		}
		
	}
	/**
	 * Scrollable cargo list with a slider. A press marks a cargo as pushed, and a release on that
	 * same cargo opens the quantity dialog; dragging past the threshold cancels the pending pick.
	 */
	private class PropList extends ComponentList{
		private Cargo selected;
		private JSlipC slip;
		public PropList(int w,int h){
			super(w,h);
			super.setRowDes(8);
			super.setColDes(8*3);
			slip=new JSlipC(getHeight()-8*3);
		}
		public void removeCargo(Prop prop){
			for(int i=0;i<size();i++){
				HonorShopScreen.Cargo cargo=(HonorShopScreen.Cargo)elementAt(i);
				if(cargo.getProp()==prop){
					removeOption(cargo);
					return;
				}
			}
		}
		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), 3);
				// The slider ratio is computed from the list top, the first element's top, the
				// total content height, the visible height and the scrolled distance.
				slip.updataradio(getTop(),firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		private void action(Prop prop){
			PropAmountScreen propAmountScreen=new PropAmountScreen(prop,HonorShopScreen.this.getMiddleX(),HonorShopScreen.this.getMiddleY(),368,3);
			propAmountScreen.setCurrency(prop.getCurrencyType());
			propAmountScreen.setEvent(new Event(prop));
			main.GameManage.loadModule(propAmountScreen);
		}
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				Object object=getObject(x, y);
				selected=(Cargo) object;
				if(object!=null){
					selected.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(selected!=null && selected.ispush() && (selected.collideWish(x, y))){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				selected.push(false);
				action(selected.getProp());
				selected = null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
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
		
	}
	/**
	 * Shows one item as a PropBlock with its honor price centred 8 px below; the height covers
	 * block, gap and price.
	 */
	private class Cargo extends Component implements PropShellConnect{
		
		private PropBlock pb;
		private HonorPrice price;
		public Cargo(){
			pb=new PropBlock();
			price=new HonorPrice(0);
			price.setNumberStyle(new NumberP());
			// x, y and anchor are the inherited fields at their current values; paint later
			// positions the parts relative to this box.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(),anchor);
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
		public void add(Prop prop){
			pb.add(prop);
			price.setPrice(prop.getBuyPrice());
		}
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			
			price.position(pb.getMiddleX(), pb.getBottom()+8,17);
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
		public void select(boolean b) {
			pb.select(b);			
		}
		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}
		
	}
	private class LabelList extends PreciseList{
		private HonorShopScreen.Label selected;
		public LabelList(int w,int h){
			super(0,0,w,h,20);
			String title[]={"武器","防具","消耗品","材料","特殊","全部"};
			Font font=Font.getFont(0, 1, 22);
			super.addOption(new HonorShopScreen.Label(font,title[0],WEAPON));
			super.addOption(new HonorShopScreen.Label(font,title[1],ARMAR));
			super.addOption(new HonorShopScreen.Label(font,title[2],CONSUMABLE));
			super.addOption(new HonorShopScreen.Label(font,title[3],MATERIAL));
			super.addOption(new HonorShopScreen.Label(font,title[4],SPECIAL));
			super.addOption(new HonorShopScreen.Label(font,title[5],ALL));
		}
		/**
		 * Label counts come from each category vector; the all-items label uses the count the
		 * server sent.
		 */
		public void updata(HonorShopScreen.Data data){
			((HonorShopScreen.Label)elementAt(0)).setSize(data.props[WEAPON].size(), 0);
			((HonorShopScreen.Label)elementAt(1)).setSize(data.props[ARMAR].size(), 0);
			((HonorShopScreen.Label)elementAt(2)).setSize(data.props[CONSUMABLE].size(), 0);
			((HonorShopScreen.Label)elementAt(3)).setSize(data.props[MATERIAL].size(), 0);
			((HonorShopScreen.Label)elementAt(4)).setSize(data.props[SPECIAL].size(), 0);
			((HonorShopScreen.Label)elementAt(5)).setSize(data.size, 0);
		}
		/**
		 * With nothing selected, the last label (all items) is chosen; the selected label always
		 * refills propList.
		 */
		public void init(){
			if(selected==null){
				selected=((HonorShopScreen.Label)lastElement());
				selected.selected(true);
			}
			selected.action();
		}
		
		public HonorShopScreen.Label getSelected(){
			return selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				Object obj;
				if((obj=getObject(x, y))!=null){
					((HonorShopScreen.Label)(obj)).push(true);
				}
			}
		}

		/**
		 * A label is selected only if the pointer stayed within the drag threshold and the
		 * released label had been pushed; releasing on the current label changes nothing. All push
		 * flags are cleared afterwards.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(!overDraggedHeight(y)){
				Object object = getObject(x, y);
				if(object!=null && ((HonorShopScreen.Label)object).ispush()){
					if(selected!=object){
						if(selected!=null){
							selected.push(false);
							selected.selected(false);
						}
						((HonorShopScreen.Label)object).selected(true);
						selected=(HonorShopScreen.Label)object;
						((HonorShopScreen.Label)object).action();
					}
				}
			}
			Vector vec=getOptions();
			for(int i=0,size=vec.size();i<size;i++){
				((HonorShopScreen.Label)(vec.elementAt(i))).push(false);
			}
		}


		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(overDraggedHeight(y)){
				if(selected!=null)
					selected.push(false);
			}
		}
	}
	private class Label extends JLabel{
		private int type;
		public Label(Font font,String context,int type) {
			super(font, context);
			this.type=type;
		}
		
		public int getType(){
			return type;
		}
		/**
		 * Rebuilds propList from scratch, wrapping each item of this label's category in a new
		 * Cargo whose price comes from the item's buy price.
		 */
		public void action(){
			propList.removeAllElements();
			Vector vec=data.props[type];
			Vector target=new Vector();
			for(int i=0;i<vec.size();i++){
				Prop prop=(Prop)vec.elementAt(i);
				HonorShopScreen.Cargo cargo=new HonorShopScreen.Cargo();
				cargo.add(prop);
				target.addElement(cargo);
			}
			propList.init(target);
		}
	}
	/**
	 * Draws the honor icon at the left and the number right-aligned. The width is fixed from the
	 * first number, and setHonor does not resize it.
	 */
	private class HonorValue extends JObject{
		private ImageObject icon;
		private NumberC honor;
		public HonorValue(int h){
			icon=new ImageObject(ImageReader.getImage("icon_honor.png",ImageReader.ICON));
			honor=new NumberC(String.valueOf(h));
			initialization(x, y, icon.getWidth()+8+honor.getWidth(), icon.getHeight(), anchor);
		}
		public void setHonor(int h){
			honor.setNumber(String.valueOf(h));
		}
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			
			honor.position(getRight(), getMiddleY(), 10);
			honor.paint(g);
		}
		
	}
	private class Event implements PropAmountsConnect{
		private Prop prop;
		public Event(Prop prop){
			this.prop=prop;
		}
		/**
		 * Locks the screen and registers BuyReply before sending the payload: byte 1, the item
		 * code as an int, and the amount as a single byte.
		 */
		public void action(int amounts) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			try {
				Config.lockScreen();
				main.GameManage.net.addReply(new BuyReply(prop, amounts));
				ByteArrayOutputStream bbos=new ByteArrayOutputStream();
				GameDataOutputStream dost=new GameDataOutputStream(bbos);
				dost.writeByte(1);
				dost.writeInt(prop.getCode());
				dost.writeByte(amounts);
				byte[] dat=bbos.toByteArray();
				bbos.close();
				dost.close();
				main.GameManage.net.sendData((byte)-63,dat);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		private class BuyReply implements NetReply{
			private Prop prop;
			private int amounts;
			public BuyReply(Prop prop,int amounts){
				this.prop=prop;
				this.amounts=amounts;
			}
			public String getKey() {
				return String.valueOf(193);
			}
			public void readData(ByteArrayInputStream bais) {
				try {
					// Unlocks first, so the screen is released before the reply is parsed.
					Config.UnlockScreen();
					GameDataInputStream dis=new GameDataInputStream(bais);
					// Head 1 marks a purchase result. Body 0 is success, 1 a key error, 2 not
					// enough honor points, and 3 a full bag; other bodies show nothing.
					int head=(dis.readByte()+256)%256;
					if(head==1){
						int body=(dis.readByte()+256)%256;
						switch(body){
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
								ASSETS.REFRESH();
								// The unit price times amounts is subtracted, and
								// the honor display is refreshed from data.honor.
								data.honor-=prop.getBuyPrice()*amounts;
								// For example, 1000 honor minus price 50 × 3 items shows 850.
								honor.setHonor(data.honor);
								//提示语言
								StringBuffer buffer=new StringBuffer();
								buffer.append("获得").append('\u00a4')
								.append("ffffff").append("『").append('\u00a4')
								.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()))
								.append(prop.getName()).append('\u00a4')
								.append("ffffff").append("』×").append(amounts);
								MessageBox.getInstance().sendMessage(buffer.toString());
								break;
							case 1:MessageBox.getInstance().sendMessage("键值错误");break;
							case 2:
								OutMedia.playVoice(OutMedia.VOICE_MISTAKE,1);
								MessageBox.getInstance().sendMessage("你的荣誉点不足");
								break;
							case 3:MessageBox.getInstance().sendMessage("你的背包满了");break;
						}
					}
					dis.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				main.GameManage.net.removeReply(getKey());
			}
			
		}

		/**
		 * Opens the item detail screen for this item's code.
		 */
		public void detailed(Prop prop) {
			ItemInfoScreenData infoscreen=new ItemInfoScreenData(new HonorShopItemInfo(prop.getCode()));
			main.GameManage.loadModule(infoscreen);
		}
		
	}
	

	
}
