/*
 * Draws a menu icon over a looping glow animation: each paint draws the current glow frame and
 * then the icon on top, and steps the glow through its eleven frames, wrapping back to the first.
 */
package HD.effect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WriteEffect extends JObject{
	
	private Image icon ;
	private Image[] light ; 
	private byte frame ;
	private byte count ;
	
	public WriteEffect(){
		initialization(x, y, 40, 40, count);
		icon = getImage("menu_icon_write.png", ImageReader.ICON);
		light  = new Image[11];
		for(int i = 0 ; i < light.length ; i++){
			light[i] = getImage("skilldelayfx_"+(i+1)+".png", ImageReader.EFFECT);
		}
	}
	
	public void paint(Graphics g) {
		
		g.drawImage(light[frame],getMiddleX(),getBottom()-8,3);
		g.drawImage(icon,getMiddleX(),getBottom()-8,36);
		
		// The glow advances once every six paints (count 0 to 5), so a full cycle of eleven frames
		// takes 66 paints.
		if(count<5)
			count ++ ;
		else{
			count = 0 ;
			if(frame<light.length-1)
				frame ++ ;
			else
				frame = 0 ;
		}
	}
	
	

}
