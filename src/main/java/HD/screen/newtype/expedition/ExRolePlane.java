/*
 * Shows one mercenary as a portrait slot with its level and job-coloured name, or a lock icon in
 * place of both. add fills the slot from a Mercenary and resets the inherited RoleRect figure,
 * clean empties it, and paint draws the figure first and then the overlay on top.
 */
package HD.screen.newtype.expedition;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.RoleRect;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class ExRolePlane extends RoleRect {
	private Mercenary data;

	private boolean islocked;
	
	private LevelF level;
	private CString name;
	
	private ImageObject lock;
	
	/**
	 * The lock image is built once here; lock(boolean) only toggles whether it is drawn.
	 */
	public ExRolePlane() {
		// 锁定
		lock = new ImageObject(getImage("lock.png", ImageReader.UI));
	}
	
	/**
	 * 获取雇佣兵数据
	 * @return
	 */
	public Mercenary getData() {
		return data;
	}
	
	/**
	 * 加入雇佣兵
	 * @param m
	 */
	public void add(Mercenary m) {
		data = m;
		
		// RoleRect 初始化
		super.reset(m.getCloth(), m.getHair(), m.getWeapon());
		// The reincarnation marker comes from a Config lookup by mercenary id, not from the
		// Mercenary itself.
		super.setReincarnation(Config.getSpecialMercenaryLevel(m.getId()));
		
		level = new LevelF();
		level.set(String.valueOf(m.getLevel()));
		
		name = new CString(Config.FONT_16, m.getName());
		name.setInsideColor(JobData.getJobColorInt(m.getJob()));
	}
	
	/**
	 * 清除数据
	 */
	@Override
	public void clean() {
		data = null;
		level = null;
		name = null;
		
		// islocked is left untouched, so a cleaned plane keeps its lock state for the next add.
		super.clean();
	}
	
	/**
	 * 设置是否锁定
	 * @param b
	 */
	public void lock(boolean b) {
		this.islocked = b;
	}
	
	/**
	 * 判断是否被锁定
	 * @return
	 */
	public boolean islocked() {
		return this.islocked;
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		// A locked plane draws only the lock icon, hiding level and name even when a mercenary is
		// loaded.
		if (islocked) {
			lock.position(actBg.getLeft() + 8, actBg.getBottom() - 8, 36);
			lock.paint(g);
		} else {
			if (level != null) {
				level.position(actBg.getLeft() + 8, actBg.getTop() + 4, 20);
				level.paint(g);
			}
			
			if (name != null) {
				name.position(actBg.getMiddleX() - 2, actBg.getBottom() - 6, 33);
				name.paint(g);
			}
		}
	}
}
