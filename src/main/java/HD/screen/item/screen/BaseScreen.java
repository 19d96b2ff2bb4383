/*
 * Hosts the item screens: a title plate, a bottom function bar and one active Screen that
 * FunctionBarEvent swaps when a bar button is pressed. Each swap calls reload, which raises a
 * Later overlay. While that overlay exists, paint animates it and every pointer handler ignores
 * input, until run sees the current screen's finish() turn true. Screens receive this object as
 * their ScreenEventConnect, so they can call reload again to block input while they fetch fresh
 * data. end clears the plate, bar and screen.
 */
package HD.screen.item.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.ItemFunctionBar;
import HD.screen.item.ItemFunctionBarEventConnect;
import HD.screen.recharge.screen.RMBShopScreen;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class BaseScreen extends Module implements ScreenEventConnect{
	/**
	 * These values are bar indices passed to light() and the cases in init; the exit button at
	 * index 4 has no constant and is never chosen at start.
	 */
	public static final byte PROP=0;
	public static final byte CREATE=1;
	public static final byte TREASURE=2;
	public static final byte SHOPCITY=3;
	private TitlePlate plate;
	private Screen screen;
	private BottomArea bottomArea;
	private Later later;
	private FunctionBarEvent event;
	/**
	 * Only createEvent reads this. The prop, treasure and mall events reset it to 0, so a recipe
	 * reaches only the first create screen opened.
	 */
	private int recipeId;
	
	public BaseScreen(){
		this(PROP);
	}
	/**
	 * recipeId is stored before init so the createEvent fired inside init can see it;
	 * BaseScreen(CREATE, 5) opens CreateScreen with recipe 5.
	 */
	public BaseScreen(int screen,int recipeId){
		this.recipeId=recipeId;
		init(screen);
	}
	public BaseScreen(int screen){
		init(screen);
	}
	/**
	 * The bar is lit at st and the matching event fired so the first screen opens without a sound;
	 * an st outside 0..3 lights the bar but leaves screen null, and no screen is drawn then.
	 */
	private void init(int st){
		plate=new TitlePlate();
		event=new FunctionBarEvent();
		ItemFunctionBar bar=new ItemFunctionBar();
		bar.setEvent(event);
		bar.light(st);
		bottomArea=new BottomArea(bar);
		switch(st){
		case PROP:
			event.propEvent();
			break;
		case CREATE:
			event.createEvent();
			break;
		case TREASURE:
			event.treasureEvent();
			break;
		case SHOPCITY:
			event.mallEvent();
			break;
		}
		// Assigned after the switch so later is always non-null once init returns, even when no
		// case matched or the event was refused in battle.
		later=new Later();
	}
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Repositioned every frame from the plate's current bounds, 14 px above its bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		// screen stays null when the start index matched no case or the function was refused
		// during battle.
		if(screen!=null){
			screen.paint(g);
		}
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}
	/**
	 * Input stays blocked while later exists; it is dropped once the current screen reports
	 * its data finished, or at once when no screen is open.
	 */
	public void run() {
		if(later!=null){
			if(screen==null||screen.finish()){
				later=null;
			}
		}
	}
	/**
	 * The bottom bar takes priority, so the screen only gets presses that land outside it.
	 */
	public void pointerPressed(int x, int y) {
		if(later==null){
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else if(screen!=null){
				screen.pointerPressed(x, y);
			}
		}
	}
	/**
	 * Release goes to both the screen and the bar, so a press that began in either one can finish.
	 */
	public void pointerReleased(int x, int y) {
		if(later==null){
			if(screen!=null){
				screen.pointerReleased(x, y);
			}
			bottomArea.pointerReleased(x, y);
		}
	}
	public void pointerDragged(int x, int y) {
		if(later==null&&screen!=null){
			screen.pointerDragged(x, y);
		}
	}
	public int getCode() {
		return 0;
	}
	/**
	 * An existing overlay is kept, not restarted. This is the ScreenEventConnect hook that screens
	 * call before reloading their data.
	 */
	public void reload() {
		if(later==null){
			later=new Later();
		}
	}
	public void end() {
		if(plate!=null){
			plate.clear();
		}
		if(bottomArea!=null){
			bottomArea.clear();
		}
		if(screen!=null){
			screen.clear();
		}
	}
	/**
	 * once is shared by all four opening events, so only the first one handled (the one init
	 * fires) skips the click sound.
	 */
	private class FunctionBarEvent implements ItemFunctionBarEventConnect{
		private boolean once;
		public void propEvent() {//道具栏
			recipeId=0;
			// In battle only a message is shown and the current screen is kept.
			if(!(MapManage.role.getoutBattle())){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
			}else{
				if(!once){
					once=true;
				}else{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				}
				
				// Pressing the button of the screen already open does nothing beyond the sound: no
				// reload and no new screen.
				if(!(screen instanceof PropScreen)){
					// The overlay is raised before the swap, so input stays blocked until the new
					// screen reports finish().
					reload();
					if(screen!=null){
						screen.clear();
						screen=null;
					}
					screen=new PropScreen(BaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
				}
			}
		}
	
		public void createEvent() {//合成
			if(!(MapManage.role.getoutBattle())){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
			}else{
				if(!once){
					once=true;
				}else{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				}
				
				if(!(screen instanceof CreateScreen)){
					reload();
					if(screen!=null){
						screen.clear();
						screen=null;
					}
					// recipeId 0 means no preselected recipe.
					if(recipeId==0){
						screen=new CreateScreen(BaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
					}else{
						screen=new CreateScreen(BaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP,recipeId);
					}
				}
			}
		}
	
		/**
		 * Unlike the other openers there is no battle check, so this screen can open in battle.
		 */
		public void treasureEvent() {//藏宝
			recipeId=0;
			if(!once){
				once=true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			
			if(!(screen instanceof RMBShopScreen)){
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				
				screen=new RMBShopScreen(BaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
	
		public void mallEvent() {//商城
			recipeId=0;
			if(!(MapManage.role.getoutBattle())){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
			}else{
				if(!once){
					once=true;
				}else{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				}
				
				if(!(screen instanceof MallScreen)){
					reload();
					if(screen!=null){
						screen.clear();
						screen=null;
					}
					
					screen=new MallScreen(BaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
				}
			}
		}
	
		/**
		 * No clearing happens here; loading a null module leaves cleanup to whatever calls end.
		 */
		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
		
	}
}
