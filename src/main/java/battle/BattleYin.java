/*
 * Covers the screen with 21 stacked full-width strips made by Frame.createBackFrame at alpha 130.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Frame;

public class BattleYin{

	private byte imgnum=21;
	private int alpha=130;
	/**
	 * With a 480-high screen, YinH is 24 and the strips start at y 0, 24, … 480.
	 */
	private int YinH=(byte)(GameCanvas.height/(imgnum-1));
	private Image img_Yin=Frame.createBackFrame(GameCanvas.width,YinH,alpha);
	public BattleYin(){
	}
	public void paint(Graphics g){
		
		for(int i=0;i<imgnum;i++){
            g.drawImage(img_Yin, 0, i * YinH, 16 + 4);
          }


	}

	public void clear() {

	}
}
