/*
 * Help button on the shared button images, with the help label inset 29 by 24 px; its event is
 * Event23, which opens the guide.
 */
package A.begin.upBar;

import A.others.Button;
import HD.tool.ImageReader;

public class Help extends Button{

	public Help(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("help.png", ImageReader.A_BEGIN);
		xPixelWord = 29;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
		setEvent(new Event23());
	}

}
