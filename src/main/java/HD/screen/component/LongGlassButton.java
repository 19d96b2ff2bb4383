/*
 * An abstract wide glass button that draws its background, with a glow beneath it and a one-pixel
 * down-right shift while pushed, then the subclass's label image centred on top. The hit area is
 * 24 pixels smaller than the background in both dimensions, and released frees only the background
 * image.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LongGlassButton extends JButton
{
	private ImageObject bg;
	private Image imgLight;
	private Image word;
	
	public LongGlassButton()
	{
		bg = new ImageObject(this.getImage("frame_button2.png", ImageReader.UI));
		imgLight = this.getImage("frame_button2_light.png", ImageReader.UI);
		// This is called from the constructor, before a subclass's field initialisers run, so an
		// override must not depend on them.
		word = this.getWordImage();
		this.initialization(this.x, this.y, bg.getWidth() - 24, bg.getHeight() - 24, this.anchor);
	}
	
	public void paint(Graphics g)
	{
		if(this.ispush())
		{
			bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		else bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		if(word != null)
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public abstract Image getWordImage();

	public void released()
	{
		if(this.bg != null)
		{
			this.bg.clear();
		}
	}
}
