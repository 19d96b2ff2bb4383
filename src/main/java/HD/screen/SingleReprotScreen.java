/*
 * Single-message dialog module that draws a fixed title, a divider, wrapped message text and one
 * confirm button, centred on the standard background. Layout is recomputed from the panel position
 * on every paint. The button fires only when it is pressed and then released on, and firing just
 * calls the supplied EventConnect.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SingleReprotScreen extends engineModule.Module {
	private CString title;
	private CString context ;
	private ImageObject line;
	private ViewClipObject bg;
	private JButton btnDefine;
	private EventConnect ec;
	
	public SingleReprotScreen(String context,EventConnect ec) {
		this.ec= ec;
		bg = new ViewClipObject(ImageReader.getImage("rect7.png",
				ImageReader.UI), 440, 240);
		line = new ImageObject(ImageReader.getImage("line5.png",
				ImageReader.UI));
		title = new CString(Config.FONT_24BLODIT, "提示");
		title.setInsideColor(0xFFFFFF);
		
		// The wrap width is the panel width minus 64, matching the 32-pixel left inset used when
		// the text is positioned in paint.
		this.context = new CString(Config.FONT_20, context,bg.getWidth()-64);
		this.context.setInsideColor(0xffffff);
		
		btnDefine = new BtnDefine();
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		bg.paint(g);
		
		title.position(bg.getMiddleX(), bg.getTop()+16, 17);
		title.paint(g);
		
		line.position(title.getMiddleX(), title.getBottom()+4,17);
		line.paint(g);
		
		context.position(bg.getLeft()+32,bg.getTop()+72, 20);
		context.paint(g);
		
		btnDefine.position(bg.getMiddleX(),bg.getBottom()-16, 33);
		btnDefine.paint(g);
	}
	
	@Override
	public void pointerPressed(int px, int py) {
		if(btnDefine.collideWish(px, py)){
			btnDefine.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int px, int py) {
		// A press that slides off the button does not fire it, and the pushed state is cleared on
		// every release.
		if(btnDefine.ispush()&&btnDefine.collideWish(px, py)){
			btnDefine.action();
		}
		btnDefine.push(false);
	}
	
	
	private class BtnDefine extends GlassButton{

		@Override
		public Image getWordImage() {
			return super.getImage("word_confirm.png",ImageReader.WORD);
		}

		@Override
		public void action() {
			// With a null EventConnect the button does nothing. Any closing of this dialog is left
			// to the callback.
			if(ec!=null){
				ec.action();
			}
		}
		
	}
}
