/*
 * Draws a section title 24 pixels tall and _w wide: the word image sits at the left, vertically
 * centred, and a line image sits along the bottom right. An optional context object, set later, is
 * centred 3 pixels above the line; while it is null, only the word and the line are drawn.
 */
package HD.screen.exchange;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleComponent extends JObject{

	private JObject context;
	
	private ImageObject word;
	
	private ImageObject line;
	
	public TitleComponent(Image _word,int _w){
		
		word = new ImageObject(_word);
		line = new ImageObject(getImage("line4.png", ImageReader.UI));
		
		initialization(x, y, _w, 24, anchor);
		
	}
	
	public void setContext(JObject c){
		context = c;
	}
	
	public void paint(Graphics g) {
		
		word.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
		word.paint(g);
		
		line.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
		line.paint(g);
		
		if(context != null){
			
			context.position(line.getMiddleX(), line.getTop()-3, Graphics.BOTTOM|Graphics.HCENTER);
			context.paint(g);
			
		}
		
	}

}
