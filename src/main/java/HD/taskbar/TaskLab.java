/*
 * Draws a finished-task badge: when finished, the frame and taskfinish.png are both drawn with
 * anchor 40, BOTTOM|RIGHT, at the object's bottom-right corner; nothing is drawn otherwise.
 */
package HD.taskbar;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TaskLab extends JObject {
	private Image img_lab;
	private Image img_finish;
	private boolean isfinish;

	public TaskLab(boolean finish) {
		setfinish(finish);
		img_lab = getImage("task_state_frame.png", ImageReader.UI);
		initialization(0, 0, img_lab.getWidth(), img_lab.getHeight(), 20);
	}

	public void paint(Graphics g) {
		if (isfinish) {
			if (img_finish != null) {
				g.drawImage(img_lab, getRight(), getBottom(), 40);
				g.drawImage(img_finish, getRight(), getBottom(), 40);
			}
		}
	}

	public void setfinish(boolean finish) {
		isfinish = finish;
		// The finish image is loaded on the first switch to finished and kept if the state is
		// later set back to false.
		if (isfinish)
			if (img_finish == null) {
				img_finish = getImage("taskfinish.png", ImageReader.UI);
			}
	}

	public void released() {

	}
}
