/*
 * Builds the queue of animation steps, held in vecSuperAction, for one attacker striking a list of
 * targets. It queues a camera move to the attacker and an effect on it, then an approach move and
 * a weapon-specific attack step for each target, and finally a move back. The private helpers only
 * append steps to that shared queue, so the order in which they are called is the order in which
 * the steps play. Characters are found in htRole by the decimal string of their key, and every key
 * taking part is recorded in vecRole. The second constructor adds a separate damage display per
 * target through SuperAction94. The third lets another character take the hit in the target's
 * place when shield is non-zero, and places that character with getRunTargetX and getRunTargetY.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction10;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction93;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import other.GameConfig;

import melviRa.Triangle;

import jalteRen.GameDataOutputStream;

//角色和其他对象对怪物进行物理攻击

public class Script7 extends Script {
	/**
	 * Fixed at 7 and returned by getScriptNo; as a final instance field initialised inline, every
	 * instance of this script reports the same number.
	 */
	public final int scriptNo=7/**脚本编号**/;
	
       //角色和其他对象对怪物进行物理攻击
	public Script7(Vector vecScript,
			Hashtable htRole,
			Vector vecRun, 
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			/**脚本参数**/
			int role1,                          
			int[] role2,                        
			byte[] state1,                      
			byte[] state2,                      
			int[] damageValue,      
			boolean[] isDied,  
			short[] mpdamage
			
			){
		// The Script superclass gets the shared script list first; vecRole, vecSuperAction,
		// vecScriptRun and orderType are used below but not declared here, so they come from
		// Script or its ancestors.
		super(vecScript);
		// htRole is keyed by the decimal string of a role key, so the int is turned into text
		// before the lookup. The attacker's connection is then used for weapon, site direction and
		// body throughout, so the attacker must be in the table.
		BattleRoleConnect role1Connect=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		// The same index i runs over state1, state2, damageValue, isDied and mpdamage, so each of
		// those arrays must hold at least role2.length entries.
		int length=role2.length;
		BattleRoleConnect[] role2Connect=new BattleRoleConnect[length];
	   
		//修改vecRole
		vecRole.addElement(new Integer(role1));
		// Targets follow the attacker in vecRole in role2 order; a key listed twice in role2 is
		// added twice, not merged.
		for(int i=0;i<role2.length;i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		
		/****************动作集合**********************/
		//1:人移近目标
		vecSuperAction.addElement(new SuperAction57(
		        vecSuperAction,battleCam,(ShowConnect)role1Connect));
		
		// Queued right after the camera step and before any approach, so this effect on the
		// attacker plays first; the effect name string is passed through as given.
		vecSuperAction.addElement(new SuperAction81(
		        vecSuperAction,effImgManage,"狂暴",vecScriptRun,vecUnSortShow,role1Connect
			    ));
		
		//2:攻击同时，目标掉血或人物显示加血
		byte weapon;
		// Each target gets its own approach step and attack step, appended in role2 order, so the
		// targets are struck one after another in the order the caller lists them.
		for(int i=0;i<length;i++){
			role2Connect[i]=(BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
			
			//调试
			//检测连接
			if(role2Connect[i]==null){
				// A missing target connection triggers up to three reports. This first payload
				// holds the byte 2, the missing key, the table size and then one key per table
				// entry, so the receiver can compare what was asked for with what the table holds.
				// For example, a missing key 5 with two entries in the table gives byte 2, int 5,
				// int 2 and then two ints.
				ByteArrayOutputStream bout =new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(bout);
				try{
					out.writeByte(2);
					out.writeInt(role2[i]);
					
					//向哈希表的相关数据
					out.writeInt(htRole.size());
					// Walks the table's values, not its string keys, casting each to Role and
					// writing its getKey(); the size written just before tells the reader how many
					// ints follow.
					for(Enumeration enums=htRole.elements();enums.hasMoreElements();){
						out.writeInt(((Role)enums.nextElement()).getKey());
					}
					
					//发送
					byte[] b=bout.toByteArray();
					// All three reports go out as ACOM_BATTLEEXCEPTION. The first byte inside the payload
					// tells them apart.
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,b);
					
					// The streams are closed only after sendData, once toByteArray has copied the
					// bytes out. An exception from writing or sending falls into the catch, where
					// it is only printed, so construction continues either way.
					bout.close();
					out.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			//进游戏服务器的数量
			if(role2Connect[i]==null){
				// The second report is the byte 4 followed by one UTF string holding
				// Battle.absize, Battle.abhtsize and the current htRole size, so the three counts
				// can be read side by side.
				ByteArrayOutputStream bout =new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(bout);
				try{
					out.writeByte(4);
					out.writeUTF("进游戏服务器发送数量 "+Battle.absize+" 人物表数量  "+Battle.abhtsize+" 出异常当前人物表数量  "+htRole.size());
					
					//发送
					byte[] b=bout.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,b);
					
					bout.close();
					out.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			if(role2Connect[i]==null){
				// The third report goes out only when Battle.buffer is non-null; it carries the
				// byte 4 and the buffer's toString text.
				if(Battle.buffer!=null){
					ByteArrayOutputStream bout =new ByteArrayOutputStream();
					GameDataOutputStream out=new GameDataOutputStream(bout);
					try{
						out.writeByte(4);
						out.writeUTF("Battle.buffer :"+Battle.buffer.toString());
						
						//发送
						byte[] b=bout.toByteArray();
						GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,b);
						
						bout.close();
						out.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			// The weapon belongs to the attacker, so it is the same on every pass; it chooses
			// which helper queues the approach and attack for this target.
			weapon=role1Connect.getWeapon();
			// Weapons 4, 5, 6 and 10, and any value not listed, queue nothing for this target:
			// there is no approach and no strike, and only the return step below is still added.
			switch(weapon){
			case 0://白手
			  // Bare hands: boxing first picks offsets from the attacker's body number and state2,
			  // then queues the approach and SuperAction2.
			  boxing(vecRun,
					  vecSortShow,
					  vecUnSortShow,
					  role1Connect,
					  role2Connect[i],
					  effImgManage,
					  damageShow,
					  state1[i],
					  state2[i],
					  damageValue[i],
					  isDied[i],
					  mpdamage[i]
			         );
			  break;
            case 1://匕首
            	// Dagger: queues the approach and SuperAction4, using its own left-side offsets.
            	dagger(vecRun,
		      	        vecSortShow,
		      	        vecUnSortShow,
		      	        role1Connect,
		      	        role2Connect[i],
		      	        effImgManage,
		      	        damageShow,
		      	        state1[i],
		      	        state2[i],
		      	        damageValue[i],
		      	        isDied[i],
		      	        mpdamage[i]
		                );
            	break;
            case 2://太极剑
            case 3://长剑
            	// Both sword kinds share one path, which ends in SuperAction5.
            	sword(vecRun,
            		  vecSortShow,
            		  vecUnSortShow,
            		  role1Connect,
            		  role2Connect[i],
            		  effImgManage,
            		  damageShow,
            		  state1[i],
            		  state2[i],
            		  damageValue[i],
            		  isDied[i],
            		  mpdamage[i]
                      );
            	break;
            case 4://重剑
            case 5://大黄龙
            case 6://月光之舞“广寒仙子”
              break;
            case 7://木法杖
            case 8://水晶杖
            case 9://生命神杖
            	// All three staffs share one path, which ends in SuperAction9.
            	wand(vecRun,
            	     vecSortShow,
            	     vecUnSortShow,
            	     role1Connect,
            	     role2Connect[i],
            	     effImgManage,
            	     damageShow,
            	     state1[i],
            	     state2[i],
            	     damageValue[i],
            	     isDied[i],
            	     mpdamage[i]
                    );
            case 10://酒葫芦
            	break;	
			}
		}
		
		//3:  人移回原处
		if(role1Connect.getSiteDirect()==0){//左
			// The move back depends only on the last element of state2 and, for state 3, of
			// isDied, so both arrays must be non-empty. A state outside 0 to 5 queues no return. A
			// left-side attacker (site direction 0) gets SuperAction3 with 12, and SuperAction97
			// as well only when its body value is 35 to 58.
			switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	// Reached only for bodies 35 to 58: body 40 passes both tests and gets this
			    	// step, while body 20 fails the first test and breaks after SuperAction3
			    	// alone.
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	// When the last isDied flag is set, neither SuperAction3 nor SuperAction97 is
			    	// queued for the attacker.
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        	            role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        // States 4 and 5 queue exactly the same steps as states 0 to 2; only state 3
			        // is gated by isDied.
			        vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			        //如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}
	    }else                                     if(role1Connect.getSiteDirect()==1){//右
	    	// A right-side attacker (site direction 1) gets SuperAction3 only, never
	    	// SuperAction97, whatever its body; any site direction other than 0 or 1 queues no
	    	// return at all.
	    	switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        vecSuperAction.addElement(new SuperAction3(
			                vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}   	
	    }
	}
	//角色和其他对象对怪物进行物理攻击
	public Script7(Vector vecScript,
			Hashtable htRole,
			Vector vecRun, 
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			/**脚本参数**/
			int role1,                          
			int[] role2, 
			byte[] state1,                      
			byte[] state2,                      
			int[] damageValue,      
			boolean[] isDied,  
			short mpdamage[],
			int[] role3           //人物待添加的数据

			){
		super(vecScript);
		BattleRoleConnect role1Connect=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		int length=role2.length;
		BattleRoleConnect[] role2Connect=new BattleRoleConnect[length];
		// role3Connect is sized by role3, but the attack loop below reads role3[i] and
		// role3Connect[i] for every i below role2.length, so role3 must be at least as long as
		// role2.
		BattleRoleConnect[] role3Connect=new BattleRoleConnect[role3.length];
	   
		//修改vecRole
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		//处理role3数据
		boolean[] isDied3=new boolean[role3.length];
		// For each non-zero role3 entry, the real death flag is moved into isDied3, and the
		// caller's isDied and state2 arrays are changed in place. The role2 strike at that index
		// then runs as a non-lethal state-4 hit. A zero entry is skipped and leaves its index
		// unchanged. Example: role3={0,9} and isDied={true,true} give isDied={true,false},
		// state2[1]=4 and isDied3={false,true}.
		for(int i=0;i<role3.length;i++){
			if(role3[i]==0)continue;
			role3Connect[i]=(BattleRoleConnect)htRole.get(String.valueOf(role3[i]));
			isDied3[i]=isDied[i];//保存boolean
			isDied[i]=false;//当前状态修改为未死
			vecRole.addElement(new Integer(role3[i]));
			// Because state2 is rewritten here, the return step at the end sees 4 whenever the
			// last index of state2 is also a non-zero role3 entry, and then it always queues
			// SuperAction3. Java passes the arrays by reference, so the caller sees these changes
			// after construction too.
			state2[i]=4;//暂时将dstate2改为4
		}
		
		/****************动作集合**********************/
		//1:人移近目标
		vecSuperAction.addElement(new SuperAction57(
		        vecSuperAction,battleCam,(ShowConnect)role1Connect));
		
		vecSuperAction.addElement(new SuperAction81(
		        vecSuperAction,effImgManage,"狂暴",vecScriptRun,vecUnSortShow,role1Connect
			    ));
		
		//2:攻击同时，目标掉血或人物显示加血
		byte weapon;
		// Same per-target walk as the first constructor, but without the missing-connection
		// reports.
		for(int i=0;i<length;i++){
			role2Connect[i]=(BattleRoleConnect)htRole.get(String.valueOf(role2[i]));

			weapon=role1Connect.getWeapon();
			switch(weapon){
			case 0://白手
			  // Damage is passed as 0 in every weapon branch here; the real damageValue[i] is
			  // shown only through the SuperAction94 step queued for the role3 entry at the same
			  // index.
			  boxing(vecRun,
					  vecSortShow,
					  vecUnSortShow,
					  role1Connect,
					  role2Connect[i],
					  effImgManage,
					  damageShow,
					  state1[i],
					  state2[i],
					  0,
					  isDied[i],
					  mpdamage[i]
			         );
			  break;
            case 1://匕首
            	dagger(vecRun,
		      	        vecSortShow,
		      	        vecUnSortShow,
		      	        role1Connect,
		      	        role2Connect[i],
		      	        effImgManage,
		      	        damageShow,
		      	        state1[i],
		      	        state2[i],
		      	        0,
		      	        isDied[i],
		      	        mpdamage[i]
		                );
            	break;
            case 2://太极剑
            case 3://长剑
            	sword(vecRun,
            		  vecSortShow,
            		  vecUnSortShow,
            		  role1Connect,
            		  role2Connect[i],
            		  effImgManage,
            		  damageShow,
            		  state1[i],
            		  state2[i],
            		  0,
            		  isDied[i],
            		  mpdamage[i]
                      );
            	break;
            case 4://重剑
            case 5://大黄龙
            case 6://月光之舞“广寒仙子”
              break;
            case 7://木法杖
            case 8://水晶杖
            case 9://生命神杖
            	wand(vecRun,
            	     vecSortShow,
            	     vecUnSortShow,
            	     role1Connect,
            	     role2Connect[i],
            	     effImgManage,
            	     damageShow,
            	     state1[i],
            	     state2[i],
            	     0,
            	     isDied[i],
            	     mpdamage[i]
                    );
            	// Unlike the first constructor, the staff branch ends with its own break here.
            	break;
            case 10://酒葫芦
            	break;	
			}
			// An index without a role3 entry stops after the plain strike. The others queue
			// SuperAction94 against the role3 connection with the state fixed to 2, the real
			// damage, the death flag saved in isDied3, the inherited orderType, a null argument
			// and two zeros.
			if(role3[i]==0)continue;
			//处理role3掉血加血
			vecSuperAction.addElement(new SuperAction94(
               vecSuperAction,
               vecRun, 
			   vecSortShow,
			   vecUnSortShow,
			   vecScriptRun,
			   role1Connect,
			   role3Connect[i],
			   effImgManage,
			   damageShow,
			   state1[i],
			   (byte)2,
			   damageValue[i],
			   isDied3[i],
			   orderType,
			   null,
			   mpdamage[i],
			   0,
			   0
			   ));
		}
		
		//3:  人移回原处
		if(role1Connect.getSiteDirect()==0){//左
			// The return rules are the same as in the first constructor, but the state read here
			// may be the 4 written above. In that case the death branch is never taken for that
			// index.
			switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	// isDied may have been cleared above, but that happens only at indexes whose
			    	// state2 was also set to 4, so this case sees only original flags.
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        	            role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			        //如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}
	    }else                                     if(role1Connect.getSiteDirect()==1){//右
	    	// The right-side return again queues only SuperAction3, with the same state gating as
	    	// on the left.
	    	switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        vecSuperAction.addElement(new SuperAction3(
			                vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}   	
	    }
	}
	//角色和其他对象对怪物进行物理攻击
	public Script7(Vector vecScript,
			Hashtable htRole,
			Vector vecRun, 
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			/**脚本参数**/
			int role1,                          
			int[] role2, 
			int[] role3,             //目标
			byte[] state1,                      
			byte[] state2,                      
			int[] damageValue,      
			boolean[] isDied,  
			short mpdamage[],
			byte[] shield,
			boolean[] huisDied
			){
		super(vecScript);
		BattleRoleConnect role1Connect=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		int length=role2.length;
		BattleRoleConnect[] role2Connect=new BattleRoleConnect[length];
		// Sized by role3 but filled per role2 index below, so role3 must cover every role2 index.
		BattleRoleConnect[] role3Connect=new BattleRoleConnect[role3.length];
	   
		//修改vecRole
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		// Every role3 entry is added to vecRole after all role2 entries, with no zero check and no
		// merging of repeats.
		for(int i=0;i<role3.length;i++){
			vecRole.addElement(new Integer(role3[i]));
		}
		
		/****************动作集合**********************/
		//1:人移近目标
		vecSuperAction.addElement(new SuperAction57(
		        vecSuperAction,battleCam,(ShowConnect)role1Connect));
		
		vecSuperAction.addElement(new SuperAction81(
		        vecSuperAction,effImgManage,"狂暴",vecScriptRun,vecUnSortShow,role1Connect
			    ));
		
		//2:攻击同时，目标掉血或人物显示加血
		byte weapon;
		// Keys of the previous entry, starting at -1 so that the first entry never matches unless
		// its own keys are -1. Together with the current keys they tell whether the same target
		// and guard pair was just handled.
		byte role2beforeIndex=-1;
		byte role3beforeIndex=-1;
		boolean isSymbolNameRole;//是否为同一组目标的最后一次攻击，决定攻击后是否返回
		for(int i=0;i<length;i++){
			role2Connect[i]=(BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
			// The guard connection is read at the same index as the target, so role2 and role3 are
			// parallel lists of (target, guard) pairs.
			role3Connect[i]=(BattleRoleConnect)htRole.get(String.valueOf(role3[i]));
       
			weapon=role1Connect.getWeapon();
			switch(weapon){
			case 0://白手
			  // With shield 0 the hit follows the ordinary path and uses isDied[i]. Any other
			  // value sends the hit to the role3 character and uses huisDied[i] for its death
			  // instead.
			  if(shield[i]==0)boxing(vecRun,
					  vecSortShow,
					  vecUnSortShow,
					  role1Connect,
					  role2Connect[i],
					  effImgManage,
					  damageShow,
					  state1[i],
					  state2[i],
					  damageValue[i],
					  isDied[i],
					  mpdamage[i]
			         );
			  else {
				  //判断是否为最后一个角色
				  if(i<role2.length-1){
					  // An entry is the last of its group when the next entry has a different
					  // role2 or role3 key, or when it is the final entry. Example: the pairs
					  // (3,8), (3,8), (4,8) give false, true, true.
					  if(role2[i]==role2[i+1]&&role3[i]==role3[i+1]){
						  //还不是最后一个角色
						  isSymbolNameRole=false;
					  }else{
						  isSymbolNameRole=true;
					  }
				  }else{
					  isSymbolNameRole=true;
				  }
				 
				  
				  // The guarded bare-hand hit uses the boxing overload. The first flag passed
				  // (same pair as the previous entry) suppresses the guard's move-in, and the
				  // second (last of its group) allows the SuperAction93 step. The local
				  // isSymbolNameRole lands in the callee's isSymbolSuperNameRole.
				  boxing(vecRun,
					  vecSortShow,
					  vecUnSortShow,
					  vecScriptRun,
					  role1Connect,
					  role2Connect[i],
					  role3Connect[i],
					  effImgManage,
					  damageShow,
					  state1[i],
					  state2[i],
					  damageValue[i],
					  huisDied[i],
					  mpdamage[i],
					  shield[i],
					  battleCam,
					  new ZData[0],
					  role2beforeIndex==role2[i]&&role3beforeIndex==role3[i],
					  isSymbolNameRole
			         );
			  }
			  break;
            case 1://匕首
            	if(shield[i]==0)dagger(vecRun,
		      	        vecSortShow,
		      	        vecUnSortShow,
		      	        role1Connect,
		      	        role2Connect[i],
		      	        effImgManage,
		      	        damageShow,
		      	        state1[i],
		      	        state2[i],
		      	        damageValue[i],
		      	        isDied[i],
		      	        mpdamage[i]
		                );
            	else {
            		//判断是否为最后一个角色
            		if(i<role2.length-1){
              		  if(role2[i]==role2[i+1]&&role3[i]==role3[i+1]){
              			  //还不是最后一个角色
              			  isSymbolNameRole=false;
              		  }else{
              			  isSymbolNameRole=true;
              		  }
              	    }else{
              		    isSymbolNameRole=true;
              		}
            		// Guarded dagger hits go through newhuwei, which differs from the boxing
            		// overload only in its approach value (12 instead of 22) and in never queuing
            		// SuperAction97 when the guard dies.
            		newhuwei(
                            vecRun,
         			      	vecSortShow,
         			      	vecUnSortShow,
         			      	vecScriptRun,
         			      	role1Connect,
         			      	role2Connect[i],
         			      	role3Connect[i],
         			      	effImgManage,
         			      	damageShow,
         			      	state1[i],
         			      	state2[i],
         			      	damageValue[i],
         			      	huisDied[i],
         			      	mpdamage[i],
         			      	shield[i],
         			        battleCam,
         			        new ZData[0],
         			        role2beforeIndex==role2[i]&&role3beforeIndex==role3[i],
						    isSymbolNameRole
         			      	);
            		
            	}
            	break;
            case 2://太极剑
            case 3://长剑
            	if(shield[i]==0)sword(vecRun,
            		  vecSortShow,
            		  vecUnSortShow,
            		  role1Connect,
            		  role2Connect[i],
            		  effImgManage,
            		  damageShow,
            		  state1[i],
            		  state2[i],
            		  damageValue[i],
            		  isDied[i],
            		  mpdamage[i]
                      );
            	else {
            		//判断是否为最后一个角色
            		if(i<role2.length-1){
              		  if(role2[i]==role2[i+1]&&role3[i]==role3[i+1]){
              			  //还不是最后一个角色
              			  isSymbolNameRole=false;
              		  }else{
              			  isSymbolNameRole=true;
              		  }
              	    }else{
              		    isSymbolNameRole=true;
              		}
            		// Guarded sword hits also use newhuwei; the two group flags are derived
            		// exactly as for the other weapons.
            		newhuwei(
                            vecRun,
         			      	vecSortShow,
         			      	vecUnSortShow,
         			      	vecScriptRun,
         			      	role1Connect,
         			      	role2Connect[i],
         			      	role3Connect[i],
         			      	effImgManage,
         			      	damageShow,
         			      	state1[i],
         			      	state2[i],
         			      	damageValue[i],
         			      	huisDied[i],
         			      	mpdamage[i],
         			      	shield[i],
         			        battleCam,
         			        new ZData[0],
         			        role2beforeIndex==role2[i]&&role3beforeIndex==role3[i],
						    isSymbolNameRole
         			      	);
            	}
            	break;
            case 4://重剑
            case 5://大黄龙
            case 6://月光之舞“广寒仙子”
              break;
            case 7://木法杖
            case 8://水晶杖
            case 9://生命神杖
            	if(shield[i]==0)wand(vecRun,
            	     vecSortShow,
            	     vecUnSortShow,
            	     role1Connect,
            	     role2Connect[i],
            	     effImgManage,
            	     damageShow,
            	     state1[i],
            	     state2[i],
            	     damageValue[i],
            	     isDied[i],
            	     mpdamage[i]
                    );
            	else {
            		//判断是否为最后一个角色
            		if(i<role2.length-1){
              		  if(role2[i]==role2[i+1]&&role3[i]==role3[i+1]){
              			  //还不是最后一个角色
              			  isSymbolNameRole=false;
              		  }else{
              			  isSymbolNameRole=true;
              		  }
              	    }else{
              		    isSymbolNameRole=true;
              		}
            		// Guarded staff hits use newhuwei as well, so for guarded hits the weapon only
            		// matters through the boxing versus newhuwei choice.
            		newhuwei(
                            vecRun,
         			      	vecSortShow,
         			      	vecUnSortShow,
         			      	vecScriptRun,
         			      	role1Connect,
         			      	role2Connect[i],
         			      	role3Connect[i],
         			      	effImgManage,
         			      	damageShow,
         			      	state1[i],
         			      	state2[i],
         			      	damageValue[i],
         			      	huisDied[i],
         			      	mpdamage[i],
         			      	shield[i],
         			        battleCam,
         			        new ZData[0],
         			        role2beforeIndex==role2[i]&&role3beforeIndex==role3[i],
						    isSymbolNameRole
         			      	);
            	}
            	break;
            case 10://酒葫芦
            	break;	
			}
			// Stored after the switch, even for weapons that queued nothing, so grouping depends
			// only on the order of the keys and not on the weapon.
			role2beforeIndex=(byte)role2[i];
			role3beforeIndex=(byte)role3[i];
		}
		
		//3:  人移回原处
		if(role1Connect.getSiteDirect()==0){//左
			// Same return logic as the other constructors. It reads the ordinary isDied array even
			// when the last entry was a guarded hit whose death flag came from huisDied.
			switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        	            role1Connect,effImgManage,12));
			    	//如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			        //如果是变身，要变回原样
			    	if(role1Connect.getBody()<35||role1Connect.getBody()>58)break;
			    	vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}
	    }else                                     if(role1Connect.getSiteDirect()==1){//右
	    	// The right side again queues only SuperAction3.
	    	switch(state2[state2.length-1]){
			    case 0://普通
			    case 1://暴击
			    case 2://伤害
			    	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 3://死亡
			    	if(isDied[isDied.length-1])break;//人物已死，不执行动作
			       	vecSuperAction.addElement(new SuperAction3(
                            vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			    case 4://吸引攻击
			    case 5://反击
			        vecSuperAction.addElement(new SuperAction3(
			                vecSuperAction,vecSortShow,
        		    vecScriptRun,
        		    role1Connect,effImgManage,12));
			    	break;
			}   	
	    }
	}

	//攻击人物，然后显示掉血动作
	private void boxing(Vector vecRun, 
   		     Vector vecSortShow,
   		     Vector vecUnSortShow,
   		     BattleRoleConnect battleRole1,
   		     BattleRoleConnect battleRole2,
   		     ImageManage effImgManage,
   		     DamageShow damageShow,
   		     byte state1,
   		     byte state2,
   		     int damage,
   		     boolean isDied,
			 short mpdamage){
		// x and y are small offsets for the left-side approach point, chosen by state2 and the
		// attacker's body number; the right-side branch below does not use them.
		int x,y;
		switch(state2){
		    case 0://普通
		    case 1://暴击
		    case 4://吸引攻击
		    case 5://反击
		    	// For states 0, 1, 4 and 5 the body ranges are tested in order and the first match
		    	// wins. Body 36 gives (-12,0), body 9 or 12 gives (3,3), and body 50 reaches the
		    	// body>=31 test and gets (0,0). Bodies 19 to 22 and those below 7 match nothing
		    	// and also get (0,0).
		    	if((battleRole1.getBody()>=35)&&
		    	    (battleRole1.getBody()<=38)){//蛇类
		    		x=-12;
		    		y=0;
		    	}else
		    	if((battleRole1.getBody()>=39)&&
		    	    (battleRole1.getBody()<=42)){//龙族
		    		x=-16;
		    		y=-5;
		    	}else
		    	if((battleRole1.getBody()>=43)&&
		    	    (battleRole1.getBody()<=46)){//猴族
		    		x=-16;
		    		y=0;
		    	}else
		    	if((((battleRole1.getBody()>=7)&&(battleRole1.getBody()<=10) ))||
		    	   (((battleRole1.getBody()>=11)&&(battleRole1.getBody()<=14))) ){//狼类
		    		x=3;
		    		y=3;
		    	}else
		    	if((battleRole1.getBody()>=15)&&
		    	   (battleRole1.getBody()<=18)){//虎类
		    		x=5;
		    		y=-6;
		    	}else
		    	if((battleRole1.getBody()>=23)&&
		    	   (battleRole1.getBody()<=26)){//豹类
		    		x=8;
		    		y=8;
		    	}else
		    	if(battleRole1.getBody()>=27&&battleRole1.getBody()<=30){//猪类
		    		x=5;
		    		y=5;
		    	}else
		    	if(battleRole1.getBody()>=31){//牛类
		    		x=0;
		    		y=0;
		    	}else{
		    		x=0;
		    		y=0;
		    	}
		    	break;
		    case 2://掉血
		    	// In state 2 the two wolf ranges differ only in y: body 8 gives (10,5) and body 12
		    	// gives (10,10). Bodies 27 to 34 all share (10,8).
		    	if((battleRole1.getBody()>=35)&&
		    	    (battleRole1.getBody()<=38)){//蛇类
		    		x=-2;
		    		y=5;
		    	}else
		    	if((battleRole1.getBody()>=39)&&
		    	    (battleRole1.getBody()<=42)){//龙族
		    		x=-8;
		    		y=7;
		    	}else
		    	if((battleRole1.getBody()>=43)&&
		    	    (battleRole1.getBody()<=46)){//猴族
		    		x=-10;
		    		y=7;
		    	}else
		    	if((battleRole1.getBody()>=7)&&(battleRole1.getBody()<=10)){//狼类
		    		x=10;
		    		y=5;
		    	}else
		    	if((battleRole1.getBody()>=11)&&(battleRole1.getBody()<=14)){//狼类
		    		x=10;
		    		y=10;
		    	}else
		    	if((battleRole1.getBody()>=15)&&
		    	   (battleRole1.getBody()<=18)){//虎类
		    		x=10;
		    		y=5;
		    	}else
		    	if((battleRole1.getBody()>=23)&&
		    	   (battleRole1.getBody()<=26)){//豹类
		    		x=10;
		    		y=5;
		    	}else
		    	if(battleRole1.getBody()>=27&&battleRole1.getBody()<=34){//猪类
		    		x=10;
		    		y=8;
		    	}else{
		    		x=0;
		    		y=0;
		    	}
		    	break;
		    case 3:    //死亡
		    	// State 3 has offsets only for bodies 35 to 46; every other body keeps (0,0).
		    	if((battleRole1.getBody()>=35)&&
			    	    (battleRole1.getBody()<=38)){//蛇类
			    		x=-7;
			    		y=11;
			    	}else
			    	if(((battleRole1.getBody()>=39)&&
			    	    (battleRole1.getBody()<=42))||
			    	    ((battleRole1.getBody()>=43)&&
			    	    (battleRole1.getBody()<=46))
			    	    ){//龙族+猴族
			    		x=-13;
			    		y=8;
			    	}else{
			    		x=0;
			    		y=0;
			    	}
		    	break;
		    default:
		    	// Also covers negative states and states above 5, which get no approach step below
		    	// but still get the attack step.
		    	x=0;
		    	y=0;
		}
		
		//1:人移近目标
		if(battleRole1.getSiteDirect()==0){//左
			// The left-side point lies left of the target and above its vertical middle. For state
			// 0 with the target at (200,100), height 60 and body 36, the step gets x=200-30-12=158
			// and y=100+30-37+0=93. States 2 and 3 shift the point 10 further left and 10 further
			// up.
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-30+x,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-37+y,0,30));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-40+x,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-47+y,0,30));
				break;
			}
		}else if(battleRole1.getSiteDirect()==1){//右
			// The right-side point starts 16 past the target's right edge, or 36 for states 2 and
			// 3, with fixed vertical offsets, so the body offsets play no part here.
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+16,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-4,16,38));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+36,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)+6,16,38));
				break;
			}
		}
		
		//2:攻击动作
		vecSuperAction.addElement(new SuperAction2(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2,
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damage,
	              isDied,
	              (byte)12,
	              new ZData[0],
	              mpdamage));
   }
	//护卫：攻击battleRole2时由battleRole3替其承受攻击
	private void boxing(
    	Vector vecRun, 
		Vector vecSortShow,
		Vector vecUnSortShow,
		Vector vecScriptRun,
		BattleRoleConnect battleRole1,
		BattleRoleConnect battleRole2,
		BattleRoleConnect battleRole3,
		ImageManage effImgManage,
		DamageShow damageShow,
		byte state1,
		byte state2,
		int damage,
		boolean isDied,
		short mpdamage,
		byte shield,
		BattleCam battleCam,
		ZData[] zdata,
		boolean isSymbolNameRole,
		boolean isSymbolSuperNameRole
    ){
    	// x and y become the attacker's approach point. x2,y2 is a spot beside battleRole2 (the
    	// protected target), offset by the attacker's width plus 14. The attacker's own position
    	// is then shifted by Triangle.cos and Triangle.sin of the angle between the two points,
    	// scaled by the distance minus 30.
    	int x,y;
		
		//左右方向
		int x2=0;int y2=0;
		if(battleRole1.getSiteDirect()==0){//左
			// Example: battleRole2 at (200,100) with height 60 and an attacker 40 wide gives
			// x2=200-54=146 and y2=100+30-37=93.
			x2=battleRole2.getX()-(battleRole1.getWidth()+14);
			y2=battleRole2.getY()+(battleRole2.getHeight()>>1)-37;
			int dis2=Tools.pointDistance(battleRole1.getX(),battleRole1.getY(),x2,y2);
			// If the attacker is already within 30 of the spot, dis2 becomes zero or negative
			// before it scales the cos and sin terms.
			dis2=dis2-30;
			int ang2=Triangle.angle(x2,y2,battleRole1.getX(),battleRole1.getY());
			x=battleRole1.getX()-Triangle.cos(ang2,dis2);
			y=battleRole1.getY()-Triangle.sin(ang2,dis2);
	    }else if(battleRole1.getSiteDirect()==1){//右
	    	x2=battleRole2.getX()+battleRole2.getWidth()+(battleRole1.getWidth()+14);
	    	// On the right the vertical term is mirrored: half the height is subtracted and 37
	    	// added, so the same target gives y2=100-30+37=107.
	    	y2=battleRole2.getY()-(battleRole2.getHeight()>>1)+37;
	    	int dis2=Tools.pointDistance(battleRole1.getX(),battleRole1.getY(),x2,y2);
	    	dis2=dis2-30;
	    	int ang2=Triangle.angle(x2,y2,battleRole1.getX(),battleRole1.getY());
	    	x=battleRole1.getX()-Triangle.cos(ang2,dis2);
	    	y=battleRole1.getY()-Triangle.sin(ang2,dis2);
	    }else{
	    	// Any other site direction puts the approach point at (0,0).
	    	x=0;
	    	y=0;
	    }
		//1:人移近目标
		vecSuperAction.addElement(new SuperAction10(
                  vecSuperAction,vecSortShow,
		  vecScriptRun,
		  battleRole1,effImgManage,
		  22,x,y,0,30));
		
		//1.5:攻击动作
		vecSuperAction.addElement(new SuperAction25(
                  vecSuperAction,vecRun, 
		  battleRole1));
		
		//2:人物显示加血动作
		//2.1:屏幕平移，镜头移向 battleRole3
		vecSuperAction.addElement(new SuperAction57(
                  vecSuperAction,battleCam,(ShowConnect)battleRole3));
		//2.2:人物加血显示或扣血显示
		vecSuperAction.addElement(new SuperAction24(
	              vecSuperAction,
				  vecUnSortShow,
				  battleRole3,
				  effImgManage));
		//2.2.5:位移
		int x4= getRunTargetX(battleRole1,battleRole3,x,(byte)33);
		int y4= getRunTargetY(battleRole1,battleRole3,y,(byte)33);
		// The guard moves in only on the first entry of a run with the same target and guard;
		// later consecutive hits on that pair skip this step. Both site directions queue the same
		// SuperAction1, and a guard with any other direction queues none.
		if(!isSymbolNameRole){
			if(battleRole3.getSiteDirect()==0)vecSuperAction.addElement(new SuperAction1(
		                vecSuperAction,
					    vecSortShow,vecScriptRun,
					    battleRole3,effImgManage,20,
					    x4,y4));
			else if(battleRole3.getSiteDirect()==1)vecSuperAction.addElement(new SuperAction1(
	                vecSuperAction,
				    vecSortShow,vecScriptRun,
				    battleRole3,effImgManage,20,
				    x4,y4));
		}
		//2.3:第一把攻击屏幕抖动
		vecSuperAction.addElement(new SuperAction57(
                  vecSuperAction,battleCam,(ShowConnect)battleRole1,8,battleRole3,
                  battleRole3.getStand()));
		// Both this step and the camera step before it take the guard's current stand value.
		// generalAttack is then called with skill 33, which always queues SuperAction16 whatever
		// the weapon, so the guard's hit never uses a weapon-specific action.
		vecSuperAction.addElement(new SuperAction26(
				  vecSuperAction,
		          vecRun,
		          battleRole1,battleRole3,battleRole3.getStand()
				));
		//2.4:generalAttack
		generalAttack(vecRun, 
	        vecSortShow,
	        vecUnSortShow,
	        battleRole1,
	        battleRole3,
	        effImgManage,
	        damageShow,
	        damage,
	        state1,
	        state2,
	        /**动作参数**/
	        (byte)33,//动作
	        isDied,//生死ok
	        zdata
		    );
		
		// A surviving guard in state 2, 3 or 6 gets SuperAction93 with (x4,y4), but only on the
		// last entry of its group. State 4 always gets SuperAction39 with 33, and states 0, 1 and
		// 5 add nothing.
		if(isDied==false){//没死
			switch(state2){
			    case 0://普通
			    case 1://暴击
			    	break;
			    case 2://伤害
			    case 3://死亡
			        if(isSymbolSuperNameRole){
			    	vecSuperAction.addElement(new SuperAction93(
                              vecSuperAction,
			                  vecSortShow,
							  vecScriptRun,
                              battleRole1,battleRole3,effImgManage,x4,y4));
			        }
			    	break;
			    case 4://吸引攻击
			    	vecSuperAction.addElement(new SuperAction39(
	                              vecSuperAction,
				                  vecSortShow,
								  vecScriptRun,
	                              battleRole1,battleRole3,effImgManage,
	                              (byte)33
	                              	));
			    	break;
			    case 5://反击
			    	break;
			    case 6://魔法辅助攻击（物魔法）
			        if(isSymbolSuperNameRole){
			    	vecSuperAction.addElement(new SuperAction93(
                              vecSuperAction,
			                  vecSortShow,
							  vecScriptRun,
                              battleRole1,battleRole3,effImgManage,x4,y4));
			        }
			    	break;  
			}
		}else{//死了
			// A dead guard gets SuperAction3 only in state 3. SuperAction97 then follows for the
			// attacker when its body, masked with 0xff, is 35 to 58; body 40 qualifies, body 20
			// does not.
			switch(state2){
        	    case 0://普通
	            case 1://暴击
	            case 2://伤害
			        break;
			    case 3://死亡
	                vecSuperAction.addElement(new SuperAction3(
                             vecSuperAction,vecSortShow,
        		     vecScriptRun,
        	             battleRole3,effImgManage,12));
			    	//如果是变身，要变回原样
	                if((battleRole1.getBody()&0xff)>=35&&(battleRole1.getBody()&0xff)<=58){
	                vecSuperAction.addElement(new SuperAction97(
                             vecSuperAction,vecSortShow,
        		     vecScriptRun,
        	             battleRole1,effImgManage,12));
	                }
	                break;
			    case 4://吸引攻击
			    case 5://反击
			    case 6://魔法辅助攻击（物魔法）
			    	break;   	    	
			}
		}
    }
    /**
     * Queues the same steps as the guard overload of boxing and is used for guarded dagger, sword
     * and staff hits. It passes 12 instead of 22 to the approach step, and when the guard dies it
     * queues only SuperAction3, without SuperAction97 for the attacker.
     */
    private void newhuwei(
    	Vector vecRun, 
		Vector vecSortShow,
		Vector vecUnSortShow,
		Vector vecScriptRun,
		BattleRoleConnect battleRole1,
		BattleRoleConnect battleRole2,
		BattleRoleConnect battleRole3,
		ImageManage effImgManage,
		DamageShow damageShow,
		byte state1,
		byte state2,
		int damage,
		boolean isHuiDied,
		short mpdamage,
		byte shield,
		BattleCam battleCam,
		ZData[] zdata,
		boolean isSymbolNameRole,
		boolean isSymbolSuperNameRole
    ){
    	int x,y;
		
		//左右方向
		int x2=0;int y2=0;
		// Approach point computed exactly as in the boxing overload: a spot beside battleRole2,
		// then a shift along the angle by the distance minus 30.
		if(battleRole1.getSiteDirect()==0){//左
			x2=battleRole2.getX()-(battleRole1.getWidth()+14);
			y2=battleRole2.getY()+(battleRole2.getHeight()>>1)-37;
			int dis2=Tools.pointDistance(battleRole1.getX(),battleRole1.getY(),x2,y2);
			dis2=dis2-30;
			int ang2=Triangle.angle(x2,y2,battleRole1.getX(),battleRole1.getY());
			x=battleRole1.getX()-Triangle.cos(ang2,dis2);
			y=battleRole1.getY()-Triangle.sin(ang2,dis2);
	    }else if(battleRole1.getSiteDirect()==1){//右
	    	x2=battleRole2.getX()+battleRole2.getWidth()+(battleRole1.getWidth()+14);
	    	y2=battleRole2.getY()-(battleRole2.getHeight()>>1)+37;
	    	int dis2=Tools.pointDistance(battleRole1.getX(),battleRole1.getY(),x2,y2);
	    	dis2=dis2-30;
	    	int ang2=Triangle.angle(x2,y2,battleRole1.getX(),battleRole1.getY());
	    	x=battleRole1.getX()-Triangle.cos(ang2,dis2);
	    	y=battleRole1.getY()-Triangle.sin(ang2,dis2);
	    }else{
	    	x=0;
	    	y=0;
	    }
		//1:人移近目标
		vecSuperAction.addElement(new SuperAction10(
                  vecSuperAction,vecSortShow,
		  vecScriptRun,
		  battleRole1,effImgManage,
		  12,x,y,0,30));
		
		//1.5:攻击动作
		vecSuperAction.addElement(new SuperAction25(
                  vecSuperAction,vecRun, 
		  battleRole1));
		
		//2:人物显示加血动作
		//2.1:屏幕平移，镜头移向 battleRole3
		vecSuperAction.addElement(new SuperAction57(
                  vecSuperAction,battleCam,(ShowConnect)battleRole3));
		//2.2:人物加血显示或扣血显示
		vecSuperAction.addElement(new SuperAction24(
	              vecSuperAction,
				  vecUnSortShow,
				  battleRole3,
				  effImgManage));
		//2.2.5:位移
		int x4= getRunTargetX(battleRole1,battleRole3,x,(byte)33);
		int y4= getRunTargetY(battleRole1,battleRole3,y,(byte)33);
		// As in the boxing overload, the guard's move-in is skipped when this entry repeats the
		// previous target and guard pair.
		if(!isSymbolNameRole){
			if(battleRole3.getSiteDirect()==0)vecSuperAction.addElement(new SuperAction1(
		                vecSuperAction,
					    vecSortShow,vecScriptRun,
					    battleRole3,effImgManage,20,
					    x4,y4));
			else if(battleRole3.getSiteDirect()==1)vecSuperAction.addElement(new SuperAction1(
	                vecSuperAction,
				    vecSortShow,vecScriptRun,
				    battleRole3,effImgManage,20,
				    x4,y4));
		}
		//2.3:第一把攻击屏幕抖动
		vecSuperAction.addElement(new SuperAction57(
                  vecSuperAction,battleCam,(ShowConnect)battleRole1,8,battleRole3,
                  battleRole3.getStand()));
		vecSuperAction.addElement(new SuperAction26(
				  vecSuperAction,
		          vecRun,
		          battleRole1,battleRole3,battleRole3.getStand()
				));
		//2.4:generalAttack
		generalAttack(vecRun, 
	        vecSortShow,
	        vecUnSortShow,
	        battleRole1,
	        battleRole3,
	        effImgManage,
	        damageShow,
	        damage,
	        state1,
	        state2,
	        /**动作参数**/
	        (byte)33,//动作
	        isHuiDied,//生死ok
	        zdata
		    );
		
		// isHuiDied is the guard's own flag, taken from huisDied at the call site, so the branch
		// depends on the guard and not on the protected target.
		if(isHuiDied==false){//没死
			switch(state2){
			    case 0://普通
			    case 1://暴击
			    	break;
			    case 2://伤害
			    case 3://死亡
			        if(isSymbolSuperNameRole){
			    	vecSuperAction.addElement(new SuperAction93(
                              vecSuperAction,
			                  vecSortShow,
							  vecScriptRun,
                              battleRole1,battleRole3,effImgManage,x4,y4));
			        }
			    	break;
			    case 4://吸引攻击
			    	vecSuperAction.addElement(new SuperAction39(
	                              vecSuperAction,
				                  vecSortShow,
								  vecScriptRun,
	                              battleRole1,battleRole3,effImgManage,
	                              (byte)33
	                              	));
			    	break;
			    case 5://反击
			    	break;
			    case 6://魔法辅助攻击（物魔法）
			        if(isSymbolSuperNameRole){
			        vecSuperAction.addElement(new SuperAction93(
                          vecSuperAction,
		                  vecSortShow,
						  vecScriptRun,
                          battleRole1,battleRole3,effImgManage,x4,y4));
			        }
			    	break;  
			}
		}else{//死了
			switch(state2){
        	    case 0://普通
	            case 1://暴击
	            case 2://伤害
			        break;
			    case 3://死亡
	                // Only the guard's SuperAction3 is queued here; the attacker's body is not
	                // checked in this method.
	                vecSuperAction.addElement(new SuperAction3(
                             vecSuperAction,vecSortShow,
        		     vecScriptRun,
        	             battleRole3,effImgManage,12));
	                break;
			    case 4://吸引攻击
			    case 5://反击
			    case 6://魔法辅助攻击（物魔法）
			    	break;   	    	
			}
		}
    }
	//攻击人物，然后显示掉血动作
	private void  dagger(Vector vecRun, 
  		     Vector vecSortShow,
  		     Vector vecUnSortShow,
  		     BattleRoleConnect battleRole1,
  		     BattleRoleConnect battleRole2,
  		     ImageManage effImgManage,
  		     DamageShow damageShow,
  		     byte state1,
  		     byte state2,
  		     int damage,
  		     boolean isDied,
			 short mpdamage){
		//1:人移近目标
		if(battleRole1.getSiteDirect()==0){//左
			// Dagger offsets on the left are (-30,-42) for states 0, 1, 4 and 5 and (-48,-52) for
			// states 2 and 3, measured from the target's x and vertical middle. The right side
			// matches boxing. The strike is SuperAction4 with 12 and an empty ZData array.
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-30,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-42,0,30));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-48,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-52,0,30));
				break;
			}
		}else if(battleRole1.getSiteDirect()==1){//右
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+16,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-4,16,38));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+36,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)+6,16,38));
				break;
			}
		}
		
		//2:攻击动作
		vecSuperAction.addElement(new SuperAction4(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2, 
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damage,
	              isDied,
	              (byte)12,
	              new ZData[0],
	              mpdamage));
	}
	/**
	 * Queues the approach and SuperAction5 for weapons 2 and 3. Left offsets are (-30,-32) and
	 * (-40,-42); on the right the point is 16 past the target's edge, or 26 for states 2 and 3.
	 * States outside 0 to 5 get no approach but still get the strike.
	 */
	private void sword(Vector vecRun, 
  		     Vector vecSortShow,
  		     Vector vecUnSortShow,
  		     BattleRoleConnect battleRole1,
  		     BattleRoleConnect battleRole2,
  		     ImageManage effImgManage,
  		     DamageShow damageShow,
  		     byte state1,
  		     byte state2,
  		     int damage,
  		     boolean isDied,
			 short mpdamage){
		//1:人移近目标
		if(battleRole1.getSiteDirect()==0){//左
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-30,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-32,0,30));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-40,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-42,0,30));
				break;
			}
		}else if(battleRole1.getSiteDirect()==1){//右
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				if(battleRole2==null){
					System.out.println(" battleRole2 ==null xxxxxxxxxxxxxxxxxxxxx ");
				}
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+16,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-4,16,38));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+26,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)+6,16,38));
				break;
			}
		}
		
		//2:攻击动作
		vecSuperAction.addElement(new SuperAction5(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2, 
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damage,
	              isDied,
	              (byte)12,
	              new ZData[0],
	              mpdamage));
	}
	/**
	 * Uses the same left-side offsets as sword. On the right, states 2 and 3 use +21 with no
	 * vertical shift from the middle. The strike is SuperAction9 with 12 and an empty ZData array.
	 */
	private void  wand(Vector vecRun,
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleRoleConnect battleRole1,
  		    BattleRoleConnect battleRole2,
  		    ImageManage effImgManage,
  		    DamageShow damageShow,
  		    byte state1,
  		    byte state2,
  		    int damage,
  		    boolean isDied,
			short mpdamage){
		//1:人移近目标
		if(battleRole1.getSiteDirect()==0){//左
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-30,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-32,0,30));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()-40,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-42,0,30));
				break;
			}
		}else if(battleRole1.getSiteDirect()==1){//右
			switch(state2){
			case 0://普通
			case 1://暴击
			case 4://吸引攻击
			case 5://反击
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+16,
				  battleRole2.getY()+(battleRole2.getHeight()>>1)-4,16,38));
				break;
			case 2://掉血
			case 3://死亡
				vecSuperAction.addElement(new SuperAction10(
		                  vecSuperAction,vecSortShow,
				  vecScriptRun,
				  battleRole1,effImgManage,
				  12,battleRole2.getX()+battleRole2.getWidth()+21,
				  battleRole2.getY()+(battleRole2.getHeight()>>1),16,38));
				break;
			}
		}
		
		//2:攻击动作
		vecSuperAction.addElement(new SuperAction9(
                    vecSuperAction,
                    vecRun, 
                    vecSortShow,
                    vecUnSortShow,
                    vecScriptRun,
                    battleRole1,
                    battleRole2, 
                    effImgManage,
                    damageShow,
                    state1,
                    state2,
                    damage,
                    isDied,
                    (byte)12,
                    new ZData[0],
                    mpdamage));
	}
	
	
	/**显示攻击过上去的动作**/
	private void generalAttack(Vector vecRun, 
	   	           Vector vecSortShow,
	   	           Vector vecUnSortShow,
	    	       BattleRoleConnect battleRole1,
	    		   BattleRoleConnect battleRole2,
                   ImageManage effImgManage,
                   DamageShow damageShow,
                   int damageValue,
          		   byte state1,
          		   byte state2,
          		   /**动作参数**/
          		   byte skill,//动作
          		   boolean isDied,//死活
          		   ZData[] zdata
	                   ){
		// skill chooses the step. The attack numbers 31, 17, 7, 9, 47 and 49 queue the weapon's
		// own strike with 14 and the given zdata, 33 queues SuperAction16 without zdata, and 12,
		// 8, 34, 27 or any other value queue nothing. In this class it is only called with 33.
		switch(skill){
		//攻击
		case 31:
		case 17:
		case 7:
		case 9:
		case 47:
		case 49:
			// The weapon mapping matches the constructors: 0 to SuperAction2, 1 to SuperAction4, 2
			// and 3 to SuperAction5, 7 to 9 to SuperAction9, and nothing for 4 to 6 or 10.
			byte weapon=battleRole1.getWeapon();
			switch(weapon){
			case 0://白手
			  vecSuperAction.addElement(new SuperAction2(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2,
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damageValue,
	              isDied,
	              (byte)14,
	              zdata));
			  break;
            case 1://匕首
			  vecSuperAction.addElement(new SuperAction4(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2, 
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damageValue,
	              isDied,
	              (byte)14,
	              zdata));
			  break;
            case 2://太极剑
            case 3://长剑
			  vecSuperAction.addElement(new SuperAction5(
                  vecSuperAction,
                  vecRun, 
	              vecSortShow,
	              vecUnSortShow,
	              vecScriptRun,
	              battleRole1,
	              battleRole2, 
	              effImgManage,
	              damageShow,
	              state1,
	              state2,
	              damageValue,
	              isDied,
	              (byte)14,
	              zdata));
            	break;
            case 4://重剑
            case 5://大黄龙
            case 6://月光之舞“广寒仙子”
              break;
            case 7://木法杖
            case 8://水晶杖
            case 9://生命神杖
                vecSuperAction.addElement(new SuperAction9(
                    vecSuperAction,
                    vecRun, 
                    vecSortShow,
                    vecUnSortShow,
                    vecScriptRun,
                    battleRole1,
                    battleRole2, 
                    effImgManage,
                    damageShow,
                    state1,
                    state2,
                    damageValue,
                    isDied,
                    (byte)14,
                    zdata));
            	break;
            case 10://酒葫芦
            	break;	
			}
		  break;
		//魔法
		case 33:
	    // The magic path ignores the weapon and passes no ZData, unlike the weapon strikes above.
	    vecSuperAction.addElement(new SuperAction16(
                vecSuperAction,
                vecRun, 
                vecSortShow,
                vecUnSortShow,
                vecScriptRun,
                battleRole1,
                battleRole2,
                effImgManage,
                damageShow,
                state1,
                state2,
                damageValue,
                isDied,
                (byte)14));  
	    break;
		//特殊攻击
		case 12://最后一个碎石
		case 8:
		case 34:
		case 27://日落西山
			break;
		}
	}
	
	//获取位置
	private int getRunTargetX(BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,int x,byte position){
		//左右方向
		int x4=0;
		// The offset depends on battleRole2's side, not the attacker's. On the right it is x+30
		// for every handled skill; on the left it is x minus battleRole2's width minus 16, or 22
		// for skill 34. Example: x=158, a left-side role 40 wide and skill 33 give 158-40-16=102.
		if(battleRole2.getSiteDirect()==1){//右
			switch(position){
			case 31:
			case 17:
			case 7:
		    case 9:
		    case 47:
			case 49:
				//武器类型确定偏移量
				byte weapon=battleRole1.getWeapon();
				switch(weapon){
				case 0://白手
				  x4=x+30;
				  break;
	            case 1://匕首
				  x4=x+30;
				  break;
	            case 2://太极剑
	            case 3://长剑
				  x4=x+30;
	            	break;
	            case 4://重剑
	            case 5://大黄龙
	            case 6://月光之舞“广寒仙子”
	              break;
	            case 7://木法杖
	            case 8://水晶杖
	            case 9://生命神杖
					x4=x+30;
	            	break;
	            case 10://酒葫芦
	            	break;	
				}
				break;
			case 33:
				x4=x+30;
				break;
			case 8:
				x4=x+30;
				break;
			case 34:
				x4=x+30;
				break;
			}
		}else if(battleRole2.getSiteDirect()==0){//左
			switch(position){
			case 31:
			case 17:
			case 7:
		    case 9:
		    case 47:
			case 49:
				//武器类型确定偏移量
				byte weapon=battleRole1.getWeapon();
				switch(weapon){
				case 0://白手
				  x4=x-battleRole2.getWidth()-16;
				  break;
	            case 1://匕首
				  x4=x-battleRole2.getWidth()-16;
				  break;
	            case 2://太极剑
	            case 3://长剑
				  x4=x-battleRole2.getWidth()-16;
	            	break;
	            case 4://重剑
	            case 5://大黄龙
	            case 6://月光之舞“广寒仙子”
	              break;
	            case 7://木法杖
	            case 8://水晶杖
	            case 9://生命神杖
					x4=x-battleRole2.getWidth()-16;
	            	break;
	            case 10://酒葫芦
	            	break;	
				}
				break;
			case 33:
				x4=x-battleRole2.getWidth()-16;
				break;
			case 8:
				x4=x-battleRole2.getWidth()-16;
				break;
			case 34:
				x4=x-battleRole2.getWidth()-22;
				break;
			}
		}
		// Unhandled skills, weapons 4 to 6 and 10, and site directions other than 0 or 1 all
		// return 0 here.
		return x4;
	}
	
	//获取位置
	private int getRunTargetY(BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,int y,byte position){
		//左右方向
		int y4=0;
		// On the right, half the height is subtracted and 32, 37 or 42 added depending on skill
		// and weapon; on the left, 4 is always added. Example: y=93, height 60 and a left-side
		// role give 93-30+4=67.
		if(battleRole2.getSiteDirect()==1){//右
			switch(position){
			case 31:
			case 17:
			case 7:
		    case 9:
		    case 47:
			case 49:
				byte weapon=battleRole1.getWeapon();
				switch(weapon){
				case 0://白手
				  // y4 is still 0 at this point, so += has the same effect as the plain assignment
				  // used in the skill 33, 8 and 34 cases.
				  y4+=y-(battleRole2.getHeight()>>1)+37;
				  break;
	            case 1://匕首
				  y4+=y-(battleRole2.getHeight()>>1)+42;
				  break;
	            case 2://太极剑
	            case 3://长剑
				  y4+=y-(battleRole2.getHeight()>>1)+32;
	            	break;
	            case 4://重剑
	            case 5://大黄龙
	            case 6://月光之舞“广寒仙子”
	              break;
	            case 7://木法杖
	            case 8://水晶杖
	            case 9://生命神杖
	            	 y4+=y-(battleRole2.getHeight()>>1)+32;
	            	break;
	            case 10://酒葫芦
	            	break;	
				}
				break;
			case 33:
				y4=y-(battleRole2.getHeight()>>1)+32;
				break;
			case 8:
				y4=y-(battleRole2.getHeight()>>1)+42;
				break;
			case 34:
				y4=y-(battleRole2.getHeight()>>1)+42;
				break;
			}
		}else if(battleRole2.getSiteDirect()==0){//左
			switch(position){
			case 31:
			case 17:
			case 7:
		    case 9:
		    case 47:
			case 49:
				byte weapon=battleRole1.getWeapon();
				switch(weapon){
				case 0://白手
				  y4+=y-(battleRole2.getHeight()>>1)+4;
				  break;
	            case 1://匕首
				  y4+=y-(battleRole2.getHeight()>>1)+4;
				  break;
	            case 2://太极剑
	            case 3://长剑
				  y4+=y-(battleRole2.getHeight()>>1)+4;
	            	break;
	            case 4://重剑
	            case 5://大黄龙
	            case 6://月光之舞“广寒仙子”
	              break;
	            case 7://木法杖
	            case 8://水晶杖
	            case 9://生命神杖
	            	 y4+=y-(battleRole2.getHeight()>>1)+4;
	            	break;
	            case 10://酒葫芦
	            	break;	
				}
				break;
			case 33:
				y4=y-(battleRole2.getHeight()>>1)+4;
				break;
			case 8:
				y4=y-(battleRole2.getHeight()>>1)+4;
				break;
			case 34:
				y4=y-(battleRole2.getHeight()>>1)+4;
				break;
			}
		}
		// As in getRunTargetX, unhandled skills, weapons or site directions leave 0.
		return y4;
	}
	
	/**获取脚本编号**/
	public int getScriptNo() {
		return scriptNo;
	}

}
