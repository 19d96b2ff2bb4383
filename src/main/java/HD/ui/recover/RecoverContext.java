/*
 * Stacks the HP and MP lines of the restore panel and fills each from three shorts read off the
 * network stream. getMoney sums both costs to give the total.
 */
package HD.ui.recover;

import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class RecoverContext extends JObject {

	private RecoverHpMp hp;
	private RecoverHpMp mp;

	public RecoverContext() {
		hp = new RecoverHpMp();
		mp = new RecoverHpMp();
		// Height is both lines plus 25, so anchoring HP to the top and MP to the bottom leaves a
		// 25-pixel gap between them.
		initialization(x, y, hp.getWidth(), hp.getHeight() + mp.getHeight() + 25, anchor);
	}

	@Override
	public void paint(Graphics g) {
		hp.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		hp.paint(g);
		mp.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
		mp.paint(g);
	}

	public void addHp(GameDataInputStream gdis) {
		int currentvalue;
		int maxvalue;
		int costvalue;
		try {
			// Reads current, maximum and cost in that order before any setter runs, so a failed
			// read leaves the line unchanged. With current 120 and max 300, the line shows 300
			// received and 180 restored.
			currentvalue = gdis.readShort();
			maxvalue = gdis.readShort();
			costvalue = gdis.readShort();
			hp.setTitle("体力");
			hp.setMax(maxvalue);
			hp.setTitle2("HP");
			hp.setCurrent(currentvalue);
			hp.setReceive(maxvalue);
			hp.setRecover(maxvalue - currentvalue);
			hp.setMoney(costvalue);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addMp(GameDataInputStream gdis) {
		int currentvalue;
		int maxvalue;
		int costvalue;
		try {
			currentvalue = gdis.readShort();
			maxvalue = gdis.readShort();
			costvalue = gdis.readShort();
			mp.setTitle("魔力");
			mp.setMax(maxvalue);
			mp.setTitle2("MP");
			mp.setCurrent(currentvalue);
			mp.setReceive(maxvalue);
			mp.setRecover(maxvalue - currentvalue);
			mp.setMoney(costvalue);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getMoney(){
		return hp.getMoney()+mp.getMoney();
	}
	
	@Override
	protected void released() {
		hp.clear();
		mp.clear();
	}
}
