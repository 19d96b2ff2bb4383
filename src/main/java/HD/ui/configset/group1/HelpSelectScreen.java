/*
 * Popup module showing an InfoPlate centred on the canvas that holds three settings tiles and a
 * close button. Pointer events pass from the module to the plate and on into the tiles, and a tile
 * acts only when pressed and released on it.
 */
package HD.ui.configset.group1;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;

import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 设置界面下相关弹窗
 *
 */
public class HelpSelectScreen extends Module {
	private InfoPlate plate=new InfoPlate(GameCanvas.width>>1,GameCanvas.height>>1,224,0x3);
	
	public HelpSelectScreen(ConfigStatus status) {
		plate.setContext(new Center(status));
		plate.addFunctionBtn(new CloseBtn());
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}
    public void pointerPressed(int x, int y) {
    	// Presses outside the plate are dropped, but releases are always forwarded, so tiles
    	// pressed earlier still get reset.
    	if(plate.collideWish(x, y)){
    		plate.pointerPressed(x, y);
    	}
    }
    public void pointerReleased(int x, int y) {
    	plate.pointerReleased(x, y);
    }
	
	private class Center extends JObject{
		
		private boolean once;
		private ConfigStatus status;
		private Vector btns;
		
		public Center(ConfigStatus status){
			this.status = status;
			// The content area is 48 narrower and 104 shorter than the plate.
			initialization(x, y, plate.getWidth()-48, plate.getHeight()-104, anchor);
			btns = new Vector();
		}
		
		public void paint(Graphics g){
			// Tiles are built on the first paint from the area's current left edge and vertical
			// middle, 96 apart; until then the vector is empty and pointer events do nothing.
			if(!once){
				once = true;
				btns.addElement(new GameHelp(status,getLeft(),getMiddleY(),0x6));
				btns.addElement(new MenuStrategy(status,getLeft()+96,getMiddleY(),0x6));
				btns.addElement(new FusionTable(status,getLeft()+192,getMiddleY(),0x6));
			}
			for(int i=0; i<btns.size(); i++){
				((IconManageS1)btns.elementAt(i)).paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
    		for(int i=0; i<btns.size(); i++){
    			IconManageS1 btn = (IconManageS1) btns.elementAt(i);
    			if(btn.collideWish(x, y)){
    				// Only the first tile hit is marked pushed.
    				btn.push(true);
    				break;
    			}
    		}
		}
		
		public void pointerReleased(int x, int y){
    		for(int i=0; i<btns.size(); i++){
    			IconManageS1 btn = (IconManageS1) btns.elementAt(i);
    			if(btn.ispush() && btn.collideWish(x, y)){
    				btn.action();
    			}
    			// Every tile's pushed flag is cleared on each release, whether or not its action
    			// ran.
    			btn.push(false);
    		}
		}
	}
	
	
	/**
	 * 关闭
	 */
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_close.png",ImageReader.WORD);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.remove(HelpSelectScreen.this);
		}
	}
}
