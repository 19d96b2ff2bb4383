/*
 * Supplies icons and tap handlers for the sports bottom bar: getSource lists five icons with no
 * image in slots 2 and 3, and the constructor binds slot 0 to tournament, 1 to shop and 4 to exit.
 * Each handler forwards to the SportsFunctionBarEventConnect set through setEvent, so setEvent
 * must be called before any slot is tapped.
 */
package HD.screen.sports;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

/**
 * 竞技系统功能Bar.
 */
public class SportsFunctionBar extends FunctionBar{
	private SportsFunctionBarEventConnect event;
	public SportsFunctionBar() {
		// Slots 2 and 3 get no handler here.
		fm[0].setEvent(new TournamentAction());
		fm[1].setEvent(new ShopAction());
		fm[4].setEvent(new ExitAction());
	}
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_challenge.png", ImageReader.UI),
				getImage("function_icon_shop.png", ImageReader.UI),
				null,
				null,
				getImage("function_icon_exit.png", ImageReader.UI)
		};
	}
	
	
	/**
	 * Handlers read this field at tap time, so the target can be replaced later.
	 */
	public void setEvent(SportsFunctionBarEventConnect event){
		this.event=event;
	}
	private class TournamentAction implements EventConnect{
		public void action() {
			event.tournamentEvent();
		}
	}
	private class ShopAction implements EventConnect{
		public void action() {
			event.shopEvent();
		}
	}
	private class SportsAction implements EventConnect{
		public void action() {
			event.sportsEvent();
		}
	}
	private class PlunderAction implements EventConnect{
		public void action() {
			event.plunderEvent();
		}
	}
	private class RankAction implements EventConnect{
		public void action() {
			event.rankEvent();
		}
	}
	private class ExitAction implements EventConnect{
		public void action() {
			event.exitEvent();
		}
	}
}
