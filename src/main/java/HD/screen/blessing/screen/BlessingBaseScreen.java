/*
 * Hosts the blessing menu: a title plate, a bottom function bar and one active sub-screen, and
 * swaps the sub-screen when bar events arrive. A Later overlay is shown while a sub-screen loads;
 * run drops it once the sub-screen reports finish, and while it exists all pointer input is
 * ignored. Sub-screens can call reload to bring the overlay back. Exit removes the module from
 * GameManage and clears the plate, bar and sub-screen.
 */
package HD.screen.blessing.screen;

import HD.messagebox.Later;
import HD.screen.blessing.BlessingFunctionBar;
import HD.screen.blessing.BlessingFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import ui.OutMedia;

public class BlessingBaseScreen extends Module implements ScreenEventConnect{
	public static final byte RESHAPE = 0;
	public static final byte PLAYER_IMAGE = 1;
	
	private TitlePlate plate;
	private Screen screen;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;
	
	public BlessingBaseScreen(){
		this(RESHAPE);
	}
	
	/**
	 * The argument picks the first sub-screen: the bar tab is lit and the matching event is called
	 * directly, which builds the screen without a click sound because the once flag is still
	 * false.
	 */
	public BlessingBaseScreen(int screen){
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BlessingFunctionBar bfb = new BlessingFunctionBar();
		bottomArea = new BottomArea(bfb); 
		bfb.setEvent(event);
		bfb.light(screen);
		switch(screen){
		case RESHAPE:
			event.reshapeEvent();
			break;
		case PLAYER_IMAGE:
			event.playerImageEvent();
			break;
		}
		later = new Later();
	}

	public void end() {
		PlayerImageScreen._test = false;
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is placed on every paint, 14 pixels above the plate bottom and centred on it.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, BOTTOM|HCENTER);
		bottomArea.paint(g);
		screen.paint(g);
		// Painted last so the loading overlay covers the sub-screen.
		if(later != null){
			later.movement();
			later.paint(g);
		}
	}

	public void run() {
		// Once the sub-screen says its data is ready, the overlay is dropped, which re-enables
		// input.
		if(later != null && screen.finish()){
			later = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(later == null){
			// A press goes to the bar when it hits the bar, otherwise to the sub-screen, never to
			// both.
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if(later == null){
			// Release goes to both so whichever side took the press also sees its release.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if(later == null){
			screen.pointerDragged(x, y);
		}
	}

	/**
	 * Does nothing if an overlay is already showing, so repeated calls keep a single Later.
	 */
	public void reload() {
		if(later == null){
			later = new Later();
		}
	}
	
	/**
	 * Turns bar clicks into sub-screen swaps; the once flag mutes the click sound for the first
	 * event, the one the constructor triggers. Choosing the tab already shown only plays the sound
	 * and keeps the current screen.
	 */
	private class FunctionBarEvent implements BlessingFunctionBarEventConnect{
		private boolean once;
		public void reshapeEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			if(!(screen instanceof ReshapeScreen)){
				// Overlay is raised before the new screen starts loading; the old screen is
				// cleared first so its resources go before the new one is built.
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				// Each sub-screen fills the plate's full area, anchored top-left.
				screen = new ReshapeScreen(BlessingBaseScreen.this, plate.getLeft(),plate.getTop(), plate.getWidth(), plate.getHeight(), TOP|LEFT);
			}
		}

		public void playerImageEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			if(!(screen instanceof PlayerImageScreen)){
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new PlayerImageScreen(BlessingBaseScreen.this, plate.getLeft(),plate.getTop(), plate.getWidth(), plate.getHeight(), TOP|LEFT);
			}
		}

		public void smeltingeEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			if(!(screen instanceof SmeltingScreen)){
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new SmeltingScreen(BlessingBaseScreen.this, plate.getLeft(),plate.getTop(), plate.getWidth(), plate.getHeight(), TOP|LEFT);
			}

		}

		public void exitEvent() {
			try{
				// Removing the module first and then clearing it means nothing paints with the
				// nulled fields afterwards; any exception is only printed.
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				GameManage.remove(BlessingBaseScreen.this);
				BlessingBaseScreen.this.clear();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each part is cleared and nulled once; the null checks make repeated calls harmless.
	 */
	private void clear(){
		if(plate != null){
			plate.clear();
			plate = null;
		}
		if(bottomArea != null){
			bottomArea.clear();
			bottomArea = null;
		}
		if(screen != null){
			screen.clear();
			screen = null;
		}
	}
	public int getCode() {
		return 0;
	}
}
