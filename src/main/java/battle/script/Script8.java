/*
 * Builds the action list for script 8, a multi-shot ranged attack, by adding super actions to the
 * inherited vecSuperAction list in play order. The two main constructors look up the attacker and
 * targets in htRole by their ids as strings and record the ids in vecRole. They then queue a
 * camera action, an optional name action, and an opening action that shares one BaoGuang with the
 * closing SuperAction13, with one shot per target between them. The attacker's weapon picks the
 * shot: 4 or 5 adds a SuperAction11, 6 adds a SuperAction14, and any other value adds no shot. The
 * two shorter constructors delegate with mpdamage as null, and the extra-role variant overwrites
 * entries in the caller's isDied and state2 arrays.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.effect.BaoGuang;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction11;
import battle.superaction.SuperAction13;
import battle.superaction.SuperAction14;
import battle.superaction.SuperAction42;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

/**
 * Script 8 turns one multi-target ranged attack into a queue of super actions that run after
 * construction.
 */
public class Script8 extends Script {
    
    /**
     * Value returned by getScriptNo.
     */
    public final int scriptNo = 8;
    
    /**
     * state1, state2, damage and isDied are read at each target index, so each must have at least
     * role2.length entries, and so must mpdamage when it is not null. The attacker must be in
     * htRole, because getWeapon is called on it for every target.
     */
    public Script8(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
                   Vector vecUnSortShow, BattleCam battleCam,
                   ImageManage effImgManage,
                   DamageShow damageShow, int role1, int[] role2, byte[] state1,
                   byte[] state2, int[] damage, byte arrowType, boolean[] isDied,
                   boolean isAddCam, boolean isName,short[] mpdamage) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect[] battleRole2 = new BattleRoleConnect[role2.length];
        // vecRole holds the attacker id first, followed by each target id in role2 order.
        vecRole.addElement(new Integer(role1));
        for (int i = 0; i < role2.length; i++) {
            vecRole.addElement(new Integer(role2[i]));
        }
        // The camera action is queued first so it runs before the name and shot actions.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,
                                                    battleCam, (ShowConnect) battleRole1));
        // When isName is false, the skill name action is left out and the sequence starts with the
        // opening action after the camera.
        if(isName){
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    effImgManage, "\u591a\u91cd\u7bad",
                    vecScriptRun, vecUnSortShow, battleRole1));
        }        
        // A single BaoGuang is passed to both the opening SuperAction42 and the closing
        // SuperAction13, so both actions work on the same effect object.
        BaoGuang bg =
                new BaoGuang(effImgManage, battleRole1);
        vecSuperAction.addElement(new SuperAction42(vecSuperAction,
                                                    vecRun, vecSortShow,
                                                    battleRole1, effImgManage, 
                                                    bg));
        
        
        // Targets are handled in role2 order, and each one adds at most one shot action between
        // the opening and closing actions.
        for (int i = 0; i < battleRole2.length; i++) {
        	boolean addCam = false;
        	// Only the last target can carry the camera flag. For example, with three targets and
        	// isAddCam true, addCam is true only at i = 2, and with isAddCam false it stays false
        	// for all three.
        	if (i == battleRole2.length - 1 && isAddCam  ) {
        		addCam = true;
        	}
            battleRole2[i] = (BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
            // a missing target role is reported to the server for diagnosis
            if(battleRole2[i] == null){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);
                try {
                    // Every report goes out as ACOM_BATTLEEXCEPTION. The leading byte picks the
                    // layout: 2 is the missing id followed by a key dump, 4 is a single text line.
                    dos.writeByte(2);
                    // This report holds the missing id, the size of htRole, and then the key of
                    // every role it holds, so the receiver can compare the id with the keys that
                    // were loaded.
                    dos.writeInt(role2[i]);
                    dos.writeInt(htRole.size());
                    // Each value is cast to Role, and a value of another type would throw
                    // ClassCastException, which the catch below only prints.
                    Enumeration en = htRole.elements();
                    while (en.hasMoreElements()){
                        dos.writeInt(((Role)en.nextElement()).getKey());
                    } 
                    byte[] by =  baos.toByteArray();
                    // The report is sent before the streams are closed, and closing a
                    // ByteArrayOutputStream does not clear bytes that were already copied out.
                    GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,by);
                    baos.close();
                    dos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // A second report for the same missing target uses layout 4 and sends one text line
            // built from Battle.absize, Battle.abhtsize and the current htRole size.
            if(battleRole2[i] == null){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);
                try {
                    dos.writeByte(4);
                    dos.writeUTF("\u8fdb\u6e38\u620f\u670d\u52a1\u5668\u53d1\u9001\u6570\u91cf "+(int) Battle.absize +" \u4eba\u7269\u8868\u6570\u91cf  "+(int) Battle.abhtsize +" \u51fa\u5f02\u5e38\u5f53\u524d\u4eba\u7269\u8868\u6570\u91cf  "+htRole.size());
                    byte[] by =  baos.toByteArray();
                    GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,by);
                    baos.close();
                    dos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if(battleRole2[i] == null){
                // The third report, a text dump of Battle.buffer, is sent only when that buffer
                // exists.
                if(Battle.buffer != null){
                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream dos = new GameDataOutputStream(baos);
                    try {
                        dos.writeByte(4);
                        dos.writeUTF("Battle.buffer :"+Battle.buffer.toString());
                        byte[] by =  baos.toByteArray();
                        GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,by);
                        baos.close();
                        dos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                                }
            }
             
            // Mana damage is 0 unless mpdamage is given, and the delegating constructor without
            // that argument always passes null.
            short mpD = 0;
            if(mpdamage != null)
            	mpD= mpdamage[i];
            
            // The missing-target reports do not stop the loop, so the looked-up entry is passed to
            // the shot action whether or not it was found.
            switch (battleRole1.getWeapon()) {
            case 4:
            	bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
                        battleRole2[i], effImgManage, damageShow, state1[i],
                        state2[i], damage[i], arrowType, isDied[i], addCam,mpD);
                 break;
            case 5:
                bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
                                         battleRole2[i], effImgManage, damageShow, state1[i],
                                         state2[i], damage[i], arrowType, isDied[i],  addCam,mpD);
                                   break;
            case 6:
            	 crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
                         battleRole2[i], effImgManage, damageShow, state1[i],
                         state2[i], damage[i], arrowType, isDied[i],  addCam,mpD);
                 break;
            }
        }
        // The closing action is queued after every target's shot and shares the BaoGuang with the
        // opening action.
        vecSuperAction.addElement(new SuperAction13(vecSuperAction,
                                                    vecRun, vecSortShow,
                                                    battleRole1, bg));
    }
    
    /**
     * In this variant, addRoles lines up with role2 by index, and a nonzero entry names an extra
     * role tied to that target's shot. It must be at least role2.length long whenever the weapon
     * is 4, 5 or 6. No reports are sent here for missing targets.
     */
    public Script8(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
            Vector vecUnSortShow, BattleCam battleCam,
            ImageManage effImgManage,
            DamageShow damageShow, int role1, int[] role2, byte[] state1,
            byte[] state2, int[] damage, byte arrowType, boolean[] isDied,
            boolean isAddCam,  boolean isName,short[] mpdamage, int []addRoles){
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect[] battleRole2 = new BattleRoleConnect[role2.length];
        // Slots for addRoles entries that are zero stay null and are never read, because those
        // targets take the plain shot overloads.
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[addRoles.length];
        vecRole.addElement(new Integer(role1));
        for (int i = 0; i < role2.length; i++) {
        	vecRole.addElement(new Integer(role2[i]));
        }
        
        boolean[] bdie = new boolean[addRoles.length];
        
        // For each nonzero extra role, the role is looked up, its id is added to vecRole after the
        // targets, and the caller's arrays are rewritten at the same index: isDied[i] becomes
        // false and state2[i] becomes 4.
        for (int i=0; i<addRoles.length; i++){
        	if (addRoles[i]!=0){
        		battleRole3[i] = (BattleRoleConnect)htRole.get(String.valueOf(addRoles[i]));
        		bdie[i] = isDied[i];
        		isDied[i] = false;
        		vecRole.addElement(new Integer(addRoles[i]));
        		state2[i] = 4;
            }
        }
        
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,
                        battleCam, (ShowConnect) battleRole1));
        if(isName){
        	vecSuperAction.addElement(new SuperAction81(vecSuperAction,
        			effImgManage, "\u591a\u91cd\u7bad",
                                vecScriptRun, vecUnSortShow, battleRole1));
        }        
        BaoGuang bg =
        new BaoGuang(effImgManage, battleRole1);
        vecSuperAction.addElement(new SuperAction42(vecSuperAction,
                        vecRun, vecSortShow,
                        battleRole1, effImgManage, 
                        bg));


        for (int i = 0; i < battleRole2.length; i++) {
        	boolean addCam = false;
        	// The camera flag follows the same rule as the first constructor, so it is set only on
        	// the last target.
        	if (i == battleRole2.length - 1 && isAddCam  ) {
        		addCam = true;
        	}
        	
        	battleRole2[i] = (BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
        	short mpD = 0;
            if(mpdamage != null)
            	mpD= mpdamage[i];
            // Damage starts as the given value, and the switch below sets it to 0 when the target
            // at this index has an extra role.
            int dam = damage[i];
            switch (battleRole1.getWeapon()) {
            	case 4:
            		// A target with an extra role gets damage 0, plus the isDied false and state2
            		// 4 written earlier, and its shot receives the extra role as an added
            		// argument.
            		if (addRoles[i]!= 0){
            			dam = 0;
            			bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD, battleRole3[i]);
            		}
            		else
            			bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD);
            		break;
            	case 5:
            		if (addRoles[i]!= 0){
            			dam = 0;
            			bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD, battleRole3[i]);
            		}
            		else
            			bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD);
            		break;
            	case 6:
            		// Weapon 6 follows the same split as the bow cases, but it queues
            		// SuperAction14 shots.
            		if (addRoles[i]!= 0){
            			dam = 0;
            			crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD, battleRole3[i]);
            		}
            		else
            			crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1,
            					battleRole2[i], effImgManage, damageShow, state1[i],
            					state2[i], dam, arrowType, isDied[i], addCam,mpD);
            		break;
            	}
        	}
        	// The closing action sits outside the target loop, so it is queued once after every
        	// shot.
        	vecSuperAction.addElement(new SuperAction13(vecSuperAction,
                vecRun, vecSortShow,
                battleRole1, bg));
    }
                       
    /**
     * Passes null as mpdamage to the first constructor, which leaves mana damage at 0 for every
     * target.
     */
    public Script8(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage,
                    DamageShow damageShow, int role1, int[] role2,
                    byte[] state1,
                    byte[] state2, int[] damage, byte arrowType, boolean[] isDied,
                    boolean isAddCam,boolean isName) {
        this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
             effImgManage, damageShow, role1, role2,
             state1, state2, damage, arrowType, isDied, isAddCam,isName,null);
    }
    
    /**
     * Passes aRole as addRoles and null as mpdamage to the extra-role constructor. The isName
     * argument comes after aRole here but before it in the call.
     */
    public Script8(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
            Vector vecUnSortShow, BattleCam battleCam,
            ImageManage effImgManage,
            DamageShow damageShow, int role1, int[] role2,
            byte[] state1,
            byte[] state2, int[] damage, byte arrowType, boolean[] isDied,
            boolean isAddCam, int[] aRole, boolean isName) {
    	this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
    			effImgManage, damageShow, role1, role2,
    			state1, state2, damage, arrowType, isDied, isAddCam,isName,null, aRole);
    }

    /**
     * Queues one bow shot as a SuperAction11, which shares vecScriptRun with the name action so
     * both can work with the script's running list.
     */
    private void bow(Vector vecRun, Vector vecSortShow,
                     Vector vecUnSortShow, BattleCam battleCam,
                     BattleRoleConnect battleRole1,
                     BattleRoleConnect battleRole2,
                     ImageManage effImgManage,
                     DamageShow damageShow,
                     byte state1, byte state2, int damage, byte arrowType,
                     boolean isDied, boolean isAddCam,short mpd) {
        vecSuperAction.addElement(new SuperAction11(vecSuperAction,
                vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam,
                battleRole1, battleRole2, effImgManage,
                damageShow, state1, state2, damage, arrowType, isDied, isAddCam,mpd));
    }

    /**
     * Queues one crossbow shot as a SuperAction14 with the same arguments that the bow uses.
     */
    private void crossbow(Vector vecRun, Vector vecSortShow,
                     Vector vecUnSortShow, BattleCam battleCam,
                     BattleRoleConnect battleRole1,
                     BattleRoleConnect battleRole2,
                     ImageManage effImgManage,
                     DamageShow damageShow,
                     byte state1, byte state2, int damage, byte arrowType,
                     boolean isDied, boolean isAddCam,short mpd) {
    	vecSuperAction.addElement(new SuperAction14(vecSuperAction,
                vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam,
                battleRole1, battleRole2, effImgManage,
                damageShow, state1, state2, damage, arrowType, isDied, isAddCam,mpd));
                                            
    }
    /**
     * Bow overload that also passes the extra role to SuperAction11. It is called only for targets
     * with a nonzero addRoles entry.
     */
    private void bow(Vector vecRun, Vector vecSortShow,
            Vector vecUnSortShow, BattleCam battleCam,
            BattleRoleConnect battleRole1,
            BattleRoleConnect battleRole2,
            ImageManage effImgManage,
            DamageShow damageShow,
            byte state1, byte state2, int damage, byte arrowType,
            boolean isDied, boolean isAddCam,short mpd, BattleRoleConnect battleRole3) {
    	vecSuperAction.addElement(new SuperAction11(vecSuperAction,
    			vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam,
    			battleRole1, battleRole2, effImgManage,
    			damageShow, state1, state2, damage, arrowType, isDied, isAddCam,mpd, battleRole3));
    }

    /**
     * Crossbow overload that also passes the extra role to SuperAction14, for targets with a
     * nonzero addRoles entry.
     */
    private void crossbow(Vector vecRun, Vector vecSortShow,
              Vector vecUnSortShow, BattleCam battleCam,
              BattleRoleConnect battleRole1,
              BattleRoleConnect battleRole2,
              ImageManage effImgManage,
              DamageShow damageShow,
              byte state1, byte state2, int damage, byte arrowType,
              boolean isDied, boolean isAddCam,short mpd,  BattleRoleConnect battleRole3) {
    	vecSuperAction.addElement(new SuperAction14(vecSuperAction,
    			vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam,
    			battleRole1, battleRole2, effImgManage,
    			damageShow, state1, state2, damage, arrowType, isDied, isAddCam,mpd, battleRole3));

    }
 
    @Override
    public int getScriptNo() {
        // Always 8, taken from the scriptNo field.
        return scriptNo;
    }

    /**
     * Sends an exception report as ACOM_BATTLEEXCEPTION with leading byte 2: the exception text,
     * its message, then the frame count followed by one string per frame.
     */
    public static void sendex(Exception e){
        // The report is built in memory and sent as one byte array, so the receiver gets it
        // complete or not at all.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GameDataOutputStream dos = new GameDataOutputStream(baos);
        try {
                dos.writeByte(2);
               
                dos.writeUTF(e.toString());
                dos.writeUTF(e.getMessage());
                StackTraceElement [] es = e.getStackTrace();
                // The frame count is written before the frames so the receiver knows how many
                // strings follow. For example, a trace of three frames becomes the int 3 and then
                // three strings.
                dos.writeInt(es.length);
                for (int i=0; i<es.length; i++){
                	dos.writeUTF(es[i].toString());
                }

                byte[] by =  baos.toByteArray();
                GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION,by);
                baos.close();
                dos.close();
        } catch (Exception ex2) {
                // Any failure while writing or sending is printed and then dropped, so sendex
                // never throws to its caller.
                ex2.printStackTrace();
        }
     }	    
     
}
