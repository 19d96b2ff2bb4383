/*
 * Goes through the game's own login dialogs by phone commands: register an account, change its
 * password, get rejected with the old password, then log in with the new one. Helpers poll
 * Robolectric's shown dialogs for a visible view by resource id and wait for a given latest toast
 * text. Typing selects a field's text first, so the typed text replaces it.
 */
package ysj.login;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import device.JobTest;
import telderen.game.main.R;

/**
 * 账号：游戏自己的登录对话框里注册新账号、修改密码，旧密码被拒，新密码登录到角色列表。
 */
public class AccountJobTest extends JobTest {

	/** 显示着的对话框里 id 的视图，没有时为 null */
	private static View view(int id) {
		// Dialogs that are no longer showing, or whose view is hidden, are skipped, so a dialog
		// left over from an earlier step is not matched.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown()) {
				return d.findViewById(id);
			}
		}
		return null;
	}

	/** 等 id 的对话框显示出来 */
	private void dialog(final int id) throws Exception {
		// The resource entry name is used only in the timeout message.
		until("dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), new Callable<Boolean>() {
			public Boolean call() {
				return view(id) != null;
			}
		}, 40000);
	}

	/** 等游戏的提示 */
	private void toast(final String text) throws Exception {
		until("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 40000);
	}

	/** 在 id 的输入框里输入 text（换掉原有的文字） */
	private void type(int id, String text) throws Exception {
		EditText et = (EditText) view(id);
		// Focus plus select-all makes the following type command replace the field's contents.
		et.requestFocus();
		et.selectAll();
		phone.command("type " + text);
	}

	@Test
	public void registerChangePasswordLogin() throws Exception {
		phone.boot("ysj.main.GameActivity");
		// 点服务器，连上后出现登录对话框
		chooseServer();
		dialog(R.id.login_et_account);

		// The same label is pressed twice. The first press opens the registration dialog from
		// login, and the second submits the form.
		phone.command("button 注册");
		dialog(R.id.registered_et_username);
		type(R.id.registered_et_username, "hero01");
		type(R.id.registered_et_password, "pass01");
		type(R.id.registered_et_password_again, "pass01");
		phone.command("button 注册");
		toast("注册成功");
		dialog(R.id.login_et_account);

		phone.command("button 修改密码");
		dialog(R.id.changepassword_et_useraccount);
		type(R.id.changepassword_et_useraccount, "hero01");
		type(R.id.changepassword_et_oldpassword, "pass01");
		type(R.id.changepassword_et_password, "pass02");
		type(R.id.changepassword_et_password_again, "pass02");
		phone.command("button 确定");
		toast("修改密码成功");
		dialog(R.id.login_et_account);

		// 登录框里还是注册时的旧密码
		phone.command("button 登录");
		toast("密码错误");
		// Only the password field is retyped, with the new password.
		type(R.id.login_et_password, "pass02");
		phone.command("button 登录");
		// roleList(0): a newly registered account has no roles.
		until("role list", roleList(0), 40000);
	}
}
