/*
 * Star sprite whose alpha pulses between 0.35 and 0.85 in 0.02 steps, advanced on every paint and
 * again on every second run call.
 */
package map.cellobj.unioncell;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**工会砖星星**/
public class UnionLieStar extends JObject {

	private Image imgeffect;
	private float alphamin = 0.35f, alphamax = 0.85f, alphaval = 0.35f;
	private byte select,count,index;
	private float max,min;

	public UnionLieStar() {
		imgeffect = getImage("unionlie.png", ImageReader.EATEFFECT);
		initialization(x, y, imgeffect.getWidth(), imgeffect.getHeight(), anchor);
		min=0.5f;
		max=0.5f;
	}
	
	public void paint(Graphics g) {
		updateAlpha();
		g.setAlpha(alphaval);
		g.drawImage(imgeffect, getMiddleX(), getBottom(), 33);// 正面
		g.setAlphaValue(255);
	}

	/**
	 * select 0 raises alpha and 1 lowers it, each flipping at its limit; max and min, both
	 * starting at 0.5, record the extremes seen.
	 */
	private void updateAlpha() {
		if(select==0){
			if(alphaval<alphamax){
				alphaval+=0.02f;
			}
			if(alphaval>=alphamax){
				select=1;
			}
			
		}else if(select==1){
			if(alphaval>alphamin){
				alphaval-=0.02f;
			}
			if(alphaval<=alphamin){
				select=0;
			}
		}
		
		if(max<alphaval){
			max = alphaval;
		}
		
		if(min>alphaval){
			min = alphaval;
		}
	}

	public void run() {
		if(count<1){
			count++;
		}else{
			count=0;
			updateAlpha();
		}
	}

}
