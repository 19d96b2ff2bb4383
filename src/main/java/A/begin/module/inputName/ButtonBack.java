/*
 * Back button for the name-input card: it loads normal and pressed images from the A_BEGIN set
 * plus a label image drawn at offset 24, 31.
 */
package A.begin.module.inputName;

import A.others.Button;
import HD.tool.ImageReader;

/**
 * 返回按钮
 *
 */
public class ButtonBack extends Button{

	public ButtonBack() {
		button = getImage("button1.png", ImageReader.A_BEGIN);		
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);		
		word = getImage("back2.png", ImageReader.A_BEGIN);	
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20);
	}
 
}
