/*
 * Responds to a tap by playing a sound, loading the account and password stored as records 1 and 2
 * of "accountNormal" into a new AccountData when that store exists, and then entering
 * ModuleAccount3 from begin's previous module.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;

import toolPack.Record;

import ui.OutMedia;

public class Event12 implements Event {
	private Begin begin;

	public Event12(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		AccountData regCard = new AccountData();
		if (Record.getRmsState("accountNormal")) {
			String account = Record.loadDate("accountNormal", "", 1);
			String password = Record.loadDate("accountNormal", "", 2);
			regCard.setAccount(account);
			regCard.setPassword(password);
		}
		new ModuleAccount3(begin, regCard, 0).enter(begin
				.getPrevious());
	}

}
