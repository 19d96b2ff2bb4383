/*
 * Shows one partner entry as a background bar holding an animated figure, name, level, job,
 * constellation and, for a Mercenary, a title. Only the background exists after construction;
 * createRole builds every other piece from one Player, and paint draws each piece only once it
 * exists. Layout is fixed offsets from the background's edges, and the background itself is
 * anchored to the component's bottom centre.
 */
package HD.ui;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 易数据与易显示的伙伴条
 */
public class SacrificeMercenaryRect extends Component {

	private UnitAction act;

	private CString name;
	private CString job;
	private CString constellation;
	private CString grade;
	private LevelE level;

	// 背景
	private ImageObject background;

	private Player p;

	public SacrificeMercenaryRect(Image backgroundImage) {
		background = new ImageObject(backgroundImage);
		// The component takes the size of the background image.
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}

	/**
	 * Creating the role builds every label once from the Player's current values; later changes to
	 * the Player are not reflected until this is called again.
	 */
	public void createRole(Player m) {
		this.p = m;
		act = new UnitAction(m);

		name = new CString(Config.FONT_22, m.getName());
		name.setInsideColor(0xffffff);

		job = new CString(Config.FONT_18, JobData.getName(m.getJob()));
		job.setInsideColor(JobData.getJobColorInt(m.getJob()));

		constellation = new CString(Config.FONT_18, m.getConstellation());
		constellation.setInsideColor(0xffffff);

		// Only a Mercenary has an id to look up a title, so for other players no title label is
		// built here.
		if (m instanceof Mercenary) {
			int id = ((Mercenary) m).getId();
			grade = new CString(Config.FONT_ITALIC_18, MercenaryTitleData.getInstance().getTitle(id));
			grade.setInsideColor(MercenaryTitleData.getInstance().getTitleColorEx(id));
		}

		level = new LevelE();
		level.set(String.valueOf(m.getLevel()));
	}

	public Player getData() {
		return p;
	}

	/**
	 * Only the stored Player changes; the labels and figure still show the values from the last
	 * createRole, while getData returns the new Player.
	 */
	public void replace(Player p) {
		this.p = p;
	}

	@Override
	public void paint(Graphics g) {

		// Pressing shifts the whole bar one pixel right and down, since every other piece is
		// placed from the background's edges.
		if (ispush())
			background.position(getMiddleX() + 1, getBottom() + 1, Graphics.HCENTER | Graphics.BOTTOM);
		else
			background.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);

		background.paint(g);

		// 人物动画
		if (act != null) {
			// The figure is centred 32 pixels in from the background's left, just below its
			// vertical middle, leaving room for the name and job, which start 64 pixels in.
			act.position(background.getLeft() + 16 * 2, background.getMiddleY() + 1 * 2, Graphics.HCENTER
					| Graphics.VCENTER);
			act.paint(g);
		}

		if (name != null) {
			name.position(background.getLeft() + 32 * 2, background.getTop() + 7 * 2, Graphics.LEFT | Graphics.TOP);
			name.paint(g);
		}

		if (level != null) {
			level.position(background.getRight() - 8 * 2, background.getTop() + 9 * 2, Graphics.RIGHT | Graphics.TOP);
			level.paint(g);
		}

		if (job != null) {
			job.position(background.getLeft() + 32 * 2, background.getBottom() - 7 * 2, Graphics.LEFT | Graphics.BOTTOM);
			job.paint(g);
		}
		if (constellation != null) {
			constellation.position(background.getRight() - 8 * 2, background.getBottom() - 7 * 2, Graphics.RIGHT
					| Graphics.BOTTOM);
			constellation.paint(g);
		}
		if (grade != null) {
			// The title is centred 12 pixels right of the bar's middle on the same bottom line as
			// the job and constellation.
			grade.position(background.getMiddleX() + 6 * 2, background.getBottom() - 7 * 2, Graphics.HCENTER
					| Graphics.BOTTOM);
			grade.paint(g);
		}

	}
}
