/*
 * Implements an on-screen numeric keypad: twelve image buttons laid out in a 3×4 grid over a
 * framed background. The keypad builds a digit string in input. Each button carries an Event that
 * edits input and then reports the clamped value through the outer AmountControlEventConnect.
 * Touch handling pushes a button on press and fires it only if the release lands on the same
 * pushed button. Call setMax before input starts, because values are clamped to max.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 数量选择表格
 * 
 *
 */
public class AmountControlComponent extends JObject
{

	/**
	 * Key button that draws its image centred on its own middle and shifts it by one pixel while
	 * pushed, so a press looks like it sinks.
	 */
	private class Btn extends JButton
	{
		private EventConnect event;
		private String      name;
		private Image       btn;

		public Btn(String name)
		{
			this.name = name;
			this.btn = getImage(name + ".png", ImageReader.CALCULATOR);
			// The button's bounds take their size from its image, so each key's hit area matches
			// the picture loaded for its name.
			super.initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}

		public void setEvent(EventConnect event)
		{
			this.event = event;
		}

		public String getName()
		{
			return name;
		}

		@Override
		public void paint(Graphics g)
		{
			if (ispush())
			{
				g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else
			{
				g.drawImage(btn, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action()
		{
			if (event != null)
				event.action();
		}

	}

	/**
	 * Key handler bound to one key name; it updates the outer component's input and notifies the
	 * outer event, not the button's own.
	 */
	private class Event implements EventConnect
	{

		private String s;

		public Event(String s)
		{
			this.s = s;
		}

		@Override
		public void action()
		{
			// With no listener set, key presses are ignored entirely and input is left unchanged.
			if (event == null)
				return;
			if (s.equals("code_1"))
			{
				input.append(1);
				event.setNumber(getAmount());
			} else if (s.equals("code_2"))
			{
				input.append(2);
				event.setNumber(getAmount());
			} else if (s.equals("code_3"))
			{
				input.append(3);
				event.setNumber(getAmount());
			} else if (s.equals("code_4"))
			{
				input.append(4);
				event.setNumber(getAmount());
			} else if (s.equals("code_5"))
			{
				input.append(5);
				event.setNumber(getAmount());
			} else if (s.equals("code_6"))
			{
				input.append(6);
				event.setNumber(getAmount());
			} else if (s.equals("code_7"))
			{
				input.append(7);
				event.setNumber(getAmount());
			} else if (s.equals("code_8"))
			{
				input.append(8);
				event.setNumber(getAmount());
			} else if (s.equals("code_9"))
			{
				input.append(9);
				event.setNumber(getAmount());
			} else if (s.equals("code_0"))
			{
				// A zero is only accepted after another digit, so the string never starts with a
				// leading zero.
				if (input.length() > 0)
				{
					input.append(0);
					event.setNumber(getAmount());
				}
			} else if (s.equals("code_c"))
			{
				// Clearing empties input, so the getAmount call that follows falls into its parse
				// failure and reports 1.
				reset();
				event.setNumber(getAmount());
			} else if (s.equals("code_confirm"))
			{
				event.confirm();
			}
		}

	}

	/**
	 * Receives each changed amount and the confirm press.
	 */
	private AmountControlEventConnect event;
	/**
	 * Upper bound for getAmount; it stays 0 until setMax is called, so before that any digit
	 * clamps the value to 0.
	 */
	private int                       max;
	private StringBuffer              input;

	/**
	 * Array order fixes the grid: index i goes to column i % 3 and row i / 3, giving rows 1-2-3,
	 * 4-5-6, 7-8-9 and then c, 0, confirm.
	 */
	private final String[]            NAME  = { "code_1", "code_2", "code_3", "code_4", "code_5", "code_6", "code_7", "code_8", "code_9", "code_c", "code_0", "code_confirm" };
	private final byte                DES_X = 96;
	private final byte                DES_Y = 34 + 34;
	private ImageObject               bg;
	private Btn[]                     btn;

	public AmountControlComponent()
	{
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", ImageReader.UI), 150 * 2, 144 * 2).getImage());
		btn = new Btn[NAME.length];
		for (int i = 0; i < btn.length; i++)
		{
			btn[i] = new Btn(NAME[i]);
			btn[i].setEvent(new Event(btn[i].getName()));
		}
		reset();

		super.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setEvent(AmountControlEventConnect event)
	{
		this.event = event;
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		bg.paint(g);

		for (int i = 0; i < btn.length; i++)
		{
			// Columns are 96 px wide across 288 px centred on the panel, and rows are 68 px tall
			// below an 8 px margin; for i = 4 (key 5), x = middleX - 144 + 48 + 96 = middleX and y
			// = top + 8 + 34 + 68 = top + 110.
			btn[i].position(getMiddleX() - 144 + DES_X / 2 + (i % 3) * DES_X, getTop() + 8 + DES_Y / 2 + DES_Y * (i / 3), 3);
			btn[i].paint(g);
		}
	}

	public void reset()
	{
		input = new StringBuffer();
		input.append("");
	}

	/**
	 * Parses input; an empty or unparsable string yields 1. A value above max is clamped, and
	 * input is rewritten to max's digits so later keys append to the clamped text, e.g. max 50,
	 * keys 5 then 9 give "59" → input "50", result 50.
	 */
	public int getAmount()
	{
		try
		{
			int t = Integer.parseInt(input.toString());
			if (t > max)
			{
				input = new StringBuffer(String.valueOf(max));
				t = max;
			}
			return t;
		} catch (Exception e)
		{
			return 1;
		}
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < btn.length; i++)
		{
			// Only the first button under the point is pushed.
			if (btn[i].collideWish(x, y))
			{
				btn[i].push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		for (int i = 0; i < btn.length; i++)
		{
			// Every button is unpushed on release, whether or not it fired.
			if (btn[i].ispush() && btn[i].collideWish(x, y))
				btn[i].action();
			btn[i].push(false);
		}
	}

}
