/*
 * Builds a bottom function bar whose buttons hand presses to one listener. The constructor binds
 * four slots to inner action classes, getSource supplies the matching icons, and each action calls
 * the matching method on the listener stored by setEvent. setEvent has to be called before any
 * button fires, because each action calls through the field with no null check.
 */
package HD.screen.recharge;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

//充值功能欄
public class RechargeFunctionBar extends FunctionBar{
	private RechargeFunctionBarEventConnect event;

	// 按鍵index,按鍵事件
	public RechargeFunctionBar() {
		super();
		// 充值
		fm[0].setEvent(new RechargeAction());
		// 商城
		fm[1].setEvent(new MallAction());
		// 神秘商店
		fm[2].setEvent(new RMBAction());
		//離開
		fm[4].setEvent(new ExitAction());
	}

	@Override
	protected Image[] getSource() {
		// Positions line up with the slots bound in the constructor; position 3 holds null and
		// gets no event.
		return new Image[] {
				// 充值
				getImage("function_icon_recharge.png",5),
				// 商城
				getImage("function_icon_mall.png",5),
				//神秘商店
				getImage("function_icon_secret.png",5), null,
				//離開
				getImage("function_icon_exit.png",5) };
	}

	// 充值
	private class RechargeAction implements EventConnect {
		public void action() {
			event.rechargeEvent();
		}
	}

	// 商城
	private class MallAction implements EventConnect {
		public void action() {
			event.mallEvent();
		}
	}

	// RMB
	private class RMBAction implements EventConnect {
		public void action() {
			event.rmbEvent();
		}
	}

	// 離開
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

	public void setEvent(RechargeFunctionBarEventConnect event) {
		this.event = event;
	}
	
}
