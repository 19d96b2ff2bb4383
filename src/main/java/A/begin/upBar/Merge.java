/*
 * Merge button on the shared button images. Its label comes from the UI image set, inset 12 by 8
 * px, and no event is attached.
 */
package A.begin.upBar;

import A.others.Button;
import HD.tool.ImageReader;

public class Merge extends Button{

	public Merge(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		word = getImage("function_icon_merge.png", ImageReader.UI);
		xPixelWord = 12;
		yPixelWord = 8;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
	}

}
