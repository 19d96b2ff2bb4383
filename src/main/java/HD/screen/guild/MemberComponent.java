/*
 * Renders one guild member as a fixed 560×30 row of text columns. create turns a GuildMember into
 * display strings, with "-" replacing missing values, and must run before paint, which uses the
 * level label without a null check. Online members are drawn white and offline members grey, and a
 * translucent highlight appears only while the row is pushed.
 */
package HD.screen.guild;

import HD.data.JobData;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MemberComponent extends Component {
	private final Font font = Config.FONT_20;
	private GuildMember member;
	private RgbObject bg;
	private boolean online;
	private String name;
	private String job;
	private CString level;
	private String postion;
	private String constellation;
	/**
	 * Horizontal offsets from the row's left edge for the name, level, job, position and
	 * online-status columns.
	 */
	private final int[] SIDE = new int[] { 48, 160, 274, 388, 502 };

	public MemberComponent() {
		this.initialization(x, y, 560, 30, anchor);
		// 0x3fffffff is white with a low alpha byte, giving a faint highlight.
		bg = new RgbObject(getWidth(), getHeight(), 0x3fffffff);
	}

	public void create(GuildMember member) {
		this.member = member;
		if(member.getName() == null){
			this.name = "-";
		}else{
			this.name = member.getName();
		}
		String job = JobData.getName(member.getJob());
		if (job == null || job.equals("")) {
			this.job = "-";
		} else {
			this.job = job;
		}
		if (member.getLevel() > 0) {
			String numStr = "";
			// The level packs a rebirth count in the thousands: for 2035, lv = 35 and zs = 2,
			// giving "35 [2转]". Single-digit levels get a leading space, so 7 becomes " 7 [0转]".
			int lv = member.getLevel() % 1000;
			if (lv < 10) {
				numStr += " ";
			}
			int zs = member.getLevel() / 1000;
			level = new CString(font, numStr + lv + " [" + zs + "转]");
			level.setInsideColor(0xffffff);
		} else {
			level = new CString(font, "-");
			level.setInsideColor(0xffffff);
		}
		if(member.getPurviewName() == null){
			postion = "-";
		}else{
			postion = member.getPurviewName();
		}
		if(member.getConstellation() == null){
			constellation = "-";
		}else{
			constellation = member.getConstellation();
		}
		this.online = member.getOnline();
	}

	public GuildMember getData() {
		return this.member;
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		if (ispush()) {
			bg.paint(g);
		}
		// The shared Graphics font is switched here and restored to GameCanvas.font at the end of
		// paint.
		g.setFont(font);
		g.setColor(online ? 0xffffff : 0xc0c0c0);
		g.drawString(name, getLeft() + SIDE[0], getMiddleY()
				- (font.getHeight() >> 1), 17);
		level.position(getLeft() + SIDE[1], getMiddleY(), 3);
		level.paint(g);
		g.drawString(job, getLeft() + SIDE[2], getMiddleY()
				- (font.getHeight() >> 1), 17);
		g.drawString(postion, getLeft() + SIDE[3], getMiddleY()
				- (font.getHeight() >> 1), 17);
		// Shows "online" or "offline".
		g.drawString(online ? "在线" : "离线", getLeft() + SIDE[4], getMiddleY()
				- (font.getHeight() >> 1), 17);
		g.setFont(GameCanvas.font);
	}
}
