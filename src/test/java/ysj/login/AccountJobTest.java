package ysj.login;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.server.ModuleServer;
import device.AppRunner;
import device.Device;
import device.GameServerProcess;
import engineModule.Manage;
import telderen.game.main.R;

/**
 * 账号：游戏自己的登录对话框里注册新账号、修改密码，旧密码被拒，新密码登录到角色列表。
 */
@RunWith(AppRunner.class)
public class AccountJobTest {

	private static GameServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new GameServerProcess();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private final Device phone = new Device();

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Manage 桌面上的开始画面 */
	private static Begin begin() throws Exception {
		synchronized (Manage.class) {
			Vector desktop = (Vector) field(Manage.class, null, "desktop");
			for (int i = 0; desktop != null && i < desktop.size(); i++) {
				Vector fold = (Vector) desktop.elementAt(i);
				for (int j = 0; j < fold.size(); j++) {
					if (fold.elementAt(j) instanceof Begin) {
						return (Begin) fold.elementAt(j);
					}
				}
			}
		}
		return null;
	}

	/** 开始画面里 c 类的模块，没有时为 null */
	private static Object shows(Class<?> c) throws Exception {
		Begin begin = begin();
		Vector modules = begin == null ? new Vector() : (Vector) field(Begin.class, begin, "vecModule");
		for (int i = 0; i < modules.size(); i++) {
			if (c.isInstance(modules.elementAt(i))) {
				return modules.elementAt(i);
			}
		}
		return null;
	}

	/** 显示着的对话框里 id 的视图，没有时为 null */
	private static View view(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown()) {
				return d.findViewById(id);
			}
		}
		return null;
	}

	private void until(String what, Callable<Boolean> done) throws Exception {
		assertTrue(what, phone.until(done, 40000));
	}

	/** 等 id 的对话框显示出来 */
	private void dialog(final int id) throws Exception {
		until("dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), new Callable<Boolean>() {
			public Boolean call() {
				return view(id) != null;
			}
		});
	}

	/** 等游戏的提示 */
	private void toast(final String text) throws Exception {
		until("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 在 id 的输入框里输入 text（换掉原有的文字） */
	private void type(int id, String text) throws Exception {
		EditText et = (EditText) view(id);
		et.requestFocus();
		et.selectAll();
		phone.command("type " + text);
	}

	@Test
	public void registerChangePasswordLogin() throws Exception {
		phone.boot("ysj.main.GameActivity");
		// 服务器列表滑入以后点服务器，连上后出现登录对话框
		until("server bars", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object bars = shows(ModuleServer.class);
				if (bars != null && (Boolean) field(ModuleServer.class, bars, "isEntered")) {
					return true;
				}
				phone.command("tap 640 400");
				phone.pass(500);
				return false;
			}
		});
		phone.command("tap 800 235");
		dialog(R.id.login_et_account);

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
		type(R.id.login_et_password, "pass02");
		phone.command("button 登录");
		until("role list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shows(ModuleEnter.class) != null && begin().getRole() != null;
			}
		});
	}
}
