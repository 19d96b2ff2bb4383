/*
 * Plays a multi-projectile strike skill tick by tick, where each run call, after an initial delay,
 * advances one of three flows chosen by state2: a hit on battleRole2, the hit sent back onto the
 * caster battleRole1 with an optional mirror effect, or a hit followed by the xishou effect with
 * one damage number per projectile. The constructor builds one AeroliteNTU per projectile (strtype
 * + 1 of them) and queues the struck role's acts. Each tick the flow launches projectiles on a
 * staggered countdown, adds effects to the shared display vectors, advances them and removes them
 * when they end. Progress is kept as bits in allend, and once every bit the flow needs is set the
 * action removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.AeroliteNTU;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each run call advances this action by one tick, and the time field counts only the ticks after
 * the delay has run out.
 */
public class SuperAction30shell implements RunConnect {
	//时间变量
	private int time;
	//动作结束变量
	byte allend;
	//延迟时间 伤害展示延迟
	private int delay;
	//存储顶层效果的容器
	private Vector vecRun;

	//普通效果显示容器
	private Vector vecSortShow;

	//顶层显示效果容器
	private Vector vecUnSortShow;

	//执行容器
	private Vector vecPerform;
	
	//被攻击角色X坐标
	private int beAttackRoleX;
	
	//被攻击角色Y坐标
	private int beAttackRoleY;
	
	//释放技能的人
	private BattleRoleConnect battleRole1;

	//被攻击角色
	private BattleRoleConnect battleRole2;

	//伤害数字显示
	private DamageShow damageShow;

	//特效按钮
	private byte state1;
	
	//状态
	private byte state2;
	
	//是否致人死亡
	private boolean isDied;
	
	//是否反射
	private boolean isMirror;
	
	//该动作被攻击角色的起始被攻击动作
	private byte startinjure = -1;
	//火球伤害值
	private int damageValue;
	//人物被火箭伤害至死的死亡动画值
	private int dieAct;

	//等级
	private byte lev;
	
	/**
	 * init sizes its arrays to strtype + 1 from a three-entry table, so strtype is expected to be
	 * 0, 1 or 2; it also chooses the damage-release and xishou timing frames.
	 */
	private byte strtype;
	
	/**
	 * Aerolites that have been launched and are still on screen; once this empties, the flow
	 * treats its projectiles as finished.
	 */
	private Vector aervun;
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;
	/**
	 * Built only in the constructor for state2 3 with isMirror set; mirror() nulls it once the
	 * effect ends.
	 */
	private EffectConnect mirror;

	private EffectConnect[] aerolite;
	
	/**
	 * Per-aerolite launch countdown: each tick decrements it, at 0 the aerolite is launched, and
	 * -1 marks it launched so it is added only once.
	 */
	private byte[] aertime;
	private byte[] numbertime;

	/**
	 * One damage release per aerolite, built on the first strike tick and ended together when time
	 * reaches the strike's release frame.
	 */
	CableEnd9 cableEnd[];

	/**
	 * Damage numbers for the xishou flow, one slot per aerolite; a slot is nulled once its number
	 * finishes.
	 */
	private EffectConnect[] number;
	
	//喜兽效果
	private EffectConnect xishou;

	private Disappear disappear;

	/**
	 * Reel effect for a dying type-0 role, handed to the role for its death animation.
	 */
	private EffectConnect reel;

	/**
	 * Ticks left before the death step; 0 means idle and 1 triggers the final step.
	 */
	private byte diedelaytime;

	/**
	 * Set once the first damage number is shown; numbers are only advanced after that.
	 */
	boolean numtimehave = false;
	/**
	 * 构造技能表现
	 * @param state2 0 攻击被攻击角色，3 反射回释放者，4 喜兽效果
	 * @param strtype 陨石数量减一
	 * @param delay 开始前的延迟帧数
	 */
	public SuperAction30shell(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damageValue,
			byte level, boolean isDied, boolean isMirror, byte strtype,int delay) {
		 
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.isMirror = isMirror;
		this.damageValue = damageValue;
		this.lev = level;
		this.strtype = strtype;
		this.delay = delay;
		aervun = new Vector();
		// state2 picks the struck role: 0 and 4 hit battleRole2, while 3 sends the hit back onto
		// battleRole1.
		if(state2 ==0){
			init(battleRole2, effImgManage,strtype);
		}else if(state2==3){
			if(isMirror){
				// The mirror's facing byte and offset follow the caster's side, placed around
				// battleRole2's center, e.g. side 0 gives center minus 24 across and minus 30
				// down.
				if(battleRole1.getSiteDirect()==0){
					mirror = new Mirror(effImgManage, (byte)1,
							battleRole2.getX() + (battleRole2.getWidth()>>1) -24,
							battleRole2.getY() + (battleRole2.getHeight()>>1) -30, (byte) 2);
				}else if(battleRole1.getSiteDirect()==1){
					mirror = new Mirror(effImgManage, (byte)0,
							battleRole2.getX() + (battleRole2.getWidth()>>1) + 5,
							battleRole2.getY() + (battleRole2.getHeight()>>1) -13, (byte) 2);
				}
			}
			init(battleRole1, effImgManage,strtype);
		}else if(state2==4){
			init(battleRole2, effImgManage,strtype);
			// initXiShou reads aerolite.length, so it has to run after init has built that array.
			initXiShou(effImgManage,battleRole2,level);
		}
		
	}

	/**
	 * 初始化受击角色的动作以及陨石效果
	 */
		private void init(BattleRoleConnect battleRole, ImageManage effImgManage,byte strtype) {
			// The injure shift in strike is taken from this stored position rather than from the
			// role's current one.
			beAttackRoleX = battleRole.getX();
			beAttackRoleY = battleRole.getY();
			// A fatal hit prepares the death visuals now (died and reel acts plus a Reel for type
			// 0, a Disappear for type 1); they are triggered when the last aerolite reaches frame
			// 22.
			if (isDied) {
				if (battleRole.getType() == 0) {
					reel = new Reel(effImgManage, battleRole,
							(battleRole.getWidth()  >>  1) + 1, -3);
					dieAct = battleRole.getDied();
					battleRole.addAct(dieAct);
					battleRole.addAct(battleRole.getReel());
				} else if (battleRole.getType() == 1) {
					disappear = new Disappear(effImgManage, vecRun,
							vecSortShow, battleRole, 100, 100, 100);
				}
			}

			// Launch delays in ticks: with three aerolites they launch 0, 6 and 12 ticks after the
			// strike starts; a strtype above 2 would overrun this table.
			byte[] t = new byte[] { 0, 6, 12 };
			aertime = new byte[strtype + 1];
			numbertime = new byte[strtype + 1];
			for (int i = 0; i < (strtype + 1); i++) {
				aertime[i] = t[i];
				numbertime[i] = t[i];
			}
			// Both sides build the aerolites the same way, with a sort Y 5 pixels below the role's
			// bottom edge.
			aerolite = new AeroliteNTU[strtype + 1];
			if (battleRole.getSiteDirect() == 0) {
				for (int i = 0; i < aerolite.length; i++) {
					aerolite[i] = new AeroliteNTU(effImgManage);
					aerolite[i].setSortY(battleRole.getY()+battleRole.getHeight() +5);
				}
			} else if (battleRole.getSiteDirect() == 1) {
				for (int i = 0; i < aerolite.length; i++) {
					aerolite[i] = new AeroliteNTU(effImgManage);
					aerolite[i].setSortY(battleRole.getY()+battleRole.getHeight() +5);
				}
			}
			// Queued after any death acts added above.
			battleRole.addAct(battleRole.getInjure());
		}

	/**
	 * 初始化喜兽效果以及每个陨石对应的伤害数字
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole, byte level) {
		// Splits damageValue evenly and gives the remainder to the last aerolite: 10 damage over 3
		// aerolites gives 3, 3 and 4.
		int size = aerolite.length;
		int remainder = damageValue % size;
		number = new EffectConnect[size];
		for (int i = 0; i < number.length; i++) {
			int num = damageValue / size;
			if (remainder > 0) {
				if (i == number.length - 1) {
					num += remainder;
				}
			}
			/**
			 * 设置人物被火箭燃烧之后的伤害数字以及是否致人死亡的显示
			 */
			switch (state1) {
			case 0:

			case 1:
				number[i] = new battle.effect.Number(effImgManage, num,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) -7,
						battleRole.getY() - 10, battleRole, (byte) 0,
						1);
				break;
			case 4:

			case 5:
				number[i] = new battle.effect.Number(effImgManage, num,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) -7,
						battleRole.getY() - 10, battleRole, (byte) 1,
						2);

				break;
			case 6: 
				number[i] = new battle.effect.Number(effImgManage, num,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) -7,
						battleRole.getY() - 10, battleRole, (byte) 0,
						1);
				break;
			}

		}
		// Only prepared here; xishou() resets it, re-centers it on battleRole2 and adds it to the
		// display at its start frame.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
	}

	private void initDamageValue(BattleRoleConnect battleRole, int direct) {

		// Same even split as initXiShou, e.g. 100 damage over 2 aerolites gives 50 and 50; the
		// else branch recomputes the same quotient.
		int size = damageValue;
		int sise = aerolite.length;
		int remainder = size % sise;
		cableEnd = new CableEnd9[aerolite.length];

		for (int i = 0; i < aerolite.length; i++) {
			int num = size / aerolite.length;
			if (remainder > 0) {
				if (i == aerolite.length - 1) {
					num += remainder;
				}
			} else {
				num = size / aerolite.length;
			}
			/**
			 * 设置防御换散发数字
			 */
			switch (state1) {
			case 0:

			case 1:

			case 4:

			case 5:
				cableEnd[i] = new CableEnd9(damageShow, num,
						battleRole.getX() + 8, battleRole.getY()+20, direct,
						state1, battleRole);
				break;

			case 2:
				cableEnd[i] = new CableEnd9(damageShow,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1),
						direct, state1);
				break;

			}

		}
	}

	public void setEffectSite(EffectConnect er, int x, int y) {
		er.setX(x);
		er.setY(y);
	}

	private void strike(BattleRoleConnect battleRole) {
		//子弹位置偏移
		byte[] x_t = { 0, 0, 0 };
		byte[] y_t = { 0, 0, 0 };
		
		// Frame at which every damage release is ended: 60, or 70 when three aerolites are used.
		int size = 60;
		if (strtype == 2) {
			size = 70;
		}

		// 防御时数字散发，
		if (time == 0) {
			initDamageValue(battleRole, Tools.getRandom(0, 1));
		}
		//弓出现的时间
		if (aerolite != null) {
			if (aerolite.length == 2) {
				x_t = new byte[] { -8, 8 };
				y_t = new byte[] { -10, 0 };
			} else if (aerolite.length == 3) {
				x_t = new byte[] { -15, 15, 0 };
				y_t = new byte[] { -5, 0, 5 };
			}
		}
		// The two sides differ only in placement and injure shift: side 1 places aerolites 10
		// further right and 7 further down and shifts the role by +4, +2 instead of -4, -2.
		if(battleRole.getSiteDirect() == 0){
			if (aerolite != null) {
				for (int i = 0; i < aerolite.length; i++) {
					// With three aerolites the first launches on the first strike tick, the second
					// after six decrements and the third after twelve.
					if (aertime[i] >= 0) {
						if (aertime[i] > 0) {
							aertime[i]--;
						} else {
							vecUnSortShow.addElement(aerolite[i]);
							aervun.addElement(aerolite[i]);
							setEffectSite(aerolite[i], battleRole.getX()
									+ (battleRole.getWidth() >> 1) + x_t[i],
									battleRole.getY()+battleRole.getHeight() + 8
											+ y_t[i]);
							aertime[i] = -1;
						}
					}
				}
				
			}
			if (aerolite != null) {
				//添加普通攻击调用伤害展示
				if (time == size) {
					for (int i = 0; i < cableEnd.length; i++) {
						cableEnd[i].end();
					}
				}
				// Finished aerolites leave both containers; the rest advance one frame.
				Enumeration e = aervun.elements();
				while (e.hasMoreElements()) {
					AeroliteNTU er = (AeroliteNTU) e.nextElement();
					if (er.isEnd()) {
						vecUnSortShow.removeElement(er);
						aervun.removeElement(er);
					} else {
						er.run();
					}
				}
				// Frame 20 of the last-launched aerolite starts the hit reaction: injure act, a
				// shift from the stored position and an 8-tick recovery countdown.
				if (aerolite[aerolite.length - 1] != null) {
					if (aerolite[aerolite.length - 1].getFrame() ==20) {
						battleRole.setAct(battleRole.getInjure());
						battleRole.setX(beAttackRoleX - 4);
						battleRole.setY(beAttackRoleY - 2);
						startinjure = 8;
					}
				}
				// Nulling aerolite stops all later projectile work and the frame checks below; bit
				// 1 of allend marks the projectiles done.
				if (aervun.isEmpty()) {
					aerolite = null;
					allend |= 1;
				}
			}
			//判断是否致人死亡
			if (isDied) {
				// At frame 22 of the last aerolite the role takes its reel act with the reel
				// effect on, and the countdown set to 20 is decremented in the same call, so the
				// final step comes 19 ticks later.
				if (battleRole.getType() == 0) {
					/**只要aerolite存在，由于其帧数的运动就要修改人物的动作状态为受伤*/
					if(aerolite != null){
						if(aerolite[aerolite.length - 1] != null){
							//当帧数为22时进入死亡动画
							if(aerolite[aerolite.length - 1].getFrame() ==22){
								battleRole.setAct(battleRole.getReel());
								//显示死亡动画
								battleRole.setEffectState(reel,
										(byte) 1);
								diedelaytime = 20;
							}
								
						}
						
					}

					// The final step puts the role in its died act and clears the effect state;
					// bit 2 marks the role finished.
					if (diedelaytime == 1) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 2;
						diedelaytime = 0;
					}
					if (diedelaytime > 1) {
						diedelaytime--;
					}
				} else if (battleRole.getType() == 1) {
					// A type-1 role fades out instead: at frame 22 Disappear is reset and shown,
					// and once the countdown reaches 1 it runs every tick, since 1 is never
					// decremented, until it ends.
					if (disappear != null) {
						//在防御条件下是否存在火箭的帧数
						if(aerolite != null){
							if(aerolite[aerolite.length - 1] != null){
								if (aerolite[aerolite.length - 1].getFrame() == 22) {
									disappear.reset();
									vecSortShow.addElement(disappear);
									diedelaytime = 5;
								}
							}
						}
						
						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
								diedelaytime = 0;
							}
						}
						if (diedelaytime > 1) {
							diedelaytime--;
						}
					}
				}
			} else {
				// startinjure starts at -1 and is set to 8 at aerolite frame 20, then decremented
				// in that same call, so seven calls later the role returns to its stand act at its
				// home site and bit 2 is set.
				if (startinjure > 0) {
					startinjure--;
				}
				if (startinjure == 0) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 2;
					startinjure = -1;
				}

			}

		}else if (battleRole.getSiteDirect() == 1) {
			// Same flow as side 0, with the side-1 placement and shift.
			if (aerolite != null) {
				for (int i = 0; i < aerolite.length; i++) {
					if (aertime[i] >= 0) {
						if (aertime[i] > 0) {
							aertime[i]--;
						} else {
							vecUnSortShow.addElement(aerolite[i]);
							aervun.addElement(aerolite[i]);
							setEffectSite(aerolite[i], battleRole.getX()
									+ (battleRole.getWidth() >> 1)
									+ 10 + x_t[i],
									battleRole.getY() +  battleRole.getHeight()
											+ 15 + y_t[i]);
							aertime[i] = -1;
						}
					}
				}
				//添加普通攻击调用伤害展示
				if (time == size) {
					for (int i = 0; i < cableEnd.length; i++) {
						cableEnd[i].end();
					}
				}
				Enumeration e = aervun.elements();
				while (e.hasMoreElements()) {
					AeroliteNTU er = (AeroliteNTU) e.nextElement();
					if (er.isEnd()) {
						vecUnSortShow.removeElement(er);
						aervun.removeElement(er);
					} else {
						er.run();
					}
				}
				// Side 1 shifts the injured role 4 right and 2 down instead.
				if (aerolite[aerolite.length - 1] != null) {
					if (aerolite[aerolite.length - 1].getFrame() ==20) {
						battleRole.setAct(battleRole.getInjure());
						battleRole.setX(beAttackRoleX + 4);
						battleRole.setY(beAttackRoleY + 2);
						startinjure = 8;
					}
				}
				if (aervun.isEmpty()) {
					aerolite = null;
					allend |= 1;
				}
			}

			//判断是否致人死亡
			if (isDied) {
				if (battleRole.getType() == 0) {
					/**只要aerolite存在，由于其帧数的运动就要修改人物的动作状态为受伤*/
					if(aerolite != null){
						if(aerolite[aerolite.length - 1] != null){
							//当帧数为22时进入死亡动画
							if(aerolite[aerolite.length - 1].getFrame() ==22){
								battleRole.setAct(battleRole.getReel());
								//显示死亡动画
								battleRole.setEffectState(reel,
										(byte) 1);
								diedelaytime = 20;
							}
								
						}
						
					}

					if (diedelaytime == 1) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 2;
						diedelaytime = 0;
					}
					if (diedelaytime > 1) {
						diedelaytime--;
					}
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						//在防御条件下是否存在火箭的帧数
						if(aerolite != null){
							if(aerolite[aerolite.length - 1] != null){
								if (aerolite[aerolite.length - 1].getFrame() == 22) {
									disappear.reset();
									vecSortShow.addElement(disappear);
									diedelaytime = 5;
								}
							}
						}
						
						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
								diedelaytime = 0;
							}
						}
						if (diedelaytime > 1) {
							diedelaytime--;
						}
					}
				}
			} else {
				if (startinjure > 0) {
					startinjure--;
				}
				if (startinjure == 0) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 2;
					startinjure = -1;
				}

			}

		
}
		// time advances only here and in xishou(), so it stays 0 through the delay; allend 3 means
		// projectiles and role animation are both done.
		time++;
		if (allend == 3) {
			vecPerform.removeElement(this);
		}
	
	}

	private void xishou(BattleRoleConnect battleRole) {
		// size is the tick the xishou effect is added and size1 the tick it starts running; after
		// the strtype adjustments below they are 15/19, 14/19 or 25/33 for strtype 0, 1 and 2.
		int size = 15;
		int size1 = 19;//喜兽效应开始播放时间
		//子弹位置偏移
		byte[] x_t = { 0, 0, 0 };
		byte[] y_t = { 0, 0, 0 };
		if (aerolite != null) {
			if (aerolite.length == 2) {
				x_t = new byte[] { -8, 8 };
				y_t = new byte[] { -10, 0 };
			} else if (aerolite.length == 3) {
				x_t = new byte[] { -15, 15, 0 };
				y_t = new byte[] { -5, 0, 5 };
			}
		}
		// <! -- 主动技弓之动画 -- >
		if (aerolite != null) {
			if (aertime != null) {
				for (int i = 0; i < aerolite.length; i++) {
					if (aertime[i] >= 0) {
						if (aertime[i] > 0) {
							aertime[i]--;
						} else {
							vecUnSortShow.addElement(aerolite[i]);
							aervun.addElement(aerolite[i]);
							// Side 1 places each aerolite 5 further right and 7 further down than
							// side 0.
							if (battleRole.getSiteDirect() == 0) {

								setEffectSite(aerolite[i],
										battleRole.getX()
												+ (battleRole.getWidth() >> 1)
												+ x_t[i],
										battleRole.getY()
												+ battleRole.getHeight() + 8
												+ y_t[i]);
							} else if (battleRole.getSiteDirect() == 1) {

								setEffectSite(aerolite[i],
										battleRole.getX()
												+ (battleRole.getWidth() >> 1)
												+ 5 + x_t[i],
										battleRole.getY()
												+ battleRole.getHeight() + 15
												+ y_t[i]);
							}

							aertime[i] = -1;
						}
					}
				}

			}
		}
		// Once every aerolite has launched, the countdown array is dropped, which skips the launch
		// loop on later ticks.
		if (aertime != null) {
			boolean isOver = true;
			for (int i = 0; i < aertime.length; i++) {
				if (aertime[i] != -1) {
					isOver = false;
					break;
				}
			}
			if (isOver) {
				aertime = null;
			}
		}
		Enumeration e = aervun.elements();
		while (e.hasMoreElements()) {
			AeroliteNTU er = (AeroliteNTU) e.nextElement();
			if (er.isEnd()) {
				vecUnSortShow.removeElement(er);
				aervun.removeElement(er);
			} else {
				er.run();
			}
		}
		if (aervun.isEmpty()) {
			aerolite = null;
			allend |= 1;
		}
		if (strtype != 0) {
			size = 14;
		}
		if (strtype == 2) {
			size = 25;
			size1 = 33;
		}
		// Added at tick size but only run from size1 on, so for strtype 0 it is shown for 4 ticks
		// before it advances.
		if (time == size) {
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		/** 喜兽顺延效应控制*/
		if (time >= size1 ) {
			if (xishou != null ) {
				if (xishou.isEnd()) {
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= (1<<1);
				} else {
					xishou.run();
				}

			}
		}
		// Each aerolite's frame 19 shows its own damage number at the target's center, 7 above it;
		// the contains check keeps a number already on screen from being reset again.
		if(damageValue != 0){
			if(aerolite != null){
				if(number != null){
					/**箭头炮弹存在且伤害数字展示值存在的时候伤害数字依次展示*/
					for (int i = 0; i < aerolite.length; i++) {
						if (aerolite[i] != null) {
							if (aerolite[i].getFrame() == 19) {
								if (number[i] != null) {
									if(!vecUnSortShow.contains(number[i])){
										number[i].reset();
										number[i].setX(battleRole2.getX()
												+ (battleRole2.getWidth() >> 1));
										number[i]
												.setY(battleRole2.getY()
														+ (battleRole2.getHeight() >> 1) - 7);
										vecUnSortShow.addElement(number[i]);
										/**伤害数据展示之后*/
										if(numtimehave == false){
											numtimehave = true;
										}
									}
								}
							}
						}
					}
				}
			}
			// Numbers advance only after the first one has been shown; finished ones are removed
			// and their slots nulled, which also keeps them from being shown again.
			if (this.number != null) {
				if(this.numtimehave){
					for (int i = this.number.length - 1; i >= 0; i--) {
						if (this.number[i] != null) {
							if (this.number[i].isEnd()) {
								vecUnSortShow.removeElement(this.number[i]);
								this.number[i] = null;
							} else {
								this.number[i].run();
							}
						}
					}
				}
				
			}
			// When every slot is null, including slots never filled for an unlisted state1, bit 4
			// is set.
			if (this.number != null) {
				boolean end = true;
				for (int i = 0; i < this.number.length; i++) {
					if (this.number[i] != null) {
						end = false;
						break;
					}
				}
				if (end) {
					number = null;
					allend |= (1<<2);
				}
			}

		}else{
			// With no damage there are no numbers to show, so bit 4 is set at once.
			allend |= (1<<2);
		}
		time++;
		// 7 means projectiles, xishou effect and numbers are all done.
		if (allend == 7) {
			vecPerform.removeElement(this);
		}
	}

	private void mirror(BattleRoleConnect battleRole) {
		int corrRoleX = 0;// 效果的头部碰撞点距（0，0）位置的距离
		int corrRoleY = 0;// 效果的头部碰撞点距（0，0）位置的距离
		// Placement happens on the first tick only; run() calls mirror before strike, which is
		// what increments time, so time is still 0 on that first call.
		if (time == 0) {
			if (battleRole.getSiteDirect() == 0) {
				// Side 0 puts the mirror at center plus 5 across and minus 13 down, sorted 5 below
				// the role; side 1 uses minus 24 and minus 30, sorted 5 above its bottom edge.
				corrRoleX = (battleRole.getWidth() >> 1) + 5;
				corrRoleY = (battleRole.getHeight() >> 1) - 13;
				this.mirrorCorrRoleX = corrRoleX;
				this.mirrorCorrRoleY = corrRoleY;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight() +5);
			} else if (battleRole.getSiteDirect() == 1) {
				corrRoleX = (battleRole.getWidth() >> 1) - 24;
				corrRoleY = (battleRole.getHeight() >> 1) - 30;
				this.mirrorCorrRoleX = corrRoleX;
				this.mirrorCorrRoleY = corrRoleY;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight() -5);
			}
			mirror.setX(battleRole.getX() + corrRoleX);
			mirror.setY(battleRole.getY() + corrRoleY);
			vecSortShow.addElement(mirror);
		}
		// Each tick the mirror runs and then has its frame set to 1; it feeds no allend bit, so
		// strike alone decides when the action leaves vecPerform.
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte)1);
			if (mirror.isEnd()) {
				// 镜像效果循环展示至结束后，从显示容器中删除
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}

	}

	/**
	 * 游戏逻辑
	 */
	@Override
	public void run() {
		// While delay is positive nothing advances, so all frame-based timings start after the
		// delay.
		if (delay > 0) {
			delay--;
			return;
		}else{
			// State 3 strikes the caster while the mirror plays on battleRole2; any state2 other
			// than 0, 3 and 4 runs nothing.
			switch (state2) {
			case 0:
				strike(battleRole2);
				break;
			case 3:
				if (isMirror) {
					mirror(battleRole2);
				}
				strike(battleRole1);				
				break;
			case 4:
				xishou(battleRole2);
				break;
				
			}

		}
		

	}
}
