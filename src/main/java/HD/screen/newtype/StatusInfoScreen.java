/*
 * Shows a closable panel that explains one named status. The name becomes the title, and the body
 * text is the paragraph stored under that name in the bundled statusinfo.dat, shown in a scrolling
 * list with a scrollbar. Plate assembles a background, a close button, the title, the Center text
 * and an empty bottom line, and the module forwards pointer events to it. The close button plays
 * the back sound and removes this module through GameManage.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/**
 * 状态说明
 */
public class StatusInfoScreen extends engineModule.Module {
	private Plate plate;

	public StatusInfoScreen(String name) {
		plate = new Plate(name);
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the panel are ignored, while release and drag are always forwarded.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		// Removes only this module through GameManage.remove instead of loading another one.
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(String name) {
			// Centred on the screen once, at construction, with width 400. The text area is the
			// plate's size less 64 pixels in width and 136 in height.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400,
					Graphics.HCENTER | Graphics.VCENTER);
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title(name));
			super.setContext(new Center(name, getWidth() - 64, getHeight()
					- 136));
			super.setBottomContext(new RightBottom());
		}

		/** 标题 */
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title(String name) {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, name);
				context.setInsideColor(0xffffff);
				// Width is the icon plus a 16-pixel gap plus the name, and height follows the text
				// alone; paint bottom-anchors the icon 4 pixels below the middle.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
						context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, Graphics.BOTTOM
						| Graphics.LEFT);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.VCENTER
						| Graphics.RIGHT);
				context.paint(g);
			}
		}

		/** 中间显示 */
		private class Center extends JObject {
			private JList list;
			private JSlipC slip;

			public Center(String name, int w, int h) {
				list = new JList(w, h);
				list.setDelay(8);
				try {
					// Any exception while loading is only logged and leaves the list empty, so
					// paint then draws no scrollbar.
					TxtConfigReader reader = new TxtConfigReader(GameManage
							.getLocalResourceAsStream("statusinfo.dat"));
					String text = reader.getParagraph(name);
					// The '$' marker is passed to replaceWrap before the text is wrapped to the
					// list's width.
					text = reader.replaceWrap(text,
							String.valueOf('$'));
					CString string = new CString(Config.FONT_18, text, list
							.getWidth(), 6);
					string.setInsideColor(0xffffff);
					list.addOption(string);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The scrollbar track is 24 pixels shorter than the list.
				slip = new JSlipC(list.getHeight() - 24);
				initialization(x, y, w, h, anchor);
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(getRight() - 30, getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					// Recomputed every frame from the list's top, its first element's top, and the
					// total, visible and moved heights, so the bar follows drags.
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			@Override
			protected void released() {
				if (list != null) {
					list.clear();
				}
			}
		}

		/** 右下方内容 */
		private class RightBottom extends JObject {
			private CString context;

			public RightBottom() {
				// Built from an empty string, so its box is measured from that empty text.
				context = new CString(Config.FONT_16, "");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				context.paint(g);
			}
		}

		/** 关闭 */
		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}
	}
}
