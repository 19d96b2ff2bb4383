/*
 * Draws a portrait frame for a hero or a mercenary. The constructor sizes the component to the
 * background image, and add(Player) builds the figure, its shadow, a level badge, a name label
 * coloured by job and, for mercenaries only, a title. paint lays each part out relative to the
 * background and skips any part that is still null. clean drops everything add set, leaving only
 * the background.
 */
package HD.ui.fitting;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 显示英雄以及雇佣兵的小头像框
 * 左上角显示等级与称号
 * 下方名字颜色依职业
 */
public class RoleModelRect extends Component {

	private ImageObject background, shadow;// 背景
	@SuppressWarnings("unused")
	private UnitAction act;// 人物小人物图
	private LevelE level;
	private CString title;
	private ImageObject bgName;// 底下框框满上的
	private CString name;// 名子
	@SuppressWarnings("unused")
	private Player p;// 人物

	/**
	 * The size comes only from the background image. Until add is called, paint draws nothing but
	 * the background.
	 */
	public RoleModelRect(Image bg) {
		background = new ImageObject(bg);
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}

	public void add(Player p) {
		this.p = p;
		act = new UnitAction(p);
		shadow = new ImageObject(getImage("shadow.png", ImageReader.UI));

		// The badge is built only for a level above zero. Otherwise level stays null, and paint
		// moves the title up to the top edge.
		if (p.getLevel() > 0) {
			level = new LevelE();
			level.set(String.valueOf(p.getLevel()));
		}
		bgName = new ImageObject(getImage("rect11.png", ImageReader.UI));

		// Names longer than 10 by Tool.getLength get FONT_12 instead of FONT_16, so long names fit
		// on the name strip.
		if (Tool.getLength(p.getName()) > 10)
			name = new CString(Config.FONT_12, p.getName());
		else
			name = new CString(Config.FONT_16, p.getName());
		/* 字体颜色依职业判别 */
		name.setInsideColor(JobData.getJobColorInt(p.getJob()));

		// Both the title text and its colour are looked up by the mercenary id. For a plain
		// Player, this call leaves title as it was.
		if (p instanceof Mercenary)// 假如是雇兵的话
		{
			Mercenary m = (Mercenary) p;
			title = new CString(Config.FONT_14BLODIT, MercenaryTitleData.getInstance().getTitle((m).getId()));
			title.setInsideColor(MercenaryTitleData.getInstance().getTitleColorEx(m.getId()));
		}
	}

	public Player getData() {
		return p;
	}

	/**
	 * After this, paint shows only the background, and add can fill the frame again.
	 */
	public void clean() {
		if (p != null) {
			p = null;
		}
		if (act != null) {
			act = null;
		}
		shadow = null;
		if (bgName != null) {
			bgName = null;
		}
		if (name != null) {
			name = null;
		}
		if (level != null) {
			level = null;
		}
		title = null;
	}

	@Override
	public void paint(Graphics g) {
		// When pressed, the background shifts one pixel right and down. Every other part is placed
		// relative to the background, so the whole frame moves with it.
		if (ispush())
			background.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		else
			background.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

		if (bgName != null) {
			// The strip sits 4 pixels above the background's bottom and is drawn first, so the
			// background paints over it.
			bgName.position(background.getMiddleX(), background.getBottom() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			bgName.paint(g);
		}
		background.paint(g);

		if (act != null) {
			act.position(background.getMiddleX(), background.getMiddleY(), 3);
			// The shadow sits 2 pixels above the figure's bottom and is painted first, so the
			// figure stands on it.
			shadow.position(act.getMiddleX(), act.getBottom() - 2, 3);
			shadow.paint(g);
			act.paint(g);
		}

		if(level!=null){
			level.position(background.getLeft() + 8, background.getTop() + 6, Graphics.LEFT | Graphics.TOP);
			level.paint(g);
		}
		if(title!=null){
			// The title goes 4 pixels below the level badge if there is one, otherwise 8 pixels
			// below the background's top.
			title.position(background.getLeft() + 6, level != null ? level.getBottom() + 4 : background.getTop() + 8, Graphics.LEFT | Graphics.TOP);
			title.paint(g);
		}
		if (bgName != null && name != null) {
			name.position(bgName.getMiddleX(), bgName.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			name.paint(g);
		}
	}
}
