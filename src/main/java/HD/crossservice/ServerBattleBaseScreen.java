/*
 * Builds a cross-server battle lobby: a centred panel with the top-ranked teams on the left, and
 * per-rank reward items and three action buttons on the right. Every request goes out under one
 * command byte with its own sub-command byte (9 own team, 6 ranking list, 11 reward list), and
 * Reply.readData routes each answer by that byte into the nested panels. Reply counts requests
 * still in flight; until all have answered, the screen paints a lock overlay over the panel and
 * drops every pointer event. end() unregisters the reply handler by the same key it was added
 * under.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleImage;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 跨服大乱斗
 */
public class ServerBattleBaseScreen extends engineModule.Module {
	/**
	 * Set only when a sub-command 9 reply carries mark 0; until then it stays null and is passed
	 * on as is to BestBattleListScreen.
	 */
	private ServerTeamData playerTeamData;// 玩家的战队
	private Plate plate = new Plate();
	/**
	 * Built as a field initializer, so it registers itself with the network before the constructor
	 * body sends any request.
	 */
	private Reply reply = new Reply();
	/**
	 * Overlay drawn over the panel while any request is still unanswered.
	 */
	private Later lock = new Later();

	/**
	 * Sends three requests; each up() call adds one to the pending count, so it reaches 3 and
	 * input stays locked until all three answer. Both menu titles start with isWeek true, so each
	 * dayBtn.action() flips its tab to day mode and sends its request; a second call would send
	 * nothing.
	 */
	public ServerBattleBaseScreen() {
		// 运行时加载我的战队信息
		reply.checkMyTeam();
		// 日竞技排名
		plate.context.rankArea.menuTitle.dayBtn.action();
		// 日竞技奖励
		plate.context.infoArea.rewardArea.menuTitle.dayBtn.action();
	}

	/**
	 * Unregisters with the key that Reply.getKey() returns, "186".
	 */
	public void end() {
		GameManage.net.removeReply(reply.getKey());
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The panel is re-centred every frame, so it follows the canvas size; for example, a width
		// of 1280 shifted right by one gives x = 640.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
		// Painted after the panel so the overlay covers it.
		if (!reply.finish)
			lock.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// While replies are pending, presses, releases and drags are dropped before they reach the
		// panel.
		if (!reply.finish)
			return;
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!reply.finish)
			return;
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (!reply.finish)
			return;
		plate.pointerDragged(x, y);
	}

	/**
	 * Outer 800x464 frame holding the Context and a scaled title logo.
	 */
	private class Plate extends InfoPlate {
		private Context context = new Context();

		public Plate() {
			super(800, 464);
			setContext(context);
			// Closing the panel removes this module from the game manager.
			setOnCloseListener(new EventConnect() {
				public void action() {
					GameManage.remove(ServerBattleBaseScreen.this);
				}
			});
			Image logo = getImage("title_server_battle.png", ImageReader.UI);
			// 缩放
			logo = Image.createImage(logo, logo.getWidth() * 75 / 100, logo.getHeight() * 75 / 100);
			setTitle(new ImageObject(logo));
		}

	}

	/**
	 * 784x368 content area that places the rank area at its top-left and the info area at its
	 * top-right.
	 */
	private class Context extends JObject {
		private ImageObject imgBg;
		private RankArea rankArea;
		private InfoArea infoArea;

		public Context() {
			initialization(x, y, 784, 368, anchor);
			imgBg = new ImageObject(getImage("bg.png", ImageReader.BATTLE));
			rankArea = new RankArea();
			infoArea = new InfoArea();
		}

		public void paint(Graphics g) {
			// The background is anchored at the bottom-right corner and pushed 16 px right and 8
			// px down past the content edge.
			imgBg.position(getRight() + 16, getBottom() + 8, Graphics.BOTTOM | Graphics.RIGHT);
			imgBg.paint(g);

			rankArea.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			rankArea.paint(g);

			infoArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
			infoArea.paint(g);
		}

		public void pointerPressed(int x, int y) {

			// Both areas get every event and each does its own hit-testing.
			rankArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {

			rankArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			rankArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}

	/**
	 * Left column that shows the player's own rank line, the day/week tabs and a list of up to ten
	 * team rows.
	 */
	private class RankArea extends JObject {
		private MenuTitle menuTitle;
		private PreciseList list;
		private CString myrank;

		public RankArea() {
			initialization(x, y, 456, 368, anchor);
			menuTitle = new MenuTitle();
			// The list is 32 px shorter than the area (368 - 32 = 336), which leaves a top strip
			// for the rank text and the tabs.
			list = new PreciseList(getWidth(), getHeight() - 32);
			// Default text that stays until a sub-command 9 reply with mark 0 calls setMyRank.
			myrank = new CString(Config.FONT_BLOD_18, "· 您还未获得排名");
			myrank.setInsideColor(0XFFFFFF);
			tip = new CString(Config.FONT_16, "暂无内容");
			tip.setInsideColor(0XC0C0C0);
		}

		/**
		 * Rebuilds the list and keeps at most the first ten teams, labelled 1 to 10 by position;
		 * for example, 15 teams give rows ranked 1..10. An empty vector leaves the list empty, so
		 * paint shows the tip instead.
		 */
		public void init(Vector v) {
			list.removeAllElements();
			for (int i = 0; i < Math.min(10, v.size()); i++) {
				ServerTeamData std = (ServerTeamData) v.elementAt(i);
				TeamComponent tc = new TeamComponent(i + 1);
				tc.init(std);
				list.addOption(tc);
			}
		}

		public void setMyRank(int rank) {
			myrank.setString("· 您的排名：" + rank);
		}

		private CString tip;

		public void paint(Graphics g) {
			myrank.position(getLeft() + 16, getTop() + 12, Graphics.LEFT | Graphics.VCENTER);
			myrank.paint(g);

			menuTitle.position(getRight() - 12, getTop() - 8, Graphics.RIGHT | Graphics.TOP);
			menuTitle.paint(g);

			list.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			// An empty list is not drawn; the grey tip is centred in the space the list would
			// take.
			if (list.isEmpty()) {
				tip.position(list.getMiddleX(), list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				tip.paint(g);
			} else {
				list.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			list.pointerPressed(x, y);
			menuTitle.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			menuTitle.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			menuTitle.pointerDragged(x, y);
		}

		/**
		 * Day/week tab pair. isWeek starts true while dayBtn is already drawn selected; the screen
		 * constructor calls dayBtn.action() once so the two agree and the day ranking is fetched.
		 */
		private class MenuTitle extends JObject {
			private boolean isWeek = true;
			private ImageObject bg;
			private TitleBtn dayBtn, weekBtn;

			public MenuTitle() {
				bg = new ImageObject(getImage("ui_button_back.png", ImageReader.UI));
				dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", ImageReader.UI),
						getImage("ui_word_daysport_off.png", ImageReader.UI));
				dayBtn.selected = true;
				// Acts only when switching from week to day, so repeated taps send no extra
				// request; it asks for ranking entries 0 to 10.
				dayBtn.addEvent(new EventConnect() {
					public void action() {
						if (isWeek) {
							isWeek = false;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							reply.checkTeamList(0, 10);
						}
					}
				});
				weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", ImageReader.UI),
						getImage("ui_word_weeksport_off.png", ImageReader.UI));
				// Switching to week sends no request; it clears the list with an empty vector, so
				// the tip text shows.
				weekBtn.addEvent(new EventConnect() {
					public void action() {
						if (!isWeek) {
							isWeek = true;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							RankArea.this.init(new Vector());
						}
					}
				});
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				// The day tab is right-anchored at the background centre and the week tab
				// left-anchored there, so they sit side by side.
				dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				dayBtn.paint(g);
				weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				weekBtn.paint(g);
			}

			/**
			 * At most one tab gets pushed per press, and the day tab is tested first.
			 */
			public void pointerPressed(int x, int y) {
				if (dayBtn.collideWish(x, y))
					dayBtn.push(true);
				else if (weekBtn.collideWish(x, y))
					weekBtn.push(true);
			}

			/**
			 * A tab acts only if the release lands on the same tab that was pressed; both push
			 * flags are cleared afterwards, so dragging off a tab cancels it.
			 */
			public void pointerReleased(int x, int y) {
				if (dayBtn.ispush() && dayBtn.collideWish(x, y))
					dayBtn.action();
				else if (weekBtn.ispush() && weekBtn.collideWish(x, y))
					weekBtn.action();
				weekBtn.push(false);
				dayBtn.push(false);
			}

			/**
			 * Tab button that swaps between on and off images by its selected flag and runs one
			 * attached event.
			 */
			private class TitleBtn extends JButton {
				private EventConnect event;
				private boolean selected;
				private ImageObject on, off, word_on, word_off;

				public TitleBtn(Image word_on, Image word_off) {
					on = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
					off = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
					this.word_on = new ImageObject(word_on);
					this.word_off = new ImageObject(word_off);
					initialization(x, y, on.getWidth(), on.getHeight(), anchor);
				}

				public void addEvent(EventConnect e) {
					event = e;
				}

				public void paint(Graphics g) {
					if (selected) {
						on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						on.paint(g);
						// The word image sits 2 px below the button centre.
						word_on.position(getMiddleX(), getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
						word_on.paint(g);
					} else {
						off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						off.paint(g);
						word_off.position(getMiddleX(), getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
						word_off.paint(g);

					}
				}

				/**
				 * A tab with no attached event does nothing on action.
				 */
				public void action() {
					if (event != null)
						event.action();
				}
			}
		}
	}

	/**
	 * Right column, 340x368, with the reward list on top and a framed strip of three buttons at
	 * the bottom.
	 */
	private class InfoArea extends JObject {
		private ImageObject bg;
		private BestBattlePlayBtn bestBattlePlayBtn;
		private JoinBtn joinBtn;
		private QuizBtn quizBtn;
		private RewardArea rewardArea;

		public InfoArea() {
			initialization(x, y, 340, 368, anchor);
			// The frame image is stretched to 316x144 (340 - 24 wide) and built once here.
			Image src = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI), getWidth() - 24, 144)
					.getImage();
			bg = new ImageObject(src);
			bestBattlePlayBtn = new BestBattlePlayBtn();
			joinBtn = new JoinBtn();
			quizBtn = new QuizBtn();
			rewardArea = new RewardArea();
		}

		public void paint(Graphics g) {
			rewardArea.position(getMiddleX() + 8, getTop(), Graphics.HCENTER | Graphics.TOP);
			rewardArea.paint(g);

			bg.position(getMiddleX() + 4, getBottom() + 16, Graphics.BOTTOM | Graphics.HCENTER);
			bg.paint(g);

			// Join and quiz meet at the column centre, left and right of it; the finals button
			// sits centred above the join button's top edge.
			joinBtn.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			joinBtn.paint(g);
			quizBtn.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
			quizBtn.paint(g);
			bestBattlePlayBtn.position(getMiddleX(), joinBtn.getTop(), Graphics.BOTTOM | Graphics.HCENTER);
			bestBattlePlayBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// The buttons take priority; the reward area sees a press only when no button is hit.
			if (joinBtn.collideWish(x, y)) {
				joinBtn.push(true);
			} else if (quizBtn.collideWish(x, y)) {
				quizBtn.push(true);
			} else if (bestBattlePlayBtn.collideWish(x, y)) {
				bestBattlePlayBtn.push(true);
			} else
				rewardArea.pointerPressed(x, y);
		}

		/**
		 * The same priority applies on release, and all three push flags are reset afterwards
		 * whichever branch ran.
		 */
		public void pointerReleased(int x, int y) {
			if (joinBtn.ispush() && joinBtn.collideWish(x, y)) {
				joinBtn.action();
			} else if (quizBtn.ispush() && quizBtn.collideWish(x, y)) {
				quizBtn.action();
			} else if (bestBattlePlayBtn.ispush() && bestBattlePlayBtn.collideWish(x, y)) {
				bestBattlePlayBtn.action();
			} else
				rewardArea.pointerReleased(x, y);
			joinBtn.push(false);
			quizBtn.push(false);
			bestBattlePlayBtn.push(false);
		}

		/**
		 * Drags go only to the reward area, since the buttons ignore them.
		 */
		public void pointerDragged(int x, int y) {
			rewardArea.pointerDragged(x, y);
		}

		private class BestBattlePlayBtn extends JButton {
			private ImageObject img;

			/**
			 * The finals logo is scaled to 75% with integer math, the same way as the panel title.
			 */
			public BestBattlePlayBtn() {
				Image src = getImage("title_finals.png", ImageReader.UI);
				Image logo = Image.createImage(src, src.getWidth() * 75 / 100, src.getHeight() * 75 / 100);
				img = new ImageObject(logo);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// A pushed button draws its image 1 px right and down to look pressed.
				if (ispush())
					img.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				else
					img.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				img.paint(g);
			}

			/**
			 * Removes this screen first, then opens the finals list, passing the player's team
			 * data, which may still be null.
			 */
			public void action() {
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new BestBattleListScreen(playerTeamData));
			}

		}

		private class JoinBtn extends LagerGlassButton {
			public Image getWordImage() {
				return ImageReader.getImage("function_icon_match.png", ImageReader.UI);
			}

			/**
			 * Leaves this screen for the team list.
			 */
			public void action() {
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new TeamListScreen());
			}
		}

		private class QuizBtn extends LagerGlassButton {
			public Image getWordImage() {
				return ImageReader.getImage("function_icon_guess.png", ImageReader.UI);
			}

			/**
			 * Only shows a fixed message; no screen change and no request.
			 */
			public void action() {
				MessageBox.getInstance().sendMessage("竞猜系统暂未开启");
			}
		}

		/**
		 * 340x238 reward panel whose list is 206 px tall below a 32 px tab strip.
		 */
		private class RewardArea extends JObject {
			private MenuTitle menuTitle;
			private JList list;

			public RewardArea() {
				initialization(x, y, 340, 238, anchor);
				menuTitle = new MenuTitle();
				list = new JList(getWidth(), getHeight() - 32);
			}

			/**
			 * Rebuilds the list with one row per reward tier; array index i gets rank label i + 1.
			 */
			public void init(Vector<Prop>[] rewardlist) {
				list.removeAllElements();
				for (int i = 0; i < rewardlist.length; i++) {
					RewardComponent rc = new RewardComponent(i + 1);
					rc.init(rewardlist[i]);
					list.addOption(rc);
				}
			}

			public void paint(Graphics g) {
				menuTitle.position(getRight() - 12, getTop() - 8, Graphics.RIGHT | Graphics.TOP);
				menuTitle.paint(g);
				list.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				list.pointerPressed(x, y);
				menuTitle.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				menuTitle.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				menuTitle.pointerDragged(x, y);
			}

			/**
			 * Reward day/week tabs. Unlike the rank tabs, both directions send a request.
			 */
			private class MenuTitle extends JObject {
				private boolean isWeek = true;
				private ImageObject bg;
				private TitleBtn dayBtn, weekBtn;

				public MenuTitle() {
					bg = new ImageObject(getImage("ui_button_back.png", ImageReader.UI));
					dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", ImageReader.UI),
							getImage("ui_word_daysport_off.png", ImageReader.UI));
					dayBtn.selected = true;
					dayBtn.addEvent(new EventConnect() {
						public void action() {
							if (isWeek) {
								isWeek = false;
								dayBtn.selected = !isWeek;
								weekBtn.selected = isWeek;
								// Day rewards are requested with type 0.
								reply.rewardList(0);
							}
						}
					});
					weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", ImageReader.UI),
							getImage("ui_word_weeksport_off.png", ImageReader.UI));
					weekBtn.addEvent(new EventConnect() {
						public void action() {
							if (!isWeek) {
								isWeek = true;
								dayBtn.selected = !isWeek;
								weekBtn.selected = isWeek;
								// Week rewards are requested with type 1.
								reply.rewardList(1);
							}

						}
					});
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					bg.paint(g);
					dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					dayBtn.paint(g);
					weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					weekBtn.paint(g);
				}

				/**
				 * At most one tab gets pushed, with the day tab tested first.
				 */
				public void pointerPressed(int x, int y) {
					if (dayBtn.collideWish(x, y))
						dayBtn.push(true);
					else if (weekBtn.collideWish(x, y))
						weekBtn.push(true);
				}

				/**
				 * Acts only on release over the tab that was pressed, then clears both flags.
				 */
				public void pointerReleased(int x, int y) {
					if (dayBtn.ispush() && dayBtn.collideWish(x, y))
						dayBtn.action();
					else if (weekBtn.ispush() && weekBtn.collideWish(x, y))
						weekBtn.action();
					weekBtn.push(false);
					dayBtn.push(false);
				}

				/**
				 * Same on/off tab button as in the rank area's tabs.
				 */
				private class TitleBtn extends JButton {
					private EventConnect event;
					private boolean selected;
					private ImageObject on, off, word_on, word_off;

					public TitleBtn(Image word_on, Image word_off) {
						on = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
						off = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
						this.word_on = new ImageObject(word_on);
						this.word_off = new ImageObject(word_off);
						initialization(x, y, on.getWidth(), on.getHeight(), anchor);
					}

					public void addEvent(EventConnect e) {
						event = e;
					}

					public void paint(Graphics g) {
						if (selected) {
							on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							on.paint(g);
							word_on.position(getMiddleX(), getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
							word_on.paint(g);
						} else {
							off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							off.paint(g);
							word_off.position(getMiddleX(), getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
							word_off.paint(g);

						}
					}

					public void action() {
						if (event != null)
							event.action();
					}
				}
			}
		}
	}

	/**
	 * One 520x112 ranking row: a rank badge, the team and server names above a divider line, and
	 * five mercenary slots.
	 */
	private class TeamComponent extends Component {
		private ServerTeamData data;
		private CString[] lv;
		private TipWord[] title;
		private ImageObject[] bg;
		private Vector member;
		private ImageObject line;
		private JObject rank;
		private ImageObject n;

		public TeamComponent(int rank) {
			initialization(x, y, 520, 112, anchor);

			// One 72x84 frame image is shared by all five slot backgrounds.
			Image frame = new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 72, 84).getImage();
			bg = new ImageObject[5];
			for (int i = 0; i < bg.length; i++) {
				bg[i] = new ImageObject(frame);
			}
			member = new Vector();
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			n = new ImageObject(getImage("no1.png", ImageReader.NUMBER));
			// Ranks 1 to 3 use icon images; for example, rank 2 loads "icon_rank_2.png". Rank 4
			// and above are drawn as digits by NumberA.
			if (rank < 4) {
				this.rank = new ImageObject(getImage("icon_rank_" + rank + ".png", ImageReader.ICON));
			} else {
				this.rank = new NumberA(String.valueOf(rank));
			}

		}

		/**
		 * Fills at most five slots; mercenaries past the fifth are skipped. lv[i] and a RoleImage
		 * are made only for filled slots, so member.size() ends as min(5, roles.size()); for
		 * example, three mercenaries fill slots 0-2 and leave 3-4 as empty frames.
		 */
		public void init(ServerTeamData std) {
			data = std;
			Vector<Mercenary> roles = std.getMercenary();
			lv = new CString[roles.size()];
			for (int i = 0; i < bg.length; i++) {
				if (i < roles.size()) {
					Mercenary merc = roles.elementAt(i);
					lv[i] = new CString(Config.FONT_12, "Lv." + merc.getLevel());
					lv[i].setStyle(3);
					lv[i].setColor(0XFFFFFF, 0XCCCCCC);
					addMember(merc);
				} else {
					addMember(null);
				}
			}
			title = new TipWord[2];
			CString region = new CString(Config.FONT_16, std.getServerName());
			region.setInsideColor(0XFFFFFF);
			// title[0] holds the team name and title[1] the server name, painted left to right in
			// that order.
			title[1] = new TipWord("区服：", region);
			CString teamname = new CString(Config.FONT_16, std.getTeamName());
			teamname.setInsideColor(0XFFFFFF);
			title[0] = new TipWord("战队：", teamname);
		}

		/**
		 * Null marks an empty slot and adds nothing, which keeps member indices aligned with the
		 * filled slots.
		 */
		private void addMember(Mercenary m) {
			if (m == null)
				return;
			RoleImage merc = new RoleImage();
			merc.init(m);
			member.add(merc);
		}

		public void paint(Graphics g) {
			line.position(getLeft() + 80, getTop() + 24, Graphics.BOTTOM | Graphics.LEFT);
			line.paint(g);
			// Titles exist only after init, so a row painted before init skips them.
			if (title != null) {
				for (int i = 0; i < title.length; i++) {
					// Titles are spaced 200 px apart along the divider line.
					title[i].position(line.getLeft() + 0 + i * 200, line.getTop() + 2,
							Graphics.BOTTOM | Graphics.LEFT);
					title[i].paint(g);
				}
			}

			rank.position(getLeft() + 44, getMiddleY() + 14, Graphics.HCENTER | Graphics.VCENTER);
			rank.paint(g);
			for (int i = 0; i < bg.length; i++) {
				// Slots start 80 px from the left edge at a 72 px pitch, equal to the frame width,
				// so the frames touch.
				bg[i].position(getLeft() + 80 + i * 72, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				bg[i].paint(g);
				// The portrait and level are drawn only for filled slots, which are the only ones
				// with an lv entry.
				if (i < member.size()) {
					RoleImage merc = (RoleImage) member.elementAt(i);
					merc.position(bg[i].getMiddleX(), bg[i].getBottom() - 4, Graphics.HCENTER | Graphics.BOTTOM);
					merc.paint(g);
					lv[i].position(bg[i].getLeft() + 6, bg[i].getTop() + 6, Graphics.LEFT | Graphics.TOP);
					lv[i].paint(g);
				}
			}
		}

		/**
		 * Rows take no input.
		 */
		public void pointerPressed(int x, int y) {
		}

		public void pointerReleased(int x, int y) {
		}

	}

	/**
	 * One 68 px reward row: a rank badge, then one item box per reward prop.
	 */
	private class RewardComponent extends JObject {
		private Vector rewards;
		private JObject rank;

		public RewardComponent(int _rank) {
			// Ranks under 4 use the same icon images as the team rows, and higher ranks use
			// digits.
			initialization(x, y, 340, 68, anchor);
			rewards = new Vector();
			if (_rank < 4) {
				this.rank = new ImageObject(getImage("icon_rank_" + _rank + ".png", ImageReader.ICON));
			} else {
				this.rank = new NumberA(String.valueOf(_rank));
			}

		}

		/**
		 * Wraps each prop in its own PropModelRect and appends it; rewards is not cleared, so this
		 * runs once per new component.
		 */
		public void init(Vector r) {
			for (int i = 0; i < r.size(); i++) {
				PropModelRect rect = new PropModelRect(getImage("block.png", ImageReader.UI));
				rect.add((Prop) r.elementAt(i));
				rect.easy();
				rewards.add(rect);
			}
		}

		public void paint(Graphics g) {
			rank.position(getLeft() + 32, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			rank.paint(g);
			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect p = (PropModelRect) rewards.elementAt(i);
				// Item boxes start 68 px from the left at a 66 px pitch.
				p.position(getLeft() + 68 + i * 66, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				p.paint(g);
			}
		}

		/**
		 * Only the first box under the pointer gets pushed.
		 */
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect p = (PropModelRect) rewards.elementAt(i);
				if (p.collideWish(x, y)) {
					p.push(true);
					break;
				}
			}
		}

		/**
		 * A box pressed and released under the pointer opens the item info screen for that prop's
		 * type and id; every box's push flag is reset.
		 */
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect p = (PropModelRect) rewards.elementAt(i);
				if (p.ispush() && p.collideWish(x, y)) {
					Prop data = p.getData();
					GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(data.getType(), data.getId())));
				}
				p.push(false);
			}
		}

		public void pointerDragged(int x, int y) {

		}
	}

	/**
	 * 网络模块
	 */
	private class Reply implements NetReply {
		/**
		 * Number of requests still awaiting a reply; up() raises it and each readData call lowers
		 * it.
		 */
		private byte event;
		/**
		 * Starts false, so input stays blocked until the first batch of replies has arrived.
		 */
		private boolean finish;
		/**
		 * Main command byte shared by all three requests; the first payload byte picks the
		 * sub-command.
		 */
		private final byte ORDER = -70;

		public Reply() {
			GameManage.net.addReply(this);
		}

		/**
		 * Matches the key used to unregister in end().
		 */
		public String getKey() {
			return String.valueOf(186);
		}

		/**
		 * Runs only after a send returns, so a send that throws neither raises the count nor sets
		 * finish to false.
		 */
		private void up() {
			finish = false;
			event++;
		}

		/**
		 * 查看战队排名列表
		 * 
		 * @param start
		 * @param end
		 */
		public void checkTeamList(int start, int end) {
			// Payload is sub-command 6, start clamped to zero or more, then end unchanged; for
			// example, (-5, 10) is sent as 0, 10.
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(Math.max(0, start));
				gdos.writeInt(end);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 查看排名奖励列表
		 * 
		 * @param type
		 */
		public void rewardList(int type) {
			// Payload is sub-command 11 then the type as one byte; the callers use 0 for day and 1
			// for week.
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(11);
				gdos.writeByte(type);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 查看战队基本情况
		 */
		public void checkMyTeam() {
			// Sends sub-command 9 with no further payload.
			try {
				GameManage.net.sendData(ORDER, (byte) 9);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The first byte names the sub-command, matching the byte each request wrote. An unknown
		 * byte parses nothing but still counts as a reply.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte subByte = gdis.readByte();
				switch (subByte) {
				case 11:
					// The tier count is a signed byte; a negative value makes the array allocation
					// throw, and the catch below handles it.
					byte len = gdis.readByte();
					Vector<Prop>[] rewardlist = new Vector[len];
					for (int i = 0; i < rewardlist.length; i++) {
						rewardlist[i] = new Vector<Prop>();
					}
					// Each tier gives a 1-based rank id, so tiers may arrive in any order. An id
					// out of range stops reading at once, and the remaining tiers stay empty.
					for (int i = 0; i < rewardlist.length; i++) {

						int id = gdis.readByte() - 1;
						if (id < 0 || id > rewardlist.length - 1)
							break;
						// The item count is read unsigned, 0 to 255.
						int rCount = gdis.readByte() & 0xff;
						for (int k = 0; k < rCount; k++) {
							// The fields must be read in exactly this order to stay aligned with
							// the stream.
							int typecode = gdis.readInt();
							String pname = gdis.readUTF();
							String pexplain = gdis.readUTF();
							byte ptype = gdis.readByte();
							int cid = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							short amounts = gdis.readShort();
							int icon = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sell = gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createway = gdis.readByte();
							String cfrom = gdis.readUTF();
							byte binging = gdis.readByte();

							Prop prop = null;
							// Type 7 items are equipment: their extra stat block follows the
							// common fields and is read before the shared setters run.
							if (ptype == 7) {
								prop = new Equipment();
								((Equipment) prop).setEquiplevel(gdis.readByte());// 阶数
								((Equipment) prop).setSlot(gdis.readByte());
								((Equipment) prop).setAtk(gdis.readShort());
								((Equipment) prop).setMag(gdis.readShort());
								((Equipment) prop).setDef(gdis.readShort());
								((Equipment) prop).setInv(gdis.readShort());
								((Equipment) prop).setCri(gdis.readShort());
								((Equipment) prop).setHit(gdis.readShort());
								((Equipment) prop).setAvo(gdis.readShort());
								((Equipment) prop).setRat(gdis.readShort());
								((Equipment) prop).setStr(gdis.readShort());
								((Equipment) prop).setCon(gdis.readShort());
								((Equipment) prop).setSpi(gdis.readShort());
								((Equipment) prop).setWis(gdis.readShort());
								((Equipment) prop).setAgi(gdis.readShort());
								((Equipment) prop).setLuk(gdis.readShort());
								((Equipment) prop).setCate(gdis.readByte());// 类型
								((Equipment) prop).setDurable(gdis.readShort());
								((Equipment) prop).setMaxDurable(gdis.readShort());
								((Equipment) prop).setIncreaseLevel(gdis.readByte());
							}
							// Items of any other type become a plain Prop.
							prop = prop != null ? prop : new Prop();
							prop.setCode(typecode);
							prop.setName(pname);
							prop.setExplain(pexplain);
							prop.setType(ptype);
							prop.setId(cid);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(icon);

							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sell);
							prop.setLevel(level);
							prop.setCreateWayType(createway);
							prop.setCreateFrom(cfrom);
							prop.setBinging(binging);

							// create() runs only after every field is set.
							prop.create();
							rewardlist[id].addElement(prop);
						}
					}
					// Replaces the reward list with the parsed tiers.
					plate.context.infoArea.rewardArea.init(rewardlist);
					break;
				case 9:
					// Only mark 0 carries team data. Other marks read nothing more, so the rank
					// text keeps its default and playerTeamData is left unchanged.
					byte mark = gdis.readByte();
					switch (mark) {
					case 0:
						playerTeamData = new ServerTeamData(gdis);
						plate.context.rankArea.setMyRank(playerTeamData.getRank());
						break;
					}
					break;
				case 6:
					Vector v = new Vector();
					// An int count followed by that many team records; rankArea.init then shows
					// only the first ten.
					int num = gdis.readInt();
					for (int i = 0; i < num; i++) {
						ServerTeamData std = new ServerTeamData(gdis);
						v.addElement(std);
					}
					plate.context.rankArea.init(v);
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// event counts requests still awaiting a reply; only when every outstanding
			// request has answered does finish turn true and input unlock. This and the unlock
			// run whether or not parsing failed, so the screen never stays locked by this
			// handler.
			if (--event <= 0)
				finish = true;
			// UnlockScreen is called once per reply, whatever the pending count.
			Config.UnlockScreen();
		}
	}
}
