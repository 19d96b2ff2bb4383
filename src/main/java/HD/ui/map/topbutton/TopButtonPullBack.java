/*
 * The first button in the top bar, which toggles the bar between collapsed and expanded. It keeps
 * its own copy of the state to choose which icon to draw, and passes each change to TopButton,
 * which then draws and hit-tests only this button or all of them.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TopButtonPullBack extends JButton {
	/**
	 * This copy of the state must stay in step with TopButton's flag; it changes only in action.
	 */
	private boolean pullback;
	private ImageObject on, off;
	
	private TopButton tb;
	public TopButtonPullBack(TopButton tb) {
		this.tb = tb;
		on = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_on.png", ImageReader.TOP_BUTTON));
		off = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_off.png", ImageReader.TOP_BUTTON));
		initialization(x, y, on.getWidth(), on.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// Expanded state draws the on icon, shifted one pixel while pressed.
		if(!pullback) {
			if(ispush()) {
				on.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			}else {
				on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			}
			on.paint(g);
		}else {
			if(ispush()) {
				// Collapsed state draws the off icon 3 pixels right and down from centre, 4 pixels
				// while pressed.
				off.position(getMiddleX()+4, getMiddleY()+4, Graphics.HCENTER|Graphics.VCENTER);
			}else {
				off.position(getMiddleX()+3, getMiddleY()+3, Graphics.HCENTER|Graphics.VCENTER);
			}
			off.paint(g);
		}
	}
	
	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The local flag is flipped first, then pushed to TopButton so its bounds are recomputed.
		pullback = !pullback;
		tb.pullback(pullback);
	}
}
