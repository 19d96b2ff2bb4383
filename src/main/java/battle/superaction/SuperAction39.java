/*
 * Plays a two-part skill animation. start() first queues a SuperAction3 on the first role in the
 * shared perform list. It then passes addCablePerform a separate cable list, built in the
 * constructor, that holds a CablePerform2 followed by a SuperAction3 on the second role.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction39 extends SuperAction {
	private BattleRoleConnect battleRole1;
	private ImageManage effImgManage;
	private Vector vecSortShow;
	private Vector vecScriptRun;
	
	private Vector vecCable;
	
	public SuperAction39(Vector vecSuperAction,
			Vector vecSortShow,
			Vector vecScriptRun,
			BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2,
			ImageManage effImgManage,
			byte skilltype) {
		super(vecSuperAction);
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		int cableType = -1;
		// Skill types 31, 17, 7 and 9 choose the cable type from the first role's weapon: weapons
		// 0 and 1 give 10, weapons 2, 3, 7, 8 and 9 give 8, and any other weapon gives 0. Skill
		// types not listed here also fall to 0.
		if(skilltype==31||skilltype==17||skilltype==7||skilltype==9){
			byte weaponType = battleRole1.getWeapon();
			if(weaponType==0||weaponType==1){
				cableType = 10;
			}else if(weaponType==2||weaponType==3||weaponType==7||weaponType==8||weaponType==9){
				cableType = 8;
			}else{
				cableType = 0;
			}
		}else if(skilltype==33){
			cableType = 8;
		}else if(skilltype==8){
			cableType = 33;
		}else if(skilltype==34){
			cableType = 24;
		}else{
			cableType = 0;
		}
		
		// Each step is constructed with this same vector as its container, so the chain runs in
		// its own list.
		vecCable = new Vector();
		vecCable.addElement(new CablePerform2(vecCable,null,cableType));
		vecCable.addElement(new SuperAction3(vecCable,
				vecSortShow,
				vecScriptRun,
				battleRole2,
				effImgManage,
				12,
				true));
	}
	@Override
	void start() {
		vecPerform.addElement(new SuperAction3(vecPerform,
				vecSortShow,
				vecScriptRun,
				battleRole1,
				effImgManage,
				12,
				true));
		addCablePerform(vecPerform,vecCable);
	}
}
