/*
 * Handles a return action: it plays the button sound, releases the network through begin, then
 * opens the server module with the stored previous module as its predecessor.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.others.Event;

import ui.OutMedia;

/**
 * 游戏返回事件
 * 
 *
 */
public class Event1 implements Event {

	private Begin begin;
	private BeginModule previous;

	public Event1(BeginModule previous, Begin begin) {
		this.previous = previous;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		begin.resetNet();// 释放网路
		new ModuleServer(begin).enter(previous);
	}

}
