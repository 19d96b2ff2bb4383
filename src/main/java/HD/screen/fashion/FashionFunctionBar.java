/*
 * Configures a five-slot bottom bar. getSource supplies the icons, leaving slot 3 empty, and the
 * constructor binds slots 0, 1, 2 and 4 to actions that forward to the fusion, evolution, reset
 * and exit callbacks of one listener. setEvent must be called before any slot fires, because each
 * action calls the listener with no null check.
 */
package HD.screen.fashion;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class FashionFunctionBar extends FunctionBar {
	
	/** -------------${ FashionFunctionBarEventConnect event }-------------         回调接口         */
	private FashionFunctionBarEventConnect event;
	
	private class FusionAction implements EventConnect {
		@Override
		public void action() {
			event.fusionEvent();
		}
	}
	
	private class EvolutionAction implements EventConnect {
		@Override
		public void action() {
			event.evolutionEvent();
		}
	}
	
	private class ResetAction implements EventConnect {
		@Override
		public void action() {
			event.resetEvent();
		}
	}
	
	private class ExitAction implements EventConnect {
		@Override
		public void action() {
			event.exitEvent();
		}
	}
	
	public FashionFunctionBar() {
		// Slot 3 gets no event, matching the null entry returned by getSource.
		fm[0].setEvent(new FusionAction());
		fm[1].setEvent(new EvolutionAction());
		fm[2].setEvent(new ResetAction());
		fm[4].setEvent(new ExitAction());
	}

	@Override
	protected Image[] getSource() {
		Image[] src = {
				getImage("function_icon_fusion.png", ImageReader.UI),
				getImage("function_icon_evolution.png", ImageReader.UI),
				getImage("function_icon_aprecall.png", ImageReader.UI),
				null,
				getImage("function_icon_exit.png", ImageReader.UI),
		};
		return src;
	}

	/** -------------${ void setEvent }-------------         设置监听事件         */
	public void setEvent(FashionFunctionBarEventConnect event) {
		this.event = event;
	}

}
