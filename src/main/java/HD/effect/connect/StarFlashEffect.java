/*
 * Keeps a field of twinkling stars running inside this object's bounds. Each Tmp wraps a
 * StarEffectMap with its own offset and a random delay of 1000 to 5000 ms. When a star finishes,
 * it is reset with a new delay and offset and then restarted. The stars therefore recycle, and
 * finish() keeps its initial false.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import effect.StarEffectMap;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarFlashEffect extends JObject implements EffectConnect {

	private Vector v;
	private boolean start;
	private boolean finish;

	public StarFlashEffect() {
		v = new Vector();
	}

	public StarFlashEffect(int amount , int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		v = new Vector();
		init(amount);
	}
	
	/**
	 * Starts at the origin with anchor 20, so a caller places it later through position.
	 */
	public StarFlashEffect(int amount , int w, int h){
		this(amount, 0, 0, w, h, 20);
	}

	public void init(int amount) {
		for (int i = 0; i < amount; i++) {
			Tmp tmp = new Tmp(new StarEffectMap(Tool.getRandom(1000, 5000)));
			tmp.setPostion(Tool.getRandom(0, getWidth()), Tool.getRandom(0,
					getHeight()));
			v.addElement(tmp);
		}
	}

	public void paint(Graphics g) {
		if (start)
			for (Enumeration e = v.elements(); e.hasMoreElements();) {
				Tmp tmp = (Tmp) e.nextElement();
				// The wrappers are re-anchored on every paint so the star offsets stay relative to
				// the current top-left, even after the effect is moved.
				tmp.position(getLeft(), getTop(), 20);
				tmp.paint(g);
				if (tmp.finish()) {
					tmp.reset();
					tmp.setShowTime(Tool.getRandom(1000, 5000));
					tmp.setPostion(Tool.getRandom(0, getWidth()), Tool
							.getRandom(0, getHeight()));
					tmp.start();
				}
			}
	}

	public void start() {
		this.start = true;
		for (Enumeration e = v.elements(); e.hasMoreElements();)
			((Tmp) e.nextElement()).start();
	}

	public boolean isStart() {
		return start;
	}

	public boolean finish() {
		return finish;
	}

	protected void released() {
		for (Enumeration e = v.elements(); e.hasMoreElements();)
			((Tmp) e.nextElement()).clear();
	}

	/**
	 * Holds one star and its offset from the parent's top-left; paint adds the offset to its own
	 * position before drawing the star.
	 */
	private class Tmp extends JObject implements EffectConnect {
		private StarEffectMap star;
		private int ix;
		private int iy;

		public Tmp(StarEffectMap star) {
			this.star = star;
			initialization(x, y, star.getWidth(), star.getHeight(), anchor);
		}

		public void setPostion(int x, int y) {
			ix = x;
			iy = y;
		}

		public void start() {
			star.start();
		}

		public boolean finish() {
			return star.finish();
		}

		public void paint(Graphics g) {
			star.position(getLeft() + ix, getTop() + iy, 20);
			star.paint(g);
		}

		protected void released() {
			star.clear();
		}

		private void setShowTime(long time) {
			star.setShowTime(time);
		}

		private void reset() {
			star.reset();
		}

	}

}
