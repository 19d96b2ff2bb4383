/*
 * Animates horizontal smoke puffs that drift from a shared origin. addsmoke adds a puff with a
 * direction and shows the effect. Each paint moves every puff by speedX, draws it offset from the
 * given point and drops any puff that has travelled more than w. Once no puffs remain, painting
 * stops until the next addsmoke.
 */
package Object;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class Eff_SmokeB {
	private Image[] img_smoke;
	private int w,h;
	private boolean isShow;
	int speedX = 2;
    Vector smoke_set = new Vector();
    byte imgnum;
    public Eff_SmokeB(Image[] _img , int _speedx,int _w,int _h){
    	img_smoke = _img;
    	speedX = _speedx;
    	w = _w;
    	h = _h;
    	imgnum = (byte)_img.length;
    }
    
    public void setW(int _w){
    	w = _w;
    } 
    
    public void setH(int _h){
    	h = _h;
    }
    
    public void addsmoke(int _dir,int _speed){
    	isShow = true;
    	smoke_set.addElement(new Damage(_dir,_speed));
    }
    
    public void paint(Graphics g,int _x,int _y){
    	if(isShow){
    		Damage dmg;
    		// Iterates backwards so removeElement inside the loop does not skip any entries.
    		for (int i = smoke_set.size()-1; i >=0; i--) {
    			dmg = (Damage) smoke_set.elementAt(i);
    			// Directions other than 0 and 1 leave the puff in place horizontally.
    			if(dmg.i_dir == 0){
    				dmg.i_x -= speedX;
    			}
    			else if(dmg.i_dir == 1){
    				dmg.i_x += speedX;
    			}
    			dmg.paint(g,dmg.i_x+_x, dmg.i_y+_y);
    			// The test uses the offset before _x is added, so w bounds the distance from the
    			// spawn point in either direction. Example: with speedX 2 and w 10, the puff is
    			// drawn at -12 on its sixth paint, then removed.
    			if(Tools.abs(dmg.i_x)>w){
    				smoke_set.removeElement(dmg);
    			}
			}
    		if(smoke_set.isEmpty()){
    			isShow = false;
    		}
    	}
    }
    
    public void reset(){
    	smoke_set.removeAllElements();
    	isShow =false;
    }
    
    public boolean getShow(){
    	return isShow;
    }
    private void draw(Graphics g,int x,int y){
    	
    }

    public class Damage{
    	int i_x,i_y;
    	int i_speed = -10; //速度
        byte index;
        byte count;
        int i_dir;
        public Damage(int _dir,int _speed){
        	i_dir = _dir;
        	i_speed = _speed;
        	// The vertical offset is drawn once per puff from Tools.getRandom(h) and never changes
        	// afterwards.
        	i_y = Tools.getRandom(h);
        }
        public void paint(Graphics g,int _x,int _y){
    		g.drawImage(img_smoke[index],  _x, _y, Graphics.HCENTER|Graphics.VCENTER);
    		run();
        }
        public void setIndex(int i){
        	index = (byte)i;
        }
        private void run() {
			// The frame changes on the 1st, 4th and 7th calls and so on. index cycles from 0 to
			// imgnum-2; with 4 images it runs 0,1,2,0.
			if(count++%3 == 0){
				if(index<imgnum-2){
					index++;
				}
				else{
					index = 0;
				}
			}
        	
		}
        
    }
    public void run(){
    
    }
    
}
