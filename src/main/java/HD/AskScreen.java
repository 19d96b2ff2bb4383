package HD;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.AskFrame;

import javax.microedition.lcdui.Graphics;

public abstract class AskScreen extends AskFrame
{
	private CString message;

	public AskScreen(String str,int x, int y, int anchor)
	{
		super(x, y, anchor);
		// The message starts 1/16 of the frame width in and spans 14/16, e.g. 320 wide gives left
		// +20 and width 280.
		message = new CString(Config.FONT_22, str, getLeft() + (getWidth() >> 4),
				getOrigin() + 8, getWidth() * 14 / 16, 6, 0x04);
		message.setInsideColor(0xFFFFFF);
		
		// The backdrop is 24 px taller than the text, centred on it.
		createContextBg(getMiddleX(), message.getMiddleY(), message.getHeight()+24, 3);
	}
	public void paint(Graphics g)
	{
		super.paint(g);
		message.paint(g);
	}
}
