/*
 * Stand-in for the phone that runs the app under Robolectric: its screen. The windows of the
 * activity on top (its own window with the game view and any Android views, then its dialogs
 * and pop-ups) are drawn into one bitmap whenever one of them has changed, at most 30 times a
 * second, as the phone's display would; a toast shows near the bottom while it lasts. save()
 * writes the bitmap as PNG.
 */
package device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowToast;

public class Screen {

	private final Device device;
	final int width, height;
	private final Bitmap bitmap;
	private boolean changed = true;
	private long lastFrame;
	private int toasts;
	private String toastText;
	private long toastEnd;

	Screen(Device device, int width, int height) {
		this.device = device;
		this.width = width;
		this.height = height;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	void changed() {
		changed = true;
	}

	/** 每步调用：新的 toast 打印出来，屏幕有变化时重画 */
	void frame(long now) {
		// Only the latest toast is kept, and a new one replaces the one on screen at once; a real
		// phone queues toasts and shows each in turn for its full time, so toasts made close
		// together are lost here.
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			Toast t = ShadowToast.getLatestToast();
			toastText = ShadowToast.getTextOfLatestToast();
			toastEnd = now + (t != null && t.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000) * 1000000L;
			System.out.println("device: toast: " + toastText);
			changed = true;
		}
		if (toastText != null && now > toastEnd) {
			toastText = null;
			changed = true;
		}
		if (now - lastFrame < 33000000L) {
			return;
		}
		lastFrame = now;
		ArrayList<View> ws = windows();
		for (int i = 0; i < ws.size() && !changed; i++) {
			changed = ws.get(i).isDirty();
		}
		if (changed) {
			draw(ws);
		}
	}

	/**
	 * 最上面界面的窗口，由下到上：界面本身的窗口，再是它的对话框，再是弹出的子窗口。
	 */
	ArrayList<View> windows() {
		ArrayList<View> ws = new ArrayList<View>();
		if (device.top() == null) {
			return ws;
		}
		Activity a = device.top().get();
		View decor = a.getWindow().peekDecorView();
		IBinder token = a.getWindow().getAttributes().token;
		IBinder own = decor == null ? null : decor.getWindowToken();
		for (int rank = 0; rank < 3; rank++) {
			for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (!(v.getLayoutParams() instanceof WindowManager.LayoutParams)) {
					continue;
				}
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
				int r;
				if (v == decor) {
					r = 0;
				} else if (lp.token != null && lp.token == token) {
					r = 1;
				} else if (lp.token != null && lp.token == own) {
					r = 2;
				} else {
					continue;
				}
				if (r == rank && v.getVisibility() == View.VISIBLE) {
					ws.add(v);
				}
			}
		}
		return ws;
	}

	/** 窗口在屏幕上的左上角：按窗口的 gravity 和 x、y 摆放，如同手机的窗口管理 */
	int[] place(View w) {
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
		Rect r = new Rect();
		Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, r,
				View.LAYOUT_DIRECTION_LTR);
		return new int[] { r.left, r.top };
	}

	private void draw(ArrayList<View> ws) {
		changed = false;
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.BLACK);
		for (int i = 0; i < ws.size(); i++) {
			View w = ws.get(i);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			int[] p = place(w);
			int save = c.save();
			c.translate(p[0], p[1]);
			c.clipRect(0, 0, w.getWidth(), w.getHeight());
			w.draw(c);
			c.restoreToCount(save);
		}
		// Only the toast's text is drawn, in a fixed grey rounded box centred near the bottom; a
		// real phone shows the toast as its own window with its own layout.
		if (toastText != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(height / 24f);
			float tw = paint.measureText(toastText);
			float pad = height / 40f;
			float x = (width - tw) / 2, y = height * 0.85f;
			paint.setColor(0xE0404040);
			c.drawRoundRect(new RectF(x - pad, y - paint.getTextSize() - pad / 2, x + tw + pad, y + pad), pad, pad, paint);
			paint.setColor(Color.WHITE);
			c.drawText(toastText, x, y - pad / 4, paint);
		}
	}

	void save(String file) throws Exception {
		draw(windows());
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("device: saved " + file + " (" + width + "x" + height + ")");
	}
}
