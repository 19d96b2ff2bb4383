/*
 * Draws a character bust made of a face layer and a hair layer, with a randomly timed blink. The
 * constructors pick normal or gray image sets from the character ID, and gray can switch them
 * later. Each call to paint or render draws one frame and also advances the blink state. So the
 * blink timing depends on those calls being made once per frame. render can draw the bust mirrored
 * through GameCanvas.flipConnect.
 */
package HD.ui.object;

import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bust extends JObject{
	private final byte NORMAL = 0x00;
	private final byte BLINK = 0x01;
	
	/**
	 * state is NORMAL or BLINK; blinkFrame counts how many frames the closed-eye image has been
	 * shown.
	 */
	private byte state, blinkFrame;
	private int hairID;
	private Image face, blink, hair;
	/**
	 * count is the millisecond timestamp when the current open-eye period began, and time is its
	 * random length from getFrame.
	 */
	private long time, count;
	private boolean gray;
	
	public Bust(int charID) {
		// Keeps only the low 8 bits, so the ID falls in 0..255 before the hair lookup.
		charID &= 0xff;
		hairID = getHair(charID);
		face = getImage("face0.png", ImageReader.BUST);
		blink = getImage("face1.png", ImageReader.BUST);
		hair = getImage(hairID + ".png", ImageReader.BUST);
		time = getFrame();
		count = System.currentTimeMillis();
		// The bounds take the face image's size; the inherited x, y and anchor are used as they
		// stand.
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public Bust(int charID, boolean gray) {
		charID &= 0xff;
		hairID = getHair(charID);
		this.gray = gray;
		// This constructor loads the gray image set.
		face = getImage("gray_face0.png", ImageReader.BUST);
		blink = getImage("gray_face1.png", ImageReader.BUST);
		hair = getImage("gray_" + hairID + ".png", ImageReader.BUST);
		time = getFrame();
		count = System.currentTimeMillis();
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		switch(state) {
		case NORMAL:
			// The face is centred horizontally and its bottom sits 6 pixels above the bust's
			// bottom edge; hair uses the same 6-pixel lift.
			g.drawImage(face, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
			if(System.currentTimeMillis() - count > time) state = BLINK;
			break;
		case BLINK:
			g.drawImage(blink, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
			// The blink image stays for three paints (blinkFrame 0, 1, 2); on the third, the
			// counter resets and a new open-eye period starts.
			if(blinkFrame < 2) blinkFrame++;
			else {
				blinkFrame = 0;
				count = System.currentTimeMillis();
				time = getFrame();
				state = NORMAL;
			}
			break;
		}
		// Hair is placed from the top-left corner using per-hair offsets; for hairID 4 it is drawn
		// at left-20, top-13-6.
		if(hair != null) g.drawImage(hair, getLeft() + xDes(hairID), getTop() + yDes(hairID) - 6, Graphics.TOP | Graphics.LEFT);
	}
	
	public void render(Graphics g, int trans) {
		// Nothing at all is drawn here when no hair image was loaded.
		if(hair != null) {
			// trans MIRROR: mirrored drawing
			if(trans == 1) {
				switch(state) {
				case NORMAL:
					// flipConnect is given a top-left point, so middle minus half the face width
					// and bottom minus 6 minus its height reproduce the HCENTER|BOTTOM placement
					// used in paint.
					GameCanvas.flipConnect.drawImage(g, face, getMiddleX() - (face.getWidth() >> 1), getBottom() - 6 - face.getHeight(), FlipConnect.MIRROR);
					if(System.currentTimeMillis() - count > time) state = BLINK;
					break;
				case BLINK:
					GameCanvas.flipConnect.drawImage(g, blink, getMiddleX() - (face.getWidth() >> 1), getBottom() - 6 - face.getHeight(), FlipConnect.MIRROR);
					if(blinkFrame < 2) blinkFrame++;
					else {
						blinkFrame = 0;
						count = System.currentTimeMillis();
						time = getFrame();
						state = NORMAL;
					}
					break;
				}
				// When mirrored, the horizontal offset is measured from the right edge and the
				// hair's width is subtracted, so the hair lands on the mirrored side of the face.
				GameCanvas.flipConnect.drawImage(g, hair, getRight() - xDes(hairID) - hair.getWidth(), getTop() + yDes(hairID) - 6, FlipConnect.MIRROR);
			} else {
				switch(state) {
				case NORMAL:
					g.drawImage(face, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
					if(System.currentTimeMillis() - count > time) state = BLINK;
					break;
				case BLINK:
					g.drawImage(blink, getMiddleX(), getBottom() - 6, Graphics.HCENTER | Graphics.BOTTOM);
					if(blinkFrame < 2) blinkFrame++;
					else {
						blinkFrame = 0;
						count = System.currentTimeMillis();
						time = getFrame();
						state = NORMAL;
					}
					break;
				}
				g.drawImage(hair, getLeft() + xDes(hairID), getTop() + yDes(hairID) - 6, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	private int getFrame() {
		// The length of the open-eye period in milliseconds, taken from Tool.getRandom with bounds
		// 1000 and 10000.
		return Tool.getRandom(1000, 10000);
	}
	
	public void gray(boolean gray) {
		if(this.gray != gray) {
			this.gray = gray;
			super.clear();
		}
			
		// The images are reloaded on every call, even when the gray flag is unchanged.
		if(gray) {
			face = getImage("gray_face0.png", ImageReader.BUST);
			blink = getImage("gray_face1.png", ImageReader.BUST);
			hair = getImage("gray_" + hairID + ".png", ImageReader.BUST);
		} else {
			face = getImage("face0.png", ImageReader.BUST);
			blink = getImage("face1.png", ImageReader.BUST);
			hair = getImage(hairID + ".png", ImageReader.BUST);
		}
		
	}
	
	private int getHair(int charID) {
		// Pairs of character IDs share one hair image (for example 9 and 10 both map to 5); any ID
		// not listed uses itself.
		int idx;
		switch(charID) {
			case 9: case 10: idx = 5; break;
			case 11: case 12: idx = 1; break;
			case 13: case 14: idx = 2; break;
			case 15: case 16: idx = 3; break;
			case 17: case 18: idx = 4; break;
			case 19: case 20: idx = 6; break;
			case 21: case 22: idx = 7; break;
			case 23: case 24: idx = 8; break;
			case 32: case 33: idx = 31; break;
			case 35: case 36: idx = 34; break;
			default: idx = charID; break;
		}
		return idx;
	}
	
	private int xDes(int hairID) {
		// Horizontal hair offset relative to the bust's left edge; unlisted IDs get 0.
		int x;
		switch(hairID) {
			case 4: x = -20; break;
			case 1: case 2: x = -16; break;
			case 5: case 6: x = -17; break;
			case 8: x = -17; break;
			case 7: x = -14; break;
			case 3: x = -15; break;
			case 31: case 34: x = -29; break;
			default: x = 0;
		}
		return x;
	}
	
	private int yDes(int hairID) {
		// Vertical hair offset relative to the bust's top edge, applied before the shared 6-pixel
		// lift; unlisted IDs get 0.
		int y;
		switch(hairID) {
			case 1: y = -18; break;
			case 2: y = -21; break;
			case 3: y = -10; break;
			case 4: y = -13; break;
			case 5: y = -4; break;
			case 6: y = -8; break;
			case 7: y = -27; break;
			case 8: y = -7; break;
			case 31: case 34: y = -22; break;
			default: y = 0;
		}
		return y;
	}
	
}
