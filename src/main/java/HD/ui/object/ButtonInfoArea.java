/*
 * Builds a framed info bar that holds a line of text on the left and a button on the right. Every
 * paint re-centres the frame on the bar, then lays out the text and the button from it. Pointer
 * events are passed to the button so it acts only on a press and release that both land on it.
 */
package HD.ui.object;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;

public class ButtonInfoArea extends JObject {
	private JButton btn;
	private ViewClipObject frame;
	private CString c;
	
	public ButtonInfoArea(int w, int h, String s, JButton btn) {
		this.btn = btn;
		frame = new ViewClipObject(getImage("frame.png", ImageReader.WORLDBOSS), w, h);
		// The text is drawn in yellow.
		c = new CString(Config.FONT_20, s, 240, 2);
		c.setInsideColor(0xffff00);
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	public void init(String s) {
		c.setString(s);
	}
	
	@Override
	public void paint(Graphics g) {
		frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		frame.paint(g);
		
		// The text starts 32 pixels inside the frame's left edge and is vertically centred.
		c.position(frame.getLeft() + 32, frame.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		c.paint(g);
		// The button is right-aligned 32 pixels in from the bar's right edge.
		btn.position(getRight() - 32, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		btn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(btn.collideWish(x, y)) btn.push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The action fires only if the press started on the button and the release is also on it;
		// the push flag is cleared either way, so dragging off cancels.
		if(btn.ispush() && btn.collideWish(x, y)) btn.action();
		btn.push(false);
	}
	
	
}
