/*
 * A five-slot bottom bar for the guild depot. Slot 0 is storage, 1 is extract, 2 is treasury and 4
 * is exit, and each slot's inner action forwards the tap to the GuildDepotFunctionBarEventConnect
 * given through setEvent. That callback must be set before any of these slots is tapped.
 */
package HD.screen.guild;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class GuildDepotFunctionBar extends FunctionBar
{
	private GuildDepotFunctionBarEventConnect event;
	
	public GuildDepotFunctionBar()
	{
		super();
		
		// Slots 0 to 2 are GuildDepotScreen's STORAGE, EXTRACT and TREASURY, the tab light() marks.
		fm[0].setEvent(new StorageAction());
		fm[1].setEvent(new ExtractAction());
		fm[2].setEvent(new TreasuryAction());
		
		// Slot 3 gets no event.
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource()
	{
		// Slot 3 has no image.
		return new Image[]
		                 {
				getImage("function_icon_storage.png",ImageReader.UI),
				getImage("function_icon_extract.png",ImageReader.UI),
				getImage("function_icon_gold.png",ImageReader.UI),
				null,
				
				getImage("function_icon_exit.png",ImageReader.UI)
		};
	}
	
	/**
	 * The handler is shared by all four actions; calling this again replaces it for every slot.
	 */
	public void setEvent(GuildDepotFunctionBarEventConnect event)
	{
		this.event = event;
	}
	
	private class ExtractAction implements EventConnect
	{
		public void action()
		{
			event.extractEvent();
		}
	}
	
	private class StorageAction implements EventConnect
	{
		public void action()
		{
			event.storageEvent();
		}
	}
	
	private class TreasuryAction implements EventConnect
	{
		public void action()
		{
			event.treasuryEvent();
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
