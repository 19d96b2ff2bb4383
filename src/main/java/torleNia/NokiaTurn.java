/*
 * Declares two drawImage overloads, one by anchor and one by angle and pivot; both bodies are
 * empty and draw nothing.
 */
package torleNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NokiaTurn {	
	public void drawImage(Graphics g,Image newSrc, int x, int y, int anchor) {
	}

	public void drawImage(Graphics g,Image image, int angle, int crossX, int crossY, int x, int y) {
	}
}
