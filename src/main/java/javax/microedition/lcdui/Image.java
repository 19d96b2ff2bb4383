/*
 * Wraps one Bitmap and builds images from assets, streams, byte arrays, pixel arrays or other
 * images. The scaled, faded and grey copies are drawn into a new ARGB_8888 bitmap and the source
 * is only read. Graphics draws images through getBitmap, which returns null once isMutable has
 * recycled the bitmap, so a released image is skipped rather than drawn. getGraphics hands out a
 * Graphics on this same bitmap, so drawing with it changes this image.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import ysj.main.GameActivity;

/**
 * 图片：包着一张 Bitmap
 */
public class Image {

	private Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 可绘制的图片，初始为白色
	 */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Fills with opaque white; the three-argument form leaves its bitmap transparent.
		b.eraseColor(0xffffffff);
		return new Image(b);
	}

	/**
	 * 可绘制的图片，初始为透明
	 */
	public static Image createImage(int width, int height, Bitmap.Config config) {
		return new Image(Bitmap.createBitmap(width, height, config));
	}

	/**
	 * 从 APK 的 assets 读取，名字前的 '/' 由 GameActivity.getInputStream 去掉
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = GameActivity.getInputStream(name);
		// The stream is closed in finally, so it is released even when decoding throws.
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	public static Image createImage(InputStream stream) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(stream);
		// decodeStream returns null for data it cannot decode; this becomes an IOException instead
		// of an Image with no bitmap.
		if (b == null) {
			throw new IOException("cannot decode image");
		}
		return new Image(b);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException("cannot decode image");
		}
		return new Image(b);
	}

	/**
	 * 缩放到正好 width x height 的副本
	 */
	public static Image createImage(Image src, int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A null source rectangle means the whole source. The filter flag smooths the scaling in
		// both directions.
		new Canvas(b).drawBitmap(src.bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return new Image(b);
	}

	/**
	 * 顺时针旋转 degrees 度的副本
	 */
	public static Image createImage(Image src, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// createBitmap with a matrix sizes the result to the rotated bounding box, so 90 degrees
		// on a 40x20 image gives 20x40.
		return new Image(Bitmap.createBitmap(src.bitmap, 0, 0, src.getWidth(), src.getHeight(), m, true));
	}

	public static Bitmap rotationImage(Bitmap src, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// Does the same as the float overload but takes and returns a plain Bitmap.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}

	/**
	 * 整张图乘上透明度 alpha（0..255）的副本
	 */
	public static Image createAlphaImage(Image src, int alpha) {
		Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		// The paint alpha multiplies each pixel's own alpha: 128 on a pixel with alpha 200 gives
		// about 100.
		p.setAlpha(alpha);
		new Canvas(b).drawBitmap(src.bitmap, 0, 0, p);
		return new Image(b);
	}

	/**
	 * 灰度副本
	 */
	public static Image createGrayscaleImage(Image src) {
		Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each colour to its luminance and keeps alpha.
		cm.setSaturation(0);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(b).drawBitmap(src.bitmap, 0, 0, p);
		return new Image(b);
	}

	/**
	 * 调用处都传 processAlpha=true，数据按 ARGB 使用
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return new Image(Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		// Each call makes a new Graphics with its own paint, clip and translation, all drawing on
		// the shared bitmap.
		return new Graphics(bitmap);
	}

	/** null once the image was released (isMutable): the game's code tests a released image so */
	public Bitmap getBitmap() {
		return bitmap.isRecycled() ? null : bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		// Pixels come back as ARGB ints in the same offset and scanlength layout that drawRGB
		// reads.
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	/**
	 * 本项目在释放图片时调用它：回收 Bitmap；返回图片能否绘制
	 */
	public boolean isMutable() {
		// The flag is read before recycling. A second call still returns it but does not recycle
		// again.
		boolean mutable = bitmap.isMutable();
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return mutable;
	}
}
