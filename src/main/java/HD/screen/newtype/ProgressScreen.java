/*
 * Timed progress box: a background panel with jumping text and a bar whose frame image is revealed
 * left to right as move grows by 4 pixels per run tick. When the bar fills, the screen removes
 * itself and fires the event passed to setEvent. Its close button removes the screen and fires the
 * close event instead. Both events are optional and are read only at the moment they fire.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ProgressScreen extends engineModule.Module {
	private Background bg;
	private WordJumpEffect effect;
	private LinearClipObject progressBg;
	private Image progressFrame;
	private CloseBtn btn;
	private EventConnect event;
	private EventConnect closeEvent;
	private int move;
	private boolean stop;

	public ProgressScreen(String context, int x, int y, int anchor) {
		bg = new Background(160);
		bg.position(x, y, anchor);

		effect = new WordJumpEffect(Config.FONT_30, context, 0xffffff);
		effect.start();

		btn = new CloseBtn();

		progressFrame = ImageReader.getImage("progress_frame.png",
				ImageReader.UI);
		progressBg = new LinearClipObject(ImageReader.getImage(
				"progress_background.png", ImageReader.UI),
				progressFrame.getWidth());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void setCloseEvent(EventConnect event) {
		this.closeEvent = event;
	}

	@Override
	public void paint(Graphics g) {
		bg.paint(g);

		effect.position(bg.getMiddleX(), bg.getMiddleY() - 4, 33);
		effect.paint(g);

		// 进度
		progressBg.position(bg.getMiddleX(), bg.getMiddleY() + 4, 17);
		progressBg.paint(g);

		// Clips drawing to the first move pixels from the bar's left edge, so only that much of
		// the frame shows; resetClip restores the full clip for the button.
		g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
		g.drawImage(progressFrame, progressBg.getMiddleX(),
				progressBg.getMiddleY(), 3);
		Config.resetClip(g);

		// btn
		btn.position(bg.getRight() - 16, bg.getTop() + 16, 24);
		btn.paint(g);
	}

	@Override
	public void run() {
		if (!stop) {
			// With a 300 pixel frame, move reaches 296 after 74 ticks; on the next tick 300 is not
			// less than 300, so move is clamped to the full width and the bar finishes.
			if (move + 4 < progressFrame.getWidth()) {
				move += 4;
			} else {
				move = progressFrame.getWidth();

				// stop makes the completion event fire only once, even if run is called again
				// before removal takes effect.
				stop = true;

				exit();

				if (event != null)
					event.action();
			}
		}
	}

	@Override
	public void end() {
		if (bg != null)
			bg.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The button fires only when the release lands on the button that was pressed; its pushed
		// state is always cleared.
		if (btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		}
		btn.push(false);
	}

	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			if (closeEvent != null)
				closeEvent.action();
		}
	}
}
