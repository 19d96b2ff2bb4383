/*
 * Checks the registration form and then runs a two-step network exchange. event rejects an empty
 * password or a mismatched confirmation with a notice. Otherwise COM_CHECKNAME locks the screen,
 * registers itself as the reply handler and sends the account name. On reply type 0 it starts
 * COM_REGISTER; on type 1 it clears the account row so the name can be entered again. A successful
 * COM_REGISTER reply stores the credentials locally and enters ModuleAccount3.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import toolPack.Record;

import ui.OutMedia;

public class Event16 implements Event {
	private Begin begin;
	private DataFrame dataFrame;
	private AccountData accountData;

	public Event16(Begin begin, AccountData accountData, DataFrame dataFrame) {
		this.begin = begin;
		this.accountData = accountData;
		this.dataFrame = dataFrame;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		String password = accountData.getPassword();
		String passwordAffirm = accountData.getPasswordAffirm();
		// The checks run in order, so two empty fields produce only the empty-password notice.
		if (password.equals("")) {
			Tools.addInformAuto("请正确输入密码！");
		} else if (!password.equals(passwordAffirm)) {
			Tools.addInformAuto("两次密码不一致！");
		} else {
			new COM_CHECKNAME().sendCheckName();
			return;
		}
		return;
	}

	public class COM_CHECKNAME implements NetReply {
		public COM_CHECKNAME() {
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_CHECKNAME);
		}

		@Override
		public void readData(ByteArrayInputStream inputByte) {
			// Unlocking happens before parsing, so the screen is released even if reading the
			// reply throws.
			Config.UnlockScreen();
			try {
				GameDataInputStream inputData = new GameDataInputStream(
						inputByte);
				byte type = inputData.readByte();
				switch (type) {
				case 0:
					new COM_REGISTER().sendRegister();
					break;
				case 1:
					// The row passed in here is the card's account row, and clearing isWrite makes
					// the card's pen point back at it.
					dataFrame.setIsWrite(false);
					accountData.setAccount("");
					dataFrame.setText("");
					Tools.addInformAuto("用户名重复，请重新输入！");
				}
				GameManage.net.removeReply(getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendCheckName() {
			try {
				Config.lockScreen();
				// The handler is registered before sending so that it is already in place when the
				// reply arrives.
				GameManage.net.addReply(this);
				ByteArrayOutputStream outputByte = new ByteArrayOutputStream();
				GameDataOutputStream outputData = new GameDataOutputStream(
						outputByte);
				outputData.writeUTF(accountData.getAccount());
				byte[] data = outputByte.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_CHECKNAME, data);
				outputByte.close();
				outputData.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class COM_REGISTER implements NetReply {
		public COM_REGISTER() {
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_REGISTER);
		}

		@Override
		public void readData(ByteArrayInputStream inputByte) {
			try {
				GameDataInputStream inputData = new GameDataInputStream(
						inputByte);
				byte type = inputData.readByte();
				switch (type) {
				case 0:
					// On success the account and password become records 1 and 2 of
					// "accountNormal", the same records Event12 reads back.
					Record.saveDate("accountNormal", accountData.getAccount(),
							1);
					Record.saveDate("accountNormal", accountData.getPassword(),
							2);
					// Merge a previously stored account with the new one
					if (Record.getRmsState("account")) {
						// In "accountMerger", records 1 and 2 hold the older stored account and
						// password and records 3 and 4 the new ones; the older store is then
						// deleted.
						String account = Record.loadDate("account", "", 1);
						String password = Record.loadDate("account", "", 2);
						Record
								.saveDate("accountMerger", account, 1);
						Record
								.saveDate("accountMerger", password, 2);
						Record.saveDate("accountMerger", accountData
								.getAccount(), 3);
						Record.saveDate("accountMerger", accountData
								.getPassword(), 4);
						RecordStore.deleteRecordStore("account");
					}
					new ModuleAccount3(begin, accountData, 0)
							.enter(begin.getPrevious());
					break;
				case 1:
					Tools.addInformAuto("该账号已被注册。");
					break;
				case 2:
					Tools.addInformAuto("信息包含非法字符。");
					break;
				case 3:
					Tools.addInformAuto("验证码错误。");
				}
				inputData.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unregistering sits outside the try, so it runs whether or not the reply parsed.
			GameManage.net.removeReply(getKey());
		}

		/**
		 * Unlike sendCheckName, this method does not lock the screen, and it is called right after
		 * the check reply has unlocked it.
		 */
		public void sendRegister() {
			try {
				GameManage.net.addReply(this);
				ByteArrayOutputStream outputByte = new ByteArrayOutputStream();
				GameDataOutputStream outputData = new GameDataOutputStream(
						outputByte);
				outputData.writeUTF(accountData.getAccount());
				outputData.writeUTF(accountData.getPassword());
				byte[] data = outputByte.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_REGISTER, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
