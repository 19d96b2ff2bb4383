/*
 * Abstract pressable button built from a frame, a pressed or released overlay, a subclass icon and
 * a subclass caption image. Subclasses supply the last two through getIcon and getContext, which
 * the instance initializer calls while it loads every image. paint picks the overlay from the
 * pressed state.
 */
package HD.ui.fitting;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GlassRectButton extends JButton {
	
	public GlassRectButton() {
		// The initializer block runs before this body, so bg is already loaded here; the hit box
		// is 32 pixels smaller than the frame in each dimension.
		this.initialization(x, y, bg.getWidth() - 32, bg.getHeight() - 32, anchor);
	}
	
	protected ImageObject bg, on, off;
	protected ImageObject icon;
	protected ImageObject context;

	protected abstract Image getIcon();
	protected abstract Image getContext();

	{
		bg = new ImageObject(getImage("battle_skill_frame1.png", ImageReader.BATTLE));
		on = new ImageObject(getImage("battle_skill_frame2.png", ImageReader.BATTLE));
		off = new ImageObject(getImage("battle_skill_frame3.png", ImageReader.BATTLE));
		icon = new ImageObject(getIcon());
		context = new ImageObject(getContext());

	}
	
	public void paint(Graphics g) {
		if(this.ispush()) {
			// A press nudges the frame 1 pixel right and down, and every later part is placed from
			// bg, so all of them move with it.
			bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, VCENTER | HCENTER);
			off.position(bg.getMiddleX(), bg.getMiddleY(), VCENTER | HCENTER);
			off.paint(g);
		} else {
			bg.position(this.getMiddleX(), this.getMiddleY(), VCENTER | HCENTER);
			on.position(bg.getMiddleX(), bg.getMiddleY(), VCENTER | HCENTER);
			on.paint(g);
		}
		
		bg.paint(g);
		
		// Subclasses can null these fields to hide a part; the icon sits 2 left and 13 above the
		// frame centre, and the caption sits 32 below it.
		if(icon != null) {
			icon.position(bg.getMiddleX() - 2, bg.getMiddleY() - 13, VCENTER | HCENTER);
			icon.paint(g);
		}
		
		if(context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY() + 32, VCENTER | HCENTER);
			context.paint(g);
		}
		
		


	}


}
