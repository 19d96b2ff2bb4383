/*
 * Tests that the Graphics drawing layer writes the expected ARGB pixels into its backing Bitmap.
 * It covers fills, lines, anchored and mirrored images, alpha blending, text placement and
 * clipping. The same class also holds a check that a fading LevelFrame finishes and a check that
 * SynTool.getRandom gives varied values. Each drawing check reads pixels back through getPixel,
 * using the white background painted first as the reference.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.AppRunner;
import effect.LevelFrame;
import melviRa.SynTool;
import HD.tool.ImageReader;

/**
 * 通过 Graphics 往 GameView 大小（1440x960）的缓冲里画图形、文字和图片，检查像素
 */
@RunWith(AppRunner.class)
public class GraphicsTest {

	/**
	 * Expected getPixel results are full ARGB ints with alpha 0xff, while setColor takes only the
	 * 0xRRGGBB part.
	 */
	private static final int WHITE = 0xffffffff, RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00,
			YELLOW = 0xffffff00;

	@Test
	public void paintsShapesTextAndImagesIntoTheFrame() {
		// The white fill covers the whole buffer, so any pixel the later steps do not touch reads
		// back as WHITE.
		Graphics g = new Graphics(1440, 960, Bitmap.Config.ARGB_8888);
		Bitmap b = g.getBitmap();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 1440, 960);

		g.setColor(0xff0000);
		// fillRect covers x and y from 10 to 29 inclusive, so (29,29) is the last red pixel and
		// (30,30) is outside the fill.
		g.fillRect(10, 10, 20, 20);
		assertEquals(RED, b.getPixel(10, 10));
		assertEquals(RED, b.getPixel(29, 29));
		assertEquals(WHITE, b.getPixel(30, 30));

		g.setColor(0x0000ff);
		// A horizontal line at y=50 is one pixel thick, so the row just below it stays white.
		g.drawLine(100, 50, 200, 50);
		assertEquals(BLUE, b.getPixel(150, 50));
		assertEquals(WHITE, b.getPixel(150, 51));

		// 左半绿、右半黄的 40x20 图片
		Image img = Image.createImage(40, 20, Bitmap.Config.ARGB_8888);
		// The image's own Graphics draws into the image, not into the frame buffer b.
		Graphics ig = img.getGraphics();
		ig.setColor(0x00ff00);
		ig.fillRect(0, 0, 20, 20);
		ig.setColor(0xffff00);
		ig.fillRect(20, 0, 20, 20);

		// 中心锚点：图片占 700..739 x 470..489
		g.drawImage(img, 720, 480, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(GREEN, b.getPixel(700, 470));
		assertEquals(YELLOW, b.getPixel(739, 489));
		assertEquals(WHITE, b.getPixel(699, 480));
		assertEquals(WHITE, b.getPixel(720, 490));

		// 镜像后左右互换，右下锚点
		g.drawRegion(img, 0, 0, 40, 20, Sprite.TRANS_MIRROR, 340, 320, Graphics.BOTTOM | Graphics.RIGHT);
		// BOTTOM|RIGHT at (340,320) puts the 40x20 region at x 300..339 and y 300..319. The mirror
		// moves yellow to columns 300..319 and green to 320..339.
		assertEquals(YELLOW, b.getPixel(305, 305));
		assertEquals(GREEN, b.getPixel(335, 315));

		// 半透明：红色叠在白底上
		g.setAlphaValue(128);
		// Alpha is set back to 255 right after the draw so the later fills are opaque.
		g.drawImage(Image.createImage(10, 10), 400, 400, Graphics.TOP | Graphics.LEFT);
		g.setAlphaValue(255);
		assertEquals(WHITE, b.getPixel(405, 405));
		// The top byte 0x80 is the alpha. Red over white keeps the red channel at 0xff, and green
		// blends to about 255 × (1 − 128/255) ≈ 127, which falls inside the 100..150 window.
		g.setAlphaColor(0x80ff0000);
		g.fillRect(420, 400, 10, 10);
		g.setAlphaColor(-1);
		int half = b.getPixel(425, 405);
		assertEquals(0xff, (half >> 16) & 0xff);
		assertTrue(((half >> 8) & 0xff) > 100 && ((half >> 8) & 0xff) < 150);

		// 文字垂直居中在 y=100 附近，字体大小是像素
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 30);
		assertEquals(30, f.getSize());
		g.setFont(f);
		g.setColor(0);
		// With VCENTER the text box of height h is centred on y=100. The three dark() calls check
		// that ink lies inside that box and that none lies in the bands above and below it.
		g.drawString("HH", 500, 100, Graphics.HCENTER | Graphics.VCENTER);
		int w = f.stringWidth("HH"), h = f.getHeight();
		assertTrue(w > 0 && h >= 30);
		assertTrue(dark(b, 500 - w / 2, 100 - h / 2, 500 + w / 2, 100 + h / 2) > 0);
		assertEquals(0, dark(b, 500 - w, 100 - 2 * h, 500 + w, 100 - h / 2 - 1));
		assertEquals(0, dark(b, 500 - w, 100 + h / 2 + 1, 500 + w, 100 + 2 * h));

		// setClip 替换剪切区：先剪小，再放大后能画到原区域外
		g.setColor(0x0000ff);
		// setClip replaces the clip instead of intersecting it, so the fill at 60..69 lies outside
		// the 0..49 clip and draws nothing.
		g.setClip(0, 0, 50, 50);
		g.fillRect(60, 60, 10, 10);
		assertEquals(WHITE, b.getPixel(65, 65));
		// The second clip is larger than the bitmap, which lets the same fill reach (65,65).
		g.setClip(0, 0, 1440 * 2, 960 * 2);
		g.fillRect(60, 60, 10, 10);
		assertEquals(BLUE, b.getPixel(65, 65));
	}

	/** 渐隐的升级框：每帧减去的透明度是 1、2、4 或 10，都会隐去到底 */
	@Test
	public void levelFrameFadesOutWithAnyStep() {
		Graphics g = new Graphics(200, 200, Bitmap.Config.ARGB_8888);
		for (int step : new int[] { 1, 2, 4, 10 }) {
			LevelFrame f = new LevelFrame("levelup.png", ImageReader.COLLECTHEAD);
			f.setReduceAlpha(step);
			f.setdisappear(true);
			// Painting is capped at 300 frames for each step size, and the loop exits as soon as
			// getfinish reports true.
			for (int i = 0; i < 300 && !f.getfinish(); i++) {
				f.paint(g);
			}
			assertTrue("step " + step, f.getfinish());
		}
	}

	/** 一帧里接连要的随机数各不相同 */
	@Test
	public void randomNumbersInOneFrameDiffer() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 100; i++) {
			// 100 draws from the range [0, 2^30) must give more than 50 distinct values.
			seen.add(SynTool.getRandom(1 << 30));
		}
		assertTrue(seen.size() > 50);
	}

	/**
	 * Counts pixels in the inclusive rectangle whose lowest byte (blue) is below 0x80. White text
	 * background gives 0xff and black text gives 0x00.
	 */
	private static int dark(Bitmap b, int x1, int y1, int x2, int y2) {
		int n = 0;
		for (int y = y1; y <= y2; y++) {
			for (int x = x1; x <= x2; x++) {
				if ((b.getPixel(x, y) & 0xff) < 0x80) {
					n++;
				}
			}
		}
		return n;
	}
}
