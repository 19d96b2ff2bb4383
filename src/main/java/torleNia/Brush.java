/*
 * Static pixel operations on MIDP images: each reads ARGB pixels into an int array with getRGB,
 * changes them there and builds a new image with alpha through createRGBImage. clipImage cuts a
 * sheet into tiles, shadeImage sets alpha and shifts channels, grayImage caps alpha and averages
 * channels, and hollowImage clears one exact color.
 */
package torleNia;

import javax.microedition.lcdui.Image;

public class Brush {
	
	public Brush() {}
	
	/**
	 * Tiles run row by row from left to right, and leftovers at the edges are dropped; for
	 * example, a 100x50 sheet with W=30 and H=25 gives 3 columns, 2 rows and 6 images.
	 */
	public static Image[] clipImage(Image sourceImage, int W, int H) {
		final int column = sourceImage.getWidth() / W, row = sourceImage.getHeight() / H;
		final int[] rgb = new int[W * H];
		final Image[] im = new Image[row * column];
		for (int index = 0; index < im.length; index++) {
			sourceImage.getRGB(rgb, 0, W,
					(index % column) * W, (index / column) * H, W, H);
			im[index] = Image.createRGBImage(rgb, W, H, true);
		}
		return im;
	}
	
	public static Image shadeImage(Image sourceImage, int alpha, int red, int green, int blue) {
		final int[] rgb = new int[sourceImage.getWidth() * sourceImage.getHeight()];
		sourceImage.getRGB(rgb, 0, sourceImage.getWidth(), 0, 0,
				sourceImage.getWidth(), sourceImage.getHeight());
		for (int index = 0; index < rgb.length; index++) {
			// alpha
			if ( alpha > 0 && ((rgb[index] >>> 24) & 0xFF) != 0) {
				rgb[index] &= 0x00ffffff;
				rgb[index] |= alpha << 24;
			}
			
			if (red != 0) {
				// Each channel offset is added and clamped to 0..255; for example, 200 + 80 gives
				// 255 and 30 - 50 gives 0.
				int newRed = ((rgb[index] >>> 16) & 0xFF) + red;
				if ( newRed < 0)
					newRed = 0;
				else if (newRed > 255)
					newRed = 255;
				rgb[index] &= 0xff00ffff;
				rgb[index] |= newRed << 16;			
			}

			if (green != 0) {
				int newGreen = ((rgb[index] >>> 8) & 0xFF) + green;
				if (newGreen < 0)
					newGreen = 0;
				else if (newGreen > 255)
					newGreen = 255;
				rgb[index] &= 0xffff00ff;
				rgb[index] |= newGreen << 8;
			}
			
			if (blue != 0) {
				int newBlue = (rgb[index] & 0xFF) + blue;
				if (newBlue < 0)
					newBlue = 0;
				else if (newBlue > 255)
					newBlue = 255;
				rgb[index] &= 0xffffff00;
				rgb[index] |= newBlue;
			}
		}
		return Image.createRGBImage(rgb, sourceImage.getWidth(), sourceImage.getHeight(), true);
	}
	
	public static Image grayImage(Image sourceImage, int alpha) {
		final int[] rgb = new int[sourceImage.getWidth() * sourceImage.getHeight()];
		sourceImage.getRGB(rgb, 0, sourceImage.getWidth(), 0, 0,
				sourceImage.getWidth(), sourceImage.getHeight());
		for (int index = 0; index < rgb.length; index++) {
			// alpha
			if ( alpha > 0 && ((rgb[index] >> 24) & 0xFF ) > alpha) {
				rgb[index] &= 0x00ffffff;
				rgb[index] |= alpha << 24;
			}
			// The plain average of red, green and blue goes into all three; for example, (90, 120,
			// 30) becomes 80 each.
			int gray = (((rgb[index] >>> 16) & 0xFF) + ((rgb[index] >>> 8) & 0xFF) + (rgb[index] & 0xFF)) /3;
			rgb[index] &= 0xff00ffff;
			rgb[index] |= gray << 16;
			rgb[index] &= 0xffff00ff;
			rgb[index] |= gray << 8;
			rgb[index] &= 0xffffff00;
			rgb[index] |= gray;
		}
		return Image.createRGBImage(rgb, sourceImage.getWidth(), sourceImage.getHeight(), true);
	}
	
	public static Image hollowImage(Image sourceImage, int hollowRGB) {
		final int[] rgb = new int[sourceImage.getWidth() * sourceImage.getHeight()];
		sourceImage.getRGB(rgb, 0, sourceImage.getWidth(), 0, 0,
				sourceImage.getWidth(), sourceImage.getHeight());
		for (int index = 0; index < rgb.length; index++) {
			// Compares the whole ARGB word, so hollowRGB must include the alpha byte; matching
			// pixels become fully transparent.
			if (rgb[index] == hollowRGB)
				rgb[index] = 0;
		}
		return Image.createRGBImage(rgb, sourceImage.getWidth(), sourceImage.getHeight(), true);
	}

}
