/*
 * Groups EffectConnect effects and scatters each one at a random point inside this object's
 * bounds. start starts the group and each member. After that, each paint draws the members and
 * drops those that report finished, and the group marks itself finished once none remain. released
 * clears the members still held.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectFlashEffect extends JObject implements EffectConnect{

	private Vector v ;
	private boolean start ;
	private boolean finish ;
	
	public ObjectFlashEffect(){
		v = new Vector();
	}
	
	/**
	 * initialization must run before init, because init reads the bounds to scatter the members.
	 */
	public ObjectFlashEffect(Vector eff,int x , int y , int w, int h ,int anchor){
		initialization(x, y, w, h, anchor);
		v = new Vector();
		init(eff);
	}
	
	public void init(Vector eff){
		for(int i = 0 ; i < eff.size() ; i++){
			EffectConnect a = (EffectConnect)eff.elementAt(i);
			a.position(getLeft() + Tool.getRandom(0, getWidth()) ,getTop() +  Tool.getRandom(0, getHeight()), 3);
			v.addElement(a);
		}
	}

	public void paint(Graphics g) {
		// With no members left, a paint only flips the flags. So finish turns true one paint after
		// the last member is removed, or on the first paint if the group started empty.
		if(start)
			if(v.isEmpty()){
				this.start = false ;
				this.finish = true ;
			}else
				for(Enumeration e = v.elements() ; e.hasMoreElements() ;){
					EffectConnect a = (EffectConnect)e.nextElement();
					a.paint(g);
					if(a.finish())
						v.remove(a);
				}
	}
	
	public void start(){
		this.start = true ;
		for(Enumeration e = v.elements(); e.hasMoreElements();)
			((EffectConnect)e.nextElement()).start();
	}
	
	public boolean isStart(){
		return start ;
	}
	
	public boolean finish(){
		return finish ;
	}

	protected void released() {
		
		for(Enumeration e = v.elements(); e.hasMoreElements();)
			((EffectConnect)e.nextElement()).clear();
		
	}
	
	
}
