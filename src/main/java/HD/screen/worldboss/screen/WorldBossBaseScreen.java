/*
 * Hosts the world boss screens: a titled plate with a bottom function bar whose tab events swap
 * the content Screen between a challenge view and a monster king view. The constructor lights the
 * requested tab and, for CHALLENGE, builds the challenge content at once through the same event
 * handler. A Later overlay is shown whenever content is built and blocks every pointer handler
 * until run() sees the content report finish(), then drops it. end() clears the plate, bar and
 * content.
 */
package HD.screen.worldboss.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.worldboss.WorldBossFunctionBar;
import HD.screen.worldboss.WorldBossFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 世界BOSS 基础界面
 */
public class WorldBossBaseScreen extends Module {

	/**
	 * Tab index for the challenge view; the no-argument constructor opens with it.
	 */
	public static final byte CHALLENGE = 0;

	private Screen screen;

	private TitlePlate plate;// 面板

	private FunctionBarEvent event;

	public BottomArea bottomArea;

	/**
	 * Loading overlay; while it is non-null, all pointer input is ignored.
	 */
	private Later later;

	public WorldBossBaseScreen(int index) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();

		WorldBossFunctionBar functionBar = new WorldBossFunctionBar();
		functionBar.setEvent(event);
		functionBar.light(index);

		bottomArea = new BottomArea(functionBar);
		// This first event call creates the initial content and uses up the handler's once flag,
		// so opening the screen plays no click sound.
		if (index == CHALLENGE) {
			event.challengeEvent();
		}

		later = new Later();

	}

	public WorldBossBaseScreen() {
		this(CHALLENGE);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is repositioned every frame, centred 14 pixels above the plate's bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// The overlay ends only once the content reports finish; reload() can raise it again.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press inside the function bar goes only to the bar; anywhere else it goes to the
			// content.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both, so each can reset its own pressed state.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	/**
	 * Re-arms the overlay without replacing one that is already showing.
	 */
	public void reload() {
		if (later == null) {
			later = new Later();
		}
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
		if (bottomArea != null) {
			bottomArea.clear();
		}
		if (screen != null) {
			screen.clear();
		}
	}

	public void exit() {
		GameManage.remove(this);
	}

	private class FunctionBarEvent implements WorldBossFunctionBarEventConnect {

		/**
		 * False until the first tab event, which is silent; every later tab or challenge event
		 * plays the click sound.
		 */
		private boolean once;

		@Override
		public void challengeEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Re-selecting the tab already shown only plays the sound; otherwise the overlay is
			// raised, the old content cleared and new content built over the plate's area.
			if (!(screen instanceof ChallengeScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ChallengeScreen(WorldBossBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		@Override
		public void monsterKingEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof MonsterKingScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MonsterKingScreen(WorldBossBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			// Leaving plays the back sound and removes this whole screen.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.remove(WorldBossBaseScreen.this);
		}

	}

	public void refreshAsset() {
	}
}
