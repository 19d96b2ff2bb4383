/*
 * Shows the system settings screen. A framed info plate holds the ConfigStatus content, a title
 * bar with a menu button, and a close button. SystemObject builds these parts and draws them
 * around the plate's position, which is centred each frame. Touch input goes to both the status
 * and the plate, while drag reaches only the status. Closing is delegated to status.closeSend.
 */
package HD.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

import ysj.main.GameActivity;

public class ConfigScreen extends engineModule.Module {
	
	private ConfigStatus status;
	private InfoPlate infoplate;
	private Image imgstrip,imgbottom;
	
	public ConfigScreen(ConfigStatus status) {
		super();
		this.status = status;
		// SystemObject's constructor creates infoplate, so it must run here before any pointer
		// event reaches the module.
		sysobj = new SystemObject();
	}

	@Override
	public void createRes() {}

	@Override
	public void run() {}

	private SystemObject sysobj;

	@Override
	public void paint(Graphics g) {
		sysobj.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		status.pointerPressed(x, y);
		infoplate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		status.pointerReleased(x, y);
		infoplate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		status.pointerDragged(x, y);
	}

	@Override
	public void end() {
		sysobj.clear();
	}
	
	public class SystemObject extends JObject{
		
		private Title title;;
		private CString csshezhi;
		
		public SystemObject() {
			infoplate = new InfoPlate(getImage("rect13.png",ImageReader.UI),440);
			title = new Title();
			infoplate.setTitle(title);
			infoplate.addFunctionBtn(new Function_Cancel());
			infoplate.setContext(status);
			csshezhi = new CString(Config.FONT_22BLODIT,"游戏设置");
			csshezhi.setInsideColor(0xFFFFFF);
			imgstrip = getImage("name_strip.png", ImageReader.UI);
			try {
				// The image is read from the app's private files; when it is absent, the exception
				// is printed, imgbottom stays null, and paint skips it.
				imgbottom = Image.createImage(GameActivity.activity.openFileInput("a.png"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void released() {
			infoplate.clear();
		}

		@Override
		public void paint(Graphics g) {
			infoplate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			infoplate.paint(g);
			// Anchor 6 is LEFT|VCENTER in lcdui Graphics, so the strip's left edge sits at the
			// plate's left, centred 38 px below the plate's middle.
			g.drawImage(imgstrip, infoplate.getLeft(), infoplate.getMiddleY()+38, 6);
			csshezhi.position(status.getLeft()+15, infoplate.getMiddleY()+38, 6);
			csshezhi.paint(g);
			if(imgbottom != null){
				// Anchor 40 is RIGHT|BOTTOM, which places the image's bottom-right corner 21 px
				// left of and 30 px above the plate's bottom-right.
				g.drawImage(imgbottom, infoplate.getRight()-21, infoplate.getBottom()-30, 40);
			}
		}
		
		public class Title extends JObject{
			
			private CString cstitle = new CString(Config.FONT_24BLODIT,"系统选项");
			private MenuButtonSystem ms;
			
			public Title(){
				cstitle.setInsideColor(0xffffff);
				ms = new MenuButtonSystem();
				// The width is the text width plus the menu button's width; the height follows the
				// button.
				initialization(x, y, cstitle.getWidth() + ms.getWidth(), ms.getHeight(), anchor);
			}
			
			@Override
			protected void released() {
				ms.clear();
			}

			@Override
			public void paint(Graphics g) {
				ms.position(getLeft(), getMiddleY(), 6);
				// The text is placed 15 px right of the button's right edge, so the button must be
				// positioned first.
				cstitle.position(ms.getRight() + 15, getMiddleY(), 6);
				ms.paint(g);
				cstitle.paint(g);
			}
			
		}

		public class Function_Cancel extends GlassButton {

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Closing is handed to status; this button does not remove the module itself.
				status.closeSend();
			}

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}
			
		}
	}
}
