/*
 * Dialog for choosing how many items to split off a prop stack. SplitPlate draws its background,
 * an optional title set by setTitle, and a SplitContext with an amount slider, an "n/total" label
 * and confirm and cancel buttons. Every slider event rewrites the label from the slider's current
 * value. The buttons call the abstract confirmEvent and CancelEvent, and a subclass reads the
 * chosen count through getAmounts.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 拆分面板
 */
public abstract class SplitPlate extends JObject {
	/**
	 * Holds the slider, the label and the two buttons, and routes pointer events among them in the
	 * order slider, cancel, confirm.
	 */
	private class SplitContext extends JObject {
		private class CancelBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				CancelEvent();
			}
		}

		private class ConfirmBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				confirmEvent();
			}
		}

		private class ChangeAmount extends AmountSlip {
			private Prop p;

			public ChangeAmount(Prop p) {
				// The slider runs from 1 to one less than the stack, so a stack of 10 offers 1..9
				// and at least one item always stays behind.
				super(1, (p.getAmounts() - 1));
				this.p = p;
			}

			@Override
			public void minusEvent() {
				// Each of the four slider callbacks rebuilds the same "chosen/total" label, so the
				// label matches the slider however the value changed.
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void plusEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void touchEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}

			@Override
			public void draggedEvent() {
				n.setNumber(getAmounts() + "/" + p.getAmounts());
			}
		}

		private Prop p;

		private ChangeAmount amountSlip;
		private NumberF n;
		private JButton confirmBtn;
		private JButton cancelBtn;

		public SplitContext(Prop p) {
			this.p = p;

			amountSlip = new ChangeAmount(p);

			// The label starts from the slider's initial value, so it is correct before the first
			// slider event.
			n = new NumberF(amountSlip.getAmounts() + "/" + p.getAmounts());

			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();

			initialization(x, y, 670, 96, anchor);
		}

		@Override
		public void paint(Graphics g) {
			amountSlip.position(getLeft(), getBottom(), Component.LEFT
					| Component.BOTTOM);
			amountSlip.paint(g);

			// The label is right-aligned 96 px in from the slider's right end and sits 8 px above
			// it.
			n.position(amountSlip.getRight() - 96, amountSlip.getTop() - 8,
					Component.RIGHT | Component.BOTTOM);
			n.paint(g);

			cancelBtn.position(getRight(), getMiddleY(), Component.RIGHT
					| Component.VCENTER);
			cancelBtn.paint(g);

			// The confirm button is placed 24 px to the left of the cancel button, so it must be
			// positioned after cancel.
			confirmBtn.position(cancelBtn.getLeft() - 24, cancelBtn
					.getMiddleY(), Component.RIGHT | Component.VCENTER);
			confirmBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Only the first control under the pointer receives the press.
			if (amountSlip.collideWish(x, y)) {
				amountSlip.pointerPressed(x, y);
			} else if (cancelBtn.collideWish(x, y)) {
				cancelBtn.push(true);
			} else if (confirmBtn.collideWish(x, y)) {
				confirmBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// The slider always receives the release, even off its bounds, so a drag that leaves
			// the slider still ends.
			amountSlip.pointerReleased(x, y);

			// A button acts only if it was pressed and the release lands on it. Both pressed flags
			// are then cleared whatever happened.
			if (cancelBtn.ispush() && cancelBtn.collideWish(x, y)) {
				cancelBtn.action();
			} else if (confirmBtn.ispush() && confirmBtn.collideWish(x, y)) {
				confirmBtn.action();
			}

			confirmBtn.push(false);
			cancelBtn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			amountSlip.pointerDragged(x, y);
		}

		@Override
		protected void released() {
			// Each child is null-checked before clear(), so releasing a partly built context does
			// not throw.
			if (amountSlip != null) {
				amountSlip.clear();
			}

			if (n != null) {
				n.clear();
			}

			if (confirmBtn != null) {
				confirmBtn.clear();
			}

			if (cancelBtn != null) {
				cancelBtn.clear();
			}
		}
	}

	private CString title;

	private Bg bg;
	private SplitContext context;

	public SplitPlate(Prop p) {
		bg = new Bg();

		context = new SplitContext(p);

		// The dialog takes its size from the background, and the context is centred inside it.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	/**
	 * Builds the title text once; paint draws it only after this has been called.
	 */
	public void setTitle(String str) {
		title = new CString(Config.FONT_BLOD_ITALIC_20, str);
		title.setInsideColor(0xffffff);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), JObject.HCENTER
				| JObject.VCENTER);
		bg.paint(g);

		if (context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY(), JObject.HCENTER
					| JObject.VCENTER);
			context.paint(g);
		}

		if (title != null) {
			title.position(bg.getLeft() + 32, bg.getTop() + 16, JObject.LEFT
					| JObject.TOP);
			title.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the context are ignored, but release and drag are always forwarded so an
		// interaction that began inside can finish anywhere.
		if (context.collideWish(x, y)) {
			context.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}

	/**
	 * Returns the slider's current value, the number of items to split.
	 */
	public int getAmounts() {
		return context.amountSlip.getAmounts();
	}

	/**
	 * 确定事件
	 */
	public abstract void confirmEvent();

	/**
	 * 取消事件
	 */
	public abstract void CancelEvent();
}
