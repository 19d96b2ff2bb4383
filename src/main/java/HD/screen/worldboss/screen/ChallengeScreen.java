/*
 * Shows the world boss challenge panel, one boss at a time, with left and right arrows to page
 * between bosses. The constructor first reads per-boss settings from the local worldbossinfo.dat
 * into dataBuffer. It then creates Data, which asks the server for the boss list and the damage
 * rankings; the reply handler fills the same dataBuffer objects and collects them in
 * data.worldBossVec. Each paint calls logic(), which builds the middle canvas, the status text and
 * the refresh button once, after the ranking reply has arrived. A successful refresh calls
 * reset(), which requests everything again. While a slide animation runs, it is drawn in place of
 * the canvas and all pointer input is ignored.
 */
package HD.screen.worldboss.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 世界魔王界面：挑战界面
 *
 */
public class ChallengeScreen extends JObject implements Screen {
	/**
	 * Number of boss sections read from worldbossinfo.dat and the length of dataBuffer. The list
	 * reply writes its i-th record into dataBuffer[i].
	 */
	private final int INDEX_OF_DATA = 6;// 世界魔王的数量

	private Image title;// 标题图片

	private LeftArrow leftArrow;// 向左切换

	private RightArrow rightArrow;// 向右切换

	private ButtonArea btnArea;// 按钮区域

	private CString resetInfo;

	private WorldBossBaseScreen sbs;

	private Data data;

	private MidCanvas midCanvas;// 中间区域

	/**
	 * Position of the shown boss in data.worldBossVec, which holds the dataBuffer objects in the
	 * same order. The arrows keep it between 0 and size-1, for example 0..5 when six bosses
	 * arrive.
	 */
	private int index = 0; // 指针

	/**
	 * Set once loaded data has been turned into widgets by init(Data). reset() clears it so the
	 * next Data is applied again. finish() also reports it.
	 */
	private boolean allfinish;

	/**
	 * While non-null it is painted instead of midCanvas and every pointer handler returns at once.
	 * paint drops it after its finish flag is set.
	 */
	private MoveEffect moveEffect;// 移动效果

	/**
	 * The list reply stores server values into these same objects, so the settings from the file
	 * and the values from the server live in one record per boss.
	 */
	private WorldBossData[] dataBuffer;// 世界魔王基础数据

	private CString explain;

	public ChallengeScreen(WorldBossBaseScreen sbs, int x, int y, int width,
			int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_challenge_larger.png", ImageReader.UI);
		leftArrow = new LeftArrow();
		rightArrow = new RightArrow();
		btnArea = new ButtonArea();
		midCanvas = new MidCanvas();
		// Must come before new Data() below, because the reply handler that Data registers writes
		// into dataBuffer.
		dataBuffer = initBuffer();// 初始化世界魔王基础数据
		explain = new CString(Config.FONT_16, "会员每日有两次免费挑战世界魔王的机会哦~");
		explain.setInsideColor(0x00ffff00);
		data = new Data();
	}

	/**
	 * 初始化世界魔王基础数据
	 */
	private WorldBossData[] initBuffer() {
		// If reading the file throws IOException, the entries not yet built stay null and the
		// partly filled array is still returned.
		WorldBossData[] wbds = new WorldBossData[INDEX_OF_DATA];
		try {
			TxtConfigReader tcr = new TxtConfigReader(GameManage
					.getLocalResourceAsStream("worldbossinfo.dat"));
			String inex = null;
			String temp = null;
			String temp2 = null;
			String temp3 = null;
			String temp4 = null;// 介绍
			String temp5 = null;// 击杀说明
			// Sections are keyed "1" to "6", so entry i comes from section i+1.
			for (int i = 0; i < INDEX_OF_DATA; i++) {
				inex = String.valueOf(i + 1);
				wbds[i] = new WorldBossData();
				temp = tcr.getValue(inex, "威胁");
				int threat = Integer.parseInt(temp);// 威胁
				temp2 = tcr.getValue(inex, "最少人数");
				int playerMin = Integer.parseInt(temp2);// 最少人数
				temp3 = tcr.getValue(inex, "最大人数");
				int playerMax = Integer.parseInt(temp3);// 最大人数
				temp4 = tcr.getValue(inex, "介绍");
				// The same two word substitutions are applied to the introduction here and to the
				// kill description below.
				temp4 = temp4.replaceAll("首杀", "首次").replaceAll("击杀", "击败");
				// The kill description is a paragraph named by the section key plus 击杀说明, for
				// example "3击杀说明" for the third boss. It is then passed through replaceWrap with
				// "$".
				temp5 = tcr.getParagraph(inex + "击杀说明");
				temp5 = tcr.replaceWrap(temp5, String.valueOf('$'));
				temp5 = temp5.replaceAll("首杀", "首次").replaceAll("击杀", "击败");

				wbds[i].setThreat(threat);
				wbds[i].setPlayerMin(playerMin);
				wbds[i].setPlayerMax(playerMax);
				wbds[i].setExplain(temp4);
				wbds[i].setKillInfo(temp5);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return wbds;
	}

	/**
	 * Called from logic() once data.finish is true. It fills both halves of the canvas for the
	 * current index and shows green "可挑战" or red "已挑战" from canChallenge.
	 */
	private void init(Data data) {
		midCanvas.init(data);
		if (data.canChallenge)
			resetInfo = new CString(Config.FONT_20, "世界魔王挑战状态："
					+ "\u00a4" + "00FF00" + "可挑战");
		else
			resetInfo = new CString(Config.FONT_20, "世界魔王挑战状态："
					+ "\u00a4" + "FF0000" + "已挑战");
		resetInfo.setInsideColor(0x00ffffff);
		// Clearing first keeps a single refresh button when init runs again after reset(), and
		// puts the new price on that button.
		btnArea.removeAllButton();
		RefreshBtn rb = new RefreshBtn(data.resetPrice);
		btnArea.addButton(rb);
	}

	/**
	 * Starts a fresh load after a paid refresh. Clearing allfinish makes logic() call init again
	 * once the new Data finishes.
	 */
	private void reset() {
		data = null;
		this.allfinish=false;
		// The rank reply appends to these lists. Without this clear, each boss's ranking would
		// appear twice after the next load.
		for (int i = 0; i < dataBuffer.length; i++) {
			dataBuffer[i].rankList.removeAllElements();
		}
		data = new Data();
	}

	/**
	 * Draws the fixed parts, then either the slide effect or the middle canvas, then the arrows
	 * and the membership note. It calls logic() last, so newly loaded data appears from the next
	 * frame on.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER
				| Graphics.VCENTER);
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT
				| Graphics.BOTTOM);
		btnArea.paint(g);
		if (resetInfo != null) {
			resetInfo.position(btnArea.getRight() - 240, btnArea.getBottom()
					- 16, Graphics.RIGHT | Graphics.VCENTER);
			resetInfo.paint(g);
		}
		// 中间内容
		if (moveEffect != null) {
			moveEffect.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			moveEffect.paint(g);
			// Once the slide has finished, the next frame draws midCanvas again, which init has
			// already rebuilt for the new index.
			if (moveEffect.finish)
				moveEffect = null;
		} else {
			midCanvas.position(getMiddleX(), getMiddleY() - 4, Graphics.HCENTER
					| Graphics.VCENTER);
			midCanvas.paint(g);
		}

		leftArrow.position(getLeft() + 40, getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		leftArrow.paint(g);
		rightArrow.position(getRight() - 40, getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		rightArrow.paint(g);
		explain.position(getRight() - 32, getTop() + 44, Graphics.RIGHT
				| Graphics.VCENTER);
		explain.paint(g);
		logic();
	}

	/**
	 * Applies loaded data exactly once per load. Before the ranking reply, and after allfinish is
	 * set, it does nothing.
	 */
	private void logic() {
		if (allfinish)
			return;
		if (data != null) {
			if (data.finish) {
				init(data);
				allfinish = true;
			}
		}
	}

	/**
	 * Hit-tests in a fixed order: left arrow, right arrow, middle canvas, button area. Only the
	 * first hit receives the press.
	 */
	public void pointerPressed(int x, int y) {
		if (moveEffect != null)
			return;
		if (leftArrow.collideWish(x, y)) {
			leftArrow.push(true);
			return;
		}
		if (rightArrow.collideWish(x, y)) {
			rightArrow.push(true);
			return;
		}
		if (midCanvas.collideWish(x, y)) {
			midCanvas.pointerPressed(x, y);
			return;
		}
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
			return;
		}
	}

	/**
	 * An arrow acts only when it was pressed and the release is still over it. Every other release
	 * goes to both the button area and the canvas, which check their own pressed state.
	 */
	public void pointerReleased(int x, int y) {
		if (moveEffect != null)
			return;
		if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
			leftArrow.action();
		} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
			rightArrow.action();
		} else {
			btnArea.pointerReleased(x, y);
			midCanvas.pointerReleased(x, y);
		}
		// Both arrows are cleared on every release, so pressing an arrow and releasing elsewhere
		// cancels it.
		leftArrow.push(false);
		rightArrow.push(false);
	}

	public void pointerDragged(int x, int y) {
		if (moveEffect != null)
			return;
		midCanvas.pointerDragged(x, y);// 中间画布拖动
	}

	public boolean finish() {
		return allfinish;
	}

	// 功能未开放提示
	private class Request extends JObject {
		private int frame;

		private Background bg = new Background(180);

		private RgbObject strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);

		public Request() {
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * Draws the panel with a dark strip across its middle. The text is shown during the first
		 * 20 of every 40 paints, so frames 0–19 show it and frames 20–39 hide it.
		 */
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);
			strip.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			strip.paint(g);
			// 文字闪烁
			if (frame % 40 < 20) {
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g.drawString("功能暂未开放！", strip.getMiddleX(), strip
						.getMiddleY() - (Config.FONT_24.getHeight() >> 1),
						Graphics.HCENTER | Graphics.TOP);
				// Restores the canvas default font so later text is not drawn in the 24-point
				// font.
				g.setFont(GameCanvas.font);
			}
			frame++;
		}
	}

	// 世界魔王数据
	private class Data {
		/**
		 * One handler under key 158 answers both requests sent by the Data constructor. The first
		 * byte of each reply says which answer it is.
		 */
		private class WorldBossListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream data = new GameDataInputStream(dis);
					// 0 carries the boss list, the reset price and the challenge flag; 3 carries
					// the rankings.
					byte ask = data.readByte();
					if (ask == 0) {
						int dataCount = data.readInt();
						for (int i = 0; i < dataCount; i++) {
							WorldBossData wbd = dataBuffer[i];
							// The boss byte is read unsigned and shifted to start at 1: byte 0
							// gives id 1, which selects word_boss_1.png.
							int id = (data.readByte() & 0xff) + 1;
							wbd.setId(id);
							int hp = data.readInt();
							wbd.setHp(hp);
							// Read unsigned, so the byte 0xC8 gives level 200 instead of -56.
							int level = (data.readByte() & 0xff);
							wbd.setLevel(level);
							int bonus = data.readInt();
							wbd.setBonus(bonus);
							int deadCount = data.readInt();
							wbd.setDeadCount(deadCount);
							long rebornTime = data.readLong();
							wbd.setRebornTime(rebornTime);
							// The vector holds the dataBuffer objects themselves, so
							// worldBossVec.elementAt(i) and dataBuffer[i] are the same boss.
							worldBossVec.addElement(wbd);
						}
						resetPrice = data.readInt();
						canChallenge = data.readBoolean();
					} else if (ask == 3) {
						// Ranking block i goes to worldBossVec element i. That element exists only
						// after the type 0 reply, which is requested first.
						byte rankObjectNum = data.readByte();
						for (int i = 0; i < rankObjectNum; i++) {
							WorldBossData wbd = (WorldBossData) worldBossVec
									.elementAt(i);
							int rankCount = data.readInt();
							for (int k = 0; k < rankCount; k++) {
								RankData rd = new RankData();
								// Ranks are numbered by their order in the stream: the first entry
								// of a block is rank 1.
								rd.rank = k + 1;
								rd.name = data.readUTF();
								rd.damage = data.readInt();
								rd.level = data.readByte();
								rd.job = data.readByte();
								rd.joblevel = data.readByte();
								rd.honor = data.readInt();
								wbd.rankList.addElement(rd);
							}
						}
						// Only the ranking reply completes the load. The list reply alone leaves
						// finish false.
						finish = true;
					}
					data.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler stays registered after the list reply so it can receive the ranking
				// reply, and is removed once both have arrived.
				if (finish) {
					GameManage.net.removeReply(getKey());
				}
			}
		}

		public int resetPrice;// 刷新价格
		public Vector worldBossVec = new Vector();// 世界魔王数据表
		/**
		 * Polled by ChallengeScreen.logic() on every paint.
		 */
		private boolean finish;
		public boolean canChallenge;

		/**
		 * Registers the handler before sending, then asks for the list (subtype 0) before the
		 * rankings (subtype 3), which the ranking reply relies on. A send failure is only printed,
		 * so finish stays false and the panel keeps its old content.
		 */
		public Data() {
			try {
				GameManage.net.addReply(new WorldBossListReply());
				GameManage.net.sendData((byte) -98, (byte) 0);// 获取世界魔王数据
				GameManage.net.sendData((byte) -98, (byte) 3);// 获取排行榜数据
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One boss: threat, player range and both texts come from initBuffer, and id, HP, level,
	 * bonus, death count, revive time and rankings come from the list and ranking replies. The
	 * getters and setters only read and write the fields.
	 */
	private class WorldBossData {
		public Vector rankList = new Vector();// 排行榜

		private int id;// id号

		private int hp;// 血量

		private int level;// 魔王的等级

		private int threat;// 威胁

		private int bonus;// 奖励价值

		private int deadCount;

		private long rebornTime;// 重生时间

		private int playerMin;// 玩家最小数

		private int playerMax;// 玩家最大数

		private String explain;// 说明

		private String killInfo;// 击杀说明

		public WorldBossData() {
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setHp(int hp) {
			this.hp = hp;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setThreat(int threat) {
			this.threat = threat;
		}

		public void setBonus(int bonus) {
			this.bonus = bonus;
		}

		public void setDeadCount(int deadCount) {
			this.deadCount = deadCount;
		}

		public void setRebornTime(long rebornTime) {
			this.rebornTime = rebornTime;
		}

		public void setPlayerMin(int playerMin) {
			this.playerMin = playerMin;
		}

		public void setPlayerMax(int playerMax) {
			this.playerMax = playerMax;
		}

		public void setExplain(String explain) {
			this.explain = explain;
		}

		public void setKillInfo(String killInfo) {
			this.killInfo = killInfo;
		}

		public int getId() {
			return this.id;
		}

		public int getHp() {
			return this.hp;
		}

		public int getLevel() {
			return this.level;
		}

		public int getThreat() {
			return this.threat;
		}

		public int getBonus() {
			return this.bonus;
		}

		public int getDeadCount() {
			return this.deadCount;
		}

		public long getRebornTime() {
			return this.rebornTime;
		}

		public int getPlayerMin() {
			return this.playerMin;
		}

		public int getPlayerMax() {
			return this.playerMax;
		}

		public String getExplain() {
			return this.explain;
		}

		public String getKillInfo() {
			return this.killInfo;
		}

	}

	/**
	 * 总伤害排行榜数据存储对象
	 *
	 */
	private class RankData {
		/**
		 * 1-based position in the server's order. RankOption uses it to choose the medal icon and
		 * the row stripe.
		 */
		private int rank;

		private String name;

		private int level;

		private int damage;

		private int job;

		private int joblevel;

		private int honor;// 荣誉

		public RankData() {

		}

	}

	/**
	 * Left half of the canvas for one boss: icon with HP, an optional revive countdown, the
	 * challenge and ranking buttons, and the scrolling introduction. All children stay null until
	 * init is called, and each handler skips the null ones.
	 */
	private class LeftArea extends JObject {
		private BossIcon bossIcon;

		private RebornTime rebornTime;

		private ChallengeBtn btn;

		private RankBtn rankBtn;

		private Explain explain;// 说明

		public LeftArea() {
			initialization(x, y, 400, 320, anchor);
		}

		public void init(WorldBossData data) {
			bossIcon = new BossIcon(data.id);
			bossIcon.setHP(data.hp);
			rebornTime = null;
			// The countdown is created only for a positive revive time. Otherwise the old one is
			// dropped and nothing is drawn under the icon.
			if (data.rebornTime > 0)
				rebornTime = new RebornTime(data.rebornTime);
			explain = new Explain(data.explain);
			rankBtn = new RankBtn();
			btn = new ChallengeBtn();
		}

		public void paint(Graphics g) {
			if (bossIcon != null) {
				bossIcon.position(getMiddleX(), getTop() + 40, Graphics.HCENTER
						| Graphics.TOP);
				bossIcon.paint(g);
			}
			if (rebornTime != null) {
				rebornTime.position(bossIcon.getMiddleX(), bossIcon.getBottom()
						+ 4, Graphics.HCENTER | Graphics.TOP);
				rebornTime.paint(g);
			}
			if (explain != null) {
				explain.position(getMiddleX(), getBottom(), Graphics.HCENTER
						| Graphics.BOTTOM);
				explain.paint(g);
			}
			if (btn != null) {
				// The challenge button sits in the icon's bottom-right corner. The ranking button
				// is stacked on top of it, with its bottom edge on the challenge button's top.
				btn.position(bossIcon.getRight(), bossIcon.getBottom(),
						Graphics.RIGHT | Graphics.BOTTOM);
				btn.paint(g);
			}
			if (rankBtn != null) {
				rankBtn.position(btn.getRight(), btn.getTop(), Graphics.RIGHT
						| Graphics.BOTTOM);
				rankBtn.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (btn != null && btn.collideWish(x, y)) {
				btn.push(true);
				return;
			}
			if (rankBtn != null && rankBtn.collideWish(x, y)) {
				rankBtn.push(true);
				return;
			}
			if (explain != null && explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
				return;
			}
		}

		public void pointerReleased(int x, int y) {
			if (btn != null) {
				if (btn.ispush()) {
					if (btn.collideWish(x, y))
						btn.action();
				}
				btn.push(false);
			}
			if (rankBtn != null) {
				if (rankBtn.ispush()) {
					if (rankBtn.collideWish(x, y))
						rankBtn.action();
				}
				rankBtn.push(false);
			}
			if (explain != null)
				explain.pointerReleased(x, y);
		}
	}

	// 排行榜
	private class RankBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_btn_rank.png", ImageReader.WORD);
		}

		/**
		 * Swaps the left half to the ranking of the current boss. MidCanvas.init then keeps
		 * showing rankings when the arrows change boss. Does nothing while index is past the end
		 * of worldBossVec, as before the list has arrived.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (index >= data.worldBossVec.size())
				return;
			midCanvas.leftArea = new RankArea(
					((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
		}

	}

	// 挑战
	private class ChallengeBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_challenge.png", ImageReader.WORD);
		}

		/**
		 * Checks the remaining attempt first, then the boss's HP. A boss at 0 HP is reported as
		 * asleep. dataBuffer[index] is the same object as worldBossVec.elementAt(index).
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!data.canChallenge) {
				MessageBox.getInstance().sendMessage("您的挑战次数已耗尽");
				return;
			}
			WorldBossData wbd = dataBuffer[index];
			if (wbd.getHp() > 0) {
				GameManage.loadModule(new ChallengeRequestScreen());
			} else {
				MessageBox.getInstance().sendMessage("魔物正处于沉睡状态中...");
			}
		}

	}

	/**
	 * Left half in ranking mode: boss name and title above a scrollable list of RankOption rows,
	 * with a back button in the top-right corner.
	 */
	private class RankArea extends JObject {
		private ImageObject bossname;

		private ImageObject word;

		private ImageObject line1;

		private ImageObject line2;

		private JList list;

		private JSlipC slip;

		private BackBtn backBtn;

		public RankArea(Vector rank) {
			initialization(x, y, 400, 320, anchor);
			// The name image comes from the boss at the current index, not from the rank vector
			// passed in, so both must belong to the same boss.
			bossname = new ImageObject(getImage("word_boss_"
					+ ((WorldBossData) data.worldBossVec.elementAt(index)).id
					+ ".png", ImageReader.WORLDBOSS));
			word = new ImageObject(getImage("word_title_totaldamagerank.png", ImageReader.WORD));
			line1 = new ImageObject(getImage("line7.png", ImageReader.UI));
			line2 = new ImageObject(getImage("line2.png", ImageReader.UI));
			// The 56 pixels above the list hold the boss name, the title image and the divider
			// that paint stacks upward from the list top.
			list = new JList(getWidth(), getHeight() - 56);// 留出56

			// The scroll indicator is six sevenths of the list height.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			backBtn = new BackBtn();

			for (int i = 0; i < rank.size(); i++) {
				RankData rd = (RankData) rank.elementAt(i);
				// Rows are 8 pixels narrower than the list and 65 pixels tall, one for each
				// RankData in the order received.
				RankOption rce = new RankOption(list.getWidth() - 8, 65);
				rce.init(rd);
				list.addOption(rce);
			}
		}

		public void paint(Graphics g) {
			line2.position(getMiddleX(), getBottom(), Graphics.HCENTER
					| Graphics.BOTTOM);
			line2.paint(g);

			list.position(getLeft(), getBottom() - 4, Graphics.LEFT
					| Graphics.BOTTOM);
			list.paint(g);

			line1.position(getLeft(), list.getTop() - 4, Graphics.LEFT
					| Graphics.BOTTOM);
			line1.paint(g);

			word.position(line1.getLeft() + 16, line1.getTop() - 4,
					Graphics.LEFT | Graphics.BOTTOM);
			word.paint(g);

			bossname.position(word.getLeft(), word.getTop() - 4,
					Graphics.LEFT | Graphics.BOTTOM);
			bossname.paint(g);

			backBtn.position(getRight(), getTop(), Graphics.RIGHT
					| Graphics.TOP);
			backBtn.paint(g);
			// The indicator needs firstElement() to work out the scroll position, so it is skipped
			// for an empty ranking.
			if (!list.isEmpty()) {
				slip.position(list.getRight(), list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement()
						.getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				return;
			}
			if (backBtn.collideWish(x, y)) {
				backBtn.push(true);
				return;
			}
		}

		public void pointerReleased(int x, int y) {
			if (backBtn.ispush()) {
				if (backBtn.collideWish(x, y))
					backBtn.action();
			}
			backBtn.push(false);
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
		}

		@Override
		protected void released() {
			// Empties the list when this area is released.
			list.removeAllElements();
		}

		/**
		 * One ranking row: rank mark, name, level and coloured job name on the left, total damage
		 * and honour with their labels on the right.
		 */
		private class RankOption extends JObject {
			private RgbObject bg;

			private ImageObject damage;

			private ImageObject honor;

			private RankData data;

			private CString name;

			private CString job;

			private LevelE level;

			private JObject rank;

			private NumberC totalDamage;

			private NumberC totalHonor;

			public RankOption(int width, int height) {
				initialization(x, y, width, height, anchor);
			}

			public void init(RankData rd) {
				this.data = rd;
				// Ranks 1 to 3 get the icon_rank_N image drawn at 60 by 60. Rank 4 and above show
				// the number as digits.
				if (this.data.rank < 4) {
					Image src = getImage("icon_rank_" + data.rank + ".png", ImageReader.ICON);
					src = Image.createImage(src, 60, 60);
					this.rank = new ImageObject(src);
				} else {
					rank = new NumberA(String.valueOf(data.rank));
				}
				name = new CString(Config.FONT_ITALIC_18, data.name);
				name.setInsideColor(0xffffff);
				level = new LevelE();
				level.set(String.valueOf(data.level));
				job = new CString(Config.FONT_ITALIC_18, JobData
						.getName(data.job));
				job.setInsideColor(JobData.getJobColorInt(data.job));
				this.damage = new ImageObject(getImage(
						"word_title_totaldamage.png", ImageReader.WORD));
				this.totalDamage = new NumberC(String.valueOf(data.damage));
				this.honor = new ImageObject(getImage(
						"word_title_honorreward.png", ImageReader.WORD));
				this.totalHonor = new NumberC(String.valueOf(data.honor));
				// Only even ranks get the translucent grey band, so rows 2, 4, 6 are striped and
				// 1, 3, 5 are not.
				if (this.data.rank % 2 == 0) {
					bg = new RgbObject(getWidth(), getHeight(), 0x26C0C0C0);
				}
			}

			public void paint(Graphics g) {
				if (bg != null) {
					bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					bg.paint(g);
				}
				if (data != null) {
					rank.position(getLeft() + 40, getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					rank.paint(g);
					name.position(rank.getMiddleX() + 32, getTop() + 4,
							Graphics.LEFT | Graphics.TOP);
					name.paint(g);
					level.position(name.getRight() + 16, name
							.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					level.paint(g);
					job.position(name.getLeft(), getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
					job.paint(g);
					this.totalDamage.position(getRight() - 4,
							getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					this.totalDamage.paint(g);
					this.damage.position(getRight() - 144, totalDamage
							.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					this.damage.paint(g);
					this.totalHonor.position(getRight() - 4,
							getBottom() - 4 , Graphics.RIGHT | Graphics.BOTTOM);
					this.totalHonor.paint(g);
					this.honor.position(getRight() - 144, totalHonor
							.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					this.honor.paint(g);
				}
			}

		}

	}

	private class BackBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_return.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (index >= data.worldBossVec.size())
				return;
			// Builds a fresh LeftArea for the current boss instead of restoring the one RankBtn
			// replaced, so an arrow change made in ranking mode is reflected.
			midCanvas.leftArea = new LeftArea();
			((LeftArea) midCanvas.leftArea).init((WorldBossData) data.worldBossVec.elementAt(index));
		}
	}

	/**
	 * Boss picture with its shadow below, the name image 16 pixels above, and the HP number on a
	 * white leader line. Its height is the picture height plus 16, which leaves room for the
	 * shadow at the bottom.
	 */
	private class BossIcon extends JObject {
		private ImageObject name;

		private NumberC hp;

		private ImageObject boss;

		private ImageObject shadow;

		public BossIcon(int id) {
			name = new ImageObject(getImage("word_boss_" + id + ".png", ImageReader.WORLDBOSS)); 
			boss = new ImageObject(getImage("boss_icon_1.png", ImageReader.WORLDBOSS)); 
			shadow = new ImageObject(getImage("boss_shadow.png", ImageReader.WORLDBOSS)); 
			initialization(x, y, 400, boss.getHeight() + 16, anchor);
		}

		/**
		 * 设置血量
		 */
		public void setHP(int _hp) {
			hp = new NumberC(String.valueOf(_hp));
			// A boss at zero or below is drawn grey, picture and name alike, which matches the
			// asleep message of the challenge button.
			if (_hp <= 0) {
				boss = new ImageObject(Image.createGrayscaleImage(boss.getImage()));
				name = new ImageObject(Image.createGrayscaleImage(name.getImage()));
			}
		}

		public void paint(Graphics g) {
			boss.position(getMiddleX(), getTop(), Graphics.HCENTER
					| Graphics.TOP);// 魔物
			boss.paint(g);
			shadow.position(getMiddleX(), getBottom(), Graphics.HCENTER
					| Graphics.BOTTOM);// 阴影
			shadow.paint(g);		
			name.position(boss.getMiddleX(), boss.getTop() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			name.paint(g);
			// 血量
			if (hp != null) {
				g.setColor(0xffffff);
				// Leader line: from 32 pixels inside the picture's right edge, 16 below its
				// centre, it rises 48 pixels over 40 to the right, then runs flat to x1+152.
				int x1 = boss.getRight() - 32;
				int y1 = boss.getMiddleY() + 16;
				int x2 = x1 + 40;
				int y2 = y1 - 48;
				int x3 = x1 + 152;
				g.drawLine(x1, y1, x2, y2);
				g.drawLine(x2, y2, x3, y2);
				// x1+96 is the middle of the flat segment from x1+40 to x1+152, and the number
				// sits 4 pixels above it.
				hp.position(x1 + 96, y1 - 52, Graphics.HCENTER | Graphics.BOTTOM);
				hp.paint(g);
			}
		}

	}

	// 魔王复活剩余时间
	private class RebornTime extends JObject {
		private ImageObject word;

		private NumberC time;

		private long t;

		private long count;

		/**
		 * The width is fixed from the first formatted time, so a later, longer string is not
		 * accounted for.
		 */
		public RebornTime(long t) {
			this.t = t;
			word = new ImageObject(getImage("word_rebornlasttime.png", ImageReader.WORD)); 
			time = new NumberC(Tool.getLastTimeSMH(t));
			count = System.currentTimeMillis();
			initialization(x, y, time.getWidth() + 16 + word.getWidth(), word
					.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// Subtracts the milliseconds since the previous paint: with t at 60000 and a paint 500
			// ms later, it becomes 59500. count is updated after the number is redrawn.
			t -= System.currentTimeMillis() - count;
			time.setNumber(Tool.getLastTimeSMH(t), getRight(), getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			count = System.currentTimeMillis();
			time.paint(g);
			word.position(getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			word.paint(g);
		}
	}

	// 说明
	private class Explain extends JObject {
		private ImageObject bg;

		private JList list;

		private JSlipC slip;

		/**
		 * Uses the shared frame.png as the background. The other constructor accepts any frame
		 * image, as RightArea does.
		 */
		public Explain(String explain) {
			this(ImageReader.getImage("frame.png", ImageReader.WORLDBOSS),
					explain);
		}

		/**
		 * The text area is 72 pixels narrower and 16 shorter than the frame, so the left margin
		 * and the scroll indicator fit inside it. The whole text is a single wrapped list entry.
		 */
		public Explain(Image _bg, String explain) {
			bg = new ImageObject(_bg);
			list = new JList(bg.getWidth() - 72, bg.getHeight() - 16);
			CString option = new CString(Config.FONT_20, explain, list
					.getWidth(), 4);// 说明内容
			option.setInsideColor(0x00ffffff);
			list.addOption(option);
			list.reset();

			slip = new JSlipC(list.getHeight() * 6 / 7);

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);

			list.position(bg.getMiddleX() - 4, bg.getTop() + 8,
					Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged())
				slip.startTime();
		}
	}

	/**
	 * Right half of the canvas: four labelled value rows, a heading row, and below them the
	 * scrolling kill description in a 458 by 144 frame.
	 */
	private class RightArea extends JObject {
		private Option[] option;

		private Explain explain;

		public RightArea() {
			initialization(x, y, 400, 320, anchor);
		}

		public void init(WorldBossData data) {
			// Rows: level, threat with its star mark, player range, reward value, then a heading
			// with no value. A null context makes Option skip the divider and value.
			option = new Option[5];
			option[0] = new Option(getImage("word_boss_level.png", ImageReader.WORLDBOSS), 
					new NumberU(String.valueOf(data.level))); // 魔王等级
			option[1] = new Option(getImage("word_threat.png", ImageReader.WORLDBOSS), 
					new ThreatContext(data.getThreat()));// 威胁
			option[2] = new Option(getImage("word_players.png", ImageReader.WORLDBOSS), 
					new PlayerContext(data.getPlayerMin(), data
							.getPlayerMax()));// 人数
			option[3] = new Option(getImage("word_world_boss_bouns.png", ImageReader.WORLDBOSS), 
					new NumberU(String.valueOf(data.bonus))); // 奖励
			option[4] = new Option(getImage("word_world_boss_killexplain.png", ImageReader.WORLDBOSS), null);
			// The frame image is built at 458 by 144, and Explain sizes its text area from that
			// image.
			Image img = new ViewFrame(getImage("frame.png", ImageReader.WORLDBOSS), 458, 144).getImage();
			explain = new Explain(img, data.getKillInfo());
		}

		public void paint(Graphics g) {
			if (option != null) {
				for (int i = 0; i < option.length; i++) {
					// Rows are 36 pixels apart while each row is 32 tall, which leaves 4-pixel
					// gaps.
					option[i].position(getLeft(), getTop() + i * 36,
							Graphics.LEFT | Graphics.TOP);
					option[i].paint(g);
				}
			}
			if (explain != null) {
				explain.position(getMiddleX(), getBottom(), Graphics.HCENTER
						| Graphics.BOTTOM);
				explain.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (explain != null && explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if (explain != null) {
				explain.pointerReleased(x, y);
			}
		}

		public void pointerDragged(int x, int y) {
			if (explain != null) {
				explain.pointerDragged(x, y);
			}
		}

		// 选项
		private class Option extends JObject {
			/**
			 * Every title image is right-aligned 112 pixels from the row's left edge, so titles of
			 * different widths end at one line, with the divider and value after it.
			 */
			private final int DELAY = 112;

			private ImageObject title;

			private JObject context;

			private ImageObject line;

			public Option(Image title, JObject context) {
				this.title = new ImageObject(title);
				this.context = context;
				// The divider image is loaded only for rows that have a value, since paint uses it
				// only then.
				if (context != null) {
					line = new ImageObject(getImage("line5.png", ImageReader.UI));
				}
				initialization(x, y, 320, 32, anchor);
			}

			public void paint(Graphics g) {
				title.position(getLeft() + DELAY, getBottom(),
						Graphics.RIGHT | Graphics.BOTTOM);
				title.paint(g);

				if (context != null) {
					line.position(title.getRight() - 8, getBottom(),
							Graphics.LEFT | Graphics.BOTTOM);
					line.paint(g);
					context.position(line.getLeft() + 24, title.getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
					context.paint(g);
				}

			}

		}

		// 威胁
		private class ThreatContext extends JObject {
			private NumberU num;

			private ImageObject xing;

			public ThreatContext(int lv) {
				num = new NumberU(String.valueOf(lv));
				xing = new ImageObject(getImage("word_xing.png", ImageReader.WORLDBOSS));
				// Width is the number plus the star image plus an 8-pixel gap. The number is
				// left-aligned and the star right-aligned within it.
				initialization(x, y, num.getWidth() + xing.getWidth() + 8, num
						.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				num.position(getLeft(), getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);
				num.paint(g);
				xing.position(getRight(), getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				xing.paint(g);
			}
		}

		// 玩家人数
		private class PlayerContext extends JObject {
			private NumberU num;

			private ImageObject ren;

			public PlayerContext(int playerMin, int playerMax) {
				// Shows the range as one number string, for example "2~5", followed by the person
				// image.
				num = new NumberU(playerMin + "~" + playerMax);
				ren = new ImageObject(getImage("word_ren.png", ImageReader.WORLDBOSS));
				initialization(x, y, num.getWidth() + ren.getWidth() + 8, num
						.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				num.position(getLeft(), getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				num.paint(g);
				ren.position(getRight(), getBottom(), Graphics.RIGHT
						| Graphics.BOTTOM);
				ren.paint(g);
			}
		}
	}

	// 重置按钮
	private class RefreshBtn extends BlackButton {
		/**
		 * Handles the answer to the refresh request, which uses the same key 158 as the list
		 * handler. It is removed here, before reset() registers a new list handler.
		 */
		private class RefreshReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream dis) {
				// Releases the lock taken in Request.confirm, whatever the reply says.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream data = new GameDataInputStream(dis);
					byte type = data.readByte();
					// Only replies of type 2 are refresh results: state 0 reloads the panel, state
					// 1 opens the not-enough-gems screen, and any other state does nothing.
					if (type == 2) {
						byte state = data.readByte();
						switch (state) {
						case 0: // 重置成功
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("重置成功");
							ChallengeScreen.this.reset();
							break;
						case 1: // 宝石不够
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;

						default:
							break;
						}
					}
					data.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Confirmation dialog showing the gem price. Confirm sends the refresh request; cancel
		 * just closes.
		 */
		private class Request extends RequestScreen {
			private int price;

			public Request(int price) {
				this.price = price;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected String getContext() {
				return "刷新列表，需『" + '\u00a4' + "6666cc"
						+ (price + "宝石") + '\u00a4'
						+ "ffffff" + "』，确定这样做吗？";
			}

			@Override
			protected void confirm() {
				// Closes the dialog and locks the screen until RefreshReply arrives, registering
				// the handler before sending so the reply cannot be missed.
				GameManage.remove(this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new RefreshReply());
					GameManage.net.sendData((byte) -98, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}

		private Image bg_on;

		private Image bg_off;

		private CString context;

		private int iPrice;

		private GemPrice price;

		/**
		 * The button is sized to the "on" image. The label and the gem price are centred together,
		 * with the label pulled 16 pixels left to make room.
		 */
		public RefreshBtn(int price) {
			iPrice = price;
			bg_on = getImage("black_button_on.png", ImageReader.UI);
			bg_off = getImage("black_button_off.png", ImageReader.UI);
			context = new CString(Config.FONT_20, "重置");
			context.setInsideColor(0x00ffffff);
			this.price = new GemPrice(price);
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// The "off" image is drawn while pressed and the "on" image otherwise.
			if (ispush()) {
				g.drawImage(bg_off, getMiddleX(), getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(bg_on, getMiddleX(), getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
			context.position(getMiddleX() - 16, getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			context.paint(g);
			price.position(context.getRight() + 4, getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			price.paint(g);
		}

		/**
		 * Strict bounds, widened by 8 pixels above and below, so touches just off the image still
		 * hit. Touches on an edge pixel miss.
		 */
		public boolean collideWish(int x, int y) {
			return x > getLeft() && x < getRight() && y > getTop() - 8
					&& y < getBottom() + 8;
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Refreshing is offered only after the attempt has been used. While canChallenge is
			// true only a message is shown.
			if (data.canChallenge) {
				MessageBox.getInstance().sendMessage("已是\"可挑战\"状态");
			} else {
				GameManage.loadModule(new Request(iPrice));
			}

		}
	}

	/**
	 * Pages to the previous boss. Its touch area is 16 pixels wider than the image, and the image
	 * moves 3 pixels left while pressed.
	 */
	private class LeftArrow extends JButton {
		private Image img;

		public LeftArrow() {
			img = ImageReader.getImage("big_arrow_left.png", ImageReader.WORLDBOSS);
			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() - 3, getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Takes a snapshot of the current canvas, rebuilds the canvas for index-1, takes a
			// second snapshot, and slides between them with direction 1. At index 0 nothing
			// happens.
			if (index > 0) {
				index--;
				Image now = midCanvas.getBuffer();// 获取当前的图形数据
				midCanvas.init(data);
				Image next = midCanvas.getBuffer();// 获取下一个图片数据
				moveEffect = new MoveEffect(now, next, 1);
			}
		}
	}

	private class RightArrow extends JButton {
		private Image img;

		public RightArrow() {
			img = getImage("big_arrow_right.png", ImageReader.WORLDBOSS);
			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 3, getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Same as the left arrow toward the next boss, with direction 0. With six bosses it
			// stops at index 5.
			if (index < data.worldBossVec.size() - 1) {
				index++;
				Image now = midCanvas.getBuffer();// 获取当前的图形数据
				midCanvas.init(data);
				Image next = midCanvas.getBuffer();// 获取下一个图片数据
				moveEffect = new MoveEffect(now, next, 0);
			}
		}
	}

	// 中间画布
	private class MidCanvas extends JObject {
		/**
		 * Holds either a LeftArea or a RankArea. RankBtn and BackBtn switch between them, and init
		 * keeps whichever kind is shown.
		 */
		private JObject leftArea;

		private RightArea rightArea;

		public MidCanvas() {
			super();
			// 112 pixels narrower than the screen panel, leaving the margins where the two arrows
			// are drawn.
			initialization(x, y, ChallengeScreen.this.getWidth() - 112, 320, anchor);
			leftArea = new LeftArea();
			rightArea = new RightArea();
		}

		/**
		 * Rebuilds both halves for the current index. With an empty boss list it returns and keeps
		 * the old content. A RankArea is replaced by a new RankArea for the new boss.
		 */
		public void init(Data data) {
			if (data.worldBossVec.isEmpty())
				return;
			if (leftArea instanceof LeftArea) {
				((LeftArea) leftArea).init((WorldBossData) data.worldBossVec
						.elementAt(index));
			} else {
				leftArea = new RankArea(((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
			}
			rightArea.init((WorldBossData) data.worldBossVec.elementAt(index));
		}

		/**
		 * Paints the canvas at its last position into a screen-sized image from
		 * GameManage.shadeImage, giving MoveEffect a full-screen snapshot.
		 */
		public Image getBuffer() {
			Image image = GameManage.shadeImage(GameCanvas.width, GameCanvas.height);
			paint(image.getGraphics());
			return image;
		}

		public void paint(Graphics g) {
			leftArea.position(getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			leftArea.paint(g);

			rightArea.position(getRight(), getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			rightArea.paint(g);
		}

		/**
		 * A press goes only to the half it lands in. Releases and drags go to both halves, which
		 * track their own pressed state.
		 */
		public void pointerPressed(int x, int y) {
			if (leftArea.collideWish(x, y)) {
				leftArea.pointerPressed(x, y);
			} else if (rightArea.collideWish(x, y)) {
				rightArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			leftArea.pointerReleased(x, y);
			rightArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			leftArea.pointerDragged(x, y);
			rightArea.pointerDragged(x, y);
		}
	}

	// 确认请求界面
	private class ChallengeRequestScreen extends RequestScreen {
		public ChallengeRequestScreen() {
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			// Closes the dialog first so it is gone even when the captain check stops the
			// challenge. Only a player in a team who is not captain is refused.
			GameManage.remove(this);
			// 组队中，只能队长才能使用
			if (MapManage.role.team != null && !MapManage.role.isTeamC()) {
				MessageBox.getInstance().sendMessage("您不是队长，不能进行此操作");
				return;
			}
			// Passes the base screen and the chosen boss index to the next step.
			GameManage.loadModule(new DoubleDamageScreen(sbs, index));
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "确定挑战吗？";
		}
	}

	// 移动效果
	private class MoveEffect extends JObject {
		private ViewEffect now;

		private ViewEffect next;

		// 0代表下一个
		// 1代表上一个
		private int direction;// 方向

		/**
		 * 0 shrinks the current snapshot, 1 slides both snapshots, and 2 grows the new one back to
		 * full size, after which finish is set.
		 */
		private byte state;

		private boolean finish;

		/**
		 * The current snapshot starts shrinking at once. The new one starts at its smallest scale
		 * and waits until the slide ends.
		 */
		public MoveEffect(Image src1, Image src2, int direction) {
			initialization(x, y, src1.getWidth(), src1.getHeight(), anchor);
			this.direction = direction;
			now = new ViewEffect(src1, false);
			now.start();

			next = new ViewEffect(src2, true);
		}

		public void paint(Graphics g) {
			switch (state) {
			case 0:
				now.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				now.paint(g);
				if (now.finish)
					state = 1;
				break;
			case 1:
				if (direction == 0) {// 下一个
					// Forward: the current snapshot moves toward one width left of this area, with
					// the new one attached to its right. Growth starts only when the left edge
					// lands exactly on that target.
					int x_ = Tool.wave(getLeft() - now.getWidth(), now.getLeft());
					now.position(x_, getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					next.position(now.getRight(), getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					if (getLeft() - now.getWidth() == now.getLeft()) {
						next.start();
						state = 2;
					}
				} else {// 上一个
					// Backward: the current snapshot moves toward this area's right edge, with the
					// new one attached to its left, and stops under the same exact-match rule.
					int x_ = Tool.wave(getRight(), now.getLeft());
					now.position(x_, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					next.position(now.getLeft(), getMiddleY(), Graphics.RIGHT
							| Graphics.VCENTER);
					if (getRight() == now.getLeft()) {
						next.start();
						state = 2;
					}
				}
				now.paint(g);
				next.paint(g);
				break;
			case 2:
				next.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				next.paint(g);
				if (next.finish)
					finish = true;
				break;
			default:
				break;
			}
		}
	}

	// 界面特效
	private class ViewEffect extends JObject {
		private Image img;

		public boolean finish;// 完成

		public boolean start;// 开始，用于缩放

		/**
		 * Scale steps from full size down to 0.91, one step per paint.
		 */
		private float[] SCALE = { 1, 0.97f, 0.94f, 0.91f };

		private int frame;

		private boolean reverse;

		/**
		 * A reverse effect starts at the smallest scale (index 3) and grows. A forward one starts
		 * at full size and shrinks.
		 */
		public ViewEffect(Image src, boolean reverse) {
			this.img = src;
			this.reverse = reverse;
			if (reverse) {
				this.frame = SCALE.length - 1;
			}
			initialization(x, y, src.getWidth(), src.getHeight(), anchor);
		}

		// 开始缩放
		public void start() {
			start = true;
		}

		public void paint(Graphics g) {
			Matrix matrix = new Matrix();
			matrix.postScale(SCALE[frame], SCALE[frame]);
			// Keeps the scaled image centred: an 800-pixel-wide image at 0.91 is 728 wide, so it
			// is drawn from the middle minus 364.
			int x1 = getMiddleX()
					- ((int) (img.getWidth() * SCALE[frame]) >> 1);
			int y1 = getMiddleY()
					- ((int) (img.getHeight() * SCALE[frame]) >> 1);
			matrix.postTranslate(x1, y1);
			g.drawImage(img, matrix);
			matrix.postTranslate(-x1, -y1);

			if (finish)
				return;

			// Steps only after start(). Forward paints frames 0, 1, 2, 3 and sets finish on the
			// fourth paint. Reverse runs 3, 2, 1, 0 the same way. Once finished, the image stays
			// at its last scale.
			if (start) {
				if (reverse) {
					if (frame > 0) {
						frame--;
					} else {
						finish = true;
					}
				} else {
					if (frame < SCALE.length - 1) {
						frame++;
					} else {
						finish = true;
					}
				}
			}
		}
	}
}
