/*
 * Shows a player status panel that fills in only after a network reply has arrived. Building the
 * screen registers a reply handler with the game's network manager and creates the panel frame
 * with its title, footer hint and cancel button. A waiting box covers the panel until the handler
 * marks the shared data finished and builds the centre content. The centre holds three parts: the
 * role's avatar and name strip, a list of paired stat rows, and a job list.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.data.instance.Job;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobInfoList;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class PlayerInfoScreen extends engineModule.Module {

	/**
	 * Built at once with only the frame, title, footer and cancel button; its centre content is
	 * added later by create.
	 */
	private Plate plate = new Plate();
	/**
	 * Stays non-null until the reply arrives, and while non-null all pointer input is ignored.
	 */
	private Later later = new Later();
	private Data data;

	public PlayerInfoScreen(String uin) {
		data = new Data(uin);
	}

	/**
	 * Called from the reply handler on the network path, not from paint or input.
	 */
	private void create(Data data) {
		plate.init(data);
	}

	/**
	 * The panel is drawn first and the waiting box over it, so the box covers the partly built
	 * panel. The logic call comes between them, so the box is skipped on the same frame in which
	 * finish is first seen true.
	 */
	public void paint(Graphics g) {
		plate.paint(g);
		logic();
		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * Clears the waiting box only once; it is never restored, so input stays enabled from then on.
	 */
	private void logic() {
		if (later != null && data != null) {
			if (data.finish) {
				later = null;
			}
		}
	}

	/**
	 * The press reaches the panel only when it lands on it, while release and drag below are
	 * forwarded without a hit test.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	/**
	 * Clearing the panel frees the child components that each released method clears.
	 */
	public void end() {
		plate.clear();
	}

	/**
	 * Reached only from the cancel button's action.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private class Data {

		public Player player;
		public Job[] jobs;
		public boolean finish;

		/**
		 * The uin argument is not read here; the constructor only registers the reply handler, and
		 * a failed registration is printed and leaves finish false.
		 */
		public Data(String uin) {
			try {
				GameManage.net.addReply(new InfoReply());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class InfoReply implements NetReply {

			/**
			 * finish is set before create, so if building the view throws, the waiting box is
			 * still removed on the next paint. Once the try block ends, the handler is removed by
			 * its key whether or not reading succeeded.
			 */
			public void readData(ByteArrayInputStream stream) {
				try {
					GameDataInputStream dis = new GameDataInputStream(stream);
					dis.close();
					finish = true;
					create(Data.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

			public String getKey() {
				return null;
			}

		}

	}

	private class Plate extends InfoPlate {

		public Plate() {
			// The panel is centred on the canvas and is 480 pixels wide.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
			setTitle(new ImageObject(getImage("title_figure_state.png", ImageReader.UI)));
			setBottomContext(new RightBottom());
			addFunctionBtn(new CancelBtn());
		}

		public void init(Data data) {
			// The centre content takes the panel's full width and a fixed height of 345.
			setContext(new Center(data.player, data.jobs, getWidth(), 345));
		}

		private class CancelBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			/**
			 * Plays the back sound before the screen removes itself.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				PlayerInfoScreen.this.exit();
			}

		}

		private class Center extends JObject {

			private RoleInfo roleinfo;
			private StatusPlate status;
			private JobInfoList job;

			/**
			 * jobs must be non-null because its length is read; each job is copied in order into a
			 * Vector, which the job list takes.
			 */
			public Center(Player player, Job[] jobs, int width, int height) {
				initialization(x, y, width, height, anchor);
				roleinfo = new RoleInfo(player);
				status = new StatusPlate(player);
				job = new JobInfoList(300, 335);
				Vector list = new Vector();
				for (int i = 0; i < jobs.length; i++) {
					list.addElement(jobs[i]);
				}
				job.create(list);
			}

			/**
			 * Positions are recomputed on every paint, so the children follow the centre if it
			 * moves. The role strip sits 16 pixels below the top. The stat plate is 24 pixels in
			 * from the left and the job list 20 pixels in from the right, both resting on the
			 * bottom edge.
			 */
			public void paint(Graphics g) {
				roleinfo.position(getLeft(), getTop() + 16, Graphics.TOP | Graphics.LEFT);
				roleinfo.paint(g);
				status.position(getLeft() + 24, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				status.paint(g);
				job.position(getRight() - 20, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
				job.paint(g);
			}

			/**
			 * The job list is tested first, so where it and the stat plate overlap, only the job
			 * list gets the press.
			 */
			public void pointerPressed(int x, int y) {
				if (job.collideWish(x, y)) {
					job.pointerPressed(x, y);
				} else if (status.collideWish(x, y)) {
					status.pointerPressed(x, y);
				}
			}

			/**
			 * Released and dragged go to both lists with no hit test, so a gesture that starts on
			 * one list still reaches it after the pointer leaves.
			 */
			public void pointerReleased(int x, int y) {
				job.pointerReleased(x, y);
				status.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				job.pointerDragged(x, y);
				status.pointerDragged(x, y);
			}

			/**
			 * Each child is null-checked because released may run before the constructor has set
			 * every field.
			 */
			protected void released() {
				if (roleinfo != null) {
					roleinfo.clear();
				}
				if (status != null) {
					status.clear();
				}
				if (job != null) {
					job.clear();
				}
			}

			private class StatusPlate extends JObject {

				private ViewFrame f;
				private PreciseList list;

				/**
				 * The plate is 300 by 288, and the list is 32 pixels narrower than the frame and
				 * 16 shorter than the plate. Its ten 34-pixel rows add up to 340 pixels, more than
				 * the 272-pixel list height, so not every row can show at once.
				 */
				public StatusPlate(Player player) {
					initialization(x, y, 300, 288, anchor);
					f = new ViewFrame(getImage("rect4.png", ImageReader.UI), getWidth(),
							getHeight());
					list = new PreciseList(f.getWidth() - 32, getHeight() - 16);
					// The max HP and max MP entries get no icon image and a site offset of -12,
					// unlike every entry that has an icon.
					StatusComponent maxhp = new StatusComponent(null,
							getImage("word_state_maxhp.png", ImageReader.WORD));
					maxhp.set(String.valueOf(player.getMaxhp()));
					maxhp.setSite(-12);
					StatusComponent maxmp = new StatusComponent(null,
							getImage("word_state_maxmp.png", ImageReader.WORD));
					maxmp.set(String.valueOf(player.getMaxmp()));
					maxmp.setSite(-12);
					StatusComponent str = new StatusComponent(
							getImage("icon_state_str.png", ImageReader.ICON),
							getImage("word_state_str.png", ImageReader.WORD));
					str.set(String.valueOf(player.getStr()));
					StatusComponent con = new StatusComponent(
							getImage("icon_state_con.png", ImageReader.ICON),
							getImage("word_state_con.png", ImageReader.WORD));
					con.set(String.valueOf(player.getCon()));
					StatusComponent spi = new StatusComponent(
							getImage("icon_state_spi.png", ImageReader.ICON),
							getImage("word_state_spi.png", ImageReader.WORD));
					spi.set(String.valueOf(player.getSpi()));
					StatusComponent wis = new StatusComponent(
							getImage("icon_state_wis.png", ImageReader.ICON),
							getImage("word_state_wis.png", ImageReader.WORD));
					wis.set(String.valueOf(player.getWis()));
					StatusComponent agi = new StatusComponent(
							getImage("icon_state_agi.png", ImageReader.ICON),
							getImage("word_state_agi.png", ImageReader.WORD));
					agi.set(String.valueOf(player.getAgi()));
					StatusComponent luk = new StatusComponent(
							getImage("icon_state_luk.png", ImageReader.ICON),
							getImage("word_state_luk.png", ImageReader.WORD));
					luk.set(String.valueOf(player.getLuk()));
					StatusComponent atk = new StatusComponent(
							getImage("icon_state_atk.png", ImageReader.ICON),
							getImage("word_state_atk.png", ImageReader.WORD));
					atk.set(String.valueOf(player.getAtk()));
					StatusComponent mag = new StatusComponent(
							getImage("icon_state_mag.png", ImageReader.ICON),
							getImage("word_state_mag.png", ImageReader.WORD));
					mag.set(String.valueOf(player.getMag()));
					StatusComponent def = new StatusComponent(
							getImage("icon_state_def.png", ImageReader.ICON),
							getImage("word_state_def.png", ImageReader.WORD));
					def.set(String.valueOf(player.getDef()));
					StatusComponent inv = new StatusComponent(
							getImage("icon_state_inv.png", ImageReader.ICON),
							getImage("word_state_inv.png", ImageReader.WORD));
					inv.set(String.valueOf(player.getInv()));
					StatusComponent hit = new StatusComponent(
							getImage("icon_state_hit.png", ImageReader.ICON),
							getImage("word_state_hit.png", ImageReader.WORD));
					hit.set(String.valueOf(player.getHit()));
					StatusComponent avo = new StatusComponent(
							getImage("icon_state_avo.png", ImageReader.ICON),
							getImage("word_state_avo.png", ImageReader.WORD));
					avo.set(String.valueOf(player.getAvo()));
					StatusComponent load = new StatusComponent(
							getImage("icon_state_load.png", ImageReader.ICON),
							getImage("word_state_load.png", ImageReader.WORD));
					load.set(String.valueOf(player.getLoa()));
					StatusComponent rat = new StatusComponent(
							getImage("icon_state_rat.png", ImageReader.ICON),
							getImage("word_state_rat.png", ImageReader.WORD));
					rat.set(String.valueOf(player.getRat()));
					StatusComponent wind = new StatusComponent(
							getImage("icon_state_wind.png", ImageReader.ICON),
							getImage("word_state_wind.png", ImageReader.WORD));
					wind.set(String.valueOf(player.getWind()));
					StatusComponent fire = new StatusComponent(
							getImage("icon_state_fire.png", ImageReader.ICON),
							getImage("word_state_fire.png", ImageReader.WORD));
					fire.set(String.valueOf(player.getFire()));
					StatusComponent water = new StatusComponent(
							getImage("icon_state_water.png", ImageReader.ICON),
							getImage("word_state_water.png", ImageReader.WORD));
					water.set(String.valueOf(player.getWater()));
					StatusComponent soil = new StatusComponent(
							getImage("icon_state_soil.png", ImageReader.ICON),
							getImage("word_state_soil.png", ImageReader.WORD));
					soil.set(String.valueOf(player.getSoil()));
					// Each row pairs a left-column stat with a right-column stat. The left column
					// reads max HP, max MP, the five base stats and two elements, and the right
					// column reads attack-type values, load, rat and the other two elements.
					list.addOption(new StatusLine(maxhp, atk));
					list.addOption(new StatusLine(maxmp, mag));
					list.addOption(new StatusLine(str, def));
					list.addOption(new StatusLine(con, inv));
					list.addOption(new StatusLine(spi, hit));
					list.addOption(new StatusLine(wis, avo));
					list.addOption(new StatusLine(agi, load));
					list.addOption(new StatusLine(luk, rat));
					list.addOption(new StatusLine(wind, fire));
					list.addOption(new StatusLine(water, soil));
				}

				public void paint(Graphics g) {
					f.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
					f.paint(g);
					// The list is centred in the frame but raised 4 pixels.
					list.position(f.getMiddleX(), f.getMiddleY() - 4, Graphics.VCENTER
							| Graphics.HCENTER);
					list.paint(g);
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
				}

				protected void released() {
					if (f != null) {
						f.clear();
					}
					if (list != null) {
						list.clear();
					}
				}

			}

			private class StatusLine extends JObject {

				private StatusComponent left;
				private StatusComponent right;

				/**
				 * Every row has the fixed size 268 by 34, so the row spacing in the list does not
				 * depend on the stat images.
				 */
				public StatusLine(StatusComponent left, StatusComponent right) {
					this.left = left;
					this.right = right;
					initialization(x, y, 268, 34, anchor);
				}

				public void paint(Graphics g) {
					// The left stat is aligned to the row's left edge and the right stat to its
					// right edge, both centred vertically, so the gap between them takes up any
					// spare width.
					left.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					left.paint(g);
					right.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					right.paint(g);
				}

				protected void released() {
					if (left != null) {
						left.clear();
					}
					if (right != null) {
						right.clear();
					}
				}

			}

			private class RoleInfo extends JObject {

				private ImageObject bg = new ImageObject(
						getImage("name_strip.png", ImageReader.UI));
				private ActRole act;
				private CString context;

				public RoleInfo(Player player) {
					act = new ActRole(player.getCloth(), player.getHair(),
							player.getWeapon());
					context = new CString(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_BOLD, 22), player.getName());
					context.setInsideColor(0x00ffffff);
					// The strip takes the size of its background image, so the avatar and name are
					// placed relative to that image.
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
					bg.paint(g);
					if (act != null) {
						// The avatar stands on the strip's bottom edge, centred horizontally, and
						// the name starts 76 pixels from the left edge.
						act.position(getMiddleX(), getBottom(), Graphics.BOTTOM
								| Graphics.HCENTER);
						act.paint(g);
					}
					if (context != null) {
						context.position(getLeft() + 76, getMiddleY(), Graphics.VCENTER
								| Graphics.LEFT);
						context.paint(g);
					}
				}

			}

		}

		private class RightBottom extends JObject {

			/**
			 * The footer reads as one sentence split into three strings, so the bold middle part
			 * can use a larger font. It tells the player that mercenaries can be given new
			 * equipment in the equipment screen.
			 */
			private CString front = new CString(Config.FONT_16, "您可以在");
			private CString center;
			private CString back;

			public RightBottom() {
				front.setInsideColor(0xffffff);
				center = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						18), "“装备界面”");
				center.setInsideColor(0xffffff);
				back = new CString(Config.FONT_16, "为雇佣兵换上新装备！");
				back.setInsideColor(0xffffff);
				// The width is the sum of the three string widths, and the height is taken from
				// the first string alone.
				initialization(x, y, front.getWidth() + center.getWidth()
						+ back.getWidth(), front.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				front.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				front.paint(g);
				// Each part starts at the right edge of the one before it and is centred on that
				// part's middle, so parts with different font heights share one centre line.
				center.position(front.getRight(), front.getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				center.paint(g);
				back.position(center.getRight(), center.getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				back.paint(g);
			}

		}

	}

}
