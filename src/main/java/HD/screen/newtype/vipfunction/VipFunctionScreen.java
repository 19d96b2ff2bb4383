/*
 * Builds a full-screen grid of VIP function buttons and routes touches to them. The constructor
 * picks the buttons from the role's SVIP state and sizes the plate from the number of rows. It
 * then sends a request to the server. Touches go from the module to the Plate and then to Center,
 * which finds the pressed button. On release over the same button, this screen closes first and
 * then the button's own action runs.
 */
package HD.screen.newtype.vipfunction;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.GlassRectButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class VipFunctionScreen extends engineModule.Module{
	
	/**
	 * Grid layout values, used for row count and plate height; Center.paint uses the same 6, 96
	 * and 144 as literals, so changing these alone leaves the drawn positions unchanged.
	 */
	private final byte COLUMN_SIZE=6;
	private final int COL_WIGHT=96;
	private final int ROW_HEIGHT=144;
	
	private Vector menu=new Vector();
	
	private Plate plate;
	
	public VipFunctionScreen(){
		initBtns();
		// Ceiling division of the button count by the column count: 3 buttons give 1 row, 6 give
		// 1, and 7 give 2.
		int row=menu.size()%COLUMN_SIZE==0?menu.size()/COLUMN_SIZE:(menu.size()/COLUMN_SIZE)+1;
		plate=new Plate(row);
		
		// Sends byte 1 and short 22 under command -52 as soon as the screen is built; any
		// exception is only printed and the screen still opens.
		try{
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(22);
			ss.send((byte)-52);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initBtns(){
		// The daily-props button needs SVIP level above 1 and not 99, the shop needs isSVIP(), and
		// the bank is always added; adding order sets each button's grid cell.
		if(MapManage.role.svip.getSVIPLevel()>1&&MapManage.role.svip.getSVIPLevel()!=99)
			menu.add(new SVIPDailyPropsFunction());
		if(MapManage.role.svip.isSVIP())
			menu.add(new ShopFunction());
		menu.add(new BankFunction());
	}
	
	public void paint(Graphics g){
		Config.renderBackGround(g);
		plate.paint(g);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x,y))
			plate.pointerPressed(x,y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x,y);
	}
	
	private class Plate extends InfoPlate{

		private int row;
		
		public Plate(int row) {
			// Centred on the canvas; height grows by 144 per row plus 80, so one row gives a
			// 224-pixel plate.
			super(GameCanvas.width>>1,GameCanvas.height>>1,row*ROW_HEIGHT+80,3);
			this.row=row;
			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			// The content area is the plate minus 80 in width and 104 in height, leaving room for
			// the title and close button.
			setContext(new Center(getWidth()-80,getHeight()-104));
		}
		
		//关闭按钮
		private class CloseBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_close.png", ImageReader.WORD);
			}
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}
		
		//标题 
		private class Title extends JObject{
			
			private CString text=new CString(Config.FONT_BLOD_ITALIC_28," ● 会员功能列表");
			
			public Title(){
				text.setInsideColor(0x00FFFFFF);
				
				this.initialization(x, y,text.getWidth(),text.getHeight(),anchor);
			}
			
			public void paint(Graphics g) {
				text.position(getLeft(),getMiddleY(),6);
				text.paint(g);
			}
			
		}
		
		private class Center extends JObject{
			
			public Center(int w,int h){
				this.initialization(x, y, w,h, anchor);
			}
			
			public void paint(Graphics g){
				
				for (int i = 0; i < menu.size(); i++) {
					GlassRectButton b=(GlassRectButton)menu.elementAt(i);
					// Index i goes to column i%6 and row i/6, so the eighth button (i=7) lands 96
					// pixels right of and 144 below the content area's top-left corner.
					b.position(getLeft()+(i%6)*96, getTop()+(i/6)*144, 20);
					b.paint(g);
				}
			}
			
			public void pointerPressed(int x,int y){
				int size=menu.size();
				for (int i = 0; i < size; i++) {
					GlassRectButton b=(GlassRectButton)menu.elementAt(i);
					// Only the first button under the touch is pushed, so overlapping buttons
					// cannot both arm.
					if(b.collideWish(x, y)){
						b.push(true);
						break;
					}
				}
			}
			public void pointerReleased(int x,int y){
				int size=menu.size();
				for (int i = 0; i < size; i++) {
					GlassRectButton b=(GlassRectButton)menu.elementAt(i);
					// A button fires only if it was pushed on press and the release is still
					// inside it; buttons checked before the hit are un-pushed, and a miss
					// un-pushes them all.
					if(b.ispush() && b.collideWish(x, y)){
						// This screen is removed before the action runs, so it closes even when
						// the action refuses with the not-idle message, and any module the action
						// loads opens without this screen behind it.
						exit();
						b.action();
						break;
					}else{
						b.push(false);
					}
				}
			}
			
		}
		
	}
	
}
