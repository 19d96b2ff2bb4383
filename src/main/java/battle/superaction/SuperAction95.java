/*
 * Builds a timed battle animation in which battleRole1 acts on battleRole3. The constructor queues
 * two acts for battleRole1 according to its facing side. When state2 is 2, it also builds the
 * shield effect and, for a dying target, a Reel effect (type 0) or a Disappear effect (type 1).
 * start() then schedules five hit readouts and five damage words, and calls recovery1 or recovery2
 * by facing side. Those methods schedule the shield, the target's death or repositioning, foot
 * smoke and the zhuanguang glow. start schedules nothing unless state2 is 2, the same condition
 * under which shield is built.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction95 extends SuperAction {
    private Vector vecRun, vecSortShow, vecUnSortShow, vecScriptRun;
    private BattleRoleConnect battleRole1, battleRole3;
    private DamageShow damageShow;
    /**
     * One state code per hit; initDamageValue handles 0, 1, 2, 4 and 5, and start reads five
     * entries.
     */
    private byte[] state1;// 受功方法
    /**
     * Only the value 2 makes the constructor and start do anything beyond battleRole1's acts.
     */
    private byte state2;
    /**
     * start reads five entries, one per hit.
     */
    private int[] damageValue;// 伤害、加血值
    private boolean isDied;// 死亡
    /**
     * May be null or shorter than five; getMpDamage then supplies 0.
     */
    private short[] mpdamage;
    private EffectConnect zhuanguang;// 赚光
    private StepSmoke stepSmoke;// 脚下烟
    private EffectConnect shield;// 护盾
    // ----------------------------
    private EffectConnect reel;
    private Disappear disappear;
    /**
     * Death act saved by initReel for a monster target, replayed when the roll reaches its site.
     */
    private int dieAct;
    private EffectConnect mirror;// 镜子
    private EffectConnect number[];// 数字

    public SuperAction95(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
	    Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole3, ImageManage effImgManage,
	    DamageShow damageShow, byte state1[], byte state2, int damageValue[], boolean isDied, short[] mpdamage) {
	super(vecSuperAction);
	this.vecRun = vecRun;
	this.vecSortShow = vecSortShow;
	this.vecUnSortShow = vecUnSortShow;
	this.vecScriptRun = vecScriptRun;
	this.battleRole1 = battleRole1;
	this.battleRole3 = battleRole3;
	this.damageShow = damageShow;
	this.state1 = state1;
	this.state2 = state2;
	this.damageValue = damageValue;
	this.mpdamage = mpdamage;
	this.isDied = isDied;
	// 赚光
	zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
	// 脚下烟
	stepSmoke = new StepSmoke(effImgManage);
	// role1动作，护盾
	if (battleRole1.getSiteDirect() == 0) {
	    // Direction 0 queues acts 23 then 18; direction 1 queues 24 then 13; any other direction
	    // queues nothing and leaves shield null.
	    battleRole1.addAct(23);
	    battleRole1.addAct(18);
	    if (state2 == 2) {
		// role滚
		initReel(battleRole3, effImgManage);
		// 护盾
		shield = new NormalEffect(effImgManage, "shield1");
	    }
	} else if (battleRole1.getSiteDirect() == 1) {
	    battleRole1.addAct(24);
	    battleRole1.addAct(13);
	    if (state2 == 2) {
		// role滚
		initReel(battleRole3, effImgManage);
		// 护盾
		shield = new NormalEffect(effImgManage, "shield0");
	    }
	}
    }

    /**
     * Guards null and short arrays: a length-3 array gives its values for hits 0 to 2 and 0 for
     * hits 3 and 4.
     */
    private short getMpDamage(int index) {
	if (mpdamage != null && index < mpdamage.length) {
	    return mpdamage[index];
	}
	return 0;
    }

    @Override
    void start() {
	// One random side (0 or 1) per hit feeds both initDamageValue and initDamageWord for that hit.
	int dirDamShow[] = new int[5];
	if (battleRole1.getSiteDirect() == 0) {
	    if (state2 == 2) {
		// 受功方
		for (int i = 0; i < 5; i++) {
		    dirDamShow[i] = Tools.getRandom(0, 1);
		    // Hit i springs at 4 + 4*i, that is 4, 8, 12, 16, 20; state1 or damageValue shorter
		    // than five throws ArrayIndexOutOfBoundsException.
		    initDamageValue(battleRole3, state1[i], 4 + 4 * i, damageValue[i], dirDamShow[i], getMpDamage(i));
		}
		for (int i = 0; i < 5; i++) {
		    initDamageWord(4 + 4 * i, dirDamShow[i]);
		}
		recovery1();
	    }
	} else {
	    if (battleRole1.getSiteDirect() == 1) {
		if (state2 == 2) {
		    // 受功方
		    for (int i = 0; i < 5; i++) {
			dirDamShow[i] = Tools.getRandom(0, 1);
			initDamageValue(battleRole3, state1[i], 4 + 4 * i, damageValue[i], dirDamShow[i], getMpDamage(i));
		    }
		    for (int i = 0; i < 5; i++) {
			// Words here spring at 4 + 5*i, that is 4, 9, 14, 19, 24.
			initDamageWord(4 + 5 * i, dirDamShow[i]);
		    }
		    recovery2();
		}
	    }
	}
    }

    /**
     * Acts only when the target is marked died. A monster (type 0) gets a Reel anchored at half
     * its width plus one, with -3; its death act and then its reel act are queued. A person (type
     * 1) gets a Disappear. Other types leave both effects null, and the recovery methods then
     * schedule nothing for that death.
     */
    private void initReel(BattleRoleConnect battleRole3, ImageManage effImgManage) {// 滚
	if (isDied) {
	    // role死了
	    if (battleRole3.getType() == 0) {// 怪物
		reel = new Reel(effImgManage, battleRole3, 1 + (battleRole3.getWidth() >> 1), -3);
		dieAct = battleRole3.getDied();
		battleRole3.addAct(dieAct);
		battleRole3.addAct(battleRole3.getReel());
	    } else if (battleRole3.getType() == 1) {// 人物用消失
		disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole3, 100, 100, 100);
	    }
	}
    }

    // 送伤害值的喷信息
    private void initDamageValue(BattleRoleConnect battleRole3, byte state1, int springTime, int damageValue,
 int dirDamShow, short mpdamage) {
	// The cases differ only in the type code passed on (1, 0, 5, 4); state 2 adds a word instead
	// of a value, and any other state adds nothing. Position is the target's centre, e.g. X 100
	// and width 40 give 120.
	switch (state1) {
	case 1:// 受功方特攻表现
	    addDamageValueMP(vecScriptRun, this.damageShow, springTime, damageValue, battleRole3.getX()
 + (battleRole3
 .getWidth() >> 1), battleRole3.getY()
 + (battleRole3.getHeight() >> 1), dirDamShow,
 1, battleRole3,
		    mpdamage, Tools.getRandom(0, 1));
	    break;
	case 0: // 受功方物攻表现
	    addDamageValueMP(vecScriptRun, this.damageShow, springTime, damageValue, battleRole3.getX()
 + (battleRole3
 .getWidth() >> 1), battleRole3.getY()
 + (battleRole3.getHeight() >> 1), dirDamShow,
 0, battleRole3,
		    mpdamage, Tools.getRandom(0, 1));
	    break;
	case 5:// 受功方特防加血
	    addDamageValueMP(vecScriptRun, this.damageShow, springTime, damageValue, battleRole3.getX()
 + (battleRole3
 .getWidth() >> 1), battleRole3.getY()
 + (battleRole3.getHeight() >> 1), dirDamShow,
 5, battleRole3,
		    mpdamage, Tools.getRandom(0, 1));
	    break;
	case 4: // 受功方使用物品加血表现
	    addDamageValueMP(vecScriptRun, this.damageShow, springTime, damageValue, battleRole3.getX()
 + (battleRole3
 .getWidth() >> 1), battleRole3.getY()
 + (battleRole3.getHeight() >> 1), dirDamShow,
 4, battleRole3,
		    mpdamage, Tools.getRandom(0, 1));
	    break;
	case 2:// 受功方miss
	    addDamageWord(vecScriptRun, this.damageShow, springTime, battleRole3.getX()
 + (battleRole3
 .getWidth() >> 1), battleRole3.getY()
 + (battleRole3.getHeight() >> 1), dirDamShow, 2);
	    break;
	}
    }

    /**
     * Adds a type-3 word at the target's centre; side 0 is passed on as 1 and any other side as 0.
     */
    private void initDamageWord(int springTime, int dirDamShow) {
	// miss 或 躲闪
	if (dirDamShow == 0) {
	    addDamageWord(vecScriptRun, this.damageShow, springTime, battleRole3.getX()
 + (battleRole3.getWidth() >> 1),
		    battleRole3.getY() + (battleRole3.getHeight() >> 1), 1, 3);
	} else {
	    addDamageWord(vecScriptRun, this.damageShow, springTime, battleRole3.getX()
 + (battleRole3.getWidth() >> 1),
		    battleRole3.getY() + (battleRole3.getHeight() >> 1), 0, 3);
	}
    }

    private void recovery1() {
	int distance;
	// 护盾
	distance = (battleRole3.getHeight() >> 1) - 16;// 中点
	// Sort key one less than the target's Y.
	shield.setSortY(battleRole3.getY() - 1);
	addEffectPaint(vecScriptRun, vecSortShow, shield, 4, battleRole3.getX() - 15, battleRole3.getY() + distance);
	// From time 4 the shield follows the role at offsets -15 and distance, with 8.
	setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, 4, -15, distance, 8);
	removeEffect(vecScriptRun, vecSortShow, shield, 30);
	// role滚
	if (isDied) {
	    if (battleRole3.getType() == 0) {
		// A dying monster switches to its reel act at 30 with reel effect state 1. A separate
		// target list then runs it to its site (36, 3, true) and restores dieAct with effect state
		// 0 there; addCablePerform attaches that list to the script.
		setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
		setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
		Vector targetActs = new Vector();
		setRoleRunTarget(targetActs, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
		setRoleTargetActEffectState(targetActs, battleRole3, reel, battleRole3.getXSite(), battleRole3
			.getYSite(), dieAct, 0);
		addCablePerform(vecScriptRun, targetActs);
	    } else if (battleRole3.getType() == 1) {
		// A dying person shows its stand act at 30 while the Disappear effect starts and ends at
		// that time.
		setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
		addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
		removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
	    }
	} else {
	    // A surviving target is set at time 35 to its current coordinates.
	    setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3.getY());
	}
	// 脚下烟
	setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY() + battleRole3.getHeight(), 230, 2);
	addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
	removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
	// 赚光
	addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
	removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    private void recovery2() {
	int body_battleRole3 = battleRole3.getBody();
	int roleX_battleRole3 = battleRole3.getX();
	int roleY_battleRole3 = battleRole3.getY();
	// Body ranges shift the shield vertically: 15–18 by 5, 23–26 by -8, 35–58 by 12, anything else
	// by 0.
	int yDevaite = 0;
	// 根据body调整y值
	if (body_battleRole3 >= 15 && body_battleRole3 <= 18) {
	    yDevaite = 5;
	} else if (body_battleRole3 >= 23 && body_battleRole3 <= 26) {
	    yDevaite = -8;
	} else if (body_battleRole3 >= 35 && body_battleRole3 <= 58) {
	    yDevaite = 12;
	}
	// E.g. target width 50 and shield width 40 give 22; shield must already exist, which start
	// ensures by calling this only when state2 is 2.
	int xForShield = (battleRole3.getWidth() - shield.getWidth()) + 12;
	// E.g. height 60 and body 16 give 30 - 14 + 5 = 21.
	int yForShield = ((battleRole3.getHeight() >> 1) - 14) + yDevaite;

	// 护盾
	shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
	addEffectPaint(vecScriptRun, vecSortShow, shield, 4, battleRole3.getX() + xForShield, battleRole3.getY()
		+ yForShield);
	setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, 4, xForShield, yForShield, 8);
	removeEffect(vecScriptRun, vecSortShow, shield, 30);
	// role滚
	if (isDied) {
	    if (battleRole3.getType() == 0) {
		setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
		setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
		Vector targetActs = new Vector();
		setRoleRunTarget(targetActs, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
		setRoleTargetActEffectState(targetActs, battleRole3, reel, battleRole3.getXSite(), battleRole3
			.getYSite(), dieAct, 0);
		addCablePerform(vecScriptRun, targetActs);
	    } else if (battleRole3.getType() == 1) {
		setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
		addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
		removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
	    }
	} else {
	    setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3.getY());
	}
	// 脚下烟
	setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY() + battleRole3.getHeight(), 230, 2);
	addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
	removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
	// 赚光
	addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
	removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }
}
