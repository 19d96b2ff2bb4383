/*
 * Shows a three-choice dialog: a message on a dark strip above a row of three glass buttons, with
 * subclasses supplying what each button does through firstEvent, secondEvent and cancelEvent.
 * paint places the second button first and lays out the message and the two side buttons relative
 * to it, so all of them follow wherever it lands. A press only marks a button as pushed, and its
 * action fires on release if the pointer is still over that same button.
 */
package HD;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class TripleAskFrame extends JObject{
	
	private Background background;
	private JButton cancel,firstBtn,secondBtn;
	private CString message;
	
	private RgbObject bg;
	
	public TripleAskFrame(String content){
		background = new Background(168);
		firstBtn = new NormalButton();
		secondBtn = new GemButton();
		cancel = new CancelButton();
		// The text wraps at 14/16 of the background width and paint indents it by 1/16, so a
		// 480-wide background gives 420 px of text with 30 px free on each side.
		message = new CString(Config.FONT_22,content , background.getWidth()*14/16, 4);
		message.setInsideColor(0xFFFFFF);
		// The strip is as wide as the background and 24 px taller than the wrapped message.
		bg = new RgbObject(background.getWidth(), message.getHeight()+24, 0xE5000000);
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}
	
	
	public void paint(Graphics g){
		background.position(getMiddleX(), getMiddleY(), 3);
		background.paint(g);
		
		// This must run before getOrigin is used below, because the origin is computed from this
		// button's top edge.
		secondBtn.position(background.getMiddleX(), background.getBottom()-8, 33);
		
		message.position(background.getLeft()+(background.getWidth()>>4), getOrigin()+8, 6);
		if(bg != null){
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);
		}
		message.paint(g);
		secondBtn.paint(g);
		
		// The side buttons sit 32 px out from the second button's left and right edges, level with
		// its vertical middle.
		firstBtn.position(secondBtn.getLeft()-32, secondBtn.getMiddleY(), 10);
		firstBtn.paint(g);
		
		
		cancel.position(secondBtn.getRight()+32, secondBtn.getMiddleY(), 6);
		cancel.paint(g);
		
	}
	public void pointerPressed(int x, int y) {
		// Because this is an else-if chain, only the first button hit is marked as pushed when
		// buttons overlap.
		if(firstBtn.collideWish(x, y)){
			firstBtn.push(true);
		}else if(secondBtn.collideWish(x, y)){
			secondBtn.push(true);
		}else if(cancel.collideWish(x, y)){
			cancel.push(true);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(firstBtn.ispush() && firstBtn.collideWish(x, y)){
			firstBtn.action();
		}else if(secondBtn.ispush() && secondBtn.collideWish(x, y)){
			secondBtn.action();
		}else if(cancel.ispush() && cancel.collideWish(x, y)){
			cancel.action();
		}
		// Flags are cleared whatever happened, so sliding off a button before release cancels the
		// press.
		firstBtn.push(false);
		secondBtn.push(false);
		cancel.push(false);
	}
	
	public int getOrigin(){
		// This is the midpoint between the background top and the second button's top, since
		// subtraction binds tighter than the shift: top 100 and button top 260 give 100 + 80 =
		// 180.
		return background.getTop() + (secondBtn.getTop() - background.getTop()>>1);
	}
	
	/**
	 * Subclasses can override these three getters to relabel the buttons, because the inner button
	 * classes fetch their word images through them.
	 */
	public Image getFirstBtnImage(){
		return getImage("word_normal.png", ImageReader.WORD);
	}
	
	public Image getSecondBtnImage(){
		return getImage("word_gem.png", ImageReader.WORD);
	}
	
	public Image getCancelBtnImage(){
		return getImage("word_close.png", ImageReader.WORD);
	}
	
	private class NormalButton extends GlassButton{

		@Override
		public Image getWordImage() {
			return getFirstBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			firstEvent();
		}
		
	}
	
	private class GemButton extends GlassButton{

		@Override
		public Image getWordImage() {
			return getSecondBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			secondEvent();
		}
		
	}
	
	private class CancelButton extends GlassButton{

		@Override
		public Image getWordImage() {
			return getCancelBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			cancelEvent();
		}
		
	}
	
	public abstract void firstEvent();
	public abstract void secondEvent();
	public abstract void cancelEvent();
	
	/**
	 * Types 0, 1 and 2 replace the first, second and cancel button, and other values are ignored.
	 * A replacement runs its own action rather than these hooks, and replacing the second button
	 * moves the whole layout.
	 */
	public void changeButton(JButton btn,int type){
		switch(type){
		case 0:
			firstBtn = btn;
			break;
		case 1:
			secondBtn = btn;
			break;
		case 2:
			cancel = btn;
			break;
		}
	}
	
	
}
