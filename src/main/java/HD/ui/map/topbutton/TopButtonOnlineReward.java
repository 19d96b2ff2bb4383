/*
 * A top-bar button that shows a countdown to the next online reward. It asks the server for the
 * remaining time and updates it from reply key 156. Each frame it draws the greyed icon with an
 * mm:ss timer while time remains, or the lit icon once it reaches zero. The countdown is advanced
 * inside paint from wall-clock time, and a reply whose flag byte is not 1 removes the button from
 * its owning TopButton.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.OnlineRewardScreen;
import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public class TopButtonOnlineReward extends JButton implements UIConnect {
	private TopButton manage;
	private ImageObject bg, onIcon, offIcon, word;
	/**
	 * Number display used to draw the mm:ss countdown under the icon.
	 */
	private NumberH time;
	/**
	 * Wall-clock time in milliseconds of the last countdown update; paint subtracts it from now to
	 * get the elapsed time.
	 */
	private long count;
	/**
	 * Milliseconds left until the reward; zero or less switches paint to the lit icon.
	 */
	public long timeleft;

	public TopButtonOnlineReward(TopButton manage) {
		this.manage = manage;
		time = new NumberH();
		bg = new ImageObject(ImageReader.getImage("block.png", ImageReader.TOP_BUTTON));
		onIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_on.png", ImageReader.TOP_BUTTON));
		offIcon = new ImageObject(ImageReader.getImage("topmenu_icon_onlinereward_off.png", ImageReader.TOP_BUTTON));
		word = new ImageObject(ImageReader.getImage("topmenu_word_onlinereward.png", ImageReader.TOP_BUTTON));
		// The reply handler is registered before the first request is sent, so the answer can be
		// routed back to this button.
		GameManage.net.addReply(new RewardTimeReply());
		send();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	/**
	 * Re-requests the remaining time; the new value arrives later through RewardTimeReply.
	 */
	public void reset() {
		send();
	}

	private void send() {
		try {
			// A send failure is only printed, which leaves timeleft at its previous value.
			GameManage.net.sendData((byte) -100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		bg.paint(g);
		if (timeleft > 0) {
			offIcon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			offIcon.paint(g);

			// The timer text is rendered from the value before this frame's decrement.
			time.setNumber(getLastTime(timeleft));
			time.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.TOP | Graphics.HCENTER);
			time.paint(g);

			// The countdown advances only while the button is painted: elapsed time since count is
			// subtracted and clamped at zero; for example, 5000 ms with 40 ms elapsed gives 4960.
			timeleft = Math.max(0, timeleft - (System.currentTimeMillis() - count));
			count = System.currentTimeMillis();
		} else {
			onIcon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			onIcon.paint(g);
		}
		word.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.BOTTOM | Graphics.HCENTER);
		word.paint(g);
	}

	@Override
	public void action() {
		// No click sound is played here, unlike the other top-bar buttons, and this button is
		// passed to the reward screen.
		GameManage.loadModule(new OnlineRewardScreen(this));
	}

	private class RewardTimeReply implements NetReply {

		@Override
		public String getKey() {
			// The key is the decimal string of 156, which must match the server's reply id.
			return String.valueOf(156);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				// The reply layout is a long of milliseconds followed by one flag byte.
				timeleft = dis.readLong();
				boolean flag = dis.readByte() == 1 ? true : false;
				// count is reset on receipt so the next paint measures elapsed time from this
				// reply rather than from an older frame.
				count = System.currentTimeMillis();
				// A flag byte other than 1 removes this button from the top bar.
				if (!flag) {
					manage.remove(TopButtonOnlineReward.this);
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private String getLastTime(long time) {
		// Whole seconds split into minutes and seconds, each zero-padded to two digits; 125000 ms
		// gives 125 s and "02:05", while under 1000 ms gives "00:00".
		long v = time / 1000;
		if (v > 0) {
			int m = (int) (v / 60);
			int s = (int) (v % 60);
			// Minutes are not capped, so 3600 s shows as "60:00".
			return (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
		}
		return "00:00";
	}
}
