/*
 * Builds the ordered list of battle animation steps for script 10, one attack by one role on
 * another, inside the constructors. Each constructor looks the roles up in the shared table by the
 * decimal string of their numbers and records those numbers in the inherited role list. It then
 * appends SuperAction objects to the inherited vecSuperAction in a fixed order: a step given the
 * battle camera, a step given a fixed effect-name string, a step on the attacker, a step given a
 * computed position beside the target, the hit, and closing steps. The coming code, the attacker's
 * body value and its site direction choose that position and which closing steps are added. The
 * second constructor can send the real damage to a third role.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction95;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script10 extends Script {
	// 動作劇本編號
	public final int	scriptNo	= 10;
	/**
	 * 建立單一目標的攻擊劇本
	 * 
	 * @param vecScript
	 *            Vector
	 * @param hashtable
	 *            Hashtable
	 * @param vecRun
	 *            Vector
	 * @param vecSortShow
	 *            Vector
	 * @param vecUnSortShow
	 *            Vector
	 * @param battleCam
	 *            BattleCam
	 * @param effImgManage
	 *            ImageManage
	 * @param damageShow
	 *            DamageShow
	 * @param attackRoleNo
	 *            int
	 * @param beattackRoleNo
	 *            int
	 * @param status
	 *            byte[]
	 * @param coming
	 *            byte
	 * @param damage
	 *            int[]
	 * @param casualties
	 *            boolean
	 * @param mpdamage
	 *            short[]
	 */
	public Script10(Vector vecScript, Hashtable hashtable, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int attackRoleNo, int beattackRoleNo, byte status[], byte coming, int[] damage, boolean casualties, short[] mpdamage) {
		// Must be the first statement; vecScriptRun, vecRole and vecSuperAction used below are
		// inherited and not declared in this class.
		super(vecScript);
		
		// 攻擊屬性--------------------------------
		BattleRoleConnect attack = (BattleRoleConnect) hashtable.get(String.valueOf(attackRoleNo));
		// 受攻擊屬性------------------------------
		BattleRoleConnect beattack = (BattleRoleConnect) hashtable.get(String.valueOf(beattackRoleNo));
		// 設定使用角色
		vecRole.addElement(new Integer(attackRoleNo));
		// Attacker number goes in first, then the target number; the same number is added twice if
		// a role attacks itself.
		vecRole.addElement(new Integer(beattackRoleNo));
		// roleWidth and roleHeight are used only for the direction-0 positions of coming codes 2
		// and 3; the other cases subtract fixed amounts instead.
		int roleWidth = 48;
		int roleHeight = 52;
		// 攻擊者角色資訊-------------------------------------
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) attack));

		// The three steps above are added for every coming code and direction, so even an unknown
		// coming value leaves these three entries in vecSuperAction.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u5251\u5203\u4e4b\u821e", vecScriptRun, vecUnSortShow, attack));
		
		vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow, vecUnSortShow, attack, effImgManage));
		
		// The offsets start at 0, so a body value outside every listed range (below 7, above 46,
		// or 31–34 for coming 0, 1, 4 and 5) leaves the landing spot unshifted.
		int offsetX = 0;
		int offsetY = 0;
		// 依攻擊者體型與狀態調整落點
		switch (coming) {
		// Cases 0 and 1 share their table with cases 4 and 5, whose values are identical; ranges
		// are tested in the order written and the first match wins.
		case 0:
		case 1:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = -12;
				offsetY = 6;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -16;
				offsetY = 5;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -16;
				offsetY = 6;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 3;
				offsetY = 8;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 5;
				offsetY = 6;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 6;
				offsetY = 15;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 7;
				offsetY = 22;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 30) {
				offsetX = 5;
				offsetY = 5;
			}
			break;
		// Unlike cases 0, 1, 4 and 5, this table also covers bodies 31–34 by extending the last
		// range to 27–34.
		case 2:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -5;
				offsetY = 10;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -2;
				offsetY = 7;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 16;
				offsetY = 18;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 18;
				offsetY = 25;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 15;
				offsetY = 10;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 19;
				offsetY = 18;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 34) {
				offsetX = 13;
				offsetY = 13;
			}
			break;
		// Matches case 2 except the Y offset for bodies 35–38 (18), 7–10 (11) and 11–14 (18), and
		// both values for 19–22 (16, 25).
		case 3:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = 5;
				offsetY = 18;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -5;
				offsetY = 10;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -2;
				offsetY = 7;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 16;
				offsetY = 11;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 18;
				offsetY = 18;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 15;
				offsetY = 10;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 34) {
				offsetX = 13;
				offsetY = 13;
			}
			break;
		case 4:
		case 5:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = -12;
				offsetY = 6;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -16;
				offsetY = 5;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -16;
				offsetY = 6;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 3;
				offsetY = 8;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 5;
				offsetY = 6;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 6;
				offsetY = 15;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 7;
				offsetY = 22;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 30) {
				offsetX = 5;
				offsetY = 5;
			}
			break;
		}
		// Only direction 0 applies offsetX and offsetY; direction 1 uses fixed distances from the
		// target's right edge, and any other direction adds no further steps.
		if(attack.getSiteDirect()==0){
			switch (coming) {
			case 0:
			case 1:
				// Example with body 12 (offsetX 5, offsetY 15) and a target at x 200, y 100,
				// height 60: x is 200 - 30 + 5 = 175 and y is 100 + 30 - 30 - 12 + 15 = 103.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - 30 + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - 30 - 12 + offsetY));
				// The hit step receives both roles, the status and coming values, and the damage,
				// casualties and mpdamage arguments exactly as passed to the constructor.
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				// The test masks the body to its low 8 bits, while the offset table compares the
				// whole value; a body of 0x0124 masks to 36, so it gets this step but matched no
				// offset range and kept offsets 0, 0.
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 2:
				// Example with body 12 under coming 2 (offsetX 18, offsetY 25) and a target at x
				// 200, y 100, height 60: x is 200 - 48 + 18 = 170 and y is 100 + 30 - 52 + 25 =
				// 103.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - roleWidth + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - roleHeight + offsetY));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - roleWidth + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - roleHeight + offsetY));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				// When casualties is true, coming 3 stops after the hit step, so neither
				// SuperAction3 nor SuperAction97 is added.
				if(!casualties){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
					if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
					}
				}
				break;
			case 4:
			case 5:
				// Same position formula and steps as cases 0 and 1.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - 30 + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - 30 - 12 + offsetY));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			}
		}else if(attack.getSiteDirect()==1){
			// On this side SuperAction97 is never added, whatever the body value.
			switch (coming) {
			case 0:
			case 1:
				// Example with a target at x 200, y 100, width 48, height 60: x is 200 + 48 + 22 =
				// 270 and y is 100 + 30 - 4 = 126.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 22, beattack.getY() + (beattack.getHeight() >> 1) - 4));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			case 2:
				// Coming 2 and 3 land further out and lower than cases 0 and 1: with the same
				// target, x is 200 + 48 + 36 = 284 and y is 100 + 30 + 6 = 136.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 36, beattack.getY() + (beattack.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 36, beattack.getY() + (beattack.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				// As in direction 0, a true casualties value makes coming 3 skip the closing
				// SuperAction3.
				if(!casualties){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 22, beattack.getY() + (beattack.getHeight() >> 1) - 4));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, casualties, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			}
		}
	}
	
	/**
	 * 建立攻擊劇本；extraRoleNo 不為 0 時，傷害改由該角色承受
	 * 
	 * @param vecScript
	 *            Vector
	 * @param hashtable
	 *            Hashtable
	 * @param vecRun
	 *            Vector
	 * @param vecSortShow
	 *            Vector
	 * @param vecUnSortShow
	 *            Vector
	 * @param battleCam
	 *            BattleCam
	 * @param effImgManage
	 *            ImageManage
	 * @param damageShow
	 *            DamageShow
	 * @param attackRoleNo
	 *            int
	 * @param beattackRoleNo
	 *            int
	 * @param status
	 *            byte[]
	 * @param coming
	 *            byte
	 * @param damage
	 *            int[]
	 * @param casualties
	 *            boolean
	 * @param mpdamage
	 *            short[]
	 * @param extraRoleNo
	 *            int
	 */
	public Script10(Vector vecScript, Hashtable hashtable, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int attackRoleNo, int beattackRoleNo, byte status[], byte coming, int[] damage, boolean casualties, short[] mpdamage, int extraRoleNo) {
		// Same lookup and step sequence as the first constructor, with extraRoleNo selecting an
		// added role; 0 means no extra role.
		super(vecScript);
		// 攻擊屬性--------------------------------
		BattleRoleConnect attack = (BattleRoleConnect) hashtable.get(String.valueOf(attackRoleNo));
		// 受攻擊屬性------------------------------
		BattleRoleConnect beattack = (BattleRoleConnect) hashtable.get(String.valueOf(beattackRoleNo));
		// Stays null when extraRoleNo is 0; it is read only in the SuperAction95 branches, which
		// also require extraRoleNo to be nonzero.
		BattleRoleConnect attack2=null;
		// 設定使用角色
		vecRole.addElement(new Integer(attackRoleNo));
		vecRole.addElement(new Integer(beattackRoleNo));
		// beattackDied is the death flag handed to every hit step on beattack here, while
		// casualties afterwards serves only the SuperAction95 step.
		boolean beattackDied;
		// A nonzero extraRoleNo adds that role as the third entry of vecRole after the attacker
		// and the target.
		if(extraRoleNo!=0){
			attack2 = (BattleRoleConnect) hashtable.get(String.valueOf(extraRoleNo));
			vecRole.addElement(new Integer(extraRoleNo));
			// Forcing coming to 4 means only the case 4 and 5 branches below run for an extra
			// role, whatever coming the caller passed.
			coming = 4;
			beattackDied = false;
		}else{
			// Without an extra role the target's death flag moves into beattackDied and casualties
			// is cleared, since no SuperAction95 step will read it.
			beattackDied = casualties;
			casualties = false;
		}
		int roleWidth = 48;
		int roleHeight = 52;
		
		// Same three opening steps as the first constructor, added for every coming value.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) attack));
		
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u5251\u5203\u4e4b\u821e", vecScriptRun, vecUnSortShow, attack));
		
		vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow, vecUnSortShow, attack, effImgManage));
		
		// Offsets default to 0 for body values outside the listed ranges, as in the first
		// constructor.
		int offsetX = 0;
		int offsetY = 0;
		// 依攻擊者體型與狀態調整落點
		switch (coming) {
		// Ranges are checked in the order written; cases 0 and 1 use the same values as cases 4
		// and 5.
		case 0:
		case 1:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = -12;
				offsetY = 6;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -16;
				offsetY = 5;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -16;
				offsetY = 6;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 3;
				offsetY = 8;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 5;
				offsetY = 6;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 6;
				offsetY = 15;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 7;
				offsetY = 22;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 30) {
				offsetX = 5;
				offsetY = 5;
			}
			break;
		// Bodies 27–34 get offsetX 19 here, while the first constructor's case 2 uses 13 for that
		// range; the other ranges match it.
		case 2:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -5;
				offsetY = 10;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -2;
				offsetY = 7;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 16;
				offsetY = 18;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 18;
				offsetY = 25;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 15;
				offsetY = 10;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 19;
				offsetY = 18;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 34) {
				offsetX = 19;
				offsetY = 13;
			}
			break;
		// Same table as case 3 of the first constructor.
		case 3:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = 5;
				offsetY = 18;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -5;
				offsetY = 10;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -2;
				offsetY = 7;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 16;
				offsetY = 11;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 18;
				offsetY = 18;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 15;
				offsetY = 10;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 16;
				offsetY = 25;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 34) {
				offsetX = 13;
				offsetY = 13;
			}
			break;
		case 4:
		case 5:
			if (attack.getBody() >= 35 && attack.getBody() <= 38) {
				offsetX = -12;
				offsetY = 6;
			} else if (attack.getBody() >= 39 && attack.getBody() <= 42) {
				offsetX = -16;
				offsetY = 5;
			} else if (attack.getBody() >= 43 && attack.getBody() <= 46) {
				offsetX = -16;
				offsetY = 6;
			} else if (attack.getBody() >= 7 && attack.getBody() <= 10) {
				offsetX = 3;
				offsetY = 8;
			} else if (attack.getBody() >= 11 && attack.getBody() <= 14) {
				offsetX = 5;
				offsetY = 15;
			} else if (attack.getBody() >= 15 && attack.getBody() <= 18) {
				offsetX = 5;
				offsetY = 6;
			} else if (attack.getBody() >= 19 && attack.getBody() <= 22) {
				offsetX = 6;
				offsetY = 15;
			} else if (attack.getBody() >= 23 && attack.getBody() <= 26) {
				offsetX = 7;
				offsetY = 22;
			} else if (attack.getBody() >= 27 && attack.getBody() <= 30) {
				offsetX = 5;
				offsetY = 5;
			}
			break;
		}
		// Direction 0 adds the offsets to the target position; direction 1 uses fixed distances
		// from the target's right edge.
		if(attack.getSiteDirect()==0){
			switch (coming) {
			case 0:
			case 1:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - 30 + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - 30 - 12 + offsetY));
				// beattackDied takes the place of casualties, so with no extra role the death flag
				// reaches the hit step unchanged.
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - roleWidth + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - roleHeight + offsetY));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - roleWidth + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - roleHeight + offsetY));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				// A dead target under coming 3 ends the list after the hit, with no SuperAction3
				// or SuperAction97.
				if(!beattackDied){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
					if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
					}
				}
				break;
			case 4:
			case 5:
				// This is the only direction-0 branch reached when extraRoleNo is nonzero, because
				// coming was forced to 4 above.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() - 30 + offsetX, beattack.getY() + (beattack.getHeight() >> 1) - 30 - 12 + offsetY));
				// With an extra role, the hit on beattack gets a fresh zero-filled int[5], a false
				// death flag and a null mpdamage, while the real damage, mpdamage and casualties
				// go to the SuperAction95 step built for attack2 with a fixed coming value of 2.
				if(extraRoleNo!=0){
					vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, new int[5], beattackDied, null));
					vecSuperAction.addElement(new SuperAction95(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, attack2, effImgManage, damageShow, status, (byte)2, damage, casualties, mpdamage));
				}else{
					vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				// As in the other direction-0 cases, SuperAction97 is added only when the low 8
				// bits of the body are 35–58.
				if ((attack.getBody()&0x00FF) >= 35 && (attack.getBody()&0x00FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			}
		}else if(attack.getSiteDirect()==1){
			switch (coming) {
			case 0:
			case 1:
				// Example with a target at x 200, y 100, width 48, height 60: x is 200 + 48 + 22 =
				// 270 and y is 100 + 30 - 4 = 126.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 22, beattack.getY() + (beattack.getHeight() >> 1) - 4));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			case 2:
				// Example with the same target: x is 200 + 48 + 36 = 284 and y is 100 + 30 + 6 =
				// 136.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 36, beattack.getY() + (beattack.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 36, beattack.getY() + (beattack.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				// A dead target under coming 3 gets no closing SuperAction3 on this side either.
				if(!beattackDied){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				}
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12, beattack.getX() + beattack.getWidth() + 22, beattack.getY() + (beattack.getHeight() >> 1) - 4));
				// Same split as direction 0: zero damage on beattack, real damage through
				// SuperAction95 on attack2.
				if(extraRoleNo!=0){
					vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, new int[5], beattackDied, null));
					vecSuperAction.addElement(new SuperAction95(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, attack2, effImgManage, damageShow, status, (byte)2, damage, casualties, mpdamage));
				}else{
					vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, attack, beattack, effImgManage, damageShow, status, coming, damage, beattackDied, mpdamage));
				}
				// Added after either hit branch; this direction never adds SuperAction97.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, attack, effImgManage, 12));
				break;
			}
		}
	}
	/**
	 * 取得動作劇本編號
	 * 
	 * @return int
	 */
	@Override
	public int getScriptNo() {
		// Returns the constant 10 held in the scriptNo field.
		return scriptNo;
	}
}
