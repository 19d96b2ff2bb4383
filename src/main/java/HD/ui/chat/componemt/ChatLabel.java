/*
 * Base for the chat screen's tab buttons: each subclass supplies its text image, while this class
 * loads the shared frame images, sizes the button from the back frame and paints frame and text
 * centred on the button.
 */
package HD.ui.chat.componemt;

import HD.tool.ImageReader;
import HD.ui.chat.ChatPanel;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 聊天 标签按钮 */
public abstract class ChatLabel extends JButton {
	/**聊天面板*/
	protected ChatPanel cp;
	
	/** 是否被选 */
	private boolean selected;
	
	/** 框按钮开 */
	private Image frame_on;
	/** 框按钮关 */
	private Image frame_off;
	
	/** 文字开 */
	private Image word_on;
	/** 文字关 */
	private Image word_off;
	
	
	public ChatLabel(ChatPanel cp){
		this.cp=cp;
		
		frame_on=getImage("button_rect.png",ImageReader.CHATSCREENUI);
		frame_off=getImage("button_rect_back.png",ImageReader.CHATSCREENUI);
		
		// These abstract getters run inside this constructor, before a subclass's own constructor
		// body, so overrides must not depend on subclass fields.
		word_on=getWordOn();
		word_off=getWordOff();
		
		initialization(x, y, frame_off.getWidth(), frame_off.getHeight(), anchor);
	}
	
	
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER; when selected, the back frame is drawn beneath the normal
		// frame.
		if(selected){
			g.drawImage(frame_off, getMiddleX(), getMiddleY(), 3);
			g.drawImage(frame_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}else{
			g.drawImage(frame_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}
	}

	
	public void select(boolean value){
		selected=value;
	}
	
	public boolean getselect(){
		return selected;
	}

	public int getType(){
		return cp.getChatType();
	}
	
	/** 文字 开 */
	protected abstract Image getWordOn();
	/** 获取 文字 关 */
	protected abstract Image getWordOff();
}
