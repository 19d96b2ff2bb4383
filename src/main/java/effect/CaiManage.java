/*
 * Draws queued CaishowConnect entries at their map tiles, oldest first, and drops each one once it
 * reports finished. Nothing is drawn until setshow(true) is called.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;

public class CaiManage {

	private Vector vec = new Vector();

	private Map map;

	private long current;

	private int delay = 400;

	public CaiManage(Map map) {
		this.map = map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	private boolean isshow;

	public void paint(Graphics g) {
		if (!isshow)// 按钮遮挡时候是否显示采集数
			return;
		CaishowConnect pack = null;
		// add puts new entries at index 0, so walking from the end goes oldest to newest. An entry
		// is drawn only if it is the oldest or the one before it answers canup.
		for (int i = vec.size() - 1; i >= 0; i--) {
			CaishowConnect cc = (CaishowConnect) vec.elementAt(i);
			if (pack == null) {

				// Tiles are 48 pixels: column 10 with map x 5, buffer 1 and offsetx 0 gives (10 -
				// 5 - 1) * 48 = 192.
				cc.setsx((cc.getObjCol() - map.getx() - map.getBufBlock()) * 48 + map.offsetx);
				cc.setsy((cc.getObjRow() - map.gety() + 1 - map.getBufBlock()) * 48 + map.offsety);
				cc.paint(g);
			} else if (pack.canup()) {

				cc.setsx((cc.getObjCol() - map.getx() - map.getBufBlock()) * 48 + map.offsetx);
				cc.setsy((cc.getObjRow() - map.gety() + 1 - map.getBufBlock()) * 48 + map.offsety);
				cc.paint(g);
			}
			if (cc.isfinish()) {
				cc.clean();
				vec.removeElement(cc);
			}
			pack = cc;
		}

	}

	public void add(CaishowConnect sc) {
		vec.insertElementAt(sc, 0);
	}

	public void adddelay(CaishowConnect sc) {
		vec.insertElementAt(sc, 0);
	}

	public void setshow(boolean b) {
		isshow = b;
	}

	public void clean() {
		if (vec != null) {
			vec.removeAllElements();
		}
	}
}
