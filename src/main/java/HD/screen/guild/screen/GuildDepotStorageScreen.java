/*
 * Shows the player's backpack as label tabs and a paged prop grid, so that props can be stored in
 * a guild depot building one at a time or several at once. The constructor and refresh() create a
 * Pack, which registers an ORDER_PACK reply and sends request 41. When that reply fires, create()
 * fills the label list, and each paint() polls logic() until the pack data reports finished.
 * Choosing a label fills the prop box. Tapping a prop either opens a PropFunctionScreen with a
 * storage button or, while the MultipleChoice field mc is non-null, toggles the prop in a
 * selection. Storage requests go out as opcode -75; their answers under key 181 are read by
 * StorageReply, or by MultipleChoiceStorageReply during multi-select.
 */
package HD.screen.guild.screen;

import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildDepotStorageScreen extends JObject implements Screen{
	/**
	 * Becomes true in logic() once the current pack reply reports finish(); refresh() clears it
	 * and finish() exposes it.
	 */
	private boolean allfinish;
	//多选控制器
	private MultipleChoice mc;
	/**
	 * Shared reply for batch storage; ChoiceBtn's constructor creates it, and it is registered
	 * with the network only between ChoiceBtn.multiple() and single().
	 */
	private MultipleChoiceStorageReply multipleChoiceStorageReply;
	
	
	/**
	 * Owner screen: its getCode() is the building id sent with each storage request, reload() is
	 * called on refresh, and it is the module removed after a successful equip.
	 */
	private ScreenEventConnect bbs;
	private Image title;
	private LabelList labelList;
	/**
	 * Paged grid of PropBlock entries for the chosen label; its current elements are what
	 * multiple() adds to mc and what single() removes from it.
	 */
	private PropBox propList;
	private NextPage nextPage;
	
	private ButtonArea btnArea;
	/**
	 * Current backpack request, replaced on every refresh; logic() and LabelList.action() read its
	 * packData.
	 */
	private Pack pack;
	
	private ChoiceBtn choiceBtn;
	/**
	 * Batch storage button, present in btnArea only while multi-select mode is on.
	 */
	private MultipleChoiceStorageBtn mStorageBtn;
	
	public GuildDepotStorageScreen(ScreenEventConnect bbs,int x,int y,int w,int h,int position){
		this.initialization(x,y,w,h,position);
		this.bbs = bbs;
		title = this.getImage("screen_title_depot_larger.png", ImageReader.UI);
		
		// Labels start 112 pixels below the top, the prop box sits to the right of the label list,
		// and the page control steers the prop box.
		labelList = new LabelList(getLeft(),getTop()+112,260,272,20);
		propList = new PropBox(labelList.getRight(),getTop()+112,20);
		nextPage = new NextPage(propList);
		
		// Creating the Pack sends the backpack request at once, so loading starts during
		// construction.
		pack = new Pack();
		
		btnArea = new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		choiceBtn = new ChoiceBtn();
		mStorageBtn = new MultipleChoiceStorageBtn();
		// mStorageBtn is built here but is only added to btnArea by ChoiceBtn.multiple().
		btnArea.addButton(choiceBtn);
	}
	/**
	 * 初始化界面
	 * @param pack
	 */
	private void create(Pack pack){
		// Called from the pack reply's event(); hands the received data to the label list and
		// re-initialises it.
		labelList.updata(pack.packData);
		labelList.init();
	}
	/**
	 * 刷新背包与公会仓库
	 */
	public void refresh(){
		allfinish = false;
		bbs.reload();
		// A new Pack registers a fresh reply and resends request 41; allfinish stays false until
		// that reply finishes.
		pack = new Pack();
	}
	
	public void paint(Graphics g){
		g.drawImage(title, this.getLeft()+128, this.getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		
		// The button area and page control are re-positioned on every frame from the current
		// bounds, so they follow the screen if it moves.
		btnArea.position(this.getRight()-16, this.getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,Graphics.TOP|Graphics.HCENTER);
		nextPage.paint(g);
		// Load completion is polled here once per paint rather than signalled directly by the
		// reply.
		logic();
	}
	private void logic(){
		if(!this.allfinish && pack != null && pack.packData.finish()){
			allfinish = true;
		}
	}

	/**
	 * A press goes only to the first component hit, checked in this order: page control, labels,
	 * prop box, buttons.
	 */
	public void pointerPressed(int px, int py) {
		if(nextPage.collideWish(px, py)){
			nextPage.pointerPressed(px, py);
		} else if(labelList.collideWish(px,py)){
			labelList.pointerPressed(px, py);
		} else if(propList.collideWish(px,py)){
			propList.pointerPressed(px, py);
		} else if(btnArea.collideWish(px, py)){
			btnArea.pointerPressed(px, py);
		}
	}
	/**
	 * Release and drag reach every component without a hit test; drag skips the button area.
	 */
	public void pointerReleased(int px, int py) {nextPage.pointerReleased(px, py);labelList.pointerReleased(px, py);propList.pointerReleased(px, py);btnArea.pointerReleased(px,py);}
	public void pointerDragged(int px, int py) {nextPage.pointerDragged(px, py);labelList.pointerDragged(px, py);propList.pointerDragged(px, py);}

	/**
	 * True only after the current backpack data has finished loading, as detected in logic().
	 */
	public boolean finish() {return allfinish;}

	protected void released() {}
	
	/**
	 * Page control that forwards paging to the prop box; with no box it reports page 0 of 1 and
	 * ignores paging.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}
		@Override
		protected void pageUp() {
			if(pbs==null)return;
			pbs.pageUp();
			
		}
		@Override
		protected void pageDown() {
			if(pbs==null)return;
			pbs.pageDown();
		}
		@Override
		protected int getPage() {
			if(pbs==null)return 0;
			return pbs.getPage();
		}
		@Override
		protected int getPageLimit() {
			if(pbs==null)return 1;
			return pbs.getPageLimit();
		}
		
		
	}
	/**
	 * Prop grid of 680 by 328 pixels; action() picks between selection and the single-item
	 * function screen by whether mc is set.
	 */
	public class PropBox extends PropBoxShell{
		public PropBox(int x, int y, int position) {
			super(x, y, 680, 328, position);
		}
		@Override
		protected void action(PropShellConnect p) {
			// In multi-select a tap toggles the prop in mc and shows the new count on the storage
			// button, e.g. three picks make it read 存入(3); no function screen opens.
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}else{
					mc.choice(p);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
				return;
			}
			// Single mode: open the prop's function screen centred on this screen, with its events
			// routed back here and a storage button for this prop.
			PropFunctionScreen fs = new PropFunctionScreen(p.getProp(),GuildDepotStorageScreen.this.getMiddleX(),GuildDepotStorageScreen.this.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			fs.setEvent(new PropFunctionEvent());
			StorageBtn sb = new StorageBtn(p.getProp());
			fs.addPropFunctionButton(sb);
			GameManage.loadModule(fs);
		}
	}
	
	/**
	 * Callbacks from PropFunctionScreen; removing a prop simply reloads everything through
	 * refresh().
	 */
	private class PropFunctionEvent implements PropFunctionConnect{
		public void closeScreen() {
			// bbs is cast to a module here, so it must also be an engineModule.Module.
			GameManage.remove((engineModule.Module) bbs);
		}
		public void refresh() {
			GuildDepotStorageScreen.this.refresh();
		}
		public void removeProp(Prop p) {refresh();}
		/**
		 * Registers EquieReply before sending request 30 with the equipment code, and locks the
		 * screen until that reply unlocks it.
		 */
		public void equip(Equipment e) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EquieReply(e));
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				//写装备码
				dos.writeInt(e.getCode());
				byte[] b = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)30,b);
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		/**
		 * Answer to the equip request: result 0 closes the owner screen and opens FigureScreen,
		 * codes 1 to 6 show a message, and the reply unregisters itself after any result.
		 */
		private class EquieReply implements NetReply{
			private Equipment e;
			public EquieReply(Equipment e){this.e=e;}
			public String getKey() {
				return String.valueOf(30);
			}
			public void readData(ByteArrayInputStream bais) {
				// Unlocking comes first, so the screen is freed even if reading the result throws.
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte i = dis.readByte();
					switch(i){
						case 0:
							closeScreen();
							try{
								GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
							}catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
							break;
						case 1:MessageBox.getInstance().sendMessage("装备物品不存在");break;
						case 2:MessageBox.getInstance().sendMessage("该物品不是装备");break;
						case 3:
							// Wraps the item name in colour markers, using the level colour from
							// ItemData.getLevelColor, inside 『』.
							StringBuffer sb = new StringBuffer();
							sb.append("您等级不足，无法装备").append("¤FFFFFF").append("『")
								.append("¤"+ItemData.getLevelColor(e.getType(), e.getGrade())).append(e.getName())
								.append("¤FFFFFF").append("』");
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 4:MessageBox.getInstance().sendMessage("装备卸载失败");break;
						case 5:MessageBox.getInstance().sendMessage("背包已满");break;
						case 6:MessageBox.getInstance().sendMessage("背包道具删除失败");break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	
	
	/**
	 * Sends request -28 with no body; the reply key 228 is the same byte read as unsigned (256 -
	 * 28).
	 */
	private class RefreshPackBtn extends BlackButton{
		public RefreshPackBtn(){
			this.setContext("整理背包");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			try{
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData((byte)-28);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		private class RefreshPackReply implements NetReply{

			public String getKey() {
				return String.valueOf(228);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte i = dis.readByte();
					switch (i) {
						// Success reloads both the backpack and the owner screen through
						// refresh(); code 1 only shows a rate-limit message.
						case 0:GuildDepotStorageScreen.this.refresh();break;
						case 1:MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");break;
					}
					
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
			
		}
	}
	
	/**
	 * Function-screen button that stores one prop: it writes type 14, then bbs.getCode(), then the
	 * prop code, and sends them as opcode -75.
	 */
	private class StorageBtn extends LagerGlassButton{
		private Prop prop;
		public StorageBtn(Prop prop){
			this.prop = prop;
		}
		public Image getWordImage() {
			return getImage("function_icon_storage.png",ImageReader.UI);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try{
				Config.lockScreen();
				// The reply is registered before sending, so the answer under key 181 (-75 read as
				// an unsigned byte) is caught.
				GameManage.net.addReply(new StorageReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				//写建筑类型
				dos.writeByte(14);
				//写入建筑id
				dos.writeInt(bbs.getCode());
				//写道具id
				dos.writeInt(prop.getCode());
				
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				
				GameManage.net.sendData((byte)-75, data);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Reply for storing a single prop; it uses the same key 181 as MultipleChoiceStorageReply.
		 */
		private class StorageReply implements NetReply{

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				GameDataInputStream dis = new GameDataInputStream(bais);
				try {
					// The first reply byte is skipped; the second is the result code.
					dis.readByte();
					byte i = dis.readByte();
					switch (i) {
					case 0:
						GuildDepotStorageScreen.this.refresh();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						break;
					case 1:MessageBox.getInstance().sendMessage("没有公会建筑");break;
					case 2:MessageBox.getInstance().sendMessage("建筑物没有该功能");break;
					case 3:MessageBox.getInstance().sendMessage("不是自己公会的建筑");break;
					case 4:MessageBox.getInstance().sendMessage("您还没有公会");break;
					case 5:MessageBox.getInstance().sendMessage("道具信息错误");break;
					case 6:MessageBox.getInstance().sendMessage("仓库已满");break;
					case 7:MessageBox.getInstance().sendMessage("存入失败");break;
					case 8:MessageBox.getInstance().sendMessage("您的权限不足");break;
					// Code 9 also reloads and leaves multi-select; codes 1 to 8 only show a
					// message.
					case 9:GuildDepotStorageScreen.this.refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("不能存入绑定物品");break;
					default:MessageBox.getInstance().sendMessage("存入发生未知错误");break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed by key after every answer, so each StorageBtn press registers a new
				// StorageReply.
				GameManage.net.removeReply(getKey());
				
			}
		}
		
	}
	
	/**
	 * Prop list with row spacing 8 and column spacing 24, whose taps behave like PropBox.action().
	 */
	private class PropList extends PropComponentList{
		public PropList(int x, int y, int w, int h, int position) {
			super(x, y, w, h, position);
			super.setRowDes(8);
			super.setColDes(24);
		}
		@Override
		protected void action(PropShellConnect p) {
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}else{
					mc.choice(p);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
				return;
			}
			PropFunctionScreen fs = new PropFunctionScreen(p.getProp(),GuildDepotStorageScreen.this.getMiddleX(),GuildDepotStorageScreen.this.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			fs.setEvent(new PropFunctionEvent());
			StorageBtn sb = new StorageBtn(p.getProp());
			fs.addPropFunctionButton(sb);
			GameManage.loadModule(fs);
		}
	}
	
	/**
	 * Tab list over the backpack categories; choosing a label rebuilds the prop box from that tab.
	 */
	private class LabelList extends PackLabelList{
		public LabelList(int x, int y, int w, int h, int position) {
			super(x, y, w, h, position);
		}
		
		@SuppressWarnings("unchecked")
		public void action(JLabel label) {
			// single() must run before the prop box is cleared, because it walks the box's current
			// elements to remove them from mc.
			if(choiceBtn!=null){
				choiceBtn.single();
			}
			if(!propList.isEmpty())
				propList.firstElement();
			propList.removeAllElements();
			// Props are fetched by the chosen label's index, and each is wrapped in its own
			// PropBlock before the box is initialised.
			Vector temp = pack.packData.getPropOfSide(indexOf(label));
			Vector ls = new Vector();
			for(int i=0;i<temp.size();i++){
				Prop p = (Prop)temp.elementAt(i);
				PropBlock pbc = new PropBlock();
				pbc.add(p);
				ls.addElement(pbc);
			}
			propList.init(ls);
		}
	}
	
	/**
	 * One backpack load: PackReply is registered before request 41 is sent, so the answer is
	 * routed to it.
	 */
	private class Pack{
		public PackReply packData;
		public Pack(){
			packData = new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class PackReply extends ORDER_PACK{
			@Override
			protected void event() {
				// Passes this Pack to create(), not the screen's current pack field.
				create(Pack.this);
			}
		}
	}
	
	/**
	 * Counts down the answers to a batch of storage requests; it does not remove itself and stays
	 * registered for the whole multi-select session.
	 */
	private class MultipleChoiceStorageReply implements NetReply{
		/**
		 * Number of answers still expected; set to the selection size before the requests are
		 * sent.
		 */
		private int sellAmounts;
		public void setAmount(int a){
			this.sellAmounts = a;
		}
		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				dis.readByte();
				byte i = dis.readByte();
				switch(i){
					case 0:
						Config.UnlockScreen();
						// Each success decrements the count, so 3 items need 3 successes; only at
						// zero does the screen reload, confirm and return to single mode.
						sellAmounts--;
						if(sellAmounts<=0){
							refresh();
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("存入成功");
							choiceBtn.single();
						}
						break;
					// Any failure code reloads and leaves multi-select straight away, and single()
					// calls removeReply with key 181.
					case 1:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("没有公会建筑");break;
					case 2:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("建筑物没有该功能");break;
					case 3:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("不是自己公会的建筑");break;
					case 4:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("您还没有公会");break;
					case 5:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("道具信息错误");break;
					case 6:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("仓库已满");break;
					case 7:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("存入失败");break;
					case 8:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("您的权限不足");break;
					case 9:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("不能存入绑定物品");break;
					default:refresh();choiceBtn.single();MessageBox.getInstance().sendMessage("存入发生未知错误");break;
				}
				
			} catch (Exception e) {
				// A read error is handled like a failure: reload and leave multi-select.
				e.printStackTrace();
				refresh();
				choiceBtn.single();
			}
			
		}
		
	}
	
	/**
	 * Batch storage button whose label shows the selection size.
	 */
	private class MultipleChoiceStorageBtn extends BlackButton{
		public MultipleChoiceStorageBtn() {
			setContext("存入");
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Does nothing outside multi-select mode or before the shared reply exists.
			if(multipleChoiceStorageReply==null)return;
			if(mc == null)return;
			Vector<MultipleChoiceConnect> v = mc.getChoices();
			if(v.size()>0){
				Config.lockScreen();
				// The expected answer count is set before sending so the reply can count down; one
				// -75 request goes out per selected block, each with type 14 and the same building
				// id.
				multipleChoiceStorageReply.setAmount(v.size());
				PropBlock pbc;
				for(int i=0;i<v.size();i++){
					pbc = (PropBlock)v.elementAt(i);
					try{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
						//写建筑类型
						dos.writeByte(14);
						//写入建筑id
						dos.writeInt(bbs.getCode());
						//写道具码
						dos.writeInt(pbc.getProp().getCode());
						
						byte[] data = baos.toByteArray();
						baos.close();
						dos.close();
						
						GameManage.net.sendData((byte)-75, data);
				}catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}
		/**
		 * Zero or less shows the plain label; e.g. 2 shows 存入(2).
		 */
		public void setAmount(int i){
			if(i<=0){
				setContext("存入");
			}else{
				setContext("存入("+i+")");
			}
		}
	}
	
	/**
	 * Toggles between single and multi-select mode; a null mc means single mode.
	 */
	private class ChoiceBtn extends BlackButton{
		public ChoiceBtn() {
			// mc is still null while the screen constructor runs, so the button starts as 多选.
			setContext(mc==null?"多选":"单选");
			// The shared batch reply is created once here and reused across multi-select sessions.
			multipleChoiceStorageReply = new MultipleChoiceStorageReply();
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(mc == null){
				multiple();
			}else{
				single();
			}
		}
		/**
		 * Starts multi-select over the blocks now in the prop box, shows the storage button and
		 * registers the batch reply; a second call does nothing.
		 */
		public void multiple(){
			if(mc!=null)return;
			mc = new MultipleChoice();
			for(int i=0;i<propList.size();i++){
				mc.add((PropBlock)propList.elementAt(i));
			}
			setContext("取消多选");
			btnArea.addButton(mStorageBtn);
			GameManage.net.addReply(multipleChoiceStorageReply);
		}
		/**
		 * Ends multi-select: resets and hides the storage button, releases the current blocks from
		 * mc, clears mc and unregisters key 181; does nothing when already in single mode.
		 */
		public void single(){
			if(mc==null)return;
			setContext("多选");
			mStorageBtn.setAmount(0);
			btnArea.removeButton(mStorageBtn);
			
			for(int i=0;i<propList.size();i++){
				mc.remove((PropBlock)propList.elementAt(i));
			}
			
			mc = null;
			GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
		}
		
	}

}
