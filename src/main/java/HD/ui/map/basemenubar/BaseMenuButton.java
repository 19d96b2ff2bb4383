/*
 * Base for the map menu's tiles: a shared background scaled to 0.55, with a centred icon and a
 * caption near the bottom, offset 1 px while pressed.
 */
package HD.ui.map.basemenubar;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseMenuButton extends JButton{
	
	private float mw = 0.55f;
	private float mh = 0.55f;
	private Image bg = getImage("menu_button_back.png", ImageReader.UI);
	private Matrix matrix = new Matrix();
	private ImageObject icon;
	private ImageObject word;
	
	public BaseMenuButton() {
		matrix.setScale(mw, mh);
		
		Image img = getIcon();
		if(img != null)
			icon = new ImageObject(img);
		
		img = getWord();
		if(img == getWord())
			word = new ImageObject(img);
		
		// Bounds are the scaled background size truncated to int, e.g. a 100 px edge becomes 55.
		initialization(x, y, (int)(bg.getWidth() * mw), (int)(bg.getHeight() * mh), anchor);
	}

	public void paint(Graphics g) {
		if(ispush())
			g.translate(getLeft() + 1, getTop() + 1);
		else
			g.translate(getLeft(), getTop());
		g.drawImage(bg, matrix);
		if(icon != null){
			icon.position(getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
		}
		if(word != null){
			word.position(getWidth() >> 1, getHeight() - 8, Graphics.HCENTER | Graphics.BOTTOM);
			word.paint(g);
		}
		
		// Undoes the same offset applied above so that later drawing is unshifted.
		if(ispush())
			g.translate(-getLeft() - 1, -getTop() - 1);
		else
			g.translate(-getLeft(), -getTop());
	}
	
	/**
	 * Called from the superclass constructor, before subclass fields are set, so implementations
	 * must not rely on them.
	 */
	protected abstract Image getIcon();
	
	protected abstract Image getWord();
	
}
