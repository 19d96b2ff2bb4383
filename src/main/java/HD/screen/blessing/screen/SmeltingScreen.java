/*
 * Shows the player's weapons and armour in a paged bag and, when an item of type 7 is tapped, asks
 * the server for its details and shows them in the left panel. The constructor builds the panel
 * first, then PackEquipmentData registers a pack reply and sends request 41. When that reply's
 * event runs, weapons then armour are collected into one vector and laid out across 4 by 4 pages.
 * Each paint polls the reply and sets finish once it completes, which lets the host drop its
 * loading overlay. Detail requests lock the screen until their reply is read.
 */
package HD.screen.blessing.screen;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class SmeltingScreen extends JObject implements Screen{
	private ScreenEventConnect sec;
	private Image title;
	private Context context;
	private PackEquipmentData packEquipmentData;
	private boolean finish;
	public SmeltingScreen(ScreenEventConnect sec, int x, int y,int w, int h, int anchor){
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_smelting_larger.png", ImageReader.UI);
		// Context must exist before the pack request goes out, because the reply fills
		// context.bag.
		context = new Context();
		packEquipmentData = new PackEquipmentData();
	}
	
	/**
	 * Owns the pack request and the merged equipment list that refreshEquipmentPack reads.
	 */
	private class PackEquipmentData{
		public PackReply packData;
		public Vector equipment;
		public PackEquipmentData(){
			packData = new PackReply();
			// The reply is registered before the request is sent so the answer has a handler
			// waiting.
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK{
			protected void event() {
				// A fresh vector each time, so a repeated reply rebuilds the list instead of
				// appending to it.
				equipment = new Vector();
				int l;
				Vector temp = getPropOfSide(WEAPON);
				for(l = 0; l < temp.size(); l++){
					equipment.addElement(temp.elementAt(l));
				}
				temp = getPropOfSide(ARMAR);
				for(l = 0; l < temp.size(); l++){
					equipment.addElement(temp.elementAt(l));
				}
				
				// Items keep this order in the bag: all weapons, then all armour.
				refreshEquipmentPack();
			}
			
		}
	}
	
	public void refresh() {
		// Asks the host to show its overlay again; logic sets finish back to true only once the
		// pack reply reports finish.
		finish = false;
		sec.reload();
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		context.position(getMiddleX(), getMiddleY()-4, HCENTER|VCENTER);
		context.paint(g);
		logic();
	}

	public void pointerPressed(int x, int y) {
		context.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}
	
	/**
	 * Polled from paint; once finish is true it stays so until refresh clears it.
	 */
	private void logic(){
		if(!finish){
			if(packEquipmentData != null && packEquipmentData.packData.finish()){
				finish = true;
			}
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Empties the bag, then fills pages in order, moving to the next page when the current one is
	 * full. For example, when page 0 is full the next item sets pi to 1 and goes to page 1, which
	 * is created with the bag's size if it does not exist yet.
	 */
	private void refreshEquipmentPack(){
		if(packEquipmentData != null){
			context.bag.reset();
			Vector pages = context.bag.getPages();
			Equipment temp;
			int pi = 0;
			for(int i = 0;i<packEquipmentData.equipment.size();i++){
				temp =  (Equipment) packEquipmentData.equipment.elementAt(i);
				PropPage page = (PropPage) pages.elementAt(pi);
				if(!page.propFull()){
					page.addProp(temp);
				}else{
					pi++;
					if(pi < pages.size()){
						((PropPage)pages.elementAt(pi)).addProp(temp);
					}else{
						// New pages use the same 4 by 4 layout as the first page made in Context.
						PropPage p = new PropPage(context.bag.getWidth(), context.bag.getHeight(), 4, 4);
						p.addProp(temp);
						context.bag.addPage(p);
					}
				}
			}
		}
	}
	
	/**
	 * The 960 by 340 panel: description area on the left, item bag on the right and a confirm
	 * button along the bottom.
	 */
	private class Context extends JObject{
		private ImageObject itembg;
		private PropDescribe pd;
		private CString tip;
		private PropLayout bag;
		private ButtonInfoArea smelting;
		public Context(){
			initialization(x, y, 960, 340, anchor);
			// Background is a view frame 296 wide and as tall as the panel; the description is
			// later sized to its height.
			itembg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 296, getHeight()).getImage());
			tip = new CString(Config.FONT_18, "物品信息");
			tip.setInsideColor(0xcccccc);
			bag = new PropLayout(344, 328);
			bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4,4));
			bag.setEvent(new EquipmentEvent());
			smelting = new ButtonInfoArea(320, 64, "", new SmeltingBtn());
		}
		
		public void paint(Graphics g) {
			itembg.position(getLeft() + 16, getMiddleY(), LEFT | VCENTER);
			itembg.paint(g);
			// The placeholder tip shows until a detail reply sets pd.
			if(pd != null){
				pd.position(itembg.getMiddleX(), itembg.getMiddleY(), VCENTER|HCENTER);
				pd.paint(g);
			}else{
				tip.position(itembg.getMiddleX(), itembg.getMiddleY(), VCENTER|HCENTER);
				tip.paint(g);
			}

			bag.position(getRight()-16, getMiddleY()-16, RIGHT|VCENTER);
			bag.paint(g);
			
			smelting.position(getMiddleX()-8, getBottom(), BOTTOM|HCENTER);
			smelting.paint(g);
			smelting.drawRect(g, 0xff0000);
		}
		
		public void pointerPressed(int x, int y) {
			// The description gets every press, the bag only presses inside it, and the button
			// checks its own bounds.
			if(pd != null){
				pd.pointerPressed(x, y);
			}
			if(bag.collideWish(x, y)){
				bag.pointerPressed(x, y);
			}
			
			smelting.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			if(pd != null){
				pd.pointerReleased(x, y);
			}
			bag.pointerReleased(x, y);
			smelting.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			if(pd != null){
				pd.pointerDragged(x, y);
			}
			bag.pointerDragged(x, y);
		}
		
		private class MidArea extends JObject{
			private Prop p;
			private ImageObject passiveWord;
			private ImageObject line;
			private CString passiveInfo;
			public MidArea(){
				passiveWord = new ImageObject(getImage("word_title_qualityglance.png", ImageReader.WORD));
				line = new ImageObject(getImage("line7.png", ImageReader.UI));
				passiveInfo = new CString(Config.FONT_16, "");
			}
			
			public void paint(Graphics g) {
			}
			
			public void init(Prop p){
				this.p = p;
				for(int i = 0;i<pd.layout.size();i++){
					JObject temp = (JObject) pd.layout.getOptions().elementAt(i);
				}
				
			}
			
		}
		
		private class EquipmentEvent implements LayoutEventConnect{
			public void onceTouch(Component c) {
				// The click sound plays for every tap, even on empty blocks or items of other
				// types.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				ItemBlock temp = (ItemBlock) c;
				if(temp.hasItem()){
					Prop p = temp.getItem().getProp();
					// Only type 7 items trigger a detail request; the screen is locked here and
					// unlocked when PropInfoReply has read the answer.
					if(p.getType() == 7){
						Config.lockScreen();
						try{
							GameManage.net.addReply(new PropInfoReply());
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							// Request 75 carries a marker byte 1 followed by the item's code.
							gdos.writeByte(1);
							gdos.writeInt(p.getCode());
							ss.send((byte) 75);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			public void twiceTouch(Component c) {

			}
		}
		
		private class SmeltingBtn extends GlassButton{
			/**
			 * The button shows the confirm word; its action only plays the click sound.
			 */
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
		}
		
		/**
		 * Handles one reply to request 75: it unregisters itself first, then expects marker byte 1
		 * and a state byte. State 0 builds the description from the rest of the stream at the
		 * background's height, state 1 shows an error message, and any other state leaves the
		 * panel unchanged.
		 */
		private class PropInfoReply implements NetReply{
			public String getKey() {
				return String.valueOf(75);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if(gdis.readByte() == 1){
						byte state = gdis.readByte();
						switch(state ){
						case 0:
							pd = new PropDescribe(gdis, itembg.getHeight());
							pd.noBg(true);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						}
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Outside the try so the screen is unlocked even when reading fails.
				Config.UnlockScreen();
			}
			
		}
	}
}
