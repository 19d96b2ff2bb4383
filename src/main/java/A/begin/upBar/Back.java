package A.begin.upBar;

import A.others.Button;

public class Back extends Button{

	/**
	 * Back button; the caption is drawn 29 by 24 pixels inside the button.
	 */
	public Back(){
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("back.png", 36);
		xPixelWord = 29;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
	}
}
