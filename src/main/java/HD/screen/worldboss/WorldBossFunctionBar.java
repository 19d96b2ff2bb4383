/*
 * Bottom function bar for the world boss screen, with three active buttons and two empty slots.
 * Each button's action forwards straight to the WorldBossFunctionBarEventConnect given through
 * setEvent, so setEvent has to be called before any button is pressed.
 */
package HD.screen.worldboss;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

// 世界BOSS功能栏
public class WorldBossFunctionBar extends FunctionBar {
	private WorldBossFunctionBarEventConnect event;
	public WorldBossFunctionBar() {
		super();
		// Slots 0, 1 and 4 get actions; slots 2 and 3 get none, which lines up with the two null
		// images returned by getSource.
		fm[0].setEvent(new ChallengeAction());
		fm[1].setEvent(new MonsterKingAction());
		fm[4].setEvent(new ExitAction());
	}
	protected Image[] getSource() {
		return new Image[]{ getImage("function_icon_challenge.png", ImageReader.UI),// 挑战
				 getImage("function_icon_divine.png", ImageReader.UI),// 挑战魔神
				 null,
				 null,
				 getImage("function_icon_exit.png", ImageReader.UI),// 退出
		};
	}
	public void setEvent(WorldBossFunctionBarEventConnect event) {
		this.event = event;
	}
	// 挑战动作监听
	private class ChallengeAction implements EventConnect {
		public void action() {
			event.challengeEvent();
		}
	}
	// 魔神动作监听
	private class MonsterKingAction implements EventConnect {
		public void action() {
			event.monsterKingEvent();
		}
	}
	// 退出动作监听
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
