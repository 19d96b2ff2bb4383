/*
 * Image button with a push flag: subclasses load imgicon and path, and paint centres the image on
 * the object.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Icon extends JObject{
    protected Image imgicon;
    protected String path;
    protected boolean push;
    /**
     * Each subclass decides which images it drops.
     */
    public abstract void released();
    public void paint(Graphics g){
    	g.drawImage(imgicon, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
    }
    
    public void push(boolean b){
    	push=b;
    }
    
    public boolean ispush(){
    	return push;
    }
}
