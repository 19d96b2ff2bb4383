/*
 * Appends a performer built elsewhere to the run list when end() fires, so it joins that list only
 * at that point.
 */
package battle.superaction.cableend;

import battle.RunConnect;

import java.util.Vector;

public class CableEnd12 implements CableEnd{
	
	private Vector vecRun;
	private RunConnect cablePerform;
	
	public CableEnd12(Vector vecRun,RunConnect cablePerform){
		this.vecRun=vecRun;
		this.cablePerform=cablePerform;
	}
	
	//作用
	public void end(){
		vecRun.addElement(cablePerform);
	}
}
