/*
 * Back-button action: it plays the default click sound, then builds a new enter module and slides
 * it in after the module begin reports as previous.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;

import ui.OutMedia;

/**
 * 返回按钮事件
 *
 */
public class Event5 implements Event{
	
	private Begin begin;
	
	public Event5(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new ModuleEnter(begin).enter(begin.getPrevious());
	}

}
