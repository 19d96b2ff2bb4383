/*
 * Hosts the exchange's tabbed area: a function bar inside a bottom area switches among auction,
 * consign and record sub-screens, each sized to the title plate's bounds. The constructor lights
 * the tab given by sign and fires the matching event, which builds the first sub-screen without a
 * sound. A Later object blocks all pointer input until run sees the current sub-screen report
 * finish, and reload re-arms it whenever a tab change builds a new sub-screen. Painting removes
 * the module and posts a closed notice instead of drawing.
 */
package HD.screen.exchange.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.ExchangeFunctionBar;
import HD.screen.exchange.inferface.ExchangeFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ExchangeBaseScreen extends engineModule.Module implements ScreenEventConnect{

	/**
	 * Tab codes passed as sign; any other value matches no case in the constructor's switch, so no
	 * sub-screen is built there.
	 */
	public static final byte AUCTION = 0;
	public static final byte PURCHASE = 1;
	public static final byte RECORD = 2;
	
	private Screen screen;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	/**
	 * Non-null while a sub-screen is still loading; every pointer handler ignores input until run
	 * clears it.
	 */
	private Later later;
	
	public ExchangeBaseScreen() {
		this(AUCTION);
	}
	
	public ExchangeBaseScreen(int sign) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		ExchangeFunctionBar functionBar = new ExchangeFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(sign);
		
		switch(sign){
		case ExchangeBaseScreen.AUCTION:
			event.auctionEvent();
			break;
		case ExchangeBaseScreen.PURCHASE:
			event.consignEvent();
			break;
		case ExchangeBaseScreen.RECORD:
			event.recordEvent();
			break;
		}
		
		later = new Later();
	}
	
	
	@Override
	public void paint(Graphics g) {
		// Each paint call removes this module and posts the closed notice, so the sub-screens are
		// never drawn from here.
		GameManage.remove(this);
		MessageBox.getInstance().sendMessage("交易所暂时关闭");
	}
	
	@Override
	public void run(){
		if(later != null){
			// Polls the sub-screen each tick; once it reports finish, the gate opens for input.
			if(screen.finish()){
				later = null;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later == null){
			// Presses over the bottom area go only there, and all other presses go to the active
			// sub-screen.
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null){
			// Releases go to both the sub-screen and the bottom area, so each can reset its own
			// press state.
			screen.pointerReleased(x, y);
			
			bottomArea.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later == null){
			screen.pointerDragged(x, y);
		}
	}
	
	@Override
	public void reload(){
		if(later == null){
			later = new Later();
		}
	}
	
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
	
	@Override
	public void end() {
		clear();
	}
	
	
	private class FunctionBarEvent implements ExchangeFunctionBarEventConnect{
		
		/**
		 * The constructor's call to one of the tab events counts as that first entry, so only
		 * later tab changes play the click.
		 */
		private boolean once;//如果是第一次进入则不播放声音 

		@Override
		public void auctionEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			// Re-selecting the active tab keeps the current sub-screen; otherwise input is gated
			// and the old sub-screen is cleared before the new one is built at the plate bounds.
			if(!(screen instanceof AuctionCargoScreen)){
				reload();
				
				if(screen != null){
					screen.clear();
					screen = null;
				}
				
				screen = new AuctionCargoScreen(ExchangeBaseScreen.this, 
						plate.getLeft(), plate.getTop(), 
						plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void consignEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			if(!(screen instanceof ConsignScreen)){
				reload();
				
				if(screen != null){
					screen.clear();
					screen = null;
				}
				
				screen = new ConsignScreen(ExchangeBaseScreen.this,
						plate.getLeft(), plate.getTop(), 
						plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void recordEvent() {
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			if(!(screen instanceof RecordScreen)){
				reload();
				
				if(screen != null){
					screen.clear();
					screen = null;
				}
				
				screen = new RecordScreen(ExchangeBaseScreen.this, 
						plate.getLeft(), plate.getTop(), 
						plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			try{ 
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(ExchangeBaseScreen.this);
				// Clearing after removal releases the plate, the bottom area and the sub-screen;
				// any exception is only printed.
				clear();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Maps 0, 1 and 2 to 1, 2 and 4 and passes other values through; getPropCurrency inverts this,
	 * so getPropCurrency(getCargoCurrency(2)) gives back 2.
	 */
	public static int getCargoCurrency(int currency){
		switch(currency){
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 4;
		}
		
		return currency;
	}
	
	/**
	 * Values outside 1, 2 and 4 are narrowed to byte unchanged, so 3 returns 3.
	 */
	public static byte getPropCurrency(int currency){
		switch(currency){
		case 1:
			return 0;
		case 2:
			return 1;
		case 4:
			return 2;
		}
		
		return (byte)currency;
	}
	
	
	@Override
	public int getCode() {
		return 0;
	}
	
}
