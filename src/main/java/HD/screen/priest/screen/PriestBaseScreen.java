/*
 * Hosts the priest NPC's function screens inside a title plate, with PriestFunctionBar docked at
 * the bottom. The constructor wires the bar to FunctionBarEvent and lights the requested slot. For
 * IMMOLATE it builds an ImmolateScreen straight away. A Later entry effect plays over the screen
 * and blocks all pointer input until run finds the hosted screen finished. Exit removes the module
 * and then clears its parts.
 */
package HD.screen.priest.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.priest.PriestFunctionBar;
import HD.screen.priest.PriestFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 牧师所以功能的父面板
 */
public class PriestBaseScreen extends engineModule.Module implements ScreenEventConnect{

	public static final byte IMMOLATE=0;	//献祭
	
	private Screen screen;
	/**
	 * The NPC code, kept for screens that call getCode.
	 */
	private int code;	//npc代码
	private TitlePlate plate;
	
	private FunctionBarEvent event;
	
	private BottomArea bottomArea;
	private Later later;
	
	public PriestBaseScreen(int code){
		this(code,IMMOLATE);
	}
	
	public PriestBaseScreen(int code,int screen){
		this.code=code;
		
		plate=new TitlePlate();
		
		event=new FunctionBarEvent();
		
		PriestFunctionBar functionBar=new PriestFunctionBar();
		bottomArea=new BottomArea(functionBar);
		
		functionBar.setEvent(event);
		functionBar.light(screen);
		// Calls immolateEvent directly; once is still false here, so no sound plays for this first
		// build.
		if(screen==IMMOLATE)
			event.immolateEvent();
		
		// Assigned after immolateEvent, so it replaces the Later that reload created during that
		// call.
		later=new Later();
	}
	
	public void paint(Graphics g){
		Config.renderBackGround(g);
		plate.paint(g);
		
		bottomArea.position(plate.getMiddleX(),plate.getBottom()-14,33);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		//进入特效
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}
	
	/**
	 * The entry effect is dropped only once the hosted screen reports finish(), which re-enables
	 * input.
	 */
	public void run(){
		//进入特效
		if(later!=null)
			if(screen.finish()){
				later=null;
			}
	}
	
	/**
	 * Touches on the bottom bar go only to the bar; all others go to the hosted screen.
	 */
	public void pointerPressed(int x, int y) {
		if(later!=null)
			return ;
		if(bottomArea.collideWish(x,y)){
			bottomArea.pointerPressed(x, y);
		}else{
			screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later!=null)
			return ;
		screen.pointerReleased(x,y);
		bottomArea.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		if(later!=null)
			return ;
		screen.pointerDragged(x,y);
	}
	
	/**
	 * Starts a new entry effect only if none is running, so repeated calls do not restart it.
	 */
	public void reload(){
		if(later!=null)
			return ;
		later=new Later();
	}
	
	private void clear(){
		if(plate!=null){
			plate.clear();
			plate=null;
		}
		if(bottomArea!=null){
			bottomArea.clear();
			bottomArea=null;
		}
		if(screen!=null){
			screen.clear();
			screen=null;
		}
	}
	
	public int getCode(){
		return code;
	}
	
	private class FunctionBarEvent implements PriestFunctionBarEventConnect{
		
		private boolean once;
		
		public void immolateEvent() {
			// The first call, made from the constructor, is silent; later taps play the confirm
			// sound.
			if(!once){
				once=true;
			}else{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Tapping immolate while its screen is already shown does nothing further.
			if(screen instanceof ImmolateScreen)
				return ;
			reload();
			if(screen!=null){
				screen.clear();
				screen=null;
			}
			// The new screen takes the plate's full bounds, so it lines up with the frame.
			screen=new ImmolateScreen(PriestBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
		}
		
		public void exitEvent() {
			try{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removes the module before clearing its parts; an exception from either is only
				// printed.
				GameManage.remove(PriestBaseScreen.this);
				PriestBaseScreen.this.clear();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
