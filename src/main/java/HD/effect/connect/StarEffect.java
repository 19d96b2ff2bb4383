/*
 * Plays a nine-frame star flash once, centred on this object's middle. A showtime of -1 shows it
 * at once. Otherwise nothing is drawn and no frame advances until showtime milliseconds have
 * passed since start. After the last frame it stops and reports finished.
 */
package HD.effect.connect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarEffect extends JObject implements EffectConnect{
	
	private Image[] img ;
	private int frame ;
	private int count ;
	private boolean finish ;
	private boolean render  ;
	private long showtime ;
	private boolean  start ;
	private long timecount ;
	
	public StarEffect(long showtime){
		this.showtime = showtime ;
		img = new Image[9];
		for(int i = 0 ; i < img.length ; i++){
			img[i] = getImage("starflash_"+(i+1)+".png", ImageReader.EFFECT);
		}
		render = showtime == -1 ? true  : false ;
		initialization(x, y, 24, 24, anchor);
	}

	public void paint(Graphics g) {
		if(showtime!=-1 && start && System.currentTimeMillis() - timecount > showtime)
			render = true ;
		
		if(render)
			g.drawImage(img[frame], getMiddleX(), getMiddleY(), 3);
		else
			return  ;
		
		// count never goes below zero, so each started paint advances one frame. Frames 0 to 8 are
		// drawn over nine paints, and finish is set on the ninth.
		if(start)
			if(count<0)
				count ++ ;
			else {
				count = 0 ;
				if(frame<img.length-1)
					frame ++ ;
				else {
					start = false ;
					finish = true ;
				}
			}
		
	}
	
	public void start(){
		this.start = true ;
		timecount = System.currentTimeMillis();
	}
	
	public boolean finish(){
		return finish ;
	}

}
