/*
 * Shows a tip plate centred on the canvas, with a scrollable white text body, a title, a bottom
 * signature line and a close button. setEvent can add an open button, which removes the screen and
 * then runs the event. Presses reach the plate only inside its bounds. Releases and drags are
 * always forwarded, so a gesture that starts inside the plate still finishes.
 */
package HD.restrict.screen;

import HD.connect.EventConnect;
import HD.restrict.WhiteArrow;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

//提示屏幕
public class RestrictOpenScreen extends engineModule.Module {
	/**
	 * OpenBtn reads this field when clicked, so it must stay set after setEvent.
	 */
	private EventConnect event;//事件
	private RequestPlate ask;//请求框

	public RestrictOpenScreen(String context) {
		// The plate is anchored by its own centre at the canvas midpoint; width >> 1 halves the
		// width.
		ask = new RequestPlate(context, GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Each call with a non-null event hands another OpenBtn to addFunctionBtn, so call it once.
	 * The plate's constructor already added the CloseBtn.
	 */
	public void setEvent(EventConnect event) {
		this.event = event;
		
		// 增加按钮
		if (event != null) {
			ask.addFunctionBtn(new OpenBtn());
		}
	}

	@Override
	public void paint(Graphics g) {
		// 绘画提示框
		ask.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// 如果碰撞到就可以进行触摸
		if (ask.collideWish(x, y)) {
			// Presses outside the plate are dropped here, but pointerReleased and pointerDragged
			// below forward without this check.
			ask.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// 松开
		ask.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// 拖动
		ask.pointerDragged(x, y);
	}

	// 退出屏幕
	private void exit() {
		GameManage.remove(this);
	}

	// 关闭按钮
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}

	}

	// 开启按钮
	private class OpenBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_open.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			// 播放音效
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// exit runs first, so the event's action runs after this screen has been passed to
			// GameManage.remove.
			exit();
			// 如果按钮事件存在，则触发按钮
			if (event != null) {
				event.action();
			}
		}

	}

	// 请求框
	private class RequestPlate extends InfoPlate {

		public RequestPlate(String context, int x, int y, int anchor) {
			// The plate width is fixed at 416.
			super(x, y, 416, anchor);
			CString string = new CString(Config.FONT_BLOD_ITALIC_28, "· 新手小贴士");
			string.setInsideColor(0xffffff);
			super.setTitle(string);
			super.setContext(new Center(context));
			CString bottom = new CString(Config.FONT_18, "《异世界OL》开发团队");
			bottom.setInsideColor(0xffffff);
			super.setBottomContext(bottom);
			super.addFunctionBtn(new CloseBtn());
		}

		private class Center extends JObject {
			private JList list;
			private JSlipC slip;
			private WhiteArrow arrow;

			public Center(String context) {
				// The body is 96 px narrower than the plate and 256 px tall. It relies on
				// super(...) having set the plate width first.
				initialization(x, y, RequestPlate.this.getWidth() - 96, 256, anchor);
				CString string = new CString(Config.FONT_22, context,
						getWidth(), 8);
				string.setInsideColor(0xffffff);
				list = new JList(getWidth(), getHeight());
				list.addOption(string);
				// The scrollbar length is 6/7 of the list height, with integer division: 256 * 6 /
				// 7 = 219.
				slip = new JSlipC(list.getHeight() * 6 / 7);
				arrow = new WhiteArrow();
			}

			@Override
			public void paint(Graphics g) {
				// The list is repositioned on every paint, so it follows the body wherever the
				// plate places it.
				list.position(getMiddleX(), getTop(), Graphics.TOP
						| Graphics.HCENTER);
				list.paint(g);
				// firstElement() is only reached when the list has an item.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 6, list.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
					//增加向下的箭头标记
					if (!list.isDownOver()) {
						arrow.position(list.getMiddleX(), list.getBottom() + 4,
								Graphics.HCENTER | Graphics.TOP);
						arrow.paint(g);
					}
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
				// The scrollbar timer restarts only on drags that the list reports as dragging.
				if (list.isDragged()) {
					slip.startTime();
				}
			}

		}

	}

}
