/*
 * Draws a background image with white text 40 pixels in from its left edge, optionally followed by
 * a bracketed count in a smaller font. Selecting the label switches both the text and the count to
 * the highlight colour, and deselecting switches them back to white.
 */
package HD.screen.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class JLabel extends Component
{
	private CString context;
	private String amounts;
	private boolean selected;
	private ImageObject bg;
	private int size;
	public JLabel(Font nickFont, String context)
	{
		this.bg = new ImageObject(this.getImage("rect8.png", ImageReader.UI));
		this.context = new CString(nickFont, context);
		this.context.setInsideColor(0xffffff);
		// The label is 12 pixels taller than its background image.
		this.initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight() + 12, this.anchor);
	}
	
	/**
	 * Only amount is kept for getSize; a discount of zero or less is left out, so (5, 2) gives
	 * "(5/2)" and (5, 0) gives "(5)".
	 */
	public void setSize(int amount, int disCount)
	{
		this.size = amount;
		StringBuffer con = new StringBuffer();
		con.append('(');
		con.append(amount);
		if(disCount > 0)
		{
			con.append('/');
			con.append(disCount);
		}
		con.append(')');
		this.amounts = con.toString();
	}
	
	public int getSize()
	{
		return this.size;
	}
	
	public void paint(Graphics g)
	{
		this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.bg.paint(g);
		this.context.position(this.bg.getLeft() + 40, this.bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		this.context.paint(g);
		if(this.amounts != null)
		{
			g.setFont(Config.FONT_18);
			if(this.selected)
				g.setColor(0xffcc33);
			else g.setColor(0xffffff);
			// The top is moved up by half the font height so the count sits centred on the text's
			// middle, 4 pixels to its right; the canvas font is restored afterwards.
			g.drawString(this.amounts, context.getRight() + 4, context.getMiddleY() - (Config.FONT_18.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			g.setFont(GameCanvas.font);
		}
	}
	
	public void selected(boolean selected)
	{
		this.selected = selected;
		if(selected)
			this.context.setInsideColor(0xffcc33);
		else this.context.setInsideColor(0xffffff);
	}
}
