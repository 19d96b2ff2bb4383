/*
 * Volume button on the shared button images, with its label inset 19 by 24 px. Its event opens the
 * volume screen, and getType returns 3.
 */
package A.begin.upBar;

import A.others.Button;
import HD.tool.ImageReader;

public class Volume extends Button{

	public Volume(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("volume.png", ImageReader.A_BEGIN);
		xPixelWord = 19;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
		setEvent(new Event18());
	}

	@Override
	public byte getType() {
		return 3;
	}


}
