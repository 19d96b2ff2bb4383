/*
 * Menu button that draws a background frame with an optional icon and forwards its action to an
 * EventConnect. While lit it also draws a highlight image whose opacity pulses between 50 and 255.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FunctionMenu extends JButton {
	private EventConnect event;
	private boolean light;
	private boolean turn;
	private short alpha = 255;
	private Image icon;
	private ImageObject bg;
	private Image imgLight;

	public FunctionMenu(Image icon) {
		this.icon = icon;
		bg = new ImageObject(getImage("button_rect.png", ImageReader.UI));
		imgLight = getImage("button_rect_back.png", ImageReader.UI);
		// The bounds are 24 pixels narrower and shorter than the frame image, so touches near the
		// frame's edge miss.
		initialization(x, y, bg.getWidth() - 24, bg.getHeight() - 24, anchor);
	}

	public FunctionMenu() {
		this(null);
	}

	public void setImage(Image image) {
		icon = image;
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		if (light){
			drawAlpha(g, alpha, imgLight, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			// Each paint moves alpha by 5: from 255 it falls over 41 frames to 50, then turn flips
			// and it climbs back. The state is kept while the button is unlit, so the pulse
			// resumes where it stopped.
			if (!turn){
				if(alpha>50){
					alpha -= 5;
				}else{
					turn = true;
				}
			}else{
				if(alpha<255){
					alpha += 5;
				}else{
					turn = false;
				}
			}
		}
		
		if (ispush()) {
			// The pressed state shifts the frame one pixel further and draws the highlight at full
			// opacity behind it.
			bg.position(getMiddleX() + 3, getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgLight, getMiddleX() + 3, getMiddleY() + 3,Graphics.HCENTER | Graphics.VCENTER);
		} else {
			bg.position(getMiddleX() + 2, getMiddleY() + 2,Graphics.HCENTER | Graphics.VCENTER);
		}
		 bg.paint(g);
		if (icon != null)
			g.drawImage(icon, bg.getMiddleX(), bg.getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
	}

	public void light(boolean isLight) {
		this.light = isLight;
	}

	public void action() {
		if (event != null)
			event.action();
	}

	public void released() {
		if (bg != null)
			bg.clear();
	}

	private void drawAlpha(Graphics g, int alpha, Image img, int x, int y,int anchor) {
		Paint p = g.getPaint();
		// Alpha is set on the Graphics' Android Paint for this one draw and then restored to full
		// opacity, so later draws are not faded.
		p.setAlpha(alpha);
		g.drawImage(img, x, y, anchor);
		p.setAlpha(255);
	}

}
