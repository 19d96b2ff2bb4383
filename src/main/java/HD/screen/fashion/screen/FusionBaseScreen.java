/*
 * Hosts one of three mercenary sub-screens (fusion, evolution or reset) inside a titled plate,
 * with a function bar at the bottom for switching between them or exiting. Each switch clears the
 * current sub-screen, builds the new one over the plate's bounds, and starts a Later transition
 * through reload. While that transition exists, paint advances it and draws it over everything,
 * and all pointer input is ignored. run drops the transition once the current sub-screen reports
 * finish. Exiting removes the module and clears the plate, bar and sub-screen.
 */
package HD.screen.fashion.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.fashion.FashionFunctionBar;
import HD.screen.fashion.FashionFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FusionBaseScreen extends engineModule.Module implements ScreenEventConnect {
	
	/**
	 * Values of choose accepted by the constructor; the same value is the slot lit on the function
	 * bar.
	 */
	public static final byte FUSION = 0;
		
	public static final byte EVOLUTION = 1;
	
	public static final byte RESET = 2;
	
	/** -------------${ TitlePlate plate }-------------         窗口平台         */
	private TitlePlate plate;
	
	/** -------------${ BottomArea bottomArea }-------------         底部功能列表         */
	private BottomArea bottomArea;
	
	/** -------------${ FunctionBarEvent event }-------------         功能列表事件         */
	private FunctionBarEvent event;
	
	/** -------------${ Later later }-------------         过场动画         */
	private Later later;
	
	/** -------------${ Screen screen }-------------         界面         */
	private Screen screen;
	
	private class FunctionBarEvent implements FashionFunctionBarEventConnect {
		
		/**
		 * Shared by evolutionEvent and resetEvent: whichever of them runs first plays no click
		 * sound, and every later call does. fusionEvent always plays it.
		 */
		private boolean once;

		@Override
		public void fusionEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Selecting the sub-screen already shown does nothing, so repeated taps do not rebuild
			// it.
			if (!(screen instanceof FusionScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new FusionScreen(FusionBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void evolutionEvent() {
			if (!once) once = true;
			else OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof EvolutionScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new EvolutionScreen(FusionBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void resetEvent() {
			if (!once) once = true;
			else OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof MercenaryResetScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MercenaryResetScreen(FusionBaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(FusionBaseScreen.this);
				// After this the module has no plate, bar or sub-screen, so it cannot be painted
				// again.
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public FusionBaseScreen() {
		this(FUSION);
	}
	
	public FusionBaseScreen(int choose) {
		plate = new TitlePlate();
		
		event = new FunctionBarEvent();
		FashionFunctionBar functionBar = new FashionFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		// choose should be FUSION, EVOLUTION or RESET; the matching event below builds the first
		// sub-screen.
		functionBar.light(choose);
		switch (choose) {
		case FUSION:
			event.fusionEvent();
			break;
		case EVOLUTION:
			event.evolutionEvent();
			break;
		case RESET:
			event.resetEvent();
			break;
		}
		
		// The event above already started a Later through reload; this replaces it with a fresh
		// one.
		later = new Later();
	}
	
	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		plate.paint(g);
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// Input stays blocked until the sub-screen's finish returns true.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// The bar takes the press when it is hit, while releases go to both the sub-screen and
			// the bar.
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

	@Override
	public void reload() {
		if (later == null) {
			later = new Later();
		}
	}
	
	private void clear() {
		if (plate != null) {
			plate.clear();
			plate = null;
		}
		if (bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}
		if (screen != null) {
			screen.clear();
			screen = null;
		}
	}

}
