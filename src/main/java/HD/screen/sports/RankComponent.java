/*
 * Draws one leaderboard row from a RankData: background strip, placing, player info, a currency
 * reward and three item reward slots. Each part is a JObject re-positioned against the background
 * on every paint. Only the reward area takes pointer input; a completed tap on a filled slot opens
 * the item info module for that rank and slot index.
 */
package HD.screen.sports;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 排行组件 */
public class RankComponent extends Component {
	private ImageObject bg;
	private JObject rank;
	private Info info;
	private AssetReward assetReward;
	private RewardArea reward;
	private RankData data;
	private int selectedIndex;

	public RankComponent(Image bg, RankData data) {
		this.data = data;
		this.bg = new ImageObject(bg);
		// Rank is 0-based: places 1 to 3 use icon images, any other shows text, e.g. rank 3 gives
		// "No.4".
		if (data.getRank() + 1 > 3) {
			rank = new CString(Config.FONT_BLOD_ITALIC_28, "No." + (data.getRank() + 1));
			((CString) rank).setInsideColor(0xffffff);
		} else
			rank = new ImageObject(getImage("icon_rank_" + (data.getRank() + 1)
					+ ".png", ImageReader.ICON));
		info = new Info(data);
		assetReward = new AssetReward(data);
		reward = new RewardArea(data);
		// The row is 16 px wider and 5 px taller than its background image.
		initialization(x, y, bg.getWidth() + 16, bg.getHeight() + 5, anchor);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getBottom(), BOTTOM | HCENTER);
		bg.paint(g);
		rank.position(getLeft() + 24, getMiddleY(), LEFT | VCENTER);
		rank.paint(g);
		
		// Reads reward's left edge as set by the previous paint, since reward is positioned
		// further down.
		assetReward.position(reward.getLeft() - 72, bg.getMiddleY() + 8, HCENTER | VCENTER);
		assetReward.paint(g);
		
		info.position(rank.getLeft()+80, bg.getMiddleY()+6,LEFT|VCENTER);
		info.paint(g);
			
		reward.position(bg.getRight() - 32, bg.getMiddleY(), RIGHT | VCENTER);
		reward.paint(g);
		
	}
	/**
	 * Press is forwarded only on a hit; release is always forwarded so a pressed slot is let go.
	 */
	public void pointerPressed(int x, int y){
		if(reward.collideWish(x, y))
			reward.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y){
		reward.pointerReleased(x, y);
	}

	/** 获取选择的索引 */
	public int selecteIndex() {
		return selectedIndex;
	}

	private class Info extends JObject{

		private ActRole role;
		private ImageObject character;
		private ImageObject prestige;  //威望
		private CString name;
		private String level;
		private NumberC iPoint;       //人物积分
		private ImageObject line;

		public Info(RankData data) {
			Player p=data.getPlayer();
			role=new ActRole(p.getCloth(), p.getHair(), p.getWeapon());
			character=new ImageObject(getImage("eg_word_character.png", ImageReader.WORD));
			prestige=new ImageObject(getImage("eg_word_point.png",ImageReader.WORD));
			name=new CString(Config.FONT_20, p.getName());
			name.setInsideColor(0xffffff);
			// Built once, e.g. level 12 gives "Lv.12".
			level="Lv."+p.getLevel();
			iPoint = new NumberC(String.valueOf(data.getPoint()));
			line=new ImageObject(getImage("line2.png", ImageReader.UI));
			initialization(x, y, line.getWidth(), 72, anchor);
		}

		public void paint(Graphics g) {
			line.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			line.paint(g);
			
			character.position(line.getLeft()+112, line.getMiddleY()-6, BOTTOM|RIGHT);
			character.paint(g);
			prestige.position(line.getLeft()+112, line.getMiddleY()+6, TOP|RIGHT);
			prestige.paint(g);
			
			// The figure stands on the divider 160 px from its left; name and points are placed
			// relative to the figure and the two labels.
			role.position(line.getLeft()+160, line.getMiddleY(), BOTTOM|HCENTER);
			role.paint(g);
			name.position(role.getRight()+24, character.getBottom(),LEFT|BOTTOM);
			name.paint(g);
			iPoint.position(role.getLeft()-4, prestige.getBottom(),LEFT|BOTTOM);
			iPoint.paint(g);
			
			g.setFont(Config.FONT_ITALIC_20);
			g.setColor(0xffffff);
			// Level is drawn in italic 72 px in from the divider's right, then the default font is
			// restored.
			g.drawString(level, line.getRight()-72, name.getBottom(), LEFT|BOTTOM);
			g.setFont(GameCanvas.font);
		}
		protected void released() {
			if(role!=null)
				role.clear();
		}
	}
	
	private class AssetReward extends JObject {
		private ImageObject bg;
		private Image word;
		private Image icon;
		private NumberC money;

		public AssetReward(RankData data) {
			bg = new ImageObject(getImage("strip11.png", ImageReader.UI));
			word = getImage("word_reward.png", ImageReader.WORD);
			// Money wins over gems; gems show only when money is 0 or less, and when both are, a
			// money icon with "0" is shown.
			if (data.getMoney() > 0){
				icon = getImage("icon_money.png", ImageReader.ICON);
				money = new NumberC(String.valueOf(data.getMoney()));
			} else if (data.getGem() > 0){
				icon = getImage("icon_gem.png", ImageReader.ICON);
				money = new NumberC(String.valueOf(data.getGem()));
			} else{
				icon = getImage("icon_money.png", ImageReader.ICON);
				money = new NumberC("0");
			}
			initialization(x, y, bg.getWidth(), bg.getHeight()+26, anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
			bg.paint(g);
			g.drawImage(word, bg.getLeft() + 72, bg.getTop(), BOTTOM | HCENTER);
			g.drawImage(icon, bg.getLeft() + 80, bg.getMiddleY(), HCENTER
					| VCENTER);
			money.position(this.getRight() - 72, bg.getMiddleY(), RIGHT
					| VCENTER);
			money.paint(g);
		}
		
		protected void released() {
			if(bg!=null)
				bg.clear();
			if(money!=null)
				money.clear();
		}
	}

	private class RewardArea extends JObject {
		/**
		 * Three slots at 60 px give the area its 180 px width.
		 */
		private final byte SPACING = 60;
		private PropBlock[] prop;
		private PropBlock selected;
		
		public RewardArea(RankData data) {
			prop = new PropBlock[3];
			for (int i = 0; i < prop.length; i++) {
				prop[i] = new PropBlock();
				// Slots past the reward count stay empty, a null array gives three empty slots,
				// and rewards beyond the third are not shown.
				if (data.getRewards() != null && i < data.getRewards().length)
					prop[i].addProp(data.getRewards()[i]);
			}
			initialization(x, y, prop.length * SPACING, 74, anchor);
		}
		public void paint(Graphics g) {
			for (int i = 0; i < prop.length; i++) {
				// Slot centers land at middleX-60, middleX and middleX+60.
				prop[i].position(
						getMiddleX() - (prop.length * SPACING >> 1) + 30 + i
								* SPACING, getMiddleY(), HCENTER | VCENTER);
				prop[i].paint(g); 
			}
		}
		/**
		 * Selects the first slot under the point, if any.
		 */
		public void pointerPressed(int x, int y) {
			int i=0;
			for (; i < prop.length; i++) 
				if(prop[i].collideWish(x, y))
					break;
			// 未点中任何奖励
			if(i>=prop.length)
				return;
			prop[i].push(true);
			selected=prop[i];
		}
		public void pointerReleased(int x, int y) {
			if(selected!=null){
				// Acts only if the slot is still pushed and the release lands inside it; the slot
				// is unpushed and deselected either way.
				if(selected.ispush()&&selected.collideWish(x, y))
					selected.action();
				selected.push(false);
				selected=null;
			}
		}
		
		protected void released() {
			for (int i = 0; i < prop.length; i++) 
				if(prop[i]!=null)
					prop[i].clear();
		}
		private class PropBlock extends JButton {
			private ImageObject rect;
			private PropIcon icon;
			private NumberC amount;
			private ImageObject gradeBackground;
			private Image star;
			
			private Prop p;

			public PropBlock() {
				rect = new ImageObject(getImage("rect6.png", ImageReader.UI));
				initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
			}
			public void addProp(Prop p) {
				this.p = p;
				icon = new PropIcon(p);
				
				// Grades below 6 stars use a star image, higher ones a crown.
				if(ItemData.getGradeStar(this.p.getGrade()) < 6)
					star = getImage( "star.png", ImageReader.UI);
				else
					star = getImage("icon_imperialcrown.png", ImageReader.ICON);
				gradeBackground = new ImageObject(getImage("title_shadow.png", ImageReader.UI));
				// The count is drawn only for stacks above 1.
				if(p.getAmounts()>1)
					amount=new NumberC(String.valueOf(p.getAmounts()));
			}
			public Prop getProp(){
				return p;
			}
			public void paint(Graphics g) {
				rect.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
				rect.paint(g);
				
				// An empty slot draws only its frame.
				if (icon != null) {
					icon.position(rect.getMiddleX(), rect.getMiddleY(), HCENTER | VCENTER);
					icon.paint(g);
					int grade = ItemData.getGradeStar(p.getGrade());
					// Grade 0 draws no badge, 1 to 5 draw that many stars 10 px apart, 6 or more
					// one crown.
					if (grade > 0) {
						gradeBackground.position(rect.getLeft()+6, rect.getTop()+6, TOP | LEFT);
						gradeBackground.paint(g);
						if (grade < 6) {
							for (int i = 0; i < grade; i++)
								g.drawImage(star, gradeBackground.getLeft() + i
										* 10, gradeBackground.getMiddleY(),LEFT|VCENTER);
						} else
							g.drawImage(star,gradeBackground.getLeft(), gradeBackground.getMiddleY(),LEFT|VCENTER);
					}
					if(amount!=null){
						amount.position(this.rect.getRight()-4, rect.getBottom()-4, BOTTOM|RIGHT);
						amount.paint(g);
					}
				}
			}
			protected void released() {
				if(rect!=null)
					rect.clear();
				if (amount != null)
					amount.clear();
			}
			public void action() {
				// An empty slot ignores taps.
				if (p != null) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					int index=0;
					// The slot index comes from searching the array by identity.
					for (int i = 0; i < prop.length; i++) {
						if (prop[i] == this) {
							index=i;
							break;
						}
					}
					ItemInfoScreenData screen = new ItemInfoScreenData(new RankItemInfo(RankComponent.this.data.getRank(), index));
					// The info screen's top-right corner is placed 8 px left of and 8 px below the
					// slot's center.
					screen.position(this.getMiddleX() - 8, getMiddleY() + 8,
							TOP | RIGHT);
					GameManage.loadModule(screen);
				}
			}
		}
	}
}
