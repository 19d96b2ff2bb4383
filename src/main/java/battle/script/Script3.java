/*
 * Builds the queue of staged actions that plays one attack between two battle roles. In the guard
 * overloads a third role takes the damage instead of the target. Each constructor looks up the
 * attacker and the target in the role table by the decimal string of their ids and records the ids
 * in vecRole. It then appends actions to vecSuperAction in playing order: an optional camera move,
 * an optional title, an optional delay, a run-in to a point beside the target, the hit, the
 * return, and for some body types one more trailing action. The run-in point depends on the
 * attacker's side direction (0 or 1) and on state2. The overloads differ in whether a named title
 * and delay are queued, whether body-type offsets adjust the run-in point, and whether a guarding
 * role is involved; the shorter ones forward with an MP damage of 0.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 脚本3：攻击
 *
 */
public class Script3 extends Script
{
	/**
	 * Script kind identifier, fixed at 3 and returned by getScriptNo.
	 */
	final public int scriptNo = 3;

	/**攻击*/
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
    	Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
    	ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, String name, int delay, ZData[] zdata, short mpdamage)
    {
		// Attack with a named title. The title action is always queued here, with the fixed text
		// "破魔" in place of name only when state1 is 4 or 5 and isName is set. A delay action
		// always follows the title. A site direction other than 0 or 1, or a state2 outside the
		// handled values, queues no run-in, hit or return.
		super(vecScript);
		//各自脚色的连接线
		BattleRoleConnect brcSend=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		// Hashtable keys are role ids as decimal strings, and get returns null for an id not in
		// the table. brcSend and brcRev are both dereferenced below without a check, so both ids
		// must be present in htRole.
		BattleRoleConnect brcRev=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		// Ids go into vecRole in a fixed order: attacker first, then target.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		//摄像机------------------------------------------------
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)brcSend));

		//名称
		if (state1 == 4 || state1 == 5)
		{
			if (isName)
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
					vecScriptRun, vecUnSortShow, brcSend));
			else
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, name,
					vecScriptRun, vecUnSortShow, brcSend));
		}
		else
			//标题动作
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, name,
				vecScriptRun, vecUnSortShow, brcSend));
		// Added after whichever title branch ran, so the delay sits between the title and the
		// run-in in every case.
		vecSuperAction.addElement(new SuperAction87(vecSuperAction, delay));

		//攻击动画------------------------------------------------
		if (brcSend.getSiteDirect() == 0)
		{
			// States 0, 1, 4 and 5 share the nearer run-in point. States 2 and 3 use a point 10
			// pixels further left and up. Any other state2 value queues nothing more for direction
			// 0.
			if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				// Run-in point left of the target at its vertical middle. For a target at x 200, y
				// 100 with height 60, x is 200-30 = 170 and y is 100+30-32 = 98.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() - 30, brcRev.getY()+(brcRev.getHeight()>>1)-32));

				// Hit on the target, queued after the run. It carries both state codes, HP and MP
				// damage, the death flag, orderType and zdata.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
					vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage));

				// Return action for the attacker, queued after the hit. It takes the same 12 as
				// the run-in action.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
					effImgManage, 12));

				// Tests only the low 8 bits of the body code. A value in 35 to 58 appends one more
				// trailing action after the return, and on this constructor that happens only for
				// direction 0.
				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						brcSend, effImgManage, 12));
				}
			}
			else if (state2 == 2)
			{
				// With the same target as above, the state2 2 point is x 200-40 = 160 and y
				// 100+30-42 = 88.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() - 40, brcRev.getY()+(brcRev.getHeight()>>1)-42));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
					vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						brcSend, effImgManage, 12));
				}
			}
			else if (state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() - 40, brcRev.getY()+(brcRev.getHeight()>>1)-42));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
					vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage));

				// For state2 3, a target that dies gets no return or trailing action queued, so
				// the sequence ends on the hit.
				if (!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

					if ((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
							brcSend, effImgManage, 12));
					}
				}
			}
		}
		//反面
		else if(brcSend.getSiteDirect()==1)
		{
			// Direction 1 places the run-in point right of the target and lower down, and never
			// queues the trailing body-type action.
			if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				// For a target at x 200, y 100, width 40, height 60: x is 200+40+16 = 256 and y is
				// 100+30-4 = 126.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() + brcRev.getWidth() + 16, brcRev.getY()+(brcRev.getHeight()>>1)-4));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied,
					orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
					effImgManage, 12));
			}
			else if (state2 == 2)
			{
				// States 2 and 3 move the point 10 pixels further right and down, giving 266 and
				// 136 for the same target.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() + brcRev.getWidth() + 26, brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied,
					orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
					effImgManage, 12));
			}
			else if (state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() + brcRev.getWidth() + 26, brcRev.getY() + (brcRev.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage));

				// Same rule as direction 0: under state2 3 a dying target leaves the attacker with
				// no queued return.
				if (!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
						effImgManage, 12));
				}
			}
		}
    }
    
	/**保护*/
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
    	Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
    	ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, String name, int delay, ZData[] zdata, short mpdamage, int role3)
    {
		// Guard variant of the named attack. When role3 is non-zero, role3's role takes the damage
		// and the death flag, and the target is shown taking zero damage. When role3 is 0, the
		// queue matches the named attack constructor above.
		super(vecScript);
		//各自脚色的连接线
		BattleRoleConnect brcSend=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect brcRev=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// Guarding role, looked up only when role3 is non-zero. It stays null otherwise, and every
		// use of it is inside a role3 != 0 branch.
		BattleRoleConnect brcPro;
		// Death flag passed to the target's hit. isDied is then left to mean the guard's death.
		boolean targetDied;

		//role3不为0时：目标按状态4处理，死亡标志交给第三个角色
		if (role3 != 0)
		{
			// Looked up the same way as the other two roles; its id becomes the third entry of
			// vecRole.
			brcPro = (BattleRoleConnect)htRole.get(String.valueOf(role3));
			vecRole.addElement(new Integer(role3));
			// Forcing state2 to 4 means a guarded attack can only enter the 0, 1, 4, 5 branch
			// below. The state2 2 and 3 branches are therefore reached only with role3 0.
			state2 = 4;
			// A guarded target never dies; isDied keeps the caller's value for the guard.
			targetDied = false;
		}
		else 
		{
			// Without a guard, the caller's death flag moves to targetDied and isDied is cleared,
			// so the flag reaches the target's hit.
			targetDied = isDied;
			brcPro = null;
			isDied = false;
		}

		//摄像机------------------------------------------------
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)brcSend));

		//名称
		if (state1 == 4 || state1 == 5)
		{
			if (isName)
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
					vecScriptRun, vecUnSortShow, brcSend));
			else
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,name,
					vecScriptRun, vecUnSortShow, brcSend));
		}
		else
			//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,name,
					vecScriptRun, vecUnSortShow, brcSend));
			// Runs after whichever title branch ran, whatever state1 is, even though its
			// indentation places it under the else.
			vecSuperAction.addElement(new SuperAction87(vecSuperAction,delay));

		//攻击动画------------------------------------------------
		if(brcSend.getSiteDirect()==0)
		{
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
					12,brcRev.getX()-30,brcRev.getY()+(brcRev.getHeight()>>1)-32));

				// Guarded case: the target's hit gets damage 0 and targetDied, which is false
				// here. The guard's action follows with state code 2, the full damage and isDied.
				if (role3 != 0)
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, 0, targetDied,
						orderType, zdata, mpdamage));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend, brcPro, effImgManage, damageShow, state1, (byte)2, damage, isDied,
						orderType, zdata, mpdamage, 0, 0));
				}
				else
				{
					// Unguarded case: identical to the plain attack, with the caller's death flag
					// carried in targetDied.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, targetDied,
						orderType, zdata, mpdamage));
				}

				// The return is queued after either the guarded pair or the single hit.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
					12,brcRev.getX()-40,brcRev.getY()+(brcRev.getHeight()>>1)-42));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied,
					orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if (state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() - 40, brcRev.getY() + (brcRev.getHeight() >> 1) - 42));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
					vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, targetDied,
					orderType, zdata, mpdamage));

				// targetDied holds the caller's isDied here, because state2 3 is reachable only
				// when role3 is 0.
				if (!targetDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

					if ((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							brcSend,effImgManage,12));
					}
				}
			}
		}
		//反面
		else if(brcSend.getSiteDirect()==1)
		{
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
					12,brcRev.getX()+brcRev.getWidth()+16,brcRev.getY()+(brcRev.getHeight()>>1)-4));

				// Same guarded and unguarded split as direction 0, at the direction 1 run-in
				// point.
				if (role3 != 0)
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, 0, targetDied,
						orderType, zdata, mpdamage));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend, brcPro, effImgManage, damageShow, state1, (byte)2, damage, isDied,
						orderType, zdata, mpdamage, 0, 0));
				}
				else
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, targetDied,
						orderType, zdata, mpdamage));
				}

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
					12,brcRev.getX()+brcRev.getWidth()+26,brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied,
					orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));
			}
			else if (state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, brcSend, effImgManage,
					12, brcRev.getX() + brcRev.getWidth() + 26, brcRev.getY() + (brcRev.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
					vecScriptRun, brcSend, brcRev, effImgManage, damageShow, state1, state2, damage, targetDied,
					orderType, zdata, mpdamage));

				// A dying target under state2 3 ends the sequence on the hit, as on the other
				// side.
				if (!targetDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
						effImgManage, 12));
				}
			}
		}
    }

    /**
     * Attack without a delay. Only fixed titles are queued: "破魔" when state1 is 4 or 5 with isName
     * set, or "偷窃" when state1 is 6. Any other state1 shows no title. The attacker's body code
     * shifts the direction 0 run-in point by dx and dy, and state2 7 is also accepted, using the
     * nearer point.
     */
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
		Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
		ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, ZData[] zdata, short mpdamage)
	{
		super(vecScript);
		
		//各自脚色的连接线
		BattleRoleConnect brcSend=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect brcRev=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		
		//摄像机------------------------------------------------
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)brcSend));
		//名称
		if(state1 == 4 || state1 == 5)
		{
			if(isName)
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",
					vecScriptRun, vecUnSortShow, brcSend));
		}
		else if(state1 == 6)
			//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",
					vecScriptRun, vecUnSortShow, brcSend));

		//攻击动画------------------------------------------------
		//按身体类型微调跑到的位置
		int dx = 0, dy = 0;
		// Offsets for the nearer-point states, by body code range. Codes outside every listed
		// range, such as 19 to 22 or 31 to 34, keep 0, 0. These checks use getBody() as returned,
		// not masked to 8 bits.
		if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
		{
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -12;
			}
			else if (brcSend.getBody() >= 39 && brcSend.getBody() <= 42)
			{
				dx = -16;
				dy = -5;
			}
			else if (brcSend.getBody() >= 43 && brcSend.getBody() <= 46)
			{
				dx = -16;
			}
			else if ((brcSend.getBody() >= 7 && brcSend.getBody() <= 10) || (brcSend.getBody() >= 11 && brcSend.getBody() <= 14))
			{
				// Bodies 7 to 14 count as one range here, but for state2 2 they split into 7 to 10
				// and 11 to 14.
				dx = 3;
				dy = 3;
			}
			else if (brcSend.getBody() >= 15 && brcSend.getBody() <= 18)
			{
				dx = 5;
				dy = -6;
			}
			else if (brcSend.getBody() >= 23 && brcSend.getBody() <= 26)
			{
				dx = 8;
				dy = 8;
			}
			else if (brcSend.getBody() >= 27 && brcSend.getBody() <= 30)
			{
				dx = 5;
				dy = 5;
			}
		}
		else if (state2 == 2)
		{
			// State2 2 offsets; here 27 to 34 is one range, wider than the 27 to 30 above.
			// Example: body 40 gives dx -8 and dy 7, so the direction 0 point is the target's x
			// minus 48 and its middle minus 35.
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -2;
				dy = 5;
			}
			else if (brcSend.getBody() >= 39 && brcSend.getBody() <= 42)
			{
				dx = -8;
				dy = 7;
			}
			else if (brcSend.getBody() >= 43 && brcSend.getBody() <= 46)
			{
				dx = -10;
				dy = 7;
			}
			else if (brcSend.getBody() >= 7 && brcSend.getBody() <= 10)
			{
				dx = 10;
				dy = 5;
			}
			else if (brcSend.getBody() >= 11 && brcSend.getBody() <= 14)
			{
				dx = 10;
				dy = 10;
			}
			else if ((brcSend.getBody() >= 15 && brcSend.getBody() <= 18) || (brcSend.getBody() >= 23 && brcSend.getBody() <= 26))
			{
				dx = 10;
				dy = 5;
			}
			else if (brcSend.getBody() >= 27 && brcSend.getBody() <= 34)
			{
				dx = 10;
				dy = 8;
			}
		}
		else if (state2 == 3)
		{
			// State2 3 adjusts only bodies 35 to 46. Every other body, and state2 7 or any other
			// value, keeps both offsets at 0.
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -7;
				dy = 11;
			}
			else if ((brcSend.getBody() >= 39 && brcSend.getBody() <= 42) || (brcSend.getBody() >= 43 && brcSend.getBody() <= 46))
			{
				dx = -13;
				dy = 8;
			}
		}
		//正面面向敌
		if(brcSend.getSiteDirect()==0)
		{
			// state2 7 joins the nearer-point group here. Its dx and dy are still 0, so it runs to
			// exactly the base point.
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5 || state2 == 7)
			{
				// Example: a target at x 200, y 100, height 60, with body 36 and state2 0, gives
				// dx -12, so x is 200-30-12 = 158 and y is 100+30-32 = 98.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-30+dx,brcRev.getY()+(brcRev.getHeight()>>1)-32+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
						, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

				// The mask compares the low 8 bits, whereas the offset checks above use getBody()
				// unmasked.
				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-40+dx,brcRev.getY()+(brcRev.getHeight()>>1)-42+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
						, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if(state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-40+dx,brcRev.getY()+(brcRev.getHeight()>>1)-42+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
					, orderType, zdata, mpdamage));

				// A dying target under state2 3 gets no return or trailing action.
				if(!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

					if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							brcSend,effImgManage,12));
					}
				}
			}
		}
		//反面
		else if(brcSend.getSiteDirect()==1)
		{
			// Direction 1 ignores dx and dy entirely, so body type changes only direction 0
			// positions.
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5 || state2 == 7)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+16,brcRev.getY()+(brcRev.getHeight()>>1)-4));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
						, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+26,brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
						, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
			}
			else if(state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+26,brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,isDied
					, orderType, zdata, mpdamage));

				if(!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
				}
			}
		}
	}

	/**
	 * Guard variant of the untitled attack. It combines the role3 hand-off of the named guard
	 * constructor with the fixed titles and body-type offsets above. State2 7 has its own branches
	 * here, outside the guard split.
	 */
	public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
	       Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
	       ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType,ZData[] zdata, short mpdamage, int role3)
	{
		super(vecScript);
		
		//各自脚色的连接线
		BattleRoleConnect brcSend=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		// As in the other constructors, both ids must be in htRole, since both roles are
		// dereferenced below.
		BattleRoleConnect brcRev=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		BattleRoleConnect brcPro;
		boolean targetDied;

		//role3不为0时：目标按状态4处理，死亡标志交给第三个角色
		if (role3 != 0)
		{
			brcPro=(BattleRoleConnect)htRole.get(String.valueOf(role3));
			vecRole.addElement(new Integer(role3));
			// state2 is forced before the offsets are chosen, so a guarded attack always uses the
			// 0, 1, 4, 5 offsets for the attacker's body.
			state2 = 4;
			targetDied = false;
		}
		else 
		{
			targetDied = isDied;
			brcPro = null;
			isDied = false;
		}
		//摄像机------------------------------------------------
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)brcSend));
		//名称
		if(state1 == 4 || state1 == 5)
		{
			if(isName)
			{
				//标题动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",
					vecScriptRun, vecUnSortShow, brcSend));
			}
		}
		else if(state1 == 6)
		{
			//标题动作
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",
				vecScriptRun, vecUnSortShow, brcSend));
		}

		//攻击动画------------------------------------------------
		//按身体类型微调跑到的位置
		int dx = 0, dy = 0;
		// Same offset table as the untitled attack constructor.
		if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
		{
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -12;
			}
			else if (brcSend.getBody() >= 39 && brcSend.getBody() <= 42)
			{
				dx = -16;
				dy = -5;
			}
			else if (brcSend.getBody() >= 43 && brcSend.getBody() <= 46)
			{
				dx = -16;
			}
			else if ((brcSend.getBody() >= 7 && brcSend.getBody() <= 10) || (brcSend.getBody() >= 11 && brcSend.getBody() <= 14))
			{
				dx = 3;
				dy = 3;
			}
			else if (brcSend.getBody() >= 15 && brcSend.getBody() <= 18)
			{
				dx = 5;
				dy = -6;
			}
			else if (brcSend.getBody() >= 23 && brcSend.getBody() <= 26)
			{
				dx = 8;
				dy = 8;
			}
			else if (brcSend.getBody() >= 27 && brcSend.getBody() <= 30)
			{
				dx = 5;
				dy = 5;
			}
		}
		else if (state2 == 2)
		{
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -2;
				dy = 5;
			}
			else if (brcSend.getBody() >= 39 && brcSend.getBody() <= 42)
			{
				dx = -8;
				dy = 7;
			}
			else if (brcSend.getBody() >= 43 && brcSend.getBody() <= 46)
			{
				dx = -10;
				dy = 7;
			}
			else if (brcSend.getBody() >= 7 && brcSend.getBody() <= 10)
			{
				dx = 10;
				dy = 5;
			}
			else if (brcSend.getBody() >= 11 && brcSend.getBody() <= 14)
			{
				dx = 10;
				dy = 10;
			}
			else if ((brcSend.getBody() >= 15 && brcSend.getBody() <= 18) || (brcSend.getBody() >= 23 && brcSend.getBody() <= 26))
			{
				dx = 10;
				dy = 5;
			}
			else if (brcSend.getBody() >= 27 && brcSend.getBody() <= 34)
			{
				dx = 10;
				dy = 8;
			}
		}
		else if (state2 == 3)
		{
			if (brcSend.getBody() >= 35 && brcSend.getBody() <= 38)
			{
				dx = -7;
				dy = 11;
			}
			else if ((brcSend.getBody() >= 39 && brcSend.getBody() <= 42) || (brcSend.getBody() >= 43 && brcSend.getBody() <= 46))
			{
				dx = -13;
				dy = 8;
			}
		}
		//正面面向敌
		if(brcSend.getSiteDirect()==0)
		{
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-30+dx,brcRev.getY()+(brcRev.getHeight()>>1)-32+dy));

				// With state2 forced to 4, this is the only branch a guarded attack reaches.
				if(role3 != 0)
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,0,targetDied
						, orderType, zdata, mpdamage));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcPro,effImgManage,damageShow,state1,(byte)2,damage,isDied
						, orderType, zdata, mpdamage, 0, 0));
				}
				else
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
						, orderType, zdata, mpdamage));
				}

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-40+dx,brcRev.getY()+(brcRev.getHeight()>>1)-42+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
					, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
			else if(state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
					12,brcRev.getX()-40+dx,brcRev.getY()+(brcRev.getHeight()>>1)-42+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
					, orderType, zdata, mpdamage));

				// targetDied carries the caller's isDied here, since this branch is reached only
				// with role3 0.
				if(!targetDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));

					if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
					{
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							brcSend,effImgManage,12));
					}
				}
			}
			else if (state2 == 7)
			{
				// Reached only when role3 is 0, because a guard forces state2 to 4. It uses the
				// nearer run-in point, whose offsets stay 0, 0 for state2 7.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()-30+dx,brcRev.getY()+(brcRev.getHeight()>>1)-32+dy));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
					, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, brcSend,
					effImgManage, 12));

				if((brcSend.getBody() & 0xff) >= 35 && (brcSend.getBody() & 0xff) <= 58)
				{
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						brcSend,effImgManage,12));
				}
			}
		}
		//反面
		else if(brcSend.getSiteDirect()==1)
		{
			if(state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+16,brcRev.getY()+(brcRev.getHeight()>>1)-4));

				// Same guarded and unguarded split as direction 0, at the direction 1 point with
				// no offsets.
				if(role3 != 0)
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,0,targetDied
						, orderType, zdata, mpdamage));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcPro,effImgManage,damageShow,state1,(byte)2,damage,isDied
						, orderType, zdata, mpdamage, 0, 0));
				}
				else
				{
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
						, orderType, zdata, mpdamage));
				}

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
			}
			else if(state2 == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+26,brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
						vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
						, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
			}
			else if(state2 == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+26,brcRev.getY()+(brcRev.getHeight()>>1)+6));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
					, orderType, zdata, mpdamage));

				if(!targetDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
						effImgManage,12));
				}
			}
			else if(state2 == 7)
			{
				// Same base point as the 0, 1, 4, 5 group on this side, with no trailing body-type
				// action.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,brcSend,effImgManage,
						12,brcRev.getX()+brcRev.getWidth()+16,brcRev.getY()+(brcRev.getHeight()>>1)-4));

				vecSuperAction.addElement(new SuperAction5(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,
					vecScriptRun,brcSend,brcRev,effImgManage,damageShow,state1,state2,damage,targetDied
					, orderType, zdata, mpdamage));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,brcSend,
					effImgManage,12));
			}
		}
	}

    /**
     * Forwards to the untitled attack constructor with mpdamage 0; every other argument passes
     * through unchanged.
     */
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
    	Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
    	ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, ZData[] zdata)
    {
        this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage,
			damageShow, role1, role2, state1, state2, damage, isDied, isAddCam, isName,
			orderType, zdata, (short)0);
    }

    /**
     * Forwards to the named attack constructor with mpdamage 0; name and delay pass through
     * unchanged.
     */
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
    	Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
    	ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, String name, int delay, ZData[] zdata)
    {
        this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage,
			damageShow, role1, role2, state1, state2, damage, isDied, isAddCam, isName,
			orderType, name, delay, zdata, (short)0);
    }

    /**
     * Forwards to the untitled guard constructor with mpdamage 0, keeping role3.
     */
    public Script3(Vector vecScript,Hashtable htRole,Vector vecRun,
    	Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
    	ImageManage effImgManage,DamageShow damageShow,
		int role1,int role2,byte state1,byte state2,
		int damage,boolean isDied,boolean isAddCam,boolean isName,
		byte orderType, ZData[] zdata, int role3)
    {
        this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage,
			damageShow, role1, role2, state1, state2, damage, isDied, isAddCam, isName,
			orderType, zdata, (short)0, role3);
    }
	
    /**
     * Returns 3, the value held in scriptNo.
     */
    public int getScriptNo(){return scriptNo;}
}
