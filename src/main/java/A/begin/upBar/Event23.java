/*
 * Event that opens the new-player guide by loading a GameGuide through GameManage.
 */
package A.begin.upBar;

import A.others.Event;

import HD.screen.newtype.GameGuide;

import main.GameManage;

public class Event23 implements Event{

	@Override
	public void event() {
		//打开新手指南
		GameManage.loadModule(new GameGuide());
	}

}
