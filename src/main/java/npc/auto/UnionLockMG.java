/*
 * Each lock() loads a new UnionLock module and records it in closevec; willclose() asks every
 * recorded lock, newest first, to unload itself from the game.
 */
package npc.auto;

import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;

import java.util.Vector;

import main.GameManage;

public class UnionLockMG {
	
	private Vector closevec =new Vector();
	
	public void lock(){
		GameManage.loadModule(new UnionLock(closevec));
	}
	
	public void willclose(){
		if(closevec.isEmpty()){
			return ;
		}
		for(int i= closevec.size()-1;i>=0;i--){
			((AutoCloseConnect)closevec.elementAt(i)).autoclose();
		}
	}
}
