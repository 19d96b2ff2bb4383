/*
 * Base for the chat screen's function buttons: loads a plain and a lit frame image, takes the text
 * image from the subclass and sizes the button from the plain frame.
 */
package HD.ui.chat.componemt;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 功能按钮 */
public abstract class FunctionButton extends JButton {
	
	private Image on;
	private Image off;
	private Image word_on;
	

	public FunctionButton(ImageManage im){
		on=getImage("frame_button1.png",ImageReader.CHATSCREENUI);
		off=getImage("frame_button1_light.png",ImageReader.CHATSCREENUI);
		word_on=getWordOn();
		
		initialization(x, y, on.getWidth(), on.getHeight(), anchor);
	}

	
	public void paint(Graphics g) {
		// While ispush reports a press, the lit frame replaces the plain one; in both states the
		// text sits 3 pixels right of centre, and anchor 3 centres each image.
		if(ispush()){
			g.drawImage(off, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX()+3, getMiddleY(), 3);
		}else{
			g.drawImage(on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX()+3, getMiddleY(), 3);
		}
	}

	/** 文字开 */
	protected abstract Image getWordOn();

	/** 获取 文字 关 */
	protected abstract Image getWordOff();

}
