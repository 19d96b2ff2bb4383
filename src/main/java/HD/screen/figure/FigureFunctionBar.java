/*
 * Sets up the figure screen's five-button bottom bar. Each button's icon comes from getSource, and
 * each action forwards to the screen's listener. The listener is looked up when a button fires, so
 * setEvent must be called before any button is used.
 */
package HD.screen.figure;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class FigureFunctionBar extends FunctionBar {
	
	private FigureFunctionBarEventConnect event;
	
	public FigureFunctionBar(){
		super();
		
		// fm indexes match the image array order; index 3 gets neither an image nor an event.
		fm[0].setEvent(new StateAction());
		fm[1].setEvent(new JobAction());
		fm[2].setEvent(new RuneAction());
		fm[4].setEvent(new ExitAction());
	}
	
	/**
	 * Position in this array decides which button gets each icon, so it must stay in step with the
	 * fm indexes used in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[]{
			getImage("function_icon_state.png",ImageReader.UI)
			,getImage("function_icon_career.png",ImageReader.UI)
			,getImage("function_icon_destiny.png",ImageReader.UI)
			,null
			,getImage("function_icon_exit.png",ImageReader.UI)
		};
	}
	
	public void setEvent(FigureFunctionBarEventConnect event){
		this.event=event;
	}
	
	private class StateAction implements EventConnect {
		public void action() {
			event.stateEvent();
		}
	}
	
	private class JobAction implements EventConnect {

		public void action() {
			event.jobEvent();
		}
	}
	
	private class RuneAction implements EventConnect {

		public void action() {
			event.runeEvent();
		}
	}
	
	private class SoulAction implements EventConnect {

		public void action() {
			event.soulEvent();
		}
	}
	
	private class ExitAction implements EventConnect {

		public void action() {
			event.exitEvent();
		}
	}
}
