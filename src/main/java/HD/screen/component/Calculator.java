/*
 * Numeric keypad that builds a whole number of up to nine digits in a text buffer, shows it in a
 * number display and hands it to subclasses. A subclass supplies the icon drawn left of the
 * display and the confirm action, which can read the value through getAmount. Each key is an inner
 * button whose action plays a sound and passes the key back through event, where the digit, clear
 * or confirm case is chosen. Presses mark the key under the pointer, and a release fires a key
 * only if it is still marked and under the pointer.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class Calculator extends JObject {

	private StringBuffer input;
	/**
	 * Array order fixes the grid: indexes 0 to 8 form rows 1-2-3, 4-5-6 and 7-8-9, and clear, 0
	 * and confirm make the fourth row.
	 */
	private final String NAME[] = { "code_1", "code_2", "code_3", "code_4",	"code_5", "code_6", "code_7", "code_8", "code_9", "code_c","code_0", "code_confirm"};
	private final byte DES_X = 96;
	private final byte DES_Y = 68;
	private Btn[] btn = new Btn[NAME.length];
	private ImageObject line;
	private Image icon;
	private NumberF number;
	
	public Calculator() {
		for (int i = 0; i < btn.length; i++)
			btn[i] = new Btn(NAME[i]);
		line = new ImageObject(getImage("line.png", ImageReader.CALCULATOR));
		icon = getIcon();
		number = new NumberF();
		reset();
		initialization(x, y, DES_X * 3, 304, anchor);
	}

	public void paint(Graphics g) {
		number.position(getRight() - 16, getTop() + 4, Graphics.TOP | Graphics.RIGHT);
		number.paint(g);
		line.position(getMiddleX(), number.getBottom() + 4, Graphics.HCENTER | Graphics.VCENTER);
		line.paint(g);
		for (int i = 0; i < btn.length; i++) {
			// Three 96-pixel columns centred on the middle: x is middle - 144 + 48 + col*96, so
			// the centres sit at middle - 96, middle and middle + 96. Rows step 68 pixels down
			// from just below the line.
			btn[i].position(getMiddleX() - (DES_X * 3) / 2 + DES_X / 2 + (i % 3) * DES_X, line.getBottom() + 4 + DES_Y / 2 + (i / 3) * DES_Y,Graphics.HCENTER | Graphics.VCENTER);
			btn[i].paint(g);
		}
		if (icon != null)
			g.drawImage(icon, getLeft() + 16, number.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
	}
	
	public void reset() {
		// Each entry starts as "0", so getAmount has a parseable value before any key is pressed.
		input = new StringBuffer();
		input.append("0");
		number.setNumber(input.toString());
	}
	
	public int getAmount(){
		// Input is capped at nine digits, so the largest value is 999,999,999, which fits in an
		// int.
		return Integer.parseInt(input.toString());
	}
	
	public void pointerPressed(int x, int y) {
		int i;
		for (i = 0; i < btn.length; i++) {
			if (btn[i].collideWish(x, y))
				break;
		}
		if (i >= btn.length)
			return;
		btn[i].push(true);
	}

	public void pointerReleased(int x, int y) {
		for (int i = 0; i < btn.length; i++) {
			if (btn[i].ispush() && btn[i].collideWish(x, y))
				btn[i].action();
			btn[i].push(false);
		}
	}

	protected void released() {
		for (int i = 0; i < btn.length; i++)
			btn[i].clear();
		if (number != null)
			number.clear();
	}

	private void event(Btn btn) {
		if (input.length() < 9) {
			// A zero value is replaced, not extended: from "0", pressing 5 empties the buffer and
			// then appends 5, giving "5" instead of "05".
			if (Integer.parseInt(input.toString()) <= 0) {
				input = new StringBuffer();
			}
			if (btn.getName().equals(NAME[0])) {
				input.append(1);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[1])) {
				input.append(2);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[2])) {
				input.append(3);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[3])) {
				input.append(4);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[4])) {
				input.append(5);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[5])) {
				input.append(6);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[6])) {
				input.append(7);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[7])) {
				input.append(8);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[8])) {
				input.append(9);
				number.setNumber(input.toString());
			} else if (btn.getName().equals(NAME[10])) {
				input.append(0);
				number.setNumber(input.toString());
			}
		}
		// Clear and confirm are checked outside the length test, so they still work when nine
		// digits are already entered.
		if (btn.getName().equals(NAME[9])) {
			reset();
		} else if (btn.getName().equals(NAME[11])) {
			// Pressing confirm on "0" empties the buffer in the zero check above without appending
			// a digit; this puts "0" back so getAmount can parse it.
			if (input.length() == 0) {
				input.append("0");
			}
			confirm();
		}
	}

	protected abstract void confirm();
	
	protected abstract Image getIcon();

	private class Btn extends JButton {
		private String name;
		private Image btn;

		public Btn(String name) {
			this.name = name;
			btn = getImage(name + ".png", ImageReader.CALCULATOR);
			initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}

		public String getName() {
			return name;
		}

		public void paint(Graphics g) {
			if (ispush())
				g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			else
				g.drawImage(btn, getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			event(this);
		}
	}
}
