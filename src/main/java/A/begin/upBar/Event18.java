/*
 * Event that opens the volume screen by loading a new MusicModule through Manage.
 */
package A.begin.upBar;

import A.begin.music.MusicModule;
import A.others.Event;

import engineModule.Manage;

public class Event18 implements Event {

	@Override
	public void event() {
		//音量
		Manage.loadModule(new MusicModule());
	}

}
