/*
 * A single row holding at most a fixed number of rebate cards laid out left to right, which
 * forwards pointer and push events to them. A card's action fires on release only if this row
 * recorded a press.
 */
package HD.screen.newtype.rebate;

import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RebateList extends Component {
	private int size;
	
	private Vector<RebateCompoment> list;
	
	private boolean pressed;

	public RebateList(int include, int w, int h) {
		// include is the capacity: add silently drops cards beyond it, and with a capacity of zero
		// full() is always true.
		this.size = include;
		list = new Vector<RebateCompoment>();
		
		this.initialization(x, y, w, h, anchor);
	}
	
	/**
	 * 加入打折组件
	 * @param rc
	 */
	public void add(RebateCompoment rc) {
		if (list.size() < size) {
			list.add(rc);
		}
	}
	
	/**
	 * 判断是否已经满了
	 * @return
	 */
	public boolean full() {
		return list.size() >= size;
	}

	@Override
	public void paint(Graphics g) {
		if (!list.isEmpty()) {
			RebateCompoment rc = list.firstElement();
			rc.position(getLeft(), getMiddleY(), 6);
			rc.paint(g);

			// Each card after the first is placed against the right edge and top of the previous
			// one, so each placement relies on the earlier card having been positioned in this
			// same pass.
			for (int i=1; i<list.size(); i++) {
				RebateCompoment component = list.elementAt(i);
				RebateCompoment element = list.elementAt(i-1);
				
				component.position(element.getRight(), element.getTop(), 20);
				component.paint(g);
			}
		}
	}
	
	@Override
	public void push(boolean b) {
		super.push(b);
		pressed = b;
		
		for (int i=0; i<list.size(); i++) {
			RebateCompoment component = list.elementAt(i);
			component.push(b);
		}
	}
	
	@Override
	public void pointerPressed(int px, int py) {
		// Only the first card under the pointer is pushed; if none is hit, pressed keeps its
		// previous value.
		for (int i=0; i<list.size(); i++) {
			RebateCompoment component = list.elementAt(i);
			if (component.collideWish(px, py)) {
				component.push(true);
				pressed = true;
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int px, int py) {
		// Every card is released; any card under the release point acts while pressed is set, even
		// if the press landed on a different card in the row.
		for (int i=0; i<list.size(); i++) {
			RebateCompoment component = list.elementAt(i);
			if (pressed && component.collideWish(px, py)) {
				component.action();
			}
			component.push(false);
		}
		pressed = false;
	}
}
