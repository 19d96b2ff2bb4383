/*
 * A module that stays loaded in the game while an automatic follow runs. It adds itself to the
 * list it is given so UnionLockMG can unload it later, and it can never be selected.
 */
package npc.auto;

import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;

import java.util.Vector;

import engineModule.Module;
import main.GameManage;

/**
 * 玩家自动保护锁
 * 
 */
public class UnionLock extends Module implements AutoCloseConnect{

	public UnionLock(Vector closevec){
		closevec.addElement(this);
	}
	
	@Override
	public void autoclose() {
		GameManage.remove(this);
	}

	@Override
	public boolean canselect() {
		return false;
	}

}
