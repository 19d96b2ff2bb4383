/*
 * Keeps four lists of effects for one role: transient and persistent, drawn below or above it.
 * renderBottom and renderTop paint the transient list first and the persistent list second, so
 * persistent effects land on top. run steps every effect once per call and removes any that
 * reports finish() instead of running it. clean clears only the transient lists and cleanAlways
 * only the persistent ones.
 */
package HD.battle.effect;

import HD.battle.effect.connect.RoleEffectConnect;

import battle.Role;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RoleEffect {
	/**
	 * Passed to every effect's paint, which takes its position from the role; the x and y
	 * arguments of the render methods are not used.
	 */
	private Role role;
	/* 腳色之下放置的特效 */
	private Vector bottom;
	/* 腳色之上放置的特效 */
	private Vector top;
	/* 腳色之下放置的永久特效 */
	private Vector always_bottom;
	/* 腳色之上放置的永久特效 */
	private Vector always_top;

	public RoleEffect(Role role) {
		this.role = role;
		this.bottom = new Vector();
		this.top = new Vector();
		this.always_bottom = new Vector();
		this.always_top = new Vector();
	}

	/** 加入放置腳色之上的特效 */
	public void addTopEffect(RoleEffectConnect eff) {
		top.addElement(eff);
	}

	/** 加入放置腳色之下的特效 */
	public void addBottomEffect(RoleEffectConnect eff) {
		bottom.addElement(eff);
	}

	/** 移除腳色之上放置的特效 */
	public void removeTopEffect(RoleEffectConnect eff) {
		top.removeElement(eff);
	}

	/** 移除腳色之下放置的特效 */
	public void removeBottomEffect(RoleEffectConnect eff) {
		bottom.removeElement(eff);
	}

	/** 加入放置腳色之上的不會消失的特效 */
	public void addAlwaysTopEffect(RoleEffectConnect eff) {
		always_top.addElement(eff);
	}

	/** 加入放置腳色之下的不會消失的特效 */
	public void addAlwaysBottomEffect(RoleEffectConnect eff) {
		always_bottom.addElement(eff);
	}

	/** 移除腳色之上放置不會消失的特效 */
	public void removeAlwaysTopEffect(RoleEffectConnect eff) {
		always_top.removeElement(eff);
	}

	/** 移除腳色之下放置不會消失的特效 */
	public void removeAlwaysBottomEffect(RoleEffectConnect eff) {
		always_bottom.removeElement(eff);
	}

	/**
	 * Persistent effects survive this; cleanAlways is needed to drop them.
	 */
	public void clean() {
		top.removeAllElements();
		bottom.removeAllElements();
	}

	public void cleanAlways() {
		always_top.removeAllElements();
		always_bottom.removeAllElements();
	}

	/** 放置在腳色之下的特效 */
	public void renderBottom(Graphics g, int x, int y) {
		// 須等待特效播放完才刪除
		for (Enumeration e = bottom.elements(); e.hasMoreElements();)
			((RoleEffectConnect) e.nextElement()).paint(g, role);
		// Persistent effects are drawn after the transient ones, so they appear over them.
		for (Enumeration e = always_bottom.elements(); e.hasMoreElements();)
			((RoleEffectConnect) e.nextElement()).paint(g, role);
	}

	/** 放置在腳色之上的特效 */
	public void renderTop(Graphics g, int x, int y) {
		// 須等待特效播放完才刪除
		for (Enumeration e = top.elements(); e.hasMoreElements();)
			((RoleEffectConnect) e.nextElement()).paint(g, role);
		for (Enumeration e = always_top.elements(); e.hasMoreElements();)
			((RoleEffectConnect) e.nextElement()).paint(g, role);
	}

	/** 執行特效動畫 */
	public void run() {
		// 須等待特效播放完才刪除
		for (Enumeration e = bottom.elements(); e.hasMoreElements();) {
			RoleEffectConnect eff = (RoleEffectConnect) e.nextElement();
			// A finished effect is removed without a last run; any other effect advances one step.
			if (eff.finish())
				bottom.removeElement(eff);
			else
				eff.run();
		}
		for (Enumeration e = top.elements(); e.hasMoreElements();) {
			RoleEffectConnect eff = (RoleEffectConnect) e.nextElement();
			if (eff.finish())
				top.removeElement(eff);
			else
				eff.run();
		}
		// 永久特效
		for (Enumeration e = always_bottom.elements(); e.hasMoreElements();) {
			// Persistent lists drop finished effects too, but an effect whose finish always
			// returns false, such as ArrowEffect, stays until removed explicitly.
			RoleEffectConnect eff = (RoleEffectConnect) e.nextElement();
			if (eff.finish())
				always_bottom.removeElement(eff);
			else
				eff.run();
		}
		for (Enumeration e = always_top.elements(); e.hasMoreElements();) {
			RoleEffectConnect eff = (RoleEffectConnect) e.nextElement();
			if (eff.finish())
				always_top.removeElement(eff);
			else
				eff.run();
		}
	}

}
