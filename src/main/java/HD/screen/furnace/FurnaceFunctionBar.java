/*
 * A five-slot bottom bar for the furnace workshop. Slots 0, 1, 2 and 4 each get an inner action
 * that forwards the tap to the FurnaceFunctionBarEventConnect given through setEvent. Slot 3 has
 * neither an image nor an event. setEvent must be called before any wired slot is tapped, because
 * each action calls straight through event.
 */
package HD.screen.furnace;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class FurnaceFunctionBar extends FunctionBar
{
	private FurnaceFunctionBarEventConnect event;
	
	public FurnaceFunctionBar()
	{
		super();
		fm[0].setEvent(new FurnaceAction());
		fm[1].setEvent(new AdvancedAction());
		fm[2].setEvent(new OrnamentResetAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource()
	{
		// Icon order matches the constructor's slot indexes: strengthen, advanced and quench for
		// slots 0 to 2, then exit for slot 4.
		return new Image[]
		                 {
				getImage("function_icon_strengthen.png",ImageReader.UI),
				getImage("function_icon_advanced.png",ImageReader.UI),
				
				getImage("function_icon_quench.png",ImageReader.UI),
				null,
				getImage("function_icon_exit.png",ImageReader.UI)
				
		};
	}
	
	public void setEvent(FurnaceFunctionBarEventConnect event)
	{
		this.event = event;
	}
	
	private class FurnaceAction implements EventConnect
	{
		public void action()
		{
			event.furnaceEvent();
		}
	}
	
	private class AdvancedAction implements EventConnect
	{
		public void action()
		{
			event.advancedEvent();
		}
	}
	
	private class OrnamentResetAction implements EventConnect
	{
		public void action()
		{
			event.OrnamentResetEvent();
		}
	}

	private class ExitAction implements EventConnect
	{
		public void action()
		{
			event.exitEvent();
		}
	}
}
