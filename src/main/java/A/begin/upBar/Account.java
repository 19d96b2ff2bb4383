package A.begin.upBar;

import A.others.Button;

/*
 * 账号按钮类
 */
public class Account extends Button {

	/**
	 * Account button; the caption is drawn 23 by 24 pixels inside the button image.
	 */
	public Account(){
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("account.png", 36);
		xPixelWord = 23;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
	}


}
