package A.begin.module.account1;

import A.others.Button;

public class ButtonRegist extends Button {

	public ButtonRegist() {
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("AccountRegist.png", 36);
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), TOP
				| LEFT);
	}

}
