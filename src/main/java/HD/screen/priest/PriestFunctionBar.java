/*
 * A five-slot bottom bar for priest screens where only slot 0 (immolate) and slot 4 (exit) have
 * icons and handlers; slots 1 to 3 get null images. Each handler forwards to the listener stored
 * by setEvent.
 */
package HD.screen.priest;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class PriestFunctionBar extends FunctionBar{

	private PriestFunctionBarEventConnect event;
	
	public PriestFunctionBar(){
		fm[0].setEvent(new ImmolateAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource(){
		return new Image[]{
				getImage("function_icon_immolate.png",ImageReader.UI),
				null,
				null,
				null,
				getImage("function_icon_exit.png",ImageReader.UI)
		};
	}
	
	/**
	 * Must be called before either button is used, because both actions call straight through this
	 * field.
	 */
	public void setEvent(PriestFunctionBarEventConnect event){
		this.event=event;
	}
	
	private class ImmolateAction implements EventConnect{
		public void action(){
			event.immolateEvent();
		}
	}
	
	private class ExitAction implements EventConnect{
		public void action(){
			event.exitEvent();
		}
	}
	
}
