/*
 * Shows the player's arena (tournament) panel: a stat sheet, today's points, rank, total matches
 * and win rate, and buttons to join or leave the queue, read the rules and buy more entries. The
 * constructor builds a Data object that sends a check request, a status request (type 40) and an
 * honour-name request (type 77), each answered through a registered NetReply that bumps a shared
 * counter. Each paint() ends with logic(), which polls that counter; once both replies have
 * counted, it fills the stat panels once and flips allfinish, which finish() reports. Points,
 * rank, battle counts and the wait timer are read from ORDER_TOURNAMENT on every frame rather than
 * cached. AmountScreen is opened by the ask-battle-times callback that the constructor registers
 * with ORDER_TOURNAMENT.
 */
package HD.screen.sports.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.RequestScreen;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.figure.BaseState;
import HD.screen.figure.BaseStatus;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.Status;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.Bust;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class TournamentScreen extends JObject 
implements Screen {

	/**
	 * Set once both replies have been counted and never reset, so init runs only a single time; it
	 * is also the value finish() returns.
	 */
	private boolean allfinish;
	private SportsBaseScreen sbs;
	
	private Image title;
	
	private StatusArea statusArea;
	private CString enjoyTime;
	private InfoLineArea infoLineArea;
	
	/**
	 * Built in the constructor, which starts the network requests; its ps and honorName fields are
	 * written by the reply handlers and read only after finish() turns true.
	 */
	private Data data;
	
	public TournamentScreen(SportsBaseScreen sbs, 
			int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_tournament_larger.png", ImageReader.UI);
		statusArea = new StatusArea();
		enjoyTime = 
				new CString(Config.FONT_22, "");
		enjoyTime.setInsideColor(0xffffff);
		infoLineArea = new InfoLineArea();
		// The callback reads the buy limit and price when ORDER_TOURNAMENT fires it, not at
		// construction, so AmountScreen gets the values current at that moment.
		ORDER_TOURNAMENT.setAskBattleTimesEvent(getAskBattleTimesEvent());
		data = new Data();
	}
	
	private EventConnect getAskBattleTimesEvent() {
		return new EventConnect() {
			@Override
			public void action() {
				GameManage.loadModule(
						new AmountScreen(
								ORDER_TOURNAMENT.getBuyBattleTimesLimit(), 
								ORDER_TOURNAMENT.getBattleTimesPrice()));
			}
		};
	}
	
	@Override
	protected void released() {
		ORDER_TOURNAMENT.clear();
	}
	
	private void init(Data data) {
		statusArea.init(data);
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 0x03);
		// The wait timer is drawn only while the enjoy time is non-zero; the elapsed time is
		// recomputed each frame from the local start time, e.g. a start 65000 ms ago passes 65000
		// to getLastTimeSMH, so the text advances without any server update.
		if(ORDER_TOURNAMENT.getEnjoyTime()!=0) {
			enjoyTime.setString(
					"等待时间："+Tool.getLastTimeSMH(
						System.currentTimeMillis()-ORDER_TOURNAMENT.getLocalEnjoyStartTime()));
			enjoyTime.position(getRight()-24, getTop()+92, Graphics.RIGHT | Graphics.BOTTOM);
			enjoyTime.paint(g);
		}
		// 0x11 is TOP|HCENTER and 0x24 is BOTTOM|LEFT in the Graphics anchor constants; positions
		// are reapplied every frame before painting.
		statusArea.position(getMiddleX(), getTop()+100, 0x11);
		statusArea.paint(g);
		infoLineArea.position(getLeft()+296, getTop()+96, 0x24);
		infoLineArea.paint(g);
		// Polled after drawing, so until both replies arrive the stat panels paint with the
		// defaults they were constructed with.
		logic();
	}
	
	private void logic() {
		if(!allfinish) {
			if(data!=null&&data.finish()) {
				init(data);
				allfinish = true;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses are forwarded only inside the area, but releases and drags always go through, so
		// a button pressed earlier can still clear its pushed state when the pointer ends outside.
		if(statusArea.collideWish(x, y)) 
			statusArea.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		statusArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		statusArea.pointerDragged(x, y);
	}
	
	@Override
	public boolean finish() {
		return allfinish;
	}
	
	
	private class StatusArea 
	extends JObject {

		private ReincarnationEffect effect;
		private ImageObject nameBg;
		private TournamentInfoArea tournamentInfoArea;
		private Bust bust;
		private BaseState level;
		private Status status;
		private BaseStatus baseStatus;
		private BaseStatusG baseStatusG;
		private BaseStatusGG baseStatusGG;
		private CString name;
		private ButtonEventArea buttonEventArea; 
		private TimesArea timesArea;
		
		public StatusArea() {
			// Only the size is fixed here (canvas width minus 48 by 352); the real position is set
			// by TournamentScreen.paint each frame.
			initialization(x, y, GameCanvas.width-48, 352, anchor);
			Image image = new ViewFrame(
					getImage(
							"name_strip.png", 
							ImageReader.UI), 
							400, 64)
							.getImage();
			nameBg = new ImageObject(image);
			tournamentInfoArea = new TournamentInfoArea();
			// The portrait comes from the local role's hair, not from the status reply.
			bust = new Bust(MapManage.role.getHair());
			level = new BaseState();
			status = new Status();
			baseStatus = new BaseStatus();
			baseStatusG = new BaseStatusG();
			baseStatusGG = new BaseStatusGG();
			name = new CString(Config.FONT_24BLODIT, "");
			name.setInsideColor(0xffffff);
			buttonEventArea = new ButtonEventArea();
			timesArea = new TimesArea();
		}
		
		/**
		 * Precondition: data.ps is non-null. That holds because logic calls this only after
		 * finish(), and StatusReply counts only after it has filled ps.
		 */
		public void init(Data data) {
			level.setLevel(data.ps.player.getLevel());
			level.setHP(data.ps.player.getHp(), data.ps.player.getMaxhp());
			level.setMP(data.ps.player.getMp(), data.ps.player.getMaxmp());
			level.setExp(data.ps.player.getExp());
			level.setNext(data.ps.player.getNextexp());
			baseStatus.setStr(data.ps.player.getStr());
			baseStatus.setCon(data.ps.player.getCon());
			baseStatus.setSpi(data.ps.player.getSpi());
			baseStatus.setWis(data.ps.player.getWis());
			baseStatus.setAgi(data.ps.player.getAgi());
			baseStatus.setLuk(data.ps.player.getLuk());
			status.setCom(data.ps.player.getConstellation());
			status.setPluralism(data.ps.jobAmount, data.ps.jobLimit);
			status.setGuard(data.ps.mercenaryAmount, data.ps.mercenaryLimit);
			status.setDestiny(data.ps.runeAmount, data.ps.runeLimit);
			status.setWind(data.ps.player.getWind());
			status.setFire(data.ps.player.getFire());
			status.setWater(data.ps.player.getWater());
			status.setSoil(data.ps.player.getSoil());
			baseStatusG.setAtk(data.ps.player.getAtk());
			baseStatusG.setDef(data.ps.player.getDef());
			baseStatusG.setMag(data.ps.player.getMag());
			baseStatusG.setInv(data.ps.player.getInv());
			baseStatusG.setHit(data.ps.player.getHit());
			baseStatusG.setAvo(data.ps.player.getAvo());
			baseStatusG.setLoad(data.ps.player.getLoa());
			baseStatusG.setRat(data.ps.player.getRat());
			baseStatusGG.setPar(data.ps.player.getPar());
			baseStatusGG.setCtk(data.ps.player.getCtk());
			baseStatusGG.setSwi(data.ps.player.getSwi());
			baseStatusGG.setFoc(data.ps.player.getFoc());
			baseStatusGG.setMed(data.ps.player.getMed());
			baseStatusGG.setSna(data.ps.player.getSna());
			baseStatusGG.setCom(data.ps.player.getCom());
			baseStatusGG.setEve(data.ps.player.getEve());
			// The job colour follows the ¤ marker, the same marker-plus-colour form TimesArea uses
			// with ¤ffffff; the displayed name is the local role name, not the name read in
			// StatusReply.
			name.setString(data.honorName+" · ¤"+JobData.getJobColor(data.ps.player.getJob())+MapManage.role.getName());
			// The effect exists only after init, which is why paint null-checks it; a
			// reincarnation count of 1 gives index 0.
			effect = new ReincarnationEffect(data.ps.player.getReincarnation()-1);
		}

		@Override 
		public void paint(Graphics g) {
			nameBg.position(getLeft()-24, getTop()+4, 0x14);
			nameBg.paint(g);
			bust.position(getLeft()+16, getTop()+12, 20);
			bust.paint(g);
			// Layout is chained: each piece is placed from the edges of one positioned just before
			// it in this frame, so the order of these position calls must not change.
			name.position(bust.getRight()+40, bust.getMiddleY()-4, Graphics.VCENTER | Graphics.LEFT);
			name.paint(g);
			level.position(getLeft(), getBottom()-90, 0x24);
			level.paint(g);
			// The panels run left to right, each starting a fixed gap after the right edge of the
			// previous panel.
			baseStatus.position(level.getRight()+34, getBottom()-76, 0x24);
			baseStatus.paint(g);
			status.position(baseStatus.getRight()+24, getBottom(), 0x24);
			status.paint(g);
			baseStatusG.position(status.getRight()+8, getBottom(), 0x24);
			baseStatusG.paint(g);
			baseStatusGG.position(baseStatusG.getRight()+8, getBottom(), 0x24);
			baseStatusGG.paint(g);
			tournamentInfoArea.position(getLeft(), getBottom()-8, 0x24);
			tournamentInfoArea.paint(g);
			buttonEventArea.position(getRight(), getTop(), 0x18);
			buttonEventArea.paint(g);
			timesArea.position(getLeft()+396, getTop()+8, 20);
			timesArea.paint(g);
			if(effect!=null) {
				effect.position(nameBg.getRight()-32, nameBg.getBottom()-12, 0x21);
				effect.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// A press goes to the first area hit only; releases go to both so each can drop any
			// pushed state.
			if(buttonEventArea.collideWish(x, y)) 
				buttonEventArea.pointerPressed(x, y);
			else if(timesArea.collideWish(x, y)) 
				timesArea.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			buttonEventArea.pointerReleased(x, y);
			timesArea.pointerReleased(x, y);
		}
		
	}
	
	private class TimesArea 
	extends JObject {
		private CString context;
		private Btn btn;
		public TimesArea() {
			context = new CString(Config.FONT_ITALIC_20, "", 128, 2);
			context.setInsideColor(0x33a1c9);
			btn = new Btn();
			initialization(x, y, 240, btn.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// Rebuilt every frame from ORDER_TOURNAMENT so the count stays current; the text wraps
			// at 128 pixels.
			context.setString("今日可参赛次数："+"¤ffffff"+ORDER_TOURNAMENT.getBattleCount(), 128);
			context.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			context.paint(g);
			btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Pressing only marks the button; the action fires on release.
			if(btn.collideWish(x, y)) {
				btn.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// Fires only when the release lands on the same button that was pressed; push is
			// cleared in every case.
			if(btn.ispush()&&btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}
		
		private class Btn 
		extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_buy.png", ImageReader.WORD);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// Message type -34 with the single byte 6; no NetReply is registered here, so
					// any answer is handled elsewhere.
					GameManage.net.sendData((byte) -34, (byte) 6);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class ButtonEventArea 
	extends JObject {
		/**
		 * Holds the buttons in insertion order; the element at index 0 is drawn rightmost.
		 */
		private Vector btns;
		public ButtonEventArea() {
			// Starts with zero width; add() widens the area by each button's width plus 2.
			initialization(x, y, 0, 72, anchor);
			btns = new Vector();
			add(new EnjoyButton());
			add(new ExplanationButton());
		}
		private void add(JObject o) {
			w += o.getWidth()+2;
			btns.addElement(o);
		}
		@SuppressWarnings("unused")
		private void remove(JObject o) {
			w -= o.getWidth()+2;
			btns.removeElement(o);
		}
		@SuppressWarnings("unused")
		private void insert(JObject o, int i) {
			w += o.getWidth();
			btns.insertElementAt(o, i);
		}
		@Override
		public void paint(Graphics g) {
			for(int i = 0; i<btns.size(); i++) { 
				// Every element is cast to JButton, so only JButton subclasses may be added even
				// though add() accepts JObject.
				JButton button = (JButton) btns.elementAt(i);
				// Buttons are laid right to left at a fixed 129-pixel step with anchor 10
				// (RIGHT|VCENTER), e.g. with a right edge of 700 EnjoyButton sits at 700 and
				// ExplanationButton at 571.
				button.position(getRight()-(i*129), getMiddleY(), 10);
				button.paint(g);
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			for(int i = 0; i<btns.size(); i++) { 
				JButton button = (JButton) btns.elementAt(i);
				// The break ensures only one button becomes pushed per press.
				if(button.collideWish(x, y)) {
					button.push(true);
					break;
				}
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			// Every button is visited so all push flags are cleared, even those not under the
			// pointer.
			for(int i = 0; i<btns.size(); i++) { 
				JButton button = (JButton) btns.elementAt(i);
				if(button.ispush()&&button.collideWish(x, y))
					button.action();
				button.push(false);
			}
		}
	}
	
	private class EnjoyButton 
	extends LagerGlassButton {
		private Image enjoy = getImage("function_icon_match.png", ImageReader.UI);
		private Image level = getImage("function_icon_match_exit.png", ImageReader.UI);
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The icon switches to the exit image while the player is queued.
			g.drawImage(
					ORDER_TOURNAMENT.inList()?level:enjoy, 
					getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		}
		@Override
		public Image getWordImage() {
			return null;
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Not queued and under today's point limit sends the entry request at once; at or over
			// the limit (e.g. 300 of 300) a confirmation screen asks first; already queued asks
			// whether to leave.
			if(!ORDER_TOURNAMENT.inList()) {
				if(ORDER_TOURNAMENT.getPointInDay()<ORDER_TOURNAMENT.getPointInDayLimit()) {
					ORDER_TOURNAMENT.sendEnjoy();
				} else {
					GameManage.loadModule(new FullConfirmScreen());
				}
			} else
				GameManage.loadModule(new LeaveRequestScreen());
		}
		private class LeaveRequestScreen 
		extends RequestScreen  {
			public LeaveRequestScreen() {
				super(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
			}
			@Override
			protected void confirm() {
				// The dialog removes itself before sending the cancel request.
				GameManage.remove(this);
				ORDER_TOURNAMENT.sendEnjoyCancel();
			}
			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
			@Override
			protected String getContext() {
				return "确定离开角斗场？";
			}
		}
	}
	
	private class ExplanationButton 
	extends LagerGlassButton {
		@Override
		public Image getWordImage() {
			return getImage("function_icon_explanation.png", ImageReader.UI);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new ExplanationScreen());
		}
	}
	
	private class TournamentInfoArea 
	extends JObject {
		private ImageObject bg, 
		titleRank, titlePoint, titleTodayPoint; 
		/**
		 * NumberT is used for today's points and NumberC for the other three figures.
		 */
		private HD.ui.object.number.Number rank, point, todayPoint, todayPointLimit;
		private ImageObject vip;
		public TournamentInfoArea() {
			Image image = 
					new ViewFrame(getImage("strip4.png", ImageReader.UI), 384, 64)
					.getImage();
			bg = new ImageObject(image);
			titleRank = 
					new ImageObject(getImage("eg_word_t_rank.png", ImageReader.WORD));
			titlePoint = 
					new ImageObject(getImage("eg_word_t_point.png", ImageReader.WORD));
			titleTodayPoint = 
					new ImageObject(getImage("eg_word_t_todaypoint.png", ImageReader.WORD));
			rank = new NumberC();
			point = new NumberC();
			todayPoint = new NumberT();
			todayPointLimit = new NumberC();
			vip = 
					new ImageObject(getImage("icon_vip.png", ImageReader.ICON));
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 0x03);
			bg.paint(g);
			titleTodayPoint.position(getLeft(), getTop()+6, 0x14);
			titleTodayPoint.paint(g);
			// Today's points and the limit are drawn as two pieces, the "/limit" text starting at
			// the first number's right edge, e.g. "120" followed by "/300".
			todayPoint.setNumber(
					String.valueOf(ORDER_TOURNAMENT.getPointInDay()), 
					titleTodayPoint.getRight()+12, titleTodayPoint.getBottom()-4, 0x24);
			todayPoint.paint(g);
			todayPointLimit.setNumber(
					"/"+ORDER_TOURNAMENT.getPointInDayLimit(), 
					todayPoint.getRight(), todayPoint.getMiddleY()-2, Graphics.VCENTER | Graphics.LEFT);
			todayPointLimit.paint(g);
			// The VIP icon is placed after the limit text only for a VIP role.
			if(MapManage.role.isVip()) {
				vip.position(
						todayPointLimit.getRight()+16, 
						titleTodayPoint.getMiddleY(), 
						Graphics.LEFT | Graphics.VCENTER);
				vip.paint(g);
			}
			titleRank.position(getLeft(), getBottom()-6, 0x24);
			titleRank.paint(g);
			rank.setNumber(
					String.valueOf(ORDER_TOURNAMENT.getRank()), 
					titleRank.getRight()+12, titleRank.getBottom()-1, 0x24);
			rank.paint(g);
			titlePoint.position(getMiddleX(), getBottom()-6, 0x24);
			titlePoint.paint(g);
			point.setNumber(
					String.valueOf(ORDER_TOURNAMENT.getPoint()), 
					titlePoint.getRight()+12, titlePoint.getBottom()-2, 0x24);
			point.paint(g);
		}
	}
	
	private class InfoLineArea 
	extends JObject {
		private ImageObject wordMatchEvent, wordWins;
		private NumberC matchEvent, wins;
		public InfoLineArea() {
			wordMatchEvent = new ImageObject(getImage("word_y_match_event.png", ImageReader.WORD));
			wordWins = new ImageObject(getImage("word_y_wins.png", ImageReader.WORD));
			matchEvent = new NumberC();
			wins = new NumberC();
			initialization(x, y, 400, 32, anchor);
		}
		@Override
		public void paint(Graphics g) {
			// Total matches is wins plus losses.
			int i = 
					ORDER_TOURNAMENT.getWinSum()+
					ORDER_TOURNAMENT.getLoseSum();
			wordMatchEvent.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wordMatchEvent.paint(g);
			matchEvent.setNumber(String.valueOf(i));
			matchEvent.position(
					wordMatchEvent.getRight()+12, 
					wordMatchEvent.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			matchEvent.paint(g);
			wordWins.position(
					wordMatchEvent.getLeft()+232, 
					wordMatchEvent.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wordWins.paint(g);
			// Integer percentage, truncated: 7 wins and 2 losses give 700/9 = 77, shown as "77%";
			// with no matches it shows 0% instead of dividing by zero.
			wins.setNumber(
					(i>0?(ORDER_TOURNAMENT.getWinSum()*100)/i:0)+
					"%");
			wins.position(
					wordWins.getRight()+12, 
					wordWins.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wins.paint(g);
		}
	}
	
	/**
	 * Holds the parsed status reply; the amount/limit pairs feed the three Status rows.
	 */
	private class PlayerStatus {
		public int jobAmount;
		public int jobLimit;
		public int mercenaryAmount;
		public int mercenaryLimit;
		public int runeAmount;
		public int runeLimit;
		public Player player = new Player();
		public PlayerStatus() {}
	}
	
	private class Data {
		/**
		 * Incremented by each reply handler after it parses without error; two counts mean both
		 * replies are in.
		 */
		private int count;
		public String honorName;
		public PlayerStatus ps;
		public Data() {
			// Each handler is registered before its request is sent, so a reply that comes back
			// quickly already has a handler waiting.
			ORDER_TOURNAMENT.sendCheck();
			try {
				GameManage.net.addReply(new StatusReply());
				GameManage.net.sendData((byte)40);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				GameManage.net.addReply(new HonorReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bout);
				// The type 77 request body is the role's name written as UTF.
				out.writeUTF(MapManage.role.getName());
				byte[] data = bout.toByteArray();
				out.close();
				bout.close();
				GameManage.net.sendData((byte)77,data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public boolean finish() {
			return count>=2;
		}
		private class StatusReply 
		implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(40);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream data = new GameDataInputStream(bais);
				// Fields are read in a fixed order that must match the server's layout exactly;
				// one wrong width shifts every later read.
				try {
					ps = new PlayerStatus();
					Player player = ps.player;
					player.setName(data.readUTF());// 名字
					player.setReincarnation(data.readByte());// 转生次数
					// Masking with 0xff reads the byte as unsigned 0..255, e.g. a raw -56 becomes
					// level 200.
					player.setLevel(data.readByte() & 0xff);// 等级
					player.setExp(data.readInt());// 经验
					player.setNextexp(data.readInt());// 升级经验
					player.setJob(data.readByte());// 职业
					player.setJoblevel(data.readByte() & 0xff);// 职业等级
					player.setJobexp(data.readInt());// 职业经验
					player.setJobnextexp(data.readInt());// 下级经验
					player.setHp(data.readInt());// 血量
					player.setMaxhp(data.readInt());// 血量上限
					player.setMp(data.readInt());// 魔量
					player.setMaxmp(data.readInt());// 魔量上限
					player.setAtk(data.readShort());// 物攻
					player.setMag(data.readShort());// 魔攻
					player.setDef(data.readShort());// 物防
					player.setInv(data.readShort());// 魔防
					player.setCri(data.readShort());// 暴击
					player.setHit(data.readShort());// 命中
					player.setAvo(data.readShort());// 闪避
					player.setRat(data.readShort());// 速度
					player.setStr(data.readInt());// 力量
					player.setCon(data.readInt());// 体魄
					player.setSpi(data.readInt());// 精神
					player.setWis(data.readInt());// 智慧
					player.setAgi(data.readInt());// 敏捷
					player.setLuk(data.readInt());// 运气
					player.setSoil(data.readInt());// 土
					player.setWater(data.readInt());// 水
					player.setFire(data.readInt());// 火
					player.setWind(data.readInt());// 风
					ps.player.setConstellation(data.readUTF()); //星座
					ps.jobAmount = data.readByte();
					ps.jobLimit = data.readByte();
					ps.mercenaryAmount = data.readByte();
					ps.mercenaryLimit = data.readByte();
					ps.runeAmount = data.readByte();
					ps.runeLimit = data.readByte();
					// These arrive as ints but are narrowed to short, so values outside
					// -32768..32767 wrap.
					player.setLoa((short)data.readInt());
					player.setPar((short)data.readInt());
					player.setCtk((short)data.readInt());
					player.setSwi((short)data.readInt());
					player.setFoc((short)data.readInt());
					player.setMed((short)data.readInt());
					player.setSna((short)data.readInt());
					player.setCom((short)data.readInt());
					player.setEve((short)data.readInt());
					data.close();
					// Counted only when the whole read succeeds; on an exception count stays short
					// of 2 and the stat panels never get filled.
					count++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself whether or not parsing succeeded, so it runs for one
				// reply only.
				GameManage.net.removeReply(getKey());
			}
		}
		private class HonorReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(77);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream in = new GameDataInputStream(bais);
					// Only status 0 carries a record; any other status leaves honorName unset but
					// still counts the reply.
					byte zt = in.readByte();
					if(zt == 0) {
						in.readInt();
						in.readByte();
						honorName = in.readUTF();//名号
						in.readByte();
						in.readByte();
						in.readInt();
						byte isDead = in.readByte();
						// When this flag is 1 a second record follows, and its name overwrites the
						// one read above.
						if(isDead==1) {
							in.readByte();
							honorName = in.readUTF();//名号
							in.readByte();
							in.readByte();
							in.readInt();
						}
					}
					in.close();
					count++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class ExplanationScreen 
	extends engineModule.Module {
		/**
		 * The text area is 80 pixels narrower than the 480-wide plate.
		 */
		private InfoPlate plate = new InfoPlate(480);
		public ExplanationScreen() {
			CString string = new CString(Config.FONT_28, " ● 角斗场说明");
			string.setInsideColor(0xffffff);
			plate.setTitle(string);
			plate.setContext(
					new Center(plate.getWidth()-80, 360));
			plate.addFunctionBtn(
					new GlassButton() {
						@Override
						public void action() {
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
							GameManage.remove(ExplanationScreen.this);
						}
						@Override
						public Image getWordImage() {
							return getImage("word_close.png", ImageReader.WORD);
						}
					});
		}
		@Override
		public void paint(Graphics g) {
			plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
			plate.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(plate.collideWish(x, y)) 
				plate.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		
		private class Center
		extends JObject {
			private JList list;
			private JSlipC slip;
			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				list = new JList(getWidth(), getHeight());
				CString string = new CString(
						Config.FONT_20, 
						getTournamentContext(), plate.getWidth()-80, 4);
				string.setInsideColor(0xffffff);
				list.addOption(string);
				slip = new JSlipC(list.getHeight()-24);
			}
			/**
			 * Reads the bundled text file line by line, trims each line and appends '$' after it,
			 * so lines "a" and " b " become "a$b$"; on a read error it returns whatever was
			 * gathered so far.
			 */
			private String getTournamentContext() {
				StringBuffer buffer = new StringBuffer();
				try {					
					InputStream input = 
							GameManage.getLocalResourceAsStream("tournament_explanation.dat");
					BufferedReader reader =
							new BufferedReader(
									new InputStreamReader(input));
					String s;
					while((s=reader.readLine())!=null)
						buffer.append(s.trim()).append('$');
				} catch (Exception e) {
					e.printStackTrace();
				}
				return buffer.toString();
			}
			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				list.paint(g);
				// The scroll bar is drawn only when the list has content, and its position comes
				// from the first element's top relative to the list's top.
				if(!list.isEmpty()) {
					slip.position(
							list.getRight()+16, list.getMiddleY(), 0x03);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), 
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) 
					list.pointerPressed(x, y);
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				// The scroll bar's timer restarts only while the list is actually being dragged.
				if(list.isDragged())
					slip.startTime();
			}
		}
	}
	
	private class FullConfirmScreen 
	extends RequestScreen {
		public FullConfirmScreen() {
			super(
					GameCanvas.width>>1, 
					GameCanvas.height>>1, 
					Graphics.VCENTER | Graphics.HCENTER);
		}
		@Override
		protected void confirm() {
			GameManage.remove(this);
			// Confirming still sends the entry request even though no more points will be earned
			// today.
			ORDER_TOURNAMENT.sendEnjoy();
		}
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		@Override
		protected String getContext() {
			return "今日所得角斗场点数已达最大，再进行战斗将不再获得角斗场点数，是否继续参赛？";
		}
	}
	
	public class AmountScreen 
	extends engineModule.Module {
		private InfoPlate plate;
		private Title title;
		private Center center;
		private RightBottom rightBottom;
		public AmountScreen(int limit, int price) {
			// 368 wide and centred (0x03 is HCENTER|VCENTER) on the canvas.
			plate = new InfoPlate(GameCanvas.width>>1, GameCanvas.height>>1, 368, 0x03);
			title = new Title();
			center = new Center(limit);
			rightBottom = new RightBottom(price);
			plate.setTitle(title);
			plate.setContext(center);
			plate.setBottomContext(rightBottom);
			plate.addFunctionBtn(new CancelBtn());
			plate.addFunctionBtn(new ConfirmBtn());
		}
		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(plate.collideWish(x, y)) 
				plate.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		private void exit() {
			GameManage.remove(this);
		}
		
		private class Title 
		extends JObject {
			private Image titleWord;
			private CString context;
			public Title() {
				titleWord = getImage("icon_shop.png", ImageReader.ICON);
				context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");
				context.setInsideColor(0xffffff);
				// Width is icon plus text plus a 16-pixel gap; the icon is drawn at the left edge
				// and the text right-aligned.
				initialization(x, y, titleWord.getWidth()+context.getWidth()+16, titleWord.getHeight(), anchor);
			}
			@Override
			public void paint(Graphics g) {
				g.drawImage(titleWord, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
		private class Center 
		extends JObject {
			private int limit;
			private ImageObject titleStrip;
			private ImageObject icon;
			private CString titleContext;
			public AmountSlip amountSlip;
			private NumberF n;
			private JButton[] btn;
			public Center(int limit) {
				initialization(x, y, plate.getWidth(), 200, anchor);
				this.limit = limit;
				titleStrip = 
						new ImageObject(getImage("name_strip.png", ImageReader.UI));
				icon = 
						new ImageObject(getImage("menu_icon_pk_big.png", ImageReader.LICON));
				titleContext = new CString(Config.FONT_24BLODIT, "角斗场参赛资格");
				titleContext.setInsideColor(0xffffff);
				// The chooser is created with a range of 1 to limit.
				amountSlip = new AmountSlip(1, limit);
				n = new NumberF();
				String[] ss = {"min","5","10","100","max"};
				btn = new JButton[ss.length];
				for(int i = 0; i<btn.length; i++) {
					btn[i] = new AmountBtn(ss[i]);
				}
			}
			public int getAmounts() {
				return amountSlip.getAmounts();
			}
			@Override
			public void paint(Graphics g) {
				titleStrip.position(getLeft(), getTop(), 20);
				titleStrip.paint(g);
				icon.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				titleContext.position(icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				titleContext.paint(g);
				amountSlip.position(getMiddleX(), getMiddleY(), 0x03);
				amountSlip.paint(g);
				// Shows at least 1 even when the chooser reports 0, e.g. 0 with a limit of 20
				// reads "1/20".
				n.setNumber(
						Math.max(1, getAmounts())+"/"+limit, 
						amountSlip.getRight()-96, 
						amountSlip.getTop()-8, 0x20 | 0x08);
				n.paint(g);
				for(int i = 0; i<btn.length; i++) {
					// Five 84-pixel slots centred on the middle: with 5*84>>1 = 210, button 0 sits
					// at mid-168 and button 4 at mid+168, bottom-centre anchored (0x21).
					btn[i].position(
							getMiddleX()-((btn.length*84)>>1)+42+(i*84), 
							getBottom(), 0x21);
					btn[i].paint(g);
				}
			}
			@Override
			protected void released() {
				if(amountSlip!=null) amountSlip.clear();
				if(btn!=null) {
					for(int i = 0; i<btn.length; i++) {
						btn[i].clear();
					}
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(amountSlip.collideWish(x, y)) 
					amountSlip.pointerPressed(x, y);
				else 
				for(int i = 0; i<btn.length; i++) {
					if(btn[i].collideWish(x, y)) {
						btn[i].push(true);
						break;
					}
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				amountSlip.pointerReleased(x, y);
				for(int i = 0; i<btn.length; i++) {
					if(btn[i].ispush()&&btn[i].collideWish(x, y))
						btn[i].action();
					btn[i].push(false);
				}
			}
			@Override
			public void pointerDragged(int x, int y) {
				amountSlip.pointerDragged(x, y);
			}
			
			private class AmountBtn 
			extends JButton {
				private String s;
				private Image rect;
				private Image light;
				private Image word;
				public AmountBtn(String s) {
					initialization(x, y, 64, 30, anchor);
					this.s = s;
					rect = getImage("frame_button3.png", ImageReader.UI);
					light = getImage("frame_button3_light.png", ImageReader.UI);
					word = getImage("amount_word_"+s+".png", ImageReader.WORD);
				}
				@Override
				public void paint(Graphics g) {
					if(ispush()) {
						g.drawImage(light, getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(rect, getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(word, getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
					} else {
						g.drawImage(rect, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				@Override
				public void action() {
					// "min" and "max" set an absolute value (1 or the limit); the numeric buttons
					// add to the current amount.
					if(s.equals("min")) amountSlip.setAmounts(1);
					else if(s.equals("5")) amountSlip.increase(5);
					else if(s.equals("10")) amountSlip.increase(10);
					else if(s.equals("100")) amountSlip.increase(100);
					else if(s.equals("max")) amountSlip.setAmounts(limit);
				}
			}
		}
		
		private class RightBottom 
		extends JObject {
			private int price;
			private Image word;
			private ImageObject icon;
			private HD.ui.object.number.Number money;
			public RightBottom(int price) {
				this.price = price;
				word = getImage("word_settlement.png", ImageReader.WORD);
				icon = new ImageObject(getImage("icon_gem.png", ImageReader.ICON));
				money = new NumberC();
				initialization(x, y, 200, 24, anchor);
			}
			@Override
			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), 0x03);
				icon.position(getRight()-132, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				icon.paint(g);
				// The cost is recomputed every frame as amount times price, e.g. 3 entries at 50
				// shows 150.
				int i = center.getAmounts()*price;
				money.setNumber(
						String.valueOf(i), 
						icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				money.paint(g);
			}
		}
		
		private class CancelBtn 
		extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				AmountScreen.this.exit();
			}
		}
		
		private class ConfirmBtn 
		extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The dialog closes before the purchase is sent, so a send failure only prints a
				// stack trace.
				AmountScreen.this.exit();
				try {
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(bout);
					// Body is sub-command byte 5 then the amount; writeByte keeps only the low
					// eight bits, so the amount travels as one byte.
					out.writeByte(5);
					out.writeByte(center.amountSlip.getAmounts());
					byte[] data = bout.toByteArray();
					bout.close();
					out.close();
					// (byte) 222 wraps to -34, the same message type the buy button in TimesArea
					// sends with sub-command 6.
					GameManage.net.sendData((byte) 222, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
