/*
 * Shows a prompt asking whether to start the tutorial: a 368-pixel-wide info plate with a title
 * image, an explanation panel, a footer caption and two buttons. Pointer presses reach the plate
 * only inside its bounds, while releases and drags are always forwarded. Skip removes the screen
 * and saves state 3. Open removes the screen, initialises each block manager whose flag is 1 and
 * saves state 2, which canStart reports as true.
 */
package HD.newhand;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class NewHandRequestScreen extends engineModule.Module{
	private Plate plate;

	public NewHandRequestScreen() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("· 新手教学会指导您该游戏最基本操作，如任务、装备、使用道具等。$").append("· 如果您之前有RPG游戏经验，可以直接跳过该教程。$")
			.append("· 教学过程中可以点触右上角“跳过”按钮终止教程，终止后教程将不再出现。");
		plate=new Plate(buffer.toString(), GameCanvas.width>>1, GameCanvas.height>>1, HCENTER|VCENTER);
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		// Only the press is bounds-checked; releases and drags go to the plate wherever they land.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	public void end() {
		if(plate!=null) plate.clear();
	}
	
	private class Plate extends InfoPlate{

		public Plate(String context, int x, int y, int anchor) {
			super(x, y, 368, anchor);
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			super.setTitle(new ImageObject(getImage("word_newhand_title.png", ImageReader.WORD)));
			super.setContext(new Center(context));
			
			CString string=new CString(Config.FONT_24, "众神之殿公告板");
			string.setInsideColor(0xffffff);
			super.setBottomContext(string);
			
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}
		
		private class CancelBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_skip.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(NewHandRequestScreen.this);
				
				// Unlike NewHandManage.giveup, skipping here saves only the state and leaves the
				// block flags unchanged.
				NewHandManage.newhandstate=3;
				NewHandManage.saveState();
			}
		}
		
		private class ConfirmBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_open.png", ImageReader.WORD);
			}
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(NewHandRequestScreen.this);
				
				// Only blocks still flagged 1 start; with the initial flags {1,0,0,1}, those are
				// the task and transfer blocks.
				if(NewHandManage.block[0]==1) TaskBlockManage.init();
				if(NewHandManage.block[1]==1) UseItemBlockManage.init();
				if(NewHandManage.block[2]==1) EquipmentBlockManage.init();
				if(NewHandManage.block[3]==1) TranferBlockManage.init();
				
				// State 2 is saved after the blocks start, which makes canStart return true.
				NewHandManage.newhandstate=2;
				NewHandManage.saveState();
			}
		}
		
		private class Center extends JObject{
			private ImageObject title_strip;
			private CString title_word;
			private CString context;
			
			public Center(String context){
				// The panel takes the plate's full width and a fixed height of 208.
				initialization(x, y, Plate.this.getWidth(), 208, anchor);
				
				title_strip=new ImageObject(getImage("name_strip.png", ImageReader.UI));
				title_word=new CString(Config.FONT_24, "说明");
				title_word.setInsideColor(0xffffff);
				
				// Text wraps within the panel width minus 64, matching the 32-pixel left indent
				// used in paint and leaving the same margin on the right.
				this.context=new CString(Config.FONT_22, context, getWidth()-64, 8);
				this.context.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				title_strip.position(getLeft()+6, getTop(), TOP|LEFT);
				title_strip.paint(g);
				// The caption sits 36 pixels into the strip, centred on its height, and the body
				// text starts 8 pixels below the strip.
				title_word.position(title_strip.getLeft()+36, title_strip.getMiddleY(), LEFT|VCENTER);
				title_word.paint(g);
				
				context.position(getLeft()+32, title_strip.getBottom()+8, TOP|LEFT);
				context.paint(g);
			}
		}
	}
}
