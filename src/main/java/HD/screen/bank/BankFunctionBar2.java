/*
 * Same bank bottom bar as BankFunctionBar but without the warehouse button: only slots 0, 1 and 4
 * have icons and events, each forwarding to the listener given to setEvent, which must be set
 * before a tap.
 */
package HD.screen.bank;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BankFunctionBar2 extends FunctionBar {
	private BankFunctionBarEventConnect event;
	
	public BankFunctionBar2() {
		fm[ 0 ].setEvent( new StorageAction() );
		fm[ 1 ].setEvent( new ExtractAction() );
		fm[ 4 ].setEvent( new ExitAction() );
	}

	/**
	 * Slots 2 and 3 are null, matching the slots left without an event.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage( "function_icon_storage.png", ImageReader.UI ),
				getImage( "function_icon_extract.png", ImageReader.UI ),
				null,
				null,
				getImage( "function_icon_exit.png", ImageReader.UI ) };
	}
	
	public void setEvent( BankFunctionBarEventConnect event ) {
		this.event = event;
	}
	
	private class StorageAction implements EventConnect{		
		public void action() {
			event.storageEvent();
		}		
	}
	private class ExtractAction implements EventConnect{		
		public void action() {
			event.extractEvent();
		}		
	}	
	private class ExitAction implements EventConnect{		
		public void action() {
			event.exitEvent();
		}		
	}
}
