package A.begin.upBar;

import A.others.Button;

public class Help extends Button{

	/**
	 * Help button; pressing it opens the guide through Event23.
	 */
	public Help(){
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("help.png", 36);
		xPixelWord = 29;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
		setEvent(new Event23());
	}

}
