/*
 * Holds an image field; construction, run and paint do nothing.
 */
package npc.touch;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Round{
	private Image img;
	
	public Round(){
		
	}
	
	public void run(){
		
	}
	
	public void paint(Graphics _g){
		
	}
	
	
}
