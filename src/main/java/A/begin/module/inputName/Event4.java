/*
 * Handler for tapping the name frame: it plays a click sound and opens an Android input view
 * prefilled with the current name. The filtered name is shown and stored, then a create-role
 * request is sent, and the reply opens the next module or shows a notice. It differs from Event20
 * mainly in the layout used, in having no length check and in removing the input view afterwards.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.card.DataFrame;
import A.begin.module.finish.ModuleFinish;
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
import main.Shield;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 输入名称事件
 *
 */
public class Event4 implements Event{
	
	private DataFrame dataFrame;
	private CardData cardData;
	private Begin begin;

	public Event4(DataFrame dataFrame,CardData cardData,Begin begin) {
		this.dataFrame = dataFrame;
		this.cardData = cardData;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The dialog is built from the chatinput layout, with its chatEditText field as the input.
		new AndroidInput(cardData.getName(), "", R.layout.chatinput,
				R.id.chatEditText, 16, new InputAction() {
					@Override
					public void action(EditText et) {
						String msg = et.getText().toString().trim();
						// An empty name only sets the write flag, leaving the name in cardData
						// unchanged.
						if (msg == null || msg.equals(""))
						{//添加昵称为空时处理
							dataFrame.setIsWrite(true);
						}
						else 
						{
							// The text is filtered before it is shown, stored or sent.
							msg = Shield.doFilter(msg);
							dataFrame.setFont(Config.FONT_24);
							dataFrame.setColor(0xFFFFFF);
							dataFrame.setText(msg);
							dataFrame.setIsWrite(false);
							cardData.setName(msg);
							COM_CREATEROLE com=new COM_CREATEROLE();
							com.sendCreate();
						}
						// This runs on both branches and removes the newest child of the
						// activity's frame layout.
						GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
					}
				});
	}
	/**
	 * Sends the request under command byte 10 and handles the reply under the matching key "10".
	 */
	private class COM_CREATEROLE implements NetReply{
		@Override
		public String getKey() {	
			return String.valueOf(10);
		}

		// 返回
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				System.out.println("Event4   创建新人");
				GameDataInputStream dis=new GameDataInputStream(bais);
				// The first reply byte picks the outcome; a value outside 0..5 leaves the screen
				// as it is.
				byte r=dis.readByte();
				switch(r)
				{
				case 0:
					//创建成功
					new ModuleFinish(begin, cardData).enter(begin.getPrevious());
					break;
				case 1:
					MessageBox.getInstance().sendMessage("头发编号错误！");
					// Codes 1 to 3 show an error and re-enter a fresh create module built from the
					// same cardData.
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 2:
					MessageBox.getInstance().sendMessage("衣服编号错误！");
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 3:
					MessageBox.getInstance().sendMessage("星座编号错误！");
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 4:
					// Codes 4 and 5 only show a notice, so the user stays on the current module.
					Tools.addInformAuto("名称含有非法词汇！");
					break;
				case 5:
					Tools.addInformAuto("用户名重复，请重新输入！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// It runs after the catch too, so the key is removed whether parsing succeeds or
			// fails.
			GameManage.net.removeReply(getKey());
		}

		// 发送
		private void sendCreate(){
			try {
				// The handler is added before sending so the server's answer finds it registered.
				GameManage.net.addReply(this);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream da = new GameDataOutputStream(baos);
				// Fields go out as hair, clothing, constellation, the UTF name, then profess, and
				// the server reads them in that order.
				da.writeByte(cardData.getHair());
				da.writeByte(cardData.getClothing());
				da.writeByte(cardData.getConstellation());
				da.writeUTF(cardData.getName());
				da.writeByte(cardData.getProfess());

				byte[] msg = baos.toByteArray();
				baos.close();
				baos.close();
				GameManage.net.sendData((byte) 10, msg);
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
