/*
 * Hosts the bank: a title plate, a bottom function bar and one sub-screen at a time (storage,
 * extract or mercenary warehouse) filling the plate. Bar taps reach the inner FunctionBarEvent,
 * which swaps the sub-screen and raises a Later overlay. While the overlay exists, touches are
 * ignored, and run() drops it once the current sub-screen reports finish(). Exiting removes the
 * screen from GameManage, sends a byte to the server and clears every part.
 */
package HD.screen.bank.screen;

import HD.messagebox.Later;
import HD.screen.bank.BankFunctionBar;
import HD.screen.bank.BankFunctionBar2;
import HD.screen.bank.BankFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class BankBaseScreen extends engineModule.Module {
	//==定值============================================
	//仓库
	public static final byte STORAGE = 0;
	//提取
	public static final byte EXTRACT = 1;
	//佣兵仓库	
	public static final byte MERCENARY_BANK = 2;
  
	//==主ui==============================================
	//背景结构
	private TitlePlate plate;
	//底部按钮区
	private BottomArea bottomArea;

	//显示窗口
	private Screen screen;
	/**
	 * Non-null while a sub-screen is loading; its presence blocks all touch input.
	 */
	private Later later;
	
	//银行编号
	private int code;
	
	
	
	/**
	 * Opens the bank with the storage sub-screen.
	 */
	public BankBaseScreen(int which) {
		this(which, STORAGE );
	}
	
	public BankBaseScreen(int which, int screen) {
		this.code = which;
		plate = new TitlePlate();
		
		// The listener and the plate must exist before the first event fires, because each event
		// builds the sub-screen from the plate's bounds.
		event = new FunctionBarEvent();
		BankFunctionBar bar = new BankFunctionBar( );
		bottomArea = new BottomArea( bar );
		bar.setEvent( event );
		bar.light( screen );
		
		// Opens the sub-screen matching the requested start value; a value other than the three
		// constants opens none.
		switch (screen) {
			case STORAGE:
				event.storageEvent();
				break;
			case EXTRACT:
				event.extractEvent();
				break;
			case MERCENARY_BANK:
				event.warehouseEvent();
				break;
		}
		
		// Replaces the Later that the event above created through reload(), so the screen starts
		// with the overlay up.
		later = new Later();
	}
	
	/**
	 * Variant without a warehouse button that opens on storage; code keeps its default 0.
	 */
	public BankBaseScreen() {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BankFunctionBar2 bar = new BankFunctionBar2( );
		bottomArea = new BottomArea( bar );
		bar.setEvent( event );
		bar.light( STORAGE );
		
		event.storageEvent();
		
		later = new Later();
	}

	//==movement method========================================
	public void paint(Graphics g) {
		Config.renderBackGround( g );
		plate.paint( g );
		// Re-anchored every frame at the plate's horizontal middle, 14 pixels above its bottom,
		// with anchor HCENTER | BOTTOM (33).
		bottomArea.position( plate.getMiddleX(),
				plate.getBottom() - 14, 33 );
		bottomArea.paint( g );
		
		screen.paint( g );
		if( later != null ) {
			later.movement( );
			later.paint(g);
		}
	}

	public void run() {
		// Clears the overlay once the current sub-screen reports finish(), which re-enables touch.
		if( later != null && screen.finish() ) {
			later = null;
		}
	}
	
	
	//==touch method=========================================
	public void pointerPressed(int x, int y) {
		if( later != null ) {
			return;
		}
		if( bottomArea.collideWish(x,y) ) 
			bottomArea.pointerPressed(x, y);
		else
			screen.pointerPressed(x, y) ;
	}
	
	public void pointerReleased(int x, int y) {
		if( later != null ) {
			return;
		}
		// A release goes to both the sub-screen and the bottom bar, wherever it lands.
		screen.pointerReleased(x, y);
		bottomArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if( later != null ) {
			return;
		}
		screen.pointerDragged(x, y);
	}
	
	//reload=========================================
	public void reload() {
		if( later == null ) {
			later = new Later();
		}
	}
	
	
	//=======================================
	//======= clear ==============================
	//=======================================
	private void clear() {
		
		if( plate != null ) {
			plate.clear();
			plate = null;
		}
		
		if( bottomArea != null ) {
			bottomArea.clear();
			bottomArea = null;
		}
		
		if( screen != null ) {	
			screen.clear();
			screen = null;
		}
		
	}
	
	public int getBankCode() {
		return code;
	}
	
	//=========================================
	//=== function event ======================
	//=========================================
	private FunctionBarEvent event;
	
	private class FunctionBarEvent implements BankFunctionBarEventConnect {
		
		/**
		 * false until the first storageEvent, so the storage opened by the constructor plays no
		 * sound and later storage taps do.
		 */
		private boolean once;
		
		public void storageEvent() {
			if( once == false ) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			// Tapping the tab already shown does nothing more: no request, no overlay.
			if( screen instanceof StorageScreen  ) 
				return;
			try {
				// Only the storage tab sends a request (byte 0xAC) before switching; the other
				// tabs send nothing.
				GameManage.net.sendData( (byte)0xAC );
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Raises the overlay before the old sub-screen is cleared and replaced, so input stays
			// blocked until the new one finishes.
			reload();
			if( screen != null ) {
				screen.clear();
				screen = null;
			}
			screen = new StorageScreen(BankBaseScreen.this,
					plate.getLeft(), plate.getTop(),
					plate.getWidth(), plate.getHeight(), 20 );
		}

		public void extractEvent() {
			// Unlike storage, this sound plays every time, including when the constructor opens
			// this tab.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if( screen instanceof ExtractScreen ) 
				return;
			reload();
			if( screen != null ) {
				screen.clear();
				screen = null;
			}
			screen = new ExtractScreen(BankBaseScreen.this,
					plate.getLeft(), plate.getTop(),
					plate.getWidth(), plate.getHeight(), 20 );
		}

		public void warehouseEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if( screen instanceof MercenaryWarehouseScreen ) 
				return;
			reload();
			if( screen != null ) {
				screen.clear();
				screen = null;
			}
			screen = new MercenaryWarehouseScreen(BankBaseScreen.this,
					plate.getLeft(), plate.getTop(),
					plate.getWidth(), plate.getHeight(), 20 );
		}

		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove( BankBaseScreen.this );
				//通知服务器
				GameManage.net.sendData( (byte)0xAC );
				// If removal or sending throws, the catch prints it and clear() is skipped.
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
