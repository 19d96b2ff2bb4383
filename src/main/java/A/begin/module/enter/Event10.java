/*
 * Sends a login request to one of two places. When the SDK's advanced UI is on, it goes to the SDK
 * login dialog. Otherwise it goes to one of two account modules, chosen by which records are saved
 * locally.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ModuleAccount1;
import A.begin.module.account2.ModuleAccount2;
import A.others.Event;

import toolPack.Record;

import ui.OutMedia;

import ysj.login.LoginDialog;
import ysj.main.GameActivity;

/**
 * 去登录
 * 
 *
 */
public class Event10 implements Event {

	private Begin begin;

	public Event10(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		if (GameActivity.getSDK().isAdvancedUi()) {
			LoginDialog login = new LoginDialog(GameActivity.activity, begin);
			login.reconnect();
			login.onCreateView();
		} else {
			// This fixed ID is used when no "account" record is saved; otherwise the first entry
			// of that record replaces it.
			String personId = "1111111";
			if (Record.getRmsState("account"))
				personId = Record.loadDate("account", "", 1);

			// A saved "accountNormal" record supplies an account name, so the second account
			// module opens with both ID and name; without it the first module opens with only the
			// ID.
			if (Record.getRmsState("accountNormal")) {
				String account = Record.loadDate("accountNormal", "",
						1);
				Record.loadDate("accountNormal", "", 2);

				AccountData accountData = new AccountData();
				accountData.setID(personId);
				accountData.setAccount(account);
				new ModuleAccount2(begin, accountData).enter(begin
						.getPrevious());
			} else {
				AccountData accountData = new AccountData();
				accountData.setID(personId);
				new ModuleAccount1(begin, accountData).enter(begin.getPrevious());
			}
		}
	}

}
