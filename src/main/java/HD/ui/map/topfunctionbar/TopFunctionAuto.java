/*
 * Provides the map button that asks the server to start or stop auto-walk mode, and mirrors the
 * server's answers in AutoWalkManage and in the button icon. Requests go out through sendNet as
 * message 0x92, with 0 to start and 1 to stop, and the AutoAction handler registered in the
 * constructor reads each answer. paint runs every frame: it stops the mode where ButtonShow fails,
 * steps an alpha value, advances the send throttle and, while auto mode runs, counts down
 * GameConfig.autoWalkTime. A refusal with code 1 opens the AutoRequest dialog, whose two shop
 * buttons retry the start request through a shop event.
 */
package HD.ui.map.topfunctionbar;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.map.MapScreenUI;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapManage;

import torveRo.NetReply;

import npc.autowalk.AutoWalkManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

//挂机功能
public class TopFunctionAuto extends BottomMenuButton {//挂机功能
	int color = 0xFF000000;
	/**
	 * Alpha percentages that paint loops through. For example, 85 becomes 85*255/100 = 216 in the
	 * top byte of color, giving 0xD8000000.
	 */
	byte[] alpha = { 85, 70, 55, 40, 55, 70 };
	/**
	 * Counts paint calls from 0 to 5, and alphaIndex advances only on the call that resets it, so
	 * each alpha step lasts six frames.
	 */
	int frameTick;
	int alphaIndex;
	
	/**
	 * Send throttle. At 0 a request may go out; sendNet sets it to 1, and logic raises it once per
	 * shown frame until it reaches 15 and wraps to 0, which blocks sends for 14 frames.
	 */
	private byte count;
	/**
	 * Time of the last one-second countdown step in TimeRun; 0 means no step has been stamped yet.
	 */
	private long tempTime;

	// 图标
	protected Image getIcon() {
		return null;
	}
	private Image word_on, word_off;
	
	/**
	 * The 0x92 handler is registered before any request is sent. Where the button shows, a request
	 * flag that is already set is kept with a start request, and otherwise a stop is sent;
	 * elsewhere the mode is closed locally and a stop is sent.
	 */
	public TopFunctionAuto() {
		//设置接受
		GameManage.net.addReply(new AutoAction());
		//设置图标
		this.word_on = ImageReader.getImage("autowalk_on.png", ImageReader.AUTOWALK);
		this.word_off = ImageReader.getImage("autowalk_off.png", ImageReader.AUTOWALK);
		//如果按钮存在，切换图标
		if (ButtonShow()) {
			if (AutoWalkManage.isRequest()) { 
				icon = word_off;
				sendNet(0);
			} else {
				icon = word_on;
				sendNet(1);
			}
		} else {
			closeBtn();
			sendNet(1); // 关闭
		}
	}

	/**
	 * super.paint runs on every frame, but logic runs only while ButtonShow holds, so the throttle
	 * and the countdown stop advancing while the button is hidden.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (!ButtonShow()) {
			// Leaving an allowed map, or losing team leadership, while a request is active closes
			// the mode locally and tells the server to stop.
			if (AutoWalkManage.isRequest()) {
				closeBtn();
				sendNet(1); // 关闭
			}
			return;
		}
		if(frameTick < 5){
			frameTick++;
		}else{
			frameTick = 0;
			// The percentage becomes 0-255 and is shifted into the top byte, so the low 24 bits of
			// color stay zero.
			color = alpha[alphaIndex] * 255/100 << 24 ;
			if(alphaIndex<alpha.length-1){
				alphaIndex++;
			}else{
				alphaIndex = 0;
			}
		}
		logic();
	}
	
	private void logic() {
		if(count > 0)
		{
			count++;
			if(count >= 15)
				count = 0;
		}
		if (AutoWalkManage.isAuto()) {
			TimeRun();
		}
	}
	
	/**
	 * Sends message 0x92 with id as its one-byte payload, but only while count is 0. Calls made
	 * inside the throttle window are dropped, not queued. After an IOException, count still stays
	 * 1.
	 */
	private void sendNet(int id) {//发送网络
		if(count == 0)
		{
			count = 1;
			try {
				GameManage.net.sendData((byte) 0x92, (byte) id);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * errorMessage has already shown the reason, so a refusal only plays the error sound. Starting
	 * also needs a role whose status is at most 1; stopping has no such check.
	 */
	public void action() {
		if (errorMessage()) {
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
			return;
		}else{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}
		if(count != 0)
			return;
		if (!AutoWalkManage.isRequest()) {
			if(MapManage.role != null && MapManage.role.status <= 1){
				sendNet(0);
			}
		} else {
			// 关闭 请求
			sendNet(1);
		}
	}

	/**
	 * Resets local state only: the open and request flags go off and the 'on' icon returns.
	 * Nothing is sent to the server.
	 */
	private void closeBtn() {
		// 关闭
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		icon = word_on;
	}
	public boolean ButtonShow() {
		// The button is shown on NORMALWORLD maps numbered 2 and 9 to 13, and on every
		// RANDOMWORLD or TOWERWORLD map.
		boolean isButtonShow =(MapManage.role.mapType == Map.NORMALWORLD
				&& (MapManage.role.mapNO == 2 
				|| MapManage.role.mapNO == 9 
				|| MapManage.role.mapNO == 10 
				|| MapManage.role.mapNO == 11 
				|| MapManage.role.mapNO == 12
				|| MapManage.role.mapNO == 13) 
				|| MapManage.role.mapType == Map.RANDOMWORLD
				|| MapManage.role.mapType == Map.TOWERWORLD);
		// Also requires either no team or a team whose first key equals the role's key.
		// MapManage.role must be present, because it is read directly.
		isButtonShow =isButtonShow && (MapManage.role.team == null ||
				(MapManage.role.team  != null &&MapManage.role.team.getfirstkey() == MapManage.role.key));
		
		return isButtonShow;
	}
	
	/**
	 * Returns true after showing a message when the function must not run: during battle, in a
	 * team led by someone else on an allowed map, or on any other map. The map test matches
	 * ButtonShow, so the two must be changed together.
	 */
	public boolean errorMessage() {
		if (!MapManage.role.getoutBattle()) {
			MessageBox.getInstance().sendMessage("战斗中不可使用该功能");
			return true;
		}else if(MapManage.role.mapType == Map.NORMALWORLD && 
				(MapManage.role.mapNO == 2 || 
				MapManage.role.mapNO == 9 || 
				MapManage.role.mapNO == 10 ||
				MapManage.role.mapNO == 11 ||
				MapManage.role.mapNO == 12 ||
				MapManage.role.mapNO == 13) ||
				MapManage.role.mapType == Map.RANDOMWORLD ||
				MapManage.role.mapType == Map.TOWERWORLD
				) {
			// True exactly when the role is in a team whose first key differs from the role's key.
			if(MapManage.role.team  != null &&(MapManage.role.team == null ||MapManage.role.team.getfirstkey() != MapManage.role.key)) {
				MessageBox.getInstance().sendMessage("当前状态不可挂机");
				return true;
			}
			return false;
		} else {
			MessageBox.getInstance().sendMessage("当前地图不可挂机");
			return true;
		}
	}

	// 触屏点下
	public void pointerPressed(int x, int y) {
		// Returns while the button is hidden, so a press sets push only when ButtonShow is true.
		if (!ButtonShow()) {
			return;
		}
		if (collideWish(x, y)) {
			push(true);
		}
	}

	// 触屏放开
	public void pointerReleased(int x, int y) {
		// Acts only for a press that started on the button and is released on it. push is cleared
		// on every release.
		if (ispush()) {
			if (collideWish(x, y)) {
				action();
			}
		}
		push(false);
	}

	/**
	 * Handles server message 0x92, whose key is the decimal string "146". A first byte of 0
	 * carries a result code, 1 closes the mode, and other values are ignored.
	 */
	public class AutoAction implements NetReply {
		public String getKey() {
			return String.valueOf(0x92);
		}
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream dis = new GameDataInputStream(bis);
			try {
				byte type = dis.readByte();
				GameActivity.print("type" + type);
				if(type == 0){
					byte simpleType = dis.readByte();
					GameActivity.print("index" + simpleType);
					switch (simpleType) {
					case 0://自动挂机
						// The server sends milliseconds, stored here as whole seconds; for
						// example, 1800000 becomes 1800 for TimeRun to count down.
						GameConfig.autoWalkTime = (int)(dis.readLong() / 1000);
						icon = word_off;
						AutoWalkManage.setOpen(true);
						AutoWalkManage.setRequest(true);
						break;
					case 1:
						closeBtn();
						GameManage.loadModule(new AutoRequest());
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "自动挂机结束！");
						break;
					case 2:
						closeBtn();
						break;
					case 3://当前为非空闲状态
						closeBtn();
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "当前非空闲状态！");
						break;
					}
				}else if(type == 1){
					closeBtn();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes one off autoWalkTime per call once at least 1000 ms have passed, then re-stamps to
	 * now, so a 2500 ms gap still counts as one second. The first call only stamps. At 0 the value
	 * is clamped and a stop goes through sendNet's throttle.
	 */
	public void TimeRun() {
		if (GameConfig.autoWalkTime > 0) {// 自动挂机计时
			if (tempTime != 0) {
				long time = System.currentTimeMillis() - tempTime;
				if (time >= 1000) {
					GameConfig.autoWalkTime -= 1;
					tempTime = System.currentTimeMillis();
					if (GameConfig.autoWalkTime <= 0) {
						GameConfig.autoWalkTime = 0;
						sendNet(1);
					}
				}
			} else {
				tempTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Formats seconds as zero-padded H:M:S. For example, 3725 gives "01:02:05", and 100 or more
	 * hours print more than two digits.
	 */
	private String getStringTime(long time) {
		String retrunTime =  "";
		int m = (int)(time / 3600) ;
		int n = (int)(time % 3600 / 60 ) ;
		int s = (int)(time % 60) ;
		retrunTime += ((m >= 10 ) ? (m+":") : ("0" + m + ":"));
		retrunTime += ((n >= 10 ) ? (n+":") : ("0" + n + ":"));
		retrunTime += ((s >= 10 ) ? s : ("0" + s));
		return retrunTime;
	}

	private class AutoRequest extends engineModule.Module {
		/**
		 * 大背景
		 */
		private Background background;
		private RgbObject bg;
		private CString message;
		private JButton btn[];
		private final int DES = 96;

		public AutoRequest() {
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DayVip();
			btn[1] = new MonthVip();
			btn[2] = new CancelButton();
			StringBuffer sb = new StringBuffer();
			sb.append("您不是会员，无法开启此功能。");
			sb.append('$');
			sb.append("是否购买会员？");
			message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 4);
			message.setInsideColor(0xFFFFFF);
			bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xE5000000);
		}

		public void paint(Graphics g) {
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			background.paint(g);
			// Buttons sit DES = 96 px apart around the middle. With three buttons, -144 + 48 +
			// i*96 gives offsets of -96, 0 and +96, with bottoms 8 px above the dialog's bottom.
			for (int i = 0; i < btn.length; i++) {
				btn[i].position(background.getMiddleX() - ((btn.length * DES) >> 1) + (DES >> 1) + i * DES, background.getBottom() - 8,
						Graphics.BOTTOM | Graphics.HCENTER);
				btn[i].paint(g);
			}
			// getOrigin reads btn[0]'s top, so the buttons must be positioned before the panel and
			// the message are placed.
			bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
			message.paint(g);
		}

		public void pointerPressed(int vX, int vY) {
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(vX, vY)) {
					btn[i].push(true);
					break;
				}
			}
		}

		public void pointerReleased(int vX, int vY) {
			// Every button under the release point acts, whether or not it was pressed first, and
			// then all push states are cleared.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(vX, vY)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}

		public void end() {
			if (background != null)
				background.clear();
			if (bg != null)
				bg.clear();
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}

		private void exit() {
			GameManage.remove(this);
		}

		public int getOrigin() {
			// Midpoint between the dialog's top and the first button's top; the message panel is
			// centred here.
			return background.getTop() + (((btn[0].getTop() - background.getTop()) >> 1));
		}

		private class DayVip extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_vipday.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				// Removes the dialog first, then opens shop screen 6 with an Event that resends
				// the start request when the shop fires it.
				AutoRequest.this.exit();
				SpecialShopScreen specialShopScreen = new SpecialShopScreen(6);
				specialShopScreen.setEvent(new Event());
				GameManage.loadModule(specialShopScreen);
			}
		}

		private class MonthVip extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_vipmonth.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				AutoRequest.this.exit();
				SpecialShopScreen specialShopScreen = new SpecialShopScreen(7);
				specialShopScreen.setEvent(new Event());
				GameManage.loadModule(specialShopScreen);
			}
		}

		private class CancelButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				AutoRequest.this.exit();
			}
		}

		private class Event implements EventConnect {

			public void action() {
				// Goes through the outer sendNet, so this retry is dropped if the throttle window
				// is still open.
				TopFunctionAuto.this.sendNet(0); // 开启
			}
		}
	}
}
