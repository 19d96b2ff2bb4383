/*
 * A two-part toggle: the left half stands for on and the right half for off. A press marks
 * whichever half it hits. A release on that same half sets the state and calls the event's confirm
 * (left) or cancel (right). paint draws the background, both halves, a highlight moved to the
 * selected side, and a label centred in each half.
 */
package JObject;

import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.CString;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

public class SwitchObject extends JObject {
	private CString csOn, csOff;
	private ImageObject leftArea, rightArea;
	private RgbObject bg, selectedBg;
	private ConfirmAndCancelEventConnect event;
	/**
	 * The label of the active side takes ON_COLOR and the other takes OFF_COLOR.
	 */
	private final int ON_COLOR = 0xffffff, OFF_COLOR = 0x858585;
	/**
	 * Starts on, matching the label colours set in the constructor.
	 */
	private boolean isOn = true;

	public SwitchObject(String _on, String _off, int _w, int _h) {
		initialization(x, y, _w, _h, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x3f000000);
		leftArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		rightArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		selectedBg = new RgbObject(getWidth() / 2 - 8, getHeight() - 4,
				0x3fff8000);
		csOn = new CString(Config.FONT_14, _on);
		csOn.setInsideColor(ON_COLOR);
		csOff = new CString(Config.FONT_14, _off);
		csOff.setInsideColor(OFF_COLOR);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		bg.paint(g);
		leftArea.position(getMiddleX(), getMiddleY(), Graphics.RIGHT
				| Graphics.VCENTER);
		leftArea.paint(g);
		rightArea.position(getMiddleX(), getMiddleY(), Graphics.LEFT
				| Graphics.VCENTER);
		rightArea.paint(g);
		// The highlight sits 4 px from the centre on the chosen side. It is 8 px narrower than
		// half the width, which leaves a margin at the outer edge.
		if (isOn)
			selectedBg.position(getMiddleX() - 4, getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
		else
			selectedBg.position(getMiddleX() + 4, getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
		selectedBg.paint(g);
		// Each label is offset a quarter of the width from the middle, which puts it at the centre
		// of its half.
		csOn.position(getMiddleX() - getWidth() / 4, getMiddleY(),
				Graphics.VCENTER | Graphics.HCENTER);
		csOn.paint(g);
		csOff.position(getMiddleX() + getWidth() / 4, getMiddleY(),
				Graphics.VCENTER | Graphics.HCENTER);
		csOff.paint(g);
	}

	public void on(boolean b) {
		isOn = b;
		// The active label gets style 0 and the inactive one style 3; CString gives these values
		// their meaning.
		csOn.setStyle(b ? 0 : 3);
		csOn.setColor(b ? ON_COLOR : OFF_COLOR, 0);
		csOff.setStyle(!b ? 0 : 3);
		csOff.setColor(b ? OFF_COLOR : ON_COLOR, 0);
	}

	@Override
	public void pointerPressed(int _x, int _y) {
		if (leftArea.collideWish(_x, _y)) {
			leftArea.push(true);
		} else if (rightArea.collideWish(_x, _y)) {
			rightArea.push(true);
		}
	}

	@Override
	public void pointerReleased(int _x, int _y) {
		// The release must land on the same half that was pressed; pressing one half and releasing
		// on the other changes nothing.
		if (leftArea.ispush() && leftArea.collideWish(_x, _y)) {
			on(true);
			if (event != null)
				event.confirm();
		} else if (rightArea.ispush() && rightArea.collideWish(_x, _y)) {
			on(false);
			if (event != null)
				event.cancel();
		}
		// Both flags are cleared on every release, so an old press cannot count later.
		leftArea.push(false);
		rightArea.push(false);
	}

	public void setEvent(ConfirmAndCancelEventConnect _event) {
		event = _event;
	}
}
