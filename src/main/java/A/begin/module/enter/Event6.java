/*
 * Deletes a role after the user types DELETE into an input box. A correct entry sends request 11
 * with the role name and an empty second password. DeletePlayerReply handles the answer: state 0
 * reopens the enter module, state 1 shows a wrong-password notice, and -1 does nothing.
 * isSendState blocks a second request until the reply has been read.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.others.Event;
import A.others.Tools;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 删除角色
 * 
 *
 */
public class Event6 implements Event {

	private String name;
	private Begin begin;
	/**
	 * Set once a delete request has been sent and cleared when its reply is read; while set,
	 * sendDelete returns at once.
	 */
	private boolean isSendState;

	public Event6(String name, Begin begin, int xDel, int yDel) {
		this.name = name;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		new AndroidInput("正确输入\"DELETE\"即可删除角色", 6, new InputAction() {

			@Override
			public void action(EditText et) {
				// The comparison is exact and case-sensitive, so "delete" or added spaces show the
				// error message instead of sending.
				String tmp = et.getText().toString();
				if (tmp.equals("DELETE"))
					sendDelete("");
				else {
					MessageBox messageBox = MessageBox.getInstance();
					messageBox.sendMessage("输入错误");
				}
			}
		});
	}

	/**
	 * 发送角色删除
	 * 
	 ** @param inputPass 第二密码
	 */
	private void sendDelete(String inputPass) {
		if (isSendState)
			return;

		Config.lockScreen("删除角色");
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		try {
			// The reply is registered before the data is sent, so the server's answer to code 11
			// is routed to it.
			GameManage.net.addReply(new DeletePlayerReply());

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			// The body is two UTF strings: the role name first, then the second password.
			dos.writeUTF(name);
			dos.writeUTF(inputPass);
			byte[] buf = baos.toByteArray();
			dos.close();
			baos.close();
			GameManage.net.sendData((byte) 11, buf);
			isSendState = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除角色回复
	 * <p>
	 * byte 状态
	 * 
	 *
	 */
	public class DeletePlayerReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(11);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			isSendState = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte state = dis.readByte();

				switch (state) {
				case -1:
					break;
				case 0:
					new ModuleEnter(begin).enter(begin.getPrevious());
					break;
				case 1:
					Tools.addInformAuto("删除密码错误，请重新输入！");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

		/**
		 * 发送删除角色
		 * 
		 ** @param inputPass 第二密码
		 */
		public void sendDelete(String inputPass) {
			Event6.this.sendDelete(inputPass);
		}

	}
}
