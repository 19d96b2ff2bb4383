/*
 * Back button on the shared normal and pressed button images, with the back label inset 29 by 24
 * px; no event is attached.
 */
package A.begin.upBar;

import A.others.Button;
import HD.tool.ImageReader;

public class Back extends Button{

	public Back(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("back.png", ImageReader.A_BEGIN);
		xPixelWord = 29;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
	}
}
