/*
 * Shows the arena team list and lets the player join or leave the arena and challenge listed
 * teams, all through request/reply pairs on the game's network object. The constructor sends an
 * 0xEE status query; its reply either opens the list at once or shows a countdown Notice that
 * opens it when time runs out. Once open, the list is paged from the server in batches of LENGTH
 * rows: a full reload, a batch added below, or a batch inserted above, with start tracking the
 * paging offset across those calls. A row tap leads to a confirm dialog and an 0xEF challenge, and
 * the buttons lead to join (0xED) or quit (0xF0) dialogs. finish() reports allfinish, which goes
 * false on each reload and true once list data has arrived or the countdown is shown.
 */
package HD.screen.sports.screen;

import HD.AskScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsRequestPlate;
import HD.screen.sports.TeamComponent;
import HD.screen.sports.TeamData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 竞技场信息列表
 * 组件列表存储使用表格完成
 * */
public class SportsScreen extends JObject implements Screen{
	/**
	 * allfinish is what finish() returns; first makes the check in logic() run on the first open
	 * paint only.
	 */
	private boolean allfinish,first;
	private boolean isopen;
	private ButtonArea btnArea;
	private TeamList list;
	/**
	 * Paging offset: one past the index of the last loaded row, so the first shown row sits at
	 * start - list.size().
	 */
	private int start;
	private final byte LENGTH=10;
	private Notice notice;//竞技赛开始预告
	private BlackButton sportsBtn;
	private TeamListData teamListData;
	/**
	 * Overlay created in init() when the player's team exists and its first key is not the
	 * player's own; while it is set, every pointer event on the open list is ignored.
	 */
	private Request request;
	private Image title;
	private HD.restrict.Request jRequest;
	private SportsBaseScreen sbs;
	public SportsScreen(SportsBaseScreen sbs,int x,int y,int w,int h,int anchor){
		initialization(x, y, w, h, anchor);
		this.sbs=sbs;
		title=getImage("screen_title_sports_larger.png",ImageReader.UI);
		// The list and buttons are not built here; init() runs only once the 0xEE status reply
		// says the arena is open.
		sendIsOpen();
	}
	
	/**
	 * Anchor 17 is HCENTER|TOP, so the list hangs below the title area centred on the screen. The
	 * method ends with refresh(), so opening the screen always loads the first page.
	 */
	private synchronized void init(){
		list=new TeamList(getMiddleX(),getTop()+98,876,356,17);
		sportsBtn=new SportsBtn();
		btnArea=new ButtonArea();
		btnArea.addButton(new GotoMapBtn());
		btnArea.addButton(sportsBtn);
		btnArea.addButton(new RefreshBtn());
		if(MapManage.role.team!=null){
			if(!(MapManage.role.team.getKey(0).equals(MapManage.role.getKey()))){
				request=new Request();
			}
		}
		MapScreenUI.cp.refresh();
		refresh();
	}
	private void sendIsOpen(){
		try {
			GameManage.net.addReply(new NetReply(){
				public String getKey() {
					return String.valueOf(0xEE);
				}
				@Override
				public void readData(ByteArrayInputStream bais) {
					// The reply is removed before init() runs, because init() goes on through
					// refresh() to register a list reply under the same key string 0xEE.
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream dis=new GameDataInputStream(bais);
						dis.readByte();
						dis.readByte();
						long lasttime=dis.readLong();
						// A remaining time of zero or less means the arena is open now; any
						// positive value is a countdown in milliseconds for Notice.
						isopen=lasttime<=0;
						if(isopen){
							init();
						}else{
							notice=new Notice(lasttime);
							// Set here so finish() reports true while only the countdown is shown.
							allfinish=true;
						}
						dis.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(baos);
			dos.writeByte(0x01);
			dos.writeByte(0x00);
			byte[] bts=baos.toByteArray();
			dos.close();
			baos.close();
			GameManage.net.sendData((byte)0xEE, bts);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		if(jRequest==null){
			if(isopen){
				list.paint(g);
				btnArea.position(getRight()-16, getTop()+96, 40);
				btnArea.paint(g);
				if(request!=null){
					request.position(getMiddleX(), getMiddleY(), 3);
					request.paint(g);
				}
				// logic() runs only while the list is open, so the one-time check on first happens
				// on the first open frame, not at construction.
				logic();
			}else if(notice!=null){
				notice.position(getMiddleX(), getMiddleY(), 3);
				notice.paint(g);
			}
		}else{
			jRequest.position(getMiddleX(), getMiddleY(), 3);
			jRequest.paint(g);
		}
	}
	private void logic(){
		if(!allfinish){
			if(teamListData!=null){
				// allfinish latches true only after the list reply has fully parsed and set
				// finish.
				if(teamListData.finish){
					allfinish=true;
				}
			}
		}
		if(!first){
			first=true;
			// When MapScreenUI.cp.type is not 0 and no captain warning is shown, the rules plate
			// opens automatically once.
			if(MapScreenUI.cp.type!=0&&request==null){
				GameManage.loadModule(new RequestModule(false));
			}
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		if(jRequest!=null){
			return;
		}
		if(isopen){
			if(request!=null){
				return;
			}
			// A press goes to whichever of the list or button area it hits; releases go to both,
			// so each one can clear its own pressed state.
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}else if(btnArea.collideWish(x, y)){
				btnArea.pointerPressed(x, y);
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(jRequest!=null){
			return;
		}
		if(isopen){
			if(request!=null){
				return;
			}
			list.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(jRequest!=null){
			return;
		}
		if(isopen){
			if(request!=null){
				return;
			}
			list.pointerDragged(x, y);
		}
	}
	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Marks the screen unfinished, zeroes start and asks for the first page (type 0), which
	 * replaces the whole list when it arrives.
	 */
	private void refresh(){
		allfinish=false;
		sbs.reload();
		start=0;
		teamListData=new TeamListData(0);
	}
	/**
	 * A scrolling list capped at MAX_SIZE rows, with ht mapping team name to data so a team
	 * already shown is not added twice.
	 */
	private class TeamList extends PreciseList{
		private TeamComponent selected;
		private final byte MAX_SIZE=30;
		private JSlipC slip;
		private Image componentBg;
		private Hashtable ht;
		private ImageObject bg;
		private CString upRefreshContext;
		private CString downRefreshContext;
		public TeamList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			slip=new JSlipC(getHeight()-24);
			componentBg=new LinearFrame(getImage("rect7.png", ImageReader.UI), 860).getImage();
			ht=new Hashtable();
			bg=new ImageObject(ImageReader.getImage("strip11.png", ImageReader.UI));
			upRefreshContext=new CString(Config.FONT_16,"松开手指即更新");
			upRefreshContext.setInsideColor(0xffffff);
			downRefreshContext=new CString(Config.FONT_16,"松开手指即更新");
			downRefreshContext.setInsideColor(0xffffff);
		}
		public void BottomAdd(TeamData[] datas){
			// start grows by the full batch length even when some names are skipped as duplicates,
			// so it follows the server offset rather than the row count.
			start+=datas.length;
			for (int i = 0; i < datas.length; i++) {
				if(!ht.containsKey(datas[i].getName())){
					ht.put(datas[i].getName(), datas[i]);
					super.addOption(new TeamComponent(componentBg, datas[i]));
				}
				// Rows past 30 are trimmed from the top: with 30 rows shown and 10 new ones, each
				// add drops the current first row, ending at 30 rows with start up by 10.
				if(size()>MAX_SIZE){
					TeamComponent componentBefore=(TeamComponent) firstElement();
					if(componentBefore!=null){
						if(componentBefore.getData()!=null){
							super.removeOption(componentBefore);
							ht.remove(componentBefore.getData().getName());
						}
					}
				}
			}
		}
		public void UpAdd(TeamData[] datas){
			// start moves back by the batch length, clamped at 0.
			start=Math.max(0, start-datas.length);
			for (int i = 0; i < datas.length; i++) {
				if(!ht.containsKey(datas[i].getName())){
					ht.put(datas[i].getName(), datas[i]);
					// Inserting at index i keeps the batch in server order above the rows already
					// shown.
					super.insterOption(new TeamComponent(componentBg, datas[i]), i);
				}
				// This trims from the bottom, so the rows just inserted at the top are kept. The
				// row is dropped only when its data is non-null, since its name is
				// also the key to remove from ht.
				if(size()>MAX_SIZE){
					TeamComponent componentBefore=(TeamComponent) lastElement();
					if(componentBefore!=null){
						if(componentBefore.getData()!=null){
							super.removeOption(componentBefore);
							ht.remove(componentBefore.getData().getName());
						}
					}
				}
			}
		}
		/**
		 * Offset of the LENGTH rows just above the first shown row. Example: start 50 with 30 rows
		 * shown puts the first row at 20, so this asks from 10; near the top, start 35 with 30
		 * rows gives -5, clamped to 0.
		 */
		private int upStart(){
			return Math.max(0, start-size()-LENGTH);
		}
		public void refresh(TeamData[] datas){
			// A full reload restarts the offset at the batch size and empties ht, so names from
			// the old list no longer block rows.
			start=datas.length;
			super.clear();
			ht.clear();
			for (int i = 0; i < datas.length; i++) {
				if(!ht.containsKey(datas[i].getName())){
					ht.put(datas[i].getName(), datas[i]);
					super.addOption(new TeamComponent(componentBg, datas[i]));
				}
				if(size()>MAX_SIZE){
					TeamComponent componentBefore=(TeamComponent) firstElement();
					if(componentBefore!=null){
						if(componentBefore.getData()!=null){
							super.removeOption(componentBefore);
							ht.remove(componentBefore.getData().getName());
						}
					}
				}
			}
		}
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), 3);
				// The scrollbar ratio is worked out from the list top, the first row's current top
				// and the total and scrolled heights.
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
			// When haveSurplus() holds, the "release to refresh" strips are drawn 64 px beyond the
			// first and last rows, clipped to the list box, so they only show once the rows are
			// pulled past an edge.
			if(haveSurplus()){
				g.setClip(getLeft(), getTop(), getWidth(), getHeight());
				JObject topComponent=firstElement();
				bg.position(getMiddleX(), topComponent.getTop()-64, 3);
				bg.paint(g);
				upRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				upRefreshContext.paint(g);
				
				JObject downComponent=lastElement();
				bg.position(getMiddleX(), downComponent.getBottom()+64, 3);
				bg.paint(g);
				downRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				downRefreshContext.paint(g);
				Config.resetClip(g);
			}
		}
		private void action(TeamComponent component){
			GameManage.loadModule(new Request(component));
		}
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				// A row becomes the tap candidate only when isDragged() reports true after the
				// base class has handled the press.
				selected = (TeamComponent) getObject(x, y);
				if(selected!=null){
					selected.push(true);
				}
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(haveSurplus()){
				// Pulling the first row more than 64 px below the list top asks for the batch
				// above (type 2); pulling the last row more than 64 px above the bottom asks for
				// the next batch (type 1). The return keeps the same release from also firing a
				// row tap.
				if(list.firstElement().getTop()>list.getTop()+64){
					sbs.reload();
					teamListData=new TeamListData(2);
					return;
				}
				if(list.lastElement().getBottom()<list.getBottom()-64){
					sbs.reload();
					teamListData=new TeamListData(1);
					return;
				}
			}
			if(selected!=null){
				if(selected.ispush()){
					// The challenge dialog opens only if the release lands on the same row that
					// was pressed.
					if(selected.collideWish(x, y)){
						selected.push(false);
						action(selected);
						selected=null;
					}
				}
			}
		}
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag passes the threshold the pending tap is cancelled, so scrolling never
			// opens a challenge.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected=null;
				}
			}
			if(isDragged()){
				slip.startTime();
			}
		}
		private class Request extends RequestScreen{
			private TeamComponent tc;
			public Request(TeamComponent tc){
				this.tc=tc;
				init(SportsScreen.this.getMiddleX(), SportsScreen.this.getMiddleY(), 3);
			}
			
			@Override
			protected void confirm() {
				// The dialog closes first; the screen is then locked until SportsBattleReply
				// unlocks it.
				GameManage.remove(this);
				if(tc.getData()!=null){
					Config.lockScreen();
					try {
						GameManage.net.addReply(new SportsBattleReply());  //0xef
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream dos=new GameDataOutputStream(baos);
						// Payload: the target team's int code, then a 0x00 byte, sent under
						// command 0xEF.
						dos.writeInt(tc.getData().getCode());
						dos.writeByte(0x00);
						byte[] bts=baos.toByteArray();
						dos.close();
						baos.close();
						GameManage.net.sendData((byte)0xef, bts);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				// The ¤ffff00 marker puts the team name in yellow, and ¤ffffff turns the rest of
				// the text back to white.
				return "是否挑战¤ffff00" + tc.getData().getName() +"¤ffffff小队？";
			}
			private class SportsBattleReply implements NetReply{
				@Override
				public String getKey() {
					return String.valueOf(0xEF);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// The screen is unlocked before parsing, so a malformed reply still frees it.
					Config.UnlockScreen();
					try{
						GameDataInputStream dis=new GameDataInputStream(bais);
						// Status bytes 1 to 9 each show a message; any other value shows nothing.
						switch (dis.readByte()) {
						case 0x01:// 发生未知错误
							MessageBox.getInstance().sendMessage("发生未知错误");
							break;
						case 0x02:// 该队伍正忙，暂时不能接受挑战
							MessageBox.getInstance().sendMessage("该队伍正忙，暂时不能接受挑战");
							break;
						case 0x03:// 该队伍已经不存在
							MessageBox.getInstance().sendMessage("该队伍已经不存在");
							break;
						case 0x04:// 该队伍正在战斗中
							MessageBox.getInstance().sendMessage("该队伍正在战斗中");
							break;
						case 0x05:// 竞技房间不接受挑战
							MessageBox.getInstance().sendMessage("竞技房间不接受挑战");
							break;
						case 0x06:// 不能跟自己战斗
							MessageBox.getInstance().sendMessage("不能跟自己战斗");
							break;
						case 0x07:// 您还没有加入比赛
							MessageBox.getInstance().sendMessage("您还没有加入比赛");
							break;
						case 0x08:// 不能挑战不同赛场的玩家
							MessageBox.getInstance().sendMessage("不能挑战不同赛场的玩家");
							break;
						case 0x09:// 不能挑战低于自身队伍等级5级以上的队伍
							MessageBox.getInstance().sendMessage("不能挑战低于自身队伍等级5级以上的队伍");
							break;
						}
						dis.close();
					}catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
				
			}
			
		}
	}
	/**
	 * One list request: the constructor sends it at once, and the reply decides by type how the
	 * rows merge into the list.
	 */
	private class TeamListData{
		public boolean finish;
		private byte type;
		//0：刷新列表，1：向下追加，2：向上插入
		public TeamListData(int type){
			this.type=(byte)type;
			
			try {
				GameManage.net.addReply(new TeamListReply());//0xEE
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				// Request layout: byte 0x00, int offset, byte count (LENGTH), byte 0; type 2 asks
				// from the rows above the current view, the other types from start.
				dos.writeByte(0x00);
				//列表起始位置
				dos.writeInt(this.type==2?list.upStart():start);
				dos.writeByte(LENGTH);
				dos.writeByte(0);
				byte[]bts=baos.toByteArray();
				dos.close();
				baos.close();
				GameManage.net.sendData((byte)0xEE, bts);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class TeamListReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(0xEE);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					GameDataInputStream dis=new GameDataInputStream(bais);
					dis.readByte();
					// The count is read as a signed byte, so at most 127 teams can be described in
					// one reply.
					int len=dis.readByte();
					TeamData[] teams=new TeamData[len];
					for (int i = 0; i < teams.length; i++) {
						TeamData data=new TeamData();
						data.setIsplunder(false);
						// Per team: code, name, prestige, point, gold, winning byte, then a player
						// count and each player's records.
						data.setCode(dis.readInt());
						data.setName(dis.readUTF());
						data.setPrestige(dis.readInt());
						data.setPoint(dis.readInt());
						data.setGold(dis.readInt());
						data.setWinning(dis.readByte());
						int personNum=dis.readByte();
						Player[]players=new Player[personNum];
						for (int j = 0; j < players.length; j++) {
							Player p=new Player();
							// Per player: a byte count of int action values, job byte, level
							// short, then an int that is read and dropped.
							byte playerNum=dis.readByte();
							int []drawer=new int[playerNum];
							for (int j2 = 0; j2 < drawer.length; j2++) {
								drawer[j2]=dis.readInt();
							}
							p.setActionData(drawer);
							p.setJob(dis.readByte());
							p.setLevel(dis.readShort());
							dis.readInt();
							players[j]=p;
						}
						// A trailing byte of 0 marks the team as solo; after the state byte one
						// more byte is skipped.
						data.setIssolo(dis.readByte()==0);
						data.setState(dis.readByte());
						dis.readByte();
						data.setMembers(players);
						teams[i]=data;
					}
					switch (type) {
					case 0:
						list.refresh(teams);
						break;
					case 1:
						list.BottomAdd(teams);
						break;
					case 2:
						list.UpAdd(teams);
						break;
					// Unknown types fall back to a full reload.
					default:
						list.refresh(teams);
						break;
					}
					dis.close();
					// finish is set only after a full parse; on an exception it stays false, so
					// allfinish stays false until another request succeeds, although the reply is
					// still removed below.
					finish=true;
				}catch (Exception e) {
					e.printStackTrace();
				}
				GameManage .net.removeReply(getKey());
			}
		}
	}
	
	private class RefreshBtn extends BlackButton{
		public RefreshBtn() {
			setContext("刷新列表");
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			refresh();
		}
	}
	private class GotoMapBtn extends BlackButton{
		public GotoMapBtn() {
			setContext("返回地图");
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}
	private class SportsBtn extends BlackButton{
		public SportsBtn() {
			if(MapScreenUI.cp!=null){
				// The label and the isquit argument in action() both test cp.type != 3, so the
				// button text always matches the dialog it opens.
				setContext((MapScreenUI.cp.type!=3)?"退出赛场":"加入竞技赛");
			}else{
				setContext("加入竞技赛");
			}
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new RequestModule(MapScreenUI.cp.type!=3));
		}
	}
	/**
	 * A module that holds one dialog and forwards paint and pointer events to it: a quit
	 * confirmation, or the rules plate that leads to joining.
	 */
	private class RequestModule extends Module{
		private JObject ask;
		public RequestModule(boolean isquit){
			if(isquit){
				ask=new AskScreen("确定退出赛场吗？",GameCanvas.width>>1,GameCanvas.height>>1,3) {
					@Override
					public void confirm() {
						GameManage.loadModule(null);
						try {
							GameManage.net.addReply(new ExitSportsReply());                        //0xF0
							// The quit request carries no payload; its result arrives through
							// ExitSportsReply.
							GameManage.net.sendData((byte)0xF0);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void cancel() {
						GameManage.loadModule(null);
					}
				};
			}else{
				StringBuffer sb=new StringBuffer();
				
				sb.append("1、每次战斗胜利竞技等级+1，并获得退出赛场后清零。$");
				sb.append("2、进入赛场后，即允许其他参赛者随时挑战。$");
				sb.append("3、在“Ready”状态下，系统每5秒会给参赛者金币和声望奖励，退出挑战赛后结算奖励。$");
				sb.append("4、战败后任何没有结算的奖励将被对手掠夺，其中30%将被缴纳税金。$");
				sb.append("5、¤ffff00对战队伍之间等级总和的差值不可超过5级。");
				ask=new SportsRequestPlate(sb.toString(), GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER){
					
					@Override
					public void confirm() {
						GameManage .remove(RequestModule.this);
						// Players with a team join directly with type 1; players without one are
						// first asked whether to allow team battle.
						if(MapManage.role.team!=null){
							sendSport(0x01);
						}else{
							GameManage.loadModule(new TeamRequestScreen());
						}
					}
	
					@Override
					public void cancel() {
						GameManage .remove(RequestModule.this);
					}
					@Override
					protected JObject getTitle() {
						return new ImageObject(getImage("word_sports_explain_title.png",ImageReader.WORD));
					}
				};
			}
		}
		private class TeamRequestScreen extends RequestScreen{

			public TeamRequestScreen() {
				super(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			}
			
			@Override
			protected void confirm() {
				// Confirm sends join type 1 and cancel sends type 0, so either answer still joins.
				sendSport(0x01);
				GameManage.remove(this);
				
			}

			@Override
			protected void cancel() {
				sendSport(0x00);
				GameManage.remove(this);
				
			}

			@Override
			protected String getContext() {
				return "允许开启团队作战？";
			}
			
		}
		@Override
		public void paint(Graphics g) {
			ask.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y)){
				ask.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
		
		private class ExitSportsReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(0xF0);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					GameDataInputStream dis=new GameDataInputStream(bais);
					// Any nonzero status means the player was not in the arena queue; zero resets
					// the button label, reloads the list and stops cp.
					if(dis.readByte()!=0x00){
						MessageBox.getInstance().sendMessage("您没有在竞技赛队列中");
					}else{
						sportsBtn.setContext("加入竞技赛");
						MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						refresh();
						MapScreenUI.cp.stop();
					}
					dis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				GameManage .net.removeReply(getKey());
			}
		}	
		private class EnjoySportsReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(0xED);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					GameDataInputStream dis=new GameDataInputStream(bais);
					// 0x00 joined: the label becomes the quit text, the list reloads and cp is
					// started and refreshed; 0x01 and 0x02 only show a message, and other values
					// do nothing.
					switch (dis.readByte()) {
					case 0x00:
						sportsBtn.setContext("退出赛场");
						MessageBox.getInstance().sendMessage("您现在已加入竞技赛模式，祝武运昌隆！");
						refresh();
						MapScreenUI.cp.start();
						MapScreenUI.cp.refresh();
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("您已经在竞技场中");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("您不是队长");
						break;
					}
					dis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				GameManage .net.removeReply(getKey());
			}
		}
		private void sendSport(int type){
			// When cp.type is 1, a quit request (0xF0) is sent ahead of the join request; both
			// register their own replies.
			if(MapScreenUI.cp.type==1){
				try {
					GameManage.net.addReply(new ExitSportsReply());                            //0xf0
					GameManage.net.sendData((byte)0xf0);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				GameManage.net.addReply(new EnjoySportsReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				// Join payload: the type byte (1, or 0 when team battle is declined), then 0x00,
				// under command 0xED.
				dos.writeByte(type);
				dos.writeByte(0x00);
				byte[] bts=baos.toByteArray();
				dos.close();
				baos.close();
				GameManage.net.sendData((byte)0xED, bts);
				//0xED
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}
	/**
	 * Blinking full-screen notice that the player is not captain; it has no input handling, and
	 * while it is set the outer screen drops all pointer events.
	 */
	private class Request extends JObject{
		private Background bg;
		private RgbObject strip;
		private int frame;
		public Request(){
			bg=new Background(180);
			strip=new RgbObject(bg.getWidth(), 40, 0xE5000000);
		}
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			strip.paint(g);
			// With frame % 40 < 20 the text is shown for 20 frames and hidden for the next 20.
			if(frame%40<20){
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				// Anchor 17 places the text by its top edge, so moving up half the font height
				// centres it vertically on the strip.
				g.drawString("您不是队长无法加入比赛！", strip.getMiddleX(), strip.getMiddleY()-(Config.FONT_24.getHeight()>>1), 17);
				g.setFont(GameCanvas.font);
			}
			frame++;
		}
	}
	/**
	 * Countdown to the next arena opening; lasttime is the remaining time in milliseconds.
	 */
	private class Notice extends JObject{
		private long lasttime;
		private Font font;
		private long time;
		public Notice(long lasttime){
			initialization(x, y, 640, 128,anchor);
			this.lasttime=lasttime;
			font=Font.getFont(0, 0, 40);
			time=System.currentTimeMillis();
		}
		@Override
		public void paint(Graphics g) {
			g.setFont(font);
			g.setColor(0xffff00);
			g.drawString("距离下次开启时间剩余", getMiddleX(), getTop(), 17);
			g.setFont(Config.FONT_30);
			g.setColor(0xffffff);
			g.drawString(getLastTime(lasttime), getMiddleX(), getBottom(), 33);
			g.setFont(GameCanvas.font);
			logic();
		}
		/**
		 * The remaining time only drops once more than 500 ms have passed since the last update,
		 * by the full elapsed time, so the display changes about twice a second. At zero it opens
		 * the arena and builds the list, after which paint no longer shows the notice.
		 */
		private void logic(){
			long dtime=System.currentTimeMillis()-time;
			if(lasttime>0){
				if(dtime>500l){
					lasttime=Math.max(0, lasttime-dtime);
					time=System.currentTimeMillis();
				}
			}else{
				isopen=true;
				init();
			}
		}
		/**
		 * Formats as days:hours:minutes:seconds, each padded to two digits. Example: 90061000 ms
		 * gives 90061 s, which is 1 d, 1 h, 1 m, 1 s, shown as "01:01:01:01". Anything under one
		 * second shows all zeros.
		 */
		private String getLastTime(long time){
			long lasttime=time/1000l;
			if(lasttime>0){
				int d=(int)(lasttime/(3600*24));
				int h=(int)(lasttime/3600)%24;
				int m=(int)(lasttime/60)%60;
				int s=(int)(lasttime%60);
				return (d<10?"0"+d:d)+":"+(h<10?"0"+h:h)+":"+(m<10?"0"+m:m)+":"+(s<10?"0"+s:s);
			}
			return "00:00:00:00";
		}
	}
}
