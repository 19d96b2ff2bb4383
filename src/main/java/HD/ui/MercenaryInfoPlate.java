/*
 * Shows a mercenary's details in a 348 by 480 info plate: a role header above either a two-column
 * stat sheet or a job sheet, a refresh button that swaps the two, and a footer naming the
 * mercenary's master. init(Mercenary) pushes the data into the inner Center panel, which fills the
 * stat sheet directly and builds the job sheet from job, level, experience and six growth values.
 * Passing null resets every section and blanks the footer instead. Touches go to whichever sheet
 * is showing, and the button toggles only when both the press and the release land inside it.
 */
package HD.ui;

import HD.data.instance.Mercenary;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.JobInfo;
import HD.screen.figure.playerstatus.TitleExp;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**佣兵的详细信息
 * */
public class MercenaryInfoPlate extends InfoPlate {
	private Center center;
	private Image bottomBg;
	
	public MercenaryInfoPlate(){
		super(348, 480);
		super.setLine(getImage("line13.png", ImageReader.UI));
		super.setTitle(new ImageObject(getImage("word_role_state.png", ImageReader.WORD)));
		// Center takes the plate's full width and its height less 112, leaving room for the title
		// and footer.
		center = new Center(getWidth(), getHeight()-112);
		// The footer background is a 232 by 30 image with strip7.png drawn once into its top left,
		// and the same image is reused by every setBottomContext call.
		bottomBg = GameManage.shadeImage(232, 30);		
		bottomBg.getGraphics().drawImage(getImage("strip7.png", ImageReader.UI), 0, 0, Graphics.LEFT|Graphics.TOP);
		super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		super.setContext(center);
	}
	
	public void init(Mercenary mer){
		// Null is handled here because Center.init reads the mercenary without a check.
		if(mer != null){
			center.init(mer);
			CString cs = new CString(Config.FONT_20, mer.getMaster()+"的随从");
			cs.setInsideColor(16777215);
			super.setBottomContext(cs, bottomBg);
		} else {
			center.reset();
			super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		}
	} 
	
	
	/**
	 * Center stacks the role header above one of two sheets; view holds the sheet currently shown
	 * and is switched by ChangeBtn, so baseInfo and jobInfo keep their contents while hidden.
	 */
	private class Center extends JObject{
		private RoleInfo roleinfo;
		private BaseInfoArea baseInfo;
		private JobInfoArea jobInfo;
		private JObject view;
		private ChangeBtn btn;
		
		public Center(int w, int h){
			initialization(x, y, w, h, anchor);
			roleinfo = new RoleInfo();
			// Both sheets get the same size, the panel height minus the header height plus 8, so
			// swapping them does not shift the layout.
			baseInfo = new BaseInfoArea(getWidth(), getHeight()-roleinfo.getHeight() + 8);
			btn = new ChangeBtn();
			jobInfo = new JobInfoArea(getWidth(), getHeight()-roleinfo.getHeight() + 8);
			view = baseInfo;
		}
		
		public void init(Mercenary mer){
			roleinfo.init(mer);
			baseInfo.init(mer);
			// reset runs before setJob and the growth calls, so a second init starts the job sheet
			// from its reset state rather than building on the previous mercenary's.
			jobInfo.reset();
			jobInfo.setJob(mer.getJob(), mer.getLevel(), mer.getExp(), mer.getNextexp());
			jobInfo.growth("力量", mer.getGrowthStr());
			jobInfo.growth("体质", mer.getGrowthCon());
			jobInfo.growth("精神", mer.getGrowthSpi());
			jobInfo.growth("睿智", mer.getGrowthWis());
			jobInfo.growth("敏捷", mer.getGrowthAgi());
			jobInfo.growth("幸运", mer.getGrowthLuk());
		}
		
		public void reset(){
			roleinfo.reset();
			baseInfo.reset();
			jobInfo.reset();
		}
		
		@Override
		public void paint(Graphics g) {
			// Layout is recomputed on every paint: the header sits at the left edge 8 pixels below
			// the top, anchor 20 being TOP|LEFT.
			roleinfo.position(getLeft(), getTop()+8, 20);
			roleinfo.paint(g);
			view.position(getMiddleX(), roleinfo.getBottom(), Graphics.HCENTER | Graphics.TOP);
			view.paint(g);
			// The button is right-aligned 24 pixels in from the panel's right edge and centred
			// vertically on the header.
			btn.position(getRight()-24, roleinfo.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// The shown sheet takes precedence; the button is armed only when the press lands
			// outside the sheet and inside the button.
			if(view.collideWish(x, y)){
				view.pointerPressed(x, y);
			}else if(btn.collideWish(x, y) ){
				btn.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// The sheet gets every release, even outside it, so a gesture begun on it ends there;
			// the button fires only if a press armed it and the release is still inside it, and it
			// is always disarmed afterwards, so sliding off it cancels.
			view.pointerReleased(x, y);
			if(btn.ispush() && btn.collideWish(x, y))btn.action();
			btn.push(false);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			view.pointerDragged(x, y);
		}
		
		private class ChangeBtn extends JButton{
			/**
			 * The icon is drawn at 40 by 40 and the button's bounds are taken from it.
			 */
			private ImageObject img = new ImageObject(getImage("icon_refresh.png", ImageReader.ICON), 40, 40);
			public ChangeBtn(){
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			/**
			 * @see HD.ui.object.button.JButton#action()
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Flipping Center's view field is all that is needed; the next paint and the next
				// touches use the other sheet.
				view = view == baseInfo ? jobInfo : baseInfo;
			}
			
			@Override
			public void paint(Graphics g) {
				// While pressed, the icon shifts one pixel right and down.
				if(ispush())img.position(getLeft()+1, getTop()+1, 20);
				else img.position(getLeft(), getTop(), 20);
				img.paint(g);
			}
		}
	}
	
	/**
	 * Job sheet: a job title with its level number, an experience bar beneath and a list of growth
	 * values below that. The bar, the divider and the list are drawn only after setJob, because
	 * exp and level stay null until then and after reset.
	 */
	private class JobInfoArea extends JObject{
		private JobHeadTitle headtitle;
		private TitleExp exp;
		private LevelF level;
		private Image img_line;
		private JobInfo info;
		
		public JobInfoArea(int w, int h){
			initialization(x,y,w,h,anchor);
			headtitle = new JobHeadTitle();
			// The growth list is 16 pixels narrower than the sheet, matching the 8-pixel left
			// inset used in paint, and is a fixed 252 pixels high.
			info = new JobInfo(getWidth()-16, 252);
			img_line = getImage("line7.png",ImageReader.UI);
		}
		
		@Override
		public void paint(Graphics g) {
			headtitle.position(getLeft() + 8, getTop()+8, Graphics.LEFT|Graphics.TOP);
			headtitle.paint(g);
			if(level != null){
				// The level sits 24 pixels right of the title, with its bottom 2 pixels above the
				// title's bottom.
				level.position(headtitle.getRight()+24, headtitle.getBottom() - 2, Graphics.LEFT|Graphics.BOTTOM);
				level.paint(g);
			}
			if(exp != null){
				exp.position(getMiddleX(), headtitle.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
				exp.paint(g);
				// The divider is bottom-aligned with the experience bar, so it overlaps the bar's
				// lower edge.
				g.drawImage(img_line, exp.getMiddleX(), exp.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
				info.position(getLeft()+8,exp.getBottom()+4,Graphics.LEFT | Graphics.TOP);
				info.paint(g);
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			// Presses reach here only after Center has tested the sheet's bounds; releases and
			// drags arrive unchecked and are passed on as they are.
			info.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}
		@Override
		public void released() {
			if(headtitle != null)headtitle.clear();
			if(exp != null)exp.clear();
			if(info != null)info.clear();
		}
		
		public void growth(String name, int value){
			info.growth(name, value);
		}
		
		public void setJob(int job, int joblevel, int jobexp, int nextjoblevel){
			// Each call builds a new bar 48 pixels narrower than the sheet and 24 high, and a new
			// level label holding joblevel as text.
			this.exp = new TitleExp(getWidth()-48, 24, jobexp, nextjoblevel);
			this.level = new LevelF();
			this.level.set(String.valueOf(joblevel));
			this.headtitle.set(job);
		}
		
		/**
		 * The level and experience bar from the last setJob are dropped along with the title and
		 * growth rows.
		 */
		public void reset(){
			headtitle.reset();
			info.reset();
			exp = null;
			level = null;
		}
		
	}
	
	
	/**
	 * Stat sheet of 20 label-and-value entries in two columns of ten; index i and index i + 10
	 * share a row, so max HP pairs with attack, max MP with magic, and so on down to water and
	 * soil.
	 */
	private class BaseInfoArea extends JObject{
		private StatusComponent[] status;
		public BaseInfoArea(int w, int h){
			initialization(x, y, w, h, anchor);
			status = new StatusComponent[20];
			status[0] = new StatusComponent(null, getImage("word_state_maxhp.png", ImageReader.WORD));
			// The two max entries have no icon, and only they get setSite(-12).
			status[0].setSite(-12);
			status[1] = new StatusComponent(null, getImage("word_state_maxmp.png", ImageReader.WORD));
			status[1].setSite(-12);
			status[2] = new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON), getImage("word_state_str.png", ImageReader.WORD));
			status[3] = new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON), getImage("word_state_con.png", ImageReader.WORD));
			status[4] = new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON), getImage("word_state_spi.png", ImageReader.WORD));
			status[5] = new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON), getImage("word_state_wis.png", ImageReader.WORD));
			status[6] = new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON), getImage("word_state_agi.png", ImageReader.WORD));
			status[7] = new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON), getImage("word_state_luk.png", ImageReader.WORD));
			status[8] = new StatusComponent(getImage("icon_state_wind.png", ImageReader.ICON), getImage("word_state_wind.png", ImageReader.WORD));
			status[9] = new StatusComponent(getImage("icon_state_water.png", ImageReader.ICON), getImage("word_state_water.png", ImageReader.WORD));
			status[10] = new StatusComponent(getImage("icon_state_atk.png", ImageReader.ICON), getImage("word_state_atk.png", ImageReader.WORD));
			status[11] = new StatusComponent(getImage("icon_state_mag.png", ImageReader.ICON), getImage("word_state_mag.png", ImageReader.WORD));
			status[12] = new StatusComponent(getImage("icon_state_def.png", ImageReader.ICON), getImage("word_state_def.png", ImageReader.WORD));
			status[13] = new StatusComponent(getImage("icon_state_inv.png", ImageReader.ICON), getImage("word_state_inv.png", ImageReader.WORD));
			status[14] = new StatusComponent(getImage("icon_state_hit.png", ImageReader.ICON), getImage("word_state_hit.png", ImageReader.WORD));
			status[15] = new StatusComponent(getImage("icon_state_avo.png", ImageReader.ICON), getImage("word_state_avo.png", ImageReader.WORD));
			status[16] = new StatusComponent(getImage("icon_state_load.png", ImageReader.ICON), getImage("word_state_load.png", ImageReader.WORD));
			status[17] = new StatusComponent(getImage("icon_state_rat.png", ImageReader.ICON), getImage("word_state_rat.png", ImageReader.WORD));
			status[18] = new StatusComponent(getImage("icon_state_fire.png", ImageReader.ICON), getImage("word_state_fire.png", ImageReader.WORD));
			status[19] = new StatusComponent(getImage("icon_state_soil.png", ImageReader.ICON), getImage("word_state_soil.png", ImageReader.WORD));
		}
		
		public void init(Mercenary mer){
			status[0].set(String.valueOf(mer.getMaxhp()));
			status[1].set(String.valueOf(mer.getMaxmp()));
			
			status[2].set(String.valueOf(mer.getStr()));
			status[3].set(String.valueOf(mer.getCon()));
			status[4].set(String.valueOf(mer.getSpi()));
			status[5].set(String.valueOf(mer.getWis()));
			status[6].set(String.valueOf(mer.getAgi()));
			status[7].set(String.valueOf(mer.getLuk()));
			status[8].set(String.valueOf(mer.getWind()));
			status[9].set(String.valueOf(mer.getWater()));
			
			status[10].set(String.valueOf(mer.getAtk()));
			status[11].set(String.valueOf(mer.getMag()));
			status[12].set(String.valueOf(mer.getDef()));
			status[13].set(String.valueOf(mer.getInv()));
			status[14].set(String.valueOf(mer.getHit()));
			status[15].set(String.valueOf(mer.getAvo()));
			status[16].set(String.valueOf(mer.getLoa()));
			status[17].set(String.valueOf(mer.getRat()));
			status[18].set(String.valueOf(mer.getFire()));
			status[19].set(String.valueOf(mer.getSoil()));
		}
		
		public void reset(){
			// After reset every entry shows "0".
			for(int i = 0; i < status.length; i++)
				status[i].set("0");
		}
		
		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < status.length; i++) {
				// Left-column entries are anchored TOP|RIGHT (24) at 24 pixels left of centre and
				// right-column entries TOP|LEFT (20) at 24 pixels right of it, leaving a 48-pixel
				// gap; rows are 30 pixels apart from top + 8, so index 13 lands in the right
				// column at top + 98.
				if(i < 10)
					status[i].position(getMiddleX() - 24, getTop()+8 + i%10*30, 24);
				else 
					status[i].position(getMiddleX() + 24, getTop()+8 + i%10*30, 20);
				status[i].paint(g);
			}
		}
		
		@Override
		protected void released() {
			if(status != null){
				for (int i = 0; i < status.length; i++) {
					if(status[i] != null) status[i].clear();
				}
			}
		}
	}
	
	
}
