/*
 * Applies the closing hit of a skill, choosing its behaviour from the mode that the chosen
 * constructor sets. Each of the four constructors stores a different subset of value, position and
 * role, and sets type to 0, 1, 2 or 3. end() reads type and typeDamage to decide what happens:
 * damage goes through the role's checkzhan, or is shown through addDamage while upMp receives the
 * negated value, or only an effect is shown with no value.
 */
package battle.superaction.cableend;

import battle.DamageShow;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

/**
 * 战斗人物顺序不同伤害不同
 *
 */
public class CableEnd9 implements CableEnd 
{
	/**伤害对象*/
	private DamageShow damageShow;
	/**伤害坐标*/
	private int x,y;
	/**伤害方向*/
	private int dir;
	/**伤害类别*/
	private int typeDamage; 
	/**技法结束类别0为在指定坐标播放效果，带血酌
	 * 1为技法对象在对象身上播放特效，不带血酌
	 * 2为技法对象在自己身上播放效果，不带血酌
	 * 3为技法在自己对象身上播放效果 带血酌。
*/
	private byte type;
	/**value伤害值*/
	private int value;
	
	/**
	 * Role used for checkzhan, upMp and centring; the x/y-only constructor leaves it unset, and
	 * mode 1 does not read it.
	 */
	private BattleRoleConnect battleRole;
	
	/**
	 * 技法在指定坐标播放效果，带血酌
	 * @param damageShow  伤害对象
	 * @param value    伤害值
	 * @param x        伤害坐标
	 * @param y        伤害坐标
	 * @param dir      伤害方向
	 * @param typeDamage  伤害类别
	 * @param battleRole   战斗角色
	 */
	public CableEnd9(DamageShow damageShow, int value, int x, int y, int dir, int typeDamage,BattleRoleConnect battleRole) {
		super();
		this.damageShow = damageShow;
		this.value = value;
		this.x = x;
		this.y = y;
		this.dir = dir;
		this.typeDamage = typeDamage;
		this.battleRole = battleRole;
		type=0;
	}
	
	/**
	 * 技法对象在对象身上播放效果，不带血酌
	 * @param damageShow
	 * @param x
	 * @param y
	 * @param dir
	 * @param typeDamage
	 */
	public CableEnd9(DamageShow damageShow, int x, int y, int dir, int typeDamage) {
		super();
		this.damageShow = damageShow;
		this.x = x;
		this.y = y;
		this.dir = dir;
		this.typeDamage = typeDamage;
		type=1;
	}
	/**
	 * 技法在自己对象身上播放效果 不带血酌
	 * @param damageShow
	 * @param dir
	 * @param typeDamage
	 * @param battleRole
	 */
	public CableEnd9(DamageShow damageShow, int dir, int typeDamage,BattleRoleConnect battleRole) {
		super();
		this.damageShow = damageShow;
		this.dir = dir;
		this.typeDamage = typeDamage;
		this.battleRole = battleRole;
		type=2;
	}
	
	public CableEnd9(DamageShow damageShow, int value, int dir, int typeDamage,BattleRoleConnect battleRole) {
		super();
		this.damageShow = damageShow;
		this.value = value;
		this.dir = dir;
		this.typeDamage = typeDamage;
		this.battleRole = battleRole;
		type=3;
	}
	
	/**
	 * 顺序
	 */
	public void end() {
        // Types outside 0 to 3 do nothing. In modes 0 and 3, a typeDamage other than 0, 1, 4, 5, 7
        // or 8 also does nothing.
        switch(type){
        case 0:
		if(typeDamage==0 ||typeDamage==1 ){
			// typeDamage 0 or 1 hands the whole hit to the role's checkzhan, passing the shower,
			// the value and the damage type.
			battleRole.checkzhan(damageShow, value, typeDamage);
		}else if(typeDamage==4 ||typeDamage==5 ){
			// A fresh getRandom(6, 8) result is drawn and negated on every call. The stored value
			// drives the MP change: a value of 30 passes -30 to upMp.
			damageShow.addDamage(value, x, y, dir,-Tools.getRandom(6, 8) , typeDamage);
			battleRole.upMp(-value);
		}else if(typeDamage==7 ||typeDamage==8 ){
			damageShow.addDamage(value, x, y, dir, -Tools.getRandom(6, 8) , typeDamage);
			battleRole.upMp(-value);
		}
		break;
		case 1:
			damageShow.addDamage(x, y, dir,-Tools.getRandom(6, 8) , typeDamage);
			break;
		case 2 :
			// Mode 2 centres on the role by adding half the width and height, via a right shift. A
			// role at x 100 with width 40 shows at x 120.
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),
    				battleRole.getY() + (battleRole.getHeight() >> 1),
    				dir,
    				-Tools.getRandom(6, 8) , typeDamage);
			break;
		case 3 :
			if(typeDamage==0 ||typeDamage==1 ){
				battleRole.checkzhan(damageShow, value, typeDamage);
			}else if(typeDamage==4 ||typeDamage==5 ){
				// Uses the same centring as mode 2 but shows the value; the stored x and y are not
				// read in this mode.
				damageShow.addDamage(value, 
    					battleRole.getX() + (battleRole.getWidth() >> 1),
        				battleRole.getY() + (battleRole.getHeight() >> 1),
						dir,-Tools.getRandom(6, 8) , typeDamage);
				battleRole.upMp(-value);
			}else if(typeDamage==7 ||typeDamage==8 ){
				damageShow.addDamage(value, 
    					battleRole.getX() + (battleRole.getWidth() >> 1),
        				battleRole.getY() + (battleRole.getHeight() >> 1),
						dir, -Tools.getRandom(6, 8) , typeDamage);
				battleRole.upMp(-value);
			}
			break;
        }
	}
}
