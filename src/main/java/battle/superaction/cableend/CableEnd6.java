/*
 * Removes the first occurrence of an object from a vector when end() runs; an absent object leaves
 * it unchanged.
 */
package battle.superaction.cableend;

import java.util.Vector;

public class CableEnd6 implements CableEnd{
	
	private Vector vec;
	private Object object;
	
	public CableEnd6(Vector vec,Object object){
		this.vec=vec;
		this.object=object;
	}
	
	public void end(){
		vec.removeElement(object);
	}
}
