/*
 * Builds a bow shot in which an arrow is drawn, flown to a landing point and then resolved against
 * the target. Each constructor works out the landing point from the attacker's facing and the code
 * x, then computes a flight angle. It fills a private cable list with SuperAction12, which
 * animates and fires the arrow, followed by SuperAction7, which receives the damage, camera and
 * display. The second constructor also adds a SuperAction94 against a further role b. start hands
 * the cable list to the script-run list and passes this action to removeObject on the perform
 * list.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction11 extends SuperAction{
	private Vector vecScriptRun;
	/**
	 * Ordered sub-actions for this shot; it is built in the constructor and handed over only in
	 * start.
	 */
	private Vector vecCable;
	
	/**
	 * br is the shooter and bg the role being hit. x selects the landing offset from 0 to 5; any
	 * other value leaves the landing point at (0,0).
	 */
	public SuperAction11(Vector v,Vector run,Vector sortShow,Vector unSortShow,Vector scriptRun
			,BattleCam cam
			,BattleRoleConnect br,BattleRoleConnect bg,ImageManage image,DamageShow show
			,byte weapon,byte x,int damage,byte type_arrow,boolean isBaoji,boolean isCam,short mpD){
		super(v);
		vecScriptRun = scriptRun;
		EffectConnect arrow = new Arrow(image,(byte)0);		
		int target_x = 0;
		int target_y = 0;
		
		// Facing 0 lands the arrow left of bg, with its tip at bg's left edge and centred on bg's
		// height. For example, bg at (100,50) with height 40 and an arrow 20 by 10 gives (80,60).
		if(br.getSiteDirect() == 0){
			if(x == 0 || x==1){
				target_x = bg.getX()-arrow.getWidth();
				target_y = bg.getY()-arrow.getHeight()+(bg.getHeight()>>1);
			}else if(x == 2){
				// Codes 2 and 3 use a fixed gap of 45 instead of the arrow width and differ only
				// by 4 pixels in height.
				target_x = bg.getX()-45;
				target_y = bg.getY()+(bg.getHeight()>>1)-21;
			}else if(x == 3){
				target_x = bg.getX()-45;
				target_y = bg.getY()+(bg.getHeight()>>1)-25;
			}else if(x == 4 || x == 5){
				target_x = bg.getX()-arrow.getWidth();
				target_y = bg.getY()-arrow.getHeight()+(bg.getHeight()>>1);
			}	
				
			// The angle is measured from (bg.x+5, bg.y+16 or +18) to the landing point. Weapons
			// other than 4 and 5 keep the angle at 0.
			int angle = 0;
			if(br.getWeapon() == 4){
				angle = Triangle.angle(
						bg.getX()+5, bg.getY()+16, 
						target_x, 
						target_y);
			}else if(br.getWeapon() == 5){
				angle = Triangle.angle(
						bg.getX()+5, bg.getY()+18, 
						target_x, 
						target_y);
			}
			// SuperAction12 goes first so the arrow is drawn and launched at speed 30 before
			// SuperAction7 is reached.
			vecCable = new Vector();
			vecCable.addElement(
					new SuperAction12(vecCable,sortShow,br,arrow,target_x,target_y,30));
			vecCable.addElement(
					new SuperAction7(vecCable,run,sortShow,unSortShow,scriptRun,cam,
							br,bg,
							image,
							show,arrow,target_x,target_y,angle,
							weapon,x,damage,type_arrow,isBaoji,isCam,(byte)32,new ZData[0],mpD));
		}else if(br.getSiteDirect() == 1){
			// Turns the arrow with code 4 for facing 1, which lands it on bg's right edge.
			arrow.setTurn((byte)4);
			if(x==0 || x==1){
				target_x = bg.getX()+bg.getWidth();
				target_y = bg.getY()+(bg.getHeight()>>1);
			}else if(x == 2){
				// The offsets net to +12 across and -1 down. For bg at (100,50), width 30 and
				// height 40, the result is (142,69).
				target_x =bg.getX()+bg.getWidth()-17+12+17;
				target_y = bg.getY()+(bg.getHeight()>>1)-16+15;
			}else if(x == 3){
				// Same as code 2 but 8 pixels lower, since -16+23 is +7 against -1.
				target_x = bg.getX()+bg.getWidth()-17+12+17;
				target_y = bg.getY()+(bg.getHeight()>>1)-16+23;
			}else if(x == 4||x==5){
				target_x = bg.getX()+bg.getWidth();
				target_y = bg.getY()+(bg.getHeight()>>1);
			}				
			// The facing-1 angle starts from (bg.x-25, bg.y+8). For bg at (100,50), that point is
			// (75,58).
			int angle =Triangle.angle(
					bg.getX()-25, bg.getY()+8, 
					target_x, target_y); 
			vecCable = new Vector();
			vecCable.addElement(new SuperAction12(vecCable,sortShow,br,arrow,target_x,target_y,30));
			
			vecCable.addElement(new SuperAction7(vecCable,run,sortShow,unSortShow,scriptRun,cam,br,bg
					,image,show,arrow
					,target_x,target_y,angle
					,weapon,x,damage,type_arrow,isBaoji,isCam,(byte)32,new ZData[0]
					,mpD));
		}
	}
	/**带溅射伤害*/
	public SuperAction11(Vector v,Vector run,Vector sortShow,Vector unSortShow,Vector scriptRun
			,BattleCam cam
			,BattleRoleConnect br,BattleRoleConnect bg,ImageManage image,DamageShow show
			,byte weapon,byte x,int damage,byte type_arrow,boolean isBaoji,boolean isCam,short mpD
			,BattleRoleConnect b){
		super(v);
		vecScriptRun = scriptRun;
		EffectConnect arrow = new Arrow(image,(byte)0);		
		int target_x = 0;
		int target_y = 0;
		
		if(br.getSiteDirect() == 0){
			if(x == 0 || x==1){
				target_x = bg.getX()-arrow.getWidth();
				target_y = bg.getY()-arrow.getHeight()+(bg.getHeight()>>1);
			}else if(x == 2){
				target_x = bg.getX()-45;
				target_y = bg.getY()+(bg.getHeight()>>1)-21;
			}else if(x == 3){
				target_x = bg.getX()-45;
				target_y = bg.getY()+(bg.getHeight()>>1)-25;
			}else if(x == 4 || x == 5){
				target_x = bg.getX()-arrow.getWidth();
				target_y = bg.getY()-arrow.getHeight()+(bg.getHeight()>>1);
			}	
				
			int angle = 0;
			if(br.getWeapon() == 4){
				angle = Triangle.angle(
						bg.getX()+5, bg.getY()+16, 
						target_x, 
						target_y);
			}else if(br.getWeapon() == 5){
				angle = Triangle.angle(
						bg.getX()+5, bg.getY()+18, 
						target_x, 
						target_y);
			}
			vecCable = new Vector();
			vecCable.addElement(
					new SuperAction12(vecCable,sortShow,br,arrow,target_x,target_y,30));
			// In the splash form the arrow's own hit gets code 4, damage 0 and no critical. The
			// real damage and the critical flag go to SuperAction94 below.
			vecCable.addElement(
					new SuperAction7(vecCable,run,sortShow,unSortShow,scriptRun,cam,
							br,bg,
							image,
							show,arrow,target_x,target_y,angle,
							weapon,(byte)4,0,type_arrow,false,isCam,(byte)32,new ZData[0],mpD));
			// For facing 0 the SuperAction94 against b is appended to v, the list this action was
			// given, not to the cable list.
			v.addElement(new SuperAction94(v,run,sortShow,unSortShow
					,scriptRun
					,br,b,image
					,show,weapon,(byte)2,damage,isBaoji,(byte)0,null
					,mpD,0,20));
			
		}else if(br.getSiteDirect() == 1){
			arrow.setTurn((byte)4);
			if(x==0 || x==1){
				target_x = bg.getX()+bg.getWidth();
				target_y = bg.getY()+(bg.getHeight()>>1);
			}else if(x == 2){
				target_x =bg.getX()+bg.getWidth()-17+12+17;
				target_y = bg.getY()+(bg.getHeight()>>1)-16+15;
			}else if(x == 3){
				target_x = bg.getX()+bg.getWidth()-17+12+17;
				target_y = bg.getY()+(bg.getHeight()>>1)-16+23;
			}else if(x == 4||x==5){
				target_x = bg.getX()+bg.getWidth();
				target_y = bg.getY()+(bg.getHeight()>>1);
			}				
			int angle =Triangle.angle(
					bg.getX()-25, bg.getY()+8, 
					target_x, target_y); 
			vecCable = new Vector();
			vecCable.addElement(new SuperAction12(vecCable,sortShow,br,arrow,target_x,target_y,30));
			vecCable.addElement(new SuperAction7(vecCable,run,sortShow,unSortShow,scriptRun,cam,br,bg
					,image,show,arrow
					,target_x,target_y,angle
					,weapon,(byte)4,0,type_arrow,false,isCam,(byte)32,new ZData[0]
					,mpD));
			// For facing 1 the SuperAction94 is appended to the cable list after SuperAction7.
			vecCable.addElement(new SuperAction94(vecCable,run,sortShow,unSortShow
					,scriptRun
					,br,b,image
					,show,weapon,(byte)2,damage,isBaoji,(byte)0,null
					,mpD,0,20));
		}
		
	}
	/**
	 * vecCable must already be built, which happens only for facing 0 or 1. It is added to
	 * vecScriptRun, and this action's removal from vecPerform is scheduled with 13.
	 */
	void start(){
		addCablePerform(vecScriptRun,vecCable);
		removeObject(vecPerform, this, 13);
	}
}
