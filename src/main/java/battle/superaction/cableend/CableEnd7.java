/*
 * Puts an object into a vector when end() runs.
 */
package battle.superaction.cableend;

import java.util.Vector;

public class CableEnd7 implements CableEnd{
	
	private Vector vec;
	private Object object;
	private boolean isListCable;
	public CableEnd7(Vector vec,Object object,boolean isListCable){
		this.vec=vec;
		this.object=object;
		this.isListCable=isListCable;
	}
	
	public void end(){
		// True inserts it at index 0 ahead of existing entries; false appends it at the end.
		if(isListCable){
			vec.insertElementAt(object,0);
		}else{
			vec.addElement(object);
		}
	}
}
