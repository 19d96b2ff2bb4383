/*
 * Draws MIDP-style shapes, text and images onto one Bitmap through an Android Canvas, with a
 * single Paint whose colour, alpha, style and text settings carry over from one call to the next.
 * Anchor bits are turned into a top-left corner by anchorX and anchorY before anything is drawn.
 * translate adds to tx and ty so that setClip can go back to the canvas's first saved state, clip
 * in absolute pixels and then apply the translation again. drawRegion builds an affine matrix for
 * each transform code and clips the result to the destination box.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 画笔：在一张 Bitmap 上用 android.graphics.Canvas 绘制。
 * 颜色、透明度和图片绘制共用同一个 Paint，透明度设置后一直有效，由调用者自己复位。
 */
public class Graphics {

	/**
	 * Callers combine these bits with |. HCENTER and VCENTER are tested before RIGHT and BOTTOM,
	 * so a centre bit wins when both are set, and no bit at all means left or top.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;
	// 缓冲图画到屏幕时用的缩放矩阵
	private Matrix matrix = new Matrix();
	/**
	 * This font is used until setFont is called; drawString takes its size, typeface, height,
	 * width and ascent from it.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	// 累计的平移量，setClip 重建画布状态时要重新加上
	private int tx, ty;

	public Graphics(int width, int height, Bitmap.Config config) {
		this(Bitmap.createBitmap(width, height, config));
	}

	Graphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setColor(0xff000000);
		// This extra save puts later translations above save count 1, so restoreToCount(1) in
		// setClip can undo them; without it a translation made at count 1 could never be dropped.
		canvas.save();
	}

	public void setMatrixPostScale(float sx, float sy) {
		// Scales build up and are never reset here: postScale(2, 2) followed by postScale(1.5f,
		// 1.5f) gives a total scale of 3.
		matrix.postScale(sx, sy);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public Paint getPaint() {
		return paint;
	}

	public Canvas getGraphics() {
		return canvas;
	}

	/**
	 * 把缓冲清成透明，给下一帧用
	 */
	public void createBitmap() {
		// eraseColor writes every pixel and ignores both the clip and the translation.
		bitmap.eraseColor(0);
	}

	public void translate(int x, int y) {
		// The canvas translation and tx/ty must change together. Translating the Canvas from
		// getGraphics directly would not update tx/ty, and setClip would then lose that offset.
		canvas.translate(x, y);
		tx += x;
		ty += y;
	}

	/**
	 * 只换颜色，保留当前透明度
	 */
	public void setColor(int rgb) {
		// The alpha byte already in the paint is kept. With a paint of 0x80000000,
		// setColor(0x123456) gives 0x80123456, so an earlier setAlpha(0) hides everything drawn
		// until the alpha is set again.
		paint.setColor((paint.getColor() & 0xff000000) | (rgb & 0xffffff));
	}

	public void setColor(int red, int green, int blue) {
		// Each component is shifted and ORed without masking, so it must stay in 0..255; for
		// example (255, 128, 0) becomes 0xff8000.
		setColor((red << 16) | (green << 8) | blue);
	}

	public void setAlphaColor(int argb) {
		// Unlike setColor, this also replaces the alpha byte.
		paint.setColor(argb);
	}

	public void setAlphaValue(int alpha) {
		paint.setAlpha(alpha);
	}

	public void setAlpha(float alpha) {
		// The product is truncated, so 0.5f gives 127.
		paint.setAlpha((int) (alpha * 255));
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * 替换（不是相交）剪切区域：回到初始状态，剪切后再恢复平移
	 */
	public void setClip(int x, int y, int width, int height) {
		// Going back to count 1 drops the previous clip and translation. The clip is then set in
		// absolute pixels (tx 10 with x 5 puts the left edge at 15), and the translation is
		// applied again so later coordinates stay relative.
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(tx + x, ty + y, tx + x + width, ty + y + height);
		canvas.translate(tx, ty);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		// The half-pixel offset puts a one-pixel stroke on pixel centres, so the line covers
		// exactly the integer pixels between its end points.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		// The fill covers x to x+width-1, while drawRect outlines one pixel further out. A width
		// or height of 0 draws nothing.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		// Android takes corner radii, so the arc diameters are halved.
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	/**
	 * 角度从3点钟方向逆时针算，Android 是顺时针，所以取反
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		// Negating the angles turns counter-clockwise into clockwise: start 0 with arc 90 runs
		// from three o'clock up to twelve. useCenter true draws a pie slice.
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), -startAngle, -arcAngle,
				false, paint);
	}

	/**
	 * 锚点可含 VCENTER：文字按字体高度垂直居中
	 */
	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(font.size);
		paint.setTypeface(font.typeface);
		// Anti-aliasing is switched on for text only and switched off afterwards, so shapes drawn
		// later keep hard edges.
		paint.setAntiAlias(true);
		// The anchor gives the top of the text box. Subtracting the negative ascent moves down to
		// the baseline, so with TOP the glyph tops sit at y.
		int top = anchorY(y, font.getHeight(), anchor);
		canvas.drawText(str, anchorX(x, font.stringWidth(str), anchor), top - font.paint.getFontMetricsInt().ascent,
				paint);
		paint.setAntiAlias(false);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		// released with the session (GameConfig.GameClose) while a notice that outlives it still scrolls
		if (b == null) {
			return;
		}
		// The shared paint is passed in, so the current alpha also fades the image.
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), paint);
	}

	/**
	 * 按矩阵画图，位置由当前平移原点决定
	 */
	public void drawImage(Image img, Matrix m) {
		canvas.drawBitmap(img.getBitmap(), m, paint);
	}

	/**
	 * 变换编号同 Sprite.TRANS_*：0 不变，1 上下翻转，2 左右镜像，3 旋转180，
	 * 4 镜像后转270，5 旋转90，6 旋转270，7 镜像后转90（顺时针）
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		// 4..7 转了90度，宽高互换
		int w = transform < 4 ? width : height;
		int h = transform < 4 ? height : width;
		// Anchoring uses the box after rotation, so a 10x20 region drawn with transform 5 is
		// anchored as a 20x10 box.
		int x = anchorX(x_dest, w, anchor);
		int y = anchorY(y_dest, h, anchor);
		float[] v;
		// v holds the first two rows of the affine matrix (scaleX, skewX, transX, skewY, scaleY,
		// transY). Each case maps the region's local box back into the box at the origin; for
		// example, case 2 sends local x to width - x.
		switch (transform) {
		case 1:
			v = new float[] { 1, 0, 0, 0, -1, height };
			break;
		case 2:
			v = new float[] { -1, 0, width, 0, 1, 0 };
			break;
		case 3:
			v = new float[] { -1, 0, width, 0, -1, height };
			break;
		case 4:
			v = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		case 5:
			v = new float[] { 0, -1, height, 1, 0, 0 };
			break;
		case 6:
			v = new float[] { 0, 1, 0, -1, 0, width };
			break;
		case 7:
			v = new float[] { 0, -1, height, -1, 0, width };
			break;
		default:
			v = new float[] { 1, 0, 0, 0, 1, 0 };
			break;
		}
		Matrix m = new Matrix();
		m.setValues(new float[] { v[0], v[1], v[2], v[3], v[4], v[5], 0, 0, 1 });
		// preTranslate is applied first and moves the region's source corner to the origin;
		// postTranslate is applied last and moves the result to the anchored destination.
		m.preTranslate(-x_src, -y_src);
		m.postTranslate(x, y);
		canvas.save();
		// Clipping to the destination box keeps the rest of the source bitmap from showing. save
		// and restore give the caller's clip back afterwards.
		canvas.clipRect(x, y, x + w, y + h);
		canvas.drawBitmap(src.getBitmap(), m, paint);
		canvas.restore();
	}

	/**
	 * 调用处都传 processAlpha=true，数据按 ARGB 画出
	 */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		// A new bitmap is built from the array on every call, reading width pixels per row and
		// stepping scanlength ints between rows, starting at offset.
		canvas.drawBitmap(Bitmap.createBitmap(rgbData, offset, scanlength, width, height, Bitmap.Config.ARGB_8888), x,
				y, paint);
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			// Integer halving rounds towards zero: a width of 15 gives x - 7.
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}
}
