/*
 * Draws a twinkling star. Each run steps through array, whose entries pick images from img_star.
 * After the last entry the star hides for time ms, at first 1000 and afterwards a random value
 * from 1500 to 2000, and then starts again. The star's position comes from the constructor and is
 * added to the paint origin.
 */
package Object;

import battle.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Star {
    
    private byte[] array = {0, 3, 0, 0, 3, 3, 2, 2, 2, 1, 1, 1, 1, 0, 0};
    private byte length;
    private Star star;
	private Image[] img_star;
	private int time;
	private int startime;
	private int endtime;
	private long scoreTime;
	private int w;
	private int h;
	
	public Eff_Star(Image[] img,int _w,int _h){
		img_star = img;
		length = (byte)array.length;
		w = _w/2;
		h = _h/3;
		// Star negates its y, so the star sits at (_w/2, -_h/3). For example, 60 by 90 gives (30,
		// -30).
		star = new Star(w,h);
		time = 1000;
		startime = 1500;
		endtime = 2000;
	}
	
	public Eff_Star(int _x,int _y,Image[] img){
		img_star = img;
		length = (byte)array.length;
		// Star negates y a second time, so the star ends up at (_x, _y).
		star = new Star(_x, -_y);
		time = 1000;
		startime = 1500;
		endtime = 2000;
	}
	
	/**
	 * length comes from _array, which replaces the default array.
	 */
	public Eff_Star(int _x,int _y,Image[] img,byte[] _array){
		img_star = img;
		length = (byte)_array.length;
		star = new Star(_x, -_y);
		time = 1000;
		startime = 1500;
		endtime = 2000;
		array = _array;
	}
	
	public void paint(Graphics g,int _x,int _y){
		star.paint(g, _x, _y);
	}
	
	public void paint(Graphics g){
		star.paint(g);
	}
	
	public void run(){
		star.run();
	}
	
	public byte getpointerIndex(){
		return star.getpointerIndex();
	}
	
	public boolean isLast(){
		return star.isLast();
	}
	
    public class Star {
    	
        private int x;
        private int y;
        private byte index;
        private byte select;//=0运行、=1暂停
        public Star(int _x,int _y){
        	x = _x;
        	y = -_y;
        }
        
        public void paint(Graphics g ,int _x ,int _y) {
            // Nothing is drawn while paused (select 1).
            if(select != 1){
            	g.drawImage(img_star[array[index]],x+_x, y +_y,Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        
        public void paint(Graphics g) {
            if(select != 1){
            	g.drawImage(img_star[array[index]],x, y,Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        public void run(){
        	switch(select)
        	{
        	case 0:
        		// On the last entry it records when the pause began and switches to the hidden
        		// pause state.
        		if(index < length-1){
        			index++;
        		}
        		else{
        			scoreTime = System.currentTimeMillis();
        			select = 1;
        		}
        		break;
        	case 1:
        		// After the pause it restarts at entry 0 and picks the next pause length from
        		// Tools.getRandom(startime, endtime).
        		if(System.currentTimeMillis()-scoreTime > time)
        		{
        			select = 0;
        			index = 0;
        			time = Tools.getRandom(startime, endtime);
        		}
        		break;
        	}
        }
        public boolean isLast(){
        	// Compares against array.length rather than the length field; each constructor sets
        	// both from the same array.
        	return index == array.length-1;
        }
        
        /**
         * Returns the position within array, not the image index stored at that position.
         */
        public byte getpointerIndex(){
        	return index;
        }
    }
}
