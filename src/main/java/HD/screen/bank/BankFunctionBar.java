/*
 * Supplies a five-slot bottom bar for the bank screen, with storage, extract, warehouse and exit
 * icons and an empty fourth slot. Each slot's event is a small inner class that forwards the tap
 * to the listener stored by setEvent, so setEvent must be called before any slot is tapped.
 */
package HD.screen.bank;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BankFunctionBar extends FunctionBar {
	private BankFunctionBarEventConnect event;
	
	public BankFunctionBar() {
		fm[ 0 ].setEvent( new StorageAction() );
		fm[ 1 ].setEvent( new ExtractAction() );
		fm[ 2 ].setEvent( new WarehouseAction() );
		fm[ 4 ].setEvent( new ExitAction() );
	}

	/**
	 * Each array index matches the fm slot wired in the constructor; slot 3 is null and gets no
	 * event.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage( "function_icon_storage.png", ImageReader.UI ),
				getImage( "function_icon_extract.png", ImageReader.UI ),
				getImage( "function_icon_military.png", ImageReader.UI ),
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
	private class WarehouseAction implements EventConnect{		
		public void action() {
			event.warehouseEvent();
		}		
	}
	private class ExitAction implements EventConnect{		
		public void action() {
			event.exitEvent();
		}		
	}
}
