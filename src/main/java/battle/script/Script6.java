/*
 * Builds the ordered list of battle actions for one attack under script number 6. Each constructor
 * looks up the source and target roles in the role table by the decimal string of their ids and
 * records those ids in vecRole. It then appends action objects to vecSuperAction in the order they
 * are to run: an optional camera action, an optional SuperAction81 label, and in the skill-named
 * variants a SuperAction87 delay. After that come SuperAction1 with a point beside the target,
 * SuperAction9 with the damage data, and, depending on state and death, SuperAction3 and
 * SuperAction97. Variants taking shareroleId pass the damage to a third role through
 * SuperAction94, and two short constructors supply mpdamage 0 and delegate. The branches depend on
 * targetBody, stateFlag, isDied and the source's getSiteDirect().
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Script subclass whose constructors do all the work by filling the inherited vecRole and
 * vecSuperAction lists. The only method declared here is getScriptNo, which returns 6.
 */
public class Script6 extends Script
{
	/** 脚本编号 */
	public final int scriptNo = 6;

	/**
	 * 攻击脚本6
	 * @param vecScript Vector 
	 * @param htRole Hashtable
	 * @param vecRun Vector
	 * @param vecSortShow Vector 
	 * @param vecUnSortShow Vector 
	 * @param battleCam BattleCam
	 * @param effImgManage ImageManage
	 * @param damageShow DamageShow
	 * @param srcRoleId int
	 * @param targetRoleId int
	 * @param targetBody byte
	 * @param stateFlag byte
	 * @param damage int
	 * @param isDied boolean
	 * @param isAddCam boolean
	 * @param isName boolean
	 * @param siteDirect byte
	 * @param skill String 技能名
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, String skill,int delay,ZData[] zdata,short mpdamage)
	{
		// Skill-named variant. The label shown is skill, or the fixed text 破魔 when targetBody is 4
		// or 5 and isName is set. A SuperAction87 built from delay always follows the label, and
		// no per-body offset is applied to the approach point.
		super(vecScript);
		// Roles are keyed by the decimal string of their id, so srcRoleId 12 is looked up as "12".
		// Both ids must be present: a missing key makes Hashtable.get return null, and the later
		// src.getSiteDirect() or tar.getX() call then throws NullPointerException.
		BattleRoleConnect src = (BattleRoleConnect)htRole.get(String.valueOf(srcRoleId));
		BattleRoleConnect tar = (BattleRoleConnect)htRole.get(String.valueOf(targetRoleId));
		// Ids are stored as Integer objects because a Vector holds only references. The source id
		// is recorded before the target id.
		vecRole.addElement(new Integer(srcRoleId));
		vecRole.addElement(new Integer(targetRoleId));

		// The camera action is queued before everything else in this script. src is cast to
		// ShowConnect, so a role object that does not implement that type throws
		// ClassCastException here.
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)src));

		// The fixed label replaces skill only when targetBody is 4 or 5 and isName is true. In
		// every other case, including targetBody 4 or 5 with isName false, skill is shown, so this
		// constructor always queues exactly one SuperAction81.
		if(targetBody == 4 || targetBody == 5)
		{
			if(isName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,src));
			else
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,skill,vecScriptRun,vecUnSortShow,src));
		}
		else
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,skill,vecScriptRun,vecUnSortShow,src));
		}
		// SuperAction87 gets delay and is queued after the label and before every action that
		// involves the target.
		vecSuperAction.addElement(new SuperAction87(vecSuperAction,delay));

		// The branch is chosen by the source's own getSiteDirect(), not by the siteDirect
		// argument, which is only passed through to SuperAction9. Any value other than 0 or 1
		// queues nothing further, leaving only the camera, label and delay actions.
		if(src.getSiteDirect() == 0)
		{
			// stateFlag 0, 1, 4 and 5 share one approach point, while 2 and 3 share another. Any
			// other stateFlag adds nothing after the delay.
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// The point passed to SuperAction1 lies left of the target and above its vertical
				// middle. A target at x 200, y 100 with height 60 gives (200 - 30, 100 + 30 - 32)
				// = (170, 98). height >> 1 halves with rounding down, so a height of 61 also adds
				// 30.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 30,tar.getY() + (tar.getHeight() >> 1) - 32));
				// In facing 0 this uses the SuperAction9 overload that takes mpdamage after zdata.
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				// Only the low byte of getBody() is tested, so a body of 0x0124 counts as 36,
				// falls in the range 35 to 58, and adds SuperAction97 after SuperAction3. Bodies
				// outside that range skip it.
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				// Under stateFlag 2 the point moves a further 10 left and 10 up. The same example
				// target gives (200 - 40, 100 + 30 - 42) = (160, 88).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40,tar.getY() + (tar.getHeight() >> 1) - 42));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				// stateFlag 3 uses the same point as stateFlag 2, but here the trailing actions
				// depend on the death flag.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40,tar.getY() + (tar.getHeight() >> 1) - 42));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				// When the target dies, both SuperAction3 and SuperAction97 are left out, so the
				// sequence ends with SuperAction9.
				if(!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
					if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
				}
			}
		}
		else if(src.getSiteDirect() == 1)
		{
			// Facing 1 places the point on the target's right side and never adds SuperAction97,
			// whatever the body value.
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// For x 200, width 40, y 100 and height 60 the point is (200 + 40 + 16, 100 + 30 -
				// 4) = (256, 126).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 16,
						tar.getY() + (tar.getHeight() >> 1) - 4));
				// Facing 1 uses the SuperAction9 overload without mpdamage, so mpdamage has no
				// effect on this side.
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				// stateFlag 2 moves the point 5 further right and level with the target's middle.
				// The example target gives (261, 130).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata));
				// A dying target ends the sequence after SuperAction9, with no SuperAction3.
				if(!isDied)
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
			}
		}
	}
	
	/**
	 * 攻击脚本6
	 * @param vecScript Vector 
	 * @param htRole Hashtable
	 * @param vecRun Vector
	 * @param vecSortShow Vector 
	 * @param vecUnSortShow Vector 
	 * @param battleCam BattleCam
	 * @param effImgManage ImageManage
	 * @param damageShow DamageShow
	 * @param srcRoleId int
	 * @param targetRoleId int
	 * @param targetBody byte
	 * @param stateFlag byte
	 * @param damage int
	 * @param isDied boolean
	 * @param isAddCam boolean
	 * @param isName boolean
	 * @param siteDirect byte
	 * @param skill String 技能名
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, String skill,int delay,ZData[] zdata,short mpdamage,int shareroleId)
	{
		// Skill-named variant with a sharing role. When shareroleId is nonzero, SuperAction94
		// directs the damage to that third role. When it is 0, this builds the same actions as the
		// first constructor, except that SuperAction97 is never added and the death flag travels
		// in bdied.
		super(vecScript);
		BattleRoleConnect src = (BattleRoleConnect)htRole.get(String.valueOf(srcRoleId));
		BattleRoleConnect tar = (BattleRoleConnect)htRole.get(String.valueOf(targetRoleId));
		// shr stays null unless shareroleId is nonzero, and every read of it below sits inside a
		// branch guarded by shareroleId != 0.
		BattleRoleConnect shr = null;
		// bdied is what the target's SuperAction9 and the stateFlag 3 guard read. It stays false
		// on the sharing path.
		boolean bdied = false;	//被攻击者死亡状态
		
		vecRole.addElement(new Integer(srcRoleId));
		vecRole.addElement(new Integer(targetRoleId));

		// On the sharing path the third id is recorded after the source and target ids. stateFlag
		// is forced to 4, so only the first state group can run, and the stateFlag 2 and 3
		// branches are reached only without a sharing role.
		if(shareroleId!=0){
			shr = (BattleRoleConnect)htRole.get(String.valueOf(shareroleId));
			vecRole.addElement(new Integer(shareroleId));
			
			stateFlag = 4;
		}else{
			// Without sharing, the caller's flag moves into bdied and isDied is cleared. From here
			// on isDied is read only by SuperAction94, which this path never queues.
			bdied = isDied;
			isDied = false;
		}
		
		
		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)src));

		// Same label rule as the first constructor: exactly one SuperAction81, showing the fixed
		// text only for targetBody 4 or 5 with isName set.
		if(targetBody == 4 || targetBody == 5)
		{
			if(isName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,src));
			else
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,skill,vecScriptRun,vecUnSortShow,src));
		}
		else
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,skill,vecScriptRun,vecUnSortShow,src));
		}

		// As in the first constructor, the delay is queued before any target-related action.
		vecSuperAction.addElement(new SuperAction87(vecSuperAction,delay));

		if(src.getSiteDirect() == 0)
		{
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// Same fixed point as the first constructor, (170, 98) for the example target. No
				// body offset is applied in this variant.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 30,tar.getY() + (tar.getHeight() >> 1) - 32));

				// Without sharing the target gets the full damage together with bdied. With
				// sharing, the target's SuperAction9 gets damage 0 and a false death flag, while
				// the whole damage and the caller's isDied go to shr.
				if(shareroleId==0){
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata,mpdamage));
				}else{
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
					// SuperAction94 is queued directly after the target's SuperAction9 and before
					// SuperAction3. It always gets state (byte)2 and two trailing zeros,
					// regardless of the forced stateFlag 4.
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,shr,effImgManage,damageShow,targetBody,(byte)2,damage,isDied,siteDirect,zdata,mpdamage,0,0));
				}
				
				// SuperAction3 follows on both the sharing and non-sharing paths. This constructor
				// has no SuperAction97 step in any branch.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				// Reached only when shareroleId is 0, so bdied holds the caller's death flag.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40,tar.getY() + (tar.getHeight() >> 1) - 42));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40,tar.getY() + (tar.getHeight() >> 1) - 42));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata,mpdamage));
				// The check reads bdied, because isDied was cleared on this non-sharing path.
				if(!bdied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
				}
			}
		}
		else if(src.getSiteDirect() == 1)
		{
			// Facing 1 repeats the sharing split at the right-side point, (256, 126) for the
			// example target. The target's SuperAction9 here is the overload without mpdamage,
			// while SuperAction94 still receives mpdamage.
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 16,
						tar.getY() + (tar.getHeight() >> 1) - 4));
				
				if(shareroleId==0){
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata));
				}else{
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,shr,effImgManage,damageShow,targetBody,(byte)2,damage,isDied,siteDirect,zdata,mpdamage,0,0));
				}
				
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,bdied,siteDirect,zdata));
				// A death carried in bdied ends the sequence after SuperAction9.
				if(!bdied)
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
			}
		}
	}
	
	
	/**
	 * 攻击脚本6
	 * @param vecScript Vector 
	 * @param htRole Hashtable
	 * @param vecRun Vector
	 * @param vecSortShow Vector 
	 * @param vecUnSortShow Vector 
	 * @param battleCam BattleCam
	 * @param effImgManage ImageManage
	 * @param damageShow DamageShow
	 * @param srcRoleId int
	 * @param targetRoleId int
	 * @param targetBody byte
	 * @param stateFlag byte
	 * @param damage int
	 * @param isDied boolean
	 * @param isAddCam boolean
	 * @param isName boolean
	 * @param siteDirect byte
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, ZData[] zdata,short mpdamage)
	{
		// Variant without a skill name or delay. A label is queued only for targetBody 4 or 5 with
		// isName set, or for targetBody 6. In facing 0 the approach point is shifted by a per-body
		// offset table, and no SuperAction87 is ever queued.
		super(vecScript);
		BattleRoleConnect src = (BattleRoleConnect)htRole.get(String.valueOf(srcRoleId));
		BattleRoleConnect tar = (BattleRoleConnect)htRole.get(String.valueOf(targetRoleId));
		vecRole.addElement(new Integer(srcRoleId));
		vecRole.addElement(new Integer(targetRoleId));

		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)src));

		if(targetBody == 4 || targetBody == 5)
		{
			// With targetBody 4 or 5 and isName false, no label action is queued at all.
			if(isName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,src));
		}
		else
		{
			// This check is reached only when targetBody is neither 4 nor 5. Any targetBody other
			// than 4, 5 or 6 gets no label.
			if(targetBody == 6)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,src));
		}

		// 按攻击者造型修正攻击位置
		int offsetX = 0,offsetY = 0;
		// Offsets are chosen from the raw getBody() value, not its low byte as in the
		// SuperAction97 test, in groups of four consecutive bodies. A body in no group keeps (0,
		// 0); under this state that includes 11 to 14, 19 to 22 and anything above 46.
		if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
		{
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -12; offsetY = 2;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42)
			{
				offsetX = -12; offsetY = 0;
			}
			else if(src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -15; offsetY = -2;
			}
			else if(src.getBody() >= 7 && src.getBody() <= 10)
			{
				offsetX = 3; offsetY = 0;
			}
			else if(src.getBody() >= 15 && src.getBody() <= 18)
			{
				offsetX = 2; offsetY = -3;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 8; offsetY = 1;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 10; offsetY = -2;
			}
			else if(src.getBody() >= 31 && src.getBody() <= 34)
			{
				offsetX = 3; offsetY = -2;
			}
		}
		else if(stateFlag == 2)
		{
			// stateFlag 2 adds the group 11 to 14 and mostly shifts down and right by 5.
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -12; offsetY = 5;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42)
			{
				offsetX = -8; offsetY = 7;
			}
			else if(src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -10; offsetY = 7;
			}
			else if(src.getBody() >= 7 && src.getBody() <= 10)
			{
				offsetX = 10; offsetY = 5;
			}
			else if(src.getBody() >= 11 && src.getBody() <= 14) 
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 15 && src.getBody() <= 18)
			{
				// Bodies 15 to 18 shift only x; offsetY stays 0.
				offsetX = 5;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 31 && src.getBody() <= 34)
			{
				offsetX = 5; offsetY = 5;
			}
		}
		else if(stateFlag == 3)
		{
			// stateFlag 3 covers fewer groups. Bodies 39 to 46 share one offset, and bodies 7 to
			// 22 and 31 to 34 get no shift.
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -7; offsetY = 11;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42 || src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -13; offsetY = 8;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 5; offsetY = 5;				   
			}
		}

		// Offsets are added only in facing 0. Facing 1 uses the same fixed right-side points as
		// the first constructor.
		if(src.getSiteDirect() == 0)
		{
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// Body 36 under stateFlag 0 gives offset (-12, 2). A target at x 200, y 100 with
				// height 60 then yields (200 - 30 - 12, 100 + 30 - 32 + 2) = (158, 100).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 30 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 32 + offsetY));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				// Body 40 under stateFlag 2 gives (-8, 7), so the example target yields (200 - 40
				// - 8, 100 + 30 - 42 + 7) = (152, 95).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 42 + offsetY));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				// Body 44 under stateFlag 3 takes the shared (-13, 8), so the example target
				// yields (147, 96).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 42 + offsetY));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				// A dying target drops SuperAction3 and SuperAction97, ending the sequence after
				// SuperAction9.
				if(!isDied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
					if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
				}
			}
		}
		else if(src.getSiteDirect() == 1)
		{
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 16,
						tar.getY() + (tar.getHeight() >> 1) - 4));
				// Unlike the first constructor, facing 1 here passes mpdamage to SuperAction9 as
				// well.
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,damage,isDied,siteDirect,zdata,mpdamage));
				// A dying target ends the sequence after SuperAction9.
				if(!isDied)
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
			}
		}
	}
	
	
	/**
	 * 攻击脚本6
	 * @param vecScript Vector 
	 * @param htRole Hashtable
	 * @param vecRun Vector
	 * @param vecSortShow Vector 
	 * @param vecUnSortShow Vector 
	 * @param battleCam BattleCam
	 * @param effImgManage ImageManage
	 * @param damageShow DamageShow
	 * @param srcRoleId int
	 * @param targetRoleId int
	 * @param targetBody byte
	 * @param stateFlag byte
	 * @param damage int
	 * @param isDied boolean
	 * @param isAddCam boolean
	 * @param isName boolean
	 * @param siteDirect byte
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, ZData[] zdata,short mpdamage,int shareroleId)
	{
		// Offset-table variant with a sharing role. It combines the label and offset rules of the
		// previous constructor with the sharing rules of the second, and keeps SuperAction97 in
		// facing 0.
		super(vecScript);
		BattleRoleConnect src = (BattleRoleConnect)htRole.get(String.valueOf(srcRoleId));
		BattleRoleConnect tar = (BattleRoleConnect)htRole.get(String.valueOf(targetRoleId));
		// Resolved before the shareroleId check. shr is only passed on inside branches that
		// require a nonzero shareroleId.
		BattleRoleConnect shr = (BattleRoleConnect)htRole.get(String.valueOf(shareroleId));
		
		boolean bdied = false;	//被攻击者是否死亡
		
		vecRole.addElement(new Integer(srcRoleId));
		vecRole.addElement(new Integer(targetRoleId));
		
		// As in the second constructor, sharing records the third id and forces state 4. The other
		// path moves the death flag into bdied and clears isDied.
		if(shareroleId!=0){
			vecRole.addElement(new Integer(shareroleId));
			stateFlag = 4;
		}else{
			bdied=isDied;
			isDied = false;
		}
		

		if(isAddCam)
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)src));

		if(targetBody == 4 || targetBody == 5)
		{
			if(isName){
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,src));
			}
		}
		else
		{
			if(targetBody == 6)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,src));
		}

		// 按攻击者造型修正攻击位置
		int offsetX = 0,offsetY = 0;
		// The offset table matches the previous constructor. Under sharing, stateFlag is already
		// 4, so only the first group of offsets can apply.
		if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
		{
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -12; offsetY = 2;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42)
			{
				offsetX = -12; offsetY = 0;
			}
			else if(src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -15; offsetY = -2;
			}
			else if(src.getBody() >= 7 && src.getBody() <= 10)
			{
				offsetX = 3; offsetY = 0;
			}
			else if(src.getBody() >= 15 && src.getBody() <= 18)
			{
				offsetX = 2; offsetY = -3;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 8; offsetY = 1;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 10; offsetY = -2;
			}
			else if(src.getBody() >= 31 && src.getBody() <= 34)
			{
				offsetX = 3; offsetY = -2;
			}
		}
		else if(stateFlag == 2)
		{
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -12; offsetY = 5;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42)
			{
				offsetX = -8; offsetY = 7;
			}
			else if(src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -10; offsetY = 7;
			}
			else if(src.getBody() >= 7 && src.getBody() <= 10)
			{
				offsetX = 10; offsetY = 5;
			}
			else if(src.getBody() >= 11 && src.getBody() <= 14) 
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 15 && src.getBody() <= 18)
			{
				offsetX = 5;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 31 && src.getBody() <= 34)
			{
				offsetX = 5; offsetY = 5;
			}
		}
		else if(stateFlag == 3)
		{
			if(src.getBody() >= 35 && src.getBody() <= 38)
			{
				offsetX = -7; offsetY = 11;
			}
			else if(src.getBody() >= 39 && src.getBody() <= 42 || src.getBody() >= 43 && src.getBody() <= 46)
			{
				offsetX = -13; offsetY = 8;
			}
			else if(src.getBody() >= 23 && src.getBody() <= 26)
			{
				offsetX = 5; offsetY = 5;
			}
			else if(src.getBody() >= 27 && src.getBody() <= 30)
			{
				offsetX = 5; offsetY = 5;				   
			}
		}

		if(src.getSiteDirect() == 0)
		{
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// Same offset-adjusted point as the previous constructor, (158, 100) for body 36
				// and the example target.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 30 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 32 + offsetY));
				if(shareroleId==0){
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				}else{
					// With sharing, the target's SuperAction9 gets damage 0 and a false death
					// flag. SuperAction94 then gets the whole damage, the caller's isDied and
					// state 2 for shr.
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,shr,effImgManage,damageShow,targetBody,(byte)2,damage,isDied,siteDirect,zdata,mpdamage,0,0));
				}
				
				
				
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				// SuperAction97 follows SuperAction3 for low-byte bodies 35 to 58, on the sharing
				// path too.
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				// Reached only without sharing, so bdied carries the caller's death flag.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 42 + offsetY));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
				if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() - 40 + offsetX,tar.getY() + (tar.getHeight() >> 1) - 42 + offsetY));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				// The check reads bdied, because isDied was cleared on this path.
				if(!bdied)
				{
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
					if((src.getBody() & 0x00ff) >= 35 && (src.getBody() & 0x00ff) <= 58)
						vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
				}
			}
		}
		else if(src.getSiteDirect() == 1)
		{
			if(stateFlag == 0 || stateFlag == 1 || stateFlag == 4 || stateFlag == 5)
			{
				// Facing 1 keeps the fixed right-side point with no body offset and never adds
				// SuperAction97.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 16,
						tar.getY() + (tar.getHeight() >> 1) - 4));
				if(shareroleId==0){
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				}else{
					// The sharing split mirrors facing 0, with SuperAction94 queued right after
					// the target's SuperAction9.
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
							src,shr,effImgManage,damageShow,targetBody,(byte)2,damage,isDied,siteDirect,zdata,mpdamage,0,0));
				}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 2)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12));
			}
			else if(stateFlag == 3)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,vecSortShow,vecScriptRun,
						src,effImgManage,12,tar.getX() + tar.getWidth() + 21,tar.getY() + (tar.getHeight() >> 1)));
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
						src,tar,effImgManage,damageShow,targetBody,stateFlag,0,bdied,siteDirect,zdata,mpdamage));
				// A death carried in bdied ends the sequence after SuperAction9.
				if(!bdied)
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,vecSortShow,vecScriptRun,
							src,effImgManage,12));
			}
		}
	}
	
	/**
	 * 攻击脚本6,蓝伤害为0
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, ZData[] zdata)
	{
		// Delegates to the offset-table constructor with mpdamage fixed at 0, so every
		// SuperAction9 and SuperAction94 built there receives zero.
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,srcRoleId,targetRoleId,
				targetBody,stateFlag,damage,isDied,isAddCam,isName,siteDirect,zdata,(short)0);
	}
	
	/**
	 * 攻击脚本6,蓝伤害为0
	 */
	public Script6(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int srcRoleId, int targetRoleId,
			byte targetBody, byte stateFlag,int damage,boolean isDied,
			boolean isAddCam,boolean isName,byte siteDirect, ZData[] zdata,int shareroleId)
	{
		// Overload choice depends on the static type of the last argument. A short value picks the
		// mpdamage constructor and an int picks this one, so a bare int literal lands here and
		// reaches the sharing offset-table constructor with mpdamage 0.
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,srcRoleId,targetRoleId,
				targetBody,stateFlag,damage,isDied,isAddCam,isName,siteDirect,zdata,(short)0,shareroleId);
	}

	/** 获得脚本编号 
	 * @return int
	 */
	public int getScriptNo()
	{
		// Returns the constant 6 held in scriptNo.
		return scriptNo;
	}
}
