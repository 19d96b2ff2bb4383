/*
 * Builds the bottom function bar for the blessing screens, giving slots 0, 1 and 4 an icon and an
 * action and leaving slots 2 and 3 empty. Each action reads the shared event field when it fires
 * and forwards to one callback, so setEvent must be called before any button is pressed.
 */
package HD.screen.blessing;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BlessingFunctionBar extends FunctionBar{
	private BlessingFunctionBarEventConnect event;
	public BlessingFunctionBar(){
		// Slot indexes here must match the icon order returned by getSource.
		fm[0].setEvent(new ReshapeAction());
		fm[1].setEvent(new PlayerImageAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource() {
		// Null entries leave slots 2 and 3 without an icon.
		return new Image[]{
				getImage("function_icon_reshape.png", ImageReader.UI), 
				getImage("function_icon_design.png", ImageReader.UI), 
			      null,
			    null,
				getImage("function_icon_exit.png", ImageReader.UI)
				};
	}

	/**
	 * The listener is read at click time, not copied into the actions, so replacing it here
	 * redirects every button.
	 */
	public void setEvent(BlessingFunctionBarEventConnect event){
		this.event = event;
	}
	
	private class ReshapeAction implements EventConnect {
		public void action() {
			event.reshapeEvent();
		}
	}

	private class PlayerImageAction implements EventConnect {
		public void action() {
			event.playerImageEvent();
		}
	}
	
	private class SmeltingAction implements EventConnect {
		public void action() {
			event.smeltingeEvent();
		}
	}
	
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
