/*
 * Shows a two-face widget chosen by index: 0 draws the CpvContext entry banner and opens a
 * SportsBaseScreen on a tap, and 1 draws the CpvValue panel of accumulating values. refresh
 * registers a SportsAssetReply and sends request byte -40. When a reply with type 0 or 1 arrives,
 * it fills the value fields and calls start, which switches to face 1. While started, logic,
 * driven by paint, adds the increments every 5 seconds and asks for fresh data every 60 seconds;
 * stop resets all of it to face 0.
 */
package competitive;

import HD.screen.sports.screen.SportsBaseScreen;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public class CpvManage extends JObject implements UIConnect {

	private CpvContext context = new CpvContext();
	private CpvValue value = new CpvValue(this);

	public CpvManage(int x, int y, int anchor) {
		initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		// Asks for the current assets right away, so the widget can switch to face 1 as soon as
		// the reply is read.
		refresh();
	}

	/**
	 * 0 is the entry banner and 1 the value panel; any other value draws nothing and makes
	 * getWidth and getHeight return 0.
	 */
	private byte index;

	public void paint(Graphics cmp) {
		if (index == 0) {
			context.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			context.paint(cmp);
		} else if (index == 1) {
			value.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			value.paint(cmp);
			// logic runs only while face 1 is painted, since paint is what drives it.
			logic();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (index == 0) {
			if (context.collideWish(x, y))
				context.push(true);
		} else if (index == 1) {
			value.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (index == 0) {
			if (context.ispush() && context.collideWish(x, y)) {
				// type 1 opens SportsBaseScreen(3); type 0, the default 3 and any other value open
				// SportsBaseScreen(2).
				if(type==1)
					GameManage.loadModule(new SportsBaseScreen(3));
				else
					GameManage.loadModule(new SportsBaseScreen(2));
			}
		} else if (index == 1) {
			value.pointerReleased(x, y);
		}
		// Press state is cleared on every release in either face, so releasing outside the banner
		// opens nothing.
		context.push(false);
	}

	@Override
	public int getWidth() {
		if (index == 0)
			return context.getWidth();
		else if (index == 1) {
			return value.getWidth();
		}
		return 0;
	}

	@Override
	public int getHeight() {
		if (index == 0)
			return context.getHeight();
		else if (index == 1) {
			return value.getHeight();
		}
		return 0;
	}

	@Override
	public boolean collideWish(int x, int y) {
		if (index == 0)
			return context.collideWish(x, y);
		else if (index == 1) {
			return value.collideWish(x, y);
		}
		return super.collideWish(x, y);
	}

	private int iBonus;
	private int iPrestige;
	private int iPoint;
	private int bonusMultiple;
	private int prestigeMultiple;
	private long timeCount;
	private long totalTimeCount;
	private boolean start;

	private void logic() {
		// Nothing accumulates and no refresh happens while the role exists with status above 1.
		if (MapManage.role != null && MapManage.role.status > 1)
			return;
		if (start) {
			// Every 5 s, e.g. iBonus 100 with bonusMultiple 3 becomes 103, and iPrestige adds
			// prestigeMultiple in the same way.
			if (System.currentTimeMillis() - timeCount > 5000) {
				iBonus += bonusMultiple;
				iPrestige += prestigeMultiple;
				value.setLvCpv(bonusMultiple);
				// Type 0 shows the bonus as money; any other type shows it as gems.
				if(type==0)
				{
					value.setMoneyValue(iBonus);
					value.setprestigeValue(iPrestige);
					value.setUpmoney(bonusMultiple);
					value.setUpprestige(bonusMultiple);
					value.resetW();
				}else
				{
					value.setGemValue(iBonus);
					value.setprestigeValue(iPrestige);
					value.setUpGem(bonusMultiple);
					value.setUpprestige(bonusMultiple);
					value.setUpmoney(bonusMultiple);
					value.resetW();
				}
				timeCount = System.currentTimeMillis();
			}
		}
		// Runs whether or not accumulation has started: 60 s after the last reply or refresh, the
		// assets are requested again.
		if (System.currentTimeMillis() - totalTimeCount > 60000) {
			refresh();
			totalTimeCount = System.currentTimeMillis();
		}
	}

	/**
	 * Set from each reply; it is 3 until a reply arrives and again after stop.
	 */
	public int type = 3;

	public void refresh() {
		try {
			SportsAssetReply reply = new SportsAssetReply();
			// The handler is registered before the request is sent, so the answer can be matched
			// by its key.
			GameManage.net.addReply(reply);
			GameManage.net.sendData((byte) -40);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		System.out.println("start");
		start = true;
		// Sets the 5 s baseline to now, so the first increment comes a full 5 s later.
		timeCount = System.currentTimeMillis();
		index = 1;
	}
	
	public void stop() {
		// Clears every counter and multiplier, pushes zeros into the panel and returns to the
		// banner face.
		start = false;
		index=0;
		iBonus=0;
		iPrestige=0;
		bonusMultiple=0;
		prestigeMultiple=0;
		timeCount=0;
		totalTimeCount=0;
		type=3;
		value.setMoneyValue(0);
		value.setprestigeValue(iPrestige);
		value.setGemValue(iBonus);
		value.setUpmoney(bonusMultiple);
		value.setUpGem(bonusMultiple);
		value.setUpprestige(bonusMultiple);
		value.resetW();
	}

	public int getBonus() {
		return iBonus;
	}

	public int getPrestige() {
		return iPrestige;
	}

	public int getPoint() {
		return iPoint;
	}

	public boolean getStart() {
		return start;
	}
	
	

	/**
	 * Handles the answer to refresh: a byte type followed by seven ints in the order gem, gem
	 * increment, money, money increment, prestige, prestige increment and point.
	 */
	private class SportsAssetReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(216);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				type = gdis.readByte();
				int gem = gdis.readInt();
				int upgem = gdis.readInt();
				int money = gdis.readInt();
				int upmoney = gdis.readInt();
				iPrestige = gdis.readInt();
				// Only types 0 and 1 reach the panel's type; prestige is shown for any type.
				if(type==0||type==1)
					value.setType(type);
				value.setprestigeValue(iPrestige);
				prestigeMultiple = gdis.readInt();
				iPoint = gdis.readInt();
				// Any type other than 0 or 1 leaves the bonus fields and the face unchanged and
				// does not start accumulation.
				switch (type) {
				case 0:
					iBonus = money;
					value.setMoneyValue(iBonus);
					value.setGemValue(gem);
					bonusMultiple = upmoney;
					start();
					index = 1;
					value.resetW();
					break;
				case 1:
					iBonus = gem;
					value.setMoneyValue(money);
					value.setGemValue(iBonus);
					bonusMultiple = upgem;
					start();
					index = 1;
					value.resetW();
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after a read error, so each handler serves one reply and every refresh
			// registers a new one.
			GameManage.net.removeReply(getKey());
			// Restarts the 60 s refresh timer from the time of this reply.
			totalTimeCount = System.currentTimeMillis();
		}

	}
}
