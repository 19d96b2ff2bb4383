/*
 * Shows the bag: item categories as labels on the left and a paged grid of items on the right,
 * filled from a server reply. Constructing a Pack sends a request and registers a PackReply; when
 * the reply's event fires, the label list is rebuilt from it. Selecting a label fills PropBox with
 * one PropBlock per item. paint polls whether the pack data is finished, sets allfinish (which the
 * host's finish check reads) and may start tutorial steps. The refresh, buy and item function
 * paths each build a new Pack and call bs.reload, so the host blocks input until the new data is
 * ready.
 */
package HD.screen.item.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event1.UseItemEventScreen1;
import HD.newhand.connect.useitem_block.event3.UseItemEventScreen3;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;

import engineModule.Module;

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

public class PropScreen extends JObject implements Screen{
	private Image title;
	private ScreenEventConnect bs;
	private LabelList labelList;
	public PropBox propList;
	private NextPage nextPage;
	private Pack pack;
	/**
	 * False until the current pack's data is finished. Cleared by reset and refreshPack so
	 * finish() blocks the host again during each reload.
	 */
	private boolean allfinish;
	private ButtonArea btnArea;
	/**
	 * pack is built last because its reply calls create, which needs labelList to exist already.
	 */
	public PropScreen(ScreenEventConnect bs,int x,int y,int w,int h,int anchor){
		initialization(x,y,w,h,anchor);
		this.bs=bs;
		title=getImage("screen_title_prop_larger.png",ImageReader.UI);
		labelList=new LabelList(getLeft(), getTop()+112, 260, 272,Graphics.TOP|Graphics.LEFT);
		propList=new PropBox(labelList.getRight(), getTop()+112,Graphics.TOP|Graphics.LEFT);
		nextPage=new NextPage(propList);
		btnArea=new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		btnArea.addButton(new BuyPackageBtn());
		pack=new Pack();
	}
	private void reset(){
		allfinish=false;
		propList.clear();
	}
	/**
	 * Called from PackReply.event with the reply's data: the labels are replaced first, then
	 * initialised.
	 */
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54,Graphics.HCENTER|Graphics.VCENTER);
		btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
		nextPage.paint(g);
		// Completion is checked from paint, so it is noticed on the first frame after the data
		// finishes.
		logic();
	}
	private void logic(){
		// allfinish latches, so the tutorial check below runs once per completed pack, not on
		// every frame.
		if(!allfinish&&pack!=null){
			if(pack.packData.finish()){
				allfinish=true;//主界面的包创建完成
				//判断新手是否需要存在
				if(NewHandManage.canStart()&&NewHandManage.hasActive(NewHandManage.USEITEM_BLOCK)){
					// Any UseItemBlockManage.screen value other than 1 or 3 starts no tutorial
					// step.
					switch(UseItemBlockManage.screen){
					case 1:
						UseItemBlockManage.next(new UseItemEventScreen1(this));
						break;
					case 3:
						UseItemBlockManage.next(new UseItemEventScreen3());
						break;
					}

				}
			}
		}
	}
	/**
	 * Only the first component hit, in this order, receives the press.
	 */
	public void pointerPressed(int x, int y) {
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

	/**
	 * Release and drag go to every component so each can end its own press or scroll state.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}
	protected void released() {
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
	public class PropList extends PropComponentList{

		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
		}

		/**
		 * Opens the same item function screen as PropBox.action.
		 */
		protected void action(PropShellConnect p) {
			PropFunctionScreen pf=new PropFunctionScreen(p.getProp(), PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			pf.setEvent(new PropFunctionEvent());
			GameManage.loadModule(pf);
		}
		
	}
	/**
	 * Pages the PropBox it wraps. With no box it shows page 0 of 1 and ignores paging.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs=pbs;
		}

		protected void pageDown() {
			if(pbs==null){
				return;
			}
			pbs.pageDown();
		}

		protected void pageUp() {
			if(pbs==null){
				return;
			}
			pbs.pageUp();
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
		public PropBox(int x, int y, int anchor) {
			// Fixed 680x328 grid placed to the right of the label list.
			super(x, y, 680, 328, anchor);
		}
		@Override
		protected void action(PropShellConnect p) {
			// The function screen loads as its own module centred on this screen and reports
			// results back through PropFunctionEvent.
			PropFunctionScreen pf=new PropFunctionScreen(p.getProp(), PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			pf.setEvent(new PropFunctionEvent());
			GameManage.loadModule(pf);
		}
	}
	/**
	 * The reply is registered before the request is sent so an early answer is not missed. A send
	 * failure is only printed, and then allfinish stays false for this pack.
	 */
	private class Pack{
		public PackReply packData;
		public Pack(){
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)41);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class PackReply extends ORDER_PACK{

			protected void event() {
				create(Pack.this);
			}
			
		}
	}
	private class LabelList extends PackLabelList{
		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			
		}
		/**
		 * The box is emptied, then each Prop of the side at this label's index is wrapped in its
		 * own PropBlock; a side holding 3 props gives 3 blocks.
		 */
		public void action(JLabel label) {
			propList.removeAllElements();
			Vector v=pack.packData.getPropOfSide(indexOf(label));
			Vector vv=new Vector();
			for(int i=0;i<v.size();i++){
				Prop p=(Prop)v.elementAt(i);
				PropBlock pb=new PropBlock();
				pb.add(p);
				vv.addElement(pb);
			}
			propList.init(vv);
		}
		
	}
	private class RefreshPackBtn extends BlackButton{
		public RefreshPackBtn(){
			setContext("整理背包");
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The screen stays locked until the reply arrives; readData unlocks it before parsing,
			// even if parsing fails.
			Config.lockScreen();
			try{
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData((byte)-28);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Registered under key "228" for each press and removed after its single read.
		 */
		private class RefreshPackReply implements NetReply{

			public String getKey() {
				return String.valueOf(228);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gis=new GameDataInputStream(bais);
					byte type=gis.readByte();
					switch(type){
					// Type 0 clears the grid and allfinish, raises the host overlay and requests a
					// fresh pack; type 1 only shows a rate-limit message; any other value is
					// ignored.
					case 0:
						reset();
						bs.reload();
						pack=new Pack();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					gis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	private class BuyPackageBtn extends BlackButton{
		public BuyPackageBtn(){
			setContext("扩充背包");
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The shop's event refreshes assets and reloads the pack, so any new space shows up in
			// the bag.
			SpecialShopScreen sss=new SpecialShopScreen(0);
			sss.setEvent(new Event());
			GameManage.loadModule(sss);
		}
		private class Event implements EventConnect{

			public void action() {
				ASSETS.REFRESH();
				refreshPack();				
			}
			
		}
	}
	/**
	 * Unlike reset, the grid is not cleared, so the old items stay visible until the new labels
	 * are chosen.
	 */
	private void refreshPack(){
		allfinish=false;
		bs.reload();
		pack=new Pack();
	}
	private class PropFunctionEvent implements PropFunctionConnect{

		/**
		 * bs is cast to Module, so the host passed to this screen must be a Module, as BaseScreen
		 * is.
		 */
		public void closeScreen() {
			GameManage.remove((Module)bs);
		}

		public void refresh() {
			refreshPack();
			ASSETS.REFRESH();
		}

		/**
		 * The whole pack is refetched rather than removing p from the shown list.
		 */
		public void removeProp(Prop p) {
			refresh();
		}

		public void equip(Equipment e) {
			// The request body is the equipment code as one int, sent with code 30 while the
			// screen is locked.
			Config.lockScreen();
			try{
				GameManage.net.addReply(new EquieReply(e));
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gos=new GameDataOutputStream(baos);
				gos.writeInt(e.getCode());
				byte[] bytes=baos.toByteArray();
				baos.close();
				gos.close();
				GameManage.net.sendData((byte)30, bytes);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		private class EquieReply implements NetReply{

			private Equipment e;
			public EquieReply(Equipment e){
				this.e=e;
			}
			public String getKey() {
				// Key "30" matches the code the equip request was sent with.
				return String.valueOf((byte)30);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gis=new GameDataInputStream(bais);
					byte b=gis.readByte();
					switch(b){
					// On success the host screen is removed and the figure screen opens. An
					// OutOfMemoryError while building it is only printed, so the bag is already
					// gone.
					case 0:
						closeScreen();
						try{
							GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
						}catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("装备物品不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;
					case 3:
						// The item name is wrapped between a marker from ItemData.getLevelColor
						// for its type and grade and a fixed ¤FFFFFF marker, inside 『』 brackets.
						StringBuffer sb=new StringBuffer();
						sb.append("您等级不足，无法装备『");
						sb.append("¤"+ItemData.getLevelColor(e.getType(), e.getGrade()));
						sb.append(e.getName());
						sb.append("¤FFFFFF");
						sb.append("』");
						MessageBox.getInstance().sendMessage(sb.toString());
						break;
					case 4:
						MessageBox.getInstance().sendMessage("装备卸载失败");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("背包已满");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("背包道具删除失败");						
						break;
					case 7:
						MessageBox.getInstance().sendMessage("负重超过上限");						
						break;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Removed after every read, even when parsing threw, so the next equip registers a
				// new reply.
				GameManage.net.removeReply(getKey());
			}
		}

	}
}
