package HD.screen.guild;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class GuildDepotFunctionBar extends FunctionBar
{
	private GuildDepotFunctionBarEventConnect event;
	
	public GuildDepotFunctionBar()
	{
		super();
		
		// Only slots 0 and 4 get events; the storage and treasury actions are never attached.
		fm[0].setEvent(new ExtractAction());
		
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource()
	{
		// Slots 1 to 3 have no image.
		return new Image[]
		                 {
				getImage("function_icon_extract.png",5),
				null,
				null,
				null,
				
				getImage("function_icon_exit.png",5)
		};
	}
	
	/**
	 * Must be set before any button fires; actions call it without a null check.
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
