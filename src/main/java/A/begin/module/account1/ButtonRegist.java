/*
 * Builds a button from a normal image, a pressed image and a label image, with the label offset 24
 * and 31 pixels, sized to its image.
 */
package A.begin.module.account1;

import A.others.Button;
import HD.tool.ImageReader;

public class ButtonRegist extends Button {

	public ButtonRegist() {
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("AccountRegist.png", ImageReader.A_BEGIN);
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), TOP
				| LEFT);
	}

}
