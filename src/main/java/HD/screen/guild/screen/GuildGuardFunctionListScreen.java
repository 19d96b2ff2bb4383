/*
 * Shows a fixed panel of three guild defense buttons, each of which opens another screen with the
 * code passed to the constructor. Touches go from the module to the plate and then to the Center
 * buttons: presses are filtered by the plate's bounds, while releases and drags always pass
 * through. The return button only removes this module.
 */
package HD.screen.guild.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class GuildGuardFunctionListScreen extends engineModule.Module{
	
	public GuildGuardFunctionListScreen(int code){
		this.code = code;
		// The plate height is fixed at 192 instead of being derived from the button count.
		plate = new Plate(192);
		plate.addFunctionBtn(new CloseBtn());
	}
	
	public void paint(Graphics g){
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y){
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y){
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y){
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}

	private int code;
	private Plate plate;
	
	/**
	 * 信息窗口
	 */
	private class Plate extends InfoPlate{
		
		public Plate(int height){
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, Graphics.HCENTER | Graphics.VCENTER);
			setTitle(new Title());
			setContext(new Center());
		}
		
		private class Center extends JObject{
			
			/**
			 * Unlike the guild list, the button list belongs to Center and never changes after
			 * construction.
			 */
			private Vector btns;
			
			public Center(){
				btns = new Vector();
				btns.addElement(new AllocateBtn());
				btns.addElement(new GuarderTeamBtn());
				btns.addElement(new InjuriesTeamBtn());
				// With 3 buttons the count rounds up to 1 row, so the content height is 1 * 80 -
				// 16 = 64.
				int row = btns.size() % 5 == 0 ? (btns.size() / 5) : (btns.size() / 5 + 1);
				initialization(x, y, 600, row * 80 - 16 , anchor);
			}

			public void paint(Graphics g) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					// Grid of 5 columns 120 pixels wide and rows 80 pixels tall, anchored at the
					// content's top-left corner.
					btn.position(getLeft() + (i % 5 * 120), getTop() + (i / 5 * 80), Graphics.LEFT | Graphics.TOP);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					if(btn.collideWish(x, y)){
						btn.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					// Acts on whichever button the release lands on, then resets every button to
					// unpressed.
					if(btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
			}
			
		}
		
		/**
		 * 标题
		 */
		private class Title extends JObject{
			
			private CString word;
			
			public Title(){
				word = new CString(Config.FONT_28, " ● 公会布防功能列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
			
		}
	}
	
	/**
	 * 分配
	 */
	private class AllocateBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_allocate.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// This button does not call exit, so this module is not removed when the next screen
			// loads.
			GameManage.loadModule(new GuildGuardScreen(code));
		}
		
	}
	
	/**
	 * 守护团队
	 */
	private class GuarderTeamBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_guarderteam.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new GuildGuarderListScreen(code));
		}
		
	}
	
	/**
	 * 伤员队伍
	 */
	private class InjuriesTeamBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_injuries.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new RebornListScreen(code));
		}
		
	}
	
	/**
	 * 返回
	 */
	private class CloseBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_return.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Only removes this module and loads no other screen.
			GuildGuardFunctionListScreen.this.exit();
		}
		
	}

}
