/*
 * Builds the career screen shown inside a FigureScreen: a menu on the left switches between a
 * profession tab (owned, partly unlocked and locked professions, a detail panel with transfer and
 * delete actions, and a talent-point panel) and an associate tab (professions with experience
 * bars, their skill bonuses and a recipe list). reset() creates data holders whose constructors
 * each register a NetReply and send a request; the replies fill fields and set a finish flag.
 * paint() calls logic() every frame, which runs init() once all holders report finished, to fill
 * the lists and the status bar. Recipes are read once from the local formula.dat into the shared
 * recipes table, and the learned-recipe reply marks entries in it active. Server replies that
 * change professions or talent points call reset(), which reloads the figure screen and requests
 * everything again.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.Layout;
import HD.layout.Page;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.TitleLv;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainInfoScreen;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelC;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberH;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;
import JObject.SwitchObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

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

public class TransferScreen extends JObject implements Screen {
	/**
	 * Named values on the same 0/1/2 scale that ProfessData.state carries, where 1 marks an owned
	 * profession, 2 a partly unlocked one and 0 a locked one.
	 */
	private final byte ACTIVATION_NONE = 0, ACTIVATION_OK = 1, ACTIVATION_WILL = 2;
	/** 主菜单 */
	private MenuTitle menuTitle;
	/** 当前为联携界面 */
	private boolean isAssociate;
	/** 职业区域 */
	private ProfessionArea profeessionArea;
	/** 联携区域 */
	private AssociateArea associateArea;
	/** 界面状态 */
	private StateArea stateArea;
	/** 图片 标题 */
	private Image title;
	/** 数据初始化完成 */
	private boolean allfinish;
	/** 所属人物界面 */
	private FigureScreen fs;
	/** 威名数据 */
	private PrestigeState prestigeState;
	/** 已习得配方数据 */
	private AlreadyRecipeListData alreadyRecipeListData;
	/** 所有配方数据 */
	private Hashtable<String, Recipe> recipes;
	/** 特殊配方 */
	private final int[][] SPECIAL_RECIPE = { {}, { 22, 29, 886, 887, 888, 889, 896, 899,
			900, 901, 902, 903, 904, 933, 934, 935, 936, 937, 938, 939, 940, 941, 942, 943, 944,
			945, 946 },
			{ 89, 91, 93, 95 },
			{ 880, 881, 882, 883, 884, 885, 891, 892, 893, 894, 895, 897, 898, 905, 906, 907, 908,
					909, 910, 911, 912, 913, 914, 915, 916, 917, 918, 919, 920, 921, 922, 923, 924,
					925, 926, 927, 928, 929, 930, 931, 932, 947, 948, 949, 950, 951, 952, 953, 954,
					955, 956, 957, 958, 959, 960 },
			{ 961, 962, 963, 964, 965, 966, 967, 968, 969, 970, 971, 972, 973, 974, 975, 976, 977,
					978, 979, 980, 981, 982, 983, 984, 985, 986, 987 },
			{ 988, 989, 990, 991, 992, 993, 994, 995, 996, 997, 998, 999, 1000, 1001, 1002, 1003,
					1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012 } };

	/**
	 * The recipe table is loaded before reset() because the learned-recipe reply looks ids up in
	 * recipes; menuTitle is built first because paint and the pointer handlers use it without a
	 * null check.
	 */
	public TransferScreen(FigureScreen fs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.fs = fs;
		title = getImage("screen_title_career_larger.png", ImageReader.UI);
		menuTitle = new MenuTitle();
		recipes = getRecipe();
		reset();
	}

	/**
	 * True only after logic() has run init(), that is after the profession list, talent points,
	 * associate data, prestige values and learned recipes have all arrived.
	 */
	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Reloads the owning FigureScreen, then discards every panel and data holder and builds fresh
	 * ones; each new holder sends its own request, so allfinish stays false until all replies are
	 * back again.
	 */
	private void reset() {
		fs.reload();
		// 重设数值
		allfinish = false;
		stateArea = new StateArea();
		prestigeState = new PrestigeState();
		alreadyRecipeListData = new AlreadyRecipeListData();
		profeessionArea = new ProfessionArea();
		associateArea = new AssociateArea();
	}

	/**
	 * 绘图
	 */
	@Override
	public void paint(Graphics g) {
		// The title image is drawn with anchor 3 (HCENTER | VCENTER in MIDP Graphics), centred 128
		// pixels right of and 54 below the screen's top-left corner.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		// 主菜单
		menuTitle.position(getLeft() + 32, getTop() + 106, 20);
		menuTitle.paint(g);
		// 内容区域
		if (isAssociate) {
			associateArea.position(getLeft(), getTop(), 20);
			associateArea.paint(g);
		} else {
			profeessionArea.position(getLeft(), getTop(), 20);
			profeessionArea.paint(g);
		}
		// 状态区域
		stateArea.position(getLeft() + 288, getTop() + 92, 36);
		// The status bar is drawn in both tabs; afterwards logic() checks once per painted frame
		// whether all data has arrived, which is the only path that runs init().
		stateArea.paint(g);
		// 检查数据是否加载完成
		logic();
	}

	/**
	 * Each area's init needs its data holder finished, so this must not run before logic() sees
	 * every flag set. The status values replace the "--/--" and "0" placeholders StateArea starts
	 * with.
	 */
	private void init() {
		profeessionArea.init();
		associateArea.init();
		// 状态区域
		stateArea.setPluralism(prestigeState.professAmount, prestigeState.professLimit);
		stateArea.setGuard(prestigeState.battlemercenaryAmount, prestigeState.battlemercenaryLimit);
		stateArea.setPrestige(prestigeState.prestige);
	}

	private void logic() {
		// All five flags must be set; the allfinish test makes init() run once per reset even
		// though paint calls this every frame. If a reply fails to parse and leaves its flag
		// false, init() does not run and the lists keep their empty placeholders.
		if (!allfinish && profeessionArea != null && profeessionArea.finish() && associateArea != null
				&& associateArea.finish() && prestigeState != null && prestigeState.finish
				&& alreadyRecipeListData != null && alreadyRecipeListData.finish) {
			init();
			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The menu takes the press first when hit, so a tap on a tab button never reaches the
		// content area; otherwise only the visible tab receives it.
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerPressed(x, y);
			return;
		}
		if (isAssociate) {
			associateArea.pointerPressed(x, y);
		} else {
			profeessionArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerReleased(x, y);
			return;
		}
		if (isAssociate) {
			associateArea.pointerReleased(x, y);
		} else {
			profeessionArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerDragged(x, y);
			return;
		}
		if (isAssociate) {
			associateArea.pointerDragged(x, y);
		} else {
			profeessionArea.pointerDragged(x, y);
		}
	}

	/***********************************************************************************************
	 * 界面 配方总集
	 **********************************************************************************************/
	public Hashtable<String, Recipe> getRecipe() {
		// 配方总集
		Hashtable<String, Recipe> recipes = new Hashtable<String, Recipe>();
		// Reads formula.dat in this order per recipe: id (short), name, material count (byte),
		// then per material its type, id, value, name, icon and amount, and finally the product's
		// name, icon code, amount and explanation. Material ids are read as unsigned bytes, so a
		// stored -56 becomes 200. Recipes are keyed by the decimal string of their id.
		try {
			// 数据文件
			InputStream is = GameManage.getLocalResourceAsStream("formula.dat");
			GameDataInputStream gis = new GameDataInputStream(is);
			// 配方个数
			short num = gis.readShort();
			// 读取配方信息
			for (int i = 0; i < num; i++) {
				// 配方
				Recipe recipe = new Recipe();
				// 配方编号
				recipe.setId(gis.readShort());
				// 配方名称
				recipe.setName(gis.readUTF());
				// 制造材料个数
				byte needNum = gis.readByte();
				// 制造材料列表
				Material[] materials = new Material[needNum];
				// 读取制造材料
				for (int j = 0; j < needNum; j++) {
					// 制造材料
					Material material = new Material();
					// 放入材料列表
					materials[j] = material;
					// 材料类型
					material.setType(gis.readByte());
					// 材料编号
					material.setId(gis.readByte() & 0xff);
					// 材料数值
					material.setValue(gis.readInt());
					// 材料名称
					material.setName(gis.readUTF());
					// 材料图标
					material.setIcon(gis.readInt());
					// 消耗数量材料
					material.setAmount(gis.readInt());
				}
				// 设置制造材料列表
				recipe.setMaterials(materials);
				// 配方制造的道具
				Prop prop = recipe.getProduct();
				// 配方制造的道具名称
				prop.setName(gis.readUTF());
				// 配方制造的道具图标
				prop.setIconCode(gis.readInt());
				// 配方制造的道具数量
				prop.setAmounts(gis.readInt());
				// 配方制造的道具详细信息
				prop.setExplain(gis.readUTF());
				// 配方集中放入该配方
				recipes.put(String.valueOf(recipe.getId()), recipe);
			}
			// 读取完毕，关闭
			is.close();
			gis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading fails partway, the exception is printed and the recipes parsed so far are
		// returned, so later lookups for the missing ids yield null.
		return recipes;
	}

	/**
	 * 已习得配方数据
	 */
	private class AlreadyRecipeListData {
		/** 是否完成数据收集 */
		public boolean finish;

		/**
		 * The reply is registered before the request is sent so it is in place when the answer
		 * arrives; its key "95" matches the request code 95.
		 */
		public AlreadyRecipeListData() {
			try {
				GameManage.net.addReply(new AlreadyRecipeListReply());
				GameManage.net.sendData((byte) 95);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 已习得配方回包
		 */
		private class AlreadyRecipeListReply implements NetReply {
			public String getKey() {
				return String.valueOf(95);
			}

			/**
			 * Removes its own key first. Each entry carries two bytes and then the recipe id; the
			 * bytes go to the recipe's value1 and value2 and the recipe is marked active, which
			 * later decides its colour and whether RecipeList gives it a go button. Unknown ids
			 * are logged and skipped.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gis = new GameDataInputStream(bais);
					// 配方个数
					short num = gis.readShort();
					for (int i = 0; i < num; i++) {
						byte value1 = gis.readByte();
						byte value2 = gis.readByte();
						// 配方编号
						short id = gis.readShort();
						Recipe recipe = recipes.get(String.valueOf(id));
						if (recipe != null) {
							recipe.setValue1(value1);
							recipe.setValue2(value2);
							recipe.setActive(true);
						} else {
							System.out.println(getClass().toString() + " 配方编号：[" + (int) id
									+ "]不存在");
						}
					}
					gis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 威名数据
	 */
	private class PrestigeState {
		/** 是否完成数据收集 */
		public boolean finish;
		/** 现有职业数 职业上限 */
		public int professAmount, professLimit;
		/** 现有护卫数 护卫上限 */
		public int battlemercenaryAmount, battlemercenaryLimit;
		/** 威名数 */
		public int prestige;

		/**
		 * Requests with code -35; the reply is keyed 221, which is the same byte read as unsigned
		 * (256 - 35).
		 */
		public PrestigeState() {
			try {
				GameManage.net.addReply(new PrestigeStateReply());
				GameManage.net.sendData((byte) -35);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 威名回包
		 */
		private class PrestigeStateReply implements NetReply {
			public String getKey() {
				return String.valueOf(221);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gis = new GameDataInputStream(bais);
					// The reply holds four signed bytes (professions owned and allowed, guards
					// owned and allowed) followed by the prestige int, in that order.
					professAmount = gis.readByte();
					professLimit = gis.readByte();
					battlemercenaryAmount = gis.readByte();
					battlemercenaryLimit = gis.readByte();
					prestige = gis.readInt();
					gis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 状态区域
	 */
	private class StateArea extends JObject {
		/** 图标 复业 护卫 威名 */
		private ImageObject icon_pluralism, icon_guard, icon_prestige;
		/** 文字 复业 护卫 威名 */
		private ImageObject word_pluralism, word_guard, word_prestige;
		/** 数值 复业 护卫 威名 */
		private NumberC nPluralism, nGuard, nPrestige;

		/**
		 * Fixed at 432 by 24; the counters start as "--/--" and "0" and only get real values from
		 * TransferScreen.init().
		 */
		public StateArea() {
			initialization(x, y, 432, 24, anchor);
			icon_pluralism = new ImageObject(getImage("icon_state_pluralism.png", ImageReader.ICON));
			icon_guard = new ImageObject(getImage("icon_state_guard.png", ImageReader.ICON));
			icon_prestige = new ImageObject(getImage("prestige.png", ImageReader.COMPETITIVE));
			word_pluralism = new ImageObject(getImage("word_state_pluralism.png", ImageReader.WORD));
			word_guard = new ImageObject(getImage("word_state_guard.png", ImageReader.WORD));
			word_prestige = new ImageObject(getImage("word_state_prestige.png", ImageReader.WORD));
			nPluralism = new NumberC("--/--");
			nGuard = new NumberC("--/--");
			nPrestige = new NumberC("0");
		}

		/**
		 * @param amount
		 *            现有职业数
		 * @param limit
		 *            复业上限
		 */
		public void setPluralism(int amount, int limit) {
			// Shows amount and limit as one string, e.g. 2 and 3 give "2/3".
			nPluralism.setNumber(amount + "/" + limit);
		}

		/**
		 * @param amount
		 *            现有护卫数
		 * @param limit
		 *            护卫上限
		 */
		public void setGuard(int amount, int limit) {
			nGuard.setNumber(amount + "/" + limit);
		}

		/**
		 * @param p
		 *            威名数
		 */
		public void setPrestige(int p) {
			nPrestige.setNumber(String.valueOf(p));
		}

		@Override
		public void paint(Graphics g) {
			// 复业
			icon_pluralism.position(getLeft(), getMiddleY(), 6);
			icon_pluralism.paint(g);
			word_pluralism.position(icon_pluralism.getRight() + 4, icon_pluralism.getMiddleY(), 6);
			word_pluralism.paint(g);
			nPluralism.position(word_pluralism.getRight() + 8, word_pluralism.getMiddleY(), 6);
			nPluralism.paint(g);
			// 护卫
			icon_guard.position(icon_pluralism.getLeft() + 144, getMiddleY(), 6);
			icon_guard.paint(g);
			word_guard.position(icon_guard.getRight() + 4, icon_guard.getMiddleY(), 6);
			word_guard.paint(g);
			nGuard.position(word_guard.getRight() + 8, word_guard.getMiddleY(), 6);
			nGuard.paint(g);
			// 威名
			icon_prestige.position(icon_guard.getLeft() + 144, getMiddleY(), 6);
			icon_prestige.paint(g);
			word_prestige.position(icon_prestige.getRight() + 4, icon_prestige.getMiddleY(), 6);
			word_prestige.paint(g);
			nPrestige.position(word_prestige.getRight() + 8, word_prestige.getMiddleY(), 6);
			nPrestige.paint(g);
		}
	}

	/**
	 * 主菜单
	 */
	private class MenuTitle extends JObject {
		/** 背景图片 */
		private ImageObject bg;
		/** 标题按钮 */
		private TitleBtn jobBtn, lifeSkillBtn;

		/**
		 * 标题按钮
		 */
		private class TitleBtn extends JButton {
			// 按钮开启时候得背景
			private ImageObject on;
			// 按钮关闭状态得背景
			private ImageObject off;
			// 按钮开启时候得字
			private ImageObject word_on;
			// 按钮关闭时候得字
			private ImageObject word_off;
			/** 事件接口 */
			private EventConnect event;
			/** 是否选中 */
			private boolean selected;

			/**
			 * @param word_on
			 *            开启后的字图片
			 * @param word_off
			 *            关闭后的图片
			 */
			public TitleBtn(Image word_on, Image word_off) {
				// The button background is drawn rotated by 90 degrees (transform 5 is TRANS_ROT90
				// in the MIDP Sprite constants), so the target image is requested with the source
				// height and width in swapped order; the off image is built the same way.
				Image trimg = ImageReader.getImage("ui_button_on1.png", ImageReader.UI);
				Image bgimg = GameManage.shadeImage(trimg.getHeight(), trimg.getWidth());
				bgimg.getGraphics().drawRegion(trimg, 0, 0, trimg.getWidth(), trimg.getHeight(), 5,
						0, 0, 20);
				on = new ImageObject(bgimg);
				trimg = ImageReader.getImage("ui_button_off1.png", ImageReader.UI);
				bgimg = GameManage.shadeImage(trimg.getHeight(), trimg.getWidth());
				bgimg.getGraphics().drawRegion(trimg, 0, 0, trimg.getWidth(), trimg.getHeight(), 5,
						0, 0, 20);
				off = new ImageObject(bgimg);
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				// The button's size follows the rotated on image.
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect e) {
				this.event = e;
			}

			@Override
			public void paint(Graphics g) {
				// The selected flag picks the on or off background and word; the word is drawn 2
				// pixels below centre.
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2, 3);
					word_on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2, 3);
					word_off.paint(g);
				}
			}

			@Override
			public void action() {
				if (event != null)
					event.action();
			}
		}

		/**
		 * The menu background is rotated the same way as the buttons. The job tab starts selected,
		 * matching isAssociate's initial false.
		 */
		public MenuTitle() {
			Image trimg = ImageReader.getImage("ui_button_back1.png", ImageReader.UI);
			Image bgimg = GameManage.shadeImage(trimg.getHeight(), trimg.getWidth());
			bgimg.getGraphics().drawRegion(trimg, 0, 0, trimg.getWidth(), trimg.getHeight(), 5, 0,
					0, 20);
			bg = new ImageObject(bgimg);
			// 职业按钮
			jobBtn = new TitleBtn(getImage("ui_word_job_on.png", ImageReader.UI), getImage(
					"ui_word_job_off.png", ImageReader.UI));
			jobBtn.selected = true;
			// Switching to the job tab resets the associate tab's experience bars to zero, so they
			// animate again the next time that tab is shown.
			jobBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					isAssociate = false;
					jobBtn.selected = !isAssociate;
					lifeSkillBtn.selected = isAssociate;
					associateArea.stripReset();
				}
			});
			// 联携按钮
			lifeSkillBtn = new TitleBtn(getImage("ui_word_associate_on.png", ImageReader.UI), getImage(
					"ui_word_associate_off.png", ImageReader.UI));
			// Only flips the tab flag and the button highlights; the associate data was already
			// requested by reset().
			lifeSkillBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					isAssociate = true;
					jobBtn.selected = !isAssociate;
					lifeSkillBtn.selected = isAssociate;
				}
			});
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// The job button is anchored by its bottom and the associate button by its top at the
			// background's centre (33 and 17 in the MIDP anchor constants), so they stack above
			// and below the middle.
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			// 职业按钮
			jobBtn.position(bg.getMiddleX(), bg.getMiddleY(), 33);
			jobBtn.paint(g);
			// 联携按钮
			lifeSkillBtn.position(bg.getMiddleX(), bg.getMiddleY(), 17);
			lifeSkillBtn.paint(g);
		}

		/**
		 * Only the button under the pointer is pushed; its action waits for the release.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (jobBtn.collideWish(x, y))
				jobBtn.push(true);
			else if (lifeSkillBtn.collideWish(x, y))
				lifeSkillBtn.push(true);
		}

		/**
		 * A button fires only if it was pushed on press and the release is still over it; both are
		 * unpushed afterwards, so a press that slides off does nothing.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (jobBtn.ispush() && jobBtn.collideWish(x, y))
				jobBtn.action();
			else if (lifeSkillBtn.ispush() && lifeSkillBtn.collideWish(x, y))
				lifeSkillBtn.action();
			lifeSkillBtn.push(false);
			jobBtn.push(false);
		}
	}

	/***********************************************************************************************
	 * 职业区域
	 **********************************************************************************************/
	/**
	 * 职业区域
	 */
	private class ProfessionArea extends JObject {
		/** 职业列表 */
		private TransferList joblist;
		/** 职业点分配界面 */
		private JobPoint jobPoint;
		/** 数据 */
		private TransferData transferData;
		/** 界面 职业详细信息 */
		private JobExplain jobExplain;
		/** 当前可用职业点数 */
		private TalentData talentData;

		/**
		 * Takes the full screen size and requests its data at once through refresh().
		 */
		public ProfessionArea() {
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(),
					anchor);
			refresh();
		}

		/**
		 * Runs after transferData is finished: fills the job list and shows the details of its
		 * highlighted row, which is the first filled row, i.e. the entry ChangeJobReply inserted
		 * at index 0.
		 */
		private void init() {
			joblist.professCreate(transferData);
			checkJobInfo(joblist.getActivitydJob());
		}

		private void checkJobInfo(ProfessData pd) {
			jobExplain.init(pd);
		}

		/** 打开职业点分配界面 */
		private void jobPointEvent(ProfessData pd, int state) {
			// Opens the allocation panel only when none is open; a further tap while it is shown
			// is ignored. state is passed on so only owned professions (state 1) get a confirm
			// button.
			if (jobPoint == null)
				jobPoint = new JobPoint(pd, state);
		}

		/**
		 * 重置界面元素
		 */
		public void refresh() {
			// Closes any open allocation panel and builds a new list and detail panel; the two new
			// data holders send their requests straight away.
			jobPoint = null;
			joblist = new TransferList();
			jobExplain = new JobExplain();
			transferData = new TransferData();
			talentData = new TalentData();
		}

		/**
		 * True once both the profession list and the talent point count have arrived.
		 */
		public boolean finish() {
			if (transferData != null && transferData.finish && talentData != null
					&& talentData.finish) {
				return true;
			}
			return false;
		}

		@Override
		public void paint(Graphics g) {
			// 已有职业列表
			if (jobPoint == null) {
				// While the allocation panel is open it takes the job list's place; the detail
				// panel stays visible beside it.
				joblist.position(menuTitle.getRight(), getTop() + 98, 20);
				joblist.paint(g);
			} else {
				jobPoint.position(menuTitle.getRight() + 8, getTop() + 106, 20);
				jobPoint.paint(g);
			}
			// 职业信息
			jobExplain.position(getRight() - 32, getTop() + 106, 24);
			jobExplain.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Priority is allocation panel, then job list, then detail panel; the first one hit
			// takes the press.
			if (jobPoint != null && jobPoint.collideWish(x, y)) {
				jobPoint.pointerPressed(x, y);
				return;
			}
			if (joblist.collideWish(x, y)) {
				joblist.pointerPressed(x, y);
				return;
			}
			if (jobExplain.collideWish(x, y)) {
				jobExplain.pointerPressed(x, y);
				return;
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Releases go to whichever of allocation panel or job list is shown, and also to the
			// detail panel so its scrolling list can end a drag.
			if (jobPoint != null) {
				jobPoint.pointerReleased(x, y);
			} else {
				joblist.pointerReleased(x, y);
			}
			jobExplain.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			if (jobPoint != null) {
				jobPoint.pointerDragged(x, y);
			} else {
				joblist.pointerDragged(x, y);
			}
			jobExplain.pointerDragged(x, y);
		}

		/**
		 * 职业点分配界面
		 */
		private class JobPoint extends JObject {
			/** 背景图 */
			private ImageObject bg;
			/** 分割线 */
			private ImageObject line;
			// 按钮
			private Vector btns;
			// 标题
			private JobHeadTitle title;
			// 职业等级
			private TitleLv level;
			// 显示区域
			private TalentArea talentArea;
			// 当前可用得天赋点
			private int point;
			// 职业
			private Job job;
			// 剩余点数
			private TalentPoint talentPoint;

			/**
			 * @param pd
			 *            职业数据
			 */
			public JobPoint(ProfessData pd, int state) {
				// point starts as a copy of the server's talent point total and is spent locally;
				// talentData.point - point is the number of points assigned in this panel and is
				// what ConfirmBtn sends. Nothing reaches the server before that confirmation.
				initialization(x, y, 400, 344, anchor);
				job = pd.job;
				point = talentData.point;
				Image trimg = getImage("rect5.png", ImageReader.UI);
				// The frame is 24 pixels shorter than the panel; paint anchors it to the panel's
				// bottom, and the strip above it holds the remaining-points badge.
				Image bgImg = new ViewFrame(trimg, getWidth(), getHeight() - 24).getImage();
				bg = new ImageObject(bgImg);
				line = new ImageObject(getImage("line13.png", ImageReader.UI));
				title = new JobHeadTitle(job.getId());
				level = new TitleLv(job.getLevel());
				// The talent grid is 48 pixels narrower and 96 shorter than the frame, leaving
				// room for the title, level and divider.
				talentArea = new TalentArea(pd, pd.job.getLevel(), getWidth() - 48, bg.getHeight()
						- 96);
				talentPoint = new TalentPoint();
				btns = new Vector();
				// 返回按钮
				btns.addElement(new CloseBtn());
				// 确定按钮
				if (state == 1) {
					// Only owned professions (state 1) can confirm an allocation; for others the
					// panel is a preview with just the return button.
					btns.addElement(new ConfirmBtn());
				}
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getBottom(), 33);
				bg.paint(g);
				// 剩余天赋点
				talentPoint.position(bg.getRight() - 128, bg.getTop() + 2, 33);
				talentPoint.paint(g);
				// 标题
				title.position(bg.getLeft() + 8, bg.getTop() + 10, 36);
				title.paint(g);
				// 等级
				level.position(bg.getLeft() + 32, bg.getTop() + 40, 6);
				level.paint(g);
				// 分割线
				line.position(bg.getMiddleX(), level.getBottom() + 16, 17);
				line.paint(g);
				// 天赋区
				talentArea.position(bg.getMiddleX(), bg.getBottom() - 16, 33);
				talentArea.paint(g);
				// 按钮
				JButton btn;
				for (int i = 0; i < btns.size(); i++) {
					btn = (JButton) btns.elementAt(i);
					// Buttons line up from the right edge leftwards, 96 pixels apart: index 0
					// (return) is rightmost and confirm, when present, sits to its left.
					btn.position(bg.getRight() - 16 - i * 96, bg.getTop() + 8, 24);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				JButton btn;
				// The talent grid sees the press even when a button is then pushed; the loop stops
				// at the first button hit.
				if (talentArea.collideWish(x, y)) {
					talentArea.pointerPressed(x, y);
				}
				// 按钮
				for (int i = 0; i < btns.size(); i++) {
					btn = (JButton) btns.elementAt(i);
					// 开启按钮状态
					if (btn.collideWish(x, y)) {
						btn.push(true);
						return;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				// Every button is unpushed after the release; an action fires only for a button
				// pushed earlier and still under the pointer.
				talentArea.pointerReleased(x, y);
				JButton btn;
				// 按钮
				for (int i = 0; i < btns.size(); i++) {
					btn = (JButton) btns.elementAt(i);
					if (btn.ispush() && btn.collideWish(x, y))
						btn.action();
					btn.push(false);
				}
			}

			public void pointerDragged(int x, int y) {
				talentArea.pointerDragged(x, y);
			}

			/**
			 * 天赋区
			 */
			private class TalentArea extends JObject {
				private boolean lock;
				// 界面中天赋容器
				private Vector total;
				// 当前可加点的天赋
				private TalentBlock selected;
				private TalentLayout layout;
				private int level;

				public TalentArea(ProfessData pd, int level, int w, int h) {
					// level is the profession's current level and decides how many talent points
					// each block already holds.
					initialization(x, y, w, h, anchor);
					this.level = level;
					// The layout keeps 8 pixels at the bottom free; paint places it 8 pixels above
					// the area's bottom edge.
					layout = new TalentLayout(getWidth(), getHeight() - 8);
					layout.setPointDelay(16);
					total = new Vector();
					create(pd);
				}

				public TalentBlock getSelected() {
					return selected;
				}

				public void setSelected(TalentBlock tb) {
					selected = tb;
				}

				/**
				 * 创建天赋列表
				 */
				private void create(ProfessData pd) {
					// 职业技能列表
					Vector<Skill> skill = new PROFESSION(pd.job.getId()).getSkill();
					// No skills means an empty grid and no selected block, so taps in the layout
					// change nothing.
					if (skill.isEmpty()) {
						return;
					}
					// 构建界面
					TalentBlock tmp;
					int needPoint;
					int nowPoint;
					Skill dad = null, son;
					Skill cur;
					// Each skill becomes one block. A block's cost is the gap between its study
					// level and the previous skill's, and the points it holds are the part of that
					// gap the current level covers. Example with study levels 5, 12, 20 at level
					// 8: the first needs 5 and holds 5 (active), the second needs 7 and holds 3
					// (selected, shows 3/7), the third needs 8 and holds 0 (shows Lv.12 in red).
					for (int i = 0; i < skill.size(); i++) {
						cur = skill.elementAt(i);
						tmp = new TalentBlock(cur);
						total.addElement(tmp);
						if (dad == null) {
							// 第一条信息
							son = dad = skill.firstElement();
							// The first skill's cost is its whole study level, counted from zero.
							needPoint = son.getStudyLevel();
							nowPoint = Math.min(needPoint, level);
							// 初始选中值
							if (son.getStudyLevel() > level) {
								setSelected(tmp);
							}
						} else {
							son = cur;
							// max(0, ...) keeps the held points at zero when the level has not yet
							// reached the previous skill's study level.
							needPoint = son.getStudyLevel() - dad.getStudyLevel();
							nowPoint = Math.min(needPoint, Math.max(0, level - dad.getStudyLevel()));
							// 当前选中
							if (son.getStudyLevel() > level && dad.getStudyLevel() <= level) {
								// The selected block is the first whose study level is above the
								// current level while the previous one is reached; it is set
								// before setPoint below so that block shows its progress as p/l
								// instead of a red level.
								setSelected(tmp);
							}
							dad = son;
						}

						// For a profession not owned, every block is locked and the whole area
						// ignores allocation taps.
						if (pd.state != 1) {
							// 未激活的职业，锁定天赋
							tmp.lock(needPoint);
							lock = true;
						} else {
							// A block whose held points cover its cost is shown active; otherwise
							// it keeps its point and limit for later taps.
							if (nowPoint < needPoint) {
								tmp.setPoint(nowPoint, needPoint);
							} else {
								tmp.active();
							}
						}
						// 添加到面板中
						add(tmp);
					}
				}

				private void add(TalentBlock tb) {
					// Starts with one page; the block goes into the pages that report not full,
					// and a fresh page is created only when none of them took it.
					Vector pages = layout.getPages();
					if (pages.isEmpty()) {
						layout.addPage(new Page(layout.getWidth(), layout.getHeight(), 4, 2, 104, 88));
					}
					boolean addlast = true;
					Page page;
					for (int i = 0; i < pages.size(); i++) {
						page = (Page) pages.elementAt(i);
						if (!page.isfull()) {
							page.addElement(tb);
							addlast = false;
						}
					}
					if (addlast) {
						page = new Page(layout.getWidth(), layout.getHeight(), 4, 2, 104, 88);
						page.addElement(tb);
						layout.addPage(page);
					}
				}

				public void paint(Graphics g) {
					layout.position(getMiddleX(), getBottom() - 8, 33);
					layout.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (layout.collideWish(x, y)) {
						layout.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					layout.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					layout.pointerDragged(x, y);
				}

				/**
				 * 天赋布局
				 */
				private class TalentLayout extends Layout {
					public TalentLayout(int w, int h) {
						super(w, h);
					}

					/**
					 * Handles a tap on the grid. In a locked area it only releases the pressed
					 * block.
					 */
					protected void event(int x, int y) {
						TalentBlock act;
						if (TalentArea.this.lock) {
							act = (TalentBlock) getActElement(x, y);
							if (act != null)
								act.push(false);
							return;
						}
						TalentBlock tb = TalentArea.this.getSelected();
						if (tb != null) {
							// 当前点击按钮
							act = (TalentBlock) getActElement(x, y);
							// Spending needs the tapped block to be the selected one, not yet
							// active, with points left. One point moves from the budget into the
							// block; when that fills it, the next block becomes selected and shows
							// its progress. The level label then shows job level plus points
							// spent, e.g. level 8 with a budget of 3 and 1 left shows 10.
							if (tb == act && !tb.hasActive() && JobPoint.this.point > 0) {
								// 点数减一
								JobPoint.this.point--;
								// 递增数值
								tb.upPoint();
								// 已激活则选中下一个天赋
								if (tb.hasActive()) {
									// Blocks sit in total in skill order, so the next index is the
									// next talent in line; the last block has no successor and
									// selection stays on it.
									int index = total.indexOf(tb);
									if (index > -1) {
										if (++index < total.size()) {
											TalentBlock next = (TalentBlock) total.elementAt(index);
											TalentArea.this.setSelected(next);
											next.unlock(next.getPoint(), next.getLimit());
										}
									}
								}
								// 更新等级显示
								JobPoint.this.level.set(JobPoint.this.job.getLevel()
										+ ProfessionArea.this.talentData.point - JobPoint.this.point);
							}
							// The tapped block is released whether or not a point was spent.
							if (act != null) {
								act.push(false);
							}
						}
					}
				}

				/**
				 * 天赋格
				 */
				private class TalentBlock extends Component {
					// 当前点数 上限
					private int point, limit;
					// 背景
					private ImageObject on, off;
					// 名字
					private TalentName name;
					/** 文本，表明是否上锁 */
					private CString state;
					/** 是否激活 */
					private boolean active;
					/** 技能 */
					private Skill skl;

					/**
					 * @param skl
					 *            技能
					 */
					public TalentBlock(Skill skl) {
						// Each block is 76 by 96 pixels; its name is wrapped to 40 pixels.
						initialization(x, y, 76, 96, anchor);
						this.skl = skl;
						on = new ImageObject(getImage("talent_bg_on.png", ImageReader.UI));
						off = new ImageObject(getImage("talent_bg_off.png", ImageReader.UI));
						name = new TalentName(skl.getName(), 40);
					}

					/**
					 * 增加点数
					 */
					public void upPoint() {
						// Does nothing once point equals limit. Reaching the limit switches the
						// block to its active state; otherwise the label is rebuilt through
						// setPoint.
						if (point < limit) {
							point++;
							if (point == limit) {
								active();
							} else {
								setPoint(point, limit);
							}
						}
					}

					public int getPoint() {
						return point;
					}

					public int getLimit() {
						return limit;
					}

					/**
					 * 他对应的等级设定
					 */
					public void lock(int val) {
						// val is the block's cost, so studyLevel - val is the previous skill's
						// study level and is shown as the level needed before this talent opens;
						// for the first block it is zero and "--/--" is shown instead. Example:
						// study level 12 with cost 7 shows "Lv.5" in red.
						if (skl.getStudyLevel() - val > 0) {
							state = new CString(Config.FONT_18, "Lv." + (skl.getStudyLevel() - val));
						} else {
							state = new CString(Config.FONT_18, "--/--");
						}
						state.setInsideColor(0xff0000);
					}

					/**
					 * @param p
					 *            点数
					 * @param l
					 *            上限点数
					 */
					public void setPoint(int p, int l) {
						// A block with no points that is not the selected one shows, in red, the
						// level at which it starts, studyLevel - limit; any other block shows p/l
						// through unlock. The selected test is why setSelected must happen before
						// this call.
						point = p;
						limit = l;
						// 未加点且非当前选中
						if (p == 0 && this != TalentArea.this.getSelected()) {
							state = new CString(Config.FONT_18, "Lv." + (skl.getStudyLevel() - l));
							state.setInsideColor(0xff0000);
						} else {
							unlock(p, l);
						}
					}

					/**
					 * @param p
					 *            点数
					 * @param l
					 *            上限点数
					 */
					public void unlock(int p, int l) {
						// White "p/l" text, e.g. 0 and 8 give "0/8".
						state = new CString(Config.FONT_18, p + "/" + l);
						state.setInsideColor(0xffffff);
					}

					/**
					 * 激活
					 */
					public void active() {
						// Sets the flag read by hasActive() and TalentLayout, and switches the
						// label to green text.
						active = true;
						state = new CString(Config.FONT_18, "已激活");
						state.setInsideColor(0x00ff00);
					}

					/**
					 * 判断是否已激活
					 */
					public boolean hasActive() {
						return active;
					}

					public void paint(Graphics g) {
						// Active blocks use the on background and a yellow name, others the off
						// background and a grey name; a pushed block is drawn 1 pixel right and
						// down as press feedback.
						if (active) {
							if (ispush()) {
								on.position(getMiddleX() + 1, getTop() + 1, 17);
							} else {
								on.position(getMiddleX(), getTop(), 17);
							}
							on.paint(g);
							name.setColor(0xffff00);
							name.position(on.getMiddleX(), on.getMiddleY(), 3);
							name.paint(g);
						} else {
							if (ispush()) {
								off.position(getMiddleX() + 1, getTop() + 1, 17);
							} else {
								off.position(getMiddleX(), getTop(), 17);
							}
							off.paint(g);
							name.setColor(0xcccccc);
							name.position(off.getMiddleX(), off.getMiddleY(), 3);
							name.paint(g);
						}
						if (state != null) {
							state.position(getMiddleX(), getBottom(), 33);
							state.paint(g);
						}
					}

					/**
					 * 是否碰撞
					 */
					public boolean collideWish(int x, int y) {
						// Hit testing uses the background images, which paint positions, rather
						// than the block's own bounds.
						return on.collideWish(x, y) || off.collideWish(x, y);
					}
				}

				/**
				 * 天赋名字
				 */
				private class TalentName extends JObject {
					// 行间距
					private int delay = 2;
					// 字体
					private Font font = Config.FONT_14;
					// 颜色
					private int color;
					// 内容
					private Vector context;

					/**
					 * @param str
					 *            天赋名称
					 * @param w
					 *            可划分宽度
					 */
					public TalentName(String str, int w) {
						// 初始化
						color = 0xffffff;
						context = new Vector();
						// A name containing '+' is split into two lines just before the first '+',
						// the second line starting with the '+'.
						if (str.indexOf('+') != -1) {
							int index = str.indexOf('+');
							context.addElement(str.substring(0, index));
							context.addElement(str.substring(index));
						} else {
							// Otherwise characters are added while the running width stays under
							// w; the character that reaches or passes w is kept on the current
							// line, which then closes, so a line can be one character wider than
							// w.
							char[] key = str.toCharArray();
							String s = "";
							int count = 0;
							for (int i = 0; i < key.length; i++) {
								count += font.charWidth(key[i]);
								// 增加一个字符后小于该宽度
								if (count < w) {
									s += key[i];
									if (i == key.length - 1) {
										context.addElement(s);
									}
								} else {
									context.addElement(s + key[i]);
									s = "";
									count = 0;
								}
							}
						}

						// Height is lines times (font height + 2) minus the final gap; paint uses
						// the same 2-pixel spacing.
						initialization(x, y, w, context.size()
								* (font.getHeight() + delay) - delay, anchor);
					}

					public void setColor(int c) {
						color = c;
					}

					public void paint(Graphics g) {
						// 绘制颜色
						g.setColor(color);
						g.setFont(font);
						// 绘制字体
						for (int i = 0; i < context.size(); i++) {
							// Lines are drawn centred (anchor 17 = HCENTER | TOP) one below
							// another; the font is set back to GameCanvas.font afterwards so later
							// text is not drawn in this font.
							g.drawString((String) context.elementAt(i), getMiddleX(), getTop()
									+ (font.getHeight() + 2) * i, 17);
						}
						// 重置
						g.setFont(GameCanvas.font);
					}
				}
			}

			/**
			 * 关闭按钮
			 */
			private class CloseBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_return.png", ImageReader.WORD);
				}

				/**
				 * Leaving with points spent asks whether to discard them; with none spent the
				 * panel closes directly.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					// 点数是否已分配
					if (JobPoint.this.point < ProfessionArea.this.talentData.point) {
						GameManage.loadModule(new TalentCancelScreen());
					} else {
						ProfessionArea.this.jobPoint = null;
					}
				}

				/**
				 * 是否取消之前加点的界面
				 */
				private class TalentCancelScreen extends RequestScreen {
					public TalentCancelScreen() {
						// The dialog is centred on the canvas: half its width and height with
						// anchor 3.
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					protected void confirm() {
						GameManage.remove(this);
						// Dropping the panel discards the unsent allocation, because the spending
						// lived only in its local point count; the job list shows again on the
						// next paint.
						ProfessionArea.this.jobPoint = null;
					}

					protected void cancel() {
						GameManage.remove(this);
					}

					protected String getContext() {
						return "是否取消之前所分配的点数？";
					}
				}
			}

			/**
			 * 确定按钮
			 */
			private class ConfirmBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_confirm.png", ImageReader.WORD);
				}

				/**
				 * With no points spent there is nothing to send and the panel just closes.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// 点数是否已分配
					if (JobPoint.this.point < ProfessionArea.this.talentData.point) {
						GameManage.loadModule(new TalentConfirmScreen());
					} else {
						ProfessionArea.this.jobPoint = null;
					}
				}

				/**
				 * 天赋点确认界面
				 */
				private class TalentConfirmScreen extends RequestScreen {
					public TalentConfirmScreen() {
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					/**
					 * Sends command -89 with sub-code 1, the profession id byte and the number of
					 * points spent as an int. The reply key 167 is -89 read as unsigned; the other
					 * -89 requests in this screen use the same key and are told apart by the
					 * leading sub-code byte.
					 */
					protected void confirm() {
						GameManage.remove(this);
						try {
							// 注册回包
							GameManage.net.addReply(new UpTalentPointReply());
							// 数据流写
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							GameDataOutputStream gos = new GameDataOutputStream(os);
							// 协议
							gos.writeByte(1);
							// 职业编号
							gos.writeByte(JobPoint.this.job.getId());
							// 使用点数
							gos.writeInt(ProfessionArea.this.talentData.point - JobPoint.this.point);
							byte[] data = os.toByteArray();
							os.close();
							gos.close();
							GameManage.net.sendData((byte) -89, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					protected void cancel() {
						GameManage.remove(this);
					}

					protected String getContext() {
						return "是否确认分配之前的所有点数？";
					}

					/**
					 * 天赋点数增加回包
					 */
					private class UpTalentPointReply implements NetReply {
						public String getKey() {
							return String.valueOf(167);
						}

						/**
						 * Only an answer starting with sub-code 1 is handled; the second byte is
						 * the result. Success resets the whole screen so levels and points are
						 * fetched again; codes 1 to 3 and any other value each show a message. The
						 * screen is unlocked after parsing even when it failed.
						 */
						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								byte bx = gdis.readByte();
								if (bx == 1) {
									switch (gdis.readByte()) {
									case 0:
										// 分配成功
										TransferScreen.this.reset();
										MessageBox.getInstance().sendMessage("操作成功！");
										break;
									case 1:
										// 没有该职业
										MessageBox.getInstance().sendMessage("没有该职业");
										break;
									case 2:
										// 点数不足
										MessageBox.getInstance().sendMessage("点数不足");
										break;
									case 3:
										// 超过极限等级
										MessageBox.getInstance().sendMessage("超过最大等级");
										break;
									default:
										MessageBox.getInstance().sendMessage("分配职业点发生未知错误");
										break;
									}
								}
								gdis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 解除锁屏
							Config.UnlockScreen();
						}
					}
				}
			}

			/**
			 * 天赋点
			 */
			private class TalentPoint extends JObject {
				// 剩余点数
				private NumberC point;
				// 背景图
				private ImageObject bg;
				// 字
				private ImageObject word;

				/**
				 * The badge takes the size of its strip background; the label sits 80 pixels in
				 * from the left and the number 80 pixels in from the right.
				 */
				public TalentPoint() {
					bg = new ImageObject(getImage("strip5.png", ImageReader.UI));
					word = new ImageObject(getImage("word_jobpoint.png", ImageReader.WORD));
					point = new NumberC();
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), 3);
					bg.paint(g);
					word.position(getLeft() + 80, getMiddleY(), 6);
					word.paint(g);
					// Reads JobPoint.point on every paint, so the remaining count follows each tap
					// without extra bookkeeping.
					point.setNumber(String.valueOf(JobPoint.this.point), getRight() - 80,
							getMiddleY(), 10);
					point.paint(g);
				}
			}
		}

		/**
		 * 职业转职信息
		 */
		private class JobExplain extends JObject {
			/** 标题 */
			private CString title;
			/** 背景图片 分割线 */
			private ImageObject bg, line;
			/** 列表 */
			private JList list;
			/** 滑块 */
			private JSlipC slip;
			/** 职业编号 */
			private byte job;
			/** 按钮 */
			private Vector btns;

			/**
			 * 构造方法
			 */
			public JobExplain() {
				// Fixed 440 by 344; the list is 48 pixels narrower and 88 shorter than the panel,
				// and the scrollbar track is six sevenths of the list height.
				initialization(x, y, 440, 344, anchor);
				Image trimg = getImage("rect5.png", ImageReader.UI);
				Image bgImg = new ViewFrame(trimg, getWidth(), getHeight()).getImage();
				bg = new ImageObject(bgImg);
				title = new CString(Config.FONT_ITALIC_22, " ● 职业信息");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line5.png", ImageReader.UI));
				list = new JList(getWidth() - 48, getHeight() - 88);
				list.setDelay(8);
				slip = new JSlipC(list.getHeight() * 6 / 7);
				btns = new Vector();
			}

			/**
			 * 界面初始化
			 * 
			 * @param pd
			 *            职业数据
			 */
			public void init(ProfessData pd) {
				// 清空所有按钮
				btns.removeAllElements();
				// 职业编号
				this.job = (byte) pd.job.getId();
				// Loads three texts from jobinfo.dat, looked up by the profession name plus a
				// suffix (description, traits, growth); the first is added as plain text and the
				// other two as titled Paragraph blocks. A read error leaves the list partly filled
				// and is only printed.
				try {
					list.removeAllElements();
					// 职业名称
					String name = JobData.getName(this.job);
					TxtConfigReader txtc = new TxtConfigReader(GameManage
							.getLocalResourceAsStream("jobinfo.dat"));
					// 各项职业信息
					String paragraph;
					paragraph = txtc.getParagraph(name + "职业说明");
					paragraph = txtc.replaceWrap(paragraph, String.valueOf('$'));
					CString context = new CString(Config.FONT_18, paragraph, list.getWidth(), 4);
					context.setInsideColor(0xffffff);
					list.addOption(context);
					paragraph = txtc.getParagraph(name + "职业特性");
					list.addOption(new Paragraph("职业特性", txtc.replaceWrap(paragraph,
							String.valueOf('$')), list.getWidth()));
					paragraph = txtc.getParagraph(name + "职业成长");
					list.addOption(new Paragraph("职业成长", txtc.replaceWrap(paragraph,
							String.valueOf('$')), list.getWidth()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// No buttons appear for the role's current profession. Others get a transfer
				// button, and owned ones (state 1) also a delete button.
				if (this.job != MapManage.role.job) {
					// 转职按钮
					btns.addElement(new TransferJobBtn());
					// 删除按钮
					if (pd.state == 1) {
						btns.addElement(new DeleteBtn());
					}
				}
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				// 界面名称
				title.position(bg.getLeft() + 16, bg.getTop() + 24, 20);
				title.paint(g);
				// 分割线
				line.position(title.getLeft(), title.getBottom() + 4, 20);
				line.paint(g);
				// 列表
				list.position(bg.getMiddleX(), bg.getBottom() - 24, 33);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 8, list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
				// Buttons are hidden and ignore input while the allocation panel is open; they are
				// laid out from the right edge, 96 pixels apart.
				if (jobPoint == null) {
					JButton btn;
					for (int i = 0; i < btns.size(); i++) {
						btn = (JButton) btns.elementAt(i);
						btn.position(bg.getRight() - 16 - i * 96, bg.getTop() + 4, 24);
						btn.paint(g);
					}
				}
			}

			/**
			 * 指针点击
			 */
			public void pointerPressed(int x, int y) {
				// A press inside the scrolling list never reaches the buttons.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					return;
				}
				// 按钮
				if (jobPoint == null) {
					JButton btn;
					for (int i = 0; i < btns.size(); i++) {
						btn = (JButton) btns.elementAt(i);
						if (btn.collideWish(x, y)) {
							// 开启按钮状态
							btn.push(true);
							return;
						}
					}
				}
			}

			/**
			 * 抬起
			 */
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				if (jobPoint == null) {
					JButton btn;
					for (int i = 0; i < btns.size(); i++) {
						btn = (JButton) btns.elementAt(i);
						if (btn.ispush() && btn.collideWish(x, y))
							btn.action();
						btn.push(false);
					}
				}
			}

			/**
			 * 拖拽
			 */
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			}

			/**
			 * 移除时调用的方法
			 */
			protected void released() {
				if (list != null)
					list.clear();
			}

			/**
			 * 转职按钮
			 */
			private class TransferJobBtn extends GlassButton {
				public Image getWordImage() {
					return getImage("word_changejob.png", ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens the confirmation dialog for this profession id; nothing is sent until
					// it is confirmed.
					GameManage.loadModule(new TransferRequestScreen(JobExplain.this.job));
				}
			}

			/**
			 * 删除职业按钮
			 */
			private class DeleteBtn extends GlassButton {
				public Image getWordImage() {
					return getImage("word_delete.png", ImageReader.WORD);
				}

				/**
				 * First step of deletion: locks the screen and sends sub-code 2 with the
				 * profession id to learn the gem cost; DeleteJobRequestReply unlocks the screen.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Config.lockScreen();
					// 删除职业回包
					GameManage.net.addReply(new DeleteJobRequestReply());
					try {
						// 数据流写
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						GameDataOutputStream gos = new GameDataOutputStream(os);
						// 协议
						gos.writeByte(2);
						// 职业编号
						gos.writeByte(JobExplain.this.job);
						byte[] data = os.toByteArray();
						os.close();
						gos.close();
						// 发送删除职业请求
						GameManage.net.sendData((byte) -89, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * 删除职业请求回包
				 */
				private class DeleteJobRequestReply implements NetReply {
					public String getKey() {
						return String.valueOf(167);
					}

					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							// Handles only sub-code 2. Result 0 carries the gem price and opens
							// the price confirmation; any other result means the profession cannot
							// be deleted.
							byte bx = gdis.readByte();
							if (bx == 2) {
								// 结果
								bx = gdis.readByte();
								if (bx == 0) {
									// 删除该职业需要的宝石数
									int gem = gdis.readInt();
									GameManage.loadModule(new PriceRequestScreen(gem));
								} else {
									// 该职业不可删除
									MessageBox.getInstance().sendMessage("该职业不可删除");
								}
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 解锁屏幕
						Config.UnlockScreen();
					}
				}

				/**
				 * 删除职业确认界面
				 */
				private class PriceRequestScreen extends RequestScreen {
					// 删除该职业需要的宝石数
					private int price;

					/**
					 * @param gem
					 *            扣除宝石数
					 */
					public PriceRequestScreen(int gem) {
						this.price = gem;
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					protected String getContext() {
						return new StringBuffer().append("删除该职业需要").append('\u00a4')
								.append("66cc00").append(price + "宝石").append('$')
								.append('\u00a4').append("ffffff").append("确定这样做吗？")
								.toString();
					}

					/**
					 * Second step: locks the screen again and sends sub-code 3 with the profession
					 * id; DeleteJobReply unlocks it when the answer arrives.
					 */
					protected void confirm() {
						GameManage.remove(this);
						try {
							// 锁屏
							Config.lockScreen();
							// 确认删除职业回包
							GameManage.net.addReply(new DeleteJobReply());
							// 数据流写
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							GameDataOutputStream gos = new GameDataOutputStream(os);
							// 协议
							gos.writeByte(3);
							// 职业编号
							gos.writeByte(JobExplain.this.job);
							byte[] data = os.toByteArray();
							os.close();
							gos.close();
							// 发送确认删除职业信件
							GameManage.net.sendData((byte) -89, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					protected void cancel() {
						GameManage.remove(this);
					}

					/**
					 * 确认删除职业回包
					 */
					private class DeleteJobReply implements NetReply {
						public String getKey() {
							return String.valueOf(167);
						}

						public void readData(ByteArrayInputStream bais) {
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								byte bx = gdis.readByte();
								// Handles only sub-code 3. Result 0 reloads the screen, 1 reports
								// the profession cannot be deleted, 2 opens the not-enough-gems
								// screen, and other values are ignored.
								if (bx == 3) {
									// 返回值
									bx = gdis.readByte();
									switch (bx) {
									case 0:
										// 删除成功，重置
										TransferScreen.this.reset();
										MessageBox.getInstance().sendMessage("删除职业成功");
										break;
									case 1:
										MessageBox.getInstance().sendMessage("该职业不可删除");
										break;
									case 2:
										// 宝石不足
										GameManage.loadModule(new NotEnoughGemScreen(1));
										break;
									default:
										break;
									}
								}
								gdis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 解锁屏幕
							Config.UnlockScreen();
						}
					}
				}
			}

			/**
			 * 内容详细
			 */
			private class Paragraph extends JObject {
				// 标题字体
				private CString title, context;
				// 背景图
				private ImageObject bg;

				/**
				 * @param title
				 *            标题
				 * @param context
				 *            内容
				 * @param w
				 *            最大自动换行宽度
				 */
				public Paragraph(String title, String context, int w) {
					// Height is the title strip plus 8 pixels plus the wrapped text; the text is
					// anchored to the bottom, so the gap falls between strip and text.
					bg = new ImageObject(getImage("name_strip.png", ImageReader.UI));
					this.title = new CString(Config.FONT_22, title);
					this.title.setInsideColor(0xfafff0);
					this.context = new CString(Config.FONT_18, context, w, 4);
					this.context.setInsideColor(0xffffff);
					initialization(x, y, w, bg.getHeight() + 8 + this.context.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), 20);
					bg.paint(g);
					title.position(bg.getLeft(), bg.getMiddleY(), 6);
					title.paint(g);
					context.position(getMiddleX(), getBottom(), 33);
					context.paint(g);
				}
			}
		}

		/***********************************************************************************************
		 * 职业列表集合
		 **********************************************************************************************/
		/**
		 * 职业转职列表
		 */
		private class TransferList extends JObject {
			/** 列表 */
			private List list;
			/** 滑块 */
			private JSlipC slip;

			/**
			 * 职业界面
			 */
			public TransferList() {
				// The list fills the 400 by 356 area; the scrollbar track is 24 pixels shorter
				// than the list.
				initialization(x, y, 400, 356, anchor);
				list = new List(getWidth(), getHeight());
				slip = new JSlipC(list.getHeight() - 24);
			}

			/**
			 * Returns the highlighted row's data, or null when nothing is highlighted or the row
			 * is still an empty placeholder.
			 */
			public ProfessData getActivitydJob() {
				JobComponent jc = list.getSelected();
				if (jc != null) {
					if (jc.getData() != null) {
						return jc.getData();
					}
				}
				return null;
			}

			/**
			 * 绘图
			 */
			public void paint(Graphics g) {
				// Empty lists draw nothing, because the scrollbar needs firstElement().
				if (!list.isEmpty()) {
					list.position(getMiddleX(), getTop(), 17);
					list.paint(g);
					slip.position(list.getRight() - 4, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			/**
			 * 触屏事件
			 */
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			/**
			 * 触屏释放后
			 */
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			/**
			 * 触屏拖拽
			 */
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
				if (list.isDragged())
					slip.startTime();
			}

			/**
			 * 添加职业数据
			 */
			private void professCreate(TransferData data) {
				// Rows are added in the order ChangeJobReply built them: the entry at index 0,
				// then owned, partly unlocked and locked professions.
				int num = data.v.size();
				for (int i = 0; i < num; i++) {
					this.list.addElement((ProfessData) data.v.elementAt(i));
				}
			}

			/**
			 * 纵向列表控件
			 */
			private class List extends JList {
				// 背景图
				private Image bg = new LinearFrame(getImage("rect5.png", ImageReader.UI), 384).getImage();
				// 上次选中位置
				private JobComponent last;

				/**
				 * Five empty placeholder rows are created up front so the list looks full before
				 * data arrives; addElement fills them in order before appending new rows.
				 */
				public List(int w, int h) {
					super(w, h);
					for (int i = 0; i < 5; i++) {
						addOption(new JobComponent(bg));
					}
				}

				public JobComponent getSelected() {
					return last;
				}

				/**
				 * Fills the first row without data. The first time a row is filled, the list's
				 * first row becomes the highlighted one; since slots fill in order, that is the
				 * row just filled.
				 */
				public void addElement(ProfessData pd) {
					int num = this.size();
					JobComponent jobComponent;
					for (int i = 0; i < num; i++) {
						jobComponent = (JobComponent) TransferList.this.list.elementAt(i);
						if (jobComponent.getData() == null) {
							jobComponent.set(pd);
							if (last == null) {
								last = (JobComponent) firstElement();
								last.light(true);
							}
							return;
						}
					}
					// All placeholders are used, so a new row is appended.
					jobComponent = new JobComponent(bg);
					jobComponent.set(pd);
					this.addOption(jobComponent);
					// The first row becomes selected and highlighted once it has data, whether it
					// was filled in a prebuilt slot or appended.
					if (last == null && ((JobComponent) firstElement()).getData() != null) {
						last = (JobComponent) firstElement();
						last.light(true);
					}
				}

				/**
				 * 触屏事件
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// The row is marked pushed only when the inherited isDragged flag is set after
					// the press; the release handler checks this mark.
					if (isDragged) {
						JobComponent object = (JobComponent) getObject(x, y);
						if (object != null)
							object.push(true);
					}
				}

				/**
				 * 触屏释放
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release after a drag past the list's threshold only clears the pushed
					// marks. A tap on another row moves the highlight there and reloads the detail
					// panel; a tap on the row already highlighted opens the allocation panel for
					// it.
					if (!TransferList.this.list.overDraggedHeight(y)) {
						JobComponent jc = (JobComponent) getObject(x, y);
						if (jc != null) {
							if (jc.ispush()) {
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if (last != jc) {
									last.push(false);
									last.light(false);
									jc.light(true);
									// 记录上次选中得职业
									last = jc;
									// 检查职业信息
									ProfessionArea.this.checkJobInfo(last.getData());
								} else {
									ProfessionArea.this.jobPointEvent(last.getData(), last.getData().state);
								}
							}
						}
					}
					// Every row is unpushed at the end, so no pressed look is left after any
					// release.
					int index = v.size();
					for (int i = 0; i < index; i++) {
						((JobComponent) v.elementAt(i)).push(false);
					}
				}

				/**
				 * 拖拽
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once a drag passes the threshold, the highlighted row loses its pushed look
					// and the tap will not count at release.
					if (overDraggedHeight(y)) {
						if (last != null)
							last.push(false);
					}
				}

				/**
				 * Frees each row's images, empties the list, and frees the highlighted row as
				 * well.
				 */
				protected void released() {
					if (v != null) {
						JobComponent th;
						for (int i = 0; i < v.size(); i++) {
							th = (JobComponent) v.elementAt(i);
							if (th != null)
								th.clear();
						}
						v.removeAllElements();
					}
					if (last != null)
						last.clear();
				}
			}

			/**
			 * 职业组件
			 */
			private class JobComponent extends Component {
				// 姓名
				private NameComponent name;
				// 职业介绍
				private CString introduce;
				// 背景图
				private ImageObject bg;
				// 数据
				private ProfessData data;
				// 是否被选择，提示文字透明度是否在递减
				private boolean light, b;

				// 透明值
				private int alpha = 30;

				/**
				 * 构造方法
				 */
				public JobComponent(Image bgImg) {
					this.bg = new ImageObject(bgImg);
					// The row is 24 pixels wider and 8 taller than its background image.
					initialization(x, y, bgImg.getWidth() + 24, bgImg.getHeight() + 8, anchor);
				}

				/**
				 * @param data
				 *            职业数据
				 */
				public void set(ProfessData data) {
					// Owned, partly unlocked and locked entries get different front markers;
					// locked ones (state 0) also have their name and description greyed.
					this.data = data;
					this.name = getNameComponent(data);
					this.introduce = new CString(Config.FONT_18, "● " + data.job.getExplain());
					this.introduce.setInsideColor(0xffffff);
					if (data.state == 0) {
						name.gray();
						introduce.setInsideColor(0x858585);
					}
				}

				public void light(boolean light) {
					this.light = light;
				}

				public boolean islight() {
					return this.light;
				}

				public ProfessData getData() {
					return this.data;
				}

				/**
				 * State 1 shows the current level, 2 a partial-unlock word image, and 0 a lock
				 * with the unlock condition after the name.
				 */
				private NameComponent getNameComponent(ProfessData data) {
					JObject front = null, back = null;
					switch (data.state) {
					case 1:
						// 当前等级
						front = new LevelC();
						((LevelC) front).set(String.valueOf(data.job.getLevel()));
						break;
					case 2:
						// 可部分解锁
						front = new ImageObject(getImage("j_word_part.png", ImageReader.WORD));
						break;
					case 0:
						// 未解锁
						front = new LockComponent();
						back = new ConditionComponent(data.conJob, data.conlevel);
						break;
					}
					return new NameComponent(JobData.getName(data.job.getId()), front, back);
				}

				public void paint(Graphics g) {
					// A pushed row draws its background 1 pixel right and down as press feedback.
					if (ispush()) {
						bg.position(getMiddleX() + 1, getBottom() + 1, 33);
					} else {
						bg.position(getMiddleX(), getBottom(), 33);
					}
					bg.paint(g);
					if (name != null) {
						name.selected(light);
						name.position(bg.getLeft() + 152, bg.getTop() + 24, 3);
						name.paint(g);
					}
					if (introduce != null) {
						introduce.position(bg.getLeft() + 24, bg.getBottom() - 10, 36);
						introduce.paint(g);
					}
					// The highlighted row shows a pulsing hint, "allocate points" for owned
					// professions and "preview" for others; the colour takes alpha in its top
					// byte.
					if (islight()) {
						g.setAlphaColor(0xfafff0 | (alpha << 24));
						g.setFont(Config.FONT_14);
						if (data.state == 1) {
							g.drawString("点击进行职业点分配", bg.getRight() - 16, name.getMiddleY()
									- (Config.FONT_14.getHeight() >> 1), 24);
						} else {
							g.drawString("点击进行职业预览", bg.getRight() - 16, name.getMiddleY()
									- (Config.FONT_14.getHeight() >> 1), 24);
						}
						g.setAlphaColor(-1);
						g.setFont(GameCanvas.font);
						// alpha rises by 15 per painted frame from 30 to 255, then falls by 15
						// back to 30, so a full swing takes 15 frames each way (225 / 15); it only
						// moves while the row is highlighted and painted.
						if (!b && alpha < 255) {
							alpha += 15;
							alpha = Math.min(0xff, alpha);
							if (alpha == 0xff) {
								b = true;
							}
						} else if (b) {
							alpha = Math.max(30, alpha - 15);
							if (alpha == 30) {
								b = false;
							}
						}
					}
				}

				public void released() {
					if (bg != null)
						bg.clear();
					if (name != null)
						name.clear();
				}

				/**
				 * 名字类
				 */
				private class NameComponent extends JObject {
					// 字体
					private CString name;
					// 背景
					private ImageObject bg;
					// 前后标识
					private JObject front, back;
					// 默认颜色
					private int defaultColor = 0xffffff;

					/**
					 * @param name
					 *            职业名称
					 * @param front
					 *            前标识
					 * @param back
					 *            后标识
					 */
					public NameComponent(String name, JObject front, JObject back) {
						// front is drawn without a null check, so it must be supplied; back is
						// optional.
						this.front = front;
						this.back = back;
						this.bg = new ImageObject(getImage("strip5.png", ImageReader.UI));
						this.name = new CString(Font.getFont(0, 2, 24), name);
						this.name.setInsideColor(0xffffff);
						initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
					}

					/**
					 * 变灰
					 */
					public void gray() {
						// Also changes defaultColor, so selected(false) restores grey rather than
						// white.
						if (this.name != null) {
							this.defaultColor = 0x858585;
							this.name.setInsideColor(0x858585);
						}
					}

					/**
					 * Highlighted names are gold; others use the default colour.
					 */
					public void selected(boolean selected) {
						name.setInsideColor(selected ? 0xffcc33 : defaultColor);
					}

					public void paint(Graphics g) {
						bg.position(getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
						name.position(bg.getLeft() + 112, bg.getMiddleY(), 6);
						name.paint(g);
						// front sits 16 pixels from the left; the optional back label starts 112
						// pixels after the name's left edge.
						front.position(getLeft() + 16, name.getMiddleY(), 6);
						front.paint(g);
						if (back != null) {
							back.position(name.getLeft() + 112, name.getMiddleY(), 6);
							back.paint(g);
						}
					}

					public void released() {
						if (bg != null)
							bg.clear();
						if (front != null)
							front.clear();
						if (back != null)
							back.clear();
					}
				}

				/**
				 * 条件
				 */
				private class ConditionComponent extends JObject {
					// 条件描述
					private CString context;

					/**
					 * Shows the condition as the profession name and level in parentheses, in red;
					 * a level of 30 gives "(" + name + "30级)".
					 */
					public ConditionComponent(int job, int lv) {
						context = new CString(GameCanvas.font, "(" + JobData.getName(job) + lv
								+ "级)");
						context.setInsideColor(0xf11a1a);
						initialization(x, y, context.getWidth(), context.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						context.position(getMiddleX(), getBottom(), 33);
						context.paint(g);
					}
				}

				/**
				 * 未解锁 组件
				 */
				private class LockComponent extends JObject {
					// 锁
					private Image lock;
					// 未解锁字
					private ImageObject word;

					public LockComponent() {
						lock = getImage("lock.png", ImageReader.UI);
						word = new ImageObject(getImage("j_word_lock.png", ImageReader.WORD));
						initialization(x, y, lock.getWidth() + 4 + word.getWidth(), 24, anchor);
					}

					public void paint(Graphics g) {
						// The word is anchored right-bottom (40 = RIGHT | BOTTOM) and the lock
						// image is drawn at the left edge, vertically centred on the word (6 =
						// LEFT | VCENTER).
						word.position(getRight(), getBottom(), 40);
						word.paint(g);
						g.drawImage(lock, getLeft(), word.getMiddleY(), 6);
					}

					public void released() {
						if (word != null)
							word.clear();
					}
				}
			}
		}

		/**
		 * 转职确认界面
		 */
		private class TransferRequestScreen extends RequestScreen {
			private int id;

			/**
			 * id is the target profession; it is sent as a single byte, so it must fit in a byte.
			 */
			public TransferRequestScreen(int id) {
				this.id = id;
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() {
				return new StringBuffer().append("转职成为【").append('\u00a4').append(
						JobData.getJobColor(id)).append(JobData.getName(id)).append('\u00a4')
						.append("ffffff").append("】，确定吗？").toString();
			}

			/**
			 * Locks the screen, registers the reply under key 78 and sends command 78 with the
			 * profession id; TransferReply unlocks it.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try {
					Config.lockScreen();
					GameManage.net.addReply(new TransferReply());
					GameManage.net.sendData((byte) 78, (byte) id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			/**
			 * 转职回包
			 */
			private class TransferReply implements NetReply {

				public String getKey() {
					return String.valueOf(78);
				}

				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gis = new GameDataInputStream(bais);
						// Result 0 records the new profession on the role and reloads the screen;
						// 1 and 2 show messages, and other values show nothing.
						byte value = gis.readByte();
						switch (value) {
						case 0:
							// 转职成功
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							// Set before reset() so that the rebuilt detail panel, which compares
							// against MapManage.role.job, hides the buttons for the new current
							// profession.
							MapManage.role.job = (byte) TransferRequestScreen.this.id;
							MessageBox.getInstance().sendMessage("转职成功");
							TransferScreen.this.reset();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("不能转职该职业");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("激活职业数量已达上限");
							break;
						}
						gis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * 已拥有职业数据
		 */
		private class TransferData {
			// 是否完成数据收集
			public boolean finish;
			public Vector v;

			/**
			 * 构造方法
			 */
			public TransferData() {
				// The vector exists before the request goes out, so the reply has somewhere to add
				// entries.
				v = new Vector();
				try {
					GameManage.net.addReply(new ChangeJobReply());
					GameManage.net.sendData((byte) 69);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 回包
			 */
			private class ChangeJobReply implements NetReply {

				public String getKey() {
					return String.valueOf(69);
				}

				/**
				 * Reads three counted groups, each count a byte: owned professions with full data
				 * (state 1), partly unlocked ones with id, description and skill limits (state 2),
				 * and locked ones that also carry the unlock condition's profession and level
				 * (state 0). A final entry with the full owned layout follows and is inserted at
				 * index 0, so it heads the list and becomes the initially highlighted row.
				 */
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gis = new GameDataInputStream(bais);
						// 已有职业个数
						byte num = gis.readByte();
						for (int i = 0; i < num; i++) {
							ProfessData pd = new ProfessData();
							pd.job.setId(gis.readByte());
							pd.job.setLevel(gis.readByte());
							pd.job.setExplain(gis.readUTF());
							pd.job.setExp(gis.readInt());
							pd.job.setNextexp(gis.readInt());
							pd.job.setInitiativeSkillAmount(gis.readShort());
							pd.job.setInitiativeSkillLimit(gis.readShort());
							pd.job.setPassiveSkillAmount(gis.readShort());
							pd.job.setPassiveSkillLimit(gis.readShort());
							pd.state = 1;
							v.addElement(pd);
						}
						// 部分解锁
						num = gis.readByte();
						for (int i = 0; i < num; i++) {
							ProfessData pd = new ProfessData();
							pd.job.setId(gis.readByte());
							pd.job.setExplain(gis.readUTF());
							pd.job.setInitiativeSkillLimit(gis.readShort());
							pd.job.setPassiveSkillLimit(gis.readShort());
							pd.state = 2;
							v.addElement(pd);
						}
						// 未解锁
						num = gis.readByte();
						for (int i = 0; i < num; i++) {
							ProfessData pd = new ProfessData();
							pd.job.setId(gis.readByte());
							pd.job.setExplain(gis.readUTF());
							// 条件职业
							pd.conJob = gis.readByte();
							// 条件等级
							pd.conlevel = gis.readByte();
							pd.job.setInitiativeSkillLimit(gis.readShort());
							pd.job.setPassiveSkillLimit(gis.readShort());
							pd.state = 0;
							v.addElement(pd);
						}
						// 自己
						ProfessData pd = new ProfessData();
						pd.job.setId(gis.readByte());
						pd.job.setLevel(gis.readByte());
						pd.job.setExplain(gis.readUTF());
						pd.job.setExp(gis.readInt());
						pd.job.setNextexp(gis.readInt());
						pd.job.setInitiativeSkillAmount(gis.readShort());
						pd.job.setInitiativeSkillLimit(gis.readShort());
						pd.job.setPassiveSkillAmount(gis.readShort());
						pd.job.setPassiveSkillLimit(gis.readShort());
						pd.state = 1;
						v.insertElementAt(pd, 0);
						gis.close();
						finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/** 
		 * 职业属性
		 */
		private class ProfessData {
			/** 是否激活 1已激活 2部分激活 0未激活 */
			public byte state;
			/** 解锁条件 职业 等级 */
			public int conJob, conlevel;
			/** 职业 */
			public Job job;

			/**
			 * Each entry owns its own Job object, which the reply fills.
			 */
			public ProfessData() {
				job = new Job();
			}
		}

		/**
		 * 当前可以激活得天赋点
		 */
		private class TalentData {
			/** 是否完成数据收集 */
			public boolean finish;
			/** 总天赋点数 */
			public int point;

			/**
			 * 构造方法
			 */
			public TalentData() {
				// Asks with command -89 and sub-code 0; TalentReply, keyed 167 (-89 as unsigned),
				// gets the answer.
				try {
					// 注册回包
					GameManage.net.addReply(new TalentReply());
					// 请求数据
					GameManage.net.sendData((byte) -89, (byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 天赋值回包
			 */
			private class TalentReply implements NetReply {

				public String getKey() {
					return String.valueOf(167);
				}

				/**
				 * Only a leading 0 carries the point total; finish is set in either case, so
				 * another leading byte leaves point at 0 and still lets the screen initialise.
				 */
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						if (gdis.readByte() == 0) {
							point = gdis.readInt();
						}
						// 完成数据收集
						finish = true;
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/***********************************************************************************************
	 * 联携区域
	 **********************************************************************************************/
	/**
	 * 联携区域
	 */
	private class AssociateArea extends JObject {
		/** 联携列表 */
		private AssociateList associateList;
		/** 加成 */
		private AssociateSkillList associateSkillList;
		/** 配方 */
		private RecipeList recipeList;
		// 数据
		private AssociateData data;

		/**
		 * 联携
		 */
		public AssociateArea() {
			// All three panels and the data request are created at once; the lists fill only when
			// TransferScreen.init() calls init().
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(),
					anchor);
			associateList = new AssociateList();
			associateSkillList = new AssociateSkillList();
			recipeList = new RecipeList();
			data = new AssociateData();
		}

		/**
		 * Restarts every experience bar from zero; called by the job tab button.
		 */
		public void stripReset() {
			associateList.stripReset();
		}

		/**
		 * 初始化
		 */
		public void init() {
			// Fills the profession list and, through its highlighted row, the skill and recipe
			// panels.
			associateList.init(data);
		}

		public boolean finish() {
			return data.finish;
		}

		/**
		 * 列表选中
		 */
		private void selected(AssociateList.AssociateComponent ac) {
			// Both side panels follow the chosen profession: the skills use its level to mark
			// which are active, and the recipes use its id as the recipe type together with its
			// level.
			associateSkillList.init(ac.getData());
			recipeList.initRecipe(ac.getData().id, ac.getData().level);
		}

		/**
		 * 绘图
		 */
		public void paint(Graphics g) {
			// 联携列表
			associateList.position(menuTitle.getRight(), getTop() + 108, 20);
			associateList.paint(g);
			// 技能
			associateSkillList.position(getMiddleX() - 16, getTop() + 106, 20);
			associateSkillList.paint(g);
			// 配方
			recipeList.position(getRight() - 8, getTop() + 106, 24);
			recipeList.paint(g);
		}

		/**
		 * 触屏事件
		 */
		public void pointerPressed(int x, int y) {
			// 联携列表
			if (associateList != null && associateList.collideWish(x, y)) {
				// No early return: every panel under the pointer gets the press. Releases and
				// drags go to all three panels.
				associateList.pointerPressed(x, y);
			}
			// 属性加成
			if (associateSkillList != null && associateSkillList.collideWish(x, y)) {
				associateSkillList.pointerPressed(x, y);
			}
			// 配方列表
			if (recipeList != null && recipeList.collideWish(x, y)) {
				recipeList.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			associateList.pointerReleased(x, y);
			associateSkillList.pointerReleased(x, y);
			recipeList.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			associateList.pointerDragged(x, y);
			associateSkillList.pointerDragged(x, y);
			recipeList.pointerDragged(x, y);
		}

		/***********************************************************************************************
		 * 联携数据集
		 **********************************************************************************************/
		/**
		 * 联携数据
		 */
		private class AssociateData {
			// 职业列表
			public Vector<ProfessionData> profession;
			// 信件是否完成
			public boolean finish;

			/**
			 * 构造方法
			 */
			public AssociateData() {
				profession = new Vector<ProfessionData>();
				// Sends command 125 with a zero byte; the answer comes back under key 125.
				try {
					// 注册
					GameManage.net.addReply(new AssociateReply());
					// 请求数据
					GameManage.net.sendData((byte) 125, (byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 回包 7D
			 */
			private class AssociateReply implements NetReply {

				public String getKey() {
					return String.valueOf(125);
				}

				/**
				 * Skips a leading byte, then reads a byte count followed by id, level, exp and
				 * nextexp per profession. finish is set even when parsing fails, so the screen can
				 * still initialise with whatever was read.
				 */
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						byte id, level, num;
						int nextexp, exp;
						ProfessionData pd;
						GameDataInputStream gis = new GameDataInputStream(bais);
						gis.readByte();
						// 人物职业个数
						num = gis.readByte();
						for (int i = 0; i < num; i++) {
							id = gis.readByte();
							level = gis.readByte();
							exp = gis.readInt();
							nextexp = gis.readInt();
							pd = new ProfessionData();
							pd.profession = new PROFESSION(id);
							pd.id = id;
							pd.level = level;
							pd.exp = exp;
							pd.nextexp = nextexp;
							profession.add(pd);
						}
						gis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 数据收集完毕
					finish = true;
				}
			}
		}

		/**
		 * 职业对象
		 */
		private class ProfessionData {
			// 职业
			public PROFESSION profession;
			// 职业编号 经验 下级经验 等级
			public int id, exp, nextexp, level;
		}

		/***********************************************************************************************
		 * 联携列表
		 **********************************************************************************************/
		/**
		 * 联携列表
		 */
		private class AssociateList extends JObject {
			/** 列表 */
			private List list;
			/** 滑块条 */
			private JSlipC slip;
			/** 数据 */
			private ProfessionData data;

			/**
			 * 初始化
			 */
			public AssociateList() {
				// Holds a 400 by 340 list with a scrollbar track 24 pixels shorter than it.
				initialization(x, y, 400, 340, anchor);
				// 创建列表
				list = new List(getWidth(), getHeight());
				// 创建滑块条
				slip = new JSlipC(list.getHeight() - 24);
				data = new ProfessionData();
			}

			/**
			 * 绘图
			 */
			public void paint(Graphics g) {
				if (!list.isEmpty()) {
					list.position(getMiddleX(), getTop(), 17);
					list.paint(g);
					slip.position(list.getRight() - 4, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			/**
			 * 触屏事件
			 */
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			/**
			 * 触屏释放后
			 */
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			/**
			 * 触屏拖拽
			 */
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
				if (list.isDragged())
					slip.startTime();
			}

			public void stripReset() {
				AssociateComponent jc;
				int num = list.size();
				for (int i = 0; i < num; i++) {
					jc = ((AssociateComponent) list.elementAt(i));
					jc.stripReset();
				}
			}

			/**
			 * 初始化
			 */
			private void init(AssociateData data) {
				// After filling, the highlighted row, which the List constructor fixes on the
				// first placeholder, drives the two side panels.
				int num = data.profession.size();
				ProfessionData pd;
				for (int i = 0; i < num; i++) {
					pd = data.profession.elementAt(i);
					list.addElement(pd);
				}
				// 获取选中属性
				if (list.getSelected() != null) {
					AssociateArea.this.selected(list.getSelected());
				}
			}

			/**
			 * 纵向列表控件
			 */
			private class List extends JList {
				// 背景图
				private Image bg = new LinearFrame(getImage("rect3.png", ImageReader.UI), 384).getImage();
				// 上次选中位置
				private AssociateComponent last;

				/**
				 * As in the job list, five placeholders are made first; here the first one is
				 * highlighted immediately, so getSelected() is not null even before data arrives.
				 */
				public List(int w, int h) {
					super(w, h);
					for (int i = 0; i < 5; i++) {
						addOption(new AssociateComponent(bg));
					}
					this.last = (AssociateComponent) firstElement();
					this.last.light(true);
				}

				public AssociateComponent getSelected() {
					return last;
				}

				/**
				 * Fills the first placeholder without data, otherwise appends a new row.
				 */
				public void addElement(ProfessionData pd) {
					int num = this.size();
					AssociateComponent ac;
					for (int i = 0; i < num; i++) {
						ac = (AssociateComponent) AssociateList.this.list.elementAt(i);
						if (ac.getData() == null) {
							ac.set(pd);
							return;
						}
					}
					ac = new AssociateComponent(bg);
					ac.set(pd);
					this.addOption(ac);
				}

				/**
				 * 触屏事件
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isDragged) {
						AssociateComponent object = (AssociateComponent) getObject(x, y);
						if (object != null)
							object.push(true);
					}
				}

				/**
				 * 触屏释放
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					AssociateComponent av, jc;
					// A tap only moves the highlight onto a different row that holds data; tapping
					// the current row or an empty placeholder changes nothing.
					if (!AssociateList.this.list.overDraggedHeight(y)) {
						av = last;
						jc = (AssociateComponent) getObject(x, y);
						if (jc != null) {
							if (jc.ispush()) {
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if (av != jc && av != null && jc.getData() != null) {
									av.push(false);
									av.light(false);
									jc.light(true);
									// 记录上次选中得职业
									last = jc;
									// 检查职业信息
									AssociateArea.this.selected(jc);
								}
							}
						}
					}
					int index = v.size();
					for (int i = 0; i < index; i++) {
						((AssociateComponent) v.elementAt(i)).push(false);
					}
				}

				/**
				 * 拖拽
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (overDraggedHeight(y)) {
						if (last != null)
							last.push(false);
					}
				}
			}

			/**
			 * 联携组件
			 */
			private class AssociateComponent extends Component {
				// 姓名
				private NameComponent name;
				// 背景图
				private ImageObject bg;
				// 数据
				private ProfessionData data;
				// 经验条
				private Strip strip;

				/**
				 * 构造方法
				 */
				public AssociateComponent(Image bgImg) {
					this.bg = new ImageObject(bgImg);
					// Row height equals the background's; the width adds 24 pixels.
					initialization(x, y, bgImg.getWidth() + 24, bgImg.getHeight(), anchor);
				}

				/**
				 * @param data
				 *            职业数据
				 */
				public void set(ProfessionData data) {
					// The experience bar is 196 pixels wide and is filled from this profession's
					// exp and nextexp.
					this.data = data;
					this.name = new NameComponent(data.level, JobData.getName(data.id));
					this.strip = new Strip(196);
					this.strip.set(data.exp, data.nextexp);
				}

				public void stripReset() {
					if (strip != null)
						strip.reset();
				}

				public ProfessionData getData() {
					return this.data;
				}

				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX() + 1, getBottom() + 1, 33);
					} else {
						bg.position(getMiddleX(), getBottom(), 33);
					}
					bg.paint(g);
					if (name != null) {
						name.selected(islight());
						name.position(bg.getLeft() + 16, bg.getMiddleY() - 2, 6);
						name.paint(g);
					}
					if (strip != null) {
						// The bar is right-aligned 24 pixels in from the background's right edge.
						strip.position(bg.getRight() - 24, bg.getMiddleY() - 2, 10);
						strip.paint(g);
					}
				}

				/**
				 * 名字类
				 */
				private class NameComponent extends JObject {
					private LevelF level;
					// 字体
					private CString name;
					// 默认颜色
					private int defaultColor = 0xffffff;

					/**
					 * @param lv
					 *            等级
					 * @param name
					 *            职业名称
					 */
					public NameComponent(int lv, String name) {
						this.level = new LevelF();
						this.level.set(String.valueOf(lv));
						this.name = new CString(Config.FONT_16BLODIT, name);
						this.name.setInsideColor(0xffffff);
						// Fixed 160 by 40; the level badge sits at the left and the name starts 64
						// pixels in.
						initialization(x, y, 160, 40, anchor);
					}

					public void selected(boolean selected) {
						name.setInsideColor(selected ? 0xffcc33 : defaultColor);
					}

					public void paint(Graphics g) {
						name.position(getLeft() + 64, getMiddleY(), 6);
						name.paint(g);
						level.position(getLeft(), name.getMiddleY(), 6);
						level.paint(g);
					}
				}

				/**
				 * 经验条
				 */
				public class Strip extends JObject {
					// 条
					private RgbObject strip, shadow;
					// 操作比率
					private int ratio, runratio;
					// 数值显示
					private NumberH number;

					/**
					 * The fill is 4 pixels narrower and 4 shorter than the 10-pixel shadow,
					 * leaving a 2-pixel border; colours are ARGB with alpha in the top byte.
					 */
					public Strip(int w) {
						strip = new RgbObject(w - 4, 6, 0xbfffd700);
						shadow = new RgbObject(w, 10, 0x4cf5f5f5);
						shadow.setStyle((byte) 2);
						number = new NumberH();
						initialization(x, y, shadow.getWidth(), shadow.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						shadow.position(getMiddleX(), getMiddleY(), 3);
						shadow.paint(g);
						strip.position(shadow.getLeft() + 2, shadow.getMiddleY(), 6);
						// The fill width is the inner width scaled by runratio percent; w = 196
						// gives 192 inner pixels, and runratio 25 draws 48.
						strip.setWidth((shadow.getWidth() - 4) * runratio / 100);
						strip.paint(g);
						number.position(getMiddleX(), getMiddleY() + 4, 33);
						number.paint(g);
						// runratio is advanced toward ratio through Tool.wave on each painted
						// frame until the two are equal, which animates the fill.
						if (runratio != ratio) {
							runratio = Tool.wave(ratio, runratio);
						}
					}

					public void reset() {
						runratio = 0;
					}

					/**
					 * @param exp
					 *            当前经验值
					 * @param nextexp
					 *            下级值
					 */
					public void set(int exp, int nextexp) {
						// ratio is a whole percentage computed in float, so exp is never
						// multiplied by 100 as an int; exp 30 and nextexp 120 give 25, and a
						// nextexp of zero or less gives 0. The text shows the raw pair either way,
						// here "30/120".
						if (nextexp > 0) {
							this.ratio = (int) ((float) exp / nextexp * 100);
						} else {
							this.ratio = 0;
						}
						this.number.setNumber(exp + "/" + nextexp);
					}
				}
			}
		}

		/***********************************************************************************************
		 * 加成集
		 **********************************************************************************************/
		/**
		 * 加成
		 */
		private class AssociateSkillList extends JObject {
			/** 标题 */
			private CString title;
			/** 背景图 */
			private RgbObject bg;
			/** 分割线 */
			private ImageObject line;
			/** 列表 */
			private PreciseList list;
			/** 滑块条 */
			private JSlipC slip;
			/** 数据 */
			private ProfessionData data;

			/**
			 * 初始化
			 */
			public AssociateSkillList() {
				// Fixed 232 by 340 over a translucent black fill; the list is inset 32 pixels in
				// width and 48 in height.
				initialization(x, y, 232, 340, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xbf000000);
				title = new CString(Config.FONT_16BLODIT, " ● 属性加成");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line6.png", ImageReader.UI));
				list = new PreciseList(bg.getWidth() - 32, bg.getHeight() - 48);
				slip = new JSlipC(list.getHeight() * 6 / 7);
			}

			/**
			 * @param data
			 *            数据
			 */
			public void init(ProfessionData data) {
				// Rebuilds the list from the profession's skills; a skill counts as active when
				// the profession's level is at least its study level, and even rows get a
				// background band.
				this.data = data;
				// 移除列表
				list.removeAllElements();
				// 将技能职业添加到列表
				Vector<Skill> v = data.profession.getSkill();
				int num = v.size();
				boolean b;
				for (int i = 0; i < num; i++) {
					Skill sl = v.elementAt(i);
					b = data.level >= sl.getStudyLevel();
					list.addOption(new ValueComponent(sl, b, (i % 2 == 0)));
				}
			}

			/**
			 * 绘图
			 */
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				// 标题
				title.position(bg.getLeft() + 16, bg.getTop() + 16, 20);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom() + 4, 17);
				line.paint(g);
				// 列表详细信息
				if (!list.isEmpty()) {
					list.position(getMiddleX(), line.getBottom() + 8, 17);
					list.paint(g);
					slip.position(list.getRight() + 6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			/**
			 * 触屏事件
			 */
			public void pointerPressed(int x, int y) {
				// Presses inside the list highlight the first row under the pointer.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					int num = list.size();
					ValueComponent vc;
					for (int i = 0; i < num; i++) {
						vc = (ValueComponent) list.elementAt(i);
						if (vc.collideWish(x, y)) {
							vc.selected(true);
							return;
						}
					}
					return;
				}
			}

			/**
			 * 触屏释放
			 */
			public void pointerReleased(int x, int y) {
				// Releasing over a row that was pushed opens its skill explanation; every row is
				// unhighlighted afterwards.
				list.pointerReleased(x, y);
				int num = list.size();
				ValueComponent jc;
				for (int i = 0; i < num; i++) {
					jc = (ValueComponent) list.elementAt(i);
					if (jc.ispush() && jc.collideWish(x, y)) {
						Skill data = jc.getData();
						if (data != null) {
							GameManage.loadModule(new ExplainInfoScreen(data.getName(), data
									.getExplain()));
						}
					}
					jc.selected(false);
				}
			}

			/**
			 * 触屏拖拽
			 */
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
				if (list.isDragged()) {
					slip.startTime();
				}
			}

			/**
			 * 加成组件
			 */
			private class ValueComponent extends Component {
				private Skill skill;
				// 背景图
				private RgbObject bg;
				// 等级
				private LevelF level;
				// 名字 激活状态
				private CString context, isActive;

				private int defaultColor;

				/**
				 * @param skill
				 *            技能
				 * @param active
				 *            是否已激活
				 * @param stripe
				 *            是否绘制背景
				 */
				public ValueComponent(Skill skill, boolean active, boolean stripe) {
					initialization(x, y, AssociateSkillList.this.list.getWidth(), 24, anchor);

					this.skill = skill;
					// 背景图
					if (stripe) {
						// The band spans the whole panel width and paint centres it on the panel,
						// not on the row.
						this.bg = new RgbObject(AssociateSkillList.this.getWidth(), getHeight(),
								0x4c082e54);
					}
					this.level = new LevelF();
					this.level.set(String.valueOf(skill.getStudyLevel()));
					this.context = new CString(Config.FONT_BLOD_ITALIC_15, skill.getName());
					// Inactive skills use grey text and the "未激活" label; selected(false) returns
					// to this default colour.
					if (active) {
						this.defaultColor = 0xffffff;
						this.isActive = new CString(Config.FONT_14, "已激活");
						this.isActive.setInsideColor(0x00ff00);
					} else {
						this.defaultColor = 0x858585;
						this.isActive = new CString(Config.FONT_14, "未激活");
						this.isActive.setInsideColor(0x858585);
					}
					this.context.setInsideColor(defaultColor);
				}

				public Skill getData() {
					return this.skill;
				}

				public void selected(boolean b) {
					push(b);
					context.setInsideColor(b ? 0xffcc33 : defaultColor);
				}

				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(associateSkillList.getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
					}
					// 等级
					level.position(getLeft(), getMiddleY() - 1, 6);
					level.paint(g);
					// 加成项
					context.position(getLeft() + 56, getMiddleY(), 6);
					context.paint(g);
					// 激活状态
					isActive.position(getRight(), getMiddleY(), 10);
					isActive.paint(g);
				}
			}
		}

		/***********************************************************************************************
		 * 配方集
		 **********************************************************************************************/
		/**
		 * 配方列表
		 */
		private class RecipeList extends JObject {
			/** 标题 */
			private CString title;
			/** 背景图 */
			private RgbObject bg;
			/** 分割线 */
			private ImageObject line;
			/** 列表 */
			private PreciseList list;
			/** 滑块条 */
			private JSlipC slip;
			/** 开关按钮 */
			private SwitchObject switchObject;
			/** 界面数据源 */
			private int defaultType, defaultLevel;
			// 默认按钮 背景图
			private Image btnBg, btnLight, btnWord, specialWord;

			/**
			 * 初始化
			 */
			public RecipeList() {
				// Fixed 248 by 340. The go button images are passed to Image.createImage with half
				// their width and height, and the special-recipe word image with 75 percent; every
				// row reuses these images.
				initialization(x, y, 248, 340, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xbf000000);
				title = new CString(Config.FONT_16BLODIT, " ● 配方一览");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line6.png", ImageReader.UI));
				list = new PreciseList(bg.getWidth() - 32, bg.getHeight() - 48);
				slip = new JSlipC(list.getHeight() * 6 / 7);
				// The switch chooses between the chosen profession's recipes (confirm) and the
				// general list of type 0 at the role's level (cancel).
				switchObject = new SwitchObject("当前", "通用", 104, 24);
				Image temp = getImage("frame_button1.png", ImageReader.UI);
				btnBg = temp;
				btnBg = Image.createImage(btnBg, (int) (btnBg.getWidth() * 0.5f),
						(int) (btnBg.getHeight() * 0.5f));
				temp = getImage("frame_button1_light.png", ImageReader.UI);
				btnLight = temp;
				btnLight = Image.createImage(btnLight, (int) (btnLight.getWidth() * 0.5f),
						(int) (btnLight.getHeight() * 0.5f));
				temp = getImage("word_goto.png", ImageReader.WORD);
				btnWord = temp;
				btnWord = Image.createImage(btnWord, (int) (btnWord.getWidth() * 0.5f),
						(int) (btnWord.getHeight() * 0.5f));
				temp = getImage("word_cargo_title_4.png", ImageReader.WORD);
				specialWord = temp;
				specialWord = Image.createImage(specialWord, specialWord.getWidth() * 75 / 100,
						specialWord.getHeight() * 75 / 100);
				// 添加自定义事件
				switchObject.setEvent(new ConfirmAndCancelEventConnect() {
					public void confirm() {
						createRecips(defaultType, defaultLevel);
					}

					public void cancel() {
						createRecips(0, MapManage.role.getLevel());
					}
				});
			}

			/**
			 * Stores the profession id and level so the switch can return to them, and turns the
			 * switch on before building that profession's list.
			 */
			public void initRecipe(int dType, int dLevel) {
				defaultType = dType;
				defaultLevel = dLevel;
				switchObject.on(true);
				createRecips(dType, defaultLevel);
			}

			/**
			 * 创建配方
			 */
			private void createRecips(int pType, int level) {
				list.removeAllElements();
				try {
					// 配方数据
					TxtConfigReader txtc = new TxtConfigReader(GameManage
							.getLocalResourceAsStream("recipeInProfeession.dat"));
					String section = null;
					// Only types 0 and 11 to 15 have a section; any other type leaves section
					// null, and the cleared list stays empty.
					switch (pType) {
					// 所有
					case 0:
						section = txtc.getParagraph("ALL");
						break;
					// 药剂师
					case 11:
						section = txtc.getParagraph("PHARMACIST");
						break;
					// 武器师
					case 12:
						section = txtc.getParagraph("WEAPONS");
						break;
					// 装备师
					case 13:
						section = txtc.getParagraph("ARMOR");
						break;
					// 饰品专家
					case 14:
						section = txtc.getParagraph("JEWELRY");
						break;
					// 料理人
					case 15:
						section = txtc.getParagraph("CHEF");
						break;
					}
					if (section == null) {
						return;
					}
					// 对应表
					Vector<int[]> v = getValues(section);
					// 配方
					Recipe recipe;
					// 组件
					ValueComponent vc;
					// 数值
					int[] val;
					// 构建当前职业配方，按学习等级排序
					boolean b = false;
					// Field 1 of each entry is the recipe id and field 4 its study level. Rows are
					// kept sorted by insertion: a new row goes before the first row with a higher
					// study level, else at the end, so equal levels keep file order; levels 5, 3,
					// 5 end as 3, 5, 5.
					for (int i = 0; i < v.size(); i++) {
						val = v.elementAt(i);
						recipe = recipes.get(String.valueOf(val[1]));
						// The study level is written into the shared Recipe from recipes, so it
						// persists across rebuilds until overwritten here or by the special pass
						// below.
						recipe.setStudyLevel(val[4]);
						vc = new ValueComponent(recipe);
						if (!list.isEmpty()) {
							for (int index = 0; index < list.size(); index++) {
								ValueComponent ac = (ValueComponent) list.elementAt(index);
								// 插入列表
								if (val[4] < ac.getRecipe().getStudyLevel()) {
									b = true;
									list.insterOption(vc, index);
									break;
								}
							}
						}
						// 加载最后
						if (!b) {
							list.addOption(vc);
						}
						b = false;
					}
					// 构建特殊配方
					int[] special = null;
					// Special recipes are appended after the sorted ones. Type 0 uses row 0 of
					// SPECIAL_RECIPE, which is empty, so the general list has none; types 11 to 15
					// use rows 1, 4, 5, 3 and 2 in that order. Ids missing from recipes are
					// skipped.
					switch (pType) {
					case 0:
						special = SPECIAL_RECIPE[0];
						break;
					case 11:
						special = SPECIAL_RECIPE[1];
						break;
					case 12:
						special = SPECIAL_RECIPE[4];
						break;
					case 13:
						special = SPECIAL_RECIPE[5];
						break;
					case 14:
						special = SPECIAL_RECIPE[3];
						break;
					case 15:
						special = SPECIAL_RECIPE[2];
						break;
					}
					for (int i = 0; i < special.length; i++) {
						recipe = recipes.get(String.valueOf(special[i]));
						if (recipe != null) {
							// 负数代表特殊配方
							recipe.setStudyLevel(-1);
							// Study level -1 makes ValueComponent show the special-recipe word
							// image instead of a level badge.
							vc = new ValueComponent(recipe);
							list.addOption(vc);
						}
					}
					// 设置背景
					for (int i = 0; i < list.size(); i++) {
						// Odd rows get a background band only after the list is complete, because
						// insertion shifts row positions.
						vc = (ValueComponent) list.elementAt(i);
						if (i % 2 == 1) {
							vc.createBg();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 转化数据
			 */
			private Vector<int[]> getValues(String str) {
				// Splits text of the form "{a,b,c,d,e},{...}," into int arrays of five;
				// "{1,22,3,4,10}," yields {1, 22, 3, 4, 10}. An entry is only read when "},"
				// follows it, so the last one needs the trailing comma as well.
				Vector<int[]> v = new Vector<int[]>();
				String s;
				int[] vals;
				while (true) {
					s = spilt(str);
					if (s == null) {
						break;
					}
					char[] key = s.toCharArray();
					vals = new int[5];
					StringBuffer sb = new StringBuffer();
					// Digits collect until a comma, which stores the number and moves to the next
					// slot; the final character is appended and parsed at once since no comma
					// follows it.
					for (int i = 0, offset = 0; i < key.length; i++) {
						if (key[i] == ',') {
							vals[offset] = Integer.parseInt(sb.toString());
							sb = new StringBuffer();
							offset++;
						} else if (i == key.length - 1) {
							sb.append(key[i]);
							vals[offset] = Integer.parseInt(sb.toString());
						} else {
							sb.append(key[i]);
						}
					}
					v.add(vals);
					// Advances past the entry just read; spilt returned text, so "}," is present
					// here.
					int index = str.indexOf("},");
					if (index != -1) {
						str = str.substring(index + 2);
					}
				}
				return v;
			}

			private String spilt(String str) {
				// Returns the text between the first '{' and the first "},", or null when either
				// is missing, which ends the loop in getValues.
				int start = str.indexOf('{');
				int end = str.indexOf("},");
				if (start != -1 && end != -1) {
					return str.substring(start + 1, end);
				}
				return null;
			}

			/**
			 * 绘图
			 */
			public void paint(Graphics g) {
				// 背景
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				// 标题
				title.position(bg.getLeft() + 16, bg.getTop() + 16, 20);
				title.paint(g);

				line.position(bg.getMiddleX(), title.getBottom() + 4, 17);
				line.paint(g);
				// 开关按钮
				switchObject.position(bg.getRight() - 16, bg.getTop() + 12, 24);
				// The switch sits at the top right, 16 pixels in from the edge.
				switchObject.paint(g);
				// 列表
				if (!list.isEmpty()) {
					list.position(getMiddleX(), line.getBottom() + 8, 17);
					list.paint(g);
					slip.position(list.getRight() + 6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// Inside the list a row's go button wins over the row itself; presses outside the
				// list go to the switch.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					ValueComponent vc;
					int num = list.size();
					for (int i = 0; i < num; i++) {
						vc = (ValueComponent) list.elementAt(i);
						if (vc.btn != null && vc.btn.collideWish(x, y)) {
							vc.btn.push(true);
							return;
						} else if (vc.collideWish(x, y)) {
							vc.selected(true);
							return;
						}
					}
				} else if (switchObject.collideWish(x, y)) {
					switchObject.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				// The release goes to the list and switch first. Then per row: a pushed go button
				// still under the pointer fires; otherwise a pushed row under the pointer opens
				// the product info for its recipe. All buttons and rows are unpushed afterwards.
				list.pointerReleased(x, y);
				switchObject.pointerReleased(x, y);
				ValueComponent jc;
				int num = list.size();
				for (int i = 0; i < num; i++) {
					jc = (ValueComponent) list.elementAt(i);
					// 按钮
					if (jc.btn != null && jc.btn.ispush() && jc.btn.collideWish(x, y)) {
						jc.btn.action();
					}
					// 列表
					else if (jc.ispush() && jc.collideWish(x, y)) {
						Recipe recipe = jc.getRecipe();
						if (recipe != null) {
							// 显示配方产物信息
							GameManage.loadModule(new ItemInfoScreenData(
									new FormulaProductItemInfo(recipe.getId())));
						}
					}
					if (jc.btn != null)
						jc.btn.push(false);
					jc.selected(false);
				}
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				switchObject.pointerDragged(x, y);
				if (list.isDragged())
					slip.startTime();
			}

			/**
			 * 前往按钮
			 */
			private class GotoBtn extends JButton {
				// 默认背景
				private ImageObject bg;
				private Image imgLight, word;
				// 配方
				private Recipe recipe;

				/**
				 * Shares the images built in the RecipeList constructor.
				 */
				public GotoBtn(Recipe recipe) {
					this.recipe = recipe;
					this.bg = new ImageObject(btnBg);
					imgLight = btnLight;
					word = btnWord;
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					// When pushed, the background shifts 1 pixel and the light image is drawn
					// before it.
					if (ispush()) {
						bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
						g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), 3);
					} else {
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);
					g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
				}

				/**
				 * Only learned recipes act: the figure screen is removed and the crafting screen
				 * opens on this recipe id.
				 */
				public void action() {
					if (recipe.isActive()) {
						GameManage.remove(fs);
						GameManage.loadModule(new BaseScreen(BaseScreen.CREATE, recipe.getId()));
					}
				}
			}

			/**
			 * 配方组件
			 */
			private class ValueComponent extends Component {
				// 等级
				private JObject titol;
				// 背景图
				private RgbObject bg;
				// 内容
				private CString context;
				// 配方
				private Recipe recipe;
				// 默认颜色
				private int defaultColor = 0xffffff;
				// 前往按钮
				private JButton btn;

				/**
				 * @param recipe
				 *            配方
				 */
				public ValueComponent(Recipe recipe) {
					// Rows are as wide as the list and 24 pixels tall.
					initialization(x, y, RecipeList.this.list.getWidth(), 24, anchor);
					// 配方
					this.recipe = recipe;
					// 等级
					if (recipe.getStudyLevel() < 0) {
						// A negative study level, set by the special-recipe pass, shows the
						// special word image; otherwise a level badge is used.
						titol = new ImageObject(specialWord);
					} else {
						LevelF level = new LevelF();
						level.set(String.valueOf(recipe.getStudyLevel()));
						titol = level;
					}
					// 创建内容
					this.context = new CString(Config.FONT_BLOD_ITALIC_15, recipe.getName());
					// Learned recipes are white and get a go button; others are grey and have
					// none, so btn is null for them.
					defaultColor = recipe.isActive() ? 0xffffff : 0x858585;
					context.setInsideColor(defaultColor);
					// 可以激活的配方
					if (recipe.isActive()) {
						this.btn = new GotoBtn(recipe);
					}
				}

				/**
				 * Called on odd rows after the list is built; the band spans the whole panel and
				 * paint centres it on the panel.
				 */
				public void createBg() {
					bg = new RgbObject(RecipeList.this.getWidth(), getHeight(), 0x4c082e54);
				}

				public void selected(boolean b) {
					push(b);
					context.setInsideColor(b ? 0xffcc33 : defaultColor);
				}

				public Recipe getRecipe() {
					return this.recipe;
				}

				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(RecipeList.this.getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
					}
					// 等级
					titol.position(getLeft(), getMiddleY(), 6);
					titol.paint(g);
					// 配方名称
					context.position(getLeft() + 56, getMiddleY(), 6);
					context.paint(g);
					if (btn != null) {
						// The go button is right-aligned to the row's right edge.
						btn.position(getRight(), getMiddleY(), 10);
						btn.paint(g);
					}
				}
			}
		}
	}
}
