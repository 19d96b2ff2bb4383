/*
 * Hosts the black market pages inside a title plate, with a bottom function bar that switches
 * between the auction and consign screens. Each switch notifies the black market manager of an
 * exit, discards the current page and builds a new one with the plate's bounds. While a Later
 * loading effect exists, all pointer input is ignored, and run() removes the effect once the
 * current screen reports finish(). Leaving through the exit button removes the module and clears
 * its parts, and end() sends exit messages and drops the reply handler for 199.
 */
package HD.screen.blackmarket.screen;

import HD.messagebox.Later;
import HD.screen.blackmarket.BlackMarketFunctionBar;
import HD.screen.blackmarket.BlackMarketFunctionBarEventConnect;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class BlackMarketBaseScreen extends Module implements ScreenEventConnect{
	
	/** No. */
	private int code;
	
	public static final byte AUCTION = 0;
	public static final byte PURCHASE = 1;
	public static final byte REDEMPTION = 2;
	
	/** 畫面佈局屬性 */
	private TitlePlate plate;

	/** 拍賣還是購買介面 */
	private Screen screen;
	
	/** 功能按鈕列 */
	private BottomArea bottomArea;
	
	/** 特效 */
	private Later later;
	
	/** 介面按鈕事件 */
	private FunctionBarEvent event;
	
	public BlackMarketBaseScreen() {
		this(AUCTION);
	}
	
	/**
	 * The bar is wired to the shared event handler before light(view) highlights the starting tab,
	 * and only AUCTION immediately builds a page here.
	 */
	public BlackMarketBaseScreen(int view){
		event = new FunctionBarEvent();
		plate = new TitlePlate();
		
		BlackMarketFunctionBar bar = new BlackMarketFunctionBar();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(view);
				
		if (view == AUCTION) event.auctionEvent();
		
		// The loading effect starts active, so input stays blocked until the first screen reports
		// finish().
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		plate.paint(g);
		
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		/** Display loading effect. */
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		/** if screen is loaded, remove loading effect from screen. */
		if (later != null && screen.finish()) later = null;
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the function bar when it hits the bar and otherwise to the current
			// page, never to both.
			if (bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both the page and the bar, so each can end its own press state.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) screen.pointerDragged(x, y);
	}

	@Override
	public void reload() {
		// The effect is created only when none exists, so repeated reloads keep the running
		// animation.
		if (later == null) later = new Later();
	}

	private void clear() {
		if (plate != null) {
			plate.clear();
			plate = null;
		}
		
		if (bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}
		
		if (screen != null) {
			screen.clear();
			screen = null;
		}
		
	}

	/** Getter. */
	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void end() {
		
		try {
			// Both messages share one try, so if the first one throws, the second is skipped, but
			// the reply handler is still removed.
			BlackMarketManage.getInstance().sendExitBlackMarket((byte)0);			
			GameManage.net.sendData((byte) 0x21, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/** 移除回覆事件 199 */
		GameManage.net.removeReply(String.valueOf(199));
	}
	
	/** 介面按鈕事件 */
	private class FunctionBarEvent implements BlackMarketFunctionBarEventConnect{
		/**布林，用來判斷是否為還是第一次聲音，還是不是第一次執行*/
		private boolean once;
		
		@Override
		public void auctionEvent() {
			if(!once){
				once = true;			
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			/** 跳到拍賣頁面 */
			if (!(screen instanceof AuctionScreen)) {
					try{
						BlackMarketManage.getInstance().sendExitBlackMarket((byte)0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				// The loading effect is raised before the new page is built, which blocks input
				// until that page reports finish().
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new AuctionScreen(BlackMarketBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void consignEvent() {
			if(!once){
				once = true;			
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			/** 跳到代售頁面 */
			if (!(screen instanceof ConsignScreen)) {
					try{
						BlackMarketManage.getInstance().sendExitBlackMarket((byte)0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ConsignScreen(BlackMarketBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void redemptionEvent() {
			if(!once){
				once = true;			
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			/** 跳到竊賊贖回頁面 */
			if (!(screen instanceof RedemptionScreen)) {
					try{
						BlackMarketManage.getInstance().sendExitBlackMarket((byte)0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
			}
		}

		@Override
		public void exitEvent() {
			try{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The module is removed before its parts are cleared, and the loading effect is
				// not released here.
				GameManage.remove(BlackMarketBaseScreen.this);
				BlackMarketBaseScreen.this.clear();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
