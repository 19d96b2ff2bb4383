/*
 * Static helpers for a MIDP lcdui game: formatting timestamps and millisecond durations as padded
 * strings, and easing a coordinate toward a target. It also measures text width while skipping
 * inline markup, draws shadowed or outlined text, and picks random numbers. The image helpers
 * tile, stretch or scale a source image. The Font-taking draw methods set the font for one draw
 * and then reset the Graphics to GameCanvas.font. getStringWidth(String, Font) keeps state between
 * calls in the static isWordPressed flag, and getRandom draws on one shared Random.
 */
package HD.tool;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Tool {
	/**
	 * Set when getStringWidth(String, Font) meets char 8730 and cleared at the next '#'; being
	 * static, it carries into the next call if a string ends before that '#'.
	 */
	static boolean isWordPressed;

	public static String getTime(long time) {
		// Uses the Calendar's default time zone; the year is taken modulo 100 and the zero-based
		// month gets 1 added, so the result is always three two-digit fields joined by hyphens.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] temp = new int[3];
		String[] temp2 = new String[3];
		temp[0] = c.get(Calendar.YEAR) % 100;
		temp[1] = c.get(Calendar.MONTH) + 1;
		temp[2] = c.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 3; i++) {
			// Single-digit fields get a leading zero, e.g. 7 becomes "07".
			if (temp[i] < 10) {
				temp2[i] = "0" + temp[i];
			} else {
				temp2[i] = String.valueOf(temp[i]);
			}
		}
		return temp2[0] + "-" + temp2[1] + "-" + temp2[2];
	}

	public static String getTime2(long time) {
		// Same padding as getTime but for hour (0-23), minute and second, still joined with
		// hyphens rather than colons.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] temp = new int[3];
		String[] temp2 = new String[3];
		temp[0] = c.get(Calendar.HOUR_OF_DAY);
		temp[1] = c.get(Calendar.MINUTE);
		temp[2] = c.get(Calendar.SECOND);
		for (int i = 0; i < 3; i++) {
			if (temp[i] < 10) {
				temp2[i] = "0" + temp[i];
			} else {
				temp2[i] = String.valueOf(temp[i]);
			}
		}
		return temp2[0] + "-" + temp2[1] + "-" + temp2[2];
	}

	public static String getTimeInCn(long time) {
		// Keeps the full year and appends a unit character after each padded field instead of
		// hyphens.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] temp = new int[3];
		String[] temp2 = new String[3];
		temp[0] = c.get(Calendar.YEAR);
		temp[1] = c.get(Calendar.MONTH) + 1;
		temp[2] = c.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 3; i++) {
			if (temp[i] < 10) {
				temp2[i] = "0" + temp[i];
			} else {
				temp2[i] = String.valueOf(temp[i]);
			}
		}
		return temp2[0] + "\u5e74" + temp2[1] + "\u6708" + temp2[2] + "\u65e5";
	}

	// \u83B7\u53D6\u7CBE\u786E\u5230\u5E74\u6708\u65E5\u65F6\u5206\u79D2\u7684\u65F6\u95F4
	public static String getTimeInCnMeticulous(long time) {
		// Pads all six fields, year through second, and follows each with its own unit character.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] temp = new int[6];
		String[] temp2 = new String[6];
		temp[0] = c.get(Calendar.YEAR);
		temp[1] = c.get(Calendar.MONTH) + 1;
		temp[2] = c.get(Calendar.DAY_OF_MONTH);
		temp[3] = c.get(Calendar.HOUR_OF_DAY);
		temp[4] = c.get(Calendar.MINUTE);
		temp[5] = c.get(Calendar.SECOND);
		for (int i = 0; i < 6; i++) {
			if (temp[i] < 10) {
				temp2[i] = "0" + temp[i];
			} else {
				temp2[i] = String.valueOf(temp[i]);
			}

		}

		return temp2[0] + "\u5e74" + temp2[1] + "\u6708" + temp2[2] + "\u65e5" + temp2[3] + "\u65f6" + temp2[4] + "\u5206"
				+ temp2[5] + "\u79d2";

	}

	/**
	 * \u5c06\u6BEB\u79D2\u6570\u4FDD\u7559\u5230\u79D2 \u5982\uFF1A00:23:59
	 */
	public static String getLastTimeSMH(long times) {
		// Works in whole seconds, so anything under 1000 ms gives the zero string; hours wrap
		// modulo 24, e.g. 3,725,000 ms is 3725 s, giving "01:02:05", while 25 hours show as
		// "01:00:00".
		long time = times / 1000;
		if (time > 0) {
			StringBuffer timeStr = new StringBuffer();
			int HH = (int) (time / 3600) % 24;
			int MM = (int) (time / 60) % 60;
			int SS = (int) (time % 60);

			if (HH > 0) {
				timeStr.append(HH < 10 ? ("0" + HH) : HH).append(":");
			} else {
				timeStr.append("00").append(":");
			}
			timeStr.append(MM < 10 ? ("0" + MM) : MM).append(":");
			timeStr.append(SS < 10 ? ("0" + SS) : SS);

			return timeStr.toString();
		}
		return "00:00:00";
	}
	
	/**
	 * 将毫秒数保留到秒 如：23:59
	 */
	public static String getLastTimeSM(long times) {
		// Minutes are not wrapped into hours, so 3725 s gives "62:05" and more than 99 minutes
		// shows three minute digits.
		long time = times / 1000;
		if (time > 0) {
			StringBuffer timeStr = new StringBuffer();
			int MM = (int) (time / 60);
			int SS = (int) (time % 60);
			timeStr.append(MM < 10 ? ("0" + MM) : MM).append(":");
			timeStr.append(SS < 10 ? ("0" + SS) : SS);
			return timeStr.toString();
		}
		return "00:00";
	}
	
	/**
	 * 将毫秒数保留到分钟  如：23:59
	 */
	public static String getLastTimeMH(long times) {
		// Drops the seconds and wraps hours at 24; 3725 s gives "01:02".
		long time = times / 1000;
		if (time > 0) {
			StringBuffer timeStr = new StringBuffer();
			int HH = (int) (time / 3600) % 24;
			int MM = (int) (time / 60) % 60;
			timeStr.append(HH < 10 ? ("0" + HH) : HH).append(":");
			timeStr.append(MM < 10 ? ("0" + MM) : MM);
			return timeStr.toString();
		}
		return "00:00";
	}

	/**
	 * \u5c06\u6BEB\u79D2\u6570\u4FDD\u7559\u5230\u5206\u949F \u5982\uFF1A1\u592923\u65f659\u5206
	 */
	public static String getLastTimeDHMinCn(long times) {
		// Days are not capped and every field is appended unpadded even when zero, e.g. 90,061 s
		// gives 1, 1 and 1 with their unit characters; under one second returns an empty string.
		long time = times / 1000;
		if (time > 0) {
			int DD = (int) (time / 86400);
			int HH = (int) (time / 3600) % 24;
			int MM = (int) (time / 60) % 60;
			StringBuffer timeStr = new StringBuffer();
			timeStr.append(DD + "\u5929");
			timeStr.append(HH + "\u65f6");
			timeStr.append(MM + "\u5206");
			return timeStr.toString();
		}
		return "";
	}

	/**
	 * \u7CBE\u786E\u5230\u79D2[\u5982\uFF1A1\u5929 10\u65f6 13\u5206 10\u79d2]
	 */
	public static String getLastTimeDHMinCnMeticulous(long times) {
		// Each zero field is left out, so 3605 s shows only the hour and second parts.
		long time = times / 1000;
		if (time > 0) {
			int DD = (int) (time / 86400);
			int HH = (int) (time / 3600) % 24;
			int MM = (int) (time / 60) % 60;
			int SS = (int) (time % 60);
			StringBuffer timeStr = new StringBuffer();
			if (DD > 0) {
				timeStr.append(DD + "\u5929");
			}
			if (HH > 0) {
				timeStr.append(HH + "\u65f6");
			}
			if (MM > 0) {
				timeStr.append(MM + "\u5206");
			}
			if (SS > 0) {
				timeStr.append(SS + "\u79d2");
			}
			return timeStr.toString();
		}
		return "";
	}

	/**
	 * \u6ED1\u52A8\u65B9\u6CD5\u6570\u503C\u8BA1\u7B97\u65B9\u6CD5
	 * 
	 * @param end
	 *            \u5F53\u524D\u7684\u76EE\u6807\u70B9
	 * @param value
	 *            \u5F53\u524D\u7684\u4F4D\u7F6E\u7684\u70B9\u76EE
	 */
	public static int wave(int end, int value) {
		// Moves value halfway toward end, rounding down but by at least 1, so it never overshoots;
		// from 0 toward 100 successive calls give 50, 75, 87, 93, 96, 98, 99, 100.
		if (value != end) {
			if (value < end) {
				value += Math.max(1, (end - value) >> 1);
			} else {
				value -= Math.max(1, (value - end) >> 1);
			}
		}
		return value;
	}

	/**
	 * \u6ED1\u52A8\u652F\u6301\u65B9\u6CD5
	 *
	 * @param end
	 *            \u76EE\u6807\u70B9
	 * @param value
	 *            \u5F53\u524D\u70B9
	 * @param speed
	 *            \u901F\u5EA6
	 */
	public static int move(int end, int value, int speed) {
		// Steps by a fixed speed and clamps at end, so the last step may be shorter than speed.
		if (end != value) {
			if (value < end) {
				value = Math.min(end, value + speed);
			} else {
				value = Math.max(end, value - speed);
			}
		}
		return value;
	}

	/**
	 * \u6ED1\u52A8\u65B9\u6CD5\u6570\u503C\u8BA1\u7B97\u65B9\u6CD5
	 * 
	 * @param end
	 *            \u5F53\u524D\u7684\u76EE\u6807\u70B9
	 * @param value
	 *            \u5F53\u524D\u7684\u4F4D\u7F6E\u7684\u70B9\u76EE
	 * @param qc
	 *            \u8FC7\u6E21\u6548\u679C\uFF08\u79FB\u52A8\u901F\u5EA6\uFF09 \u6839\u636E\u76EE\u6807\u70B9\u8DDD\u79BB\u5F53\u524D\u70B9\u8DDD\u79BB>>qc \u6765\u79FB\u52A8
	 */
	public static int wave(int end, int value, int qc) {
		// The step is the remaining distance shifted right by qc, at least 1; qc 0 jumps straight
		// to end, and distance 40 with qc 2 steps by 10.
		if (value != end) {
			if (value < end) {
				value += Math.max(1, (end - value) >> qc);
			} else {
				value -= Math.max(1, (value - end) >> qc);
			}
		}
		return value;
	}

	/**
	 * \u6839\u636E\u7BA1\u7406\u7C7B\u63D0\u4F9B\u7684\u6D4B\u91CF\u5B57\u4F53\u5BBD\u5EA6\u6D4B\u8BD5\u5B57\u7B26\u4E32\u6B64\u65F6\u7684\u5BBD\u5EA6
	 *
	 * ====\u8B66\u544A====\u6B64\u65B9\u6CD5\u4E0D\u652F\u6301\u591A\u884C\u6587\u672C\u7684\u6D4B\u6D4B
	 *
	 * @param str
	 *            \u9700\u8981\u6D4B\u91CF\u7684\u5B57\u7B26\u4E32
	 * @return \u8FD4\u56DE\u5728\u6307\u5B9a\u7BA1\u7406\u5668\u83B7\u5F97\u7684\u5BBD\u5EA6
	 */
	public static int getStringWidth(String str) {
		// Char 164 ('¤') starts inline markup: i skips it and the six chars after it so they add
		// no width; every other char is measured with GameCanvas.font, including '$' and char
		// 8730, which the Font overload treats specially.
		int num = str.length();
		int width = 0;
		for (int i = 0; i < num; i++) {
			if (str.charAt(i) == 164) {
				i += 6;
			} else {
				width += GameCanvas.font.charWidth(str.charAt(i));
			}
		}
		return width;
	}
	
	/**
	 * 根据字符串返回需要占用的位置个数
	 * @param _text
	 * 						需要判定的字符串
	 * @return
	 * 						返回的占用位置个数
	 */
	public static int getLength(String _text) {
		// Chars with code below 255 count as one slot, all others including 255 as two, e.g. "ab"
		// plus one CJK character gives 4.
		char[] _ch = _text.toCharArray();
		int _count = 0;
		for (int i = 0; i < _ch.length; i++) {
			if (_ch[i] < 255) {
				_count += 1;
			} else {
				_count += 2;
			}
		}
		return _count;
	}

	/**
	 * \u83B7\u5F97\u8010\u4E45\u6587\u672C\u663E\u793A
	 */
	public static String getDurableString(int now, int max) {
		// Builds markup text: a '¤' marker and a six-hex-digit code before now, then '¤FFFFFF'
		// before "/max"; max 10000 returns a fixed label, and a non-positive max yields "-/-"
		// before any division.
		if (max <= 0) {
			return "-/-";
		} else if (max == 10000) {
			return '¤' + "FFE384" + "永不磨损";
		} else {
			// The integer percent picks the code band: above 100, below 25, below 50, below 75, or
			// the rest; now 30 of max 100 gives 30 and the below-50 code.
			int persent = now * 100 / max;
			StringBuffer durable = new StringBuffer();
			durable.append('¤');
			if (persent > 100) {
				durable.append("00FF00");
			} else if (persent < 25) {
				durable.append("FF0000");
			} else if (persent < 50) {
				durable.append("E3170D");
			} else if (persent < 75) {
				durable.append("FFFF00");
			} else {
				durable.append("FFFFFF");
			}
			durable.append(now).append('¤').append("FFFFFF");
			return durable.append("/" + max).toString();
		}
	}

	/**
	 * '¤' plus six chars is skipped and '$' adds nothing. While isWordPressed is set, ordinary
	 * chars are still measured, but the next '#' clears it and is itself not measured.
	 */
	public static int getStringWidth(String val, Font font) {
		int num = val.length();
		int width = 0;
		char c;
		for (int i = 0; i < num; i++) {
			c = val.charAt(i);
			if (c == 164) {
				i += 6;
			} else if (c == 36) {
				// '$' takes no width
			} else if (c == 8730) {
				isWordPressed = true;
			} else if (isWordPressed && c == 35) {
				isWordPressed = false;
			} else {
				width += font.charWidth(val.charAt(i));
			}
		}
		return width;
	}

	public static void shadowString(Graphics g, String s, int x, int y,
			int anthor, int color, int shadow) {
		// The shadow copy, one pixel down-right, is drawn first so the main text covers it; the
		// Graphics is left in color.
		g.setColor(shadow);
		g.drawString(s, x + 1, y + 1, anthor);
		g.setColor(color);
		g.drawString(s, x, y, anthor);
	}

	public static void shadowString(Graphics g, Font font, String s, int x,
			int y, int anthor, int color, int shadow) {
		// Sets GameCanvas.font back afterwards, not whatever font the Graphics held before.
		g.setFont(font);
		shadowString(g, s, x, y, anthor, color, shadow);
		g.setFont(GameCanvas.font);
	}

	public static void borderString(Graphics g, String s, int x, int y,
			int anthor, int color, int shadow) {
		// Four copies offset diagonally by one pixel form an outline under the main text drawn
		// last.
		g.setColor(shadow);
		g.drawString(s, x - 1, y - 1, anthor);
		g.drawString(s, x - 1, y + 1, anthor);
		g.drawString(s, x + 1, y - 1, anthor);
		g.drawString(s, x + 1, y + 1, anthor);
		g.setColor(color);
		g.drawString(s, x, y, anthor);
	}

	public static void borderString(Graphics g, Font font, String str,
			int strX, int strY, int anchor, int color, int shadow) {
		g.setFont(font);
		g.setColor(shadow);
		g.drawString(str, strX - 1, strY - 1, anchor);
		g.drawString(str, strX - 1, strY + 1, anchor);
		g.drawString(str, strX + 1, strY - 1, anchor);
		g.drawString(str, strX + 1, strY + 1, anchor);
		g.setColor(color);
		g.drawString(str, strX, strY, anchor);
		g.setFont(GameCanvas.font);
	}

	public static void borderString2(Graphics g, Font font, String str,
			int strX, int strY, int anchor, int color, int shadow) {
		g.setFont(font);
		g.setColor(shadow);
		// Same outline as borderString but offset by two pixels for a thicker border.
		g.drawString(str, strX - 2, strY - 2, anchor);
		g.drawString(str, strX - 2, strY + 2, anchor);
		g.drawString(str, strX + 2, strY - 2, anchor);
		g.drawString(str, strX + 2, strY + 2, anchor);
		g.setColor(color);
		g.drawString(str, strX, strY, anchor);
		g.setFont(GameCanvas.font);
	}

	public static void drawString(Graphics g, Font font, String str, int strX,
			int strY, int anchor) {
		g.setFont(font);
		g.drawString(str, strX, strY, anchor);
		g.setFont(GameCanvas.font);
	}

	private static final Random rand = new Random();

	/**
	 * \u83B7\u5F97\u968F\u673A\u6570\uFF08\u4ECE\u4E00\u4E2A\u5177\u4F53\u7684\u6570\u5B57\u5230\u53E6\u4E00\u4E2A\u5177\u4F53\u6570\u5B57\u4E4B\u95F4\uFF09
	 * 
	 * @param s
	 *            \u8D77\u59CB\u968F\u673A\u503C
	 * @param l
	 *            \u9700\u8981\u968F\u673A\u7684\u957F\u5EA6
	 */
	public static final int getRandom(int s, int l) {
		// Returns s to s + l inclusive: nextInt() % (l + 1) lies in -l..l and abs folds it to
		// 0..l; l of 0 or less returns s, and s 5 with l 3 gives 5 to 8.
		return s + (l > 0 ? Math.abs(rand.nextInt() % (l + 1)) : 0);
	}

	/**
	 * \u83B7\u53D6\u6309\u94AE\u56FE\u7247
	 */
	public static Image getButtonImage(Image img, int width) {
		// The blank canvas comes from GameManage.shadeImage at the target width and the source
		// height, and renderButton paints into it.
		Image backImg = GameManage.shadeImage(width, img.getHeight());
		renderButton(backImg.getGraphics(), img, 0, 0, width);
		return backImg;
	}

	private static void renderButton(Graphics g, Image img, int x, int y, int w) {
		// Treats the source as three equal columns: left cap, repeatable middle, right cap;
		// integer division drops leftover pixels.
		int one = img.getWidth() / 3;
		int img_h = img.getHeight();
		int max = Math.max(0, (w - 2 * one) / one);
		// Each clip is one middle slot wide while the image sits one slot further left, so only
		// the source's middle column shows; with source width 30 and w 55, one is 10 and three
		// tiles fill 10-40.
		for (int i = 0; i < max; i++) {
			g.setClip(x + one + i * one, y, one, img_h);
			g.drawImage(img, x + i * one, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(x, y, one, img_h);
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		// The right-anchored draw ends at x + w, clipped to two columns showing the middle and
		// right cap; this also covers any gap the tiles left, 35-55 in the example.
		g.setClip(x + w - 2 * one, y, 2 * one, img_h);
		g.drawImage(img, x + w, y, Graphics.TOP | Graphics.RIGHT);
		// Resets the clip to the full GameCanvas size, not to the target image's bounds.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	/**
	 * Nearest-neighbour scaling: yPixels maps each destination row and xPixels each destination
	 * column to a source index, then rows are filled from the source pixels and returned as an RGB
	 * image with alpha.
	 */
	public static Image ZoomImage(Image pOriginalImage, int pDestWidth,
			int pDestHeight) {
		int srcWidth = pOriginalImage.getWidth();
		int srcHeight = pOriginalImage.getHeight();
		int pixels[] = new int[srcWidth * srcHeight];
		pOriginalImage.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] yPixels = new int[pDestHeight];
		int[] xPixels = new int[pDestWidth];
		int i, j, yCounter, xCounter, n;

		int max = srcHeight > pDestHeight ? srcHeight : pDestHeight;
		// Counters step over the larger height: accumulated srcHeight passing max advances source
		// row n, accumulated pDestHeight passing max advances destination row j, so each
		// destination row records the source row reached then.
		for (i = 0, j = 0, n = 0, yCounter = 0, xCounter = 0; i <= max; i++) {
			yPixels[j] = n;
			yCounter += srcHeight;
			xCounter += pDestHeight;
			if (yCounter > max) {
				yCounter -= max;
				n++;
			}
			if (xCounter > max) {
				xCounter -= max;
				j++;
			}
		}
		max = srcWidth > pDestWidth ? srcWidth : pDestWidth;
		// The same stepping over widths fills xPixels with source column indices.
		for (i = 0, j = 0, n = 0, yCounter = 0, xCounter = 0; i <= max; i++) {
			xPixels[j] = (short) n;
			yCounter += srcWidth;
			xCounter += pDestWidth;
			if (yCounter > max) {
				yCounter -= max;
				n++;
			}
			if (xCounter > max) {
				xCounter -= max;
				j++;
			}
		}

		int[] lastPixels = new int[pDestHeight * pDestWidth];
		int oldOffset = 0, offset = 0, m = 0;
		int lastLine = -1;
		for (i = 0; i < pDestHeight; i++) {
			// A destination row mapping to the same source row as the one above is copied from
			// that row rather than sampled again, the usual case when enlarging.
			if (lastLine == yPixels[i]) {// same line
				System.arraycopy(lastPixels, offset - pDestWidth, lastPixels,
						offset, pDestWidth);// just copy the last line
			} else {
				for (j = 0; j < pDestWidth; j++) {
					lastPixels[offset + m] = pixels[oldOffset + xPixels[j]];
					m++;
				}
				// After sampling, oldOffset moves ahead by the row difference times srcWidth;
				// lastLine starts at -1 so the first row is always sampled.
				oldOffset += (yPixels[i] - lastLine) * srcWidth;
			}
			lastLine = yPixels[i];
			offset += pDestWidth;
			m = 0;
		}
		return Image.createRGBImage(lastPixels, pDestWidth, pDestHeight,
				true);
	}

	/**
	 * \u7ACB\u4F53\u8F6C\u5E73\u9762\u6CD5
	 */
	public static Image getVerticalFrame(Image img, int x) {
		// Fills a canvas of img's width and height x by stacking copies of img from the top; the
		// last copy is bottom-aligned to x and clipped, so only its bottom rows show.
		Image back = GameManage.shadeImage(img.getWidth(), x);
		Graphics g = back.getGraphics();
		int img_y = img.getHeight();
		int draw_y = x;
		// Ceiling of x over image height; e.g. x 25 and height 10 gives 3.
		int forNum = (x % img_y == 0 ? x / img_y : x / img_y + 1);
		// All copies but the last are drawn whole; with x 25 and height 10, two go at 0 and 10 and
		// draw_y drops to 5.
		for (int i = 0; i < forNum - 1; i++) {
			g.drawImage(img, 0, i * img_y, Graphics.TOP | Graphics.LEFT);
			draw_y -= img.getHeight();
		}
		// Clips to the remaining strip, rows 20-25 in that case; when x is a multiple of the
		// height the strip holds a whole image, and x 0 clips to zero height.
		g.setClip(0, x - draw_y, img.getWidth(), draw_y);
		g.drawImage(img, 0, x, Graphics.BOTTOM | Graphics.LEFT);
		g.setClip(0, 0, img.getWidth(), x);
		return back;
	}

	/**
	 * True when (x1, y1) lies inside the rectangle from (x2, y2) to (x3, y3), edges included,
	 * which assumes x2 <= x3 and y2 <= y3; (5, 5) against (0, 0)-(5, 10) is true.
	 */
	public static boolean collideWish(int x1, int y1, int x2, int y2, int x3,
			int y3) {
		if (x1 > x3) {
			return false;
		} else if (x1 < x2) {
			return false;
		} else if (y1 > y3) {
			return false;
		} else if (y1 < y2) {
			return false;
		} else {
			return true;
		}
	}
}
