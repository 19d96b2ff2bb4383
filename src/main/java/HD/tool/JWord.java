/*
 * Component holding a single character, sized to that character in the given font.
 */
package HD.tool;

import HD.layout.Component;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 文字组件 */
public class JWord extends Component {

	/** 装载的一个字符 */
	private char c;
	
	public JWord(char c , Font font){
		this.c = c;
		// Width is the font width of the character and height the font height; the inherited x, y
		// and anchor are passed through unchanged.
		initialization(x, y, font.charWidth(this.c), font.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		if(ispush()){
			// When pushed, the character is drawn one pixel right and one down.
			g.drawChar(c , getLeft() + 1, getTop() + 1 , Graphics.LEFT|Graphics.TOP);
		}else{
			g.drawChar(c , getLeft(), getTop() , Graphics.LEFT|Graphics.TOP);
		}
	}
	
	/** 获取字符 */
	public char getChar(){
		return c;
	}
}
