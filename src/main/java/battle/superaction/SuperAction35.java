/*
 * Shows a heal effect and its number on one role, with the variant chosen by type. The constructor
 * builds the effects and start() passes them to the inherited helpers, with stepped numeric
 * arguments for later effects. Types 1 and 3 use the red/white number and types 2 and 4 the green
 * one. Type 5 plays both pairs, and type 0 builds nothing.
 */
package battle.superaction;

import battle.effect.CureNTU;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 恢复生命值 
 */
public class SuperAction35 extends SuperAction{
	private Vector vecUnSortShow;
	private byte type;
	private BattleRoleConnect battleRole; 

	private EffectConnect cure;
	private EffectConnect number;
	private EffectConnect cure2;
	private EffectConnect number2;
	

	public SuperAction35(Vector vecSuperAction,Vector vecSortShow, Vector vecUnSortShow,BattleRoleConnect battleRole, 
			ImageManage effImgManage,int damageValue,byte type) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;	
		this.type = type;
		// Negative amounts are shown as 0.
		if(damageValue < 0){
			damageValue = 0;
		}
		
		switch(type){
		case 0:
			// Type 0 returns before building any effect, so cure and number stay null.
			return;
		case 1:
		case 3:
			cure = new CureNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 25,0,0,0);
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,
					battleRole,(byte)0,1);	
			break;
		case 2:
		case 4:
			// The 2/4 variant passes -80, -20 and 70 to CureNTU, where 1/3 pass zeros.
			cure = new CureNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 25,-80,-20,70);
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,
					battleRole,(byte)1,2);	
			break;
		case 5:
			cure = new CureNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 25,0,0,0);
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,
					battleRole,(byte)0,1);	
			
			// Type 5 adds a second cure and number in the green style after the first pair.
			cure2 = new CureNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 25,-80,-20,70);
			number2 = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,					
					battleRole,(byte)1,2);						//绿色数字
		}
	}
	
	public SuperAction35(Vector vecSuperAction,Vector vecSortShow, Vector vecUnSortShow,BattleRoleConnect battleRole, 
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;	
		// Type 6 is used only by this constructor: a cure effect at the feet with no number.
		this.type = 6;
		cure = new CureNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + battleRole.getHeight(),0,0,0);
	}
	
	@Override
	void start(){
		addEffectRunPaint(vecPerform,vecUnSortShow,cure,0);
		removeEffectEnd(vecPerform, vecUnSortShow, cure);
		switch(type){
		case 0:
			return;
		case 6:
			setRoleEffectState(vecPerform,battleRole,12,0);
			break;
		case 5:
			// The later effects take the arguments 6, 12 and 18, stepped by 6 in that order.
			addEffectRunPaint(vecPerform,vecUnSortShow,number,6);
			removeEffectEnd(vecPerform, vecUnSortShow, number);
			
			addEffectRunPaint(vecPerform,vecUnSortShow,cure2,12);
			removeEffectEnd(vecPerform, vecUnSortShow, cure2);
			addEffectRunPaint(vecPerform,vecUnSortShow,number2,18);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			addEffectRunPaint(vecPerform,vecUnSortShow,number,6);
			removeEffectEnd(vecPerform, vecUnSortShow, number);
		}
	}
}
