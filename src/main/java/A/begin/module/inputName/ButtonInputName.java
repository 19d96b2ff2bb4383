package A.begin.module.inputName;

import A.others.Button;

/**
 * 输入名称按钮
 *
 */
public class ButtonInputName extends Button{

	public ButtonInputName() {
		// Uses the shared button1/button2 pair; only the word image differs from the other buttons
		// in this package.
		button = getImage("button1.png", 36);		
		btPressed = getImage("button2.png", 36);		
		word = getImage("inputName.png", 36);	
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20);
	}
 
}
