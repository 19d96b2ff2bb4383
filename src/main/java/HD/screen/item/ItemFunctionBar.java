/*
 * Puts five icons on a function bar and turns each button's action into a call on one
 * ItemFunctionBarEventConnect listener. The constructor wires the fm slots inherited from
 * FunctionBar, index 0 to 4, to the prop, create, treasure, mall and exit handlers. setEvent must
 * run before any button fires, since every handler calls through the event field.
 */
package HD.screen.item;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ItemFunctionBar extends FunctionBar {
	private ItemFunctionBarEventConnect event;
	public ItemFunctionBar(){
		fm[0].setEvent(new PropAction());
		fm[1].setEvent(new CreateAction());	
		fm[2].setEvent(new TreasureAction());
		fm[3].setEvent(new MallAction());
		fm[4].setEvent(new ExitAction());
	}
	/**
	 * The icon order must match the fm indices wired in the constructor (prop, create, secret,
	 * mall, exit); otherwise icons and actions drift apart.
	 */
	protected Image[] getSource() {
		return new Image[]{
			getImage("function_icon_prop.png", ImageReader.UI),
			getImage("function_icon_create.png", ImageReader.UI),
			getImage("function_icon_secret.png", ImageReader.UI),
			getImage("function_icon_mall.png", ImageReader.UI),
			getImage("function_icon_exit.png", ImageReader.UI)
		};
	}
	public void setEvent(ItemFunctionBarEventConnect event){
		this.event=event;
	}
	private class PropAction implements EventConnect{
		public void action() {
			event.propEvent();
		}
		
	}
	private class CreateAction implements EventConnect{
		public void action() {
			event.createEvent();
		}
	}
	private class TreasureAction implements EventConnect{
		public void action() {
			event.treasureEvent();
		}
	}
	private class MallAction implements EventConnect{
		public void action() {
			event.mallEvent();
		}
	}
	private class ExitAction implements EventConnect{
		public void action() {
			event.exitEvent();
		}
	}
}
