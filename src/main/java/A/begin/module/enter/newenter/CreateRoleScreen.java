/*
 * Runs the character-creation screen, where the player picks hair, clothing, constellation and
 * job, types a name, and sends a create request to the server. The outer module owns three plates
 * and an exit button; it lays them out again on every paint and forwards pointer events to them.
 * Picker changes feed back into shared state: the preview figure, the stat block and the two info
 * plates. Pressing create builds a Role, shows a Creating overlay, registers a one-shot reply
 * handler and only then sends the request. While the overlay exists, all pointer input is dropped;
 * a failed reply clears it, and a successful one replaces this screen with the enter module.
 */
package A.begin.module.enter.newenter;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.LagerGlassButton;
import HD.screen.figure.StatusComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.RoleRect;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.HashModule;

public class CreateRoleScreen extends engineModule.Module {
	/**
	 * Appearance codes handed to RoleRect.reset for the preview. changeHair maps each entry back
	 * to its 1-based position, so changeHair(HAIR[i]) is i + 1; for example HAIR[4] is 9, which
	 * gives 5.
	 */
	private final byte[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };
	/**
	 * Same codes as HAIR with 15 and 17 swapped, matching changeCloth, so changeCloth(CLOTH[i]) is
	 * also i + 1; for example CLOTH[2] is 17, which gives 3.
	 */
	private final byte[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };
	/**
	 * One row of six stat values per constellation, indexed by ConstellationSelect's 0..11 index,
	 * so the row count must stay at 12. Columns follow the order of StatusArea's components.
	 */
	private final byte[][] STATUS = { { 20, 14, 14, 14, 16, 14 },
			{ 16, 18, 14, 16, 14, 14 }, { 16, 14, 16, 14, 18, 14 },
			{ 16, 16, 14, 18, 14, 14 }, { 20, 14, 16, 14, 14, 14 },
			{ 16, 14, 18, 16, 14, 14 }, { 17, 15, 15, 15, 15, 15 },
			{ 18, 14, 18, 14, 14, 14 }, { 16, 14, 14, 14, 18, 16 },
			{ 16, 17, 14, 17, 14, 14 }, { 16, 17, 17, 14, 14, 14 },
			{ 19, 14, 14, 14, 14, 17 } };
	/**
	 * Job codes the job picker cycles through; pickers store an index into this array, and the
	 * code itself is what gets shown, sent and stored on the Role.
	 */
	private final byte[] JOB = { 2, 3, 4, 5, 6, 7, 9, 10 };
	/**
	 * Non-null only while a create request is pending; the pointer handlers treat it as a flag and
	 * ignore every event while it is set.
	 */
	private Creating creating;
	private Begin begin;
	private RoleInfoPlate roleInfoPlate;
	private ConstellationInfoPlate constellationInfoPlate;
	private JobInfoPlate jobInfoPlate;
	private ExitBtn exitBtn;
	/**
	 * Built before the request is sent and kept so that a successful reply can pass it to the SDK
	 * hook.
	 */
	private Role newRole;

	public CreateRoleScreen(Begin begin) {
		this.begin = begin;
		this.roleInfoPlate = new RoleInfoPlate();
		this.constellationInfoPlate = new ConstellationInfoPlate();
		this.jobInfoPlate = new JobInfoPlate();
		this.exitBtn = new ExitBtn();
		// Paired with doDraw(true) in ExitBtn.action and in the success branch of the reply, which
		// both remove this screen.
		begin.doDraw(false);
	}

	/**
	 * Positions are recomputed each frame from the canvas size, and the order matters: the job
	 * plate reads the role plate's top, and the constellation plate reads the job plate's right
	 * edge and the role plate's bottom. Each plate must therefore be positioned before anything
	 * that depends on it.
	 */
	public void paint(Graphics g) {
		this.roleInfoPlate.position(48, (GameCanvas.height >> 1) + 48, 6);
		this.roleInfoPlate.paint(g);
		this.jobInfoPlate.position(GameCanvas.width - 48,
				this.roleInfoPlate.getTop(), 24);
		this.jobInfoPlate.paint(g);
		this.constellationInfoPlate.position(this.jobInfoPlate.getRight(),
				this.roleInfoPlate.getBottom(), 40);
		this.constellationInfoPlate.paint(g);
		this.exitBtn.position(GameCanvas.width - 56, 14, 24);
		this.exitBtn.paint(g);
		// The overlay is painted last so it covers the plates while a request is pending.
		if (this.creating != null) {
			this.creating.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.creating.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if (this.creating != null) {
			return;
		}
		this.roleInfoPlate.pointerPressed(x, y);
		this.constellationInfoPlate.pointerPressed(x, y);
		this.jobInfoPlate.pointerPressed(x, y);
		// Only marks the button pressed; it fires on release, and only if the pointer is still
		// over it.
		if (this.exitBtn.collideWish(x, y)) {
			this.exitBtn.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.creating != null) {
			return;
		}
		this.roleInfoPlate.pointerReleased(x, y);
		this.constellationInfoPlate.pointerReleased(x, y);
		this.jobInfoPlate.pointerReleased(x, y);
		if ((this.exitBtn.ispush()) && (this.exitBtn.collideWish(x, y))) {
			this.exitBtn.action();
		}
		// Cleared on every release, so a press that ends off the button never fires later.
		this.exitBtn.push(false);
	}

	public void pointerDragged(int x, int y) {
		if (this.creating != null) {
			return;
		}
		// Only the job plate receives drags, because its description list is the only scrolling
		// part.
		this.jobInfoPlate.pointerDragged(x, y);
	}

	/**
	 * Turns a cloth code from CLOTH into its 1-based slot; any code not listed yields 0.
	 */
	private int changeCloth(int status) {
		switch (status) {
		case 11:
			return 1;
		case 13:
			return 2;
		case 15:
			return 4;
		case 17:
			return 3;
		case 9:
			return 5;
		case 19:
			return 6;
		case 21:
			return 7;
		case 23:
			return 8;
		}
		return 0;
	}

	/**
	 * Turns a hair code from HAIR into its 1-based slot; unlike changeCloth, 15 and 17 keep
	 * ascending order. Unknown codes yield 0.
	 */
	private int changeHair(int status) {
		switch (status) {
		case 11:
			return 1;
		case 13:
			return 2;
		case 15:
			return 3;
		case 17:
			return 4;
		case 9:
			return 5;
		case 19:
			return 6;
		case 21:
			return 7;
		case 23:
			return 8;
		}
		return 0;
	}

	/**
	 * A label between left and right arrows. Subclasses keep their own index and decide what
	 * left() and right() change; this class handles only drawing and the press-then-release test
	 * for the arrows.
	 */
	private abstract class TextSelect extends JObject
	{
		private CreateRoleScreen.BArrow arrowLeft;
		private CreateRoleScreen.BArrow arrowRight;
		private CString text;

		public TextSelect(int width, int height)
		{
			this.arrowLeft = new CreateRoleScreen.BArrow(1);
			this.arrowRight = new CreateRoleScreen.BArrow(0);
			this.text = new CString(Config.FONT_20, "");
			this.text.setInsideColor(16777215);
			// x, y and anchor still hold their inherited values here; the real placement comes
			// later from position() during paint.
			initialization(x, y, width, height, anchor);	
		}
		public void set(String text)
		{
			this.text.setString(text);
		}
		public void paint(Graphics g)
		{
			this.text.position(getMiddleX(), getMiddleY(), 3);
			this.text.paint(g);
			this.arrowLeft.position(getLeft(), getMiddleY(), 6);
			this.arrowLeft.paint(g);
			this.arrowRight.position(getRight(), getMiddleY(), 10);
			this.arrowRight.paint(g);
		}
		public void pointerPressed(int x, int y)
		{
			// At most one arrow is marked per press because of the else-if, with the left arrow
			// checked first.
			if (this.arrowLeft.collideWish(x, y)) {
				this.arrowLeft.push(true);
			} else if (this.arrowRight.collideWish(x, y)) {
				this.arrowRight.push(true);
			}
		}

		/**
		 * A step happens only when the same arrow that was pressed is still under the pointer;
		 * both arrows are then reset, so a release elsewhere cancels the press.
		 */
		public void pointerReleased(int x, int y) {
			if ((this.arrowLeft.ispush()) && (this.arrowLeft.collideWish(x, y))) {
				left();
			} else if ((this.arrowRight.ispush()) && (this.arrowRight.collideWish(x, y))) {
				right();
			}
			this.arrowRight.push(false);
			this.arrowLeft.push(false);
		}

		public abstract int getIndex();

		public abstract void left();

		public abstract void right();
	}

	/**
	 * The main plate. It holds the preview figure, the four pickers, the stat block, the name
	 * field and the create button, and it keeps the chosen name that the create button reads.
	 */
	private class RoleInfoPlate extends JObject {
		private ImageObject bg;
		private RoleRect role;
		private HairSelect hairSelect;
		private ClothSelect clothSelect;
		private ImageObject titleJob;
		private ImageObject titleConstellation;
		private ConstellationSelect constellationSelect;
		private JobSelect jobSelect;
		private StatusArea statusArea;
		private NameInput nameInput;
		private CreateRoleBtn btn;
		/**
		 * Stays empty until a name passes the checks in NameInput; the create button refuses to
		 * send while it is empty.
		 */
		private String name = "";

		public RoleInfoPlate() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI),
					415, 469).getImage();
			this.bg = new ImageObject(img);
			this.role = new RoleRect();
			// Starts the preview on the first cloth and hair codes, matching the pickers' initial
			// index of 0.
			this.role.reset(CreateRoleScreen.this.CLOTH[0], CreateRoleScreen.this.HAIR[0], 0);
			this.hairSelect = new HairSelect();
			this.clothSelect = new ClothSelect();
			this.titleJob = new ImageObject(getImage(
					"word_title_job.png", ImageReader.WORD));
			this.titleConstellation = new ImageObject(
					getImage("word_title_constellation.png", ImageReader.WORD));
			this.constellationSelect = new ConstellationSelect();
			this.jobSelect = new JobSelect();
			this.statusArea = new StatusArea();
			this.nameInput = new NameInput();
			this.btn = new CreateRoleBtn();
			initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(),
					this.anchor);
		}

		public String getName() {
			return this.name;
		}

		/**
		 * Layout is a chain: the pickers hang off the role preview, the name field sits above the
		 * hair picker, and each title, picker and stat block sits below the one before. Reordering
		 * these calls would position items against stale coordinates.
		 */
		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), 3);
			this.bg.paint(g);
			this.role.position(this.bg.getLeft() + 32, this.bg.getTop() + 24, 20);
			this.role.paint(g);
			this.hairSelect.position(this.bg.getRight() - 48, this.role.getTop() + 40,
					24);
			this.hairSelect.paint(g);
			this.clothSelect.position(this.bg.getRight() - 48,
					this.hairSelect.getBottom() + 8, 24);
			this.clothSelect.paint(g);
			this.nameInput.position(this.hairSelect.getMiddleX(), this.hairSelect.getTop() - 8, 33);
			this.nameInput.paint(g);
			this.titleConstellation.position(this.role.getLeft(),
					this.role.getBottom() + 24, 20);
			this.titleConstellation.paint(g);
			this.constellationSelect.position(this.titleConstellation.getRight() + 24,
					this.titleConstellation.getMiddleY(), 6);
			this.constellationSelect.paint(g);
			this.titleJob.position(this.role.getLeft(), this.constellationSelect
					.getBottom() + 16, 20);
			this.titleJob.paint(g);
			this.jobSelect.position(this.titleJob.getRight() + 24, this.titleJob
					.getMiddleY(), 6);
			this.jobSelect.paint(g);
			this.statusArea.position(this.role.getLeft(), this.jobSelect.getBottom()
					+ 16, 20);
			this.statusArea.paint(g);
			this.btn.position(this.bg.getMiddleX() - 4, this.bg.getBottom() - 28, 33);
			this.btn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			this.hairSelect.pointerPressed(x, y);
			this.clothSelect.pointerPressed(x, y);
			this.constellationSelect.pointerPressed(x, y);
			this.jobSelect.pointerPressed(x, y);
			// The name field wins over the create button when both collide.
			if (this.nameInput.collideWish(x, y)) {
				this.nameInput.push(true);
			} else if (this.btn.collideWish(x, y)) {
				this.btn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			this.hairSelect.pointerReleased(x, y);
			this.clothSelect.pointerReleased(x, y);
			this.constellationSelect.pointerReleased(x, y);
			this.jobSelect.pointerReleased(x, y);
			if ((this.nameInput.ispush()) && (this.nameInput.collideWish(x, y))) {
				this.nameInput.action();
			} else if ((this.btn.ispush()) && (this.btn.collideWish(x, y))) {
				this.btn.action();
			}
			this.btn.push(false);
			this.nameInput.push(false);
		}

		/**
		 * Draws the six stat values for the selected constellation in two columns of three.
		 */
		private class StatusArea extends JObject {
			private StatusComponent[] status;

			public StatusArea() {
				this.status = new StatusComponent[6];
				this.status[0] = new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON),
						getImage("word_state_str.png", ImageReader.WORD));
				this.status[1] = new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON),
						getImage("word_state_con.png", ImageReader.WORD));
				this.status[2] = new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON),
						getImage("word_state_spi.png", ImageReader.WORD));
				this.status[3] = new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON),
						getImage("word_state_wis.png", ImageReader.WORD));
				this.status[4] = new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON),
						getImage("word_state_agi.png", ImageReader.WORD));
				this.status[5] = new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON),
						getImage("word_state_luk.png", ImageReader.WORD));
				// Starts on row 0 to match ConstellationSelect's initial index.
				reset(0);
				initialization(this.x, this.y, 408, 96, this.anchor);
			}

			/**
			 * Copies the six values of STATUS[index] into the components in column order; index
			 * must be in 0..11.
			 */
			void reset(int index) {
				this.status[0].set(String.valueOf(CreateRoleScreen.this.STATUS[index][0]));
				this.status[1].set(String.valueOf(CreateRoleScreen.this.STATUS[index][1]));
				this.status[2].set(String.valueOf(CreateRoleScreen.this.STATUS[index][2]));
				this.status[3].set(String.valueOf(CreateRoleScreen.this.STATUS[index][3]));
				this.status[4].set(String.valueOf(CreateRoleScreen.this.STATUS[index][4]));
				this.status[5].set(String.valueOf(CreateRoleScreen.this.STATUS[index][5]));
			}

			public void paint(Graphics g) {
				for (int i = 0; i < this.status.length; i++) {
					// i / 3 picks the column and i % 3 the row: for i = 4, that is column 1 (left
					// + 204) and row 1 (top + 42).
					this.status[i].position(getLeft() + i / 3 * 204, getTop() + i % 3 * 42,
							20);
					this.status[i].paint(g);
				}
			}
		}

		/**
		 * Cycles through JOB; each step also refreshes the outer JobInfoPlate with the new job
		 * code.
		 */
		private class JobSelect extends CreateRoleScreen.TextSelect {
			private int index;

			public JobSelect() {
				super(240, 32);
				set(JobData.getName(CreateRoleScreen.this.JOB[0]));
			}

			public int getIndex() {
				return this.index;
			}

			/**
			 * Wraps from index 0 to the last entry, so with 8 jobs a left step at 0 lands on 7.
			 */
			public void left() {
				if (this.index > 0) {
					this.index -= 1;
				} else {
					this.index = (CreateRoleScreen.this.JOB.length - 1);
				}
				CreateRoleScreen.this.jobInfoPlate.set(CreateRoleScreen.this.JOB[this.index]);
				set(JobData.getName(CreateRoleScreen.this.JOB[this.index]));
			}

			/**
			 * Wraps from the last entry back to 0.
			 */
			public void right() {
				if (this.index < CreateRoleScreen.this.JOB.length - 1) {
					this.index += 1;
				} else {
					this.index = 0;
				}
				CreateRoleScreen.this.jobInfoPlate.set(CreateRoleScreen.this.JOB[this.index]);
				set(JobData.getName(CreateRoleScreen.this.JOB[this.index]));
			}
		}

		/**
		 * Cycles through 12 constellations; each step also refreshes the constellation description
		 * and the stat block.
		 */
		private class ConstellationSelect extends CreateRoleScreen.TextSelect {
			private int index;

			public ConstellationSelect() {
				super(240, 32);
				set(ConstellationData.getConstellation(this.index));
			}

			public int getIndex() {
				return this.index;
			}

			/**
			 * 11 is the last constellation index, which must match the row count of STATUS.
			 */
			public void left() {
				if (this.index > 0) {
					this.index -= 1;
				} else {
					this.index = 11;
				}
				CreateRoleScreen.this.constellationInfoPlate.set(this.index);
				CreateRoleScreen.RoleInfoPlate.this.statusArea.reset(this.index);
				set(ConstellationData.getConstellation(this.index));
			}

			/**
			 * Steps up to 11 and then wraps to 0; the same index drives the description, the stat
			 * row and the label.
			 */
			public void right() {
				if (this.index < 11) {
					this.index += 1;
				} else {
					this.index = 0;
				}
				CreateRoleScreen.this.constellationInfoPlate.set(this.index);
				CreateRoleScreen.RoleInfoPlate.this.statusArea.reset(this.index);
				set(ConstellationData.getConstellation(this.index));
			}
		}

		/**
		 * Cycles through CLOTH and redraws the preview with the new cloth while keeping the
		 * preview's current hair and weapon.
		 */
		private class ClothSelect extends CreateRoleScreen.TextSelect {
			private int index;

			public ClothSelect() {
				super(200, 32);
				set("服饰" + (this.index + 1));
			}

			public int getIndex() {
				return this.index;
			}

			/**
			 * Both branches do the same reset; only the index update differs, with wrap-around to
			 * the last slot at 0.
			 */
			public void left() {
				if (this.index > 0) {
					this.index -= 1;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.this.CLOTH[this.index],
							CreateRoleScreen.RoleInfoPlate.this.role.hair, CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				} else {
					this.index = (CreateRoleScreen.this.CLOTH.length - 1);
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.this.CLOTH[this.index],
							CreateRoleScreen.RoleInfoPlate.this.role.hair, CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				}
				set("服饰" + (this.index + 1));
			}

			/**
			 * Advances or wraps to 0, then resets the preview; the label shows index + 1, so index
			 * 0 reads as number 1.
			 */
			public void right() {
				if (this.index < CreateRoleScreen.this.CLOTH.length - 1) {
					this.index += 1;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.this.CLOTH[this.index],
							CreateRoleScreen.RoleInfoPlate.this.role.hair, CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				} else {
					this.index = 0;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.this.CLOTH[this.index],
							CreateRoleScreen.RoleInfoPlate.this.role.hair, CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				}
				set("服饰" + (this.index + 1));
			}
		}

		/**
		 * Mirror of ClothSelect for HAIR: it swaps only the hair code on the preview and keeps
		 * cloth and weapon.
		 */
		private class HairSelect extends CreateRoleScreen.TextSelect {
			private int index;

			public HairSelect() {
				super(200, 32);
				set("发型" + (this.index + 1));
			}

			public int getIndex() {
				return this.index;
			}

			/**
			 * Wraps to the last hair slot at index 0.
			 */
			public void left() {
				if (this.index > 0) {
					this.index -= 1;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.RoleInfoPlate.this.role.cloth,
							CreateRoleScreen.this.HAIR[this.index], CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				} else {
					this.index = (CreateRoleScreen.this.HAIR.length - 1);
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.RoleInfoPlate.this.role.cloth,
							CreateRoleScreen.this.HAIR[this.index], CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				}
				set("发型" + (this.index + 1));
			}

			/**
			 * Wraps back to 0 after the last hair slot.
			 */
			public void right() {
				if (this.index < CreateRoleScreen.this.HAIR.length - 1) {
					this.index += 1;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.RoleInfoPlate.this.role.cloth,
							CreateRoleScreen.this.HAIR[this.index], CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				} else {
					this.index = 0;
					CreateRoleScreen.RoleInfoPlate.this.role.reset(CreateRoleScreen.RoleInfoPlate.this.role.cloth,
							CreateRoleScreen.this.HAIR[this.index], CreateRoleScreen.RoleInfoPlate.this.role.weapon);
				}
				set("发型" + (this.index + 1));
			}
		}

		/**
		 * Tappable field that shows a placeholder until a name is accepted, then shows the
		 * filtered name.
		 */
		private class NameInput extends JButton
		{
			private ImageObject bg;
			private CString name;

			public NameInput()
			{
				this.bg = new ImageObject(getImage("frame_z3.png", ImageReader.UI));
				this.name = new CString(Config.FONT_20BLOD, "点此输入名称");
				this.name.setInsideColor(12632256);
				initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(), this.anchor);
			}

			public void paint(Graphics g)
			{
				this.bg.position(getMiddleX(), getMiddleY(), 3);
				this.bg.paint(g);
				this.name.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
				this.name.paint(g);
			}
			
			/**
			 * Opens a native text input. The name is checked only when the callback runs, so
			 * nothing here changes until the user confirms.
			 */
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new NormalAndroidInput("输入角色名称", 20, new InputAction()
				{
					@Override
					public void action(EditText edittext)
					{
						// The checks run in order: allowed characters, then length via
						// Tool.getLength against 10, then non-empty. An empty string passes the
						// first two checks (the loop in checkString never runs) and is then
						// silently ignored, leaving any earlier name in place.
						String trim = edittext.getText().toString().trim();
						if (!checkString(trim))
						{
							// When a chinese converter is present, the message is converted with
							// s2t before it is shown; otherwise the text is used as written.
							String msg = GameManage.chineseConvertor != null ? GameManage.chineseConvertor.s2t("角色名称不能含有特殊字符") : "角色名称不能含有特殊字符";
							MessageBox.getInstance().sendMessage(msg);
						} else if (Tool.getLength(trim) > 10) {
							String msg = GameManage.chineseConvertor != null ? GameManage.chineseConvertor.s2t("角色名称输入过长\n最长为5个汉字或10个字母") : "角色名称输入过长\n最长为5个汉字或10个字母";
							MessageBox.getInstance().sendMessage(msg);
						} else if (trim != null && !trim.equals("")) {
							// Shield.doFilter runs before storing, so both the label and the name
							// sent later carry the filtered text.
							trim = Shield.doFilter(trim);
							NameInput.this.name.setString(trim);
							NameInput.this.name.setInsideColor(16777215);
							RoleInfoPlate.this.name = trim;
						}
					}
				}
				);
			}
			
			/**
			 * Accepts only ASCII digits and letters, plus code points from 19968 up to but not
			 * including 59244; any other character fails the whole string. ':', '[' and '{' are
			 * the characters just past '9', 'Z' and 'z'.
			 */
			public boolean checkString(String s)
			{	
				char c;
				for (int i = 0; i < s.length(); i++) {
					c = s.charAt(i);
					if (((c < '0') || (c >= ':')) && ((c < 'A') || (c >= '[')) && ((c < 'a') || (c >= '{'))
							&& ((c < 19968) || (c >= 59244))) {
						return false;
					}
				}
				return true;
			}
		}
		
		/**
		 * Create button; it checks the stored name, then sets up the reply handler and sends the
		 * create request.
		 */
		private class CreateRoleBtn extends LagerGlassButton
		{
			public CreateRoleBtn()
			{
				desHeight(4);
			}

			public Image getWordImage()
			{
				return getImage("create.png", ImageReader.A_BEGIN);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// An empty name shows a message and sends nothing.
				if (!RoleInfoPlate.this.getName().equals(""))
					try {
						// Appearance array for the local Role; index + 1 is passed to changeCloth
						// and changeHair, and the trailing entries stay 0.
						int[] e = { 1, CreateRoleScreen.this.changeCloth(RoleInfoPlate.this.clothSelect.getIndex() + 1),
								CreateRoleScreen.this.changeHair(RoleInfoPlate.this.hairSelect.getIndex() + 1), 0, 0, 0, 0 };
						CreateRoleScreen.this.newRole = new Role(e, (byte)5);
						CreateRoleScreen.this.newRole.name = RoleInfoPlate.this.getName();
						CreateRoleScreen.this.newRole.job = CreateRoleScreen.this.JOB[RoleInfoPlate.this.jobSelect.getIndex()];
						CreateRoleScreen.this.newRole.level = 1;
						// The overlay is set before sending, so further taps are ignored until the
						// reply clears it or this screen is removed.
						CreateRoleScreen.this.creating = new CreateRoleScreen.Creating();
						// The handler is registered before the send so that a fast reply is not
						// missed.
						GameManage.net.addReply(new CreateRoleReply());
						SendStream stream = new SendStream();
						GameDataOutputStream gos = stream.getGdos();
						// Field order must match the server: hair index + 1, cloth index + 1,
						// 0-based constellation index, name, job code. For example, hair 2, cloth
						// 0, constellation 5 and job index 3 send 3, 1, 5, the name, then 5
						// (JOB[3]).
						gos.writeByte(RoleInfoPlate.this.hairSelect.getIndex() + 1);
						gos.writeByte(RoleInfoPlate.this.clothSelect.getIndex() + 1);
						gos.writeByte(RoleInfoPlate.this.constellationSelect.getIndex());
						gos.writeUTF(RoleInfoPlate.this.getName());
						gos.writeByte(CreateRoleScreen.this.JOB[RoleInfoPlate.this.jobSelect.getIndex()]);
						// Command 10 pairs with the key "10" returned by CreateRoleReply.getKey.
						stream.send((byte)10);
					} catch (Exception e) {
						// An exception here only prints; the overlay set above is not cleared in
						// this path.
						e.printStackTrace();
					}
				else
					MessageBox.getInstance().sendMessage("人物名称不能为空");
			}

			/**
			 * One-shot handler for the create reply; it removes itself before reading, so any
			 * later reply under the same key is not routed here.
			 */
			private class CreateRoleReply
					implements NetReply
			{
				public String getKey()
				{
					return String.valueOf(10);
				}

				public void readData(ByteArrayInputStream input)
				{
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream ds = new GameDataInputStream(input);
						// 0 means success, and 1 to 5 select a specific error message. Any other
						// non-zero status shows nothing but still clears the overlay below.
						byte status = ds.readByte();
						switch (status) {
						case 0:
							// On success, the previous module is exited if present, and the enter
							// module is started with it before this screen is removed and the
							// begin module draws again.
							if (CreateRoleScreen.this.begin.getPrevious() != null) {
								CreateRoleScreen.this.begin.getPrevious().exit();
							}
							new ModuleEnter(CreateRoleScreen.this.begin).enter(CreateRoleScreen.this.begin.getPrevious());
							GameManage.remove(CreateRoleScreen.this);
							CreateRoleScreen.this.begin.doDraw(true);
							// Loads whatever module is registered under "10", if any; it is
							// skipped when none is registered.
							if (HashModule.getModule(String.valueOf(10)) != null) {
								GameManage.loadModule(HashModule.getModule(String.valueOf(10)));
							}
							if (GameActivity.getSDK() != null)
								GameActivity.getSDK().onCreateRole(GameActivity.activity, CreateRoleScreen.this.newRole);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("头发编号错误！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("衣服编号错误！");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("星座编号错误！");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("名称含有非法词汇！");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("用户名重复，请重新输入！");
						}

						// Any failure clears the overlay so the player can fix the choice and
						// press create again.
						if (status != 0) {
							CreateRoleScreen.this.creating = null;
						}
						ds.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after every reply, including one whose parsing threw.
					Config.UnlockScreen();
				}
			}
		}
	}

	/**
	 * Shows the wrapped description text of the selected constellation.
	 */
	private class ConstellationInfoPlate extends JObject {
		private ImageObject bg;
		private CString text;

		public ConstellationInfoPlate() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI),
					415, 120).getImage();
			this.bg = new ImageObject(img);
			// Text is wrapped to the background width minus 48, which matches the 24-pixel inset
			// used in paint on each side.
			this.text = new CString(Config.FONT_18, "", this.bg.getWidth() - 48, 4);
			this.text.setInsideColor(16777215);
			set(0);
			initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(),
					this.anchor);
		}

		/**
		 * Re-wraps the new text to the same width; index comes from ConstellationSelect, so it is
		 * 0..11.
		 */
		public void set(int index) {
			this.text.setString(ConstellationData.getExplain(index), this.bg.getWidth() - 48);
		}

		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), 3);
			this.bg.paint(g);
			this.text.position(this.bg.getLeft() + 24, this.bg.getTop() + 16, 20);
			this.text.paint(g);
		}
	}

	/**
	 * Shows the selected job's icon, name, style label and a scrollable list of description
	 * paragraphs with a scroll indicator.
	 */
	private class JobInfoPlate extends JObject {
		private ImageObject bg;
		private JList list;
		private JSlipC slip;
		private ImageObject jobIcon;
		private CString name;
		private CString jobType;

		public JobInfoPlate() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI),
					415, 345).getImage();
			this.bg = new ImageObject(img);
			this.name = new CString(Config.FONT_28, "");
			this.name.setInsideColor(16777215);
			this.jobType = new CString(Config.FONT_20, "");
			this.jobType.setInsideColor(16777215);
			// If the background is 345 high, the list is 245 high and the indicator is 245 * 6 / 7
			// = 210.
			this.list = new JList(this.bg.getWidth() - 48, this.bg.getHeight() - 100);
			this.list.setDelay(8);
			this.slip = new JSlipC(this.list.getHeight() * 6 / 7);
			set(CreateRoleScreen.this.JOB[0]);
			initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(),
					this.anchor);
		}

		/**
		 * Rebuilds everything for one job code; it is called once at construction and again on
		 * each job-picker step.
		 */
		public void set(int job) {
			this.jobIcon = new ImageObject(getImage(job + ".png", ImageReader.JOBICON));
			this.name.setString(JobData.getName(job));
			this.name.setInsideColor(JobData.getJobColorInt(job));
			// This starting value is overwritten in every branch of the switch below.
			String type = "防御型";
			switch (job) {
			case 2:
			case 4:
			case 5:
			case 10:
				type = "战斗型";
				break;
			case 3:
			case 6:
				type = "防御型";
				break;
			case 1:
			case 7:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				type = "辅助型";
				break;
			case 8:
			default:
				// Job 8 and any unlisted code give an empty style, but the surrounding wrapper
				// text is still shown.
				type = "";
			}
			this.jobType.setString("（偏向" + type + "）");
			try {
				// Clearing first keeps the old job's paragraphs from piling up; if reading fails
				// below, the list can end up partly filled or empty.
				this.list.removeAllElements();
				String jByte = JobData.getName(job);
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));

				// Paragraph keys are the job name plus a section suffix, and replaceWrap turns '$'
				// into line breaks. Three entries are added in order: a plain description, then
				// two titled Paragraphs.
				String s = reader.getParagraph(jByte + "职业说明");
				CString text = new CString(Config.FONT_18, reader.replaceWrap(s,
						String.valueOf('$')), this.list.getWidth(), 4);

				text.setInsideColor(16777215);
				this.list.addOption(text);

				s = reader.getParagraph(jByte + "职业特性");

				JobInfoPlate.Paragraph p = new JobInfoPlate.Paragraph("职业特性", reader
						.replaceWrap(s, String.valueOf('$')), this.list.getWidth());
				this.list.addOption(p);

				s = reader.getParagraph(jByte + "职业成长");

				p = new JobInfoPlate.Paragraph("职业成长", reader.replaceWrap(s,
						String.valueOf('$')), this.list.getWidth());

				this.list.addOption(p);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), 3);
			this.bg.paint(g);
			// The list is anchored to the bottom of the background, and the icon, name and style
			// label are placed above the list's top.
			this.list.position(this.bg.getMiddleX() - 4, this.bg.getBottom() - 24, 33);
			this.list.paint(g);
			if (this.jobIcon != null) {
				this.jobIcon.position(this.list.getLeft(), this.list.getTop() - 8, 36);
				this.jobIcon.paint(g);
				this.name.position(this.jobIcon.getRight() + 16, this.jobIcon.getMiddleY(), 6);
				this.name.paint(g);
				this.jobType.position(this.name.getRight() + 8, this.name.getBottom(), 36);
				this.jobType.paint(g);
			}
			// The scroll indicator is skipped when the list is empty, because it reads
			// firstElement().
			if (!this.list.isEmpty()) {
				this.slip.position(this.list.getRight() + 8, this.list.getMiddleY(), 3);
				this.slip.updataradio(this.list.getTop(), this.list.firstElement()
						.getTop(), this.list.getTotalHeight(), this.list.getHeight(),
						this.list.getMoveHeight());
				this.slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// Presses only start a scroll inside the list, but release and drag are always
			// forwarded, so a drag keeps working after the pointer leaves the list.
			if (this.list.collideWish(x, y))
				this.list.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			this.list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
			// Restarts the indicator's timer only while the list reports an actual drag.
			if (this.list.isDragged()) {
				this.slip.startTime();
			}
		}

		/**
		 * List entry made of a titled strip above wrapped body text.
		 */
		private class Paragraph extends JObject {
			private ImageObject bg;
			private CString title;
			private CString context;

			public Paragraph(String title, String str, int width) {
				this.bg = new ImageObject(getImage("name_strip.png", ImageReader.UI));
				this.title = new CString(Config.FONT_22, title);
				this.title.setInsideColor(16449520);
				this.context = new CString(Config.FONT_18, str, width, 4);
				this.context.setInsideColor(16777215);
				// Height is the strip height, plus an 8-pixel gap, plus the body height; the body
				// is drawn against the bottom edge, so the gap falls between strip and text.
				initialization(this.x, this.y, width, this.bg.getHeight() + 8 + this.context.getHeight(),
						this.anchor);
			}

			public void paint(Graphics g) {
				this.bg.position(getLeft(), getTop(), 20);
				this.bg.paint(g);
				this.title.position(this.bg.getLeft(), this.bg.getMiddleY(), 6);
				this.title.paint(g);
				this.context.position(getMiddleX(), getBottom(), 33);
				this.context.paint(g);
			}
		}
	}

	/**
	 * Back button; it leaves without contacting the server and hands drawing back to the begin
	 * module.
	 */
	private class ExitBtn extends LagerGlassButton {
		public ExitBtn() {
			desHeight(0);
			desWidth(6);
		}

		public Image getWordImage()
		{
			return getImage("back.png", ImageReader.A_BEGIN);
		}
		
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			CreateRoleScreen.this.begin.doDraw(true);
			GameManage.remove(CreateRoleScreen.this);
		}
	}

	/**
	 * "Creating" overlay whose effect starts when it is built; its presence is what blocks input
	 * in the outer pointer handlers.
	 */
	private class Creating extends JObject
	{
		private ImageObject bg = new ImageObject(getImage("frame2.png", ImageReader.A_BEGIN));
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_28,"人物创建中...", 16777215);

		public Creating()
		{
			this.effect.start();
			initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(), this.anchor);
		}

		public void paint(Graphics g)
		{
			this.bg.position(getMiddleX(), getMiddleY(), 3);
			this.bg.paint(g);
			this.effect.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
			this.effect.paint(g);
		}
	}

	/**
	 * 32 by 32 arrow button that draws a different image while pushed; the type is passed to
	 * Arrow, with TextSelect using 1 for left and 0 for right.
	 */
	private class BArrow extends Component {
		private Arrow off;
		private Arrow on;

		public BArrow(int type) {
			this.off = new Arrow(getImage("arrow3.png", ImageReader.UI), type);
			this.on = new Arrow(getImage("arrow4.png", ImageReader.UI), type);
			initialization(this.x, this.y, 32, 32, this.anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				this.on.position(getMiddleX(), getMiddleY(), 3);
				this.on.paint(g);
			} else {
				this.off.position(getMiddleX(), getMiddleY(), 3);
				this.off.paint(g);
			}
		}
	}
}
