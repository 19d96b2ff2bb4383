/*
 * Defines what the battle actions need from a combatant. It covers the animation act and state,
 * screen position and site, HP and MP with temporary copies, facing and slot number, death and
 * run-away flags, attached effects with their offsets, and painting. The SuperAction classes read
 * position, size, facing, body and weapon through it. They register acts with addAct in their
 * constructors and switch to them later with setAct.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

public interface BattleRoleConnect{
	public abstract void setAct(int act);
	/**
	 * The actions in this package call this from their constructors, passing an act they switch to
	 * once start runs.
	 */
	public abstract void addAct(int act);
	
	public abstract void setState(byte state);
	public abstract void setActionFrame(byte frame);
	public abstract int getAct();
	public abstract byte getState();
	
	public abstract void setX(int x);
	public abstract void setY(int y);
	public abstract void setXSite(int x);
	public abstract void setYSite(int y);
	public abstract int getX();
	public abstract int getY();
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract int getXSite();
	public abstract int getYSite();
	/**
	 * Act id for running; SuperAction1 and SuperAction10 pass it to addAct and to the role-moving
	 * helpers.
	 */
	public abstract int getRun();
	public abstract int getStand();	
	public abstract int getReel();
	
	public abstract void setSortModulus(int modl);
	public abstract int getSortModulus();
	
	public abstract void setHp(int hp);
	public abstract void setHpMax(int hpmax);
	public abstract int getHp();
	public abstract int getHpMax();	
	public abstract void setMp(int mp);
	public abstract void setMpMax(int mpmax);
	public abstract int getMp();
	public abstract int getMpMax();	
	public abstract void upHp(int hp);
	public abstract void upMp(int mp);	
	public abstract void setTmpHP(int hp);
	public abstract void setTmpMP(int hp);
	public abstract int getTmpHP();
	public abstract int getTmpMP();
	
	/**
	 * The actions here branch only on 0 and 1. Facing 1 mirrors the arrow and smoke offsets; any
	 * other value leaves their defaults untouched.
	 */
	public abstract void setSiteDirect(byte d);
	public abstract byte getSiteDirect();
	public abstract void setSiteNumber(byte n);
	public abstract byte getSiteNumber();
	
	public abstract byte getType();
	public abstract String getName();
	/**
	 * SuperAction1 masks this with 0xff and treats 27 to 34 as its special case.
	 */
	public abstract int getBody();
	/**
	 * SuperAction11 and SuperAction12 compare this with 4 and 5 to pick the arrow's release
	 * height.
	 */
	public abstract byte getWeapon();
	
	public abstract void checkzhan(DamageShow show,int hp,int mp);
	public abstract void setIsDied(boolean is);
	public abstract int getDied();
	
	public abstract void setEffect(EffectConnect effect,int x,int y,int x_site,int y_site);
	public abstract void setEffect(EffectConnect effect);
	public abstract void removeEffect();
	public abstract void setEffectState(EffectConnect effect,byte state);
	public abstract void setEffectState(byte state);
	public abstract byte getEffectState();
	
	public abstract void setEffectCorrectX(int x);
	public abstract void setEffectCorrectY(int y);
	public abstract void paint(Graphics g,int paint_x,int paint_y);
	public abstract byte getPicSitX();
	public abstract byte getPicSitY();
	
	public abstract int getInjureRecede();
	public abstract int getInjure();
	public abstract void resetAction();
	
	public abstract boolean isRunAwary();
	public abstract void runAway(boolean is);
}
