/*
 * Finish button for the begin screen: it loads normal and pressed images from the A_BEGIN set plus
 * a label image drawn at offset 24, 31.
 */
package A.begin.module.finish;

import A.others.Button;
import HD.tool.ImageReader;

/**
 * 完成按钮
 *
 */
public class ButtonFinish extends Button{

	public ButtonFinish() {
		button = getImage("button1.png", ImageReader.A_BEGIN);		
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);		
		word = getImage("finish.png", ImageReader.A_BEGIN);	
		xPixelWord = 24;
		yPixelWord = 31;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20);
	}
 
}
