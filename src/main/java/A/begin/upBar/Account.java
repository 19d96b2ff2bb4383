/*
 * Account button for the top bar. It uses the shared normal and pressed button images, with the
 * account label inset 23 by 24 px, and has no event attached.
 */
package A.begin.upBar;

import A.others.Button;
import HD.tool.ImageReader;

/*
 * 账号按钮类
 */
public class Account extends Button {

	public Account(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("account.png", ImageReader.A_BEGIN);
		xPixelWord = 23;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
	}


}
