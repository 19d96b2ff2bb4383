/*
 * Shows a guild depot's contents by category and lets the player open one item's actions or take
 * several items out at once. Creating a Data object sends the depot request. Its DepotReply parses
 * the listing into six category vectors and calls create(), which sorts each vector and fills the
 * label list. Selecting a label rebuilds the item box. The multi-select button swaps the expand
 * button for an extract button and registers a reply that counts down one server answer per item
 * sent. Most outcomes end in refresh(), which reloads through bbs and builds a fresh Data.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.JObject;
import JObject.PreciseList;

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

public class GuildDepotExtractScreen extends JObject implements Screen {
	private boolean allfinish;
	private ExpandBtn expandBtn;
	private MultipleChoice mc;
	private MultipleChoiceExtractReply multipleChoiceExtractReply;
	/**
	 * Indexes into Data.props and into the label list; LabelList adds its labels in this same
	 * order, so elementAt(X) and props[X] refer to the same category.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	/**
	 * Supplies the building code sent in every request, plus reload() used by refresh().
	 */
	private ScreenEventConnect bbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	private MultipleChoiceExtractBtn mExtractBtn;
	private NextPage nextPage;
	/**
	 * Replaced on every refresh(); Label.action reads its props, so the list always shows the
	 * latest Data.
	 */
	private Data data;
	
	public GuildDepotExtractScreen(ScreenEventConnect bbs,int x,int y,int width,int height,int direction) {
		initialization(x, y, width, height, direction);
		this.bbs=bbs;
		this.title=getImage("screen_title_depot_larger.png",ImageReader.UI);
		this.labelList=new LabelList(getLeft(),getTop()+112,260,272,Graphics.LEFT|Graphics.TOP);
		this.propList=new PropBox(labelList.getRight(),getTop()+104,Graphics.LEFT|Graphics.TOP);
		this.btnArea=new ButtonArea();
		this.choiceBtn=new ChoiceBtn();
		this.mExtractBtn=new MultipleChoiceExtractBtn();
		this.btnArea.addButton(choiceBtn);
		// The expand button goes in at index 0 because ChoiceBtn.multiple() removes index 0 to
		// take it out again.
		this.btnArea.insertButton(new ExpandBtn(),0);
		this.nextPage=new NextPage(propList);
		this.data=new Data();
	}
	
	/**
	 * Called from DepotReply once parsing succeeds; sorts each category by location, then updates
	 * counts and redraws the selected category.
	 */
	private void create(Data d){
		for(int i=0;i<d.props.length;i++){
			d.props[i]=sort(d.props[i]);
		}
		labelList.updata(d);
		labelList.init();
	}
	
	/**
	 * Resets the finish latch so finish() reports false until the new listing arrives; creating
	 * Data sends the request at once.
	 */
	private void refresh(){
		this.allfinish=false;
		bbs.reload();
		data=new Data();
	}

	public void paint(Graphics g) {
		g.drawImage(title,getLeft()+128,getTop()+54,Graphics.VCENTER|Graphics.HCENTER);
		labelList.paint(g);
		propList.paint(g);
		btnArea.position(getRight()-16,getTop()+96,Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		if(expandBtn!=null){
			expandBtn.position(getRight()-16,getTop()+60,Graphics.RIGHT|Graphics.BOTTOM);
			expandBtn.paint(g);
		}
		nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,Graphics.HCENTER|Graphics.TOP);
		nextPage.paint(g);
		
		// Runs once per frame after drawing, so finish() turns true on the first frame after the
		// reply has been handled.
		logic();
	}
	
	private void logic(){
		// Latches: once allfinish is true it stays true until refresh() clears it.
		if(!allfinish&&data!=null){
			if(data.finish){
				allfinish=true;
			}
		}
	}

	/**
	 * Only the first component hit, in this priority order, receives the press.
	 */
	public void pointerPressed(int x, int y) {
		if(nextPage.collideWish(x,y)){
			nextPage.pointerPressed(x,y);
			return;
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
			return;
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x,y);
			return;
		}else if(btnArea.collideWish(x,y)){
			btnArea.pointerPressed(x,y);
			return;
		}else if(expandBtn!=null&&expandBtn.collideWish(x,y)){
			expandBtn.push(true);
			return;
		}
	}

	public void pointerReleased(int x, int y){
		// Every component gets the release, hit or not, so each can clear its own pressed state.
		nextPage.pointerReleased(x,y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x,y);
		if(expandBtn!=null){
			if(expandBtn.ispush()&&expandBtn.collideWish(x, y)){
				// The action fires only if the press began on the button and the release is still
				// inside it.
				expandBtn.action();
			}
			expandBtn.push(false);
		}
	}
	
	public void pointerDragged(int x,int y){
		nextPage.pointerDragged(x,y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x,y);
	}

	public boolean finish() {
		return allfinish;
	}
	
	protected void released(){
		if(labelList!=null){
			labelList.clear();
		}
		if(propList!=null){
			propList.clear();
		}
		if(btnArea!=null){
			btnArea.clear();
		}
	}
	
	// binary insertion sort by location
	private Vector sort(Vector d){
		Vector v=new Vector();
		if(!d.isEmpty()){
			v.addElement(d.firstElement());
		}
		for(int j=1;j<d.size();j++){
			Prop b=(Prop)d.elementAt(j);
			// Records whether the last probe went left; that decides whether k or k+1 is the
			// insert point once the search ends.
			boolean not=false;
			int k=0;
			int start=0,end=v.size()-1;
			while(start<=end){
				k=(start+end)>>1;
				Prop c=(Prop)v.elementAt(k);
				if(b.getLoc()<c.getLoc()){
					end=k-1;
					not=true;
					continue;
				}else{
					start=k+1;
					not=false;
					continue;
				}
			}
			// Example: locations [2,5,9] and b=6 probe k=1 (go right, not=false), then k=2 (go
			// left, not=true), so 6 goes in at index 2, giving [2,5,6,9].
			if(not){
				v.insertElementAt(d.elementAt(j),k);
			}else{
				v.insertElementAt(d.elementAt(j),k+1);
			}
		}
		return v;
	}
	
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}
		
		/**
		 * Each paging call forwards to the wrapped box; with no box, the page is 0 and the limit
		 * is 1.
		 */
		protected void pageUp() {
			if(pbs==null){
				return;
			}
			pbs.pageUp();
		}

		protected void pageDown() {
			if(pbs==null){
				return;
			}
			pbs.pageDown();
		}

		protected int getPage() {
			if(pbs==null){
				return 0;
			}
			return pbs.getPage();
		}

		protected int getPageLimit() {
			if(pbs==null){
				return 1;
			}
			return pbs.getPageLimit();
		}
	}
	
	public class PropBox extends PropBoxShell{
		public PropBox(int x,int y,int direction) {
			super(x,y,680,328,direction);
		}

		/**
		 * In multi-select mode a tap toggles the block in mc and updates the extract button's
		 * count; otherwise it opens the single-item screen, which refreshes this list through
		 * RefreshEvent.
		 */
		protected void action(PropShellConnect pb) {
			if(mc!=null){
				if(pb.hasSelected()){
					mc.cancel(pb);
				}else{
					mc.choice(pb);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				GuildDepotFunctionScreen gdfs=new GuildDepotFunctionScreen(bbs.getCode(),pb.getProp(),GuildDepotExtractScreen.this.getMiddleX(),GuildDepotExtractScreen.this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				gdfs.setEvent(new RefreshEvent());
				GameManage.loadModule(gdfs);
			}
		}
	}
	
	private class RefreshEvent implements EventConnect{
		public void action() {
			refresh();
		}
	}
	
	private class Data{
		public boolean finish;
		public int deposit;
		public int limit;
		public int size;
		/**
		 * One vector per category constant; ALL gets every parsed item, so an item is counted in
		 * both its own category and ALL.
		 */
		public Vector[] props=new Vector[6];
		{
			for(int i=0;i<props.length;i++){
				props[i]=new Vector();
			}
		}
		
		public Data(){
			sendBankOrder();
		}
		
		/**
		 * Sends 0xac with no payload, registers DepotReply, then sends 0xb5 with sub-command 12
		 * and the building code.
		 */
		public void sendBankOrder(){
			try{
				GameManage.net.sendData((byte)0xac);
				GameManage.net.addReply(new DepotReply());
				ByteArrayOutputStream bao=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(bao);
				gdos.writeByte(12);
				gdos.writeInt(bbs.getCode());
				byte[] data=bao.toByteArray();
				bao.close();
				gdos.close();
				GameManage.net.sendData((byte)0xb5,data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class DepotReply implements NetReply{
			public String getKey() {
				// 181 is 0xb5, the command the request was sent with.
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				// One-shot: the reply unregisters itself and unlocks the screen before parsing.
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					// The first byte is skipped; the second is the status code.
					gdis.readByte();
					switch(gdis.readByte()){
					case 0:
						deposit=gdis.readInt();
						// Limit and size arrive as single bytes, read unsigned, so each is 0 to
						// 255.
						limit=gdis.readByte()&0xff;
						size=gdis.readByte()&0xff;
						for(int i=0;i<size;i++){
							Prop p=null;
							// These reads must match the server's field order exactly; any shift
							// misreads every later field and item.
							int loc=gdis.readByte()&0xff;
							int code=gdis.readInt();
							String name=gdis.readUTF();
							String explain=gdis.readUTF();
							byte type=gdis.readByte();
							int id=gdis.readByte()&0xff;
							int value=gdis.readInt();
							short amounts=gdis.readShort();
							int iconCode=gdis.readInt();
							byte function=gdis.readByte();
							byte grade=gdis.readByte();
							short sellPrice=gdis.readShort();
							int level=gdis.readByte()&0xff;
							byte createWayType=gdis.readByte();
							String createFrom=gdis.readUTF();
							byte binding=gdis.readByte();
							// Types 1, 2 and 33 are consumables; 3 and 9 are materials; 7 is
							// equipment; any other type goes to SPECIAL.
							switch(type){
							case 1:
							case 2:
							case 33:
								p=new Prop();
								props[CONSUMABLE].addElement(p);
								break;
								
							case 3:
							case 9:
								p=new Prop();
								props[MATERIAL].addElement(p);
								break;
								
							case 7:
								// For equipment, an extra stats block follows the common fields
								// and must be read here, before the next item starts.
								Equipment e=new Equipment();
								p=e;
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
								e.setIncreaseLevel(gdis.readByte());
								// Category 1–9 goes to WEAPON and 10–23 to ARMAR; equipment with
								// any other category still goes into ALL below, since p is
								// non-null.
								switch(e.getCate()){
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(e);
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
									props[ARMAR].addElement(e);
									break;
									
								}//switch
								break;
								
							default:
								p=new Prop();
								props[SPECIAL].addElement(p);
								break;
							}//switch
							if(p!=null){
								p.setLoc(loc);
								p.setCode(code);
								p.setName(name);
								p.setExplain(explain);
								p.setType(type);
								p.setId(id);
								p.setValue(value);
								p.setAmounts(amounts);
								p.setIconCode(iconCode);
								p.setFunction(function);
								p.setGrade(grade);
								p.setSellPrice(sellPrice);
								p.setLevel(level);
								p.setCreateWayType(createWayType);
								p.setCreateFrom(createFrom);
								p.setBinging(binding);
								p.create();
								props[ALL].addElement(p);
							}
						}//for
						// Sorting and label updates run only on success; error statuses show a
						// message and leave the lists empty.
						create(Data.this);
						break;
						
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
						
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
						
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
						
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
						
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
						break;
					}//switch
					gdis.close();
					// Set for every status, but not when parsing throws, so finish() stays false
					// after a malformed reply.
					finish=true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}//read
			
		}//Reply
	}

	private class PropList extends ComponentList {
		private PropBlock selected;
		private JSlipC js;
		
		/**
		 * The scroll indicator is 24 pixels shorter than the list.
		 */
		public PropList(int x,int y,int width,int height,int direction){
			super(x,y,width,height,direction);
			super.setRowDes(8);
			super.setColDes(24);
			js=new JSlipC(getHeight()-24);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				js.position(getRight(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				js.updataradio(getTop(),firstElement().getTop(),getTotalHeight(),getHeight(),getMoveHeight());
				js.paint(g);
			}
		}
		
		private void action(PropBlock pb){
			if(mc!=null){
				if(pb.hasSelected()){
					mc.cancel(pb);
				}else{
					mc.choice(pb);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				GuildDepotFunctionScreen gdfs=new GuildDepotFunctionScreen(bbs.getCode(),pb.getProp(),GuildDepotExtractScreen.this.getMiddleX(),GuildDepotExtractScreen.this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				gdfs.setEvent(new RefreshEvent());
				GameManage.loadModule(gdfs);
			}
			
		}
		
		/**
		 * A block is marked pressed only after the base class has handled the press; the released
		 * block then triggers action().
		 */
		public void pointerPressed(int x,int y){
			super.pointerPressed(x,y);
			if(isDragged()){
				PropBlock pb=(PropBlock)getObject(x,y);
				selected=pb;
				if(pb!=null){
					pb.push(true);
				}
			}
			
		}
		
		public void pointerReleased(int x,int y){
			super.pointerReleased(x,y);
			if(selected!=null&&selected.ispush()){
				if(selected.collideWish(x,y)){
					// Fires only when the release lands on the same block that was pressed.
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					selected.push(false);
					action(selected);
					selected=null;
				}
			}
		}
		
		public void pointerDragged(int x,int y){
			super.pointerDragged(x,y);
			// Dragging past the base class's threshold cancels the pending tap, so scrolling never
			// selects a block.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected=null;
				}
			}
			if(isDragged()){
				js.startTime();
			}
		}
	}
	
	private class Label extends JLabel {
		/**
		 * Index into Data.props, one of the category constants.
		 */
		private int type;
		
		public Label(Font f,String c,int t) {
			super(f,c);
			type=t;
		}

		public void action() {
			// Returns to single-select before rebuilding, so mc never keeps blocks from the list
			// being removed.
			if(choiceBtn!=null){
				choiceBtn.single();
			}
			propList.removeAllElements();
			// Reads the screen's current data, not the Data this label was created with.
			Vector v=data.props[type];
			Vector d=new Vector();
			for(int i=0;i<v.size();i++){
				Prop p=(Prop)v.elementAt(i);
				PropBlock pb=new PropBlock();
				pb.add(p);
				d.addElement(pb);
			}
			propList.init(d);
		}

	}

	private class LabelList extends PreciseList {
		private Label selected;
		
		public LabelList(int x,int y,int width,int height,int direction){
			super(x,y,width,height,direction);
			String[] s={"武器","防具","消耗品","材料","特殊","全部"};
			Font f = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,22);
			super.addOption(new Label(f,s[WEAPON],WEAPON));
			super.addOption(new Label(f,s[ARMAR],ARMAR));
			super.addOption(new Label(f,s[CONSUMABLE],CONSUMABLE));
			super.addOption(new Label(f,s[MATERIAL],MATERIAL));
			super.addOption(new Label(f,s[SPECIAL],SPECIAL));
			super.addOption(new Label(f,s[ALL],ALL));
		}
		
		/**
		 * The five category labels show their counts; ALL shows the listing size against the depot
		 * limit.
		 */
		public void updata(Data data){
			((Label)elementAt(WEAPON)).setSize(data.props[WEAPON].size(),0);
			((Label)elementAt(ARMAR)).setSize(data.props[ARMAR].size(),0);
			((Label)elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(),0);
			((Label)elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(),0);
			((Label)elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(),0);
			((Label)elementAt(ALL)).setSize(data.size,data.limit);
		}
		
		/**
		 * On the first load, selects the last label (ALL); later loads re-run the current label so
		 * a refresh keeps the chosen category.
		 */
		public void init(){
			if(selected==null){
				selected=(Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected(){
			return selected;
		}
		
		public void pointerPressed(int x,int y){
			super.pointerPressed(x,y);
			if(isDragged()){
				Label l=(Label)getObject(x,y);
				if(l!=null){
					l.push(true);
				}
			}
		}
		
		public void pointerReleased(int x,int y){
			super.pointerReleased(x,y);
			// The category changes only when the release is not a drag, lands on a pressed label,
			// and that label differs from the current one.
			if(!overDraggedHeight(y)){
				Label tmp=(Label)getObject(x,y);
				if(tmp!=null&&tmp.ispush()){
					if(selected!=tmp){
						if(selected!=null){
							selected.push(false);
							selected.selected(false);
						}
						tmp.selected(true);
						selected=tmp;
						tmp.action();
					}
				}
			}
			// All labels are unpushed after every release, whatever happened above.
			Vector v=getOptions();
			int size=v.size();
			for(int i=0;i<size;i++){
				((Label)v.elementAt(i)).push(false);
			}
		}
		
		public void pointerDragged(int x,int y){
			super.pointerDragged(x,y);
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
				}
			}
		}
	}
	
	private class ExpandBtn extends BlackButton{
		public ExpandBtn(){
			setContext("扩展容量");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			// Below a limit of 100, opens the shop screen and refreshes the depot when it reports
			// back; otherwise shows a message.
			if(data.limit<100){
				SpecialShopScreen ssc=new SpecialShopScreen(5);
				ssc.setEvent(new LuckyEvent());
				GameManage.loadModule(ssc);
			}else{
				MessageBox.getInstance().sendMessage("银行最大容量已达上限！");
			}
		}
		
		private class LuckyEvent implements EventConnect{
			public void action() {
				refresh();
			}
		} 
	}
	
	private class MultipleChoiceExtractReply implements NetReply{
		/**
		 * The number of success replies still expected for the current batch.
		 */
		private int sellAmounts;
		
		public void setAmount(int i){
			this.sellAmounts=i;
		}
		
		public String getKey() {
			// Uses the same key as DepotReply; while it is registered, depot answers with that key
			// also come here.
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				gdis.readByte();
				switch(gdis.readByte()){
				case 0:
					// Example: three items sent gives a count of 3; successes take it to 2, 1,
					// then 0, and only the last one unlocks, resets and refreshes.
					sellAmounts--;
					if(sellAmounts<=0){
						Config.UnlockScreen();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
						// single() comes before refresh() in every exit, so this listener is
						// removed before the new Data registers its DepotReply under the same key.
						choiceBtn.single();
						refresh();
						MessageBox.getInstance().sendMessage("提取成功");
					}
					break;
					
				case 1:
					// Any non-zero status ends the batch at once, even if other replies are still
					// due.
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("没有公会建筑");
					break;
					
				case 2:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("建筑物没有该功能");
					break;
					
				case 3:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("不是自己公会的建筑");
					break;
					
				case 4:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
					
				case 5:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
					
				case 6:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("背包已满");
					break;
					
				case 7:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品失败");
					break;
					
				case 8:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
					
				default:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品发生未知错误");
					break;
				}//switch
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
				Config.UnlockScreen();
				choiceBtn.single();
				refresh();
			}
		}
		
	}
	
	private class MultipleChoiceExtractBtn extends BlackButton{
		
		public MultipleChoiceExtractBtn(){
			setContext("提取");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			// Does nothing unless multi-select mode is active; the reply object is created by
			// ChoiceBtn's constructor.
			if(multipleChoiceExtractReply==null||mc==null){
				return;
			}
			Vector v=mc.getChoices();
			if(v.size()>0){
				//锁住屏幕
				Config.lockScreen();
				
				// The expected count is set before any packet goes out so that early replies are
				// counted against it.
				multipleChoiceExtractReply.setAmount(v.size());
				for(int i=0;i<v.size();i++){
					PropBlock pb=(PropBlock)v.elementAt(i);
					//发送包
					try{
						ByteArrayOutputStream bao=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(bao);
						// One packet per item: sub-command 15, the building code, then the item's
						// code.
						gdos.writeByte(15);
						gdos.writeInt(bbs.getCode());
						gdos.writeInt(pb.getProp().getCode());
						byte[] data=bao.toByteArray();
						bao.close();
						gdos.close();
						GameManage.net.sendData((byte)0xb5,data);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * A zero or negative amount restores the plain label; otherwise the count is shown in
		 * brackets.
		 */
		public void setAmount(int amount){
			if(amount<=0){
				setContext("提取");
			}else{
				setContext("提取("+amount+")");
			}
		}
		
	}
	
	private class ChoiceBtn extends BlackButton{
		
		public ChoiceBtn(){
			// mc is still null when this runs from the screen constructor, so the first label is
			// always the multi-select one.
			setContext(mc==null?"多选":"单选");
			multipleChoiceExtractReply=new MultipleChoiceExtractReply();
		}
		
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if(mc==null){
				multiple();
			}else{
				single();
			}
		}
		
		/**
		 * Repeat calls do nothing. Adds the extract button at the end, then removes index 0, where
		 * the expand button was inserted, and starts listening for extract replies.
		 */
		public void multiple(){
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0;i<propList.size();i++){
					mc.add((PropBlock)propList.elementAt(i));
				}
				setContext("取消多选");
				btnArea.addButton(mExtractBtn);
				btnArea.removeButton(0);
				GameManage.net.addReply(multipleChoiceExtractReply);
			}
		}
		
		/**
		 * Reverses multiple(): clears the count and every block's selection, puts a fresh expand
		 * button back at index 0, and stops listening; it does nothing when already single.
		 */
		public void single(){
			if(mc!=null){
				setContext("多选");
				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);
				for(int i=0;i<propList.size();i++){
					mc.remove((PropBlock)propList.elementAt(i));
				}
				mc=null;
				btnArea.insertButton(new ExpandBtn(),0);
				expandBtn=null;
				GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
			}
		}
		
	}
	
	private class RefreshBankBtn extends BlackButton{
		
		public RefreshBankBtn(){
			setContext("整理仓库");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			Config.lockScreen();
			try{
				GameManage.net.addReply(new RefreshBankReply());
				ByteArrayOutputStream bao=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(bao);
				// Payload is only the building code, sent as command 0xf2.
				gdos.writeInt(bbs.getCode());
				byte[] data=bao.toByteArray();
				bao.close();
				gdos.close();
				GameManage.net.sendData((byte)0xf2,data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class RefreshBankReply implements NetReply{

			public String getKey() {
				// 242 is 0xf2, the command the request was sent with.
				return String.valueOf(242);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					switch(gdis.readByte()){
					case 0:
						refresh();
						break;
						
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
						
					default:
						break;
					}//switch
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Outside the try, so the listener is removed even when parsing throws.
				GameManage.net.removeReply(getKey());
			}
			
		}

	}

}
