/*
 * Shows a panel of the main character's details: a titled frame holding a scrollable list, whose
 * single entry lays out 48 labelled strips and a portrait. The constructor creates a Leader for
 * the given key and a Later. paint draws the Later every frame until leader.finish turns true. It
 * then drops the Later and calls Context.init once, which turns the loaded values into text or
 * effect objects and puts them into the strips. Until then all pointer input is ignored. A press
 * and a release that both fall outside the frame remove the screen, and end runs the registered
 * EventConnect.
 */
package HD.screen.newtype;

import HD.Leader;
import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

public class DetailedInfoScreen extends engineModule.Module{
	
	//事件监听
	private EventConnect event;
	//行为使能
	private boolean push;
	
	private final int startX = 16, startY = 72;
	//方格的长度
	private final int RECT_SIZE = 240;
	
	/**
	 * Framed background, 758x480. Its bounds set where the title bar and list are drawn, and
	 * decide whether a tap counts as outside the panel.
	 */
	private ImageObject bg;
	/**
	 * Title bar 56 px tall and 8 px narrower than the frame. Alpha 0xBF makes it about three
	 * quarters opaque.
	 */
	private RgbObject titleBg;
	/**
	 * Scroll view 720 wide (three column widths) and 384 tall. The content it holds is 512 tall,
	 * so the lower rows are reached by dragging.
	 */
	private JList context;
	private Context content;
	
	private CString title;
	
	private ImageObject line;
	
	//主角信息
	private Leader leader;
	
	//后台运算
	private Later later;
	
	/**
	 * The key goes straight to Leader. Nothing reads the leader's data here, because paint waits
	 * for leader.finish before using it.
	 */
	public DetailedInfoScreen(int key){
		//初始化背景
		bg = new ImageObject(
				new ViewFrame(
						ImageReader.getImage("rect14.png",
								ImageReader.UI),758, 480
						).getImage()
					);
		titleBg = new RgbObject(bg.getWidth() - 8, 56,
				0xBF000000);
		context = new JList(RECT_SIZE * 3, 384);
		content = new Context();
		context.addOption(content);
		//标题
		title = new CString(Config.FONT_24BLODIT, "人物详情");
		title.setStyle(Graphics.VCENTER | Graphics.HCENTER);
		title.setColor(0xFFFFFF, 0xFFFF00);
		line = new ImageObject(ImageReader.getImage("line5.png", 
				ImageReader.UI));
		//初始化主角数据
		leader = new Leader(key);
		//初始化Later
		later = new Later();
	}
	
	/**
	 * Uses the key of the current map role, so this form shows the player's own character.
	 */
	public DetailedInfoScreen() {
		this(MapManage.role.key);
	}
	
	public void addEvent(EventConnect event){
		this.event = event;
	}
	
	/**
	 * Runs the listener registered through addEvent, if there is one, when the screen is left.
	 */
	public void end(){
		//离开之前执行事件
		if(event != null){
			event.action();
		}
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		//渲染背景
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		//绘制标题
		titleBg.position(bg.getLeft() + 2, bg.getTop() + 72, Graphics.BOTTOM | Graphics.LEFT);
		titleBg.paint(g);
		title.position(titleBg.getMiddleX(), titleBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		title.paint(g);
		// The same line image is drawn twice around the title: once ending 64 px left of the bar
		// centre, once starting 64 px right of it.
		line.position(titleBg.getMiddleX() - 64, titleBg.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
		line.paint(g);
		line.position(titleBg.getMiddleX() + 64, titleBg.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		line.paint(g);
		//绘制内容
		context.position(bg.getLeft() + 16, bg.getTop() + 72, Graphics.TOP | Graphics.LEFT);
		context.paint(g);
		// Loading phase. This block stops running as soon as later is null, so content.init is
		// reached only once.
		if(later != null){
			later.paint(g);
			//提取玩家数据
			if(leader.finish){
				// later is cleared before init. The next frame skips this block, and the input
				// handlers stop returning early.
				later = null;
				//继续创建UI
				content.init(leader);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(later != null)
			return;
		//点按过之后就可以被弹出了
		if(!bg.collideWish(x, y) )
			push = true;
		context.pointerPressed(x, y);

	}

	public void pointerReleased(int x, int y) {
		if(later != null)
			return;
		// The screen is removed only when both the press and the release fall outside bg. A
		// gesture that starts inside leaves push false, so ending outside does not close the
		// screen.
		if(push){
			if(!bg.collideWish(x, y) )
				GameManage.remove(this);
		}
		context.pointerReleased(x, y);
		// Reset after every release, so each gesture must arm dismissal again with its own press.
		push = false;
	}

	public void pointerDragged(int x, int y) {
		if(later != null)
			return;
		context.pointerDragged(x, y);
	}
	
	/**
	 * 内容
	 */
	private class Context extends JObject{
		
		//人物头像
		private FlagFrame role;
		/**
		 * 48 strips, in the order paint lays them out. init fills indexes 0–45, and the last two
		 * keep empty labels and no value. The first three are 160 wide: because they are
		 * right-anchored, this leaves the top-left 80 px for the portrait frame. A true third
		 * argument gives the strip a shaded band.
		 */
		private Strip[] base = new Strip[] {
				new Strip("转生等级", 160, false),
				new Strip("当前职业", 160, true),
				new Strip("爵位", 160, false),
				new Strip("生命值", 240, true),
				new Strip("魔力值", 240, false),
				new Strip("经验", 240, true),
				new Strip("减免物理伤害", 240, false),
				new Strip("减免魔法伤害", 240, true),
				new Strip("星座(constellation)", 240, true),
				new Strip("兼职(parttime)", 240, false),
				new Strip("卫队(guard)", 240, true),
				new Strip("强魂(soul)", 240, false),
				new Strip("风(wind)", 240, true),
				new Strip("火(fire)", 240, false),
				new Strip("水(water)", 240, true),
				new Strip("土(soil)", 240, false),
				new Strip("攻击(atk)", 240, false),
				new Strip("防御(def)", 240, true),
				new Strip("魔攻(mag)", 240, false),
				new Strip("魔抗(inv)", 240, true),
				new Strip("命中(hit)", 240, false),
				new Strip("回避(avo)", 240, true),
				new Strip("负重(loa)", 240, false),
				new Strip("行动(rat)", 240, true),
				new Strip("格挡(par)", 240, false),
				new Strip("反击(ctk)", 240, true),
				new Strip("迅捷(swi)", 240, false),
				new Strip("专注(foc)", 240, true),
				new Strip("冥想(med)", 240, false),
				new Strip("强运(sna)", 240, true),
				new Strip("统率(com)", 240, false),
				new Strip("连携(eve)", 240, true),
				new Strip("暴击率(cri)", 240, true),
				new Strip("绝对闪避(abs)", 240, false),
				new Strip("力量(str)", 240, true),
				new Strip("体质(con)", 240, false),
				new Strip("精神(spi)", 240, true),
				new Strip("睿智(wis)", 240, false),
				new Strip("敏捷(agi)", 240, true),
				new Strip("幸运(luk)", 240, false),
				new Strip(new ImageObject(ImageReader.getImage("icon_gem.png", 
						ImageReader.ICON)), 240, false),
				new Strip(new ImageObject(ImageReader.getImage("icon_money.png", 
						ImageReader.ICON)), 240, true),
				new Strip("声望", 240, false),
				new Strip("竞技点", 240, true),
				new Strip("荣誉点", 240, false),
				new Strip("圣塔积分", 240, true),
				new Strip("", 240, false),
				new Strip("", 240, true)
		};
		
		/**
		 * Sized 720x512: three columns of 240, and two blocks of eight 32 px rows (2 × 256).
		 */
		public Context() {
			initialization(x, y, RECT_SIZE * 3, 512, anchor);
		}
		
		/**
		 * Fills each strip's value from the loaded leader. Called from paint, the parameter and
		 * the outer leader field are the same object. Most values become white 16 px CString text.
		 */
		public void init(Leader leader){
			Player data = DetailedInfoScreen.this.leader.info;
			// TempRole lets FlagFrame read the Player through the RoleConnect methods, and builds
			// the portrait from it.
			TempRole role = new TempRole(data);
			this.role = new FlagFrame(role);

			/*
			 * 解析leader乱七八糟的数据，填充进入具体的字段
			 */
			
			Font font = Font.getFont(0, 0, 16); 
			//*****************************************基本属性
			//转生等级
			if(leader.info.getReincarnation() > 0){
				// The level is shown as an effect with a zero-based index: reincarnation 1 gives
				// ReincarnationLevel(0). A value of 0 or less shows the text 无 instead.
				ReincarnationLevel comp = new ReincarnationLevel(leader.info.getReincarnation() - 1);
				base[0].set(comp);
			}else {
				CString comp = new CString(font, "无");
				comp.setInsideColor(0xFFFFFF);
				base[0].set(comp);
			}
			//当前职业
			String job = JobData.getName(leader.info.getJob());
			CString jobName = new CString(font, job);
			jobName.setInsideColor(0xFFFFFF);
			base[1].set(jobName);
			//爵位
			String code = leader.title;
			CString codeName = new CString(font, code);
			codeName.setInsideColor(0xFFFFFF);
			base[2].set(codeName);
			//生命值
			String hpWaves = leader.info.getHp() + "/" + leader.info.getMaxhp();
			CString hpWavesName = new CString(font, hpWaves);
			hpWavesName.setInsideColor(0xFFFFFF);
			base[3].set(hpWavesName);
			//魔力值
			String mpWaves = leader.info.getMp() + "/" + leader.info.getMaxmp();
			CString mpWavesName = new CString(font, mpWaves);
			mpWavesName.setInsideColor(0xFFFFFF);
			base[4].set(mpWavesName);
			//经验
			String exp = String.valueOf(leader.info.getExp());
			CString expNmae = new CString(font, exp);
			expNmae.setInsideColor(0xFFFFFF);
			base[5].set(expNmae);
			//物理伤害减免
			String atkInvRateName = leader.info.getDefRate() + "%";
			CString atkInvRateNameName = new CString(font, atkInvRateName);
			atkInvRateNameName.setInsideColor(0xFFFFFF);
			base[6].set(atkInvRateNameName);
			//魔法伤害减免
			String magInvRateName = leader.info.getInvRate() + "%";
			CString magInvRateNameName = new CString(font, magInvRateName);
			magInvRateNameName.setInsideColor(0xFFFFFF);
			base[7].set(magInvRateNameName);
			//星座
			String constellationName = leader.info.getConstellation();
			CString constellationNameName = new CString(font, constellationName);
			constellationNameName.setInsideColor(0xFFFFFF);
			base[8].set(constellationNameName);
			//兼职
			String parttimeName = leader.parttimelimit == 0 ? "--/--" : (int)leader.parttime +
					"/" + (int)leader.parttimelimit;
			// A limit of 0 shows --/--. Otherwise both numbers are cast to int and joined with /,
			// e.g. 3 of 5 shows 3/5.
			CString parttimeNameName = new CString(font, parttimeName);
			parttimeNameName.setInsideColor(0xFFFFFF);
			base[9].set(parttimeNameName);
			//卫队
			String guardName = leader.guardlimit == 0 ? "--/--" : (int)leader.guard +
					"/" + (int)leader.guardlimit;
			// Same rule as parttime: a zero guard limit gives --/--, otherwise current/limit as
			// ints.
			CString guardNameName = new CString(font, guardName);
			guardNameName.setInsideColor(0xFFFFFF);
			base[10].set(guardNameName);
			//强魂
			String soulName = String.valueOf(leader.soul);
			CString soulNameName = new CString(font, soulName);
			soulNameName.setInsideColor(0xFFFFFF);
			base[11].set(soulNameName);
			//风
			String windName = String.valueOf(leader.info.getWind());
			CString windNameName = new CString(font, windName);
			windNameName.setInsideColor(0xFFFFFF);
			base[12].set(windNameName);
			//火
			String fireName = String.valueOf(leader.info.getFire());
			CString fireNameName = new CString(font, fireName);
			fireNameName.setInsideColor(0xFFFFFF);
			base[13].set(fireNameName);
			//水
			String waterName = String.valueOf(leader.info.getWater());
			CString waterNameName = new CString(font, waterName);
			waterNameName.setInsideColor(0xFFFFFF);
			base[14].set(waterNameName);
			//土
			String soilName = String.valueOf(leader.info.getSoil());
			CString soilNameName = new CString(font, soilName);
			soilNameName.setInsideColor(0xFFFFFF);
			base[15].set(soilNameName);
			//攻击
			String atkName = String.valueOf(leader.info.getAtk());
			CString atkNameName = new CString(font, atkName);
			atkNameName.setInsideColor(0xFFFFFF);
			base[16].set(atkNameName);
			//防御
			String defName = String.valueOf(leader.info.getDef());
			CString defNameName = new CString(font, defName);
			defNameName.setInsideColor(0xFFFFFF);
			base[17].set(defNameName);
			//魔攻
			String magName = String.valueOf(leader.info.getMag());
			CString magNameName = new CString(font, magName);
			magNameName.setInsideColor(0xFFFFFF);
			base[18].set(magNameName);
			//魔抗
			String invName = String.valueOf(leader.info.getInv());
			CString invNameName = new CString(font, invName);
			invNameName.setInsideColor(0xFFFFFF);
			base[19].set(invNameName);
			//命中
			String hitName = String.valueOf(leader.info.getHit());
			CString hitNameName = new CString(font, hitName);
			hitNameName.setInsideColor(0xFFFFFF);
			base[20].set(hitNameName);
			//回避
			String avoName = String.valueOf(leader.info.getAvo());
			CString avoNameName = new CString(font, avoName);
			avoNameName.setInsideColor(0xFFFFFF);
			base[21].set(avoNameName);
			//负重
			String loaName = String.valueOf(leader.info.getLoa());
			CString loaNameName = new CString(font, loaName);
			loaNameName.setInsideColor(0xFFFFFF);
			base[22].set(loaNameName);
			//行动
			String ratName = String.valueOf(leader.info.getRat());
			CString ratNameName = new CString(font, ratName);
			ratNameName.setInsideColor(0xFFFFFF);
			base[23].set(ratNameName);
			//格挡
			String parName = String.valueOf(leader.info.getPar());
			CString parNameName = new CString(font, parName);
			parNameName.setInsideColor(0xFFFFFF);
			base[24].set(parNameName);
			//反击
			String ctkName = String.valueOf(leader.info.getCtk());
			CString ctkNameName = new CString(font, ctkName);
			ctkNameName.setInsideColor(0xFFFFFF);
			base[25].set(ctkNameName);
			//迅捷
			String swiName = String.valueOf(leader.info.getSwi());
			CString swiNameName = new CString(font, swiName);
			swiNameName.setInsideColor(0xFFFFFF);
			base[26].set(swiNameName);
			//专注
			String focName = String.valueOf(leader.info.getFoc());
			CString focNameName = new CString(font, focName);
			focNameName.setInsideColor(0xFFFFFF);
			base[27].set(focNameName);
			//冥想
			String medName = String.valueOf(leader.info.getMed());
			CString medNameName = new CString(font, medName);
			medNameName.setInsideColor(0xFFFFFF);
			base[28].set(medNameName);
			//强运
			String snaName = String.valueOf(leader.info.getSna());
			CString snaNameName = new CString(font, snaName);
			snaNameName.setInsideColor(0xFFFFFF);
			base[29].set(snaNameName);
			//统率
			String comName = String.valueOf(leader.info.getCom());
			CString comNameName = new CString(font, comName);
			comNameName.setInsideColor(0xFFFFFF);
			base[30].set(comNameName);
			//连携
			String eveName = String.valueOf(leader.info.getEve());
			CString eveNameName = new CString(font, eveName);
			eveNameName.setInsideColor(0xFFFFFF);
			base[31].set(eveNameName);
			//暴击率
			String criName = (int)leader.info.getCri() + "%";
			// Cast to int before % is appended, so any fraction is dropped: 12.7 shows as 12%. The
			// absolute evasion value below follows the same rule.
			CString criNameName = new CString(font, criName);
			criNameName.setInsideColor(0xFFFFFF);
			base[32].set(criNameName);
			//绝对闪避
			String absName = (int)leader.info.getAbs() + "%";
			CString absNameName = new CString(font, absName);
			absNameName.setInsideColor(0xFFFFFF);
			base[33].set(absNameName);
			//力量
			String strName = String.valueOf(leader.info.getStr());
			CString strNameName = new CString(font, strName);
			strNameName.setInsideColor(0xFFFFFF);
			base[34].set(strNameName);
			//体质
			String conName = String.valueOf(leader.info.getCon());
			CString conNameName = new CString(font, conName);
			conNameName.setInsideColor(0xFFFFFF);
			base[35].set(conNameName);
			//精神
			String spiName = String.valueOf(leader.info.getSpi());
			CString spiNameName = new CString(font, spiName);
			spiNameName.setInsideColor(0xFFFFFF);
			base[36].set(spiNameName);
			//睿智
			String wisName = String.valueOf(leader.info.getWis());
			CString wisNameName = new CString(font, wisName);
			wisNameName.setInsideColor(0xFFFFFF);
			base[37].set(wisNameName);
			//敏捷
			String agiName = String.valueOf(leader.info.getAgi());
			CString agiNameName = new CString(font, agiName);
			agiNameName.setInsideColor(0xFFFFFF);
			base[38].set(agiNameName);
			//幸运
			String lukName = String.valueOf(leader.info.getLuk());
			CString lukNameName = new CString(font, lukName);
			lukNameName.setInsideColor(0xFFFFFF);
			base[39].set(lukNameName);
			//魔石
			String gemName = String.valueOf(leader.gem);
			CString gemNameName = new CString(font, gemName);
			gemNameName.setInsideColor(0xFFFFFF);
			base[40].set(gemNameName);
			//金钱
			String goldName = String.valueOf(leader.gold);
			CString goldNameName = new CString(font, goldName);
			goldNameName.setInsideColor(0xFFFFFF);
			base[41].set(goldNameName);
			//声望
			String prestigeName = String.valueOf(leader.prestige);
			CString prestigeNameName = new CString(font, prestigeName);
			prestigeNameName.setInsideColor(0xFFFFFF);
			base[42].set(prestigeNameName);
			//竞技点
			String sportsPointName = String.valueOf(leader.sportsPoint);
			CString sportsPointNameName = new CString(font, sportsPointName);
			sportsPointNameName.setInsideColor(0xFFFFFF);
			base[43].set(sportsPointNameName);
			//荣誉点
			String honorPointName = String.valueOf(leader.honorPoint);
			CString honorPointNameName = new CString(font, honorPointName);
			honorPointNameName.setInsideColor(0xFFFFFF);
			base[44].set(honorPointNameName);
			//圣塔积分
			String towerPointName = String.valueOf(leader.towerPoint);
			CString towerPointNameName = new CString(font, towerPointName);
			towerPointNameName.setInsideColor(0xFFFFFF);
			base[45].set(towerPointNameName);
		}
		
		/**
		 * Positions are recomputed every frame from getLeft/getTop, so the grid follows the list's
		 * scrolling.
		 */
		public void paint(Graphics g) {
			for (int i = 0; i < base.length; i++) {
				// Indexes below 24 (48 − 24) fill three columns of eight rows from the top. The
				// rest repeat the same grid 256 px lower. Each strip's right edge sits at left +
				// 240 × (column + 1). Example: i = 30 gives j = 6, column 0, row 6, so the right
				// edge is at left+240 and the top at top + 256 + 192 = top+448.
				if(i < base.length - 24)
					base[i].position(getLeft() + RECT_SIZE + i / 8 * RECT_SIZE, 
							getTop() + i % 8 * 32, Graphics.TOP | Graphics.RIGHT);
				else 
					base[i].position(getLeft() + RECT_SIZE + (i - (base.length - 24)) / 8 * RECT_SIZE, 
							getTop() + 256 + (i - (base.length - 24)) % 8 * 32, Graphics.TOP | Graphics.RIGHT);
				base[i].paint(g);
			}
			g.setColor(0xFFFFFF);
			// Portrait frame. drawRect covers width+1 by height+1 pixels, so this is 80x96: the
			// space left beside the three 160-wide strips over three 32 px rows.
			g.drawRect(getLeft(), getTop(), 79, 95);
			// role is null until init runs, so only the empty frame shows while loading.
			if(role != null){
				role.position(getLeft() + RECT_SIZE / 6, getTop() + 56, Graphics.VCENTER | Graphics.HCENTER);
				role.paint(g);
			}
		}
		
	}
	
	/**
	 * 代表具体的信息
	 *
	 */
	public class Strip extends JObject{
		
		private RgbObject bg;
		private JObject context, title;
		
		/**
		 * Strip 32 px tall with a text label. The label sits 8 px from the left edge and the value
		 * is right-aligned 8 px from the right edge.
		 */
		public Strip(String context, int width, boolean waves){
			initialization(x, y, width,
					32, anchor);
			if(waves){
				// Half-transparent black band (alpha 0x7F). Strips created without waves have no
				// band.
				bg = new RgbObject(this.getWidth(), this.getHeight(), 0x7F000000);
			}
			CString title = new CString(Config.FONT_16BLODIT, context);
			title.setStyle(Graphics.HCENTER | Graphics.VCENTER);
			title.setColor(0xFFFFFF, 0x00000099);
			this.title = title;
		}
		
		/**
		 * Same layout, but with an image such as an icon as the label.
		 */
		public Strip(JObject img, int width, boolean waves){
			initialization(x, y, width,
					32, anchor);
			if(waves){
				bg = new RgbObject(this.getWidth(), this.getHeight(), 0x7F000000);
			}
			this.title = img;
		}
		
		/**
		 * Replaces the value object. Until this is called, paint draws only the label.
		 */
		public void set(JObject context){
			this.context = context;
		}
		
		public void paint(Graphics g) {
			if(bg != null){
				bg.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				bg.paint(g);
			}
			title.position(getLeft() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			title.paint(g);
			if(context != null){
				context.position(getRight() - 8, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
	}
	
	/**
	 * Puts ReincarnationEffect in a 32x32 box so it fits a strip's value slot like the text values
	 * do.
	 */
	private class ReincarnationLevel extends JObject{
		private ReincarnationEffect effect;
		
		public ReincarnationLevel(int level) {
			//由于默认位置不一样，修正
			initialization(x, y, 32, 32, anchor);
			effect = new ReincarnationEffect(level);
		}
		
		public void paint(Graphics g) {
			// Anchored by its bottom at middleY + 16, which is the box's bottom edge, so the
			// effect extends upward from it.
			effect.position(getMiddleX(), getMiddleY() + 16, Graphics.HCENTER | Graphics.BOTTOM);
			effect.paint(g);
		}
	}
	/**
	 * 生成主角的信息
	 */
	private class TempRole implements RoleConnect{
		/**
		 * The wrapped player. Each getter reads it on every call, so nothing is cached.
		 */
		private Player p;
		
		public TempRole(Player p){
			this.p = p;
		}

		public int getCode() {
			return p.getCode();
		}

		public byte getEvolutionLevel() {
			// Only a Mercenary has an evolution level. Any other Player reports 0.
			if(p instanceof Mercenary){
				return ((Mercenary)p).getEvolutionLevel();
			}else {
				return 0;
			}
		}

		public int getHair() {
			return p.getHair();
		}

		public int getHp() {
			return p.getHp();
		}

		public int getHpMax() {
			return p.getMaxhp();
		}

		public byte getLevel() {
			// The level is narrowed to byte to match the RoleConnect return type.
			return (byte) p.getLevel();
		}

		public int getMp() {
			return p.getMp();
		}

		public int getMpMax() {
			return p.getMaxmp();
		}

		public String getName() {
			return p.getName();
		}

		public int getReincarnationLevel() {
			return p.getReincarnation();
		}

		public int jobicon() {
			return p.getJob();
		}

		public boolean isMer() {
			// Always reports a non-mercenary, whatever the runtime type of p.
			return false;
		}

		public Vector getBuffVec() {
			// A new empty Vector on each call, so the portrait gets no buffs.
			return new Vector();
		}
		
	}
}
