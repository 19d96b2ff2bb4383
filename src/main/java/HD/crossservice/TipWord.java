/*
 * Draws a bold label in a fixed colour at the left of a 120x24 box, with the given object placed
 * right after the label and both centred vertically.
 */
package HD.crossservice;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TipWord extends JObject
{
	private JObject obj;
	private CString tip;

	public TipWord(String word, JObject obj)
	{
		initialization(x, y, 120, 24, anchor);

		this.obj = obj;
		
		tip = new CString(Config.FONT_16BLODIT, word);
		tip.setInsideColor(0x33a1c9);
	}

	public void paint(Graphics g)
	{
		tip.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
		tip.paint(g);

		// A null object leaves only the label.
		if (obj != null)
		{
			obj.position(tip.getRight(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			obj.paint(g);
		}
	}
}
