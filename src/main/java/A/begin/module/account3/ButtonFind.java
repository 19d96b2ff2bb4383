package A.begin.module.account3;

import A.others.Button;

public class ButtonFind extends Button {
	public ButtonFind() {
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("findPassword.png", 36);
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20);
	}
}
