/*
 * Hosts the workshop: a title plate, a furnace function bar inside a BottomArea, and one
 * sub-screen at a time. FunctionBarEvent swaps the sub-screen between FurnaceScreen,
 * AdvancedScreen and OrnamentResetScreen when a tab is tapped. Each swap calls reload(), which
 * installs a Later; while later is non-null, paint animates it over everything and pointer input
 * is dropped. run() clears later once the current sub-screen reports finish(). The constructor
 * builds the bar first and then fires the event for the requested tab, so for tab values 0 to 2 a
 * sub-screen exists before the first paint.
 */
package HD.screen.furnace.screen;

import HD.data.prop.Equipment;
import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.furnace.FurnaceFunctionBar;
import HD.screen.furnace.FurnaceFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class WorkshopBaseScreen extends engineModule.Module
{
	/**
	 * Tab indexes; they double as bar slot numbers passed to light().
	 */
	public static final byte FURNACE = 0;
	public static final byte ADVANCED = 1;
	public static final byte ORNAMENT_RESET = 2;
	
	private Screen screen;
	private Equipment e;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;
	
	public WorkshopBaseScreen()
	{
		this(FURNACE,null);
	}
	
	public WorkshopBaseScreen(Equipment e)
	{
		this(FURNACE,e);
	}
	
	/**
	 * Here screen is the int parameter, shadowing the sub-screen field; the events below assign
	 * the field.
	 */
	public WorkshopBaseScreen(int screen,Equipment e)
	{
		this.e = e;
		plate = new TitlePlate();
		
		event = new FunctionBarEvent();
		FurnaceFunctionBar bar = new FurnaceFunctionBar();
		bar.setEvent(event);
		bar.light(screen);
		bottomArea = new BottomArea(bar);
		
		// This first event call flips once to true, so the start-up selection plays no sound; only
		// later taps play VOICE_DEFIND.
		if(screen == FURNACE)
		{
			event.furnaceEvent();
		}
		else if(screen == ADVANCED)
		{
			event.advancedEvent();
		}
		else if(screen == ORNAMENT_RESET)
		{
			event.OrnamentResetEvent();
		}
		
		// Replaces the Later that reload() made during the start-up event, so input stays blocked
		// until run() sees the new sub-screen finish.
		later = new Later();
	}
	
	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		plate.paint(g);
		
		// The bar is re-anchored every frame, bottom-centred 14 px above the plate's bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		
		// Assumes a sub-screen exists; the constructor creates one for each tab of the bar.
		screen.paint(g);
		
		// Later is painted last so it covers the plate, bar and sub-screen.
		if(later != null)
		{
			later.movement();
			later.paint(g);
		}
	}
	
	public void run()
	{
		if(later != null && screen.finish())
		{
			later = null;
		}
	}

	public void setEquipment(Equipment e)
	{
		this.e = e;
	}
	
	public Equipment getEquipment()
	{
		return e;
	}

	public int getShopCode()
	{
		return 0;
	}
	
	public void pointerPressed(int x,int y)
	{
		if(later == null)
		{
			// A press inside the bottom area goes only to the bar; any other press goes to the
			// sub-screen.
			if(bottomArea.collideWish(x, y))
			{
				bottomArea.pointerPressed(x, y);
			}
			else
			{
				screen.pointerPressed(x, y);
			}
		}
	}
	
	public void pointerReleased(int x, int y) 
	{
		if(later == null)
		{
			// Both receive the release so whichever took the press can finish it.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y)
	{
		if(later == null)
		{
			screen.pointerDragged(x, y);
		}
	}
	
	public void reload()
	{
		if(later == null)
		{
			later = new Later();
		}
	}
	
	public void end()
	{
		if(plate != null)
		{
			plate.clear();
		}
		
		if(bottomArea != null)
		{
			bottomArea.clear();
		}
		
		if(screen != null)
		{
			screen.clear();
		}
	}
	
	private class FunctionBarEvent implements FurnaceFunctionBarEventConnect
	{
		/**
		 * False until the first tab event; it keeps the constructor's initial selection silent.
		 */
		private boolean once;
		
		public void furnaceEvent()
		{
			if(once == false)
			{
				once = true;
			}
			else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}

			// A new sub-screen is built only when the tab differs from the current one; tapping
			// the active tab only plays the sound.
			if(screen instanceof FurnaceScreen == false)
			{
				// reload() runs before the swap so the new sub-screen starts behind a Later and
				// input waits for its finish().
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new FurnaceScreen(
						WorkshopBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),20);
			}
		}
		
		public void advancedEvent()
		{
			if(once == false)
			{
				once = true;
			}
			else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}

			if(screen instanceof AdvancedScreen == false)
			{
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new AdvancedScreen(
						WorkshopBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),20);
			}
		}

		public void OrnamentResetEvent()
		{
			if(once == false)
			{
				once = true;
			}
			else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}

			if(screen instanceof OrnamentResetScreen == false)
			{
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new OrnamentResetScreen(
						WorkshopBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),20);
			}
		}
		
		/**
		 * Plays the back sound and removes this module from GameManage; any exception is printed
		 * and swallowed, leaving the screen in place.
		 */
		public void exitEvent()
		{
			try
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(WorkshopBaseScreen.this);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
