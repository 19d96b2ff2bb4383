/*
 * Draws one fixed-size top-bar button built from a shared background block plus an icon and a
 * caption supplied by each subclass. The block's size becomes the button's hit area, and paint
 * lays the icon and caption out relative to wherever the block was drawn.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TopBtn extends JButton implements UIConnect{
	private ImageObject bg, icon, word;
	
	public TopBtn() {
		// The background image's width and height set the button's bounds in the initialization
		// call below.
		bg = new ImageObject(ImageReader.getImage("block.png", ImageReader.TOP_BUTTON));
		// getIconImage and getWordImage run inside this superclass constructor, before any
		// subclass constructor body or field initializer, so implementations cannot rely on
		// subclass state set there.
		icon = new ImageObject(getIconImage());
		word = new ImageObject(getWordImage());
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public abstract Image getIconImage();
	public abstract Image getWordImage();
	@Override
	public void paint(Graphics g) {
		if(ispush()) {
			// While pressed the block is drawn one pixel right and down, and the icon and caption
			// follow because they are placed from the block's own middle and bottom.
			bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		}else {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(),  Graphics.HCENTER|Graphics.VCENTER);
		icon.paint(g);
		// The caption's bottom edge sits 12 pixels above the block's bottom, centred horizontally.
		word.position(bg.getMiddleX(), bg.getBottom()-12,  Graphics.BOTTOM|Graphics.HCENTER);
		word.paint(g);
	}
}
