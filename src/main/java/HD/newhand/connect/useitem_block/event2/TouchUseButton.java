/*
 * Highlights the "use" button in the function screen's button area with a Shadow hint. Presses and
 * releases landing on both the button and the shadow are passed to the function screen. On
 * release, the step first removes itself. If the button is missing, init unloads the current
 * module and initFinish stays false.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchUseButton implements NewHandConnect {

	private boolean ininfinish;
	private UseItemEventScreen2 manage;
	private Shadow shadow;
	private JButton useButton;
	
	public TouchUseButton(UseItemEventScreen2 event) {
		manage = event;
	}
	
	public void init() {
		
		// Reached through the host screen's context and its button area; the button is read once,
		// here.
		useButton = manage.manage.context.btnArea.useBtn;
		
		if (useButton != null) {
	
			int x = useButton.getLeft();
			int y = useButton.getTop();
			int w = useButton.getWidth();
			int h = useButton.getHeight();
			
			
			shadow = new Shadow("点击“使用”按钮，使用物品物品。", x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			
			ininfinish = true;
			
		} else {
			GameManage.loadModule(null);
		}
	}
	
	public boolean initFinish() {
		return ininfinish;
	}
	
	public void paint(Graphics g) {
		if (shadow != null)	shadow.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		
		// A press outside the button or the shadow is not passed to the function screen.
		if (useButton != null && useButton.collideWish(x, y)) {
			
			if (shadow != null && shadow.collideWish(x, y))
				manage.manage.pointerPressed(x, y);
		}
		
		if (shadow != null)	shadow.pointerPressed(x, y);
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void pointerReleased(int x, int y) {
		
		if (useButton != null && useButton.collideWish(x, y)) {
			
			if (shadow != null && shadow.collideWish(x, y)) {
				
				// Removing before passing the release ends this step before the screen handles the
				// use.
				manage.remove(this);
				manage.manage.pointerReleased(x, y);
			}
		}
		
		if (shadow != null) shadow.pointerReleased(x, y);
	}
	
	public void clear() {
		if (shadow != null) shadow.clear();
	}

}
