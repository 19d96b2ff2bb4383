/*
 * Builds the queued actions for a basic attack in which an arrow effect flies from the attacker to
 * a target. Both constructors look up the attacker and target in htRole by id string and record
 * their ids in vecRole. They optionally queue a SuperAction81 label, then pick the arrow variant
 * and aim point from the attacker's side and attackAct. Last, they queue a SuperAction6 and a
 * SuperAction7 that share that one arrow object. The second constructor can split the attack
 * across a second target, moving the damage and the death flag to a SuperAction94.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction6;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

public class Script4 extends Script{
    /**
     * Fixed kind number reported by getScriptNo.
     */
    public final int scriptNo = 4;
    /**
     * 角色平砍
     */
    public Script4(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
                   int attackRoleId,int attackMesh,byte attackWeapon,byte attackAct,int damageValue,byte attackState,boolean attackDead,byte resultType,ZData[] zdata,short attackMp,boolean notYun){
        super(vecScript);
        // Roles are keyed by the decimal string of their id; an absent id gives null, and the
        // getSiteDirect call below would then throw a NullPointerException.
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(attackRoleId));
        BattleRoleConnect attackMeshRole = (BattleRoleConnect)htRole.get(String.valueOf(attackMesh));
        
        // The attacker is recorded first and the target second.
        vecRole.addElement(new Integer(attackRoleId));
        vecRole.addElement(new Integer(attackMesh));
        //提示偷窃或破魔
        if (attackWeapon==6) {
	        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,battleRole));
        } else if (attackWeapon==4 || attackWeapon==5) {
	        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,battleRole));        	
        }
        // Only site directions 0 and 1 are handled; any other value queues no arrow or hit actions
        // at all.
        if(battleRole.getSiteDirect() == 0){  //角色在左边
        	// 平砍，同时加弓箭
        	EffectConnect effectConnect = new Arrow(effImgManage,(byte)0);
        	// With notYun set, a light layer is added to the same arrow before it is handed to the
        	// actions.
        	if (notYun){
        		((Arrow)effectConnect).addLight(effImgManage);
        	}
            int aimX=0,aimY=0;   //子弹飞行终点坐标
            // attackAct values outside 0 to 5 match no case and leave the aim point at 0,0. For
            // example, with act 2, a target at x=200, y=100 and height 60 gives aimX=155 and
            // aimY=100+30-21=109.
            switch(attackAct){
               case 2:{ 
                   aimX = attackMeshRole.getX()-45;
                   aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-21;
               }break;
               case 3:{
            	   aimX = attackMeshRole.getX()-45;
                   aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-25;
               }break;
               // These acts step back by the arrow's own width from the target's x, and up by the
               // arrow's height from the target's vertical middle.
               case 0:
               case 1:
               case 4:
               case 5:{
                  aimX = attackMeshRole.getX()-effectConnect.getWidth();
                  aimY = attackMeshRole.getY()-effectConnect.getHeight()+(attackMeshRole.getHeight()>>1);
               }break;
            }
            // The angle stays 0 unless the attacker's weapon is 4 or 5; the two weapons differ
            // only in the vertical offset (16 or 18) of the first point.
            int angle = 0;  
            if(battleRole.getWeapon() == 4){
                angle = Triangle.angle(attackMeshRole.getX()+5,attackMeshRole.getY()+16,aimX,aimY);
            }else if(battleRole.getWeapon() == 5){
                angle = Triangle.angle(attackMeshRole.getX()+5,attackMeshRole.getY()+18,aimX,aimY);
            }
            // SuperAction6 and SuperAction7 receive the same effect instance and aim point, so
            // both act on one arrow; 30 is passed as SuperAction6's last argument.
            vecSuperAction.addElement(new SuperAction6(vecSuperAction,vecSortShow,vecScriptRun, battleRole,effectConnect,aimX,aimY,30));
            vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,effectConnect,aimX,aimY,angle, attackWeapon, attackAct, damageValue,attackState,attackDead,true,resultType,zdata,attackMp));
        }else if(battleRole.getSiteDirect() == 1){//角色在右边
	        // 平砍，同时加弓箭
	     	 Arrow arrow = new Arrow(effImgManage,(byte)4);
	     	// The right-side arrow is built with variant byte 4 rather than 0.
	     	if (notYun){
	     		arrow.addLight(effImgManage);
	     	}
             int aimX=0,aimY=0;   //子弹飞行终点坐标
             // For act 2, the x expression reduces to x+width+12 and the y expression to the
             // target's middle minus 1. For example, x=300, width=40, y=100 and height 60 give 352
             // and 129; act 3 differs only in adding 7 instead of subtracting 1 from the middle.
             switch(attackAct){
                 case 2:{
                    aimX = attackMeshRole.getX()+attackMeshRole.getWidth()-17+12+17;
                    aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-16+15;
                 }break;
                 case 3:{
                	 aimX = attackMeshRole.getX()+attackMeshRole.getWidth()-17+12+17;
                     aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-16+23;
                 }break;
                 case 0:
                 case 1:
                 case 4:
                 case 5:{
                     aimX = attackMeshRole.getX()+attackMeshRole.getWidth();
                     aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1);
                 }break;
             }
             // On this side the angle is always computed, whatever the weapon.
             int angle = Triangle.angle(attackMeshRole.getX()-25,attackMeshRole.getY()+8,aimX,aimY);
             vecSuperAction.addElement(new SuperAction6(vecSuperAction,vecSortShow,vecScriptRun,battleRole,arrow,aimX,aimY,30));
             vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,arrow,aimX,aimY,angle,attackWeapon,attackAct,damageValue,attackState,attackDead,true,resultType,zdata,attackMp));
        }
    }
    /**
     * 两次平砍，多加的参数是第二次攻击的目标
     */
    public Script4(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
                   int attackRoleId,int attackMesh,byte attackWeapon,byte attackAct,int damageValue,byte attackState,boolean attackDead,byte resultType,ZData[] zdata,short attackMp,boolean notYun,int attackMesh2){
    	// Same flow as the single-target constructor, except that when attackMesh2 is not 0 a
    	// second target receives the damage.
    	super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(attackRoleId));
        BattleRoleConnect attackMeshRole = (BattleRoleConnect)htRole.get(String.valueOf(attackMesh));
        BattleRoleConnect attackMeshRole2 = (BattleRoleConnect)htRole.get(String.valueOf(attackMesh2));
        boolean attackDead2;
        vecRole.addElement(new Integer(attackRoleId));
        vecRole.addElement(new Integer(attackMesh));
        // An attackMesh2 of 0 means there is no second target; only a nonzero id is added to
        // vecRole.
        if (attackMesh2!=0) {
        	attackMeshRole2 = (BattleRoleConnect)htRole.get(String.valueOf(attackMesh2));
        	// Forcing act 4 makes the first hit always use the 0/1/4/5 aim branch below.
        	attackAct = 4;
        	// The caller's death flag is moved to the second target and the first target is
        	// treated as surviving.
        	attackDead2 = attackDead;
        	attackDead = false;
        	vecRole.addElement(new Integer(attackMesh2));
        } else {
        	attackDead2 = false;
        }
        //提示偷窃或破魔
        if (attackWeapon==6) {
	        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",vecScriptRun,vecUnSortShow,battleRole));
        } else if (attackWeapon==4 || attackWeapon==5) {
	        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",vecScriptRun,vecUnSortShow,battleRole));        	
        }
        if(battleRole.getSiteDirect() == 0){  //角色在左边
        	// 平砍，同时加弓箭
        	EffectConnect effectConnect = new Arrow(effImgManage,(byte)0);
        	if (notYun){
        		((Arrow)effectConnect).addLight(effImgManage);
        	}
            int aimX=0,aimY=0;   //子弹飞行终点坐标
            switch(attackAct){
               case 2:{ 
                   aimX = attackMeshRole.getX()-45;
                   aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-21;
               }break;
               case 3:{
            	   aimX = attackMeshRole.getX()-45;
                   aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-25;
               }break;
               case 0:
               case 1:
               case 4:
               case 5:{
                  aimX = attackMeshRole.getX()-effectConnect.getWidth();
                  aimY = attackMeshRole.getY()-effectConnect.getHeight()+(attackMeshRole.getHeight()>>1);
               }break;
            }
            int angle = 0;
            if(battleRole.getWeapon() == 4){
            	angle = Triangle.angle(attackMeshRole.getX()+5,attackMeshRole.getY()+16,aimX,aimY);
            }else if(battleRole.getWeapon() == 5){
            	angle = Triangle.angle(attackMeshRole.getX()+5,attackMeshRole.getY()+18,aimX,aimY);
            }
            vecSuperAction.addElement(new SuperAction6(vecSuperAction,vecSortShow,vecScriptRun,battleRole,effectConnect,aimX,aimY,30));
            // In the two-target case the first hit is queued with damage 0, and the full
            // damageValue and the moved death flag go to the SuperAction94 for the second target.
            if (attackMesh2!=0) {
	            vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,effectConnect,aimX,aimY,angle, attackWeapon, attackAct, 0,attackState,attackDead,true,resultType,zdata,attackMp));
            	//创建动作94
	            vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole,attackMeshRole2,effImgManage,damageShow,attackWeapon,(byte)2,damageValue,attackDead2,resultType,zdata,attackMp,0,0));
            } else {
	            vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,effectConnect,aimX,aimY,angle, attackWeapon, attackAct, damageValue,attackState,attackDead,true,resultType,zdata,attackMp));
            }
        }else if(battleRole.getSiteDirect() == 1){//角色在右边
	        // 平砍，同时加弓箭
	        Arrow arrow = new Arrow(effImgManage,(byte)4);
	     	if (notYun){
	     		arrow.addLight(effImgManage);
	     	}
            int aimX=0,aimY=0;   //子弹飞行终点坐标
            switch(attackAct){
                case 2:{
                    aimX = attackMeshRole.getX()+attackMeshRole.getWidth()-17+12+17;
                    aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-16+15;
                }break;
                case 3:{
                	aimX = attackMeshRole.getX()+attackMeshRole.getWidth()-17+12+17;
                    aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1)-16+23;
                }break;
                case 0:
                case 1:
                case 4:
                case 5:{
                    aimX = attackMeshRole.getX()+attackMeshRole.getWidth();
                    aimY = attackMeshRole.getY()+(attackMeshRole.getHeight()>>1);
                }break;
            }
            // The angle is computed from a point offset from the first target, even when a second
            // target follows.
            int angle = Triangle.angle(attackMeshRole.getX()-25,attackMeshRole.getY()+8,aimX,aimY);
            vecSuperAction.addElement(new SuperAction6(vecSuperAction,vecSortShow,vecScriptRun, battleRole,arrow,aimX,aimY,30));
            // Same split as on the left side, sharing this side's arrow and aim point.
            if (attackMesh2!=0) {
	            vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,arrow,aimX,aimY,angle, attackWeapon, attackAct, 0,attackState,attackDead,true,resultType,zdata,attackMp));
            	//创建动作94
	            vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole,attackMeshRole2,effImgManage,damageShow,attackWeapon,(byte)2,damageValue,attackDead2,resultType,zdata,attackMp,0,0));
            } else {
	            vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole,attackMeshRole, effImgManage, damageShow,arrow,aimX,aimY,angle,attackWeapon,attackAct,damageValue,attackState,attackDead,true,resultType,zdata,attackMp));
            }
        }
    }
	/**
	 * Returns the fixed number 4.
	 */
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
