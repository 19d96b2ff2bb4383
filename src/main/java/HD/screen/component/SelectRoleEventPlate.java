/*
 * Shows a fixed 800x528 panel where the user picks one player to act on a prop. The constructor
 * installs a Title row for the prop, a background, a Context grid of players and a close button.
 * Context keeps at most six RoleInfo cards for the current page and rebuilds them through
 * createPage whenever its NextPageShell pages up or down. A card fires only when the pointer is
 * pressed and then released over it. That release plays a sound and a star flash and passes the
 * card's player to actionEvent. The close button calls exitEvent; subclasses supply both
 * callbacks.
 */
package HD.screen.component;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.connect.StarsFlashEffect;
import HD.layout.Component;
import HD.screen.figure.Strip;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 选择角色事件面板
 */
public abstract class SelectRoleEventPlate extends InfoPlate {
	/**
	 * Footer button that plays the back sound and then hands control to the subclass through
	 * exitEvent.
	 */
	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exitEvent();
		}
	}

	/**
	 * Paged grid of player cards. page is zero-based, and render holds only the cards for that
	 * page, so painting and hit tests never touch other players.
	 */
	private class Context extends JObject {
		private int page;
		private Player[] players;
		private Vector render;
		private CString tip;

		private NextPageShell nextPageShell;

		public Context(Player[] players) {
			// The grid is 32 px narrower and 96 px shorter than the panel, leaving room for the
			// title row and the footer buttons.
			initialization(
					x,
					y,
					(SelectRoleEventPlate.this.getWidth() - 32),
					(SelectRoleEventPlate.this.getHeight() - 96), anchor);
			this.players = players;

			render = new Vector();
			tip = new CString(Config.FONT_ITALIC_18, "空空如也");
			tip.setInsideColor(0xc0c0c0);

			nextPageShell = new NextPageShell(320) {
				@Override
				protected void pageUp() {
					Context.this.pageUp();
				}

				@Override
				protected void pageDown() {
					Context.this.pageDown();
				}

				@Override
				protected int getPage() {
					return page;
				}

				@Override
				protected int getPageLimit() {
					// Page count is the ceiling of players/6: 12 players give 2 pages, 13 give 3,
					// and an empty array gives 0.
					return (players.length % 6 == 0) ? (players.length / 6)
							: (players.length / 6 + 1);
				}
			};

			createPage();
		}

		@Override
		public void paint(Graphics g) {
			// With no cards on the page, the grey italic placeholder text is drawn centred instead
			// of the grid.
			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), JObject.HCENTER
						| JObject.VCENTER);
				tip.paint(g);
			} else
				for (int i = 0; i < render.size(); i++) {
					RoleInfo roleinfo = (RoleInfo) render.elementAt(i);
					// Cards fill two 384 px columns left to right, then move down by one frame
					// height; index 3 lands at left+384 in the second row.
					roleinfo.position(getLeft() + i % 2 * 384, getTop() + i / 2
							* rect.getHeight(), JObject.LEFT | JObject.TOP);
					roleinfo.paint(g);
				}

			nextPageShell.position(getMiddleX(), getBottom() - 8, HCENTER
					| BOTTOM);
			nextPageShell.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The pager always sees the press. Only the first card under the pointer is marked
			// pressed, so overlapping cards cannot both respond.
			nextPageShell.pointerPressed(x, y);

			for (int i = 0; i < render.size(); i++) {
				RoleInfo roleInfo = (RoleInfo) render.elementAt(i);
				if (roleInfo.collideWish(x, y)) {
					roleInfo.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Every card's pressed flag is cleared on release. A card acts only if it was pressed
			// and the release is still inside it, so dragging off a card cancels the choice.
			nextPageShell.pointerReleased(x, y);

			for (int i = 0; i < render.size(); i++) {
				RoleInfo roleInfo = (RoleInfo) render.elementAt(i);
				if (roleInfo.ispush() && roleInfo.collideWish(x, y)) {
					OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
					roleInfo.playEffect();
					actionEvent(roleInfo.player);
				}

				roleInfo.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			nextPageShell.pointerDragged(x, y);
		}

		public void createPage() {
			
			render.removeAllElements();
			// end is the page start plus however many players remain, capped at six. With 14
			// players on page 2 this is 12 + min(6, 2) = 14. With no players it is 0, which leaves
			// render empty.
			int end = page * 6 + Math.min(6, players.length - page * 6);
			for (int i = (page * 6); i < end; i++) {
				render.addElement(new RoleInfo(players[i], 360));
			}
		}

		public void pageUp() {
			// Paging is a no-op when everything fits on one page, so page stays 0.
			if (players.length <=6) {
				return;
			}

			if (page > 0) {
				page--;
			} else {
				// Going up from the first page wraps to the last one: (13 - 1) / 6 = 2 for 13
				// players.
				page = (players.length - 1) / 6;
			}
			
			createPage();
		}

		public void pageDown() {
			if (players.length <=6) {
				return;
			}

			// Going down moves on while a later page still has players, otherwise it wraps to page
			// 0; with 13 players, page 2 checks 18 < 13, which fails, so page becomes 0.
			if (((page + 1) * 6) < players.length) {
				page++;
			} else {
				page = 0;
			}
			
			createPage();
		}
	}

	/**
	 * One player card: a framed portrait of the player's outfit, the name, level/HP/MP strips to
	 * the right, an optional evolution star badge for mercenaries, and any running flash effects.
	 */
	private class RoleInfo extends Component {
		public Player player;

		private ImageObject roleRect;
		private ActRole role;
		private CString name;
		private Strip[] strip;
		private Vector effect;

		private MercenaryStarLevel starlevel;

		public RoleInfo(Player player, int w) {
			// Card height always comes from the shared frame image; only the width is passed in
			// (360 from Context).
			initialization(x, y, w, rect.getHeight(), anchor);
			this.player = player;

			roleRect = new ImageObject(rect);
			role = new ActRole(player.getCloth(),
					player.getHair(), player.getWeapon());

			name = new CString(Config.FONT_BLOD_18, player.getName());
			name.setInsideColor(0xffffff);

			strip = new Strip[3];
			strip[0] = new Strip(getImage("status_lv.png", ImageReader.UI),
					getImage("status_level_strip.png", ImageReader.UI));// 人物lv条
			strip[1] = new Strip(getImage("status_hp.png", ImageReader.UI),
					getImage("status_hp_strip.png", ImageReader.UI));// hp条
			strip[2] = new Strip(getImage("status_mp.png", ImageReader.UI),
					getImage("status_mp_strip.png", ImageReader.UI));// mp条

			effect = new Vector();
			
			// Only Mercenary players get a star badge; for others starlevel stays null and paint
			// skips it.
			if(player instanceof Mercenary) {
				starlevel = new MercenaryStarLevel(((Mercenary)player).getEvolutionLevel(),
						(byte) 1);
			}
		}

		public void refresh() {
			// Reads level, HP and MP from the player into the three strips; with no player the
			// strips keep their last values.
			if (player == null) {
				return;
			}

			strip[0].set(player.getLevel());
			strip[1].set(player.getHp(), player.getMaxhp());
			strip[2].set(player.getMp(), player.getMaxmp());
		}

		// 播放特效
		public void playEffect() {
			// Each tap adds a new flash sized to the portrait frame, so several flashes can run on
			// one card at once.
			StarsFlashEffect effect = new StarsFlashEffect(10,
					roleRect.getWidth(), roleRect.getHeight());
			effect.start();
			this.effect.addElement(effect);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				// A pressed card is drawn 2 px right and down to look pushed in.
				roleRect.position(getLeft() + 2, getTop() + 2, JObject.LEFT
						| JObject.TOP);
			} else {
				roleRect.position(getLeft(), getTop(), JObject.LEFT
						| JObject.TOP);
			}

			roleRect.paint(g);

			role.position(roleRect.getMiddleX(), roleRect.getMiddleY(),
					JObject.HCENTER | JObject.VCENTER);
			role.paint(g);
			
			if(starlevel!=null){
				starlevel.position(role.getLeft()-10,role.getBottom(),JObject.LEFT|JObject.BOTTOM);
				starlevel.paint(g);
			}

			name.position(roleRect.getMiddleX(), roleRect.getBottom() - 8,
					JObject.HCENTER | JObject.BOTTOM);
			name.paint(g);

			for (int i = 0; i < strip.length; i++) {
				// The strips are stacked 32 px apart, with the middle one (HP) level with the
				// frame's centre and all of them starting 24 px right of the frame.
				strip[i].position(roleRect.getRight() + 24, roleRect
						.getMiddleY()
						- 32 + i * 32, Component.LEFT | Component.VCENTER);
				strip[i].paint(g);
			}

			Enumeration elements = effect.elements();
			while (elements.hasMoreElements()) {
				StarsFlashEffect starsFlashEffect = (StarsFlashEffect) elements
						.nextElement();
				starsFlashEffect.position(roleRect.getMiddleX(),
						roleRect.getMiddleY(), Component.HCENTER
								| Component.VCENTER);
				starsFlashEffect.paint(g);

				// A flash is dropped from the list once it reports finish(), so finished effects
				// stop being painted.
				if (starsFlashEffect.finish()) {
					effect.remove(starsFlashEffect);
				}
			}

			// Values are refreshed after drawing, so each frame shows the numbers read during the
			// previous paint.
			refresh();
		}

	}

	/**
	 * Title row for the prop: its icon, an optional legend light under the icon, a coloured "name
	 * x amount" text, and a star grade when the grade is above zero.
	 */
	private class Title extends JObject {
		private Prop p;

		private PropIcon icon;
		private CString context;
		private StarLevel level;
		private EquipColorful colorful;
		private ReincarnationLightEffect effect;

		public Title(Prop p) {
			this.p = p;

			icon = new PropIcon(p);
			context = new CString(Config.FONT_BLOD_ITALIC_28, " ");
			if (p.getGrade() > 0) {
				level = new StarLevel(ItemData.getGradeStar(p.getGrade()));
			}

			colorful = new EquipColorful();
			
			if (ItemData.isLegend(p)) {
				effect = new ReincarnationLightEffect(4);
			}

			// The width is taken from the text as it is at construction, a single space, plus the
			// icon and an 8 px gap.
			initialization(x, y, (icon.getWidth() + context.getWidth() + 8),
					context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), Component.LEFT
					| Component.VCENTER);
			icon.paint(g);

			if (effect != null) {
				effect.position(icon.getMiddleX(), icon.getBottom() + 16,
						Component.HCENTER | Component.BOTTOM);
				effect.paint(g);
			}

			if (ItemData.isLegend(p)) {
				context.setInsideColor(colorful.getColorful());
			}

			StringBuffer buffer = new StringBuffer();
			// For any type other than 7, the text is the name with ¤-marked colour segments from
			// ItemData, followed by " x" and the amount in white. Type 7 shows only the name, with
			// the whole string in its level colour.
			if (p.getType() != 7) {
				buffer.append("¤" + ItemData.getLevelColor(p.getType(), p.getGrade())+p.getName());// 内容

				buffer.append("¤ffffff x"+p.getAmounts());

				context.setInsideColor(0xffffff);
			} else {
				buffer.append(p.getName());

				context.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
			}

			context.setString(buffer.toString());
			context.position(icon.getRight() + 8, getMiddleY(), LEFT | VCENTER);
			context.paint(g);

			if (level != null) {
				level.position(context.getRight() + 16, context.getMiddleY(),
						Component.LEFT | Component.VCENTER);
				level.paint(g);
			}
		}
	}

	/**
	 * Built by a field initializer, which runs after super(800, 528) and before the constructor
	 * body, so the Context and RoleInfo objects created there can already read its height.
	 */
	private Image rect = new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 89,
			112).getImage();
	private final byte LIMIT = 6;// 页限量

	public SelectRoleEventPlate(Prop prop, Player[] players) {
		super(800, 528);

		super.setTitle(new Title(prop));
		super.setBgImage(getImage("rect13.png", ImageReader.UI));
		super.setContext(new Context(players));
		super.addFunctionBtn(new CloseBtn());
	}

	public abstract void actionEvent(Player item);

	public abstract void exitEvent();
}
