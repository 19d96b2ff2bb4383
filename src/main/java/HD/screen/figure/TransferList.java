/*
 * Shows a scrollable list of jobs that the player can switch to, built from the server's answer to
 * network command 69. Constructing a TransferList creates a TransferData, which registers a
 * ChangeJobReply and sends the request at once. When the answer arrives, the reply parses three
 * groups of entries and hands them to professCreate, which fills List and then sets finish. List
 * turns taps into a single highlighted JobComponent and reports its job through the
 * TransferListEventConnect callback. Each JobComponent draws a NameComponent whose badge depends
 * on the entry's activation state.
 */
package HD.screen.figure;

import HD.data.JobData;
import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.lv.LevelC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class TransferList extends JObject {

	/**
	 * Receives the job of the first parsed entry once the list is filled, and the job of every
	 * entry the player taps afterwards.
	 */
	private TransferListEventConnect event;

	/**
	 * Becomes true only after the reply parsed without an exception; it stays false if parsing
	 * failed.
	 */
	private boolean finish;

	/**
	 * These are the values of ProfessData.state; getNameComponent switches on the same numbers
	 * written as literals 0, 1 and 2, so changing a constant also means changing that switch.
	 */
	private final byte ACTIVATION_NONE = 0;
	private final byte ACTIVATION_OK = 1;
	private final byte ACTIVATION_WILL = 2;

	private List list;
	private JSlipC slip;

	private TransferData data;

	/**
	 * The panel is fixed at 400x356, and the list fills the same bounds. The scroll bar's track is
	 * 24 pixels shorter than the list. The network request goes out here, so a callback set later
	 * only gets the first-entry action if it is set before the reply is handled.
	 */
	public TransferList(int x, int y, int anchor) {
		super();
		initialization(x, y, 400, 356, anchor);

		list = new List(getMiddleX(), getTop(), getWidth(), getHeight(), Graphics.HCENTER | Graphics.TOP);
		slip = new JSlipC(list.getHeight() - 24);

		data = new TransferData(0);
	}

	public void setEvent(TransferListEventConnect event) {
		this.event = event;
	}

	/**
	 * Returns -1 when nothing is selected or the selected component is still an empty placeholder.
	 */
	public int getActivitydJobID() {
		JobComponent component = list.getSelected();
		if (component != null && component.getData() != null) {
			return component.getData().job.getId();
		}

		return -1;
	}

	/**
	 * Stays 0 until the reply arrives, then holds the count of the first (already activated)
	 * group.
	 */
	public int getActivityJobAmount() {
		return data.activityJobAmount;
	}

	public void paint(Graphics g) {
		if (!list.isEmpty()) {
			list.paint(g);

			// The scroll bar sits 4 pixels inside the list's right edge. Its thumb is sized from
			// the visible height against the total content height and placed from the first
			// element's offset.
			slip.position(list.getRight() - 4, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			slip.updataradio(list.getTop(),
					list.firstElement().getTop(),
					list.getTotalHeight(),
					list.getHeight(),
					list.getMoveHeight());
			slip.paint(g);
		}

		drawRect(g, 0xFF0000);
		list.drawRect(g, 0xFFFF00);
	}

	public void pointerPressed(int x, int y) {
		// Only presses inside the list start an interaction. Release and drag are always
		// forwarded, so a gesture that ends outside still finishes.
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);

		if (list.isDragged()) {
			slip.startTime();
		}
	}

	protected void released() {
		if (list != null) {
			list.clear();
		}
		if (slip != null) {
			slip.clear();
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Fires the callback with the first parsed entry whatever its state. That entry is an
	 * activated job whenever the first group is non-empty.
	 */
	private void professCreate(TransferData data) {
		int size = data.v.size();
		for (int i = 0; i < size; i++) {
			list.addElement((ProfessData) data.v.elementAt(i));
		}

		if (event != null && !data.v.isEmpty()) {
			ProfessData component = (ProfessData) data.v.firstElement();
			event.action(component.job);
		}
	}

	/**
	 * Holds JobComponents and tracks the highlighted one in last.
	 */
	private class List extends JList {

		private Image bg;
		private JobComponent last;

		public List(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);

			bg = new LinearFrame(getImage("rect5.png", ImageReader.UI), 384).getImage();

			// Five placeholder rows with no data keep the panel filled before the reply arrives.
			for (int i = 0; i < 5; i++) {
				addOption(new JobComponent(bg));
			}
		}

		public JobComponent getSelected() {
			return last;
		}

		public void addElement(ProfessData data) {
			// fill an empty placeholder first, otherwise append a new entry
			int size = size();
			for (int i = 0; i < size; i++) {
				JobComponent component = (JobComponent) TransferList.this.list.elementAt(i);
				if (component.getData() == null) {
					component.set(data);
					return;
				}
			}

			JobComponent add = new JobComponent(bg);
			add.set(data);
			addOption(add);

			// Example: with 7 entries, the first 5 fill the placeholders and the 6th is appended.
			// That append is when the first element gets selected and lit, because a placeholder
			// fill returns early.
			if (last == null && ((JobComponent) firstElement()).getData() != null) {
				last = (JobComponent) firstElement();
				last.light(true);
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// Marks the entry under the pointer as pushed, which pointerReleased requires before
			// it treats the gesture as a tap.
			if (isDragged) {
				JobComponent component = (JobComponent) getObject(x, y);
				if (component != null) {
					component.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A release counts as a tap only if the pointer moved less than the drag threshold, so
			// scrolling never changes the selection.
			if (!TransferList.this.list.overDraggedHeight(y)) {
				JobComponent component = (JobComponent) getObject(x, y);
				if (component != null && component.ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					if (component.getData() != null && TransferList.this.event != null) {
						ProfessData data = component.getData();
						TransferList.this.event.action(data.job);
					}

					if (last != null) {
						last.push(false);
						last.light(false);
					}

					component.light(true);
					last = component;
				}
			}

			// Every entry is unpushed after each release, whether or not a tap happened.
			int size = v.size();
			for (int i = 0; i < size; i++) {
				JobComponent component = (JobComponent) v.elementAt(i);
				component.push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Once movement passes the threshold, the pressed look on the current selection is
			// dropped.
			if (overDraggedHeight(y) && last != null) {
				last.push(false);
			}
		}

		/**
		 * Clears every component, then empties the vector, so the list can be reused or discarded.
		 */
		protected void released() {
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					JobComponent component = (JobComponent) v.elementAt(i);
					if (component != null) {
						component.clear();
					}
				}
				v.removeAllElements();
			}
			if (last != null) {
				last.clear();
			}
		}
	}

	private class JobComponent extends Component {

		private ProfessData data;
		private ImageObject bg;
		private NameComponent name;
		private CString introduce;
		private boolean light;

		public JobComponent(Image bg) {
			super();

			this.bg = new ImageObject(bg);

			// Adds 24 pixels of width and 8 of height around the background image as margin.
			initialization(x, y, bg.getWidth() + 24, bg.getHeight() + 8, anchor);
		}

		public void set(ProfessData data) {
			this.data = data;

			name = getNameComponent(data);

			// The description is white for usable jobs. For locked ones (ACTIVATION_NONE), both
			// the name and the description are greyed.
			introduce = new CString(Config.FONT_18, "● " + data.job.getExplain());
			introduce.setInsideColor(0xFFFFFF);
			if (data.state == ACTIVATION_NONE) {
				name.gray();
				introduce.setInsideColor(0x858585);
			}
		}

		public void light(boolean light) {
			this.light = light;
		}

		public boolean islight() {
			return light;
		}

		public ProfessData getData() {
			return data;
		}

		/**
		 * State 0 shows a lock with the required job and level. State 1 shows the current level.
		 * State 2 shows a text image.
		 */
		private NameComponent getNameComponent(ProfessData data) {
			JObject front = null;
			JObject behind = null;
			switch (data.state) {
			case 0:
				front = new LockComponent();
				behind = new ConditionComponent(data.conJob, data.conlevel);
				break;
			case 1:
				front = new LevelC();
				((LevelC) front).set(String.valueOf(data.job.getLevel()));
				break;
			case 2:
				front = new ImageObject(getImage("j_word_part.png", ImageReader.WORD));
				break;
			}

			return new NameComponent(JobData.getName(data.job.getId()), front, behind);
		}

		public void paint(Graphics g) {
			// A pushed entry draws its background one pixel right and down, giving a pressed look.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getBottom() + 1, Graphics.HCENTER | Graphics.BOTTOM);
			} else {
				bg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			}
			bg.paint(g);

			if (name != null) {
				name.selected(light);
				name.position(bg.getLeft() + 152, bg.getTop() + 24, Graphics.HCENTER | Graphics.VCENTER);
				name.paint(g);
			}
			if (introduce != null) {
				introduce.position(bg.getLeft() + 24, bg.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
				introduce.paint(g);
			}
		}

		public void released() {
			if (bg != null) {
				bg.clear();
			}
			if (name != null) {
				name.clear();
			}
		}

		private class NameComponent extends JObject {

			private JObject front;

			private JObject back;

			private ImageObject bg;

			private CString name;

			/**
			 * The colour the name returns to when deselected. After gray() it is grey, so a locked
			 * entry goes back to grey rather than white.
			 */
			private int defaultColor;

			public NameComponent(String name, JObject front, JObject back) {
				super();
				this.defaultColor = 0xFFFFFF;

				this.front = front;
				this.back = back;

				bg = new ImageObject(getImage("strip5.png", ImageReader.UI));

				this.name = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 24), name);
				this.name.setInsideColor(0xFFFFFF);

				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void gray() {
				if (name != null) {
					defaultColor = 0x858585;
					this.name.setInsideColor(defaultColor);
				}
			}

			public void selected(boolean selected) {
				// A selected name is drawn gold; otherwise it uses defaultColor.
				name.setInsideColor(selected ? 0xFFCC33 : defaultColor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				bg.paint(g);

				name.position(bg.getLeft() + 112, bg.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				name.paint(g);

				front.position(getLeft() + 16, name.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				front.paint(g);

				if (back != null) {
					back.position(name.getLeft() + 112, name.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					back.paint(g);
				}
			}

			public void released() {
				if (bg != null) {
					bg.clear();
				}
				if (front != null) {
					front.clear();
				}
				if (back != null) {
					back.clear();
				}
			}
		}

		private class LockComponent extends JObject {

			private Image lock;

			private ImageObject word;

			public LockComponent() {
				super();
				lock = getImage("lock.png", ImageReader.UI);
				word = new ImageObject(getImage("j_word_lock.png", ImageReader.WORD));

				// Width is the lock icon plus a 4-pixel gap plus the word image. Height is fixed
				// at 24.
				initialization(x, y, lock.getWidth() + 4 + word.getWidth(), 24, anchor);
			}

			public void paint(Graphics g) {
				word.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				word.paint(g);

				g.drawImage(lock, getLeft(), word.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			}

			public void released() {
				if (word != null) {
					word.clear();
				}
			}
		}

		private class ConditionComponent extends JObject {

			private CString context;

			public ConditionComponent(int job, int level) {
				super();
				// Shows the required job's name and level in red, in parentheses.
				context = new CString(GameCanvas.font, "(" + JobData.getName(job) + level + "级)");
				context.setInsideColor(0xF1181A);

				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				context.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				context.paint(g);
			}

			public void released() {

			}
		}
	}

	/**
	 * Owns the parsed entries and the activated-job count, and issues the request when
	 * constructed.
	 */
	private class TransferData {

		public int activityJobAmount;

		public Vector v;

		public TransferData(int activityJobAmount) {
			super();
			this.activityJobAmount = activityJobAmount;

			v = new Vector();

			// The handler is registered before the request is sent, so it is in place when the
			// answer comes back.
			try {
				GameManage.net.addReply(new ChangeJobReply());
				GameManage.net.sendData((byte) 69);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		private class ChangeJobReply implements NetReply {

			/**
			 * The key matches the command byte sent, which pairs this handler with the request.
			 */
			public String getKey() {
				return String.valueOf(69);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					// Counts are signed bytes, so at most 127 entries per group. A negative count
					// skips its loop. Each group's fields must be read in exactly this order and
					// width.
					byte activation_amount = dis.readByte();
					activityJobAmount = activation_amount;
					for (int i = 0; i < activation_amount; i++) {
						ProfessData component = new ProfessData();
						component.job.setId(dis.readByte());
						component.job.setLevel(dis.readByte());
						component.job.setExplain(dis.readUTF());
						component.job.setExp(dis.readInt());
						component.job.setNextexp(dis.readInt());
						component.job.setInitiativeSkillAmount(dis.readShort());
						component.job.setInitiativeSkillLimit(dis.readShort());
						component.job.setPassiveSkillAmount(dis.readShort());
						component.job.setPassiveSkillLimit(dis.readShort());

						component.state = ACTIVATION_OK;
						v.addElement(component);
					}

					// Second group: jobs that can be taken now. They carry no level or experience.
					byte onthe_amount = dis.readByte();
					for (int i = 0; i < onthe_amount; i++) {
						ProfessData component = new ProfessData();
						component.job.setId(dis.readByte());
						component.job.setExplain(dis.readUTF());
						component.job.setInitiativeSkillLimit(dis.readShort());
						component.job.setPassiveSkillLimit(dis.readShort());

						component.state = ACTIVATION_WILL;
						v.addElement(component);
					}

					// Third group: locked jobs, each with the job id and level required to unlock
					// it.
					byte will_amount = dis.readByte();
					for (int i = 0; i < will_amount; i++) {
						ProfessData component = new ProfessData();
						component.job.setId(dis.readByte());
						component.job.setExplain(dis.readUTF());
						component.conJob = dis.readByte();
						component.conlevel = dis.readByte();
						component.job.setInitiativeSkillLimit(dis.readShort());
						component.job.setPassiveSkillLimit(dis.readShort());

						component.state = ACTIVATION_NONE;
						v.addElement(component);
					}

					dis.close();

					// The list is filled and finish is set only after all three groups are read.
					// An exception part-way leaves the list untouched.
					professCreate(TransferData.this);
					finish = true;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// The handler is removed whether parsing succeeded or failed, so a later answer to
				// 69 is not handled here.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * conJob and conlevel are set only for locked entries (ACTIVATION_NONE).
	 */
	private class ProfessData {

		public Job job;

		public byte state;

		public int conJob;

		public int conlevel;

		public ProfessData() {
			super();
			job = new Job();
		}
	}
}
