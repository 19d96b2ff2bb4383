/*
 * A script holds a list of run items and a queue of super actions, and it removes itself from its
 * owner list once both are empty. Each run call executes every queued run item, then only the
 * first super action. The roles involved are kept as Integer numbers, so callers can test whether
 * two scripts share a role.
 */
package battle.script;

import battle.RunConnect;

import java.util.Vector;

//***************************************************
//                    脚本
//***************************************************
public class Script implements RunConnect{
	Vector vecScript;
	Vector vecSuperAction;
	Vector vecScriptRun;
	Vector vecRole;			//涉及的角色编号
	boolean isStart = true;
	public byte orderType;
	
	public Script(Vector vecScript){
		this.vecScript = vecScript;
		vecSuperAction = new Vector();
		vecScriptRun = new Vector();
		vecRole = new Vector();
	}
	
	//运行
	public void run(){
		//运行脚本命令
		int size = vecScriptRun.size();
		// Runs from a copy, so items that add or remove themselves in vecScriptRun during run do
		// not shift the loop.
		RunConnect[] snapshot = new RunConnect[size];
		vecScriptRun.copyInto(snapshot);
		for (int i=0;i<size;i++){
			snapshot[i].run();
		}
		//运行动作
		if (!vecSuperAction.isEmpty()){
			((RunConnect)vecSuperAction.elementAt(0)).run();
		}else if (vecScriptRun.isEmpty()){
			// A script with no super actions and no run items left takes itself out of whichever
			// list vecScript holds, set by the constructor or setVecScript.
			vecScript.removeElement(this);
		}
	}
	
	public void setVecScript(Vector vecScript){
		this.vecScript = vecScript;
	}
	
	public Vector getVecRole(){
		return vecRole;
	}
	
	/**
	 * True when any number in vec equals any in vecRole, compared by int value; an empty list on
	 * either side gives false. Elements must be Integer, or the cast throws.
	 */
	public boolean isRoleConflict(Vector vec){
		for (int i=0;i<vec.size();i++){
			Integer otherRole = (Integer)vec.elementAt(i);
			for (int j=0;j<vecRole.size();j++){
				Integer ownRole = (Integer)vecRole.elementAt(j);
				if (otherRole.intValue()==ownRole.intValue()){
					return true;
				}
			}
		}
		return false;
	}
	
	public int getScriptNo(){
		return 0;
	}
	
}
