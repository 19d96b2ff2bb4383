/*
 * Runs each child's end() in array order; an empty array does nothing and a null entry throws.
 */
package battle.superaction.cableend;

public class CableEnd8 implements CableEnd{
	
	private CableEnd[] cableEnd;
	
	public CableEnd8(CableEnd[] cableEnd){
		this.cableEnd=cableEnd;
	}
	
	public void end(){
		for(int i=0;i<cableEnd.length;i++){
			cableEnd[i].end();
		}
	}
}
