/*
 * Abstract module that shows a confirm/cancel prompt, an AskScreen built from the subclass's
 * getContext text, over the standard background. The prompt gets pointer presses only when they
 * land on it, but every release is passed on. Its confirm and cancel play a sound and then call
 * this class's abstract confirm and cancel. The no-argument constructor leaves ask null, so
 * painting and input do nothing until init is called.
 */
package HD.screen;

import HD.AskScreen;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

abstract public class RequestScreen extends engineModule.Module {
	public class Ask extends AskScreen {
		public Ask(String context, int middlex, int middley, int width) {
			super(context, middlex, middley, width);
		}

		@Override
		public void confirm() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			RequestScreen.this.confirm();
		}

		@Override
		public void cancel() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			RequestScreen.this.cancel();
		}

	}

	protected Ask ask;

	public RequestScreen() {
	}

	public RequestScreen(int middlex, int middley, int width) {
		init(middlex, middley, width);
	}

	/**
	 * Called from the three-argument constructor, so a subclass's getContext override runs before
	 * that subclass's own field initialisers have run.
	 */
	public void init(int middlex, int middley, int width) {
		ask = new Ask(getContext(), middlex, middley, width);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if (ask != null) {
			ask.paint(g);
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		if (ask != null&&ask.collideWish(px, py)) {
			ask.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		if (ask != null) {
			ask.pointerReleased(px, py);
		}
	}

	@Override
	public void end() {
		if (ask != null) {
			ask.clear();
		}
	}

	protected abstract String getContext();

	protected abstract void confirm();

	protected abstract void cancel();
	
	protected Ask getAskObject(){
		return ask;
	}

}
