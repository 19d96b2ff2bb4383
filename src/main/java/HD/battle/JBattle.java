/*
 * Runs one battle screen, either for a player taking part or, when isGZ is set, for a spectator.
 * The constructor builds a Battle from the init data. createRes copies its roles, sorts them into
 * friends and foes, builds the UI, registers network reply handlers keyed by message number, and
 * sends the opening requests. Replies from the server start battle scripts through ScriptRun, ask
 * for actions, and deliver end-of-battle rewards, all through shared fields such as timer,
 * playingScript, battleEnd, winreport and reportvec. run() advances a three-state machine and the
 * action countdown, paint() draws everything, and battleEnd() copies HP/MP back to the team, frees
 * the battle and switches to a new map screen.
 */
package HD.battle;

import HD.InherentOrder;
import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.battle.data.OperationDataHt;
import HD.battle.effect.connect.ReadyEffect;
import HD.battle.effect.connect.WaitEffect;
import HD.battle.ui.BattleNameList;
import HD.battle.ui.BattleUI;
import HD.battle.ui.frame.WinFrame;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.ExitLab;
import HD.data.prop.Prop;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.FetterListUI;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberB;

import JObject.ImageObject;
import JObject.JObject;

import battle.Battle;
import battle.DrawMpHp2;
import battle.Role;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.ChangeMap;
import map.Map;
import map.MapManage;

import torveRo.NetReply;

import npc.autowalk.AutoFilm;
import npc.autowalk.AutoWalkManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.MapMedia;

import ysj.main.GameActivity;

public class JBattle extends Module{
	// 战斗图片加速
	public static BattleSpeed battleSpeed = new BattleSpeed();

	// 自动战斗设置,小于0为手动
	public static byte auto=-1;
	
	/**
	 * Keyed by the role key as a string, the same keys as battle.htRole, and filled from it in
	 * createRes.
	 */
	public Hashtable htRole;		// 所有角色层
	private Role player;			// 玩家角色
	private OperationDataHt operationdata;		//角色操作层
	
	private AutoLab autolab;
	private WinFrame winreport;

	/**
	 * Collects Prop drops from message 140. They are passed to winreport when the battle ends,
	 * then echoed to chat and emptied during paint.
	 */
	private Vector reportvec;
	/**
	 * Countdown shown while the player picks an action; a non-null timer means the action menu is
	 * live. CallOperateReply creates it, and run, lock, ScriptRun and the end logic drop it.
	 */
	private NumberB timer;
	/**
	 * Set by the end replies (messages 27 and 76); run then moves to the report state once the
	 * current script has drained.
	 */
	private boolean battleEnd;
	/**
	 * Guards battleEnd() so its teardown runs only once, even though paint, run and pointer input
	 * can each call it.
	 */
	private boolean intoend;
	
	/**
	 * The three states run in order: RUN while rounds play, REPORT for a single step, then ENDWAIT
	 * until the result window is dismissed or times out.
	 */
	private final byte BATTLE_RUN 		= 0;
	private final byte BATTLE_REPORT 	= 1;
	private final byte BATTLE_ENDWAIT	= 2;

	private byte state;	
	/**
	 * Seconds left to choose an action, read as a byte from message 111 and decremented once per
	 * second in run.
	 */
	private byte time;

	/**
	 * Time of the last countdown tick; run decrements time only after 1000 ms have passed since
	 * it.
	 */
	private long count;
	/**
	 * Time of the last one-second step in ENDWAIT, set on entering that state.
	 */
	private long waitTimeCount;
	
	/**
	 * Used as a stack of AutoCloseConnect popups: canselect looks only at the last one added.
	 */
	private Vector closevec;
	
	private HeadArea headArea;
	
	/**
	 * True when createRes finds any role on a side other than the player's; when false,
	 * CallOperateReply answers each action request with 0x00 at once.
	 */
	private boolean ishaveenemy;
	
	private Waiting waiting;
	private BattleUI battleUI;
	
	private ChatScreen chatscreen;
	
	public Battle battle;
	private BattleNameList battlenamelist;
	
	private FetterListUI fetterListUI;
	
	public boolean playingScript;
	
	/**
	 * When isGZ is true there is no local player, battleUI, headArea or fetter list, and the exit
	 * button is used instead. isGZ2 adds fetching script segments through message 185.
	 */
	private boolean isGZ,isGZ2;
	
	/**
	 * Codes of teammates already seen fleeing, so that in team mode updataHeadArea rebuilds the
	 * heads only once for each new runaway.
	 */
	private Hashtable runAwayHash;
	
	/**
	 * 0 once a script has finished, 1 after an action request, 2 while a script plays; paint shows
	 * the waiting banner only at 0.
	 */
	private byte act;
	
	/**
	 * Set when the spectator's exit button fires; paint then ends the battle without waiting for
	 * the script queue to drain.
	 */
	private boolean gzeite;
	/**
	 * Segment index and segment total from the last 185 reply. After each script, run requests the
	 * next segment while gz2Num < gz2Amount, otherwise it sends 3.
	 */
	private byte gz2Num,gz2Amount;
	
	private Vector EndTextVec;
	private byte textcount;
	private GZExitBtn GzEitBtn;
	
	private AutoWalkManage automg;
	private AutoFilm film;
	
	/**
	 * Created in createRes only when the SDK exists and reports speedUp, so every use checks it
	 * for null.
	 */
	private BattleDelayButton bspeed;
	public BattleInitData data;
	
	/**
	 * Restores the saved auto-battle setting if a record exists, then forces it to 1 during
	 * auto-walk, so auto-walk overrides the saved value. Only the Battle is built here; roles and
	 * UI wait for createRes.
	 */
	public JBattle(final BattleInitData battledata,final boolean _isGZ,final boolean _isGZ2) {
		// 是否保存自动战斗状态
		if(Record.getRmsState("Jbattleauto")){
			auto=Record.loadDate("Jbattleauto", auto, 1);
		}
		if(AutoWalkManage.isAuto()){
			auto=1;
		}
		data=battledata;
		battle = new Battle(data,_isGZ);
		isGZ=_isGZ;
		isGZ2=_isGZ2;
	}

	/**
	 * Builds all battle state and must run before run, paint or any reply arrives, because those
	 * use htRole, reportvec, closevec and the UI objects without null checks. Spectators skip the
	 * player-specific parts.
	 */
	public void createRes() {
		new InherentOrder();
		battleSpeed.initDelay();
		// The engine frame delay is taken from the battle speed setting, so the speed button's
		// delay applies to the whole canvas.
		GameCanvas.frameDelay=JBattle.battleSpeed.delay;
		if(!isGZ){
			waiting = new Waiting("正在等待其他玩家");
		}
		reportvec = new Vector();
		htRole = new Hashtable();
		runAwayHash = new Hashtable();
		if(!isGZ){
			Enumeration e =battle.htRole.keys();
			// The local player's side is looked up by MapManage.role.key, which must be present in
			// battle.htRole; each role on that side is marked as a friend.
			byte team=((Role)battle.htRole.get(String.valueOf(MapManage.role.key))).getSiteDirect();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				htRole.put(key,battle.htRole.get(key));
				Role role = (Role)battle.htRole.get(key);
				if(role.getSiteDirect() == team){
					role.setFriend(true);
				}else{
					role.setFriend(false);
					ishaveenemy=true;
				}
			}
			player = (Role)htRole.get(String.valueOf(MapManage.role.key));
			player.setMapName(MapManage.role.nameColor);
			battleUI = new BattleUI(this);
		}else{
			Enumeration e =battle.htRole.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				htRole.put(key,battle.htRole.get(key));
			}
		}
		closevec = new Vector();
		BattleRoleData [] battleRoleData = data.getBattleRoleDataArray();
		if(!isGZ){
			battlenamelist = new BattleNameList(this,battle.htRole,0,GameCanvas.height-20,304,215,36);
		}
		operationdata = new OperationDataHt();
		if(!isGZ){
			headArea = new HeadArea(player,10,10,Graphics.LEFT|Graphics.TOP);
			Enumeration e =htRole.elements();
			while(e.hasMoreElements()){
				Role r = (Role)e.nextElement();
				// Adds every other role on the player's side to the head list; when the player is
				// in a team, only roles with identity 0 are added.
				if(r.getSiteDirect()==player.getSiteDirect() && r.getCode()!=player.getCode())
				{
					if(MapManage.role.team!=null){
						if(r.getIdentity()==0)
						headArea.addElement(r);
					}else{
					
						headArea.addElement(r);
					}
				}
			}
			// Paired with end(), which calls noList(false).
			headArea.noList(true);
			fetterListUI = new FetterListUI();
			// The fetter list starts with the player's data, followed by every other entry with
			// the same direction.
			Vector rolevec = new Vector();
			rolevec.add(data.getPlayer());
			for(int i=0;i<battleRoleData.length;i++){
				if(battleRoleData[i].getDirect()==data.getPlayer().getDirect() && battleRoleData[i]!=data.getPlayer()){
					rolevec.add(battleRoleData[i]);
				}
			}
			fetterListUI.create(rolevec);
		}
		// 加入战斗开始特效
		Enumeration e;
		// Every role with identity 0 starts with a WaitEffect until the first script clears
		// effects.
		e=htRole.elements();
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			if(r.getIdentity()!=0){continue;}
			r.roleEffect.addTopEffect(new WaitEffect());
	
		}
		autolab = new AutoLab(this,"battle_menu_7.png",GameCanvas.width-10,GameCanvas.height-10,Graphics.BOTTOM|Graphics.RIGHT);
		// Each handler below serves one message number: 111 action request, 112 and 117 scripts,
		// 27 and 76 battle end, 142/139/140 rewards, 113 offline, 149 level-up, 115 status, 208
		// result, 185 spectator segments.
		MapManage.emload.createNet();
		GameManage.net.addReply(new CallOperateReply());
		GameManage.net.addReply(new ScriptRunReply());
		GameManage.net.addReply(new BattleEnd());
		GameManage.net.addReply(new BattleEnd1());
		GameManage.net.addReply(new GainExp());
		GameManage.net.addReply(new GainItem());
		GameManage.net.addReply(new GainPresitge());
		GameManage.net.addReply(new OffLineReply());
		GameManage.net.addReply(new LevelUpReply());
		GameManage.net.addReply(new ReadyReply());
		GameManage.net.addReply(new BattleResultReply());
		GameManage.net.addReply(new ScriptRunGZReply());
		GameManage.net.addReply(new BattleGZ2Reply());
		// Message 190 is consumed with an empty handler, so those packets have no effect during
		// battle.
		GameManage.net.addReply(new NetReply(){
			@Override
			public void readData(ByteArrayInputStream bais) {
			}
			@Override
			public String getKey() {
				return String.valueOf(190);
			}
		});
		new MAIL();
		if(!isGZ){
			try {
				// Only a participant sends 110 at start; spectators start through the branches
				// below.
				GameManage.net.sendData((byte)110);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// setoutBattle(true) is restored in battleEnd.
		MapManage.role.setoutBattle(false);
		if(!isGZ){
			updataHPMP();
		}
		// Site ID 7 plays the boss track; every other site plays the normal battle track.
		if(data.getSiteID()==7){MapMedia.playMedia(MapMedia.SCREEN_BATTLE, MapMedia.BATTLE_BOSS);}
		else{MapMedia.playMedia(MapMedia.SCREEN_BATTLE, MapMedia.BATTLE_NORMAL);}
		Config.lockScreen(false);
		if(AutoWalkManage.isAuto()){//自动遇怪
			 AutoWalkManage.setRequest(true);
			 AutoWalkManage.setOpen(false);
			 automg = new AutoWalkManage();
		}
		/*加速按鈕**/
		if(!isGZ){
			if(GameActivity.getSDK()!=null && GameActivity.getSDK().speedUp()){
				bspeed = new BattleDelayButton();
			}
		}
		/*观战*/
		if(isGZ){
			// Segment mode asks for segment 0 with the bytes 2,0 on message 185; BattleGZ2Reply
			// and run then request the rest.
			if(isGZ2){
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					dos.writeByte(2);
					dos.writeByte(0);
					GameManage.net.sendData((byte)185,bos.toByteArray());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}else{
				// Replays battle streams buffered before this module existed, then clears the
				// buffer so they are not played twice, then sends 117.
				Enumeration el = MapManage.emload.getStreambat().elements();
				while(el.hasMoreElements()){
					ScriptRun((ByteArrayInputStream)el.nextElement());
				}
				MapManage.emload.clearbat();//删除已读信息
				try {
					GameManage.net.sendData((byte)117);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			GzEitBtn = new GZExitBtn(GameCanvas.width-10,GameCanvas.height-10,Graphics.BOTTOM|Graphics.RIGHT);
			GzEitBtn.Mirror();
			film =new AutoFilm("● 观战");
		}
		MapScreenUI.chatWindow.rebuild();
	}
	/**
	 * Only releases the head list mode set in createRes; all other teardown happens in battleEnd.
	 */
	public void end() {
		if(headArea!=null){
			headArea.noList(false);//释放
		}
	}
	/**护送队员数**/
	public int CheckESCORT(){
		Enumeration e =htRole.elements();
		int mun=0;
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			if(r.getSiteDirect()==player.getSiteDirect() && !r.dead() && r.getCode()!=player.getCode())
				mun++;
		}
		return mun;
	}
	/** 刷新所有队员显示**/
	private void updataHeadArea(){
		Enumeration e;
		boolean p=false;
		
		e=htRole.elements();
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			if(r.getSiteDirect()==player.getSiteDirect() && r.getCode()!=player.getCode()){
				if(MapManage.role.team!=null){
					if(r.getIdentity()!=0)continue;
					if(r.isRunAwary() && !runAwayHash.containsKey(String.valueOf(r.getCode()))){
						runAwayHash.put(String.valueOf(r.getCode()),String.valueOf(r.getCode()));
						p=true;
						break;
					}
				}else{
					if(!r.isRunAwary() || r.getTypeEngage()==2)continue;
					p=true;
					break;
				}
			}
		}
		if(p){
			headArea.removeAllElement();
			byte m=0;
			e = htRole.elements();
			/**队员统计**/
			while(e.hasMoreElements()){
				Role r = (Role)e.nextElement();
				// m counts non-fled identity-0 roles on the player's side, the player included, so
				// m > 1 means a teammate besides the player remains.
				if(r.getSiteDirect()==player.getSiteDirect() && MapManage.role.team!=null){
					if(r.getIdentity()!=0)continue;
					if(!r.isRunAwary()){
						m++;
					}
				}
			}
			e=htRole.elements();
			while(e.hasMoreElements()){
				Role r = (Role)e.nextElement();
				if(r.getSiteDirect()==player.getSiteDirect() && r.getCode()!=player.getCode()){
					if(MapManage.role.team!=null && m>1){
						if(r.getIdentity()!=0)continue;
						if(!r.isRunAwary()){
							headArea.addElement(r);
						}
					}else{
						if(!(r.isRunAwary())){
							headArea.addElement(r);
						}
					}
				}
			}
		}
	}
	/* 描述:战斗中脚本是否已播放完毕
	 */
	private boolean playScriptOver(){
		if(playingScript){
			return battle.scriptIsEmpty();
		}else{
			return false;
		}
	}
	/* 描述:战斗结束时回到地图
	 */
	private void battleEnd(){
		// Copies each team NPC's HP and MP from its battle role, matched by key, then frees battle
		// objects, restores map status, saves the auto setting and replaces the desk with a fresh
		// map screen.
		if(intoend){
			return;
		}
		intoend = true;
		if(!isGZ){
			/* 战斗结束后设置队员状态和血量**/
			Enumeration e = htRole.elements();
			Role r;
			while(e.hasMoreElements()){
				r= (Role)e.nextElement();
				if(MapManage.role.team==null){
					break;
				}
				for(byte i=0;i<MapManage.role.team.getTeamSize();i++){
					if(MapManage.role.team.getTeamNpc(i).key==r.getKey()){
						// A value of 0 is stored as 1, so no team member leaves battle with zero
						// HP or MP.
						if(r.getHp()==0){
							MapManage.role.team.getTeamNpc(i).hp=1;
						}else{
							MapManage.role.team.getTeamNpc(i).hp=(short)r.getHp();
						}
						
						if(r.getMp()==0){
							MapManage.role.team.getTeamNpc(i).mp=1;
						}else{
							MapManage.role.team.getTeamNpc(i).mp=(short)r.getMp();
						}
					}
				}
			}
		}
		runAllText();
		MapManage.role.setOpenKey(0);
		MapManage.role.setOpenKey(3);
		battle.clean();
		// After this, run returns at its null check on battle.
		battle = null;
		if(!isGZ){
			battleUI.clear();
			battleUI=null;
		}
		if(timer!=null){
			timer.clear();
			timer=null;
		}
		if(winreport!=null){
			winreport.clear();
			winreport=null;
		}
		player=null;
		if(MapManage.role.team!=null){
		 	for(byte i=0;i<MapManage.role.team.getTeamSize();i++)
		 	{
		 		MapManage.role.team.getTeamNpc(i).setStatus();
		 		MapManage.role.team.getTeamNpc(i).setEatStatus(null);
		 	}
		 	MapManage.role.team.getTeamNpc(0).setTeamC(null);
		 }else{
			 	MapManage.role.setStatus();
			 	MapManage.role.setEatStatus(null);
			 	MapManage.role.MerAction();
		 }
		 MapManage.role.setoutBattle(true);
		if(Battle.buffer!=null){
			Battle.buffer = null;
		}
		/**清除缓冲**/
		GameManage.net.clear();
		// Network buffers are cleared before the map's network handlers are recreated, so battle
		// packets that are still queued are dropped.
		System.gc();
		Record.saveDate("Jbattleauto", JBattle.auto, 1);
		MapManage.emload.createNet();
		GameManage.changeDesk(new MapManage(new ChangeMap()));
		if(ChatScreen.ischatopen){
			if(chatscreen == null){ chatscreen = new ChatScreen(); }
			GameManage.loadModule(chatscreen);
		}
	}
	/* 描述: 绘画
	 */
	public void paint(final Graphics g) {
		battle.paint(g);
		if(!isGZ){battleUI.paint(g);}
		if(MapScreenUI.chatWindow!=null){
			MapScreenUI.chatWindow.position(8, GameCanvas.height-44, Graphics.LEFT|Graphics.BOTTOM);
			MapScreenUI.chatWindow.paint(g);
		}
		if(timer!=null){timer.paint(g);}
		//绘制角色头像
		if(!isGZ){
			headArea.paint(g);
			fetterListUI.position(headArea.getLeft()+8, headArea.getLocal().getBottom()+24, Graphics.LEFT|Graphics.TOP);
			fetterListUI.paint(g);
			autolab.paint(g);
			// The result window is drawn only outside RUN. While it exists, queued item drops are
			// posted to chat once and the queue is emptied.
			if(state!=BATTLE_RUN)
			if(winreport!=null){
				winreport.paint(g);
			if(!reportvec.isEmpty()){
				for(int i=0;i<reportvec.size();i++){
					Prop temp=(Prop)reportvec.elementAt(i);
					MapScreenUI.chatWindow.addSystemItemChat(temp.getName(), temp.getAmounts(), temp.getGrade());
				}
				reportvec.removeAllElements();
			}
			}
			if(automg!=null){
				automg.paint(g);
			}
		}else{
			GzEitBtn.paint(g);
		}
		if(!isGZ){
			// The waiting banner restarts only while running, after a script finished (act 0),
			// with no menu and no end pending, and only if more than one living identity-0 role
			// exists.
			if(state==0)//战斗中
			if(act==0)//战斗行动显示等待
			if(timer==null)//菜单未显示
			if(!battleEnd)//不在战斗结束中
			if(waiting!=null) 
			if(waiting.getWaitShow()==false)
				if(!isSinglePlayer()){
					waiting.setWaitShow(true);
					waiting.waitReset();
				}
			if(waiting!=null)
			if(waiting.getWaitShow()){
				waiting.position(GameCanvas.width>>1, 32, Graphics.TOP|Graphics.HCENTER);
				waiting.paint(g);
			}
			if(bspeed!=null){
				bspeed.position(GameCanvas.width, MapManage.smp.getBottom()+8, Graphics.TOP|Graphics.RIGHT);
				bspeed.paint(g);
			}
		}
		// A spectator ends the battle once the end message has arrived and the script queue is
		// empty, or at once if exit was pressed.
		if(isGZ){
			if(battleEnd){
				if(!gzeite){
					if(battle.scriptIsEmpty()){
						battleEnd();
					}
				}else{
					battleEnd();
				}
			}
			if(film==null){
				film = new AutoFilm("● 观战");
			}
			film.paint(g);
		}
	}

	/* 描述:更新
	 */
	public void run() {
		try{
		if(battle == null){return ;}
		battle.run();
		if(!isGZ){
			battleUI.movement();
			switch(state){
				case BATTLE_RUN:
				// When a script finishes, displayed HP/MP are synced from the temporary values.
				// Then either the screen unlocks and 112 tells the server the client is ready for
				// the next round, or, if the end has arrived, the state moves to REPORT.
				if(playScriptOver()){
					act=0;
					/**血量显示正确和头像位置显示**/
					Enumeration e;
					e=htRole.elements();
					while(e.hasMoreElements()){
									Role r = (Role)e.nextElement();
									//检查血量层是否正确
									r.setHp(r.getTmpHP());
									r.setMp(r.getTmpMP());
					}
					updataHeadArea();
					if(!battleEnd){
						if(!player.dead()){
							Config.lockScreen(false);
						}
						playingScript=false;
						GameManage.net.sendData((byte)112);
					}
					else{
						state=BATTLE_REPORT;
						runEndText();
					}
				}
				else if(battleEnd && !playingScript && battle.scriptIsEmpty()){
					// 如果此时有定时器存在清除定时器
					if(timer!=null){
						timer.clear();
						timer=null;
					}
					state=BATTLE_REPORT;
				}
				break;
				// REPORT lasts one frame: it starts the ENDWAIT clock, closes popups, and reloads
				// the chat screen if chat was open.
				case BATTLE_REPORT:
					state=BATTLE_ENDWAIT;
					waitTimeCount=System.currentTimeMillis();
					runEndText();
					Config.UnlockScreen();
					willclose();///最后关闭所有连接
					GameManage.loadModule(null);
					if(ChatScreen.ischatopen){
						if(chatscreen == null){
							chatscreen = new ChatScreen(); 
						}
						GameManage.loadModule(null);
						GameManage.loadModule(chatscreen);
					}
				break;
				case BATTLE_ENDWAIT:
					runEndText();
					// In a team or during an auto-walk request there is no timed wait; the battle
					// ends once the result window reports its count finished, or at once if there
					// is no window.
					if(MapManage.role.team!=null || AutoWalkManage.isRequest()){
						if(winreport==null){
							battleEnd();
						}else{
							winreport.setfinish(true);
							winreport.setwaitfinish(true);
							if(winreport.getcountfinish()){
								battleEnd();
							}
						}
					}else{
							// Solo play steps once per second. While getWaitTime() is above 1 it
							// calls WaitTime(); after that, the steps are to set finish, then end
							// when getcountfinish() is true, otherwise set waitfinish.
							if(System.currentTimeMillis()-waitTimeCount > 1000){
								waitTimeCount=System.currentTimeMillis();
								if(winreport!=null && winreport.getWaitTime()>1){
									winreport.WaitTime();
								}else{
									if(winreport==null){
										battleEnd();
									}else{
										if(!winreport.isfinish()){
											winreport.setfinish(true);
										}else if(winreport.getcountfinish()){
											battleEnd();
										}else{
											winreport.setwaitfinish(true);
										}
									}
									return;
								}
							}
					}
				break;
			}
			// Ticks once per 1000 ms and pads to two digits, so time 7 shows "07" and 12 shows
			// "12". At 0 it closes the menu and sends 111 with 0x00 as the default action.
			if(timer!=null && System.currentTimeMillis()-count>=1000){
				if(time>0){
					count=System.currentTimeMillis();
					time--;
					timer.setNumber(time/10==0?"0"+time:String.valueOf(time));
				}
				else{
					willclose();
					battleUI.close();
					GameManage.net.sendData((byte)111, (byte)0x00);
					timer=null;
				}
			}
		}
		// Any popup left open is closed on every frame while a script plays.
		if(playingScript){willclose();}
		if(isGZ){
			// After each spectator script, segment mode asks for segment gz2Num with bytes
			// 2,gz2Num on message 185, or sends 3 once gz2Num reaches gz2Amount. Otherwise living
			// identity-0 roles get a WaitEffect again.
			if(playScriptOver()){
				playingScript=false;
				if(isGZ2){
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					if(gz2Num<gz2Amount){
						dos.writeByte(2);
						dos.writeByte(gz2Num);
						GameManage.net.sendData((byte)185,bos.toByteArray());
					}else{
						GameManage.net.sendData((byte)185,(byte)3);
					}
				}else{
					Enumeration e;
					e=htRole.elements();
					while(e.hasMoreElements()){
						Role r = (Role)e.nextElement();
						if(r.getIdentity()!=0)continue;
						if(!r.dead()){
							/*战斗开始特效*/
							r.roleEffect.addTopEffect(new WaitEffect());
						}
					}
				}
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets are tried in order: speed button, fetter list, chat window, head list (which does
	 * not stop the search), then the handler for the current state.
	 */
	public void pointerPressed(final int x, final int y) {
		if(!isGZ){
			if(bspeed!=null && bspeed.collideWish(x, y)){
				bspeed.push(true);
				return;
			}
		}
		/**羈絆列表**/
		if(!isGZ)
		if(fetterListUI.collideWish(x, y)){
			fetterListUI.pointerPressed(x, y);
			return;
		}
		if(MapScreenUI.chatWindow.collideWish(x, y)){
			MapScreenUI.chatWindow.pointerPressed(x, y);
			return;
		}
		
		if(!isGZ){
			if(getHeadArea().collideWish(x, y)){
				getHeadArea().pointerPressed(x, y);
			}
			switch(state){
				case BATTLE_RUN:
				// The menu takes taps only while the countdown is live and no script is playing.
				if(timer!=null && !playingScript){
					battleUI.pointerPressed(x, y);
				}
				if(getAutoLab().collide(x, y)){getAutoLab().push(true);}
				break;
				case BATTLE_REPORT:
					break;
				case BATTLE_ENDWAIT:
					// In ENDWAIT a tap ends the battle once the window reports getfinish(); before
					// that, the first tap sets finish and waitfinish.
					if(winreport!=null){
						if(winreport.isfinish() && winreport.getfinish()){
							battleEnd();return;
						}else if(winreport.getfinish()){
							battleEnd();return;
						}else{
							winreport.setfinish(true);
							winreport.setwaitfinish(true);
						}
					}else{
						battleEnd();
					}
					break;
			}
		}else{
			if(GzEitBtn.collide(x, y))GzEitBtn.push(true);
		}
	}

	/**
	 * The speed button acts only if it was pressed and the release lands inside it; either way the
	 * release is consumed.
	 */
	public void pointerReleased(final int x, final int y) {
		if(!isGZ){
			if(bspeed!=null && bspeed.ispush()){
				if(bspeed.collideWish(x, y))bspeed.action();
				bspeed.push(false);
				return;
			}
		}
		/**羈絆列表**/
		if(!isGZ)
			if(fetterListUI.collideWish(x, y)){
				fetterListUI.pointerReleased(x, y);
				return;
			}
		if(!isGZ)getHeadArea().pointerReleased(x, y);
		if(MapScreenUI.chatWindow.collideWish(x, y)){
			MapScreenUI.chatWindow.pointerReleased(x, y);
			return;
		}
		if(!isGZ){
			switch(state){
				case BATTLE_RUN:
					if(state==0)
					battleUI.pointerReleased(x, y);
					break;
			}
		}else{
			// The spectator exit fires only when the button was pressed and the release lands
			// inside it; gzeite then lets paint end the battle.
			if(GzEitBtn.ispush() && GzEitBtn.collide(x, y)){
				GzEitBtn.action();
				gzeite = true;
			}
		}
		
	}

	public void pointerDragged(final int x, final int y) {
		if(!isGZ){
			fetterListUI.pointerDragged(x, y);
			if(state==0){
				battleUI.pointerDragged(x, y);
			}
		}
	}
	/* 描述:检测己方是否全部死亡
	 */
	private boolean faild(){
		Enumeration e;
		e = htRole.elements();
		
		while(e.hasMoreElements()){
			Role r = (Role) e.nextElement();
			if(r.getSiteDirect() == player.getSiteDirect()){
				if(!r.dead()){
					return false;
				}
			}
		}
		return true;
	}
	

	
	/**
	 * Dismisses the action countdown without sending any action.
	 */
	public void lock(){
		if(timer!=null){
			timer.clear();
			timer=null;
		}
	}
	
	/**战斗计时**/
	public NumberB getTime(){
		return timer;
	}
	/**设置战斗菜单显示**/
	public void setshow(boolean bool){
		battleUI.setshow(bool);
	}
	/**重置战斗菜单**/
	public void battlemenureset(){
		battleUI.reset();
	}
	/**移除自动关闭连接动画**/
	public void removeautoclose(AutoCloseConnect hit){
		if(!closevec.isEmpty()){
			closevec.removeElement(hit);
		}
	}
	
	public BattleNameList getBattlenameList(){
		return battlenamelist;
	}
	/**添加自动关闭连接动画**/
	public void addautoclose(AutoCloseConnect hit){
		closevec.addElement(hit);
	}
	/**关闭自动关闭连接动画**/
	public void willclose(){
		if(closevec.isEmpty())return;
			for(int i=closevec.size()-1;i>=0;i--){
				 ( (AutoCloseConnect) closevec.elementAt(i)).autoclose();
			}
	}
	/**自动关闭动画可以被选择**/
	public boolean canselect(){
		if(!closevec.isEmpty()){
			return ( (AutoCloseConnect) closevec.lastElement()).canselect();
		}
		return false;
	}
	
	public OperationDataHt getoperationdata(){
		return operationdata;
	}
	

	public HeadArea getHeadArea(){
		return headArea;
	}
	
	public AutoLab getAutoLab(){
		return autolab;
	}
	/**特效清除**/
	private void effectClean(){
		Enumeration e = htRole.elements();
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			r.roleEffect.clean();
		}
	}
	
	/**
	 * Builds or refreshes HP/MP bars, only for roles on the player's side, reusing an existing
	 * DrawMpHp2 when present.
	 */
	private void updataHPMP(){
		Enumeration e;
		e= htRole.elements();
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			if(r.getSiteDirect()==player.getSiteDirect()){
				DrawMpHp2 drawHpMp2  =r.getDrawHpMp2();
				if(drawHpMp2==null){
					drawHpMp2 = new DrawMpHp2();
				}
				drawHpMp2.setHpW(r.getHp(), r.getHpMax());
				drawHpMp2.setMpW(r.getMp(), r.getMpMax());
				r.setDrawHpMp2(drawHpMp2);
			}
		}
	}
	
	/**
	 * Bars are removed from every role while a script plays; updataHPMP restores them on the next
	 * action request.
	 */
	private void cleanHPMP(){
		Enumeration e;
		e= htRole.elements();
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			r.setDrawHpMp2(null);
		}
	}
	
	/**
	 * Hands the stream to the battle, marks a script as playing (act 2), cancels any countdown,
	 * and clears effects and bars. If playScript throws, the error is printed and the flags stay
	 * unchanged.
	 */
	public void ScriptRun(ByteArrayInputStream bais){
		try{
			GameDataInputStream dis = new GameDataInputStream(bais);
			battle.playScript(dis);
			playingScript=true;
			act=2;
			if(timer!=null){timer.clear();timer=null;}
			effectClean();
			cleanHPMP();
	}catch(Exception e){
		System.out.println(e.toString());
		}
	}
	

		/**添加战斗结束播报信息**/
		private void runEndText(){
			if(EndTextVec!=null && !EndTextVec.isEmpty()){
				if(textcount<1)textcount++;
				else{
					textcount =0;
					/**战斗结束通知!!!!**/
					String s = (String)EndTextVec.firstElement();
					if(s==null)return ;
					if(s.length()==0)return;
					ChatString c = new ChatString(ChatManage.CHAT_SYSTEM,"","¤ffffff"+s);
					MapScreenUI.chatWindow.addSystemChat(c);
					EndTextVec.removeElement(s);
				}
			}
		}
		/**
		 * Posts every entry without removing any, stopping at the first null or empty one.
		 */
		private void runAllText(){
			if(EndTextVec!=null && !EndTextVec.isEmpty()){
				for(int i=0;i<EndTextVec.size();i++){
					String s = (String)EndTextVec.elementAt(i);
					if(s==null)return ;
					if(s.length()==0)return;
					ChatString c = new ChatString(ChatManage.CHAT_SYSTEM,"","¤ffffff"+s);
					MapScreenUI.chatWindow.addSystemChat(c);
				}
			}
		}

	/**
	 * Fades in by 30 per frame until it reaches 255, which takes 9 frames (270 is clamped to 255).
	 * It holds while alphacount reaches 3, fades out by 30, then hides itself. The dots grow every
	 * third frame and reset after three.
	 */
	private class Waiting extends JObject{
		
		private String point ="";
		private Font font =Config.FONT_20;
		private int color =0xffffff;
		private int count;
		
		private byte alphaselect;
		private byte alphacount;
		private int alpha;
		private CString s;
		private ImageObject bg;
		
		private boolean waitshow;	
		public Waiting(String _s){
			s = new CString(font,_s);
			s.setInsideColor(color);
			bg = new ImageObject(getImage("strip5.png",ImageReader.UI));
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if(!waitshow)return;
			switch(alphaselect){
				case 0:
						if(alpha < 255){
							alpha = alpha + 30;
						}
						if(alpha >= 255){
							alpha = 255;
							alphaselect = 1;
						}	
				break;
				case 1:
						alphacount ++;
					if(alphacount >= 3){
						alphaselect = 2;
					}
				break;
				case 2:
						if(alpha > 0){
							alpha -= 30;
						}
						if(alpha <= 0){
							alpha = 0;
							alphaselect = 3;
							waitshow=false;
						}	
				break;
			}
			
			g.setAlphaValue(alpha);
			bg.position(getMiddleX(), getMiddleY(),Graphics.TOP|Graphics.HCENTER);
			s.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			g.setAlphaColor((alpha<<24)|color);
			g.drawString(s.getString(), s.getMiddleX(),s.getTop(),Graphics.TOP|Graphics.HCENTER);
			g.setFont(font);
			g.drawString(point,s.getRight(),s.getBottom(),Graphics.BOTTOM|Graphics.LEFT);
			g.setFont(GameCanvas.font);
			if(count%3==0){
				if(point.length()<3){
					point+=".";
				}else{
					point="";
				}
			}
			count++;
			g.setAlphaValue(255);
		}
		
		/**
		 * Same drawing as paint, but it never hides: after fading out it returns to fade-in, and
		 * the dots step every fifth frame.
		 */
		public void render(Graphics g) {
			switch(alphaselect){
				case 0:
						if(alpha < 255){
							alpha = alpha + 30;
						}
						if(alpha >= 255){
							alpha = 255;
							alphaselect = 1;
						}	
				break;
				case 1:
						alphacount ++;
					if(alphacount >= 3){
						alphaselect = 2;
					}
				break;
				case 2:
						if(alpha > 0){
							alpha -= 30;
						}
						if(alpha <= 0){
							alpha = 0;
							alphaselect = 0;
						}	
				break;
			}
			
			g.setAlphaValue(alpha);
			bg.position(getMiddleX(), getMiddleY(),Graphics.TOP|Graphics.HCENTER);
			s.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			g.setAlphaColor((alpha<<24)|color);
			g.drawString(s.getString(), s.getMiddleX(),s.getTop(),Graphics.TOP|Graphics.HCENTER);
			g.setFont(font);
			g.drawString(point,s.getRight(),s.getBottom(),Graphics.BOTTOM|Graphics.LEFT);
			g.setFont(GameCanvas.font);
			if(count%5==0){
				if(point.length()<3){
					point+=".";
				}else{
					point="";
				}
			}
			count++;
			g.setAlphaValue(255);
		}
		/**等待战斗显示**/
		public boolean getWaitShow(){
			return waitshow;
		}
		public void setWaitShow(boolean bool){
			waitshow = bool;
		}
		/**初始化**/
		public void waitReset(){
			alpha = 0;
			alphaselect = 0;
		}
	}
	
	/**
	 * Draws a fixed text with 0 to 4 dots; run advances the dot count once every 11 calls and
	 * wraps from 4 back to 0.
	 */
	public class TongBu extends JObject{
		private byte count;
		private String ss = "等待回合开始";
		private char Dian = '.';
		private String showtext="";
		private Font font =Config.FONT_20;
		private byte delaycount;
		private ImageObject bg;
		public TongBu(){
			
		}
		
		public void paint(Graphics g) {
					g.setColor(0xffffff);
					g.setFont(font);
					g.drawString(ss,(GameCanvas.width>>1)+20,GameCanvas.height>>1,24);
					for(byte i=0;i<count;i++){ 
						g.drawChar(Dian,((GameCanvas.width>>1)+20)+i*6,GameCanvas.height>>1,20);
					}
		}
				
		public void run() {
			if(delaycount<10) delaycount++;
			else{
				delaycount = 0; 
				if(count < 4){
					count++;
				}else{count = 0;}
			}
		}		
	}
	
	/**
	 * Message 111 opens the action phase: it reads the seconds, then three flags that enable the
	 * magic, stunk and item menus, and starts the countdown. For a participant it may answer at
	 * once: 0x00 if the player is dead, 0xF5 plus the auto byte if auto >= 0, 0x0f if the effect
	 * type is 23, and 0x00 if there is no enemy.
	 */
	private class CallOperateReply implements NetReply{
		private CallOperateReply(){	
		}
		@Override
		public String getKey() {
			return String.valueOf(111);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis= new GameDataInputStream(bais);
			try {
				Config.UnlockScreen();
				act=1;
				time = dis.readByte();
				boolean magicLab=dis.readBoolean();
				boolean stunkLab=dis.readBoolean();
				boolean itemLab=dis.readBoolean();
				battleUI.setMagicLab(magicLab);
				battleUI.setStunklab(stunkLab);
				battleUI.setItemlab(itemLab);
				timer=new NumberB(String.valueOf(time), GameCanvas.width>>1, (GameCanvas.height>>1)-35, Graphics.HCENTER|Graphics.VCENTER);
				/**计时**/
				count = System.currentTimeMillis();
				battleUI.setshow(true);
				battleUI.reset();
				if(!isGZ){
				  effectClean();
				}
				updataHPMP();
				if(!isGZ){
					if(player.dead()){
					/**死亡马上进入待机状态**/
						GameManage.net.sendData((byte)111, (byte)0x00);
						timer.clear();
						timer=null;
						battleUI.setshow(false);
					}else{
						if(auto >= 0){/**自动**/
							timer.clear();
							timer=null;
							battleUI.setshow(false);
							try {
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								// Auto reply layout: the byte 0xF5 followed by the auto setting,
								// sent on message 111.
								GameDataOutputStream dos = new GameDataOutputStream(bos);	
								dos.writeByte(0xF5);
								dos.writeByte(auto);
								byte[] data = bos.toByteArray();
								dos.close();
								bos.close();
								GameManage.net.sendData((byte)111, data);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							if(player.getEffect()!=null && player.getEffect().getType()==23){
									timer.clear();
									timer=null;
									battleUI.setshow(false);
									try {
										GameManage.net.sendData((byte)111, (byte)0x0f);
									} catch (Exception e) {
										e.printStackTrace();
									}
							}else{
								if(!ishaveenemy){
									GameManage.net.sendData((byte)111, (byte)0x00);
									timer.clear();
									timer=null;
									battleUI.setshow(false);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Returns false as soon as a second living identity-0 role is found; zero or one gives true.
	 */
	private boolean isSinglePlayer(){
		Enumeration e = htRole.elements();
		byte mun = 0;
		while(e.hasMoreElements()){
			Role r = (Role)e.nextElement();
			if(r.getIdentity()==0 && !r.dead()){
				mun++;
				if(mun>1){return false;}
			}
		}
		return true;
	}
	
	
	/**
	 * Message 113 reads a role key, tells the battle it went offline, and clears effects on that
	 * role and on each partner listed by getPartner.
	 */
	private class OffLineReply implements NetReply{
		private OffLineReply(){			
		}
		public String getKey(){
			return String.valueOf(113);
		}
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				int key = dis.readInt();
				battle.offLine(key);
				Role r = (Role) htRole.get(String.valueOf(key));
				int[] teamkey = r.getPartner();
				if(teamkey!=null){
					for(int i=0;i<teamkey.length;i++){
						Role partner = (Role) htRole.get(String.valueOf(teamkey[i]));
						partner.roleEffect.clean();
						htRole.remove(partner);
					}
				}
				r.roleEffect.clean();
				htRole.remove(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Message 27 carries the map type (byte), map number (int), column and row (unsigned bytes, 0
	 * to 255) and cell type (byte). It moves the role there, marks the battle ended, and hands
	 * queued drops to the result window.
	 */
	private class BattleEnd implements NetReply{		
		
		public String getKey(){
			return String.valueOf(27);
		}
		
		public void readData(ByteArrayInputStream bais) {
			/*
			地图类型一个字节
			地图编号四个字节
			地图所在的列一个字节
			地图所在的行一个字节
			格子类型一个字节*/
			try{
				GameDataInputStream dis = new GameDataInputStream(bais); 
				byte mapType=dis.readByte();
				// Leaving a RANDOMWORLD or TOWERWORLD map for a different type deletes the record
				// saved for that map.
				if(MapManage.role.mapType==Map.RANDOMWORLD&&mapType!=MapManage.role.mapType){
					Record.deleteRecordStore("RadMap");
				}
				if(MapManage.role.mapType==Map.TOWERWORLD&& mapType!=MapManage.role.mapType){
					Record.deleteRecordStore("TowerMap");
				}
				MapManage.role.mapType=mapType;
				int mapNO = dis.readInt();
				int mapCol = bais.read()  & 0xff;
				int mapRow = bais.read()  & 0xff;
				System.out.println("地图类型："+mapType+" 地图编号："+mapNO);
				// When solo with mercenaries, the mercenary team is cleared and
				// setExitBattle(true) is set only if the position is unchanged; in every other
				// case it is false.
				if(MapManage.role.team==null&& (MapManage.role.vecmer!=null && !MapManage.role.vecmer.isEmpty())){
					MapManage.role.teammer = null;
					if(MapManage.role.mapNO == mapNO && MapManage.role.mapRow==mapRow && MapManage.role.mapCol == mapCol){
						MapManage.role.setExitBattle(true);
					}
				}else{
					MapManage.role.setExitBattle(false);
				}
				MapManage.role.mapNO=mapNO;
				MapManage.role.mapCol=mapCol;
				MapManage.role.mapRow=mapRow;
				MapManage.role.cellType = dis.readByte();
				battleEnd=true;
				if(winreport!=null)
				if(!reportvec.isEmpty())
					winreport.add(reportvec);
				}
				catch (Exception e){
					e.printStackTrace();
				}
		}
	}
	/**
	 * Message 76 has the same layout as message 27, plus two unsigned bytes giving the instance
	 * start column and row.
	 */
	private class BattleEnd1 implements NetReply{	
		
		public String getKey(){
			return String.valueOf(76);
		}
		
		public void readData(ByteArrayInputStream bais) {
			try{		
				GameDataInputStream dis = new GameDataInputStream(bais);	
				byte mapType=dis.readByte();
				if(MapManage.role.mapType==Map.RANDOMWORLD&&mapType!=MapManage.role.mapType){
					Record.deleteRecordStore("RadMap");
				}
				if(MapManage.role.mapType==Map.TOWERWORLD&& mapType!=MapManage.role.mapType){
					Record.deleteRecordStore("TowerMap");
				}
				MapManage.role.mapType=mapType;
				int mapNO = dis.readInt();
				int mapCol = bais.read()  & 0xff;
				int mapRow = bais.read()  & 0xff;
				
				if(MapManage.role.team==null&& (MapManage.role.vecmer!=null && !MapManage.role.vecmer.isEmpty())){
					MapManage.role.teammer = null;
					if(MapManage.role.mapNO == mapNO && MapManage.role.mapRow==mapRow && MapManage.role.mapCol == mapCol){
						MapManage.role.setExitBattle(true);
					}
				}else{
					MapManage.role.setExitBattle(false);
				}
				MapManage.role.mapNO=mapNO;
				MapManage.role.mapCol=mapCol;
				MapManage.role.mapRow=mapRow;
				MapManage.role.cellType = dis.readByte();
				MapManage.role.fubencol=(short)(dis.readByte() & 0xff);//复本起始列
				MapManage.role.fubenrow=(short)(dis.readByte() & 0xff);//复本起始行
				battleEnd=true;			
				if(winreport!=null)
				if(!reportvec.isEmpty())
				winreport.add(reportvec);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**经验掉落**/
	private class GainExp implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(142);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				if(winreport!=null){
					winreport.addExp(dis.readInt());
					winreport.addDoubleTime(dis.readLong());
					winreport.addMoney(dis.readInt());
				}
				dis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//声望
	private class GainPresitge implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(139);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				if(winreport!=null){
					winreport.addPresitge(dis.readInt());
				}
				dis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//物品掉落
	private class GainItem implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(140);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				Prop prop = new Prop();
				prop.setCode(dis.readInt());// 编码
				prop.setLevel(dis.readByte());//等级
				prop.setName(dis.readUTF());// 名字
				prop.setIconCode(dis.readInt());// 图片code	
				prop.setGrade(dis.readByte());//品级						
				prop.setAmounts(dis.readByte());//数量
				prop.create();
				reportvec.add(prop);
				dis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private class ScriptRunReply implements NetReply{
		public String getKey(){
			return String.valueOf(112);
		}
		public void readData(ByteArrayInputStream bais) {
			ScriptRun(bais);
		}
	}
	
	/*观战*/
	private class ScriptRunGZReply implements NetReply{
		public String getKey(){
			return String.valueOf(117);
		}
		public void readData(ByteArrayInputStream bais) {
			ScriptRun(bais);
		}
	}
	
	/**
	 * Message 149 applies a level-up to the keyed role; for the local player on SDK channel 70 the
	 * SDK is told too.
	 */
	private class LevelUpReply implements NetReply{		
		public String getKey(){
			return String.valueOf(149);
		}
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream dis = new GameDataInputStream(bais);
				int key=dis.readInt();
				battle.levelUp(key);
				if(MapManage.role.key==key){
					if(GameActivity.getSDK().getChannelID()==70){
						GameActivity.getSDK().OnLevelUp();
					}
				}
			}catch (IOException e){
			e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Message 115 sets a role's status: 1 and 3 show ReadyEffect, 4 marks the name as offline, and
	 * 2 and 5 do nothing.
	 */
	private class ReadyReply implements NetReply{
		
		public String getKey(){
			return String.valueOf(115);
		}
		
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				int key=dis.readInt();
				byte status=dis.readByte();
				Role r = (Role) htRole.get(String.valueOf(key));	
				System.out.println("PCOM_BATTLESTATUS "+status);
				switch(status){
					case 1:
						r.roleEffect.addTopEffect(new ReadyEffect());
					break;
					case 2:
						
					break;
					case 3:
						r.roleEffect.addTopEffect(new ReadyEffect());
					break;
					case 4:
						r.OffLineName();
					break;
					case 5:
						
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Only sub-type 2 is handled. The script bytes are played before the segment index and total
	 * are read, and run uses those two values to request the next segment.
	 */
	private class BattleGZ2Reply implements NetReply{
		public String getKey(){
			return String.valueOf(185);
		}
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				int b=dis.readByte();
				switch(b){
					case 2:
							byte[] data = dis.readByteArray();
							ScriptRun(new ByteArrayInputStream(data));
							gz2Num = dis.readByte();
							gz2Amount = dis.readByte();
					break;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Result 1 means side 0 won and 2 means side 1 won. A WinFrame is created only for a player on
	 * the winning side when the battle type is not 6 or 7. A loser's window is set to null, and
	 * spectators, who have no player, are ignored.
	 */
	private class BattleResultReply implements NetReply{
		public String getKey(){
			return String.valueOf(208);
		}
		public void readData(ByteArrayInputStream bais) {
			int t = bais.read();
			if(player==null)return;
			switch(t){
				case 1://0方胜利
					if(player.getSiteDirect()==0){
						if(data.getBattleType()!=6 &&
								data.getBattleType()!=7){
							winreport = new WinFrame();
						}
					}
					else{
						winreport=null;
					}
				break;
				case 2://1方胜利
					if(player.getSiteDirect()==1){
						if(data.getBattleType()!=6 &&
								data.getBattleType()!=7){
							winreport = new WinFrame();
						}
					}
					else{
						winreport=null;
					}
				break;
				default:
					
					break;
			}
		}
	}
	
	/**
	 * The exit request is sent once: 185 with 3 in segment mode, otherwise 118; later presses are
	 * ignored.
	 */
	private class GZExitBtn extends ExitLab{

		private boolean issend;
		
		public GZExitBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		public void Mirror(){
			Mirror(true);
		}
		
		public void action(){
			try {
				if(issend)return;
				issend = true;
				if(isGZ2){
					GameManage.net.sendData((byte)185,(byte)3);
				}else{
					GameManage.net.sendData((byte)118);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
