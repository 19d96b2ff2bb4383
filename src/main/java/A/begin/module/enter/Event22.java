/*
 * Plays the button sound and loads the merge screen as the current module, passing it the shared
 * begin object.
 */
package A.begin.module.enter;

import A.MergeScreen;
import A.begin.Begin;
import A.others.Event;

import main.GameManage;

import ui.OutMedia;

/**
 * 打开合并界面
 * 
 *
 */
public class Event22 implements Event {

	private Begin begin;

	public Event22(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		GameManage.loadModule(new MergeScreen(begin));
	}

}
