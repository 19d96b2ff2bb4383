/*
 * Builds the find-password button from the shared normal and pressed backgrounds and its own label
 * image, with the label offset 24,31 and the button sized to its background.
 */
package A.begin.module.account3;

import A.others.Button;
import HD.tool.ImageReader;

public class ButtonFind extends Button {
	public ButtonFind() {
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("findPassword.png", ImageReader.A_BEGIN);
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20);
	}
}
