/*
 * Shows the items won from an immolation, with a confirm button that closes the panel and a recast
 * button priced in gems. If the player has enough gems, recast asks for confirmation, hides this
 * panel, and shows a progress screen. That screen's event registers a reply handler and sends the
 * recast request for the NPC. On success the reply closes this panel and opens a new one holding
 * only the recast item and the next price. On failure it shows a message, and the show flag is
 * restored by the progress screen's close event or by the not-enough-gems case.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.PropComponentList;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.button.menubtn.ObjectBlackButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 献祭成功面板
 *
 */
public class ImmolateSuccessScreen extends engineModule.Module{

	/**
	 * When false, paint draws nothing; confirm clears it while the recast is in progress, and
	 * CloseEvent or a not-enough-gems reply sets it back.
	 */
	private boolean show=true;
	private int npcCode;
	private ImmolateSuccessPlate plate;
	
	/**
	 * Each element of props is cast to Prop and added as its own list entry, in vector order.
	 */
	public ImmolateSuccessScreen(int npcCode,Vector props,int resetPrice){
		this.npcCode=npcCode;
		plate=new ImmolateSuccessPlate(resetPrice);
		for (int i =0;i<props.size();i++) {
			plate.add((Prop)props.elementAt(i));
		}
	}
	
	public void paint(Graphics g){
		if(show){
			// Re-centred on every frame, so the panel follows the canvas size.
			plate.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
			plate.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x,y))
			plate.pointerPressed(x,y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	/**
	 * 再次询问重铸面板
	 */
	private class RecastRequestPlate extends RequestScreen{

		private int resetPrice;
		
		public RecastRequestPlate(int resetPrice){	//resetPrice 重铸所需的宝石数
			this.resetPrice=resetPrice;
			init(GameCanvas.width>>1,GameCanvas.height>>1,3);
		}
		
		/**
		 * Builds the confirmation text with resetPrice inserted before the gem word, so a price of
		 * 30 shows 30 followed by the gem word; each '¤' starts a six-digit hex segment around the
		 * recast word and the price.
		 */
		protected String getContext(){
			return "进行『"+'¤'+"ffff00"+"重铸"+'¤'+"ffffff"+
			"』需『"+'¤'+"6666cc"+resetPrice+"宝石"+'¤'+"ffffff"+
			"』，确定这样做吗？";
		}
		
		/**
		 * Hides the success panel and closes this prompt before the progress screen loads;
		 * RecastEvent sends the request, and CloseEvent shows the panel again when progress
		 * closes.
		 */
		protected void confirm(){
			show=false;
			GameManage.remove(this);
			ProgressScreen ps=new ProgressScreen("重铸中...",GameCanvas.width>>1,GameCanvas.height>>1,3);
			ps.setEvent(new RecastEvent());
			ps.setCloseEvent(new CloseEvent());
			GameManage.loadModule(ps);
		}
		
		protected void cancel(){
			GameManage.remove(this);
		}
		
	}
	
	private class ImmolateSuccessPlate extends JObject{
		
		private Background bg=new Background(360);
		
		private ImageObject line=new ImageObject(getImage("line9.png",ImageReader.UI));
		private ImageObject titleWord=new ImageObject(getImage("word_title_immolate_success.png",ImageReader.WORD));
		private ImageObject word=new ImageObject(getImage("word_get_item.png",ImageReader.WORD));
		
		private PropList list;
		
		private DefineBtn defineBtn;
		private ResetBtn resetBtn;
		
		private BoomEffect effect;
		
		public ImmolateSuccessPlate(int resetPrice){
			// The list is 188 pixels narrower than the background and 144 tall; its real position
			// is set in paint, below the divider line.
			list=new PropList(getMiddleX(),getMiddleY(),bg.getWidth()-188,144,3);
			defineBtn=new DefineBtn();
			resetBtn=new ResetBtn(resetPrice);
			
			effect=new BoomEffect();
			effect.start();
			
			initialization(x, y, bg.getWidth(),bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g){
			bg.position(getMiddleX(),getMiddleY(),3);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(),3);
			effect.paint(g);	//爆炸效果
			
			titleWord.position(bg.getMiddleX(),bg.getTop()+56,3);
			titleWord.paint(g);	//献祭成功单词
			line.position(bg.getMiddleX(),bg.getTop()+120,33);
			line.paint(g);
			
			// The label sits 32 pixels in from the line's left end, just above it; the list below
			// starts 8 pixels under the line.
			word.position(line.getLeft()+32,line.getTop()-4,36);
			word.paint(g);
			
			list.position(line.getMiddleX(),line.getBottom()+8,17);
			list.paint(g);
			
			// The two buttons sit 32 pixels either side of the background's centre, 24 pixels
			// above its bottom edge.
			defineBtn.position(bg.getMiddleX()-32,bg.getBottom()-24,40);
			defineBtn.paint(g);
			resetBtn.position(bg.getMiddleX()+32,bg.getBottom()-24,36);
			resetBtn.paint(g);
		}
		
		/**
		 * The buttons are tested before the list, so a press on a button never reaches the list.
		 */
		public void pointerPressed(int x,int y){
			if(defineBtn.collideWish(x, y)){
				defineBtn.push(true);
			}else if(resetBtn.collideWish(x, y)){
				resetBtn.push(true);
			}else if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		}
		
		/**
		 * An action fires only for a button that was pushed on press and is still under the
		 * finger; the list always gets the release, and both buttons are un-pushed afterwards.
		 */
		public void pointerReleased(int x,int y){
			if(defineBtn.ispush() && defineBtn.collideWish(x,y)){
				defineBtn.action();
			}else if(resetBtn.ispush() && resetBtn.collideWish(x,y)){
				resetBtn.action();
			}
			list.pointerReleased(x,y);
			defineBtn.push(false);
			resetBtn.push(false);
		}
		
		public void pointerDragged(int x,int y){
			list.pointerDragged(x,y);
		}
		
		/**
		 * Wraps each prop in a named CompItem inside its own ItemBlock, so each prop fills one
		 * list cell.
		 */
		public void add(Prop p){
			ItemBlock block=new ItemBlock();
			CompItem item=new CompItem(p);
			item.showName(true);
			block.add(item);
			list.addOption(block);
		}
		
		//确定按钮
		private class DefineBtn extends BlackButton{
			public DefineBtn(){
				setContext("确定");
			}
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(ImmolateSuccessScreen.this);
			}
		}
		
		//重铸按钮
		private class ResetBtn extends ObjectBlackButton{
			private int price;
			public ResetBtn(int price){
				this.price=price;
				setContext(new Context(price));
			}
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The gem check is made here on the client, before the prompt; the server can
				// still answer with status 5 if the gems are short by then.
				if(ASSETS.GET_GEM()>=price){
					GameManage.loadModule(new RecastRequestPlate(price));
				}else{
					GameManage.loadModule(new NotEnoughGemScreen(1));
				}
			}
			private class Context extends JObject{
				private CString word=new CString(Config.FONT_20,"重铸");
				private GemPrice gemPrice;
				public Context(int price){
					word.setInsideColor(0x00FFFFFF);
					gemPrice=new GemPrice(price);
					gemPrice.changeSide();
					
					// Width is the word, an 8-pixel gap and the gem price; the word is drawn at
					// the left edge and the price at the right, so the gap falls between them.
					initialization(x, y, word.getWidth()+8+gemPrice.getWidth(),20, anchor);
				}
				public void paint(Graphics g){
					word.position(getLeft(),getMiddleY(),6);
					word.paint(g);
					gemPrice.position(getRight(),getMiddleY(),10);
					gemPrice.paint(g);
				}
			}
		}
		
		//列表
		private class PropList extends PropComponentList{
			public PropList(int x,int y,int w,int h,int anchor){
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}
			protected void action(PropShellConnect p){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Opens item details by prop code only when the cell holds a prop, so empty cells
				// just play the sound.
				if(p.getProp()!=null)
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getProp().getCode())));
			}
		}
		
	}
	
	//重铸请求事件
	private class RecastEvent implements EventConnect{
		public void action(){
			//发送重铸封包
			Config.UnlockScreen();
			// The reply handler is registered before the request is sent, so a fast answer under
			// key 252 is not missed; the payload is byte 1 then the NPC code, sent under command
			// -4.
			try{
				GameManage.net.addReply(new RecastReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				dos.writeByte(1);//1重铸
				dos.writeInt(npcCode);
				byte[] data=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte)-4, data);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//重铸封包回应
	private class RecastReply implements NetReply{
	
		public String getKey(){
			// Reply key the network layer matches incoming data against.
			return String.valueOf(252);
		}
		
		public void readData(ByteArrayInputStream bais){
			// Unregisters itself first, so each recast request is handled by exactly one reply.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			
			try{
				GameDataInputStream dis=new GameDataInputStream(bais);
				OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
				// The first byte is read and discarded; the second is the status code handled by
				// the switch.
				dis.readByte();
				byte status=dis.readByte();
				switch(status){
				case 0:	//成功
					// Assets are refreshed and this panel removed before the new item is read, so
					// the replacement screen built below is the only one left showing.
					ASSETS.REFRESH();
					exit();
					// The success reply carries, in order, the item code, name, icon code and
					// grade, then the next recast price; they must be read in this order.
					Equipment recastProp=new Equipment();
					recastProp.setCode(dis.readInt());
					recastProp.setName(dis.readUTF());
					recastProp.setIconCode(dis.readInt());
					recastProp.setGrade(dis.readByte());
					recastProp.create();
					int price=dis.readInt();
					Vector v=new Vector();
					v.addElement(recastProp);
					GameManage.loadModule(new ImmolateSuccessScreen(npcCode,v,price));
					
					break;
				case 1:	//NPC不存在
					MessageBox.getInstance().sendMessage("NPC不存在");
					break;
				case 2:	//超过距离
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 3:	//没有献祭功能
					MessageBox.getInstance().sendMessage("没有献祭功能");
					break;
				case 4:	//装备不能再重铸
					MessageBox.getInstance().sendMessage("这件装备已经不能重铸了");
					break;
				case 5:	//宝石不够
					// The panel is shown again along with the not-enough-gems screen; the other
					// failure statuses leave show as set by the progress close event.
					show=true;
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				}
				dis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//进度面板关闭事件
	private class CloseEvent implements EventConnect{
		/**
		 * Runs when the progress screen closes and makes the success panel visible again.
		 */
		public void action(){
			show=true;
		}
	}
	
}
