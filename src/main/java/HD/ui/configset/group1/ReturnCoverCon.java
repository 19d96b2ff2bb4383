/*
 * Command that calls GameConfig.GameClose and then swaps the desk to a new Begin.
 */
package HD.ui.configset.group1;

import A.begin.Begin;

import main.GameManage;

import other.GameConfig;

public class ReturnCoverCon implements GroupConnect{

	@Override
	public void action() {
		GameConfig.GameClose();
		GameManage.changeDesk(new Begin());
	}

}
