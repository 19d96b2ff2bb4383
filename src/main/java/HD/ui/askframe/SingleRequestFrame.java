/*
 * Abstract one-button message box: it wraps a text message over a translucent black band on a
 * Background and calls the subclass's action() when the single button is pressed and released. The
 * message and band are placed from getOrigin, the midpoint between the frame top and the button.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SingleRequestFrame extends JObject{
	private Background background;
	private JButton cancel;
	private CString message;
	protected ImageObject bg;
	
	public SingleRequestFrame(String str, int x, int y, int anchor)
	{
		background = new Background(176);
		background.position(x, y, anchor);
		// The button must exist before the message is built, because getOrigin reads its top.
		cancel = new Btn(background.getMiddleX(), background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
		message = new CString(Config.FONT_22, str, background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, background.getWidth() * 3 / 4, 6, Graphics.LEFT);
		message.setInsideColor(0xffffff);
		// The band is 24 px taller than the message and centred on it, so it frames the text.
		bg = new ImageObject(getTitleBG(background.getWidth(), message.getHeight() + 24), background.getMiddleX(), message.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}
	
	/**
	 * Fills an opaque black image of the given size and passes it to createAlphaImage with 90.
	 */
	private Image getTitleBG(int w, int h)
	{
		Image blackBG = Image.createImage(w, h);
		Graphics g = blackBG.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		return Image.createAlphaImage(blackBG, 90);
	}
	
	private class Btn extends GlassButton{
		public Btn(int x, int y, int anchor)
		{
			position(x, y, anchor);
		}
		
		public void action()
		{
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			SingleRequestFrame.this.action();
		}
		
		public Image getWordImage()
		{
			return SingleRequestFrame.this.getWord();
		}
	}
	
	public void paint(Graphics g)
	{
		background.paint(g);
		cancel.paint(g);
		// The band is painted after the background and button but before the message, so the text
		// stays on top.
		bg.paint(g);
		message.paint(g);
	}
	
	public void pointerPressed(int x, int y)
	{
		if(cancel.collideWish(x, y))
			cancel.push(true);
	}
	
	public void pointerReleased(int x, int y)
	{
		if(cancel.ispush() && cancel.collideWish(x, y))
			cancel.action();
		cancel.push(false);
	}
	
	public abstract void action();
	
	public int getOrigin()
	{
		return background.getTop() + (cancel.getTop() - background.getTop() >> 1);
	}
	
	/**
	 * The single button shows the confirm label image, even though its field is named cancel.
	 */
	public Image getWord()
	{
		return getImage("word_confirm.png", ImageReader.WORD);
	}
}
