/*
 * Shows the list of guild stations in a scrollable panel and loads that list from the server when
 * the screen is built. The constructor creates the Plate and then a Data object, whose constructor
 * registers a reply handler and sends the request. A Later overlay is painted until the reply sets
 * Data.finish, after which logic drops it. While the overlay is up, all pointer input is ignored.
 * The reply is parsed into StationData entries and passed to Plate.create, which fills the Center
 * list with GuildStation rows.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildStation;
import HD.screen.guild.StationData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class GuildStationScreen extends Module{

	private Plate plate;
	private Data data;
	private Later later;
	
	public GuildStationScreen(){
		plate = new Plate(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
		data = new Data();
		later = new Later();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		
		if(later!=null)
			later.paint(g);
		// logic runs after drawing, so the overlay is still painted on the frame where finish
		// turns true and is gone from the next frame.
		logic();
	}
	
	private void logic(){
		if(later!=null){
			if(data!=null&&data.finish)
				later = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		// Presses are blocked until the station list has arrived and later has been cleared.
		if(later!=null)
			return;
		
		if(plate.collideWish(x,y)){
			plate.pointerPressed(x,y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later!=null)
			return;
		plate.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		if(later!=null){
			return;
		}
		
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Removes only this module; the caller decides which screen, if any, loads next.
	 */
	private void exit(){
		GameManage.remove(this);
	}
	
	public void end() {
		if(plate!=null)
			plate.clear();
	}
	
private class Plate extends InfoPlate{

		
		private Center center;
		
		public Plate(int x,int y,int anchor){
			super(x,y,480,anchor);
			
			// Center is kept in a field because create fills it later, after it has been set as
			// the plate's context.
			center = new Center(376);
			
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title());
			super.setContext(center);
		}
		
		public void create(Vector data){
			center.init(data);
		}
		
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png",ImageReader.WORD);
			}
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				// This screen is removed before GuildScreen is loaded.
				GuildStationScreen.this.exit();
				GameManage.loadModule(new GuildScreen());
			}
			
		}
		
		private class Title extends JObject{

			private CString word;
			
			public Title(){
				word = new CString(Config.FONT_28," ● 公会驻地列表");
				word.setInsideColor(0xffffff);
				initialization(x,y,240,32,anchor);
			}
			
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				word.paint(g);
			}
			
		}
		
		private class Center extends JObject{
			private JList list;
			private JSlipC slip;
			public Center(int height){
				
				initialization(x,y,600,height,anchor);
				list = new JList(getWidth(),getHeight());
				list.setDelay(4);
				// The scroll indicator is six sevenths of the list height, e.g. a list height of
				// 376 gives 376*6/7 = 322 with integer division.
				slip = new JSlipC(list.getHeight()*6/7);
			}
			
			public void init(Vector data){
				// One background, rect7.png stretched to the panel width, is built once and shared
				// by every row.
				Image bg = new LinearFrame(getImage("rect7.png",ImageReader.UI),
					getWidth()).getImage();
				for(int i = 0;i<data.size();i++){
					GuildStation item = new GuildStation(bg);
					item.set((StationData)data.elementAt(i));
					// Each row gets an event that closes this screen, so a row can end the screen
					// without a reference to it.
					item.setExitEvent(new EventConnect(){

						public void action() {
							GuildStationScreen.this.exit();
						}
						
					});
					list.addOption(item);
				}
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				list.paint(g);
				// The scrollbar is placed and drawn only when the list has a row, since
				// firstElement supplies the scroll offset.
				if(!list.isEmpty()){
					slip.position(list.getRight()+8, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(),list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x,int y){
				if(list.collideWish(x,y)){
					list.pointerPressed(x,y);
				}
			}
			
			public void pointerReleased(int x,int y){
				list.pointerReleased(x,y);
			}
			
			public void pointerDragged(int x,int y){
				list.pointerDragged(x,y);
				// Only a drag the list reports restarts the scrollbar's timer.
				if(list.isDragged()){
					slip.startTime();
				}
			}
			
		}
		
	}

	private class Data{
		
		public boolean finish;
		
		public Data(){
			
			try {
				GameManage.net.addReply(new StationListReply());
				GameManage.net.sendData(
						(byte)-75, (byte)17);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
		private class StationListReply implements NetReply{

			public String getKey() {
				// 181 is the unsigned value of the -75 command byte sent in the Data constructor.
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				// The handler unregisters itself first, so it handles a single reply per request.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					// Only operation 17, the value sent with the request, fills the list; any
					// other value leaves it empty.
					byte Operation = dis.readByte();
					switch(Operation){
					case 17:
					{
						Vector vector = new Vector();

						// The count is a signed byte, so a value above 127 reads as negative and
						// the loop adds nothing.
						byte num = dis.readByte();
						for(int i = 0;i<num;i++){
							StationData data = new StationData();
							data.setCode(dis.readInt());
							data.setAreaCode(dis.readByte());
							data.setArea(dis.readUTF());
							// Masking with 0xff reads the three level bytes as 0 to 255, so a byte
							// of -1 becomes 255.
							data.setLevel(dis.readByte()&0xff);
							data.setAreaLevelMin(dis.readByte()&0xff);
							data.setAreaLevelMax(dis.readByte()&0xff);
							vector.addElement(data);
						}
						plate.create(vector);
						
					}
					default:
						break;
					}
					
					dis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// finish is set even when parsing threw, so the loading overlay is always removed
				// once a reply arrives.
				finish = true;
			}
			
		}
		
	}
	
}
