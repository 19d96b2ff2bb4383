/*
 * Plays an NPC dialogue scene framed by two dark bars that slide in from the top and bottom edges.
 * A state byte drives it: START slides the bars in, NORMAL types each queued chat line letter by
 * letter in the bottom bar, and END slides them out, restores the map UI and fires the optional
 * event. logic runs inside paint, so each paint advances the scene by one step. A tap reveals a
 * line at once or moves to the next line, and lines also advance on their own after a timed color
 * fade.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class TaskMovie  {
	private EventConnect event;
	private boolean finish;
	private boolean skip;
	/**
	 * value is the current bar offset, which moves between 0 and HEIGHT in steps of MOVE_VALUE.
	 */
	private int value;
	private long waitTime;
	private final int HEIGHT = 72;
	private final int MOVE_VALUE = 8;
	private final byte NORMAL = 0;
	private final byte START = 1;
	private final byte END = 2;
	private byte state = 0;
	private Npc npc;
	private RgbObject top;
	private RgbObject bottom;
	private CString topString;
	private TaskMovie.StringEffect bottomString;
	private Vector talk;

	public TaskMovie(Npc n) {
		this.npc = n;
		this.top = new RgbObject(GameCanvas.width, 72, -671088640);
		this.bottom = new RgbObject(GameCanvas.width, 72, -671088640);
		
		this.topString = new CString(Config.FONT_24, "", GameCanvas.width - 80, 8);
		this.topString.setInsideColor(13421772);
		this.bottomString = new TaskMovie.StringEffect(GameCanvas.width - 80);

		this.talk = new Vector();
		// The map UI is hidden while the scene runs and turned back on when the slide-out ends.
		MapScreenUI.draw(false);
		start();
	}

	public void setEvent(EventConnect ec) {
		this.event = ec;
	}

	public void addChat(String str) {
		this.talk.addElement(str);
	}

	public void paint(Graphics g) {
		// Anchor 33 puts the top bar's bottom edge at y = value and anchor 17 puts the bottom
		// bar's top edge at height - value, so both bars are off-screen at 0 and fully shown at
		// 72.
		this.top.position(GameCanvas.width >> 1, this.value, 33);
		this.top.paint(g);
		this.bottom.position(GameCanvas.width >> 1, GameCanvas.height - this.value, 17);
		this.bottom.paint(g);

		// bottomString is null after clean has run during the exit slide.
		if (this.bottomString != null) {
			this.bottomString.position(this.bottom.getMiddleX(), this.bottom.getMiddleY(), 3);
			this.bottomString.paint(g);
		}
		logic();
	}

	private void logic() {
		switch (this.state) {
			case 0:
				// When the line is done and no chat is left, a skip starts the exit. When chat
				// remains, a skip moves the shown line into topString and starts typing the next
				// one.
				if ((this.bottomString.finish()) && (this.talk.isEmpty())) {
					if (this.skip) {
						clean();
						this.state = 2;
					}
					break;
				} else if (this.bottomString.finish()) {
					if (this.skip) {
						this.topString.setString(this.bottomString.getString(), this.topString.getWidth());
						this.bottomString.set(this.npc.name + "：" + getChat());
						this.skip = false;
					}
				} else {
					this.bottomString.updata();
					this.waitTime = System.currentTimeMillis();
				}
				// colorUpdata runs on every NORMAL frame, so a finished line fades and then sets
				// skip by itself.
				this.bottomString.colorUpdata();
				break;
			case 1:
				// Slide-in trace: value goes 0, 8, and so on up to 64. Then 64+8 is not below 72,
				// so value snaps to 72 and the first line starts.
				if (this.value + 8 < 72) {
					this.value += 8;
				} else {
					this.bottomString.set(this.npc.name + "：" + getChat());
					this.value = 72;
					this.state = 0;
					this.waitTime = System.currentTimeMillis();
				}
				break;
			case 2:
				// Slide-out steps down by 8 and clamps at 0, then marks finish, shows the map UI
				// and fires the event if one is set.
				if (this.value - 8 > 0) {
					this.value -= 8;
				} else {
					this.value = 0;
					this.finish = true;
					MapScreenUI.draw(true);
					if (this.event != null)
						this.event.action();
				}
				break;
		}
	}

	public boolean finish() {
		return this.finish;
	}

	public void start() {
		this.state = 1;
	}

	public void end() {
		this.state = 2;
	}

	private String getChat() {
		// An empty queue yields an empty line, so the bottom bar shows only the NPC name and the
		// colon.
		if (this.talk.isEmpty()) {
			return "";
		}
		String str = (String) this.talk.firstElement();
		// Removing by value drops the first equal element, which is the head just read.
		this.talk.remove(str);
		return str;
	}

	private void clean() {
		this.topString = null;
		this.bottomString = null;
	}

	public void pointerPressed(int x, int y) {
		// A tap on a fully shown line asks for the next one, and a tap while typing shows the
		// whole line at once.
		if (this.bottomString != null)
			if (this.bottomString.finish())
				this.skip = true;
			else
				this.bottomString.over();
	}

	public void pointerReleased(int x, int y) {
	}

	/**
	 * Typewriter text: set loads a line, updata reveals it, and colorUpdata fades it once it is
	 * complete.
	 */
	private class StringEffect extends JObject {
		private int width;
		private int length;
		private char[] array;
		private CString context;
		private boolean finish;
		private boolean colorRun;
		private byte frame;
		private final byte DELAY = 2;
		private long timeCount;
		private int color = 16777215;

		public StringEffect(int width) {
			this.width = width;
		}

		public void set(String str) {
			this.array = str.toCharArray();
			this.context = new CString(Config.FONT_24, str, this.width, 8);

			// The full text is laid out first only to size the object, then emptied so typing
			// starts from nothing.
			initialization(this.x, this.y, this.context.getWidth(), this.context.getHeight(), this.anchor);

			this.color = 16777215;
			this.context.setString("", this.width);
			this.context.setInsideColor(this.color);

			this.length = 0;
			this.finish = false;
			this.colorRun = false;
		}

		public String getString() {
			return new String(this.array);
		}

		public boolean finish() {
			return this.finish;
		}

		public void paint(Graphics g) {
			if (this.context != null) {
				this.context.position(getLeft(), getTop(), 20);
				this.context.setInsideColor(this.color);
				this.context.paint(g);
			}
		}

		/**
		 * over shows the whole line at once, marks it finished and starts the 3000 ms fade timer.
		 */
		public void over() {
			if (this.array != null) {
				this.context.setString(new String(this.array), this.width);
				this.finish = true;
				this.colorRun = true;
				this.timeCount = System.currentTimeMillis();
			}
		}

		public void colorUpdata() {
			// After 3000 ms, each call lowers color by a fixed step until it equals the end value.
			// It then sets the outer skip, so the scene advances without a tap.
			if ((this.colorRun) && (System.currentTimeMillis() - this.timeCount > 3000L))
				if (this.color == 2039583) {
					this.finish = true;
					this.colorRun = false;
					TaskMovie.this.skip = true;
				} else {
					this.color -= 1052688;
				}
		}

		public void updata() {
			if (this.finish) {
				return;
			}
			// frame counts 0, 1, 2, so one character is added every third call, and a 10-character
			// line needs 30 calls.
			if (this.frame < 2) {
				this.frame = (byte) (this.frame + 1);
			} else {
				this.frame = 0;
				if (this.length < this.array.length) {
					char[] buf = new char[this.length + 1];
					System.arraycopy(this.array, 0, buf, 0, buf.length);
					this.context.setString(new String(buf), this.width);
					this.length += 1;
				} else if (!this.colorRun) {
					this.colorRun = true;
					this.timeCount = System.currentTimeMillis();
				}
			}
		}
	}
}
