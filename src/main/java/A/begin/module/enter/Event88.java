/*
 * Plays the button sound, then opens the first account module with an empty AccountData and with
 * the begin object's previous module as its predecessor.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ModuleAccount1;
import A.others.Event;

import ui.OutMedia;

/**
 * 账号注册
 * 
 *
 */
public class Event88 implements Event {

	private Begin begin;

	public Event88(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		new ModuleAccount1(begin, new AccountData()).enter(begin.getPrevious());
	}

}
