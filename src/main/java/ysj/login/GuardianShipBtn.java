/*
 * Builds a button from the begin-screen normal and pressed images, with a label image offset 24 by
 * 10 pixels and bounds sized to the normal image; pressing it opens a web page through
 * GameActivity.
 */
package ysj.login;

import A.others.Button;
import A.others.Event;
import HD.tool.ImageReader;

import ysj.main.GameActivity;

//监护
public class GuardianShipBtn extends Button {

	public GuardianShipBtn(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("guardianship.png", ImageReader.A_BEGIN);
		xPixelWord = 24;
		yPixelWord = 10;
		initialization(0,0,button.getWidth(),button.getHeight(),20);
		setEvent(new Event() {
			
			@Override
			public void event() {
				GameActivity.gotoURL("http://www.game.example/familysafety.html");
			}
		});
	}
}
