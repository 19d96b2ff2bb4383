/*
 * Abstract confirm/cancel dialog drawn on a fixed-size Background, with two glass buttons that sit
 * 16 px either side of its centre and 8 px above its bottom. Each button plays a sound and then
 * calls the subclass's confirm() or cancel(). A press followed by a release on the same button
 * triggers it. Subclasses may call createContextBg to add a dark band centred between the frame
 * top and the buttons.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class AskFrame extends JObject{
	protected RgbObject bg;
	protected Background background;
	protected JButton confirm, cancel;
	
	public AskFrame(int x, int y, int anchor)
	{
		background = new Background(168);
		background.position(x, y, anchor);
		confirm = new ConfirmButton(background.getMiddleX() - 16, background.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
		cancel = new CancelButton(background.getMiddleX() + 16, background.getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}
	
	public AskFrame(int x, int y, int w, int h, int anchor)
	{
		this(x, y, anchor);
	}
	
	protected void createContextBg(int x, int y, int height, int anchor){
		bg = new RgbObject(background.getWidth(), height, 0xe5000000);
	}
	
	public abstract void confirm();
	public abstract void cancel();
	
	public void paint(Graphics g)
	{
		background.paint(g);
		confirm.paint(g);
		cancel.paint(g);
		if(bg!=null)
		{
			// The band is centred at getOrigin, the midpoint above the buttons.
			bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y)
	{
		if(confirm.collideWish(x, y))
			confirm.push(true);
		else if(cancel.collideWish(x, y))
			cancel.push(true);
	}
	
	/**
	 * The action fires only if the button that was pressed is still under the pointer; both
	 * buttons are reset afterwards.
	 */
	public void pointerReleased(int x, int y)
	{
		if(confirm.ispush() && confirm.collideWish(x, y))
			confirm.action();
		else if(cancel.ispush() && cancel.collideWish(x, y))
			cancel.action();
		confirm.push(false);
		cancel.push(false);
	}
	
	protected void released()
	{
		if(background!=null)
			background.clear();
		if(confirm!=null)
			confirm.clear();
		if(cancel!=null)
			cancel.clear();
	}
	
	private class ConfirmButton extends GlassButton{
		public ConfirmButton(int x, int y, int anchor)
		{
			position(x, y, anchor);
		}
		public Image getWordImage(){
			return AskFrame.this.getConfirmWord();
		}
		
		public void action()
		{
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			AskFrame.this.confirm();
		}
	}
	private class CancelButton extends GlassButton
	{
		public CancelButton(int x, int y, int anchor)
		{
			position(x, y, anchor);
		}
		
		public Image getWordImage(){
			return AskFrame.this.getCancelWord();
		}

		public void action()
		{
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			AskFrame.this.cancel();
		}
	}

	public Image getConfirmWord() {
		return getImage("word_confirm.png", ImageReader.WORD);
	}

	public Image getCancelWord() {
		return getImage("word_cancel.png", ImageReader.WORD);
	}
	
	public int getOrigin()
	{
		// The shift applies to the difference; for example, a top of 100 and a button top of 240
		// give 100 + 70 = 170.
		return getTop() + (confirm.getTop() - getTop() >> 1);
	}
}
