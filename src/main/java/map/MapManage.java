/*
 * Runs the main map screen: it builds the map, role manager, UI and auto-walk objects, then
 * advances, draws and feeds touch and key input to them each frame. Network replies registered
 * here do not switch screens at once; they store their payload streams in fields and set flags,
 * and run() consumes those payloads once no dialog is pending and a ChangeMap fade has passed its
 * threshold alpha. Map transfer goes through MapTrans, which reads the new map header and resets
 * role, team and map state. Battle entry goes through DialogBattle, which tears the map objects
 * down and hands a JBattle to GameManage.changeDesk. While cmap is non-null a transition is in
 * progress: input handlers return early and paint draws the fade, which paint clears when its
 * alpha reaches 1.
 */
package map;

import A.begin.Begin;
import A.begin.downBar.DownBar;

import HD.ObjectLibrary;
import HD.StaticOrder;
import HD.battle.JBattle;
import HD.battle.battleloading.CpvLoad;
import HD.battle.data.BattleInitData;
import HD.battle.easybattle.EasyBattleScreen;
import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.NewHandRequestScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event0.EquipmentTeachScreen0;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event0.NewHandEventScreen0;
import HD.newhand.connect.task_block.event7.NewHandEventScreen7;
import HD.newhand.connect.task_block.event9.NewHandEventScreen9;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.tranfer_block.event0.TranferEventScreen0;
import HD.newhand.connect.tranfer_block.event1.TranferEventScreen1;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.task.TaskMovie;
import HD.screen.task.TaskScreen;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.ui.borad.RockerStatic;
import HD.ui.map.MapScreenUI;
import HD.ui.map.SmallMap;
import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.tracetask.TraceTaskManage;

import Object.DrawObject;
import Object.ShowConnect;

import SMG.ConnectInfo;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import cdialog.FS_Dialog;
import cdialog.ShowDialog;

import cover2.Cloud;

import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;

import face.FaceManage;
import face.FaceShow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.innerObj;
import map.mapcell.CellManage;

import ixrifen.endeffect.MissionEndMG;
import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.autowalk.AutoWalkManage;
import npc.log.Data;
import npc.log.Logout;
import npc.team.Team;

import other.DataStatic;
import other.EMLoad;
import other.GameConfig;
import other.PictureControl;
import other.TextData;

import jalteRen.GameDataInputStream;

import toolPack.Record;

import ui.MapMedia;
import ui.OutMedia;

import ysj.main.GameActivity;

public class MapManage extends engineModule.Module{
	
	/**
	 * Shared across instances of this module. The first constructor reads it before assigning it,
	 * so a null value there marks the first map entry.
	 */
	public static Role role;	
	public static SmallMap smp;
	public static DrawObject drawobj;	
	public static EMLoad emload;
	public static EasyBattleScreen easyBattleScreen;
	public static MissionEndMG missionend;
	
	/**
	 * Time of the last rocker release inside the left-down area. pointerPressed treats a press
	 * within 2000 ms of it as a rocker press while RockerStatic.RockerProtected is set.
	 */
	private long currentrocktime;
	/**
	 * Non-null while a fade transition runs. run skips map logic and every input handler returns
	 * early while it is set.
	 */
	private ChangeMap cmap;
	/**
	 * Cell set for the current map. Maps 16 to 21 use cell set 0 whatever role.cellType says, both
	 * here in createRes and in MapTrans.
	 */
	private CellManage cm;
	public Map gameMap;
	public EffectManage effmanage;
	public MapScreenUI mapScreenUI;
	public AStarRoad astarroad;
	public RoleManage rolemg;
	public PointerRound ptround;
	public FS_Dialog fs_dialog;
	public AutoWalkManage automg;
	private ShowDialog showdialog; 
	/**
	 * Spectator battle payload from TransSpetator. run turns it into DialogBattle with isGZ true
	 * once the fade passes alpha 250.
	 */
	private ByteArrayInputStream GzGdis;
	/**
	 * Payload from BattleGZ2Reply, consumed like GzGdis but with both isGZ and isGZ2 true.
	 */
	private ByteArrayInputStream GzGdis2;
	/**
	 * Battle payload from TransBattle. run parses it into initdata once fs_dialog has no dialog
	 * and its count allows it.
	 */
	private ByteArrayInputStream recordbis;
	private BattleInitData initdata;
	/**
	 * Map payload from TransMap1, held until the role's logout finishes and then moved to
	 * transGdis.
	 */
	private GameDataInputStream taskGdis;
	/**
	 * Set by TransMap1. paint clears it after the arrival fade ends and replaces the role and team
	 * data with fresh Data objects.
	 */
	private boolean taskchange;
	/**
	 * Makes the daily reward check in run happen at most once per instance.
	 */
	private boolean everyDayReward;
	/**
	 * While set, paint draws only the fade, not the map.
	 */
	private boolean isIntoBattle;
	private GameDataInputStream transGdis;
	/**
	 * Set by TransMap or by the task-change hand-over in run. It makes paint draw only the fade
	 * and is cleared after MapTrans runs.
	 */
	private boolean isTransMap;
	/**
	 * Loading screen used for some battle types. It is created once per battle, then polled in run
	 * until isfinish is true.
	 */
	private CpvLoad cpvLoad;
	private boolean ischeckMerInfo;
	/**
	 * Kept in a field so EventModule action 2 can pass a nested battle payload through the same
	 * TransBattle handler.
	 */
	private NetReply battleReply;
	int testii = 217;
	
	/**
	 * Constructor used when a role is handed in. Exceptions are printed and construction
	 * continues.
	 */
	public MapManage(Role _r, ChangeMap _cmap) {
		super( _cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width-15,1);
			this.cmap = _cmap;
			// This check has to run before role is overwritten on the next line, because a null
			// role is what marks the first entry and triggers the saved battle queue upload.
			if(role==null)
				sendBattleQue();
			role = _r;
			if(drawobj==null){
				drawobj = new DrawObject();
			}
			// clearWalk reads the static role, so it must come after the assignment above.
			clearWalk();
			addNet();
			GameManage.net.sendData((byte)-38,(byte) 0);
			GameManage.net.sendData((byte)0xB5,(byte) 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Constructor for re-entry. It relies on the static role already being set, because clearWalk
	 * dereferences it.
	 */
	public MapManage(ChangeMap _cmap) {
		super( _cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width-15,1);
			this.cmap = _cmap;
			clearWalk();
			addNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fields that are built only when null (cm, drawobj, smp, gameMap, rolemg, fs_dialog,
	 * effmanage) survive a second call. ptround, astarroad, automg, showdialog and mapScreenUI are
	 * rebuilt on every call and wired again into role and rolemg. The order matters: gameMap must
	 * exist before astarroad and rolemg, and rolemg before fs_dialog, automg and mapScreenUI.
	 */
	public void createRes() {
		NewDialog.init();
		GameCanvas.frameDelay = 36;
		try {
			new StaticOrder(this);
			new MAIL();
			
			if(emload == null){
				emload = new EMLoad();
				emload.createNet();
			}
			if(missionend == null)
				missionend = new MissionEndMG();
			GameManage.net.addReply(new NotifyTaskReply());
			GameConfig.inotTalk=true;
			if(ObjectLibrary.objectManage==null)
				ObjectLibrary.createObject();
			if(cm==null){
				// Map numbers 16 to 21 always take cell set 0. For example, mapNO 18 ignores a
				// role.cellType of 3.
				if(role.mapNO >= 16 && role.mapNO <= 21){
					cm = new MapCellImage().getCellManage(0);
				}else{
					cm = new MapCellImage().getCellManage(role.cellType);
				}
			}
			if(drawobj==null){
				drawobj = new DrawObject();
			}
			if(smp==null){
				// The small map sits 16 pixels from the right screen edge.
				smp = new SmallMap(GameCanvas.width-16, 29,24);
				
			}
			smp.setFuBenRow(role.fubenrow);
			smp.setFuBenCol(role.fubencol);
			smp.setRole(role);
			if(gameMap==null){
				gameMap = new Map(cm,role.mapCol,role.mapRow,role.mapNO);
			}
			this.setMapCloud();
			gameMap.set(drawobj,ObjectLibrary.objectManage);
			gameMap.setSmallMap(smp);
			// Only NORMALWORLD maps load fixed map data and area types by map number. Random and
			// tower maps get area type -1 below.
			if(role.mapType == Map.NORMALWORLD){
				gameMap.initMapData(role.mapNO);
				gameMap.initMapAreaType(role.mapNO);
			}
			ptround = new PointerRound(null);
			astarroad = new AStarRoad(gameMap);
			if(rolemg==null){
				rolemg = new RoleManage(role,gameMap,drawobj, ptround);
				// This runs only when rolemg is first created. Random and tower maps generate
				// their data locally, and any other type asks the server with message 23.
				if(role.mapType == Map.RANDOMWORLD){
					gameMap.firstRadMapData(role.mapNO);
					gameMap.initMapAreaType(-1);
				}else if(role.mapType == Map.TOWERWORLD){
					gameMap.firstRadMapData(role.mapNO);
					gameMap.initMapAreaType(-1);
				}else{
					GameManage.net.sendData((byte)23);
				}
			}
			
			rolemg.setAstarRoad(astarroad);
			role.setRoleMg(rolemg);
			role.setMap(gameMap);
			role.resetMer();
			gameMap.setRoleManage(rolemg);
			if(fs_dialog == null){
				fs_dialog = new FS_Dialog(rolemg,role);
			}
			if(effmanage==null){
				effmanage = new EffectManage(drawobj,gameMap);
			}
			
			automg = new AutoWalkManage(gameMap, rolemg);
			role.setAuto(automg);
			showdialog = new ShowDialog();
			showdialog.setFsDialog(fs_dialog);
			showdialog.setRoleManage(rolemg);
			mapScreenUI = new MapScreenUI(role,rolemg);
			rolemg.setHeadArea(mapScreenUI.getHeadArea());
			role.setMapScreenUI(mapScreenUI);
			role.addHeadUI();
			TraceTaskManage.create();
			NewHandManage.init();
			MercenaryTitleData.init();
			ExpeditionAbilityExplain.init();
			GameManage.net.sendData((byte) -22);
			GameManage.net.sendData((byte)50);
			GameManage.net.sendData((byte) -47);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps run even if the try block above failed partway.
		Begin.isBackConnect = false;
			
		role.setControl(true);
		// The boss transport button is added when the map has no name, either null or empty, and
		// removed otherwise. MapTrans applies the same rule after a transfer.
		String bossname=Mapclass.getMapName(role.mapNO);
		if(bossname==null||bossname.equals("")){
			MapScreenUI.mapFunction.addBossTransport(0);
		}else{
			MapScreenUI.mapFunction.removeBossTransport();
		}
	}
	
	/**
	 * Runs once per role. firstCount becomes 1 only when DownBar has text and an "account" record
	 * exists, and then both account slots are loaded.
	 */
	private void checkAccount(){
		if(DownBar.text.length()>0&&role.firstCount==0){
			if(Record.getRmsState("account")){
				role.firstCount = 1;
				Record.loadDate("account", "",1);
				Record.loadDate("account", "",2);
			}
		}
	}


	/**
	 * Clears the map UI and drops the dialog wrapper. The other map objects stay referenced.
	 */
	public void end() {
		if(mapScreenUI!=null)
			mapScreenUI.clear();
		showdialog=null;
	}
	
	/**
	 * Empties the queued walk steps of each team member and of the role. A null team is skipped.
	 */
	private void clearWalk() {
		byte i;
		if(role.team != null)
			for (i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
			}
		role.walkset.removeAllElements();
	}
	
	/**
	 * Stops any movement in progress: it releases the UI pointer at (0,0), clears the touch path,
	 * hides the map aim marker and empties the walk queues.
	 */
	private void walkstop() {
		mapScreenUI.pointerReleased(0,0);
		if(rolemg.touchmg != null)
			rolemg.touchmg.clearpath();
		if(rolemg.mapaim!=null)
			rolemg.mapaim.setShow(false);
		clearWalk();
	}
	
	/**
	 * Registers the reply handlers this module listens for. Each one is matched by the string from
	 * its getKey. TransBattle is also kept in battleReply for EventModule.
	 */
	private void addNet(){
		GameManage.net.addReply(new TransMap());
		GameManage.net.addReply(new TransMap1());
		battleReply=new TransBattle();
		GameManage.net.addReply(battleReply);
		GameManage.net.addReply(new TransSpetator());
		GameManage.net.addReply(new BattleToMap());
		GameManage.net.addReply(new DoubleTime());
		GameManage.net.addReply(new BattleGZ2Reply());
		GameManage.net.addReply(new ShieldListReplyF());
		ConnectInfo.bool_off = false;
		
	}
	/**
	 * Has three drawing modes. During a transfer or battle entry only the fade is drawn. During
	 * the arrival fade with OpenKey 0 the map is drawn under it. With no fade, the full map is
	 * drawn with prompt, mission-end and auto-walk overlays. If OpenKey is non-zero while cmap is
	 * set, nothing is drawn that frame.
	 */
	public void paint(Graphics g) {
		if(role==null) return;
		if(cmap != null) {
			if(isTransMap) {
				cmap.paint(g);
			} else if (isIntoBattle) {
				cmap.paint(g);
			} else  if(role.OpenKey == 0){
				paintDraw(g);
				smp.paint(g);
				mapScreenUI.paint(g);
				cmap.render(g);
				
			
				// Alpha 1 marks the end of the arrival fade. cmap is then set to null, so this
				// block runs once per transition.
				if(cmap.getalpha()==1) {
					checkSend();
					cmap.clear();
					cmap = null;
					startMedia();
					clearWalk();
					role.clearWalk();
					// With hp exactly 1 and an auto-walk request active, message 0x92 is sent with
					// value 1.
					if(role.getHp()==1&&AutoWalkManage.isRequest()){
						try{
							GameManage.net.sendData((byte)0x92, (byte)1);
						}catch(IOException e){
							e.printStackTrace();
						}
					}
					rolemg.checeTouchE();
					rolemg.CheckRoad();
					// The loop starts at index 1, so teammer entry 0 keeps its data. TransMap1
					// uses the same range when it sets the Logout data.
					if (taskchange) {
						role.setData2(null);
						role.setData(new Data());
						if(role.teammer!=null){
							for (int i = 1; i < role.teammer.getTeamSize(); i++) {
								role.teammer.getTeamNpc(i).setData2(null);
								role.teammer.getTeamNpc(i).setData(new Data());
							}
						}
						taskchange = false;
					}
					rolemg.getCaiManage().setshow(true);
					// A battleBack class is resolved, loaded and cleared once. battleBackModule is
					// refreshed and loaded here but is not cleared.
					if(Config.battleBack!=null){
						engineModule.Module module= Config.getSubClass(Config.battleBack);
						if(module!=null)
							GameManage.loadModule(module);
						Config.battleBack=null;
					}
					if (Config.battleBackModule != null) {
						Config.battleBackModule.backRefresh();
						GameManage.loadModule(Config.battleBackModule);
					}
				}
			}
		} else{
			paintDraw(g);
			smp.paint(g);
			mapScreenUI.paint(g);
			ConnectInfo.paint(g);
			rolemg.getPrompt().paint(g);
			if(missionend != null)
				missionend.paint(g);
			automg.paint(g);
		}
		g.setColor(0);
		
	}
	
	/**
	 * Draw order is map, roles, A* path, queued draw objects, then gatherables. drawobj is cleared
	 * right after painting, so it only holds what was queued during this frame.
	 */
	private void paintDraw(Graphics g) {
		gameMap.paint(g);
		if(role.OpenKey == 0)	rolemg.paint(g);
		astarroad.paint(g);
		drawobj.paint(g);
		drawobj.clear();
		rolemg.rendercai(g);
	}
	/**
	 * Per-frame logic. Map logic, camera and mission-end run only when no fade is active. After
	 * that, run checks the pending battle, transfer, task-change and spectator payloads in that
	 * order, so a task payload handed over here is transferred on the next frame.
	 */
	public void run() {

		if(cmap == null){
			gameMap.run();
			checknextcell2();
			if(missionend != null)
				missionend.run();
		}
		if(cmap==null&&automg!=null)
			automg.run();
		rolemg.run();
		
		// The camera follows the role only when no fade is active and role.cz is null.
		if(cmap == null&&role.cz == null){
		gameMap.setCamMap();
		gameMap.adjustoffset();
		}

			fs_dialog.run();
			if(cmap == null)
			mapScreenUI.movement();
		
		// A pending battle waits for both conditions on fs_dialog. initdata is parsed once and
		// cached, so later frames reuse it without reading recordbis again.
		if((recordbis!=null&&!fs_dialog.gethaveDialog())&&fs_dialog.getCount())
		{
			if(initdata==null){
				GameDataInputStream gdis=new GameDataInputStream(recordbis);
				initdata=new BattleInitData(gdis);
			}
			// these battle types go through the loading screen instead of the map fade
			if(initdata.getBattleType()==6||initdata.getBattleType()==7 
					|| initdata.getBattleType()==0
					|| initdata.getBattleType()==4 
					|| initdata.getBattleType()==11 
					|| initdata.getBattleType()==3
					|| initdata.getBattleType()==13){
				cmap=null;
				// First pass: three modules are popped and CpvLoad is pushed. Later frames only
				// check isfinish before entering the battle. For example, battle type 4 takes this
				// path, while type 1 takes the fade path below.
				if(cpvLoad==null){
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					cpvLoad = new CpvLoad(initdata);
					GameManage.loadModule(cpvLoad);
				}else{
					if(cpvLoad.isfinish()){
						DialogBattle(initdata,false, false);
						recordbis=null;
					}
				}
			}else{
				if(cmap==null)
					cmap = new ChangeMap();
				// Fade path: the battle starts once the fade passes alpha 250.
				if(cmap.getalpha()>250&&recordbis != null) {
					
					DialogBattle(initdata,false, false);
					recordbis=null;
				}
			}
		}
		// A transfer waits for no dialog and for the dialog count, then starts a fade. It is
		// applied only at alpha 255 or more, which is a stricter threshold than the battle paths
		// use.
		if(this.transGdis!=null&&!fs_dialog.gethaveDialog())
		{
			if(fs_dialog.getCount()){
				if(cmap==null){
					cmap = new ChangeMap();
					cmap.setisTransMap(isTransMap);
				}
				if(cmap.getalpha()>=255){
					MapTrans(transGdis);
					isTransMap = false;
					transGdis = null;
					MapScreenUI.chatWindow.rebuild();
				}
			}
		}

		
		// A task change is handed over only after the role's logout finishes. The payload becomes
		// transGdis and isTransMap is set, so the transfer branch above picks it up on the next
		// frame.
		if(taskchange&&taskGdis!=null&&role.logout!=null&&role.getout())
		{
			isTransMap = true;
			transGdis = taskGdis;
			taskGdis = null;
		}
		
		role.runMerEffect();

		
		if(cmap == null){
			if(emload!=null)
			emload.run(this);
		}
		
		// A loginTime of 0 drives the new-player guide. The first such frame loads the request
		// screen. Later frames dispatch by active block and step, and steps without a case do
		// nothing here.
		if(cmap == null){
			if(role.loginTime == 0){
				if(!NewHandManage.once){
					NewHandManage.once = true;
					GameManage.loadModule(new NewHandRequestScreen());
				}
				else{
					if(NewHandManage.canStart()){
						if(NewHandManage.hasActive(NewHandManage.TASK_BLOCK)){
							switch(TaskBlockManage.screen){
							case 0:
								TaskBlockManage.next(new NewHandEventScreen0(this));
								break;
							case 9:
								TaskBlockManage.next(new NewHandEventScreen9());
								break;
							}
						}else if(NewHandManage.hasActive(NewHandManage.EQUIPMENT_BLOCK)){
							switch(EquipmentBlockManage.screen){
							case 0:
								EquipmentBlockManage.next(new EquipmentTeachScreen0(this));
								break;
							}
						}else if(NewHandManage.hasActive(NewHandManage.TRANFER_BLOCK)){
							switch(TranferBlockManage.screen){
							case 0:
								// Guide block TRANFER_BLOCK, step 0 is triggered only inside a fixed
								// tile rectangle of map 3 (rows 46 to 53, columns 13 to 17). Outside
								// that area the step waits.
								if(role.mapNO==3 && role.row>=46 && role.row<=53 && role.col>=13 && role.col<=17){
									TranferBlockManage.next(new TranferEventScreen0(this));
								}
								break;
							case 1:
								TranferBlockManage.next(new TranferEventScreen1(this));
								break;
							}
						}
					}
				}
			}
			
			if(!everyDayReward){
				everyDayReward = true;
				if(RestrictLogic.isOpen(RestrictLogic.REWARD)){
					showEveryDayReward();
				}
			}
		}

		
		
		// The spectator payloads wait for the same fade threshold as ordinary battles but pass
		// different flags to DialogBattle.
		if(GzGdis!=null){
			if(cmap==null)
				cmap = new ChangeMap();
			if(cmap.getalpha()>250&&GzGdis!=null) {
				DialogBattle(new BattleInitData(new GameDataInputStream(GzGdis)),true, false);
				GzGdis=null;
			}
		}
		if(GzGdis2!=null){
			if(cmap==null)
				cmap = new ChangeMap();
			if(cmap.getalpha()>250&&GzGdis2!=null) {
				DialogBattle(new BattleInitData(new GameDataInputStream(GzGdis2)),true, true);
				GzGdis2=null;
			}
		}
	}

	/**
	 * Works out the tile in front of the role from dir. Dir 1 or 5 gives row+1, 3 or 7 gives
	 * col+1, 2 or 6 gives col-1 with flip set, 4 or 8 gives row-1, and any other dir leaves (0,0).
	 * Example: role at row 10, col 4, dir 6 gives tile (10,3) with flip true.
	 */
	public void checknextcell2()
	{
		if(role==null) return;
		int nextRow = 0, nextCol = 0;
		boolean flip = false;
		switch (role.dir) {
		case 1:
		case 5:
			nextRow = (role.row + 1);
			nextCol = role.col;
			break;
		case 3:
		case 7:
			nextRow = role.row;
			nextCol = (role.col + 1);
			break;
		case 2:
		case 6:
			nextRow = role.row;
			nextCol = (role.col - 1);
			flip = true;
			break;
		case 4:
		case 8:
			nextRow = (role.row - 1);
			nextCol = role.col;
			break;
		}
		ShowConnect temp2 = null;
		boolean b = false;
		// For objects on the front tile: types 4, 10, 13 and 15 show a head marker when role.cz is
		// set, and b limits the marker to the first one. Type 5 triggers the NPC's function, and
		// type 8 builds a frame keyed by its numeric key. Away from the tile, marker types are
		// hidden and type 8 objects are cleaned.
		for (Enumeration e = gameMap.getValHash().elements(); e.hasMoreElements();) {
			ShowConnect temp = (ShowConnect) e.nextElement();
			if ( (temp.getCldRow() == nextRow && temp
					.getCldCol() == nextCol)
					|| (temp.getObjRow() == nextRow && temp
							.getObjCol() == nextCol)) {
				if(temp.getType()==4||temp.getType()==10||
						temp.getType()==13||temp.getType()==15){
					if(!b){
					if(role.cz!=null){
						((innerObj)temp).setheadshow(true);
						((innerObj)temp).flip(flip);
						b = true;
					}else{
						((innerObj)temp).setheadshow(false);
					}
					}
				}
				if(temp.getType() == 5){
					if(rolemg.getNpcHash().containsKey(temp.getKey())){
						Npc npc = (Npc) rolemg.getNpcHash().get(temp.getKey());
						npc.getnpcfunction();
					}
				}
				if(temp.getType() == 8){
					if(role.cz==null){
						((innerObj)temp).clean();
					}else{
						gameMap.objkey = Integer.parseInt(temp.getKey());
						((innerObj)temp).createFrame( gameMap.objkey);
						b = true;
					}
				}
				if(temp.getType() == 6){
					if(!b&&role.cz!=null&&temp2==null){
						temp2 = temp;
					}
				}
				if(temp.getType() == 7&&!b&&role.cz!=null){
					 temp2 = null;
					 b = true;
				}
			}else if(temp.getType()==4||temp.getType()==10||
					temp.getType()==13||temp.getType()==15){
				((innerObj)temp).setheadshow(false);
			}else if (temp.getType() == 8) {
				((innerObj)temp).clean();
			}
			
		}
			if(temp2!=null){
				temp2.getType();
			}
			boolean fh = false;
			// An NPC on the front tile with typeEng above 0 and not 9, no active function and no
			// dialog gets a cue. NPC numbers 20000 and up get status 4, and the others get a hand
			// unless they have a mission of type below 4. NPCs off the tile lose the hand and any
			// type 4 status.
			for (Enumeration e = rolemg.getNpcHash().elements(); e.hasMoreElements();) {
				Npc npc = (Npc)e.nextElement();
				if (npc.getRow() == nextRow && npc.getCol() == nextCol) {
					if(npc.getTypeEng()>0&&!npc.getnpcfunction()&&npc.getDialogCon()==null && npc.getTypeEng() != 9){
						if(npc.npcNO>=20000){
							if(npc.getStatusShow()==null)
								npc.setSAction(new StatusShow(
										StatusManage.getStatus((byte) 4)));
						}else{
							if(npc.getMissionNpcShow()==null||npc.getMissionNpcShow().getMissionType()>=4)
								npc.createHand();
						}
						rolemg.checkNearNpc(npc,nextRow,nextCol);
					}else
					if(npc.getTypeEng()==0&&npc.key!=role.key&&role.team!=null){
						role.team.getNpcHash().containsKey(String.valueOf(npc.key));
					}
				} else {
					npc.cleanHand();
					if(npc.npcNO>=20000&&npc.getStatusShow()!=null){
						if(npc.getStatusShow().getType()==4)
							npc.setSAction(null);
					}
				}
				// The face is shown when a typeEng 0 NPC whose union is not a friend lies strictly
				// within half a screen of the role. Example: role row 20 with getmiddlesh 5 covers
				// rows 16 to 24. fh keeps the check to the first match.
				if (npc.getTypeEng()==0&&!fh && npc.getUnion() != null && !role.UnionGXisfriend(npc.getUnion().getUnionName()) 
						&& npc.row>(role.row - gameMap.getmiddlesh())
						&& npc.row<(role.row + gameMap.getmiddlesh())
						&& npc.col>(role.col - gameMap.getmiddlesw())
						&& npc.col<(role.col + gameMap.getmiddlesw())) {
					if (role.getFaceShow() == null)
						role.setFace(new FaceShow(FaceManage.getFace((byte) 0)));
					fh = true;
				}
			}
			// The face is removed only when no such NPC was found and its animation has ended.
			if (!fh && role.getFaceShow() != null&&role.getFaceShow().getEnd())
				role.setFace(null);
		}

	public void startMedia() {
		MapMedia.playMedia(MapMedia.SCREEN_MAP, role.mapType, role.mapNO);
	}

	/**
	 * Keeps one record per server and role name that holds year, month and day. The month is
	 * stored counting from 1, since Calendar.MONTH counts from 0. A missing record, or any field
	 * that differs from today, saves today and opens the reward screen. For example, a stored day
	 * 14 against today's 15 triggers it.
	 */
	private void showEveryDayReward(){
		String path = "account_"+Begin.serverName+"_"+role.getName()+"_EveryDayReward.cfg";

		boolean save = false;
		short temp[] = Record.loadDate(path, new short[0],1);
		short s[] = new short[3];
		
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		s[0] = (short)c.get(Calendar.YEAR);
		s[1] = (short)(c.get(Calendar.MONTH)+1);
		s[2] = (short)c.get(Calendar.DAY_OF_MONTH);
		
		if(temp!=null){
			for (int i = 0; i < temp.length; i++) {
				if(temp[i] != s[i]){
					save = true;
					break;
				}
			}
			if(save){
				Record.saveDate(path,s,1);
				GameManage.loadModule(new EveryDayRewardScreen());
			}
		}else{
			Record.saveDate(path,s,1);
			GameManage.loadModule(new EveryDayRewardScreen());
		}
	}
	/**
	 * Reset on every release.
	 */
	boolean menuTouch;
	/**
	 * A press within 2000 ms of a protected rocker release, in the left-down area, goes straight
	 * to the rocker and skips the other checks. Otherwise coordinates are clamped to the screen
	 * and the press is tried, in order, on the auto button, rocker, windows, small map, dialog,
	 * role-manager dialogs, plants, UI, and finally the map.
	 */
	public void pointerPressed(int x, int y) {
		if((RockerStatic.RockerProtected) && System.currentTimeMillis()-currentrocktime<=2000 &&mapScreenUI.isLeftDown(x, y)){  
			if(mapScreenUI.RockerCollide(x, y)){
				rolemg.pointerRealsed(0,0);
				rolemg.clearMapAim();
				rolemg.clearAstar();
			}
			mapScreenUI.RockerPressed(x, y);
			RockerStatic.RockerProtected = false;
			return;
		}
		RockerStatic.RockerProtected = false;
		if(x<0)x=0;
		if(y<0)y=0;
		if(x> GameCanvas.width)x= GameCanvas.width;
		if(y> GameCanvas.height)y = GameCanvas.height;
		if(cmap != null) return;
		// While a gathering object is on the map, every input handler ignores input.
		if(checkCaiJin()) return;
		if(role.CanControl()==false)
			return;
		// A rocker that is away from its origin is already held, so a second press is ignored.
		if(mapScreenUI.getRocker()!=null&&!mapScreenUI.getRocker().isOrigin())
			return;
		if(mapScreenUI.RockerPush())
			return;
		if(AutoWalkManage.isRequest()){
			TopFunctionAuto tafb=MapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
			if(tafb!=null&&tafb.collideWish(x, y)){
				tafb.push(true);
				return;
			}
		}
		if(mapScreenUI.RockerCollide(x, y)){ 
			rolemg.pointerRealsed(0,0);
			rolemg.clearMapAim();
			rolemg.clearAstar();
		}
		
		mapScreenUI.RockerPressed(x, y); 
		

		if(mapScreenUI.RockerPush())
			return;
		mapScreenUI.windowPressed(x, y);
		if( smp!=null&&(smp.titlecollide(x, y) ||( smp.ispaint() && smp.collideWish(x,y)) )){
			smp.pointerPressed(x, y);
			return;
		}
		
		if(fs_dialog.gethaveDialog()){
			fs_dialog.pointerPressed(x, y);
		}

		rolemg.DialogPressed(x, y);
		if(rolemg.ZhiWuPressed(x, y))
			return;
		if(mapScreenUI.collideWish(x, y)){
			mapScreenUI.pointerPressed(x, y);
			return;
		}
		rolemg.pointerPressed(x,y);
		
	}
	/**
	 * A rocker release in the left-down area arms the 2000 ms protection window that
	 * pointerPressed checks. The auto button is handled before the cmap check, so it still
	 * responds during a fade.
	 */
	public void pointerReleased(int x, int y) {
		if(mapScreenUI.RockerPush()&&mapScreenUI.isLeftDown(x, y)){  
			RockerStatic.RockerProtected = true;
			currentrocktime = System.currentTimeMillis();
		} 
		if(x<0)x=0;
		if(y<0)y=0;
		if(x> GameCanvas.width)x= GameCanvas.width;
		if(y> GameCanvas.height)y = GameCanvas.height;
		
		menuTouch = false;
		
		if(AutoWalkManage.isRequest()){
			
			TopFunctionAuto tafb=MapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
			
			if(tafb!=null){
				if(tafb.ispush()&&tafb.collideWish(x, y)){
					tafb.action();
					tafb.push(false);
					return;
				}
					tafb.push(false);
			}
		}
		
		if(cmap != null) return;	
		if(smp!=null)
			smp.pointerReleased(x, y);
		if(checkCaiJin()) return;
		if(role.CanControl()==false)
			return;
		if(mapScreenUI.RockerPush()){  
			mapScreenUI.RockerReleased(x, y); 
			if(smp!=null&&smp.collideWish(x, y))return;
			fs_dialog.gethaveDialog();
			rolemg.DialogReleased(x, y);
			if(rolemg.ZhiWuReleased(x,y))
				return;
			// After a rocker drag the UI receives y plus 10000, a point far below the screen
			// height.
			mapScreenUI.pointerReleased(x, y+10000);
		}else{
			if(smp!=null&&smp.collideWish(x, y))return;
			fs_dialog.gethaveDialog();
			rolemg.DialogReleased(x, y);
			if(rolemg.ZhiWuReleased(x,y))
				return;
			mapScreenUI.pointerReleased(x, y);
			rolemg.pointerRealsed(x,y);
		}
		
		
	}
	/**
	 * Drags are dropped during a fade, gathering or lost control. While the rocker is held, drags
	 * go only to the rocker.
	 */
	public void pointerDragged(int x, int y) {
		
		if(cmap != null) return;
		if(checkCaiJin()) return;
		if(role.CanControl()==false)
			return;
		if(x<0)x=0;
		if(y<0)y=0;
		if(x> GameCanvas.width)x= GameCanvas.width;
		if(y> GameCanvas.height)y = GameCanvas.height;
		
		if(mapScreenUI.RockerPush()) { 
			mapScreenUI.RockerDragged(x, y); 
			return; 
		}
		rolemg.pointerDragged(x, y);
		mapScreenUI.pointerDragged(x, y);
		
		
		
		
	}
	/**
	 * Returns true while any of the three gathering keys is in the map's object hash.
	 */
	public boolean checkCaiJin() {
		if(gameMap.getValHash().containsKey("caijin")||
				gameMap.getValHash().containsKey("caijinzhi")||
				gameMap.getValHash().containsKey("caijinchan"))
			return true;
		return false;
		
	}

	/**
	 * Resets map and role offsets, clears the NPC hash and walk queue, turns off the role flag
	 * through setBool(false), and calls clear on the network manager before a battle.
	 */
	private void realse() {
		gameMap.offsetx = 0;
		gameMap.offsety = 0;
		rolemg.getNpcHash().clear();
		role.walkset.removeAllElements();
		role.offsetx = 0;
		role.offsety = 0;
		role.setBool(false);
		GameManage.net.clear();
	}

	public ChangeMap getChangeMap() {
		return cmap;
	}

	public Map getMap() {
		return gameMap;
	}


	/**
	 * Stream layout: byte map type, int map number, unsigned byte columns, unsigned byte rows,
	 * byte cell type, then unsigned byte fuben column and row. For example, a raw byte -56 becomes
	 * 200 after masking with 0xff. The small map is saved before the role's fields are
	 * overwritten, so it still records the old map.
	 */
	public void MapTrans(GameDataInputStream gdis) {

		if(gdis==null) return;
		try {
			byte mapty=gdis.readByte();
			int mapno=gdis.readInt();
			
			if(smp!=null)smp.saveMap(role);
			
			// The saved RANDOMWORLD or TOWERWORLD map record is dropped only when the
			// role leaves that map type.
			if(role.mapType == Map.RANDOMWORLD&&mapty!=role.mapType){
				Record.deleteRecordStore("RadMap");
			}
			if(role.mapType == Map.TOWERWORLD&&mapty!=role.mapType){
				Record.deleteRecordStore("TowerMap");
			}
			role.mapType=mapty;
			role.mapNO = mapno;
			role.mapCol = gdis.readByte()&0xff;
			role.mapRow = gdis.readByte()&0xff;
			byte cellType=gdis.readByte();
			role.fubencol = (short)(gdis.readByte()&0xff);
			role.fubenrow = (short)(gdis.readByte()&0xff);
			if(smp!=null){
				smp.setFuBenRow(role.fubenrow);
				smp.setFuBenCol(role.fubencol);
			}
			// The cell set is rebuilt only when the cell type changes. The map-number rule for
			// maps 16 to 21 matches createRes.
			if(role.cellType!=cellType){
				role.cellType=cellType;
				cm.clear();
				cm = null;
				if(mapno >= 16 && mapno <= 21){
					cm = new MapCellImage().getCellManage(0);
				}else{
					cm = new MapCellImage().getCellManage(role.cellType);
				}
				gameMap.setCell(cm);
			}
			
			gameMap.initData(role.mapCol,role.mapRow,role.mapNO);
			if(role.mapType == Map.NORMALWORLD){
				gameMap.initMapData(role.mapNO);
				gameMap.initMapAreaType(role.mapNO);
			}
			setMapCloud();
			rolemg.getNpcHash().clear();
			role.offsetx = 0;
			role.offsety = 0;
			gameMap.offsetx = 0;
			gameMap.offsety = 0;
			rolemg.pointerRealsed(0, 0);
			rolemg.clearMapAim();
			if(mapScreenUI.getRocker()!=null)
				mapScreenUI.getRocker().stopno();
			rolemg.clearAstar();
			// With a team, the role is put back into the NPC hash under its key and each member's
			// direction in 1 to 4 is moved to 5 to 8. For example, dir 2 becomes 6. The role alone
			// gets the same shift below.
			if (role.team != null) {
				rolemg.getNpcHash().put(String.valueOf(role.key), role);
				for (byte i = 0; i < role.team.getTeamSize(); i++) {
					
					if (role.team.getTeamNpc(i).dir <= 4)
						role.team.getTeamNpc(i).setDir(
								role.team.getTeamNpc(i).dir + 4);
					role.team.getTeamNpc(i).walkset.removeAllElements();
					role.team.getTeamNpc(i).setBool(false);
					role.team.getTeamNpc(i).offsetx = 0;
					role.team.getTeamNpc(i).offsety = 0;
				}
			} else
				if (role.dir < 5) role.setDir(role.dir + 4);
			role.resetMer();
			gameMap.getValHash().clear();
			gameMap.getValVec().removeAllElements();
			rolemg.ClearLogOut();
			role.walkset.removeAllElements();
			// OpenKey is set to 0 and then to 1 in this order.
			role.setOpenKey(0);
			role.setOpenKey(1);
			mapScreenUI.pointerReleased(0,0);
			mapScreenUI.RockerReleased(0,0);
			role.setControl(true);
			
			// RANDOMWORLD and TOWERWORLD maps build their data locally. All other types request it from the
			// server with message 23.
			if(role.mapType == Map.RANDOMWORLD){
				gameMap.firstRadMapData(role.mapNO);
			}else if(role.mapType == Map.TOWERWORLD){
				gameMap.firstRadMapData(role.mapNO);
			}else{
				GameManage.net.sendData((byte)23);
			}
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same boss transport rule as at the end of createRes, applied to the new map number.
		String bossname=Mapclass.getMapName(role.mapNO);
		if(bossname==null||bossname.equals("")){
			MapScreenUI.mapFunction.addBossTransport(0);
		}else{
			MapScreenUI.mapFunction.removeBossTransport();
		}
	}
	
	/**
	 * Tears down the map objects before the battle desk takes over. Afterwards gameMap, rolemg,
	 * automg, mapScreenUI and cm are null, and ObjectLibrary.objectManage is null until createRes
	 * rebuilds it. This module must not run or paint again after this call.
	 */
	private void DialogBattle(BattleInitData initdata, boolean isGZ, boolean isGZ2) {
		realse();
		if(smp!=null){
			try {
				smp.saveMap(role);
			} catch (IOException e) {
			}
		}
		fs_dialog.breakDialog();
		
		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
				role.team.getTeamNpc(i).setBool(false);
				role.team.getTeamNpc(i).offsetx = 0;
				role.team.getTeamNpc(i).offsety = 0;
				if (role.team.getTeamNpc(i).dir < 5)
					role.team.getTeamNpc(i).setDir(role.team.getTeamNpc(i).dir + 4);
			}
			role.clearAction();
		} else {
			if (role.dir < 5) {
				role.setDir(role.dir + 4);
			}
			role.clearAction();
		}
		role.setFace(null);
		role.resetMer();
		// createRes recreates this when it finds it null.
		ObjectLibrary.objectManage.clear();
		ObjectLibrary.objectManage = null;
		RoleManage.itemprompt.clear();
		System.gc();
		PictureControl.delPicture("/res/source/log.img");
		gameMap.blockvec.removeAllElements();
		cm.clear();
		cm=null;
		gameMap=null;
		showdialog=null;
		mapScreenUI=null;
		rolemg.clear();
		rolemg=null;
		role.teammer = null;
		automg.closeAuto();
		automg=null;
		System.gc();
		GameManage.changeDesk(new JBattle(initdata,isGZ, isGZ2));
		// The chat screen is loaded again on top of the battle desk if it was open.
		if(ChatScreen.ischatopen)
			GameManage.loadModule(new ChatScreen());
	}

	/**
	 * Sends message 119 after an arrival fade. A positive b_quick also loads the quick text.
	 */
	private void checkSend() {
		try {
			GameManage.net.sendData((byte)119);
			if(GameConfig.b_quick>0){
				new TextData().getQuick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only NORMALWORLD maps are written to the small-map store here.
	 */
	public void saveMap(){
		if(smp!=null){
			try {
				if(role.mapType == Map.NORMALWORLD)
					smp.saveMap(role);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The two country maps get a level-1 cloud layer, and every other map has its cloud cleared.
	 */
	public void setMapCloud() {
		if(role.mapNO == DataStatic.COUNTRY1 ||role.mapNO == DataStatic.COUNTRY13){
			Cloud cl = new Cloud();
			cl.setCloundLv(1);
			cl.init();
			gameMap.setCloud(cl);
			return;
		}
		

		gameMap.setCloud(null);
	}
	
	/**
	 * Arrow keys drive the on-screen rocker, under the same blocking conditions as touch.
	 */
	public void keyPressed(int keyCode) {
		if(cmap != null) return;
		if(checkCaiJin()) return;
		if(role.CanControl()==false)
			return;
		if (keyCode == GameCanvas.KEY_UP || keyCode == GameCanvas.KEY_DOWN || keyCode == GameCanvas.KEY_LEFT || keyCode == GameCanvas.KEY_RIGHT) {
			mapScreenUI.RockerPressedTV(keyCode);
		}
	}
	public void keyReleased(int keyCode) {
		if(cmap != null) return;
		if(checkCaiJin()) return;
		if(role.CanControl()==false)
			return;
		if (keyCode == GameCanvas.KEY_UP||keyCode == GameCanvas.KEY_DOWN || keyCode == GameCanvas.KEY_LEFT || keyCode == GameCanvas.KEY_RIGHT) {
				mapScreenUI.RockerReleasedTV(keyCode);
		}
	}
	/**
	 * Sends the bytes stored under "BattleQue", if that record exists and loads, as message 0xB8.
	 */
	private void sendBattleQue(){
		if(Record.getRmsState("BattleQue")){
			try {
				byte data[] = Record.loadDate("BattleQue", (byte [])null,1);
				if(data!=null)
					GameManage.net.sendData((byte)0xB8,data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private void checkMerTeam(){
	}
	/**
	 * Reply 234. It reads and discards one long.
	 */
	public class DoubleTime implements NetReply{

		public String getKey() {
			return ""+234;
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis=new GameDataInputStream(bis);
			try{
				gdis.readLong();
			}catch (IOException e) {
			}
		}
		
	}
	/**
	 * Reply 119. For each entry it reads an int key, byte status, short column and short row.
	 * Without a team, auto-walk is just ended. Team members are matched by key and updated,
	 * members missing from the payload are removed, and a new Team is formed from the listed keys.
	 * For example, a team of keys {5,8,9} with a payload of {5,8} drops 9.
	 */
	public class BattleToMap implements NetReply{

		public String getKey() {
			return ""+119;
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis=new GameDataInputStream(bis);
			try{
				byte manCount=gdis.readByte();
				if(role.team==null){
					automg.setend(true);
					return;
				}
				int key[]=new int[manCount];
				byte status[]=new byte[manCount];
				short col[]=new short[manCount];
				short row[]=new short[manCount];
				for(byte i=0;i<manCount;i++){
					key[i]=gdis.readInt();
					status[i]=gdis.readByte();
					col[i]=gdis.readShort();
					row[i]=gdis.readShort();
				}
				for(byte i=0;i<role.team.getTeamSize();i++){
					int npcKey=Integer.parseInt(role.team.getKey(i));
					for(byte j=0;j<manCount;j++){
						if(npcKey==key[j]){
							role.team.getTeamNpc(i).status=status[j];
							role.team.getTeamNpc(i).setSAction(new StatusShow(StatusManage.getStatus(status[j])));
							role.team.getTeamNpc(i).col=col[j];
							role.team.getTeamNpc(i).row=row[j];
							if(12==status[j])
								role.team.getTeamNpc(i).getStatusShow().getsBase().setStable(true);
							break;
						}
					}
				}
				Hashtable list=new Hashtable();
				
				// list holds every team key only when more than one entry arrived. Keys found in
				// the payload are removed from it, and whatever is left gets dropped from the
				// team.
				if(manCount>1)
				for(byte i=0;i<role.team.getTeamSize();i++){
					list.put(role.team.getKey(i), role.team.getKey(i));
				}
				// A single entry removes team member 0 from the team.
				if(manCount==1){
					if(role.team!=null)
						role.team.Remove_Npc(role.team.getTeamNpc(0).key, 
								role.team.getTeamNpc(0).key, role, rolemg.cz, true, mapScreenUI.getHeadArea());
				}else{
					// If the payload's first key is not the current leader's key, the leader is
					// removed instead of syncing.
					if(role.team.getTeamNpc(0).key!=key[0]){
							role.team.Remove_Npc(role.team.getTeamNpc(0).key, 
									role.team.getTeamNpc(0).key, role, rolemg.cz, true, mapScreenUI.getHeadArea());
					}else{
						for(byte i=0;i<manCount;i++){
							String n=String.valueOf(key[i]);
							list.remove(n);
							if(rolemg.getNpcHash().containsKey(n)){
								role.team.getTeamNpc(n).status=rolemg.getNpc(n).status;
								role.team.getTeamNpc(n).row=row[i];
								rolemg.getNpc(n).row=row[i];
								
								role.team.getTeamNpc(n).col=col[i];
								rolemg.getNpc(n).col=col[i];
								
								// Pixel position is the tile index times 48. For example, column 3
								// gives x = 144.
								role.team.getTeamNpc(n).npcx=(role.team.getTeamNpc(n).col*48);
								role.team.getTeamNpc(n).npcy=(role.team.getTeamNpc(n).row*48);
								
								role.team.getTeamNpc(n).setDir(rolemg.getNpc(n).dir);
								role.team.getTeamNpc(n).predir=rolemg.getNpc(n).dir;
								if(rolemg.getNpc(n).getActionData()!=null)
									role.team.getTeamNpc(n).setActionData(rolemg.getNpc(n).getActionData());
								role.team.getTeamNpc(n).setSAction(new StatusShow(StatusManage.getStatus(rolemg.getNpc(n).status)));
								rolemg.getNpcHash().remove(n);
								// The hash entry is replaced by the team's own object, so both
								// references point to the same NPC.
								rolemg.getNpcHash().put(n, role.team.getTeamNpc(n));
								if(12==role.team.getTeamNpc(n).status){
									role.team.getTeamNpc(i).getStatusShow().getsBase().setStable(true);
								}
							}else{
								rolemg.getNpcHash().remove(n);
								rolemg.getNpcHash().put(n, role.team.getTeamNpc(n));
							}
						}
						Enumeration rt=list.elements();
						while(rt.hasMoreElements()){
							String n=(String)rt.nextElement();
							int k=Integer.parseInt(n);
							role.team.Remove_Npc(role.team.getTeamNpc(0).key, 
									k, role, rolemg.cz, true, mapScreenUI.getHeadArea());
						}
					}
					// Each listed member gets its predir taken from its current dir and offsets
					// reset to 0, and all of them join the new Team.
					Team teammer=new Team();
					teammer.b_walk = role.team.b_walk;
					for(int i=0;i<manCount;i++){
						teammer.addNpc(role.team.getTeamNpc(String.valueOf(key[i])));
						
						role.team.getTeamNpc(String.valueOf(key[i])).predir=
							role.team.getTeamNpc(String.valueOf(key[i])).dir;
						
						role.team.getTeamNpc(String.valueOf(key[i])).offsetx=0;
						role.team.getTeamNpc(String.valueOf(key[i])).offsety=0;
					}
					for(byte i=0;i<teammer.getTeamSize();i++)
						teammer.getTeamNpc(i).addTeam(teammer);
				}
					// Runs on every path that does not throw, including after members were
					// removed.
					if(role.team==null)
						role.NoTeamShowMer();
					automg.setend(true);
					automg.setCompareRowCol(role.row, role.col);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Reply 218. It unregisters itself before reading, so it acts once. A leading status byte of 0
	 * is followed by a count and names, and names already present are skipped.
	 */
	private class ShieldListReplyF implements NetReply{
		public String getKey() {
			return String.valueOf(218);
		}
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gsi = new GameDataInputStream(bais);
				if(gsi.readByte()==0){
					byte size = gsi.readByte();
					for (int i = 0; i < size; i++) {
						String name = gsi.readUTF();
						if(!role.IsPing(name))
							role.addping(name);
					}
				}
				gsi.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reply 185. Only type 1 acts: it pops three modules, skips a boolean and keeps the following
	 * byte array for run. Other types are only printed.
	 */
	private class BattleGZ2Reply implements NetReply{

		public String getKey() {
			return ""+185;
		}

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis=new GameDataInputStream(bis);
			try{
				byte type=gdis.readByte();
				System.out.println("type"+type);
				if(type==1){
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					gdis.readBoolean();
					GzGdis2=new ByteArrayInputStream(gdis.readByteArray());
					isIntoBattle=true;
					if(ChatScreen.ischatopen)
						GameManage.loadModule(new ChatScreen());
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Reply 116. After reading one boolean the same stream is kept, so BattleInitData later starts
	 * parsing right after that boolean.
	 */
	public class TransSpetator implements NetReply{

		public String getKey() {
			return ""+116;
		}

		public void readData(ByteArrayInputStream bis) {
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameDataInputStream gis = new GameDataInputStream(bis);
			try {
				gis.readBoolean();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GzGdis=bis;
			isIntoBattle=true;
			if(ChatScreen.ischatopen)
				GameManage.loadModule(new ChatScreen());
		}
		
	}
	/**
	 * Reply 110. A leading boolean marks PVP, which is followed by two shorts that are skipped. In
	 * quick-battle mode the rest of the stream goes to an EasyBattleScreen at once. Otherwise it
	 * is stored in recordbis for run to enter the battle.
	 */
	public class TransBattle implements NetReply
	{

		public String getKey()
		{
			return String.valueOf(110);
		}

		public void readData(ByteArrayInputStream bis)
		{
			OutMedia.playVoice(OutMedia.VOICE_INTOBATTLE, 1);
			role.setControl(true);
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				boolean isPVPFight = false;
				isPVPFight = gdis.readBoolean();
				if(isPVPFight) {
					gdis.readShort();
					gdis.readShort();
				}
				if(GameActivity.quickBattle){
					rolemg.clearMapAim();
					if(rolemg.getRocker()!=null)
						rolemg.getRocker().stopno();
					rolemg.clearAstar();
					
					GameActivity.print(""+((automg==null)+","+AutoWalkManage.isAuto()));
					easyBattleScreen = new EasyBattleScreen(role,new GameDataInputStream(bis));
					GameManage.loadModule(easyBattleScreen);
				}else{
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					isIntoBattle=true;
					if(fs_dialog.gethaveDialog()){
						recordbis=bis;
						// With a dialog open, the current time is passed to fs_dialog before the
						// battle can start.
						fs_dialog.setCurrent(System.currentTimeMillis());
					}else{
						recordbis=bis;
					}
					if(ChatScreen.ischatopen)
						GameManage.loadModule(new ChatScreen());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Reply 76. It cancels any pending battle, loading screen or quick battle, and puts Logout
	 * data on the role and on teammer entries from index 1. The transfer itself waits in taskGdis
	 * until run sees the logout finish.
	 */
	public class TransMap1 implements NetReply{

		public String getKey() {
			return ""+76;
		}

		public void readData(ByteArrayInputStream bis) {
			if(recordbis!=null){
				recordbis=null;
				isIntoBattle=false;
			}
			if(cpvLoad!=null){
				GameManage.remove(cpvLoad);
				cpvLoad=null;
			}
			if(initdata!=null) 
				initdata=null;
			try {
				if(easyBattleScreen!=null){
					easyBattleScreen.setLock(false);
					GameManage.remove(easyBattleScreen);
					easyBattleScreen=null;
				}
				GameDataInputStream gdis = new GameDataInputStream(bis);
				
				role.setData2(new Logout());
				if(role.teammer!=null){
					for (int i = 1; i < role.teammer.getTeamSize(); i++) {
						role.teammer.getTeamNpc(i).setData2(new Logout());
					}
				}
				taskGdis=gdis;
				taskchange=true;
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				if(ChatScreen.ischatopen)
					GameManage.loadModule(new ChatScreen());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reply 27. It cancels pending battle state like TransMap1, but the transfer is queued at once
	 * through transGdis and isTransMap.
	 */
	public class TransMap implements NetReply{

		public String getKey() {
			return ""+27;
		}

		public void readData(ByteArrayInputStream bis) {
			if(recordbis!=null){
				recordbis=null;
				isIntoBattle=false;
			}
			if(cpvLoad!=null){
				GameManage.remove(cpvLoad);
				cpvLoad=null;
			}
			if(initdata!=null) 
				initdata=null;
			try {
				if(easyBattleScreen!=null){
					easyBattleScreen.setLock(false);
					GameManage.remove(easyBattleScreen);
					easyBattleScreen=null;
				}
				isTransMap=true;
				GameDataInputStream gdis = new GameDataInputStream(bis);
				transGdis = gdis;
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				if(ChatScreen.ischatopen)
					GameManage.loadModule(new ChatScreen());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Reply 130, registered in createRes. It stops movement, gives control back and pushes an
	 * EventModule that reads the rest of the payload.
	 */
	private class NotifyTaskReply implements NetReply {

		public String getKey() {
			return String.valueOf(130);
		}

		public void readData(ByteArrayInputStream bis) {
			try{
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if(rolemg.getRocker()!=null)
					rolemg.getRocker().stopno();
				role.setControl(true);
				GameDataInputStream gdis=new GameDataInputStream(bis);
				GameManage.loadModule(new EventModule(gdis));
				gdis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		 /**
		  * Payload: int NPC code, byte line count, UTF lines, byte action. Actions 1 and 3 are
		  * followed by a UTF label, one skipped byte and a task record. Lines go out one at a time
		  * through rolemg.addDialogFun with this module as callback, and each callback runs
		  * action() again. When no lines are left, event is set and logic waits for the movie to
		  * finish.
		  */
		 private class EventModule extends engineModule.Module implements EventConnect{
			 
			 /**
			  * Set once all talk lines are used up, and cleared when the action is carried out, so
			  * the action runs once.
			  */
			 private boolean event;
			 private GameDataInputStream gdis;
			 private int npcCode;
			 private Vector talk;
			 private byte action;
			 private Task task;
			 private TaskMovie movie;
			 /**
			  * Unlocks the screen on the first painted frame.
			  */
			 private boolean once;
			 
			 public EventModule(GameDataInputStream gdis) throws Exception{
				 this.gdis=gdis;
				 npcCode=gdis.readInt();
				 if(rolemg.getNpcHash().containsKey(String.valueOf(npcCode)))
					 rolemg.getNpc(String.valueOf(npcCode)).LoadWillFinish();
				 talk=new Vector();
				 byte talkCount=gdis.readByte();
				 for(int i = 0; i < talkCount;i++){ 
					 talk.addElement(gdis.readUTF());
				 }
				 action=gdis.readByte();
				 if(action==1||action==3){
					String label=gdis.readUTF();
					gdis.readByte();
					task=createTask(gdis);
					task.setRunningState(action);
					task.setKey(label);
				 }
				 
				 // The NPC must be present in the hash; if it is not, the lookup returns null and
				 // the movie has no speaker.
				 Npc npc1=rolemg.getNpc(String.valueOf(npcCode));
				 movie=new TaskMovie(npc1);
				 for(int i=0;i<talk.size();i++){
					 movie.addChat((String)talk.elementAt(i));
				 }
				 // The camera follows the speaking NPC until logic hands it back to the role.
				 gameMap.setViewConnect(npc1);
				 action();
				 gdis.close();
			 }
		@Override
			public void paint(Graphics g) {
				if(movie!=null)
					movie.paint(g);
				logic();
			}
			/**
			 * Action 1 or 3 opens the task screen, action 2 feeds a nested battle payload to
			 * battleReply, and any other action closes the module and refreshes tasks.
			 */
			private void logic(){
				if(!once){
					once=true;
				    Config.UnlockScreen();
				}
				if(event&&movie.finish()){
					event=false;
					switch(action){
					case 1:
					case 3:
						if(task!=null){
							GameManage.remove(this);
							GameManage.loadModule(new TaskScreen(task, npcCode));
						}
						break;
					case 2:
						try {
							// Action 2 reads a further byte array from the same stream and passes
							// it to the TransBattle handler.
							battleReply.readData(new ByteArrayInputStream(gdis.readByteArray()));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					default:
						GameManage.remove(this);
						RoleManage.taskRefresh();
						// Guide step 7 advances only after talking to NPC number 61 while
						// TASK_BLOCK is active.
						if(NewHandManage.canStart() && (NewHandManage.hasActive(NewHandManage.TASK_BLOCK) && TaskBlockManage.screen == 7 && rolemg.getNpc(String.valueOf(npcCode)).npcNO == 61)){
							TaskBlockManage.next(new NewHandEventScreen7(MapManage.this));
						}
						break;
					}
					gameMap.setViewConnect(role);
				}
			}
			/**
			 * Takes the first remaining line and shows it. When none are left, it marks the event
			 * ready for logic.
			 */
			public void action() {
				if(!talk.isEmpty()){
					String chat=(String)talk.firstElement();
					talk.remove(chat);
					rolemg.addDialogFun(npcCode,chat,this);
				}else{
					event=true;
				}
			}
		
			public void pointerPressed(int x, int y) {
				if(rolemg.dialogconfun!=null)
					rolemg.dialogconfun.pointerPressed2(x, y);
				if(movie!=null)
					movie.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y) {
				if(rolemg.dialogconfun!=null)
					rolemg.dialogconfun.pointerReleased2(x, y);
				if(movie!=null)
					movie.pointerReleased(x, y);
			}
			/**
			 * Reads the task header, then two counted reward lists with the same prop layout, then
			 * targets that depend on the mission type. The selective rewards must come before the
			 * fixed ones to match the stream order.
			 */
			private Task createTask(GameDataInputStream gdis) throws Exception{
				Task task = new Task();
				task.setType(gdis.readByte());
				task.setMissontype(gdis.readByte());
				task.setId(gdis.readInt());
				task.setName(gdis.readUTF());
				task.setIntroduction(gdis.readUTF());
				task.setStartnpc(gdis.readUTF());
				task.setEndnpc(gdis.readUTF());
				task.setNeedlevel(gdis.readByte());
				task.setRepeat(gdis.readBoolean());
				task.setGiveup(gdis.readBoolean());
				task.setExp(gdis.readInt());
				task.setMoney(gdis.readInt());
				task.setGem(gdis.readInt());
				task.setPrestige(gdis.readInt());
				task.setTitle(gdis.readUTF());
				
				task.selectiveReward = new Prop[gdis.readByte()];
				for(int i=0;i<task.selectiveReward.length;i++){
					Prop prop = new Prop();
					prop.setCode(gdis.readInt());
					prop.setType(gdis.readByte());
					prop.setName(gdis.readUTF());
					prop.setIconCode(gdis.readInt());
					prop.setGrade(gdis.readByte());
					prop.setAmounts(gdis.readByte());
					prop.setLevel(gdis.readByte());
					prop.create();
					task.selectiveReward[i]=prop;
				}
				task.fixedReward = new Prop[gdis.readByte()];
				for (int i = 0; i < task.fixedReward.length; i++) {
					Prop prop = new Prop();
					prop.setCode(gdis.readInt());
					prop.setType(gdis.readByte());
					prop.setName(gdis.readUTF());
					prop.setIconCode(gdis.readInt());
					prop.setGrade(gdis.readByte());
					prop.setAmounts(gdis.readByte());
					prop.setLevel(gdis.readByte());
					prop.create();
					task.fixedReward[i] = prop;
				}
				// Type 1 reads and skips a name and a boolean. Type 2 makes one target with limit
				// 1, and amount 1 if done, else 0. Type 3 reads counted area and NPC names with
				// byte limits. Type 4 reads counted names, skips an int, and reads int limit and
				// amount. Other types add no targets.
				switch (task.getMissontype()) {
				case 1:
					gdis.readUTF();
					gdis.readBoolean();
					break;
				case 2: {
					TaskTarget targat = new TaskTarget();
					String actionNpcName = gdis.readUTF();
					targat.setName(actionNpcName);
					boolean isDone = gdis.readBoolean();
					targat.setLimit(1);
					targat.setAmount((isDone) ? targat.getLimit() : 0);
					targat.setTransfer(true);
					task.target.addElement(targat);
				}
					break;
				case 3:
					byte num = gdis.readByte();
					for (int i = 0; i < num; i++) {
						TaskTarget target = new TaskTarget();
						String areaName = gdis.readUTF();
						String npcName=gdis.readUTF();
						target.setName(areaName+npcName);
						target.setLimit(gdis.readByte());
						target.setAmount(gdis.readByte());
						target.setTransfer(true);
						task.target.addElement(target);
					}
					break;
				case 4:
					byte amount=gdis.readByte();
					for(int i=0;i<amount;i++){
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						gdis.readInt();
						target.setLimit(gdis.readInt());
						target.setAmount(gdis.readInt());
						task.target.addElement(target);
					}
					break;
				}
				return task;
			}
		/**
		 * When the module closes, the map UI is redrawn and message 0xF3 is sent.
		 */
		@Override
			public void end() {
				MapScreenUI.draw(true);
				try {
					GameManage.net.sendData((byte)0xF3);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		 }
	}

}
