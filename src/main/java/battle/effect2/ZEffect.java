/*
 * Builds the on-role visuals for a list of status or element entries and exposes them for
 * playback. The constructor sizes a delay array to the entry count. For each entry it picks an
 * effect class by the entry's index code, positions it from the role's x, y, width, height and
 * facing, appends it to a shared vector, and records a start-delay frame at the entry's position.
 * Callers read both through getEffectVec and getDelayFrame. normaleffect separately hands a
 * nonzero damage number to the SuperAction.
 */
package battle.effect2;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.HunLuan;
import battle.effect.Shui2;
import battle.effect.ZhuanZhu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ZEffect {
	
	/**
	 * Effects in the order they were built, one element for each entry whose code matched a case.
	 */
	private Vector effectvec=new Vector();
	/**
	 * Start-delay frames, indexed by entry position rather than by vector position.
	 */
	private byte[] frame;
	
	public ZEffect(BattleRoleConnect battleRole,ImageManage effImgManage,byte level,ZData[] zdata) {
		frame=new byte[zdata.length];
		initeffec(battleRole,effImgManage,level,zdata);
	}
	/**
	 * Every effect is created at level 1 here; the constructor's level argument is not passed on.
	 */
	private void initeffec(BattleRoleConnect battleRole,ImageManage effImgManage,byte level,ZData[] zdata) {
		for (int i = 0; i < zdata.length; i++) {
			addEffect(zdata[i].getIndex(), battleRole, effImgManage, (byte)1, i);
		}
	}
	
	/**
	 * An index that matches no case adds nothing to effectvec and leaves frame[index] at its
	 * default 0. The vector can then be shorter than the delay array, and later positions no
	 * longer line up between the two.
	 */
	private void addEffect(int effectType,BattleRoleConnect battleRole,ImageManage effImgManage,byte level,int index){
		switch (effectType) {
		case MONEY:
			ZMoney money=new ZMoney();
			effectvec.addElement(money);
			frame[index]=0;
			break;
		case BLOOD:
			ZhuanZhu zhu=new ZhuanZhu(effImgManage, "xixue", 4 , 2, true);
			zhu.setAnchor(Graphics.HCENTER|Graphics.VCENTER);
			// Centres horizontally on the role: a role at x 100 with width 40 gives 120. The bar
			// sits 140 pixels above the role's top.
			zhu.setX(battleRole.getX() + (battleRole.getWidth()  >> 1));
			zhu.setY(battleRole.getY() - 140);
			effectvec.addElement(zhu);
			frame[index]=2;
			break;
		case POISON:
			ZDu du=new ZDu(effImgManage);
			effectvec.addElement(du);
			frame[index]=5;
			break;
		case STONE:
			int x = battleRole.getX() + (battleRole.getWidth()  >> 1);
			// Anchored 5 pixels below the role's bottom edge.
			int y = battleRole.getY() + battleRole.getHeight() + 5;
			ZShiHua shihua=new ZShiHua(effImgManage,x, y);
			effectvec.addElement(shihua);
			frame[index]=0;
			break;
		case SLEEP:
			Shui2 shui=new Shui2(effImgManage, battleRole, true);
			shui.setAnchor(Graphics.HCENTER|Graphics.VCENTER);
			shui.setX(battleRole.getX() + (battleRole.getWidth()  >> 1));
			shui.setY(battleRole.getY() + (battleRole.getHeight() >> 1) + 5);
			effectvec.addElement(shui);
			frame[index]=0;
			break;
		case CHAOS:
			int offsetX = (battleRole.getWidth() >> 1) + 1;
			int offsetY = -3;
			HunLuan luan=new HunLuan(effImgManage, battleRole, offsetX, offsetY);
			effectvec.addElement(luan);
			frame[index]=0;
			break;
		case SOIL:
			ZAerolite aerolite = null;
			int fx = 0, fy = 0;
			// Facing 0 and facing 1 use mirrored offsets and opposite flag bytes.
			if (battleRole.getSiteDirect() == 0) {
				fx = battleRole.getX() + (battleRole.getWidth() >> 1);
				fy = battleRole.getY() + (battleRole.getHeight() >> 1);
				aerolite = new ZAerolite(effImgManage,(byte) 1, fx, fy, 0);
				// The depth key is set 1 pixel past the role's bottom edge here, and 5 pixels for
				// facing 1.
				aerolite.setSortY(battleRole.getY() + battleRole.getHeight() + 1);
			} else if (battleRole.getSiteDirect() == 1) {
				fx = (battleRole.getX() + (battleRole.getWidth() >> 1)) - 10;
				fy = battleRole.getY() + (battleRole.getHeight() >> 1);
				aerolite = new ZAerolite(effImgManage,(byte) 0, fx, fy, 0);
				aerolite.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
			}
			effectvec.addElement(aerolite);
			frame[index]=0;
			break;
		case WATER:
			// The ice falls from 70 pixels above the role down to the role's vertical middle.
			// reset must run after setX/setY because it lays out the shards around the current
			// position.
			int bodyY = battleRole.getY() + (battleRole.getHeight() >> 1);
			ZIce ice = new ZIce(effImgManage, level, bodyY);
			ice.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			ice.setY(battleRole.getY() - 70);
			ice.reset();
			effectvec.addElement(ice);
			frame[index]=0;
			break;
		case FIRE:
			// Facing 0 shifts the flame 13 left and 15 up from the role's centre, while facing 1
			// shifts it 5 and 5. Only these two facings add an effect, but the delay of 2 is
			// recorded either way.
			if (battleRole.getSiteDirect() == 0) {
				int ffx = battleRole.getX() + (battleRole.getWidth() >> 1) - 13;
				int ffy = battleRole.getY() + (battleRole.getHeight() >> 1) - 15;
				Zfire zfire = new Zfire(effImgManage, (byte) 1, ffx, ffy);
				effectvec.addElement(zfire);
			} else if (battleRole.getSiteDirect() == 1) {
				int ffx = battleRole.getX() + (battleRole.getWidth() >> 1) -
						5;
				int ffy = battleRole.getY() + (battleRole.getHeight() >> 1) -
						5;
				Zfire zfire = new Zfire(effImgManage, (byte) 0, ffx, ffy);
				effectvec.addElement(zfire);
			}
			frame[index]=2;
			break;
		case WIND:
			// Unlike SOIL and FIRE, the last constructor byte here equals the facing value.
			if (battleRole.getSiteDirect() == 0) {
				int zx = battleRole.getX() + (battleRole.getWidth() >> 1);
				int zy = battleRole.getY() +
						(battleRole.getHeight() >> 1);
				ZWind wind = new ZWind(effImgManage, zx, zy, level,
						(byte) 0);
				wind.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
				effectvec.addElement(wind);
			} else if (battleRole.getSiteDirect() == 1) {
				int zx = battleRole.getX() + (battleRole.getWidth() >> 1) + 16;
				int zy = battleRole.getY() +
						(battleRole.getHeight() >> 1) + 10;
				ZWind wind = new ZWind(effImgManage, zx, zy, level,
						(byte) 1);
				wind.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
				effectvec.addElement(wind);
				
			}
			frame[index]=0;
			break;
		case SMP:
			ZhuanZhu zhu2=new ZhuanZhu(effImgManage, "xilan", 4 , 2, true);
			zhu2.setAnchor(Graphics.HCENTER|Graphics.VCENTER);
			zhu2.setX(battleRole.getX() + (battleRole.getWidth()  >> 1));
			zhu2.setY(battleRole.getY() - 10);
			effectvec.addElement(zhu2);
			frame[index]=2;
			break;
		}
	}
	
	public Vector getEffectVec(){
		return effectvec;
	}
	
	public byte[] getDelayFrame(){
		return frame;
	}
	
	/**
	 * The frame parameter shadows the delay-array field. Nothing happens for zero damage.
	 * Otherwise the number is placed 8 right of and 20 below the role's top-left, and a random
	 * index from Tools.getRandom(0, 1) is passed along.
	 */
	public void normaleffect(BattleRoleConnect battleRole,int damageValue,
			EffectConnect effcon,int num,int frame,Vector vecPerform,
			DamageShow damageShow,SuperAction action,int type){
		int index= Tools.getRandom(0, 1);
		if (damageValue != 0) {
			action.setEffectFrameDamageValue(vecPerform, effcon, (byte) frame, damageShow, (short) damageValue,battleRole.getX() +
					8, battleRole.getY() + 20,index, type, battleRole);
			
		}
	}
	
	/**
	 * These codes are compared against ZData.getIndex() in addEffect.
	 */
	public static final byte BLOOD=1;
	public static final byte MONEY=2;
	public static final byte POISON=3;
	public static final byte STONE=4;
	public static final byte SLEEP=5;
	public static final byte CHAOS=6;
	public static final byte SOIL=7;
	public static final byte WATER=8;
	public static final byte FIRE=9;
	public static final byte WIND=10;
	public static final byte SMP=11;
}
