/*
 * A button with an empty action that draws a LinearFrame built from r.png with 176 as its second
 * argument. The frame is moved to the button's top-left on every paint, so it follows any
 * repositioning of the button.
 */
package HD.taskbar;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import javax.microedition.lcdui.Graphics;

public class TaskLinear extends JButton {
	private LinearFrame linear;

	public TaskLinear() {
		linear = new LinearFrame(getImage("r.png", ImageReader.UI), 176);
		initialization(0, 0, linear.getWidth(), linear.getHeight(), 20);
	}

	public void paint(Graphics g) {
		linear.position(getLeft(), getTop(), 20);
		linear.paint(g);
	}

	public void action() {

	}

}
