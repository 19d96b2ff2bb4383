/*
 * An abstract glass button whose subclass supplies the label image, which is drawn centred and
 * shifted by adjustable offsets. Its hit area is 24 pixels smaller than the background in each
 * dimension. While pushed, the background moves one pixel down and right, and a glow image is
 * drawn beneath it.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LagerGlassButton extends JButton
{
	private ImageObject bg;
	private Image imgLight;
	private int desWidth;
	private int desHeight;
	private Image word;
	
	public LagerGlassButton()
	{
		this.bg = new ImageObject(this.getImage("button_rect.png", ImageReader.UI));
		this.imgLight = this.getImage("button_rect_back.png", ImageReader.UI);
		// This runs during construction, before a subclass's own field initialisers, so an
		// override cannot rely on them.
		this.word = this.getWordImage();
		this.initialization(this.x, this.y, this.bg.getWidth() - 24, this.bg.getHeight() - 24, this.anchor);
	}
	
	public void paint(Graphics g)
	{
		if(this.ispush())
		{
			this.bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			// The glow is drawn before the background, so the background covers its centre.
			g.drawImage(imgLight, this.bg.getMiddleX(), this.bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		else this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.bg.paint(g);
		if(word != null)
			g.drawImage(word, this.bg.getMiddleX() + desWidth, this.bg.getMiddleY() + desHeight, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public abstract Image getWordImage();

	/**
	 * Both offsets are added to the label's centre, in pixels, and default to zero.
	 */
	public void desWidth(int des)
	{
		this.desWidth = des;
	}

	public void desHeight(int des)
	{
		this.desHeight = des;
	}
	
	public void released()
	{
		if(this.bg != null)
		{
			this.bg.clear();
		}
	}
}
