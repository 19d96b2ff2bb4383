/*
 * Hosts the shop area as one module: a title plate, a bottom function bar and one active child
 * Screen sized to the plate. The bar's tab events, handled by the inner FunctionBarEvent, swap the
 * child and light the matching tab; init fires the event for the requested type once so the first
 * tab is built before painting. A Later overlay is created with each new child and dropped by run
 * once the child reports finish; while it exists, pointer input is ignored. end clears the plate,
 * bar and child.
 */
package HD.screen.shopcity.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.screen.MallScreen;
import HD.screen.shopcity.ShopCityFunctionBar;
import HD.screen.shopcity.ShopCityFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

/** 商城父画面 */
public class ShopCityBaseScreen extends Module implements ScreenEventConnect{
	/** 商城画面 */
	public static final byte SHAPCITY=0;
	/** 荣誉商店 */
	public static final byte HONORSHOP=1;
	/** 兑奖商店 */
	public static final byte EXCHANGESHOP=2;
	/** 神秘商店 */
	public static final byte MYSITCSHOP=3;
	
	private BottomArea bottomArea;
	private TitlePlate plate;
	private Screen screen;

	private Later later;
	
	private FunctionBarEvent event;
	
	/**
	 * Opens on the mall tab.
	 */
	public ShopCityBaseScreen() {
		this(SHAPCITY);
	}
	public ShopCityBaseScreen(int type) {
		init(type);
	}
	/**
	 * The plate is built first because every tab handler reads its bounds to size the child
	 * Screen.
	 */
	private void init(int type) {
		plate=new TitlePlate();
		event=new FunctionBarEvent();
		ShopCityFunctionBar bar=new ShopCityFunctionBar();
		bar.setEvent(event);
		bar.light(type);
		bottomArea=new BottomArea(bar);
		// A type outside the four constants matches no case and builds no child.
		switch (type) {
		case SHAPCITY:event.shopCityEvent();break;
		case HONORSHOP:event.honorShopEvent();break;
		case EXCHANGESHOP:event.exchangeShopEvent();break;
		case MYSITCSHOP:event.mysticShopEvent();break;
		}
		// The mall and mystic shop are refused during battle; the honor shop is opened instead.
		if(screen==null&&(type==SHAPCITY||type==MYSITCSHOP)){
			bar.light(HONORSHOP);
			event.honorShopEvent();
		}
		// Overwrites the Later that reload may have created during the event call above.
		later=new Later();
	}
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Re-anchored every frame 14 px above the plate's bottom, centered on the plate.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, BOTTOM|HCENTER);
		bottomArea.paint(g);
		
		// Drawn after the bar, with the Later overlay drawn last so it covers both.
		screen.paint(g);
		
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}
	/**
	 * The overlay stays until the child's finish returns true, which re-enables input.
	 */
	public void run() {
		if(later!=null&&screen.finish())
			later=null;
	}
	/**
	 * A press goes to the bar only when it hits the bar, otherwise to the child.
	 */
	public void pointerPressed(int x, int y) {
		if(later==null){
			if(bottomArea.collideWish(x, y))
				bottomArea.pointerPressed(x, y);
			else
				screen.pointerPressed(x, y);
		}
	}
	/**
	 * Release goes to both, since the matching press may have gone to either.
	 */
	public void pointerReleased(int x, int y) {
		if(later==null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	public void pointerDragged(int x, int y) {
		if(later==null)
			screen.pointerDragged(x, y);
	}
	/** 切换画面时重新创建Later */
	public void reload(){
		if(later==null)
			later=new Later();
	}
	public void end() {
		if(plate!=null)
			plate.clear();
		if(bottomArea!=null)
			bottomArea.clear();
		if(screen!=null)
			screen.clear();
	}
	public int getCode() {
		return 0;
	}
	
	private class FunctionBarEvent implements ShopCityFunctionBarEventConnect{
		/**
		 * Stays false until the first handler gets past its battle check, so the switch made from
		 * init is silent and later tab taps play the click voice.
		 */
		private boolean once;
		public void shopCityEvent() {
			// Outside battle only; in battle a message is sent and the current child is kept.
			if(!MapManage.role.getoutBattle()){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if(!once)
				once=true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Tapping the tab already shown keeps the existing child; otherwise the old child is
			// cleared before the new one is built over the plate area.
			if(!(screen instanceof MallScreen)){
				reload();
				if (screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new MallScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}

		public void honorShopEvent() {
			if(!once)
				once=true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(!(screen instanceof HonorShopScreen)){
				reload();
				if (screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new HonorShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}
		public void exchangeShopEvent() {
			if(!once)
				once=true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(!(screen instanceof ExchangeShopScreen)){
				reload();
				if (screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new ExchangeShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}
		public void mysticShopEvent() {
			if(!MapManage.role.getoutBattle()){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if(!once)
				once=true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(!(screen instanceof MysticShopScreen)){
				reload();
				if (screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new MysticShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}
		/**
		 * Plays the back voice and loads no module, leaving the shop.
		 */
		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	
	}
}
