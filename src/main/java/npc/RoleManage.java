/*
 * Keeps the player role and every other npc on the current map in one static, key-indexed table
 * (npcHash), and drives them. Each frame, run() steps their walking, touch and path-finding
 * helpers, while paint() and LogOut() queue the visible ones into the DrawObject. Key and pointer
 * input is first gated by canAction() and Collecting(). It then becomes either single-tile steps
 * through ControlZhu and TouchManage, or an interaction with whatever lies in the tile ahead, and
 * the current interaction target is always held at index 0 of Objvec. Server replies, registered
 * as NetReply handlers by addNet() during construction, add, move, re-team, restyle and remove
 * npcs in the same table. Removed npcs pass through hash_out so they can play a logout animation
 * before they disappear.
 */
package npc;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event6.NewHandEventScreen6;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.borad.PlayNpcLoad;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MissionNpcSmapGM;
import HD.ui.map.prompt.ItemPrompt;

import Object.DrawObject;
import Object.Eff_Smoke;
import Object.ShowConnect;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import android.util.Log;

import crop.frame.CropPlate;
import crop.resetcrop.ChanListScreen;

import effect.CaiManage;
import effect.CaishowConnect;
import effect.Collect_Up;
import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapAim;
import map.MapManage;
import map.cellobj.BoxObject;
import map.cellobj.BoxObject2;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;

import melviRa.Triangle;

import menu.list.function.NpcFunctionList;
import menu.list.function.dialog.DialogConFunction;
import menu.list.function.dialog.NpcDialogConnect;
import menu.list.function.dialog.NpcDialogPlate;

import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import npc.auto.UnionNpcMG;
import npc.autowalk.AutoWalkManage;
import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.team.Team;
import npc.touch.AKStar;
import npc.touch.TouchA;
import npc.touch.TouchE;
import npc.touch.TouchEManage;
import npc.touch.TouchManage;

import other.ContextShow;
import other.GameConfig;
import other.Tools;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * One instance exists per loaded map. Its constructor empties the shared static npcHash, so npcs
 * from an earlier instance do not survive into a new one.
 */
public class RoleManage {
	
	/**
	 * Data for the current collect display. While it is non-null, run() calls runFace, which
	 * clears it once a second has passed since the role's score time; CollectResult also clears
	 * it.
	 */
	public CaiData cai;
	private final byte F_LevelUP = 5;
	private final byte F_SkillUP = 6;
	private final byte F_Power = 7;
	/**
	 * Marker for the tile the player tapped. pointerPressed creates it lazily and hands it to
	 * touchmg, paint positions and draws it, and ControlPressed sets it to null.
	 */
	public MapAim mapaim;
	/**
	 * Set true by ControlPressed and false by pointerPressed. It decides whether pointerDragged
	 * steers the role one tile at a time or forwards the drag to touchmg; a drag over a tile whose
	 * collide is zero also resets it.
	 */
	private boolean controlpush;
	private Image img_yy;
	private EffectManage effmanage;
	private TouchEManage touchemg;
	public Map map;
	private DrawObject drawobj;
	/**
	 * Static, so the prompt created by the first instance is reused by every later one; it
	 * consumes pointer presses before map handling sees them.
	 */
	public static ItemPrompt itemprompt;
	public Role role;
	private String rolekey;
	private Vector vk;
	private PlayNpcLoad playload;
	/**
	 * Maps String.valueOf(npc key) to the Npc object, and holds the role itself under rolekey.
	 * Loops over it therefore visit the role too, which is why several of them skip entries whose
	 * key equals role.key.
	 */
	public static Hashtable npcHash;
	private static Hashtable Rmsht;
	/**
	 * Extra map-aim markers. paint draws entries from the last one down to index 1 only, while run
	 * advances every entry down to index 0.
	 */
	public Vector vecmapaim;
	/**
	 * Npcs removed by Remove_Role (or by testdelnpc) are kept here with Logout data until their
	 * getlogout() turns true. Until then LogOut keeps drawing and running them.
	 */
	public Hashtable hash_out;
	/**
	 * The interaction target list. Element 0 is the object or npc currently being collected,
	 * opened or talked to, and most collect, crop and reply handlers read it by type. The same
	 * Vector is passed into TouchManage, so both sides see the same contents.
	 */
	private Vector Objvec;
	public Vector sendvec;
	private int scoreX, scoreY;
	public AStarRoad astarroad;
	private AKStar akstar;
	private Rocker rocker;
	public ControlZhu cz;
	public TouchA touchA;
	public TouchManage touchmg;
	private HeadArea headArea;
	public static CaiManage caimg;
	public DialogConFunction dialogconfun;
	public DialogConFunction zhiwuconfun;
	private MissionNpcSmapGM npcsmap;
	private boolean issendComset;
	
	/**
	 * Time of the last status request, used by sendStatus to send at most one request every three
	 * seconds.
	 */
	private long statustime;
	
	private UnionNpcMG unionmg;
	
	/**
	 * Wires a fresh manager to the given role, map and draw list. Any exception is only printed,
	 * which can leave the later fields unset.
	 */
	public RoleManage(Role _role, Map _map, DrawObject _obj, PointerRound _pt) {
		try {
			if (Rmsht == null) {
				Rmsht = new Hashtable();
			}
			// 人物阴影图片
			img_yy = ImageReader.getImage("shadow.png", ImageReader.UI);
			// The same shadow image is later handed to every npc created by the reply handlers, so
			// all figures share one Image.
			_role.setImgYY(img_yy);
			_role.initMerYY();
			_role.resetImgPkz();
			_role.resetRobber();
			if (effmanage == null) {
				effmanage = new EffectManage();
			}
			map = _map;
			drawobj = _obj;
			role = _role;
			
			// The existing static table is emptied rather than replaced, so references taken
			// earlier through getNpcHash still point at the live table.
			if (npcHash != null) {
				npcHash.clear();
			}else {
				npcHash = new Hashtable();
			}
			rolekey = String.valueOf(_role.key);
			// The role itself is registered so that drawing, walking and the minimap loops cover
			// it along with the other npcs.
			npcHash.put(String.valueOf(_role.key), role);

			vk = new Vector();
			// vecmapaim has no initializer, so it is always null here; every construction
			// therefore registers a new set of reply handlers with GameManage.net.
			if(vecmapaim == null){
				addNet();
				vecmapaim = new Vector();
			}
			hash_out = new Hashtable();
			Objvec = new Vector();
			sendvec = new Vector();
			cz = new ControlZhu(map, this);
			// Only a solo role, or the team's controlling member (isTeamC), takes the movement
			// controller; a led team member moves as the server reports.
			if (role.team == null || role.isTeamC()) {
				cz.setNpc(role);
				role.setControlZhu(cz);
			}
			if (role.team != null) {
				// The npc at team index 0 is treated as the leader and gets the TeamC object.
				role.team.getTeamNpc(0).setTeamC(new TeamC());
				addTeamYY();
			}

			map.setViewConnect(role);
			
			// The collect manager is static and created once, but it is pointed at the current map
			// on every construction.
			if (caimg == null) {
				caimg = new CaiManage(map);
			}
			caimg.setMap(map);
			if (itemprompt == null) {
				itemprompt = new ItemPrompt(GameCanvas.width - 1, 210, 24);
			}
		    npcsmap = new MissionNpcSmapGM();
		    // Starting the throttle clock now means the first status request from canAction can
		    // only go out three seconds after construction.
		    statustime = System.currentTimeMillis();
            if(unionmg == null)
            {
                unionmg=new UnionNpcMG();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 设置寻径类
	 */
	public void setAstarRoad(AStarRoad _road){
		astarroad = _road;
	}
	
	public void setRocker(Rocker _rocker){
		rocker = _rocker;
	}
	/**
	 * 设置头像管理类
	 * @param head  头像
	 */
	public void setHeadArea(HeadArea head){
		headArea = head;
	}
	
	public Rocker getRocker(){
		return rocker;
	}
	
	public ItemPrompt getPrompt(){
		return itemprompt;
	}
	
	/**
	 * Every dialog plate is added to one lazily created DialogConFunction, which run() advances
	 * each frame and DialogPressed and DialogReleased feed with touches.
	 */
	public void addDialogFun(NpcDialogConnect npcdialog){
		if(dialogconfun == null){
			dialogconfun = new DialogConFunction();
		}
		dialogconfun.addData(npcdialog);
	}
	
	/**
	 * 给指定npc添加对话框
	 * @param npcId npc的key
	 * @param message 对话内容
	 * @param event 对话事件
	 */
	public void addDialogFun(int npcId, String message, EventConnect event){
		// Unknown npc keys are ignored silently. Once a plate is attached with setDialogCon,
		// checkNearDir, checkNextNpc, checkNearNpc and flicFun all pass that npc by.
		if(!getNpcHash().containsKey(String.valueOf(npcId))){
			return;
		}
		Npc _npc = (Npc) getNpcHash().get(String.valueOf(npcId));
		NpcDialogPlate mdialog = new NpcDialogPlate(message, _npc, event);
		addDialogFun(mdialog);
		_npc.setDialogCon(mdialog);
	}
	
	/**
	 * Crop info plates collect in their own DialogConFunction, kept apart from the story dialogs
	 * so that ZhiWuPressed and ZhiWuReleased route touches only to them.
	 */
	public void addzhiwuFun(NpcDialogConnect npcdialog){
		if(zhiwuconfun == null){
			zhiwuconfun = new DialogConFunction();
		}
		zhiwuconfun.addData(npcdialog);
	}
	
	/**
	 * 给地图上的作物添加信息框
	 */
	public void addzhiwuFun(int tagkey, String plname, String plownername, int plevel, long time){
		// Map objects are looked up by the string form of their tag key, and the object found
		// there is assumed to be a CollectItem.
		if(!map.getValHash().containsKey(String.valueOf(tagkey))){
			return;
		}
		CollectItem colitem = (CollectItem) map.getValHash().get(String.valueOf(tagkey));
		CropPlate platedialog = new CropPlate(plname, plownername, plevel, time);
		addzhiwuFun(platedialog);
		colitem.setPlateCon(platedialog);
	}
	
	/**
	 * 给地图上的作物设置带行列的信息框
	 */
	public void addzhiwuFun(int tagkey, String plname, String plownername, int plevel, long time, int cropRow, int cropCol){
		// Unlike the overload above, this plate is only attached to the crop item and never added
		// to zhiwuconfun, so that manager neither runs it nor routes touches to it.
		if(!map.getValHash().containsKey(String.valueOf(tagkey))){
			return;
		}
		CollectItem colitem = (CollectItem) map.getValHash().get(String.valueOf(tagkey));
		CropPlate platedialog = new CropPlate(cropRow, cropCol, plname, plownername, plevel, time);
		colitem.setPlateCon(platedialog);
	}
	
	public MissionNpcSmapGM getNpcSmap(){
		return npcsmap;
	}
	
	public Vector getVKvec(){
		return vk;
	}
	/*
	 * 初始化队伍成员
	 */
	private void addTeamYY() {

		// Gives every team member the shared shadow and lets each reset its own state through
		// resetImgPkz and resetRobber, as the constructor does for the role.
		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).setImgYY(img_yy);
				role.team.getTeamNpc(i).resetImgPkz();
				role.team.getTeamNpc(i).resetRobber();
			}
		}
	}

	/**
	 * Registers one handler object per server message; each handler's getKey() gives the message
	 * id it answers. The handlers are inner classes, so they read and change this instance's
	 * tables.
	 */
	public void addNet() {
		GameManage.net.addReply(new MoveData());
		GameManage.net.addReply(new Info());
		GameManage.net.addReply(new Npc_join());
		GameManage.net.addReply(new RoleManage.Remove_Role());
		GameManage.net.addReply(new RoleManage.Team_Add());
		GameManage.net.addReply(new RoleManage.Team_Del());
		GameManage.net.addReply(new RoleManage.Npc_list());
		GameManage.net.addReply(new RoleManage.SAction());
		GameManage.net.addReply(new RoleManage.Collect());
		GameManage.net.addReply(new RoleManage.PK());
		GameManage.net.addReply(new RoleManage.TransPross());
		
		GameManage.net.addReply(new RoleManage.RoleAction());
		GameManage.net.addReply(new RoleManage.RobStatus());
		GameManage.net.addReply(new RoleManage.NpcChuan());
		
		GameManage.net.addReply(new RoleManage.MissionSmap());
		GameManage.net.addReply(new RoleManage.CropItem());
		GameManage.net.addReply(new RoleManage.MerAutoBattle());
		GameManage.net.addReply(new RoleManage.CreateUnionReply());
		GameManage.net.addReply(new RoleManage.RoleInfo());
	}
	
	public void set(DrawObject _obj) {
		drawobj = _obj;
	}

	public Hashtable getNpcHash() {
		return npcHash;
	}

	/**
	 * Drawing runs LogOut first, so npcs that are fading out are queued before the live ones.
	 */
	public void paint(Graphics g) {
		LogOut();
		int lastX,lastY;
		// lastX and lastY give the map pixel position of the buffered view's top-left corner, with
		// tiles 48 px wide. For example, map x 10, buffer 3 and offsetx 12 give (13)*48-12 = 612,
		// so an npc at npcx 700 is drawn at 88 + startx.
		lastX = (map.getx()+map.getBufBlock())*48-map.offsetx;
		lastY = (map.gety()+map.getBufBlock())*48-map.offsety;
	    if(mapaim != null){
	    	mapaim.setsx(-lastX + map.startx);
	    	mapaim.setsy(-lastY + map.starty);
	    	drawobj.Add(mapaim);
	    }
	    for(int i=vecmapaim.size()-1;i>=1;i--){
	    	MapAim vecjaim = (MapAim)vecmapaim.elementAt(i);
	    	vecjaim.setsx(-lastX + map.startx);
	    	vecjaim.setsy(-lastY + map.starty);
			drawobj.Add(vecjaim);
	    }
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			// Npcs with no action object are not ready to be drawn and are skipped.
			if (_npc == null || _npc.ac == null) {
				continue;
			}
			// checkNpc can remove an npc that has gone out of range from npcHash and clean it up;
			// such an npc is not drawn this frame.
			if (!checkNpc(_npc))
				continue;
			// The npc's tile row is copied into maxy before it is queued into the DrawObject.
			_npc.maxy = _npc.row;
			_npc.setActionXY(_npc.npcx - lastX + map.startx, _npc.npcy - lastY + map.starty);
			drawobj.Add(_npc);
		}
	}
	
	public void rendercai(Graphics g){
		caimg.paint(g);
	}
	
	public void addCaiManage(CaishowConnect _connect){
		caimg.add(_connect);
	}
	
	public CaiManage getCaiManage(){
		return caimg;
	}
	
	public void renderName(Graphics g){
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			_npc.renderName(g);
		}
	}
	/**
	 * Minimap dots are scaled at one sixth, so a 48 px tile becomes 8 px, and offset by (12, 16).
	 * lastY here includes one extra row.
	 */
	public void renderSNpc(Graphics g){
		int lastX,lastY;
		lastX = (map.getx()+map.getBufBlock())*48-map.offsetx;
		lastY = (map.gety()+map.getBufBlock()+1)*48-map.offsety;
		
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			if(_npc.ac == null) {
				continue;
			}

			// A level-0 npc is drawn blue even if it is the role, because that test comes first;
			// any other npc apart from the role gets no dot.
			if(_npc.level == 0){
				g.setColor(0xff);
				g.fillRect((_npc.npcx - lastX)/6 + 12, 16 + (_npc.npcy - lastY)/6, 4, 4);
			} else if(_npc.key == role.key){
				g.setColor(0xff0000);
				g.fillRect((_npc.npcx - lastX)/6 + 12, 16 + (_npc.npcy - lastY)/6, 4, 4);
			}
		}
	}
	
	/**
	 * Draws one pixel per tile relative to (colx, rowy). The role is red and level-0 npcs are
	 * blue; other npcs keep whatever colour the graphics context already holds.
	 */
	public void renderSNpc2(Graphics g,int rowy,int colx)
	{
		Enumeration e = npcHash.elements();
        while (e.hasMoreElements()) {
        	Npc _npc = (Npc) e.nextElement();
        	if (_npc.ac == null) {
				continue;
			}
            if(_npc.key == role.key){
                g.setColor(0xff0000);
            }else if(_npc.level == 0)
            {
            	g.setColor(0xff);
            }
            g.fillRect(_npc.col-colx, _npc.row-rowy, 1, 1);
            
        }
	}
	
	/*
	 * 在一个范围内才画npc和obj
	 */
	private boolean checkNpc(Npc _npc) {
		// An npc out of range is dropped for good, unless it belongs to a team with at least one
		// member still in range. In that case the whole team stays, so teams are never drawn
		// partly.
		if (getBroad(_npc)) {
			if(_npc.team != null){
				for(byte i = 0;i < _npc.team.getTeamSize();i ++){
					if(!getBroad(_npc.team.getTeamNpc(i))){
						return true;
					}
				}
			}
			npcHash.remove(String.valueOf(_npc.key));
			_npc.clean();
			return false;
		} 
		return true;
	}

	/*
	 * 是否超出了屏幕范围
	 */
	private boolean getBroad(Npc _npc) {
		// Returns true when the npc is out of range. While the role is at least half a screen away
		// from every map edge, the range is a window of FanweiRow by FanweiCol around the role,
		// with exclusive bounds: with FanweiRow 8 and role row 20, rows 13 to 27 count as in
		// range. Nearer an edge, the visible block window of the map is used instead.
		if(((role.row >= (map.screenRow >> 1)) && (role.row <= (map.mapRow - (map.screenRow >> 1)))) && 
			((role.col >= (map.screenCol >> 1))&& (role.col <= (map.mapCol - (map.screenCol >> 1))))){
				// Npcs whose type is 108 are never treated as out of range, whatever their
				// position.
				if(_npc.getTypeEng() == 108){
					return false;
				}
				if ((_npc.row <= role.row - role.FanweiRow || _npc.row >= role.row + role.FanweiRow)
						|| (_npc.col <= role.col - role.FanweiCol || _npc.col >= role.col + role.FanweiCol)) {
						return true;
					}
		}else{
			if(_npc.getTypeEng() == 108){
				return false;
			}
			if(_npc.row < map.gety() || _npc.row > map.gety() + map.blockrow ||
			   _npc.col < map.getx() || _npc.getCol() > map.getx() + map.blockcol){ 
				return true; 
			}
		}
		return false;
	}

	/**
	 * One logic tick. The step order matters: the mission target is checked first, then the role
	 * position is resynced if needed, then the touch and path helpers move the role before the
	 * npcs walk.
	 */
	public void run() {
		checkAccpMissNpc();
		// After an exception flag, the role's screen position is rebuilt from its tile and the
		// camera is recentered, so drawing can no longer drift from the tile state.
		if(role.isException)
		{
			role.setActionXY( ( role.col - map.getx() - map.getBufBlock() ) * 48,
					( role.row - map.gety() - map.getBufBlock() - 1 ) * 48 );
			GameManage.System_Out_Println("role.isException"+role.isException);
			map.setCam();
			map.setmapoffset( role.getoffsetx(), role.getoffsety() );
			role.isException = false;
		}
		if(touchmg != null){
			touchmg.run();
		}
		if(akstar != null){
			akstar.run();
		}
		NpcWalkRun();
		if (cai != null) { 
			runFace(cai);
		}
		if(mapaim != null){
			mapaim.run();
		}
		if(playload != null){
			playload.run(this);
		}
		if(dialogconfun != null){
			dialogconfun.run();
		}
		if(zhiwuconfun != null){
			zhiwuconfun.run();
		}
		if(unionmg != null)
		{
		    unionmg.run();
		}
		
		// Every extra aim is advanced, index 0 included, even though paint leaves that one out.
		for(int i=vecmapaim.size()-1;i>=0;i--){
			MapAim vecjaim = (MapAim)vecmapaim.elementAt(i);
			vecjaim.run();
		}
	}
	
	/**
	 * 驱动所有npc的行走和动作
	 */
	private void NpcWalkRun(){
		// Each npc takes its walk step before its action update; the role is in the table and is
		// driven here too.
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			_npc.Npcwalk();
			_npc.run();
		}
	}
	
	/**
	 * npc下线管理类
	 */
	public void LogOut(){
		// Npcs still fading out are positioned and drawn the same way as in paint. Once one
		// reports getlogout(), its second data slot is cleared and it is dropped from hash_out,
		// though it still gets one final run() call.
		if(hash_out.size() > 0){
			int lastX,lastY;
			lastX = (map.getx()+map.getBufBlock())*48-map.offsetx;
			lastY = (map.gety()+map.getBufBlock())*48-map.offsety;
			Enumeration _enum = hash_out.elements();
			while (_enum.hasMoreElements()) {
				Npc _npc = (Npc) _enum.nextElement();
				if (_npc == null || _npc.ac == null) {
				}else if(!_npc.getlogout()){
					_npc.maxy = _npc.row;
					_npc.setActionXY(_npc.npcx - lastX + map.startx, _npc.npcy - lastY + map.starty);
					drawobj.Add(_npc);
				}
				if (_npc != null && _npc.getlogout()) {
					String key = String.valueOf(_npc.key);
					_npc.setData2(null);
					hash_out.remove(key);
				}
				_npc.run();
			}
		}
	}
	
	/**
	 * 切换地图时,清除所有处于下线状态的npc
	 */
	public void ClearLogOut(){
		// Used on a map change: every pending logout npc has both data slots cleared and the whole
		// table is emptied, without waiting for the animation.
		if(hash_out.size() > 0){
			Enumeration _enum = hash_out.elements();
			while (_enum.hasMoreElements()) {
				Npc _npc = (Npc) _enum.nextElement();
				if(_npc != null){
					_npc.setData(null);
					_npc.setData2(null);
				}
			}
			hash_out.clear();
		}
	}
	
	/**
	 * 清空A*寻路类中的记录
	 */
	public void clearAstar(){
		// Drops the current path and target npc but keeps the AKStar object, so it can be reused.
		if(akstar != null){
			akstar.clearPath();
			akstar.setStarNpc(null);
		}
	}
	
	/**
	 * 清空点击目标标记
	 */
	public void clearMapAim(){
		// Removes the tap marker from the touch manager and resets it; when no touch manager
		// exists this does nothing.
		if(touchmg != null){
			this.touchmg.setMapAim(null);
			touchmg.reset();
		}
	}
	
	public AKStar getAKStar(){
		return akstar;
	}
	
	/**
	 * @return 是否正在采集
	 */
	public boolean Collecting(){
		// Status type 7 on the role's status display marks collecting; while it holds, the key and
		// pointer handlers ignore all input.
		return role.getStatusShow() != null && role.getStatusShow().getsBase().getType() == 7;
	}
	
	/**
	 * 键盘进行事件处理
	 * @throws IOException 
	 */
	public void keyPressed(int keyCode) throws IOException {
		// When canAction refuses input it may also send a throttled status request to the server.
		if(!canAction()){
			return;
		}
		if(Collecting()){
			GameManage.System_Out_Println("采集中");
			return;
		}
		switch (keyCode) {
		// A direction key moves the role only when the role holds the controller (role.cz).
		case GameCanvas.KEY_UP:
			// Key repeat is registered even if the role cannot move, so holding the key stays
			// consistent with the canvas.
			GameCanvas.keyPressedRepeat(keyCode);
			if(cz != null) {
				GameManage.System_Out_Println("cz!=null");
				if(role.cz != null) {
					GameManage.System_Out_Println("role.cz!=null");
					role.isankey=true;
					cz.setNpcUP();
				}
			}
			break;
		case GameCanvas.KEY_DOWN:
			GameCanvas.keyPressedRepeat(keyCode);
			if(cz != null) {
				if(role.cz != null) {
					role.isankey=true;
					cz.setNpcDown();
				}
			}
			break;
		case GameCanvas.KEY_LEFT:
			GameCanvas.keyPressedRepeat(keyCode);
			if(cz!=null) {
				if(role.cz != null) {
					role.isankey=true;
					cz.setNpcLeft();
				}
			}
			break;
		case GameCanvas.KEY_RIGHT:
			GameCanvas.keyPressedRepeat(keyCode);
			if(cz != null) {
				if(role.cz != null) {
					role.isankey=true;
					cz.setNpcright();
				}
			}
			break;
		// Key code 64 asks the queued trigger events to check the road ahead.
		case 64:
			CheckRoad();
		    break;
		}
	}
	
	/**
	 * 键盘释放时的事件处理
	 * @param keyCode
	 * @throws IOException
	 */
	public void keyReleased(int keyCode) throws IOException {
		if(!canAction()){
			return;
		}
		if(Collecting()){
			return;
		}
		switch (keyCode) {
		// KEY_MIDDLE is the action key. It first looks for an object in the tile ahead; only when
		// there is none does it look for an npc there.
		case GameCanvas.KEY_MIDDLE:
			// Interaction is only possible while no collect result is on show.
			if(cai == null){
				if(!canAction()){
					return;
				}
				// 先查找前方的物品
				getPosion(role, Objvec, 1, 1);
				if(Objvec.size() > 0){
					// The type of the first object found picks the action: type 5 sends an npc
					// function request through flicFun, and the listed collect, box, soil and
					// stone types send a collect request.
					switch (((ShowConnect)Objvec.elementAt(0)).getType()) {
					case 5:/// 开关npc
						flicFun();
						break;
					case 2:
					case 3:
					case 4:///采集点
					case 6://泥土
					case 7:
					case 8:
					case 9:////公用石头
					case 10:
					case 13:
					case 15:
						sendItemFun();
						break;
					}
				}else {
					// With no object ahead, the npcs standing on the tile in front are gathered
					// into Objvec instead.
					getPosion(role, Objvec, 0, 1);
				}
			}
			break;
		case GameCanvas.KEY_NUM2:
		case GameCanvas.KEY_NUM4:
		case GameCanvas.KEY_NUM6:
		case GameCanvas.KEY_NUM8:
		case GameCanvas.KEY_UP:
		case GameCanvas.KEY_DOWN:
		case GameCanvas.KEY_LEFT:
		case GameCanvas.KEY_RIGHT:
			// Releasing any direction key clears the role's key-walk flag, which stops key-driven
			// walking.
			role.isankey=false;
			break;
		}
	}
	
	/**
	 * 任务刷新数据
	 */
	public static void taskRefresh(){
       try{
        Enumeration _enum = npcHash.elements();            
        while (_enum.hasMoreElements()) {
            Npc _npc = (Npc) _enum.nextElement();
            
            if(_npc.getTypeEng() != 0){
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                GameDataOutputStream outer=new GameDataOutputStream(bos);
                outer.writeInt(_npc.key);
                byte[] buf=bos.toByteArray();
                bos.close();
                outer.close();
                GameManage.net.sendData((byte) 0x55, buf);
            }
        }
       } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Starts the collect progress bar. Objvec is reduced to this one target, and a CaiJin is built
	 * at the item's tile and height and stored under "caijin" in the map's value table, replacing
	 * any earlier bar. The target must be a CollectItem with a numeric key, otherwise the cast or
	 * parseInt throws.
	 */
	public void caiEff(ShowConnect objconnect){
		if(objconnect == null){
			return;
		}
		
		Objvec.removeAllElements();
		Objvec.addElement(objconnect);
		CollectItem caiItem = (CollectItem)objconnect;
		CaiJin ccJin = new CaiJin(caiItem.getObjRow(),caiItem.getObjCol(),caiItem.ms.getHeight(),Integer.parseInt(caiItem.getKey()),map.getValHash());
		map.getValHash().put("caijin", ccJin);
		ccJin.setJinType(caiItem.getType());
		caiItem.addJin(ccJin);
		if(cz != null){
			// The walk flag is set on MapManage.role, not on the role field, and only when this
			// manager holds a movement controller.
			MapManage.role.setCaiWalk(true);
		}
	}
	/**
	 * Same as caiEff for a BoxObject target; it shares the "caijin" slot, so a box and a collect
	 * point never show bars at the same time.
	 */
	public void OpenBox(ShowConnect so){
		if(so == null){
			return;
		}
		Objvec.removeAllElements();
		Objvec.addElement(so);
		BoxObject caiItem = (BoxObject)so;
		CaiJin ccJin = new CaiJin(caiItem.getObjRow(),caiItem.getObjCol(),caiItem.ms.getHeight(),Integer.parseInt(caiItem.getKey()),map.getValHash());
		map.getValHash().put("caijin", ccJin);
		ccJin.setJinType(caiItem.getType());
		caiItem.addJin(ccJin);
		if(cz != null){
			MapManage.role.setCaiWalk(true);
		}
	}
	
	/**
	 * BoxObject2 variant of OpenBox, using the same "caijin" slot.
	 */
	public void OpenBox2(ShowConnect so){
		if(so == null){
			return;
		}
		Objvec.removeAllElements();
		Objvec.addElement(so);
		BoxObject2 caiItem = (BoxObject2)so;
		CaiJin ccJin = new CaiJin(caiItem.getObjRow(),caiItem.getObjCol(),caiItem.ms.getHeight(),Integer.parseInt(caiItem.getKey()),map.getValHash());
		map.getValHash().put("caijin", ccJin);
		ccJin.setJinType(caiItem.getType());
		caiItem.addJin(ccJin);
		if(cz != null){
			MapManage.role.setCaiWalk(true);
		}
	}

	/**
	 * 让Npc朝向我
	 */
	public void adjustNpcDir(Npc _npc) {
		// Turns the npc and the role to face each other when they share a row or a column.
		// Directions follow getPosion: 8 is up, 5 down, 6 left and 7 right. For an npc left of the
		// role, the npc turns to 7 and the role to 6. Diagonal neighbours, and an npc on the
		// role's own tile, are left as they are.
		if(_npc.row == role.row){
			if(_npc.col < role.col){
                _npc.setDir(7);
                role.setDir(6);
			}else if(_npc.col > role.col){
                _npc.setDir(6);
                role.setDir(7);
			}
		}else if(_npc.col == role.col){
			if(_npc.row > role.row){
                _npc.setDir(8);
                role.setDir(5);
			}else if(_npc.row < role.row){
                _npc.setDir(5);
                role.setDir(8);
			}
		}
	}

	//放送采集数据
	public void sendItemFun() throws IOException{
		// Requires a non-empty Objvec. map.objkey records the target so that later replies can
		// find it.
		map.objkey = Integer.parseInt(((ShowConnect)Objvec.elementAt(0)).getKey());
		// A collect point (type 4) starts the progress bar, and box types 10, 13 and 15 open as a
		// BoxObject; both also queue a NOP through GameConfig before the request is sent.
		if(((ShowConnect)Objvec.elementAt(0)).getType() == 4) {// 开启采摘动画
			caiEff((ShowConnect)Objvec.elementAt(0));
			GameConfig.addsendNOP("", 2, false);
		} else if(((ShowConnect)Objvec.elementAt(0)).getType() == 10 || (((ShowConnect)Objvec.elementAt(0)).getType() == 13) || (((ShowConnect)Objvec.elementAt(0)).getType() == 15)){
			OpenBox((ShowConnect)Objvec.elementAt(0));
			GameConfig.addsendNOP("", 2, false);
		} else if(((ShowConnect)Objvec.elementAt(0)).getType() == 9){
			// A union stone that is already showing its raised state sends nothing.
			if(((UnionStone)Objvec.elementAt(0)).isshowUP()){
				return;
			}
		}
		// The collect request 0x5c carries the target key as a 4-byte int; Collect answers it.
		GameManage.net.sendData((byte) 0x5c, transOrder(map.objkey));
	}

	//放送攻击目标
	public void Q_PK() throws IOException{
		// -43 is the signed byte 0xD5, sent with no payload.
		GameManage.net.sendData((byte) -43);
	}
	
	/**
	 * 加载Astar
	 */
	public void MapAkstar(){
		// Each call replaces the path finder with a new one bound to the current role, controller
		// and map.
		akstar = null;
		if(true){
			akstar = new AKStar(role,cz,map);
		}
	}
	
	/**
	 * 寻路到目标点
	 */
	public void MapTrace(int row, int col){
		// Path-finds with the current akstar, so MapAkstar or a touch must have created one first.
		TouchE touche = new TouchE(role,akstar,row,col);
		touche.runAstartest();
	}

	/**
	 * 点击屏幕事件的处理方法
	 * 
	 * @param _x
	 * @param _y
	 */
	public void pointerPressed(int _x, int _y) {
		// Guards in order: action allowed, not collecting, no auto-walk request pending, then the
		// item prompt gets first claim on the press.
		if(!canAction()){
			return;
		}
		if(Collecting()){ //正在采集的时候屏蔽所有事件
			return;
		}
		if(AutoWalkManage.isRequest()){
		    return;
		}
		if(itemprompt != null){
		    itemprompt.pointerPressed(_x, _y);
		    if(itemprompt.isPromptPush()){
		        return;
		    }
		}
		// Screen tiles are 48 px and map.block is offset by three rows and columns of buffer. A
		// tap at (100, 200) falls on block row 200/48+3 = 7 and column 100/48+3 = 5.
		int rowview=3;
		int colview=3;
		byte row=(byte)(_y/48+rowview);
		byte colin=(byte)(_x/48+colview);
		
		// 点击的格子上是否有物体
		boolean flag = false;
		// flag is set when a map object sits on the tapped block while that block's collide value
		// is above zero.
		Enumeration _enum = map.getValVec().elements();
		while(_enum.hasMoreElements())
		{
			ShowConnect showconnect = (ShowConnect)_enum.nextElement();
			int objRow = showconnect.getObjRow();
			int objCol = showconnect.getObjCol();
			if(this.map.block[row][colin].col != objCol ||
					this.map.block[row][colin].row != objRow ||
					this.map.block[row][colin].collide <= 0)
				continue;
			flag = true;
			break;
		}
		 try
		        {
	            Map map_22 = this.map;
	            // When the tapped block has collide above zero and no object on it, the tap
	            // becomes a single step toward the tap and the method returns.
	            if(map_22 != null && map_22.block != null && this.map.block[row][colin] != null
	            		&& flag == false && this.map.block[row][colin].collide > 0)
	            {
	            	// The angle from the role's screen point picks the step. 45 to 135 steps down
	            	// (y+48), 225 to 315 steps up, 135 to 225 steps left, and anything below 45 or
	            	// from 315 up steps right; an angle of 200, for example, steps left.
	            	int angle=Triangle.angle( MapManage.role.yinx,MapManage.role.yiny,
	            			_x, _y );
	            	if(angle >= 45 && angle < 135)
	            	{
	            		ControlPressed(  MapManage.role.yinx,MapManage.role.yiny+48 );
	            	}
	            	else if(angle >= 225 && angle < 315)
	            	{
	            		ControlPressed(  MapManage.role.yinx,MapManage.role.yiny-48 );
	            	}
	            	else if(angle <315 && angle >= 45)
	            	{
	            		if(angle >= 135 && angle < 225 )
	            		{
	            			ControlPressed(  MapManage.role.yinx-48,MapManage.role.yiny );
	            		}
	            	}
	            	else
	            	{
	            		ControlPressed(  MapManage.role.yinx+48,MapManage.role.yiny );
	            	}
	            	return;
	            }
	            
	        } catch (Exception e) {
	        }
	    
		// Otherwise the tap becomes a path-find target: a fresh AKStar and touch manager are set
		// up, and the marker restarts its animation.
		touchPressed();
		if(mapaim == null){
			mapaim = new MapAim(vecmapaim);
		}
		mapaim.resetframe();
		touchmg.setMapAim(mapaim);
		touchmg.pointerPressed(_x, _y);
		controlpush = false;
	}
	
	/**
	 * 剧情对话
	 */
	public boolean DialogPressed(int _x, int _y){
		if(dialogconfun == null){
			return false;
		}
		return dialogconfun.pointerPressed(_x, _y);
	}
	
	/**
	 * 种植模式 
	 */
	public boolean ZhiWuPressed(int _x, int _y){
		if(zhiwuconfun == null){
			return false;
		}
		return zhiwuconfun.pointerPressed(_x, _y);
	}
	
	/**
	 * Always builds a new AKStar. An existing touch manager is closed and reused, otherwise one is
	 * created over the shared npcHash and Objvec; either way it gets the new path finder.
	 */
	private void touchPressed(){
		akstar = null;
		if( true){
			akstar = new AKStar(role,cz,map);
		}
		if(touchmg != null) {
			touchmg.close();
		}else if(touchmg == null){
			touchmg = new TouchManage(role,cz,map,this,npcHash,Objvec);
		}
		touchmg.setData(akstar);
	}
	
	/**
	 * 点击快捷栏事件处理方法
	 * 
	 * @param x_ x坐标
	 * @param y_ y坐标
	 */
	public void ControlPressed(int x_, int y_) {
		// Also called from the tap and drag handlers with the role's screen point plus or minus
		// 48, so each call asks for exactly one tile of movement.
		if(!canAction()){
			return;
		}
		if(Collecting()){ //正在采集的时候屏蔽所有事件
			return;
		}
		if(AutoWalkManage.isRequest()){
		    return;
		}
		
		// On maps other than NORMALWORLD, RANDOMWORLD and TOWERWORLD, no new movement is accepted
		// while more than two steps are still queued.
		if((role.mapType != Map.NORMALWORLD && role.mapType != Map.RANDOMWORLD && role.mapType != Map.TOWERWORLD) && role.walkset.size() > 2){
			return;
		}
		
		// Only points strictly inside the canvas are accepted. The tap marker is dropped, and
		// controlpush switches later drags into step mode.
		if(x_ > 0 && x_ < GameCanvas.width && y_ > 0 && y_ < GameCanvas.height){
			mapaim = null;
			touchPressed();
			touchmg.ControlPressed(x_, y_);
			controlpush = true;
			touchmg.setMapAim(null);
		}
	}

	/**
	 * 拖拽快捷栏事件处理方法
	 * 
	 * @param _x x坐标
	 * @param _y y坐标
	 * @param _mark 方向标志
	 */
	public void ControlDragged(int _x, int _y, byte _mark) {
		// Unlike ControlPressed, drags skip the canAction check and only continue a touch manager
		// that already exists.
		if(Collecting()){ //正在采集的时候屏蔽所有事件
			return;
		}
		if(AutoWalkManage.isRequest()){
            return;
        }
		
		if((role.mapType != Map.NORMALWORLD && role.mapType != Map.RANDOMWORLD && role.mapType != Map.TOWERWORLD) && role.walkset.size() > 2){
			return;
		}
		
		if(_x > 0 && _x < GameCanvas.width && _y > 0 && _y < GameCanvas.height){
			if (touchmg != null) {
				touchmg.ControlDragged(_x, _y, _mark);
				touchmg.setMapAim(null);
			}
		}
	}

	/**
	 * 释放快捷栏事件处理方法
	 * 
	 * @param _x x坐标
	 * @param _y y坐标
	 */
	public void ControlRealsed(int _x, int _y) {
		// Dropping the touch manager makes the next press build a fresh one.
		touchmg = null;
	}

	/**
	 * 拖拽事件处理方法
	 * 
	 * @param _x x坐标
	 * @param _y y坐标
	 */
	public void pointerDragged(int _x, int _y) {
		if(Collecting()){ //正在采集的时候屏蔽所有事件
			return;
		}
		int rowview=3;
		int colview=3;
	    // In step mode each drag becomes a one-tile ControlDragged with a mark of 1 down, 5 up, 3
	    // left or 7 right, using the same angle bands as pointerPressed.
	    if(controlpush)
	    {
	        byte row=(byte)(_y/48+rowview);
	        byte colin=(byte)(_x/48+colview);
	        try {
	            if(this.map.block[row][colin].collide > 0)
	            {
	                int angle=Triangle.angle( MapManage.role.yinx,MapManage.role.yiny,
	                        _x, _y );
	                if(angle >= 45 && angle < 135)
	                {
	                    ControlDragged(  MapManage.role.yinx,MapManage.role.yiny+48,(byte)1);
	                }
	                else if(angle >= 225 && angle < 315)
	                {
	                    ControlDragged(  MapManage.role.yinx,MapManage.role.yiny-48,(byte)5);
	                }
	                else if(angle < 315 && angle >= 45)
	                {
	                    if(angle >= 135 && angle < 225)
	                    {
	                        ControlDragged(  MapManage.role.yinx-48,MapManage.role.yiny,(byte)3);
	                    }
	                }
	                else
	                {
	                    ControlDragged(  MapManage.role.yinx+48,MapManage.role.yiny,(byte)7);
	                }
	                return;
	            }
	            else if(this.map.block[row][colin].collide == 0)
	            {
	                controlpush=false;
	            }
	        } catch (Exception e) {
	        }
	    }
	    else
	    {
	        if(AutoWalkManage.isRequest()){
	            return;
	        }
	        if(touchmg != null) {
	            touchmg.pointerDragged(_x, _y);
	        }
	    }
	}

	/**
	 * 释放操作方法
	 * 
	 * @param _x
	 * @param _y
	 */
	public void pointerRealsed(int _x, int _y) {
		if(!canAction()){
			return;
		}
		if(Collecting()){ //正在采集的时候屏蔽所有事件
			return;
		}
		if(itemprompt != null){
		    itemprompt.pointerReleased(_x, _y);
		}
		if(touchmg != null) {
		    touchmg.pointerRealsed(_x, _y);
		}
	}
	
	public boolean DialogReleased(int _x, int _y){
		if(dialogconfun == null){
			return false;
		}
		return dialogconfun.pointerReleased(_x, _y);
		
	}
	
	public boolean ZhiWuReleased(int _x, int _y){
		if(zhiwuconfun == null){
			return false;
		}
		return zhiwuconfun.pointerReleased(_x, _y);
	}

	/**
	 * Asks the server for an npc's functions. The key in Objvec must be positive and belong to a
	 * known npc that has no function running and no dialog. Control is turned off and the npc is
	 * marked busy before 0x1c is sent; the Npc_list reply turns control back on.
	 */
	public void flicFun() throws IOException {
		int key;
		if (Objvec.size() > 0) {
			key = Integer.parseInt(((ShowConnect) Objvec.elementAt(0)).getKey());
			if (key > 0) {
				// Objvec is emptied even when no request is sent, so a rejected npc no longer
				// counts as the target.
				Objvec.removeAllElements();
				if (getNpcHash().containsKey(String.valueOf(key))) {
					Npc _npc = (Npc) getNpcHash().get(String.valueOf(key));
					if(!_npc.getnpcfunction() && _npc.getDialogCon() == null){
						_npc.setnpcfunction(true);
						_npc.setnpcfuning(true);
						Objvec.addElement(npcHash.get(String.valueOf(key)));
						Npc aimnpc = ( Npc )npcHash.get(String.valueOf(key));
						aimnpc.createNpcAim();
						MapManage.role.setControl(false);
						
						GameManage.net.sendData((byte)0x1c, transOrder(key));
					}
				}
			}
		}
	}

	/**
	 * 将key写成字节数组
	 */
	private byte[] transOrder(int msg) {
		// Any write failure is only printed, and the bytes written so far, possibly none, are
		// returned.
		ByteArrayOutputStream dos=new ByteArrayOutputStream();
		GameDataOutputStream dios = new GameDataOutputStream(dos);
		try {
			dios.writeInt(msg);
			} catch (Exception e) {
			e.printStackTrace();
		}
		return dos.toByteArray();
	}

	/**
	 * 按人物朝向查找前方格子上的物品或npc
	 */
	public Vector getPosion(Role _role, Vector _vec ,int _index, int _row) throws IOException {
		// Objvec is always cleared first. When _vec is Objvec it starts empty, and for a direction
		// other than 5 to 8 it stays empty.
		Objvec.removeAllElements();
		switch (_role.dir) {
		case 8:
			check(_vec, _role, -_row, 0, _index);
			break;
		case 5:
			check(_vec, _role, _row, 0, _index);
			break;
		case 6:
			check(_vec, _role, 0, -_row, _index);
			break;
		case 7:
			check(_vec, _role, 0, _row, _index);
			break;
		}
		return _vec;
	}

	/**
	 * _index 0 searches npcs and _index 1 searches map items; any other value finds nothing.
	 */
	private void check(Vector _vec, Role _role, int row, int col, int _index) {
		if (_index == 0) {
			checkNpcFun(_vec, _role, row, col);
		}else if (_index == 1) {
			map.checkItem(_vec, _role, row, col);
		}
	}
	
	// 前方一格内是否有NPC
	private void checkNpcFun(Vector _vec, Role _role, int row, int col) {
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			if (_npc.key == role.key)
				continue;
			if ((_npc.row == _role.row + row
					&& _npc.col == _role.col + col)
					|| (_npc.row == role.row && _npc.col == role.col)) {
				if(_npc.team != null){if(_npc.key!=_npc.team.getTeamNpc(0).key || _npc.team.getTeamSize()>=5){
					continue;
				}}
				_vec.addElement(_npc);
			}
		}
	}

	/**
	 * Uses the sum of the row and column differences rather than their absolute values, then
	 * hit-tests the touch against a 48 by 96 px box at the npc's position. With the same team rule
	 * as checkNpcFun.
	 */
	public void checkNpcFun2(Vector _vec, Role _role, int row, int col,int _x,int _y) {
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			if (_npc.key == role.key)
				continue;
			if ( Math.abs( (_npc.row- _role.row)+(_npc.col- _role.col) )<=2 
				&&Tools.pointCollideWish(_x,_y,_npc.posx,_npc.posy,_npc.posx+48,_npc.posy+96)) {
				if(_npc.team != null){
					if(_npc.key!=_npc.team.getTeamNpc(0).key || _npc.team.getTeamSize()>=5){
						continue;
					}
				}
				_vec.addElement(_npc);
			}
		}
	}
	
	/**
	 * Makes this npc the only pending function target and turns both parties to face each other.
	 */
	public void NpcShowButton(Npc _npc) {
		vk.removeAllElements();
		vk.addElement(_npc);
		adjustNpcDir(_npc);
	}
	
	/**
	 * Keeps astarroad aimed at an on-screen npc with mission type 2 or 3. With no target, it picks
	 * the first such npc the table yields. With a target, it keeps it only while it is still
	 * known, on screen and of those types, and otherwise clears both the target and the path.
	 */
	public void checkAccpMissNpc(){
		if(astarroad != null){
			if(astarroad.getNpc() == null){
				Enumeration _enum = npcHash.elements();
				while (_enum.hasMoreElements()) {
					Npc _npc = (Npc) _enum.nextElement();
					if(_npc.row >= map.getsy() && _npc.col >= map.getsx() 
							&& _npc.row < map.getsy() + map.screenRow && _npc.col < map.getsx() + map.screenCol){
						if(_npc.getMissionNpcShow() != null && 
							( _npc.getMissionNpcShow().getMissionType() == 3 || _npc.getMissionNpcShow().getMissionType() == 2)){
								astarroad.setNpc(_npc);
								return;
						}
					}
				}
			}else{
				if(npcHash.containsKey(astarroad.getNpc().getKey())){
					Npc _npc = getNpc(astarroad.getNpc().getKey());
					if(_npc.getMissionNpcShow() == null){
						astarroad.setNpc(null);
						astarroad.setPathNull();
						return;
					}
					if(_npc.row >= map.getsy() && _npc.col >= map.getsx() 
							&& _npc.row < map.getsy() + map.screenRow && _npc.col < map.getsx() + map.screenCol){
						if(_npc.getMissionNpcShow() != null && 
							( _npc.getMissionNpcShow().getMissionType() == 3 || _npc.getMissionNpcShow().getMissionType() == 2)){
								astarroad.setNpc(_npc);
								return;
						}else{
							astarroad.setNpc(null);
							astarroad.setPathNull();
							return;	
						}
					}else{
						astarroad.setNpc(null);
						astarroad.setPathNull();
						return;
					}
				}else{
					astarroad.setNpc(null);
					astarroad.setPathNull();
				}
			}
		}
	}
	
	/**
	 * 按key触发npc的功能
	 */
	public boolean checkGuiTai(String npckey) {
		// 获取NPC
		if (npcHash.containsKey(npckey) && vk.isEmpty()) {
			Npc _npc = (Npc) npcHash.get(npckey);
			if(_npc.npcNO >= 20000 || _npc.getMissionNpcShow() != null){
				if (rocker != null && rocker.ispush()){
					clearMapAim();
					clearAstar();
					if(_npc.getMissionNpcShow() != null){
						rocker.stopno();
						rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
					}else{
						rocker.stop(1000);
					}
				} else {
					clearMapAim();
					clearAstar();
				}
				vk.addElement(_npc);
				adjustNpcDir(_npc);
				// The loader is created only once and stays until the Npc_list reply sets it to
				// null.
				if(playload == null){
					playload = new PlayNpcLoad(role, _npc);
				}
				_npc.setnpcfunction(true);
		 		_npc.setnpcfuning(true);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Treats any npc on the tile, except type 9 npcs and those with a dialog, as blocking:
	 * movement is halted for 160 and true is returned.
	 */
	public boolean checkNearDir(int row, int col) {
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			if (_npc.getTypeEng() == 9 || _npc.getDialogCon() != null) {
				continue;
			}
			if (_npc.row == row && _npc.col == col) {
				if (rocker != null && rocker.ispush()) {
					clearMapAim();
					clearAstar();
					rocker.stop(160);
				} else if (akstar != null) {
					akstar.stop(160);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks the next tile. A box found by map.checkNextItem takes priority and goes to
	 * checkGuiTai, but the method then returns false.
	 */
	public boolean checkNextNpc(int row, int col, boolean isdir) {
		// 宝箱优先
		String boxKey = map.checkNextItem(row, col);
		if (boxKey == null) {
			Enumeration _enum = npcHash.elements();
			while (_enum.hasMoreElements()) {
				Npc _npc = (Npc) _enum.nextElement();
				if (_npc.getTypeEng() == 9 || _npc.getTypeEng() == 0) {
					continue;
				}
				// The running-function flag is cleared once the player is more than one tile away,
				// measured as row plus column distance, so the npc can be used again.
				if (_npc.getnpcfuning()
						&& (Math.abs(_npc.row - role.row) + Math.abs(_npc.col - role.col) > 1)) {
					_npc.setnpcfuning(false);
				}
				if (_npc.getDialogCon() != null || _npc.getnpcfuning()
						|| _npc.getTypeEng() < 1) {
					continue;
				}
				if (_npc.row == row && _npc.col == col) {
					// Plain npcs block the step: ids below 20000, outside 608 to 619, with no
					// mission or a type 4 mission. They stop movement only when isdir is set, and
					// otherwise return false.
					if ((_npc.npcNO < 20000) && (_npc.npcNO<608 || _npc.npcNO>619) && (_npc.getMissionNpcShow() == null || _npc.getMissionNpcShow().getMissionType() == 4) ) {
						if(!isdir){
							return false;
						}
						
						if (rocker != null && rocker.ispush()) {
							clearMapAim();
							clearAstar();
							rocker.stop(160);
						} else if (akstar != null) {
							akstar.stop(160);
						}
						return true;
					}
					// Any other npc on the tile opens its function, the same way checkGuiTai does,
					// provided no function is already pending.
					if(vk.isEmpty()){
						if (rocker != null && rocker.ispush()) {
							clearMapAim();
							clearAstar();
							if(_npc.getMissionNpcShow() != null){
								rocker.stopno();
								rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
							}else{
								rocker.stop(1000);
							}
						}else {
							clearMapAim();
							clearAstar();
						}
						vk.addElement(_npc);
						adjustNpcDir(_npc);
						if(playload == null){
							playload = new PlayNpcLoad(role, _npc);
						}
						_npc.setnpcfunction(true);
				 		_npc.setnpcfuning(true);
						return true;
					}
					return false;
				}
			}
		} else {
			checkGuiTai(boxKey);
		}
		return false;
	}
	
	/**
	 * Same test as checkNextNpc for one given npc, without the 608 to 619 id range. It does
	 * nothing during an auto-walk request or while the role is mid-step.
	 */
	public void checkNearNpc(Npc _npc,int row,int col) {
		if(_npc.getTypeEng() == 9 || _npc.getTypeEng() == 0 || AutoWalkManage.isRequest()){
			return;
		}
		if(_npc.getnpcfuning() && (Math.abs(_npc.row - role.row) + Math.abs(_npc.col - role.col) > 1)){
			_npc.setnpcfuning(false);
		}
		if(_npc.getDialogCon() != null || _npc.getnpcfuning() || _npc.getTypeEng() < 1){
			return;
		}
		if(_npc.row == row && _npc.col == col){
			if(MapManage.role.getStepState()) {
				return;
			}
			
			if((_npc.npcNO < 20000) && (_npc.getMissionNpcShow() == null || _npc.getMissionNpcShow().getMissionType() == 4 )){  // 大于20000 的NPCID作为功能转向类
				return;
			}
			
			if(vk.isEmpty()){
				if (rocker != null && rocker.ispush()) {
					clearMapAim();
					clearAstar();
					if(_npc.getMissionNpcShow() != null){
						rocker.stopno();
						rocker.pointerReleased(rocker.getMiddleX(), rocker.getMiddleY());
					}else{
						rocker.stop(1000);
					}
				}else {
					clearMapAim();
					clearAstar();
				}
				vk.addElement(_npc);
				adjustNpcDir(_npc);
				if(playload == null){
					playload = new PlayNpcLoad(role, _npc);
				}
				_npc.setnpcfunction(true);
		 		_npc.setnpcfuning(true);
			}
		}
	}
	
	/**
	 * 判断下一格是否通传送点
	 */
	public boolean checknextcell(int rower, int coler, int x,int y){
		// Here x is the row and y the column. Type 2 map objects are transfer points; reaching one
		// stops every kind of movement.
		Enumeration _enum = map.getValHash().elements();
		boolean isUp = false;
		while (_enum.hasMoreElements()) {
			ShowConnect scp = (ShowConnect) _enum.nextElement();
			if(scp.getType() != 2){
				continue;
			}
			if (scp.getObjCol() == y && scp.getObjRow() == x) { 
				isUp = true;
				break;
			}
		}
		if(isUp){
			if(rocker != null && rocker.ispush()){
				clearMapAim();
				clearAstar();
				rocker.stop(1000);
			}else {
				clearMapAim();
				clearAstar();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Object 获得数据列表
	 * 
	 * @return Vector
	 */
	public Vector getObjectVec() {
		return Objvec;
	}

	/**
	 * 在指定位置放置静止的npc
	 */
	public void StandNpc(int key, int col, int row,byte _dir, byte _status) {
		// Places an npc only if its key is not yet known. While the role's OpenKey is positive, a
		// matching team member object is reused and repositioned at col*48 and row*48; otherwise a
		// new standing npc is made.
		String _key = String.valueOf(key);
		if(!npcHash.containsKey(_key)){
			if(role.OpenKey > 0 ){
				if((role.team != null) && role.team.getNpcHash().containsKey(_key)){
					role.team.getTeamNpc(_key).col = col;
					role.team.getTeamNpc(_key).row = row;
					role.team.getTeamNpc(_key).setDir(_dir);
					role.team.getTeamNpc(_key).npcx = col * 48;
					role.team.getTeamNpc(_key).npcy = row * 48;
					role.team.getTeamNpc(_key).predir = _dir;
					role.team.getTeamNpc(_key).setImgYY(img_yy);
					npcHash.put(_key, role.team.getTeamNpc(_key));
				}else{
					npcHash.put(_key, new Npc(key, row, col, _dir,true));
					getNpc(_key).setImgYY(img_yy);
				}
			}else{
				npcHash.put(_key, new Npc(key, row, col, _dir,true));
				getNpc(_key).setImgYY(img_yy);
			}
			getNpc(_key).status = _status;
			// Status 0 or 1 means no status display; any other status is shown as a stable
			// StatusShow.
			if(_status == 0 || _status == 1){
				getNpc(_key).setSAction(null);
			}else{
				getNpc(_key).setSAction(new StatusShow(StatusManage.getStatus(_status)));
				getNpc(_key).getStatusShow().getsBase().setStable(true);
			}
		}else{
			// For a known npc of type 1 or 2 only the tile is updated; its pixel position and
			// direction stay as they were.
			if(getNpc(_key).getTypeEng() == 1 || getNpc(_key).getTypeEng() == 2){
				Npc mpc = getNpc(_key);
				mpc.row=row;
				mpc.col=col;
			}
		}
	}

	public void checeTouchE(){
		if(touchemg != null){
			// Drops queued trigger entries for other maps until one for the role's map is at the
			// front. An empty queue releases the manager, so createTouchE can build a new one.
			while(!touchemg.getEmpty()) {
				if(role.mapNO == touchemg.getMapID()){
					break;
				}else {
					touchemg.removeData();
				}
			}
			if(touchemg.getEmpty()) {
				touchemg = null;
			}
		}
	}
	
	/**
	 * 创建触发事件集合类
	 */
	public void createTouchE(Vector _vector){
		// Only one trigger manager exists at a time; calls made while one exists are ignored.
		if(touchemg == null){
			touchemg = new TouchEManage(_vector,this);
		}else{
			return;
		}
	}
	
	public void CheckRoad(){
		if(touchemg == null || touchemg.getEmpty())return;
		touchemg.CheckRoad();
	}
	
	public void testdelnpc(){
		// Sends the role through the same logout path that Remove_Role uses for other npcs.
		role.setData2(new Logout());
		hash_out.put(String.valueOf(role.key), role);
		npcHash.remove(String.valueOf(role.key));
	}

	/**
	 * 通过玩家的key值获得玩家
	 * 
	 * @param _strkey
	 * @return
	 */
	public Npc getNpc(String _strkey) {
		return (Npc)( npcHash.get(_strkey));
	}
	
	/**
	 * Returns the first npc with a matching npcNO in the table's enumeration order, or null.
	 */
	public Npc getNpcFromID(int id){
		Enumeration _enum = npcHash.elements();
		while (_enum.hasMoreElements()) {
			Npc _npc = (Npc) _enum.nextElement();
			if(_npc.npcNO == id){
				return _npc;
			}
		}
		return null;
	}
	
	public void chanCheck(){
		// Only type 7 targets open the removal list, keyed by the target's numeric key.
		if(Objvec.size() >0 && ((ShowConnect)Objvec.elementAt(0)).getType() == 7){
			int npckey = Integer.parseInt(((ShowConnect)Objvec.elementAt(0)).getKey());
			GameManage.loadModule(new ChanListScreen(npckey, this));
		}
	}

	/*
	 * 采集失败的结果处理
	 */
    private void CollectResult(String value_tip,CollectItem smokesc,int _face, int _time, boolean isdel) {
    	// Ends a failed collect: the role's status and level-up displays are cleared and the
    	// collect display is dropped.
    	role.setSAction(null);
        role.setLevelUP(null);
		if (smokesc != null) {
			smokesc.addSmoke(null);
		}
		cai = null;
		// Collect and crop targets (types 4 and 7) show the failure text on the item. When isdel
		// is set and the "caijin" bar belongs to this item, the bar is also marked for deletion.
		if(Objvec.size() > 0 && 
				(((ShowConnect)Objvec.elementAt(0)).getType() == 4 || ((ShowConnect)Objvec.elementAt(0)).getType() == 7)){
			((CollectItem)Objvec.elementAt(0)).setCaifailure(true);
		    ((CollectItem)Objvec.elementAt(0)).addstrfailure(value_tip);
		    if(isdel && map.getValHash().containsKey("caijin")){
		        if(Integer.parseInt(((CollectItem)Objvec.elementAt(0)).getKey()) == ((CaiJin)map.getValHash().get("caijin")).getcaikey()){
		            ((CaiJin)map.getValHash().get("caijin")).setcaidel(true);
		        }
		    }
		}else if(Objvec.size() > 0 && 
				(((ShowConnect)Objvec.elementAt(0)).getType() == 10 || (((ShowConnect)Objvec.elementAt(0)).getType() == 13 || (((ShowConnect)Objvec.elementAt(0)).getType() == 15)))){
		    ((BoxObject)Objvec.elementAt(0)).setCaifailure(true);
		    ((BoxObject)Objvec.elementAt(0)).addstrfailure(value_tip);
		} else {
			MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "",  value_tip );
		}
}
    /**
     * Starts planting on soil (type 6). Its bar uses the "caijinzhi" slot, so it can coexist with
     * a collect bar. The role is given the stable collecting status 7, which blocks input through
     * Collecting() until the CropItem reply clears it.
     */
    public void NiTuEffect(){
        if(Objvec.isEmpty()){
            return;
        }
        ShowConnect so = (ShowConnect) Objvec.firstElement();
        if(so.getType() != 6){
            return;
        }
        NiTuObject caiItem = (NiTuObject) so;
        CaiJin ccJin = new CaiJin(caiItem.getObjRow(),caiItem.getObjCol(),caiItem.ms.getHeight(),Integer.parseInt(caiItem.getKey()),map.getValHash());
        map.getValHash().put("caijinzhi", ccJin);
        ccJin.setJinType(caiItem.getType());
        caiItem.addJin(ccJin);
        if(cz != null){
            MapManage.role.setCaiWalk(true);
        }
        
        MapManage.role.setSAction(new StatusShow(StatusManage.getStatus(7)));
        MapManage.role.getStatusShow().getsBase().setStable(true);
        MapManage.role.setCropStatus(new EatShow(0));
    }
    /**
     * On a planting success, the soil target gets a smoke effect sized to its image, and its
     * effect is started.
     */
    public void NiTuZhiWu(){
        if(Objvec.size() >0){
            innerObj caiItem = (innerObj)Objvec.elementAt(0);
            if(caiItem.getType() == 6){// 开启播种动画
                Eff_Smoke smokesc = new Eff_Smoke(caiItem.ms.getWidth(), caiItem.ms.getHeight());
                NiTuObject aimnpc = (NiTuObject)caiItem;
                aimnpc.addSmoke(smokesc);
                aimnpc.setStarEff(true);
            }
        }
    }
    /**
     * Marks the soil target failed; does nothing unless the current target is type 6.
     */
    public void NiTuZhiFail(){
        if(Objvec.size() > 0 && 
                (((ShowConnect)Objvec.elementAt(0)).getType() == 6)){
            ((NiTuObject)Objvec.elementAt(0)).setCaifailure(true);
        }
    }
    /**
     * Removal counterpart of NiTuEffect for type 7 crops. It uses the "caijinchan" slot and sets
     * chan type 1 on the item before the role enters collecting status.
     */
    public void ChanEffect(){
        if(Objvec.isEmpty()){
            return;
        }
        ShowConnect so = (ShowConnect) Objvec.firstElement();
        if(so.getType() != 7){
            return;
        }
        CollectItem caiItem = (CollectItem) so;
		CaiJin ccJin = new CaiJin(caiItem.getObjRow(),caiItem.getObjCol(),caiItem.ms.getHeight(),Integer.parseInt(caiItem.getKey()),map.getValHash());
		map.getValHash().put("caijinchan", ccJin);
		ccJin.setJinType(caiItem.getType());
		caiItem.addJin(ccJin);
		caiItem.setchantype(1);
		if(cz != null){
			MapManage.role.setCaiWalk(true);
		}
        MapManage.role.setSAction(new StatusShow(StatusManage.getStatus(7)));
        MapManage.role.getStatusShow().getsBase().setStable(true);
        MapManage.role.setCropStatus(new EatShow(0));
    }
    public void ChanZhiWu(){
        if(Objvec.size() >0){
            innerObj caiItem = (innerObj)Objvec.elementAt(0);
            if(caiItem.getType() == 7){// 开启铲除动画
                Eff_Smoke smokesc = new Eff_Smoke(caiItem.ms.getWidth(), caiItem.ms.getHeight());
                CollectItem aimnpc = (CollectItem)caiItem;
                aimnpc.addSmoke(smokesc);
                aimnpc.setStarchanEff(true);
            }
        }
    }
    public void ChanZhiFail(){
        if(Objvec.size() > 0 && 
                (((ShowConnect)Objvec.elementAt(0)).getType() == 7)){
            ((CollectItem)Objvec.elementAt(0)).setCaifailure(true);
        }
    }

	/**
	 * 采集表现超过1秒后清除
	 */
	public void runFace(CaiData c_data){
		// Clears the collect display once 1000 ms have passed since the role's score time, which
		// also resets that time to 0.
		if (System.currentTimeMillis() - role.getScoreTime() >= 1000L) {
			byte value = c_data._value;
			clearSmoke();
			role.setScoreTime(0L);
			role.setSAction(null);
			role.setLevelUP(null);
			cai = null;
		}
	}
	
	/**
	 * 判断是否能够执行相关操作
	 * @return
	 */
	public boolean canAction(){
		// A solo role is only blocked by status 12, which also requests a status refresh. In a
		// team only the controlling member is checked, against every member's status. A led member
		// always gets true here.
		if(role.team == null){
			if(role.status == 12){
				sendStatus(role.name);
				return false;
			}
			return true;
		}
		if(role.isTeamC()){
			for(int i = 0; i < role.team.getTeamSize(); i ++){
				// Any member in one of these statuses, 21, 22, 4, 7, 15, 2, 11, 10, 9, 3, 8 or 12,
				// blocks the controller's input; 12 also sends a status request naming that
				// member.
				if(role.team.getTeamNpc(i).status == 21 || role.team.getTeamNpc(i).status == 22 || 
				    role.team.getTeamNpc(i).status == 4 || role.team.getTeamNpc(i).status == 7) {
					return false;
				}
				if(role.team.getTeamNpc(i).status == 15 || role.team.getTeamNpc(i).status == 2 || 
						role.team.getTeamNpc(i).status == 11){
							return false;
				}
				switch(role.team.getTeamNpc(i).status){
					case 10:return false;
					case 9:return false;
					case 3:return false;
					case 8:return false;
					case 12:{
							sendStatus(role.team.getTeamNpc(i).name);
							return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 每3秒最多发送一次状态请求
	 * @param key
	 */
	private void sendStatus(String key){
		// For example, after a request at t=0 the next call that can send is at t=3000 ms or
		// later; calls before that send nothing.
		if(System.currentTimeMillis() - statustime >= 1000 * 3){
			statustime = System.currentTimeMillis();
			sendStatusStream(key);
		}
	}
	
	/**
	 * 发送状态请求
	 * @param key
	 */
	private void sendStatusStream(String key){
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gos = new GameDataOutputStream(bos);
			gos.writeUTF(key);
			byte[] buf = bos.toByteArray();
			gos.close();
			bos.close();
			// Request 0x1d carries the name as UTF, and the SAction handler listens on the same
			// id.
			GameManage.net.sendData((byte)0x1d, buf);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * Reads a base key, a friend key and a score number. When the role is the base, its movement
     * is stopped at once.
     */
    public void UnionBattleNpc(ByteArrayInputStream bis) {
        if(unionmg == null)
        {
            unionmg=new UnionNpcMG();
        }
        ByteArrayInputStream diis = bis;
        GameDataInputStream dis = new GameDataInputStream(diis);
        try {
            int baseKey = dis.readInt();
            int friendKey = dis.readInt();
            int scoreNO=dis.readInt();
            boolean isBase=false;
            Npc baseNPc=getNpc(String.valueOf(baseKey));
            Npc friendnpc=getNpc(String.valueOf(friendKey));
            if(baseKey == role.key)
            {
                isBase=true;
                clearMapAim();
                clearAstar();
                if(getRocker()!=null){
                	getRocker().stopno();
                }
                // When the friend is unknown, a placeholder npc is put on the role's tile and
                // registered as a null union npc. friendnpc was read before this, so it stays null
                // and the method returns just below.
                if(friendnpc==null)
                {
                    npcHash.put(String.valueOf(friendKey), new Npc(friendKey,role.row,role.col,(byte)1));
                    unionmg.addUnionNullNpc(friendKey,baseKey,true,scoreNO);
                }
            }
            if(baseNPc==null||friendnpc==null)
            {
                return;
            }
            if(friendnpc!=null||baseNPc!=null)
            {
                unionmg.addUnionNpc(map, friendnpc, baseNPc, this, isBase, scoreNO);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void intobattle(Npc npc1,int value){
        GameManage.loadModule( new NpcFunctionList(this,npc1,value,npc1.yinx,npc1.posy-20,33) );
    }
	
	/**
	 * Parses one npc info block. An unknown key ends parsing at once, which is safe here because
	 * each block comes in its own stream. setInfo consumes the npc's own fields before the team
	 * section is read.
	 */
	private void getRoleInfo(GameDataInputStream dis) {
		try {
			int key = dis.readInt();
			if(!getNpcHash().containsKey(String.valueOf(key))){
				dis.close();
				return;
			}
			getNpc(String.valueOf(key)).setInfo(dis);
			getNpc(String.valueOf(key)).setImgYY(img_yy);
			getNpc(String.valueOf(key)).checkGXku();
			
			// Class 1 lists a whole team with the leader first as index[0]; class 2 describes one
			// npc that leads itself.
			byte damageClass = dis.readByte();
			if (damageClass == 1) {
				byte num = dis.readByte();
				String[] index = new String[num];
				for (byte i = 0; i < num; i++) {
					int _key = dis.readInt();
					index[i] = String.valueOf(_key);
					// Coordinates are unsigned bytes, so a wire byte of -1 becomes column 255.
					int col = (dis.readByte() & 0x000000ff);
					int row = (dis.readByte() & 0x000000ff);
					byte dir_col = dis.readByte();
					// The leader gets a team on the first pass. Each entry is created or
					// repositioned, then added to the leader's team, and non-leaders also get a
					// reference to that team.
					if (getNpc(index[0]).team == null) {
						getNpc(index[0]).team = new Team();
					}
					if (!npcHash.containsKey(index[i])) {
						npcHash.put(index[i], new Npc(_key, row, col, dir_col));
						getNpc(index[i]).setImgYY(img_yy);
					} else {
						getNpc(index[i]).resetRCD(row, col, dir_col, dir_col);
					}
					getNpc(index[0]).team.addNpcKey(index[i],npcHash);
					if(i != 0){
						getNpc(index[i]).addTeam(getNpc(index[0]).team);
					}
				}
				getNpc(index[0]).setTeamC(new TeamC());
			} else if (damageClass == 2) {
				int _key = dis.readInt();
				int col = (dis.readByte() & 0x000000ff);
				int row = (dis.readByte() & 0x000000ff);
				byte dir_col = dis.readByte();
				String index = String.valueOf(_key);
				if (!npcHash.containsKey(index)) {
					Npc _npc = new Npc(_key, row, col, dir_col);
					npcHash.put(index, _npc);
					getNpc(index).setImgYY(img_yy);
					getNpc(index).setTeamC(new TeamC());
				}
			}
			if(unionmg != null)
			{
			    unionmg.haveScoreNpc(key, this.map, RoleManage.this);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Applies one move record from a batch. The role's own moves are ignored. An unknown npc is
	 * created only within AddRow and AddCol of the role, bounds included: with AddRow 10 and role
	 * row 50, rows 40 to 60. A known npc queues the step.
	 */
	private void getMoveData(GameDataInputStream dis) {
		try {
			String _key;
			int key = dis.readInt();
			int col = (dis.readByte() & 0x000000ff);
			int row = (dis.readByte() & 0x000000ff);
			byte dir = dis.readByte();

			if(MapManage.role.key == key){
				return;
			}
			_key = String.valueOf(key);
			if (!npcHash.containsKey(_key)) {
				if (row >= role.row - role.AddRow
						&& row <= role.row + role.AddRow
						&& col >= role.col - role.AddCol
						&& col <= role.col + role.AddCol) {
						npcHash.put(_key, new Npc(key, row, col, dir));
						getNpc(_key).setImgYY(img_yy);
					
				}
			} else {
				int[] data = {row,col,dir};
				getNpc(_key).walklist(data);
				
			}
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
	
	}
	
	public boolean checkMissNpc(){
		return false;
	}

	public void clear(){
	}

	public void clearSmoke(){
	}
	
	/**
	 * Message 190: type 1 carries a count of length-prefixed info blocks, and type 2 carries a
	 * count of move records.
	 */
	public class RoleInfo implements NetReply{

		public String getKey() {
			return String.valueOf(190);
		}

		public void readData(ByteArrayInputStream bais) 
		{
			GameDataInputStream dis=new GameDataInputStream( bais );
			try {
				byte type=dis.readByte();
				switch (type) {
				case 1:// 角色基本信息
					int count=	dis.readInt();
					for (int i = 0; i < count; i++) {
						// Each info block is read from its own byte array, so a block that
						// getRoleInfo stops reading early cannot shift the blocks that follow.
						ByteArrayInputStream mbais = new ByteArrayInputStream(dis.readByteArray());
						GameDataInputStream mbis =new GameDataInputStream( mbais );
						getRoleInfo(mbis);
						mbis.close();
						mbais.close();
					}
					// After a batch of info blocks, the beginner task block moves on when it is
					// waiting at screen 6.
					if(NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.TASK_BLOCK)) {
						if(TaskBlockManage.screen == 6) {
							TaskBlockManage.next(new NewHandEventScreen6(RoleManage.this));
						}
					}
					break;
				case 2:// 角色移动信息
					int count2=	dis.readInt();
					// Move records are read back to back from the one stream, so every record must
					// be read in full.
					for (int i = 0; i < count2; i++) {
						getMoveData(dis);
					}
					break;
				}
				dis.close();
				bais.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
	}
	
	private class RmsNpc{
		
		public int hairNO;
		private void setHair(int _h){
			hairNO = _h;
		}
		public int clothNO;
		private void setCloth(int _c){
			clothNO = _c;
		}
		
		public int getHair(){
			return hairNO;
		}
		
		public int getCloth(){
			return clothNO;
		}
	}
	
	/**
	 * Message 0xb6 answers a union base creation. The reply is only handled when the first byte is
	 * 0, and the second byte then holds the result code.
	 */
	public class CreateUnionReply implements NetReply
	{
		private final byte SUCCED = 0;
	    public final byte NOSOIL=1;
	    public final byte NOSIDE=2;
	    public final byte NOSOILTYPE=3;
	    public final byte NOCROP=4;
	    public final byte ALREADYGROW=5;
	    
        public void readData(ByteArrayInputStream stream)
        {
            GameDataInputStream dis=new GameDataInputStream( stream );
            try {
                if (dis.readByte() == 0) {
                 byte  isSuccessful =  dis.readByte();
                 switch (isSuccessful) {
                 // On success the creator is named. For the role, its crop status is cleared and a
                 // chat line is posted; another known npc shows an EatShow with count 1.
                 case SUCCED:
                     int playerkey = dis.readInt();
                     if(MapManage.role.key == playerkey)
                     {
                         MapManage.role.setCropStatus( null );
                         MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "",  "公会基地创建成功！" );}
                     else
                     {
                         if( npcHash.containsKey( String.valueOf(playerkey) ) ) 
                         {
                                     EatShow show=new EatShow(0);
                                     show.setCount(1);
                                     ((Npc)npcHash.get(String.valueOf(playerkey))).setCropStatus(show);
                         }
                     }
            
                     break;
                 case 1:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "没有时空裂缝！" );
                     break;
                 case 2:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "时空裂缝距离太远，不在附近！" );
                     break;
                 case 3:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "你的面前不是时空裂缝！" );
                     break;
                 case 4:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "没有盟约石！" );
                     break;
                 case 5:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "已经创建公会基地了！" );
                     break;
                 case 6:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "您还没有公会" );
                     break;
                 case 7:
                     MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "该物品已使用过" );
                     break;
                 case 8:
                     MessageBox.getInstance().sendMessage( "当前公会驻地已达上限" );
                     break;
                 }
                }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getKey()
    {
        return String.valueOf( 0xb6 );
    }
	    
	}
	
	/**
	 * 佣兵自动战斗
	 */
	public class MerAutoBattle implements NetReply
	{

		/**
		 * Message 0x12 is parsed by UnionBattleNpc.
		 */
		public String getKey() {
			return String.valueOf(0x12);
		}

		public void readData(ByteArrayInputStream bais) 
		{
		    UnionBattleNpc(bais);
		}
		
	}
	
	public class CropItem implements NetReply
	{
		private final byte SUCCED = 0;
	    public final byte NOSOIL=1;
	    public final byte NOSIDE=2;
	    public final byte NOSOILTYPE=3;
	    public final byte NOCROP=4;
	    public final byte NOWORLD=5;
	    public final byte ALREADYGROW=6;
	    /**
	     * Message 0xaf: the first byte picks planting (0) or removal (1), and the second holds the
	     * result.
	     */
	    public void readData(ByteArrayInputStream input) {
	        GameDataInputStream dis=new GameDataInputStream(input);
	        try {
	            byte type= dis.readByte();
	            switch (type) {
	            case 0://种植
	            {
	            	byte res = dis.readByte();
	            	 // Any non-zero result first resets the role's crop and status displays and
	            	 // marks the target failed, and only then shows the matching message.
	            	 if (res != 0) {
                        MapManage.role.setCropStatus( null );
                        NiTuZhiFail();
                        MapManage.role.setSAction( null );
	            	 }
	            	  switch (res) {
		    			case 0://种植成功
		    			{
		    				// A success carries the key of the player who acted. For the role the
		    				// effect plays; another known npc is shown collecting with a count of
		    				// 3 and an EatShow with count 1.
		    				int roleKey = dis.readInt();
		    				if(MapManage.role.key == roleKey)
		    				{
		    				    MapManage.role.setCropStatus( null );
		    				    MapManage.role.setSAction( null );
		    				    NiTuZhiWu();//播种特效
		    				    MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "种植成功！" ); 
		    				}
		    				else
		    				{
		    					if( npcHash.containsKey( String.valueOf(roleKey) ) ) 
								{
		    								((Npc)npcHash.get(String.valueOf(roleKey))).setSAction(new StatusShow(StatusManage.getStatus(7)));
		    								((Npc)npcHash.get(String.valueOf(roleKey))).getStatusShow().getsBase().setCount(3);
		    								EatShow show=new EatShow(0);
		    								show.setCount(1);
		    								((Npc)npcHash.get(String.valueOf(roleKey))).setCropStatus(show);
                                }
		    				}
		    				break;
		    			}
		    			case 1://需要土球
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "没有泥土！" ); 
		    				break;
		    			case 2://离玩家太远了
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "泥土距离太远！" ); 
		    				break;
		    			case 3:
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "地上对象不是泥土！" );
		    				break;
		    			case 4:
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "没有种子！" );
		    				break;
		    			case 6://播种时，该位置已有种子
		    				 MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "此处已经种植！" );
		    				 break;
	    		}
	            	break;
	            }
	            
	            case 1://铲除
	            {
	            	// Removal uses the same pattern as planting, with its own failure and effect
	            	// methods.
	            	byte res = dis.readByte();
	            	 if (res != 0) {
                        MapManage.role.setCropStatus( null );
                        ChanZhiFail();
                        MapManage.role.setSAction( null );
	            	 }
	            	  switch (res) {
		    			case 0:
		    			{
                            int roleKey = dis.readInt();
                        	  if(MapManage.role.key == roleKey)
                          	  {
                  				MapManage.role.setCropStatus( null );
                  				MapManage.role.setSAction( null );
                  			    ChanZhiWu();//铲除特效
                  				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "铲除成功！" );
                          	  }
                          	  else
                          	  {
                          	  	  if( npcHash.containsKey( String.valueOf(roleKey) ) ) {
                          	      ((Npc)npcHash.get(String.valueOf(roleKey))).setSAction( new StatusShow(StatusManage.getStatus( 7 )) );
                          	      ((Npc)npcHash.get(String.valueOf(roleKey))).getStatusShow().getsBase().setCount( 3 );
                          	      EatShow show = new EatShow(0);
                          	      show.setCount( 1 );
                          	      ((Npc)npcHash.get(String.valueOf(roleKey))).setCropStatus( show );
                                }
                          	  }
		    				
		    				break;
		    			}
		    			case 1://没有铲子
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "您没有铲子！" );
		    				break;
		    			case 2://这快地好硬铲不了
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "这块地好硬，铲除不了！" );
		    				break;
		    			case 3://选中的没有作物
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "这个好像不是农作物！" );
		    				break;
		    			case 4://离玩家太远了
		    				MapScreenUI.chatWindow.addSystemChat( ChatManage.CHAT_SYSTEM, "", "再靠近点铲除吧！" );
		    				break;
	    		}
	                }
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	    }

	    public String getKey() {
	        return String.valueOf(0xaf);
	    }
		
	}

	public class MissionSmap implements NetReply {

		/**
		 * Message 0xd1, which Npc_join requests, replaces the mission map table. It is cleared
		 * first, then a signed count byte is read, and each record is key, row, type and mission
		 * id in that order.
		 */
		public void readData( ByteArrayInputStream input ) {
			GameDataInputStream dis=new GameDataInputStream(input);
			try 
			{
				npcsmap.getht().clear();
				int smapcount=dis.readByte();
				int key, missionID;
				int row;
				byte type;
				for(int i=0;i<smapcount;i++)
				{
					 key = dis.readInt();
					 row = dis.readInt();
					 type = dis.readByte();
					 missionID=dis.readInt();
					 npcsmap.addData(missionID, row, key, type);
				}
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			
		}

		public String getKey() {
			return String.valueOf(0xd1);
		}
		
	}
	
	public class NpcChuan implements NetReply
	{

		/**
		 * Message 0xd9: result 0 confirms the bound revival point; other results and read errors
		 * are ignored.
		 */
		public String getKey() 
		{
			return String.valueOf(0xd9);
		}

		public void readData(ByteArrayInputStream input) 
		{
			GameDataInputStream dis=new GameDataInputStream( input );
			try {
				byte slute = dis.readByte();
				if (slute==0)
				{
					GameConfig.addsendNOP("复活点已经绑定！", 0, true);
				}
				
			} catch (IOException e) {
			}
		}
		
	}
	
	public class RobStatus implements NetReply
	{

		public String getKey() 
		{
			return String.valueOf(0xd5);
		}

		/**
		 * Message 0xd5 carries a type, a player code and a robber flag. Type 0 is a mode change:
		 * when the code is the role's, a message is chosen from the role's robber state before the
		 * npc update below. Any other type means the rank is too low.
		 */
		public void readData(ByteArrayInputStream bais) 
		{
			try 
			{
				GameDataInputStream dis=new GameDataInputStream( bais );
				
				byte type=dis.readByte();
				
				int lod=dis.readInt();
				
				boolean robber=dis.readBoolean();
				
				if (type == 0) {
					if(lod==MapManage.role.getCode())
					{
						if(MapManage.role.getisRobber())
						{
							MessageBox.getInstance().sendMessage("¤ffffff关闭对战模式");
						}
						else
						{
							MessageBox.getInstance().sendMessage("¤ff0000开启对战模式");
						}
					}
					
					if(npcHash.containsKey(String.valueOf(lod)))
					{
						((Npc)npcHash.get(String.valueOf(lod))).setRobber(robber);
					}
				} else {
					if(lod==MapManage.role.getCode())
					{
						MessageBox.getInstance().sendMessage("男爵以下爵位无法开启对战模式");
					}
				}
			} catch (IOException e) {
			}
		}
		
	}
	
	public class TransPross implements NetReply
	{

		public String getKey() 
		{
			return String.valueOf(0xa3);
		}

		/**
		 * Message 0xa3 announces a job change by prefixing the role's name to the name received.
		 */
		public void readData(ByteArrayInputStream bais) 
		{
			GameManage.System_Out_Println( "接收到转职" );
			GameDataInputStream dis=new GameDataInputStream( bais );
			try {
				String name=dis.readUTF();
				GameConfig.addsendNOP(role.name+"转职"+name, 0, true);
				
			} catch (IOException e) {
			}
		}
		
	}
	
	public class RoleAction implements NetReply
	{
		public String getKey() 
		{
			return String.valueOf(0x14);
		}

		/**
		 * Message 0x14 turns another npc: codes 1 to 4 map to directions 5, 6, 7 and 8; the role's
		 * own key is ignored.
		 */
		public void readData(ByteArrayInputStream bais) 
		{
			GameDataInputStream dis=new GameDataInputStream( bais );
			try {
				int key=dis.readInt();
				switch (dis.readByte()) {
				case 1:
					if(role.key!=key)
					{
						getNpc(String.valueOf(key)).setDir( 5 );
					}
					break;
				case 2:
					if(role.key!=key)
					{
						getNpc(String.valueOf(key)).setDir( 6 );
					}
					break;
				case 3:
					if(role.key!=key)
					{
						getNpc(String.valueOf(key)).setDir( 7 );
					}
					break;
				case 4:
					if(role.key!=key)
					{
						getNpc(String.valueOf(key)).setDir( 8 );
					}
					break;

				default:
					break;
				}
				dis.close();
			} catch (IOException e) {
			}
		}
		
	}

	public class PK implements NetReply{
	    
        /**
         * Message 0x83 first gives control back, then reports a one-byte result. An empty stream
         * reads -1 and matches no case.
         */
        public void readData(ByteArrayInputStream bais) {
            MapManage.role.setControl(true);
            GameManage.System_Out_Println(bais.available()+"战斗PK" );
            int msg = bais.read();
            GameManage.System_Out_Println( msg );
            switch (msg) {
	            case 1:
	                GameConfig.addsendNOP("对象不存在", 0, true);
	                break;
	            case 2:
	                GameConfig.addsendNOP("对象功能没开启", 0, true);
	                break;
	            case 3:
	                GameConfig.addsendNOP("对象不在身边", 0, true);
	                break;
	            case 4:
	                GameConfig.addsendNOP("对象不在空闲", 0, true);
	                break;
	            case 5:
	            	GameConfig.addsendNOP("不是队长,不能挑战！", 0, true);
	            	break;
            }
        }
        public String getKey(){
            return String.valueOf(0x83);
        }
	}
	
	/**
	 * Values are truncated to bytes on storage, so a value of 300 is kept as 44.
	 */
	public class CaiData{
		
		public byte _face;
		public byte _value;
		public String s;
		public short cai_icon;
		public String key = "";
		public String delkey = "";
		public byte _num;
		
		public void setData(int face ,int value ,String text, int num){
			_face = (byte) face;
			_value = (byte) value;
			s = text;
			_num = (byte) num;
		}
	}

	public class Collect implements NetReply {

		/**
		 * Message 0x5d answers a collect request, with a leading result byte.
		 */
		public void readData(ByteArrayInputStream bais) {
			int _value = bais.read();
			Log.i("telderen", "value:" + _value);
			switch (_value) {
				case 0:	
					GameDataInputStream dis = new GameDataInputStream(bais);
					try {
						String itemstr = dis.readUTF();
						// A success carries the item name, an unsigned count, the item key, an exp
						// amount and a quality byte that sets the name colour.
						int itemnum = dis.readByte() & 0x000000ff;
						int itemkey = dis.readInt();
						int goldnum = dis.readInt();
						byte note=dis.readByte();
						if (Objvec.size() > 0){
							innerObj caiItem = (innerObj)Objvec.elementAt(0);
							// For a collect or crop target, a smoke effect and a floating label 75
							// px above the item are added. The label is registered with the
							// collect manager and linked to the item prompt, and exp is shown when
							// positive.
							if(caiItem.getType() == 4 || caiItem.getType() == 7){
								Eff_Smoke smokesc = new Eff_Smoke( caiItem.ms.getWidth(), caiItem.ms.getHeight() );
								((CollectItem)caiItem).addSmoke( smokesc );
								Collect_Up collectup=new Collect_Up(itemkey, "¤"+ItemData.getLevelColor(0,note)+itemstr+"¤ffffff×"+itemnum, caiItem.getObjRow(),caiItem.getObjCol(), caiItem.ms.getHeight(), smokesc );
								((CollectItem)caiItem).addCollectup( collectup );
								collectup.setOffh(-75);
								caimg.add(collectup);
								collectup.setItemPrompt(itemprompt);
								collectup.setPromptData(itemkey+".png", itemstr, itemnum,5,note);
						        if(goldnum>0)
						        {
						        	ContextShow.ShowExp(goldnum);//获得经验
						        }
							}
						}
						// A box target gets the same effect and label and also records the item
						// path on the BoxObject.
						if(Objvec.size()>0&&(((ShowConnect)Objvec.elementAt(0)).getType()==10||(((ShowConnect)Objvec.elementAt(0)).getType()==13)||(((ShowConnect)Objvec.elementAt(0)).getType()==15))) ///宝箱
			            {
			            	innerObj caiItem = (innerObj)Objvec.elementAt(0);
							Eff_Smoke smokesc = new Eff_Smoke( caiItem.ms.getWidth(), caiItem.ms.getHeight() );
							((BoxObject)caiItem).addSmoke( smokesc );
							Collect_Up collectup=new Collect_Up(itemkey, "¤"+ItemData.getLevelColor(0,note)+itemstr+"¤ffffff×"+itemnum, caiItem.getObjRow(),caiItem.getObjCol(), caiItem.ms.getHeight(), smokesc );
							((BoxObject)caiItem).addCollectup( collectup );
							((BoxObject)Objvec.elementAt(0)).setPath(itemkey, itemstr);
							collectup.setOffh(-75);
							caimg.add(collectup);
							collectup.setItemPrompt(itemprompt);
							collectup.setPromptData(itemkey+".png", itemstr, itemnum,5,note);
							if(goldnum>0)
					        {
					        	ContextShow.ShowExp(goldnum);//获得经验
					        }
			            }
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10:
					CollectResult("该植物尚在保护时间！", null, 3, 3,false );
					break;
				case 9:
					// Result 9 carries its own message. When the active "caijin" bar and the
					// current target are both boxes, the message also floats above the box with an
					// icon.
					try {
						GameDataInputStream dataIS = new GameDataInputStream( bais );
						String errorInfo = dataIS.readUTF();
						CollectResult(errorInfo, null, 3, 3,false);
						if (map.getValHash().containsKey("caijin")) {
							CaiJin ff=(CaiJin) map.getValHash().get("caijin");
							if((ff.getJinType()==10 || ff.getJinType()==13 || ff.getJinType()==15) &&
									(!Objvec.isEmpty()&&(((ShowConnect)Objvec.firstElement()).getType()==10 || (((ShowConnect)Objvec.firstElement()).getType()==13) || (((ShowConnect)Objvec.firstElement()).getType()==15)))){
									ShowConnect sc=(ShowConnect)Objvec.firstElement();
									Collect_Up collectup=new Collect_Up("271.png",ImageReader.ITEM_ICON, errorInfo, sc.getObjRow(),sc.getObjCol(), 0, null,ff);
									collectup.setOffh(-75);
									addCaiManage( collectup );
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
					

				case 8:
					CollectResult("精力不足！", null, 3, 3,false);
					break;
				case 7:
					CollectResult("没有钥匙开启！", null, 3, 3,false);
					// Result 7 follows the same pattern with a fixed message.
					if(map.getValHash().containsKey("caijin")){
						CaiJin ff=(CaiJin) map.getValHash().get("caijin");
						if((ff.getJinType()==10||ff.getJinType()==13 || ff.getJinType()==15) && (!Objvec.isEmpty()&&(((ShowConnect)Objvec.firstElement()).getType()==10||(((ShowConnect)Objvec.firstElement()).getType()==13) || (((ShowConnect)Objvec.firstElement()).getType()==15)))){
								ShowConnect sc=(ShowConnect)Objvec.firstElement();
								Collect_Up collectup=new Collect_Up("271.png",ImageReader.ITEM_ICON, "需要钥匙开启！", sc.getObjRow(),sc.getObjCol(), 0, null,ff);
								collectup.setOffh(-75);
								addCaiManage( collectup );
						}
					}
					break;
				case 6:
					CollectResult("什么也没采到！", null, 3, 3,false);
					break;
				case 5:
					CollectResult("采集等级不够！", null, 3, 3,false);
					break;
				case 4:
					CollectResult("物品栏已满！", null, 3, 1,false);
					break;
				case 2:
					CollectResult("距离太远！", null, 3, 1,false);
					break;
				// Only result 1 passes isdel, so only this result removes the collect bar.
				case 1:
					CollectResult("已经被采光了！", null, 3, 1,true);
					break;
			}
		}

		public String getKey() {
			return String.valueOf(0x5d);
		}
	}
	
	public class SAction implements NetReply {

		/**
		 * Message 0x1d sets an npc's status. Unknown npcs are ignored, as is a repeat of a status
		 * that is already set, except 0 and 1.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			String _key;
			try {
				int key = dis.readInt();
				byte type = dis.readByte();
				_key = String.valueOf(key);
				if (!npcHash.containsKey(_key)) {
					return;
				} else if ((type != 1 && type != 0) && getNpc(_key).status == type) {
					return;
				}
				Npc _npc = getNpc(_key);
				if(_npc == null) {
					if (role.team != null) {
						for (byte i = 0; i < role.team.getTeamSize(); i++) {
							if (role.team.haveKey(i, _key)) {
								role.team.getTeamNpc(i).status = type;
								if (((type != 1) && (type!=0))) {
									role.team.getTeamNpc(i).setSAction(
											new StatusShow(StatusManage.getStatus(type)));
									getNpc(_key).getStatusShow().getsBase().setStable(true);
									return;
								}
								role.team.getTeamNpc(i).setSAction(null);
								return;
							}
						}
					}
				} else {
					// Statuses 0 and 1 clear the display, and leaving status 14 also removes its
					// effects. That check runs before the new status is stored, so it sees the old
					// one.
					if (type==0 || type==1) {
						getNpc(_key).setSAction(null);
						if(getNpc(_key).status==14){
							getNpc(_key).DelEffVec();
						}
					} 
					getNpc(_key).status = type;
					if ( (type != 0 && type!= 1) ) {
						if(type!=7){
							getNpc(_key).setSAction(
									new StatusShow(StatusManage.getStatus(type)));
						}
						// Status 7 and status 14 get stable displays; status 14 also builds the
						// npc's effect list and registers it with the effect manager.
						if(type==7){
							getNpc(_key).setSAction(new StatusShow(StatusManage.getStatus(type)));
							getNpc(_key).getStatusShow().getsBase().setStable(true);
						}else if(type==14){
							getNpc(_key).initEffVec();
							effmanage.addNpcEffect(getNpc(_key), false);
							getNpc(_key).getStatusShow().getsBase().setStable(true);
						}else{
							getNpc(_key).getStatusShow().getsBase().setStable(true);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		public String getKey() {
			return String.valueOf(0x1d);
		}
		
	}

	public class Npc_list implements NetReply {

		/**
		 * Message 0x1c answers flicFun and similar requests. The loader is released, and the
		 * screen unlocked if it asked for that, and control is restored before the key is even
		 * checked.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				int key = dis.readInt();
				if(playload != null){
					if(playload.getLater()){
						Config.UnlockScreen();
					}
					playload = null;
				}
	            MapManage.role.setControl(true);
                // A key of 0 means no function follows.
                if(key == 0){
					return;
				}
                int value = dis.readInt();
                GameActivity.print("value " + value);
				// Value 0 means the npc has nothing to offer. It gets a default greeting plate and
				// a chat line, and the pending vk entry is released.
				if(value == 0){
				    if(getNpcHash().containsKey(String.valueOf(key))) {
				    	Npc _npc = getNpc(String.valueOf(key));
				    	_npc.setnpcfuning(false);
						_npc.setnpcfunction(false);
						_npc.LoadWillFinish();
						NpcDialogPlate mdialog = new NpcDialogPlate("你好！", _npc);
						addDialogFun(mdialog);
						_npc.setDialogCon(mdialog);
						ChatString chatstr = new ChatString( ChatManage.CHAT_NPC, _npc.name, "你好！");
						chatstr.addnpckey(key);
	                    MapScreenUI.chatWindow.addChat(chatstr);
				    }
					if(!vk.isEmpty()){
						((Npc)vk.firstElement()).setnpcfuning(false);
						((Npc)vk.firstElement()).setnpcfunction(false);
					}
                    vk.removeAllElements();
					return;
				}
				// Otherwise the pending entry is dropped. When the npc has no dialog and status 18
				// is not set, its function list opens above it; with a dialog, its function flag
				// is just cleared.
				if (!vk.isEmpty()) {
                    vk.removeAllElements();
                }else if(Objvec.isEmpty()){
                }
                if(getNpcHash().containsKey(String.valueOf(key))) {
					Npc _npc = getNpc(String.valueOf(key));
					if(_npc != null){
					    _npc.LoadWillFinish();
					    if(_npc.getDialogCon() == null){
					    	if(_npc.status!=18){
								GameManage.loadModule(null);
								GameManage.loadModule(null);
								GameManage.loadModule(null);
								GameManage.loadModule(new NpcFunctionList(RoleManage.this,_npc, value, _npc.yinx, _npc.posy - 20, 33));
					    	}
						}else if(_npc.getnpcfunction()){
							_npc.setnpcfunction(false);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(0x1c);
		}
		
	}

	/**
	 * 队伍有人离开
	 */
	public class Team_Del implements NetReply{


		/**
		 * Message 0x51: case 0 removes a member, and 1 and 2 are refusals.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {

				int index = dis.readByte();
				switch (index) {
				case 0:
					String to_key;
					int c_key = dis.readInt();
					int targetKey = dis.readInt();// 被踢目标
					byte kicked=dis.readByte();//是否是被踢
					// The kick message only shows when the role is the target and not the leader
					// that did the kick.
					if(kicked == 1 && MapManage.role.team!=null){
						if(MapManage.role.team.getfirstkey()==c_key && MapManage.role.key==targetKey && MapManage.role.key!=c_key){
							MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "你被移出队伍！");
						}
					}
					to_key = String.valueOf(c_key);
					// Removal goes through the leader's team object. If the role is left without a
					// team, its merc display and the team UI are reset.
					if (getNpc(to_key) != null && getNpc(to_key).team != null) {
						getNpc(to_key).team.Remove_Npc(c_key, targetKey, role, cz,
								false, headArea);
					}
					if (role.team == null) {
				        role.NoTeamShowMer();
						MapScreenUI.chatWindow.removeTeamBtn();
						if(BattleTeamScreen.teamsite!=null)
						{
							BattleTeamScreen.teamsite.removeAllElements();
						}
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage( "退出队伍失败！" );
					break;
				case 2:
					MessageBox.getInstance().sendMessage( "不是队长没有踢人权限！" );
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(0x51);
		}
		
	}
	
	/*
	 * 有人组建队伍
	 */
	public class Team_Add implements NetReply {

		/**
		 * Message 0x50: a leader key of 0 means an error code follows; otherwise a target key
		 * follows and that player joins the leader's team.
		 */
		public void readData(ByteArrayInputStream bais) {

			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				int c_key = dis.readInt();
				String to_key, key;
				if (c_key == 0) {
					byte index = dis.readByte();
					GameConfig.Check();
					switch (index) {
					case 1:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "队长不存在！");
						break;
					case 2:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "目标不在你的面前！");
						break;
					case 3:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "你已经是队员了！");
						break;
					case 4:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "队伍已满！");
						break;
					case 5:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对方关闭组队！");
						break;
					case 6:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "当前不能组队！");
						break;
					case 7:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "对方正在参加竞技赛，无法加入队伍！");
						break;
					case 8:
						MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "正在参加角斗场比赛，无法加入队伍！");
						break;
					}
					return;
				}
				
				int target = dis.readInt();
				to_key = String.valueOf(c_key);
				key = String.valueOf(target);
				Npc T_npc0 = getNpc(to_key);
				getNpc(key);
				// A leader seen for the first time gets a new team led by itself.
				if (T_npc0.team == null) {
					Team _t = new Team();
					_t.addNpcKey(c_key,npcHash);
					getNpc(to_key).addTeam(_t);
					getNpc(to_key).setTeamC(new TeamC());
				}
				// The join message shows only when the role is in the leader's team and is not the
				// one joining.
				for (int i = 0; i < getNpc(to_key).team.getTeamSize(); i++) {
					if (rolekey.equals(getNpc(to_key).team.getKey(i)) ) {
						if (MapManage.role.key == target) {
						} else {
							MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤FFFFFF"+getNpc(key).name + " ¤FFCC33加入队伍！");
						}
						break;
					}
				}
				getNpc(to_key).team.addNpcKey(target,npcHash);
				getNpc(key).addTeam(getNpc(to_key).team);
				// The joining npc gives up its movement controller, since the team leader now
				// drives it.
				getNpc(key).clearCZ();
				getNpc(key).setControlZhu(null);
				if(role.team != null) {
					role.ShowTeamDelAllMer();
                    role.showTeam();
                    MapScreenUI.chatWindow.addTeamBtn();
				}
				if(GameActivity.quickBattle)    //判断自己快捷组队状态
				    GameActivity.quickBattle = false;
				return;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/*
		 * 把NPC放到人物相邻的格子上
		 */
		public void slow(Npc _npc,byte isSlow) {
			switch (isSlow) {
			case 1: case 5:
				_npc.resetRCD(role.row - 1, role.col, isSlow, isSlow);
				break;
			case 2: case 6:
				_npc.resetRCD(role.row, role.col - 1, isSlow, isSlow);
				break;
			case 3: case 7:
				_npc.resetRCD(role.row, role.col + 1, isSlow, isSlow);
				break;
			case 4: case 8:
				_npc.resetRCD(role.row + 1, role.col, isSlow, isSlow);
				break;
			}
		}

		public String getKey() {
			return String.valueOf(0x50);
		}
		
	}
	
	public class Remove_Role implements NetReply{
	    /**
	     * Message 0x18: the union manager is told first, even for unknown keys. A known npc is
	     * moved to hash_out with Logout data so it can animate out, and if it was the role's
	     * function target, the open module is closed.
	     */
	    public void readData(ByteArrayInputStream bais) {
            GameDataInputStream dis = new GameDataInputStream(bais);
            try {
                String _key;
                int key = dis.readInt();
				_key = String.valueOf(key);
				
				if(unionmg!=null)
				{
				    unionmg.del(key);
				}
				
                if (!npcHash.containsKey(_key)) {
                    return;
                }
                Npc _npc = getNpc(_key);
                if (role.FunctionKey==key) {
                	GameManage.loadModule(null);
				}
                if(_npc == null){
					return;
				}
                _npc.setData2(new Logout());
                hash_out.put(_key, _npc);
                npcHash.remove(_key);

			} catch (IOException e) {
			}
		}
		public String getKey() {
			return String.valueOf(0x18);
		}
		
	}

	public class Npc_join implements NetReply{

		/**
		 * Message 0x17 places a player on the map. The optional anti-addiction block is read and
		 * discarded only to keep the stream aligned.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			String _key;
			try {
				int key = dis.readInt();
				int col = dis.readByte() & 0x000000ff;
				int row = dis.readByte() & 0x000000ff;
				byte dir = dis.readByte();
				byte isSetNoSkillLev = dis.readByte();
 			    byte isIndulge = dis.readByte();// 是不是开启防沉迷系统
	            if(isIndulge == 1) {// 防沉迷信息，读取后不使用
	                dis.readUTF();// 系统提示
	                dis.readByte(); // 系统提示类型
	                dis.readLong();// 疲劳剩余时间
	                dis.readLong(); // 游戏最大在线时间
	            }
	            // Request 0xbb is sent whether or not the area type changed.
	            if(key == role.key) {
	            	if(role.getAreaType() != isSetNoSkillLev) {
	            		role.setAreaType(isSetNoSkillLev);
	            		GameManage.net.sendData((byte) 0xbb);
	            	} else {
	            		GameManage.net.sendData((byte) 0xbb);
	            	}
	            }
				// Entering a map. The role is moved to the given tile with direction 4+dir, so
				// wire values 1 to 4 become 5 to 8, and its pixel position is set to the tile
				// times 48. The map blocks and camera are reset and the role is put back into
				// npcHash.
				if (role.key == key) {
					role.FirMerCheck();
					GameManage.net.sendData((byte) 0xd1);
					if(role.col != col || role.row != row) {
						role.setExitBattle( false );
					}
					role.col = col;
					role.row = row;
					role.setDir( 4 + dir );
					role.npcx = role.col * 48;
					role.npcy = role.row * 48;
					map.clearBlock();
					map.resetMark();
					map.setCam();
					role.NullOpenKey(0);
					if(!npcHash.containsKey(String.valueOf(role.key))){
						npcHash.put(String.valueOf(role.key), role);
					}
					if(role.team != null){
						role.precol = role.col;
						role.prerow = role.row;
					}else if(role.vecmer != null && !role.vecmer.isEmpty()){
						role.precol = role.col;
						role.prerow = role.row;
						role.TransMapMer();
					}
		            role.NoTeamShowMer();
					// The minimap is rebuilt only on normal, random and tower world maps.
					if(role.mapType ==Map.NORMALWORLD || role.mapType ==Map.RANDOMWORLD || role.mapType ==Map.TOWERWORLD){
						if( MapManage.smp != null ) {
							MapManage.smp.initImageData(role.cellType);
							MapManage.smp.resetCreate(role.mapRow, role.mapCol, role.mapNO);
						}
					}
					map.sendBlock();
					// The trailing long is the auto-walk time in ms, stored in seconds, so 90000
					// becomes 90; -1 is kept as -1.
					long time=dis.readLong();
					if(time==-1){
						GameConfig.autoWalkTime=-1;
					}else 
					{
						GameConfig.autoWalkTime=(int) (time/1000);
					}
					return;
				} else {
					_key = String.valueOf(key);
					// A new npc within screenrow and screencol of the role also gets a Data
					// object. A known npc is placed directly on the tile with no walking.
					if (!npcHash.containsKey(_key)) {
						if (row >= role.row - role.screenrow
								&& row <= role.row + role.screenrow
								&& col >= role.col - role.screencol
								&& col <= role.col + role.screencol) {
							Npc _npc = new Npc(key, row, col, dir);
							npcHash.put(_key, _npc);
							_npc.setImgYY(img_yy);
							_npc.setData(new Data());
						} else {
							npcHash.put(_key, new Npc(key, row, col, dir));
							getNpc(_key).setImgYY(img_yy);
						}
					} else {
						getNpc(_key).col = col;
						getNpc(_key).row = row;
						getNpc(_key).setDir(4 + dir);
						getNpc(_key).npcx = getNpc(_key).col * 48;
						getNpc(_key).npcy = getNpc(_key).row * 48;
					}

				}

			} 
			catch (IOException e) {
				e.printStackTrace();
            }
		}

		public String getKey() {
			return String.valueOf(0x17);
		}
		
	}

	public class Info implements NetReply{

		/**
		 * Message 0x1a: the same parse as getRoleInfo, done directly on the message stream, which
		 * is closed early when the key is unknown.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {

				int key = dis.readInt();

				if (!getNpcHash().containsKey(String.valueOf(key))) {
					dis.close();
					bais.close();
					return;
				}
                getNpc(String.valueOf(key)).setInfo(dis);
                getNpc(String.valueOf(key)).setImgYY(img_yy);
                getNpc(String.valueOf(key)).checkGXku();
                
				byte damageClass = dis.readByte();
				if (damageClass == 1) {
					byte num = dis.readByte();
					String[] index = new String[num];
					for (byte i = 0; i < num; i++) {
						int _key = dis.readInt();
						index[i] = String.valueOf(_key);
						int col = (dis.readByte() & 0x000000ff);
						int row = (dis.readByte() & 0x000000ff);
						byte dir_col = dis.readByte();
						if (getNpc(index[0]).team == null) {
							getNpc(index[0]).team = new Team();
						}
						if (!npcHash.containsKey(index[i])) {
							npcHash.put(index[i], new Npc(_key, row, col, dir_col));
							getNpc(index[i]).setImgYY(img_yy);
						} else {
							getNpc(index[i]).resetRCD(row, col, dir_col, dir_col);
						}
						getNpc(index[0]).team.addNpcKey(index[i],npcHash);
						if(i != 0){
							getNpc(index[i]).addTeam(getNpc(index[0]).team);
						}
					}
					getNpc(index[0]).setTeamC(new TeamC());
				} else if (damageClass == 2) {
					int _key = dis.readInt();
					int col = (dis.readByte() & 0x000000ff);
					int row = (dis.readByte() & 0x000000ff);
					byte dir_col = dis.readByte();
					String index = String.valueOf(_key);
					if (!npcHash.containsKey(index)) {
						Npc _npc = new Npc(_key, row, col, dir_col);
						npcHash.put(index, _npc);
						getNpc(index).setImgYY(img_yy);
						getNpc(index).setTeamC(new TeamC());
					}
				}
				if(unionmg != null)
				{
				    unionmg.haveScoreNpc(key, map, RoleManage.this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(0x1a);
		}
		
	}

	public class Role_Face implements NetReply {

		/**
		 * Reads a key and one byte only to log them; getKey returns an empty string.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				int key = dis.readInt();
				GameManage.System_Out_Println( key +" 发送16  "+(int) dis.readByte());
				getNpc(String.valueOf(key));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public String getKey() {
			return "";
		}
		
	}
	
	public class MoveData implements NetReply{

		/**
		 * Message 0x19: a single move, followed by an area flag and a skipped byte. In a team,
		 * only the leader's moves can change the role's area type; solo, only the role's own. 0xbb
		 * is sent only when the type changes.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis=new GameDataInputStream(bais);
			try
			{
				String _key;
				int key = dis.readInt();
				int col = (dis.readByte() & 0x000000ff);
				int row = (dis.readByte() & 0x000000ff);
				byte dir = dis.readByte();
				byte isSetNoSkillLev = dis.readByte();
				dis.readByte();

		        if(role.team != null){
		            if(role.team.getTeamSize() > 0 && role.team.getTeamNpc( 0 ).key == key && role.getAreaType() != isSetNoSkillLev){
		            	role.setAreaType(isSetNoSkillLev);
		                GameManage.net.sendData((byte) 0xbb);
		            }
		        }else{
		            if(key == role.key && role.getAreaType() != isSetNoSkillLev){
		            	role.setAreaType(isSetNoSkillLev);
		                GameManage.net.sendData((byte) 0xbb);
		            }
		        }
				
				// The role's own reported position is passed to the auto-walk manager for
				// comparison.
				if(key == MapManage.role.key){
				    if(MapManage.role.getAutoManage() != null){
				        MapManage.role.getAutoManage().setCompareRowCol(row, col);
				    }
				}
				_key = String.valueOf(key);
				// Like getMoveData, but the role's own moves are not skipped. The role is in
				// npcHash, so its step is queued through walklist too.
				if (!npcHash.containsKey(_key)) {
					if (row >= role.row - role.AddRow
							&& row <= role.row + role.AddRow
							&& col >= role.col - role.AddCol
							&& col <= role.col + role.AddCol) {
						npcHash.put(_key, new Npc(key, row, col, dir));
						getNpc(_key).setImgYY(img_yy);
					}
				} else {
					int[] data = {row,col,dir};
					getNpc(_key).walklist(data);
					
				}
			}
			catch(Exception e)
			{
                e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(0x19);
		}
		
	}
}
