/*
 * Shows a four-row form panel that either registers a new account or changes a password, depending
 * on the constructor flag. Tapping a row opens a native Android text input, and the row keeps the
 * trimmed result. The confirm button checks that every row is filled and that the two password
 * rows match. It then writes selected rows as UTF strings and sends them over GameManage.net,
 * after registering a reply handler under the same command key. In registration mode the
 * constructor also requests a validation image for paint to draw beside the last row. On cancel or
 * success, end() detaches the panel from CoverManage.
 */
package cover2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 注册
 *
 */
public class Register extends JObject{
	/**
	 * Set asynchronously by ValidationReply. It stays null until the server answers, and paint
	 * skips it while null.
	 */
	private Image validationImage;
	private ImageObject plate;
	private CoverManage cm;
	/**
	 * Always exactly four rows. The confirm handlers and reply handlers index them directly, so
	 * the order of the label arrays must not change.
	 */
	private InputPlate[]ip;
	private JButton confirmBtn;
	private JButton cancelBtn;
	public Register(CoverManage cm,boolean change_password,int x,int y,int anchor) {
		plate = new ImageObject(getImage("plank.png", ImageReader.UI), x, y, anchor);
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
		this.cm = cm;
		if (change_password) {
			String[][]s = { { "游戏账号：", "输入账号" }, { "游戏密码：", "输入密码" },
				{ "新的密码：", "输入新的密码" }, { "再次输入：", "再次输入新的密码" } };
				ip = new InputPlate[4];
				for (int i = 0; i < ip.length; i++) {
					// Rows stack 58 pixels apart, starting 32 below the plate top; for example,
					// row 2 sits at top + 148.
					ip[i] = new InputPlate(s[i][0], s[i][1], plate.getMiddleX(), plate.getTop() + 32 + i * 58, 440, 52,17);
				}
				confirmBtn = new ChangePasswordBtn(plate.getLeft() + plate.getWidth()/3, plate.getBottom() - 16, 33);
		}else {
			String[][]s = { { "游戏账号：", "输入账号" }, { "游戏密码：", "输入密码" },
			{ "再次输入：", "再次输入密码" }, { "验证码：", "输入验证码" } };
			ip = new InputPlate[4];
			for (int i = 0; i < ip.length; i++) {
				if(i < 3) {
					ip[i] = new InputPlate(s[i][0], s[i][1], plate.getMiddleX(), plate.getTop() + 32 + i * 58, 440, 52,17);
				}else {
					// The validation-code row is narrower and aligned to row 0's left edge,
					// leaving room for the validation image drawn just past its right edge.
					ip[i] = new InputPlate(s[i][0], s[i][1], ip[0].getLeft(), plate.getTop() + 32 + i * 58, 360, 52,20);
				}
			}
			// The reply handler is added before the request is sent, so it is already registered
			// when the image data comes back.
			sendOrder();
			confirmBtn = new ConfirmBtn(plate.getLeft() + plate.getWidth()/3, plate.getBottom() - 16, 33);
		}
		cancelBtn = new CancelBtn(plate.getLeft() + plate.getWidth()*2/3, plate.getBottom() - 16, 33);
	}
	private void sendOrder() {
		try {
			GameManage.net.addReply(new ValidationReply());
			GameManage.net.sendData((byte) 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		confirmBtn.paint(g);
		cancelBtn.paint(g);
		for (int i = 0; i < ip.length; i++) 
			ip[i].paint(g);
		if(validationImage != null) 
			g.drawImage(validationImage, ip[ip.length - 1].getRight() + 8, ip[ip.length - 1].getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
	}
	@Override
	public void pointerPressed(int x, int y) {
		// A press only marks the hit control as pushed, and the action waits for release. Among
		// the rows, only the first one under the pointer receives the press.
		if(confirmBtn.collideWish(x, y))
			confirmBtn.push(true);
		else if(cancelBtn.collideWish(x, y))
			cancelBtn.push(true);
		else {
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].collideWish(x, y)) {
					ip[i].pointerPressed(x, y);
					break;
				}
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only when both press and release land on the same button. Every release
		// then clears both pushed flags, so dragging off a button cancels it.
		if(confirmBtn.ispush() && confirmBtn.collideWish(x, y))
			confirmBtn.action();
		else if(cancelBtn.ispush() && cancelBtn.collideWish(x, y))
			cancelBtn.action();
		else {
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].collideWish(x, y))
					ip[i].pointerReleased(x, y);
			}
		}
		confirmBtn.push(false);
		cancelBtn.push(false);
	}
	/**
	 * Shared teardown for cancel and both success replies. It unregisters the key-7 validation
	 * handler, which never removes itself, and detaches this panel by setting cm.select to 0 and
	 * nulling cm.rgs.
	 */
	private void end() {
		GameManage.net.removeReply(String.valueOf(7));
		cm.select = 0;
		cm.rgs = null;
	}
	private  class InputPlate extends JObject{
		private ViewFrame frame;
		private CString title;
		private InputLinear linear;
		public InputPlate(String t,String explain,int x,int y,int w,int h,int anchor) {
			frame = new ViewFrame(getImage("rect1.png", ImageReader.UI), x, y, w, h, anchor);
			title = new CString(Config.FONT_24, t, frame.getLeft() + 8, frame.getMiddleY() - 2, 6);
			title.setInsideColor(0xffffff);
			// The text area starts 4 pixels right of the label and is 144 narrower than the frame;
			// in a 440-wide frame it is 296 wide.
			linear = new InputLinear(explain, title.getRight() + 4, frame.getMiddleY() - 2, frame.getWidth() - 144, 32, 6);
			initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame.getHeight(), 20);
		}
		public void setContext(String s) {
			linear.setContext(s);
		}
		public String getContext(){
			return linear.getContext();
		}
		@Override
		public void paint(Graphics g) {
			frame.paint(g);
			linear.paint(g);
			title.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(linear.collideWish(x, y))
				linear.push(true);
		}
		@Override
		public void pointerReleased(int x, int y) {
			if(linear.ispush() && linear.collideWish(x, y)) 
				linear.action();
			linear.push(false);
		}
		private class InputLinear extends JButton{
			private CString context;
			private String explain;
			public InputLinear(String explain,int x,int y,int w,int h,int anchor) {
				initialization(x, y, w, h, anchor);
				this.explain = explain;
			}
			public void setContext(String s) {
				context = new CString(Config.FONT_24, s);
				context.setInsideColor(0xffffff);
			}
			public String getContext(){
				// A row that was never filled reports an empty string, which is exactly what the
				// confirm checks test for.
				if(context == null) return "";
				return context.getString();
			}

			@Override
			public void paint(Graphics g) {
				if(context != null) {
					context.position(getLeft() + 8, getBottom(), 36);
					context.paint(g);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Opens a native input using the row's hint. A blank or whitespace-only entry
				// keeps the previous text, and the input view is removed as the last child of
				// GameActivity.fl in either case.
				new AndroidInput(explain, R.layout.chatinput, R.id.chatEditText, 16, new InputAction() {
					@Override
					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if(s!=null && !s.equals("")) {
							InputPlate.this.setContext(s);
						}
						GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
					}
				});
			}
		}
		@Override
		protected void released() {
			frame.clear();
		}
	}
	private class ConfirmBtn extends BigButton{
		private Image word_on = getImage("bigbutton_word_register_on.png", ImageReader.WORD);
		private Image word_off = getImage("bigbutton_word_register_off.png", ImageReader.WORD);
		public ConfirmBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()) 
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Any empty row, including the validation code, aborts with a message before anything
			// is sent.
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].getContext().equals("")) {
					MessageBox.getInstance().sendMessage("输入内容错误");
					return;
				}
			}
			// Row 2 is only compared against row 1 and is never sent.
			if(!ip[1].getContext().equals(ip[2].getContext())) {
				MessageBox.getInstance().sendMessage("两次密码不一致");
				return;
			}
			try {
				GameManage.net.addReply(new RegisterReply());
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream dataOut = new GameDataOutputStream(buffer);
				// Payload order is account, password, then validation code from row 3.
				dataOut.writeUTF(ip[0].getContext());
				dataOut.writeUTF(ip[1].getContext());
				dataOut.writeUTF(ip[3].getContext());
				System.out.println(ip[0].getContext());
				byte[] data = buffer.toByteArray();
				GameManage.net.sendData((byte)5, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class ChangePasswordBtn extends BigButton{
		private Image word_on = getImage("bigbutton_word_confirm_on.png", ImageReader.WORD);
		private Image word_off = getImage("bigbutton_word_confirm_off.png", ImageReader.WORD);
		public ChangePasswordBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()) 
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Every row must be non-empty before any network work starts.
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].getContext().equals("")) {
					MessageBox.getInstance().sendMessage("输入内容错误");
					return;
				}
			}
			// Here rows 2 and 3 hold the new password and its repeat. Row 3 is only compared, and
			// the payload is account, old password, new password.
			if(!ip[2].getContext().equals(ip[3].getContext())) {
				MessageBox.getInstance().sendMessage("两次密码不一致");
				return;
			}
			try {
				GameManage.net.addReply(new ChangePasswordReply());
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream dataOut = new GameDataOutputStream(buffer);
				dataOut.writeUTF(ip[0].getContext());
				dataOut.writeUTF(ip[1].getContext());
				dataOut.writeUTF(ip[2].getContext());
				byte[] data = buffer.toByteArray();
				GameManage.net.sendData((byte)14, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	private class CancelBtn extends BigButton{
		private Image word_on = getImage("bigbutton_word_return_on.png", ImageReader.WORD);
		private Image word_off = getImage("bigbutton_word_return_off.png", ImageReader.WORD);
		public CancelBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()) 
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			end();
		}
	}
	public class RegisterReply implements NetReply {

		public String getKey() {
			// Must match the command byte 5 passed to sendData so the reply is routed to this
			// handler.
			return String.valueOf(5);
		}

		public void readData(ByteArrayInputStream ardata) {
			try {
				GameDataInputStream data = new GameDataInputStream(ardata);
				// Status byte: on 0 the new credentials are saved into cm.m_log before the form
				// closes; 1 to 3 show an error message, and any other value shows nothing.
				byte b = data.readByte();
				switch (b) {
				case 0:
					MessageBox.getInstance().sendMessage("注册成功");
					cm.m_log.set(ip[0].getContext(), ip[1].getContext());
					end();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("该账号已被注册");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("信息包含非法字符");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("验证码错误");
					break;
				}
				data.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unregisters after every reply, even when parsing throws, so each confirm press
			// registers a fresh handler.
			GameManage.net.removeReply(getKey());
		}

	}
	public class ValidationReply implements NetReply {
		public String getKey() {
			return String.valueOf(7);
		}
		@Override
		public void readData(ByteArrayInputStream ardata) {
			try {
				// The whole remaining payload is treated as image file bytes. The image is then
				// scaled by 3/2 with integer division, so 101x40 becomes 151x60.
				byte[] bs = new byte[ardata.available()];
				ardata.read(bs);
				Image image = Image.createImage(new ByteArrayInputStream(bs));
				validationImage = Image.createImage(image , image.getWidth() * 3 / 2, image.getHeight() * 3 / 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private class ChangePasswordReply implements NetReply{

		@Override
		public String getKey() {
			// Must match the command byte 14 that ChangePasswordBtn sends.
			return String.valueOf(14);
		}

		@Override
		public void readData(ByteArrayInputStream ardata) {
			try {
				GameDataInputStream data = new GameDataInputStream(ardata);
				byte b = data.readByte();
				switch (b) {
				case 0:
					GameConfig.addsendNOP("修改密码成功", 0, true);
					end();
					break;
				case 1:
					GameConfig.addsendNOP("密码错误", 0, true);
					break;
				case 2:
					GameConfig.addsendNOP("该账号不存在", 0, true);
					// The server reports that the account does not exist, so the locally stored
					// account record is deleted as well.
					Record.deleteRecordStore("accountNormal");
					break;
				// Covers every status byte other than 0, 1 or 2.
				default:
					GameConfig.addsendNOP("账号异常", 0, true);
					break;
				}
				data.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}
}
