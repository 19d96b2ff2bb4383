package battle.effect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 淡入淡出图片
 * 
 *
 */
public class FadingImage {

	/** 每次渐变的alpha 变量 */
	private int incAlpha;
	/** 渐变循环中的最小alpha 值 */
	private int lowAlpha;
	/** 渐变循环中的最大alpha 值 */
	private int highAlpha;
	/** 现在移动到的alpha 值 */
	private int nowAlpha;
	/** RGB 数组 */
	private int[] fadingRGB;
	/** 渐变的Image 对象 */
	private Image fadingImage;
	/** 渐变的Image 对象的Graphics 对象 */
	private Graphics fadingGraphics;
	/** 是否一直循环的标记 */
	private boolean needLoop;
	/**
	 * 渐变过程是否结束 另外，当needLoop为true（即循环时）isEnd()返回false。当needLoop为false
	 * （即只进行一次）时，如果渐变过程结束，isEnd()返回true。
	 */
	private boolean isEnd;

	/**
	 * 生成新的渐变的Image 对象
	 * 
	 * @param image
	 *            原始的Image 对象
	 * @param needLoop 是否循环
	 */
	public FadingImage(Image image, boolean needLoop) {
		// Starts fully transparent and steps alpha by 20 toward 255, so a one-shot fade reaches
		// the top after 13 calls to fading().
		this.createFadingImage(image, needLoop, 0, 255, 0, 20);
	}
	
	/**
	 * 生成新的渐变的Image 对象，递增
	 * 
	 * @param image 原始的Image 对象
	 * @param needLoop 是否循环
	 */
	public FadingImage(Image image, boolean needLoop, int i_inc) {
		// A positive step fades in from alpha 0. A zero or negative step starts at 255 and fades
		// out. With a zero step, nowAlpha stays at 255 and the first fading() call clamps there.
		if(i_inc>0){
			this.createFadingImage(image, needLoop, 0, 255, 0, i_inc);
		}else{
			this.createFadingImage(image, needLoop, 0, 255, 255, i_inc);
		}
	}
	

	/**
	 * 创建渐变的Image 对象。
	 * 
	 * @param image
	 *            原始的Image 对象
	 * @param needLoop
	 *            是否一直循环，true：一直循环；false：只渐变一次
	 * @param lowAlpha
	 *            渐变循环中的最小alpha 值
	 * @param highAlpha
	 *            渐变循环中的最大alpha 值
	 * @param nowAlpha
	 *            现在移动到的alpha 值
	 * @param incAlpha
	 *            每次渐变新变化的alpha 值
	 */
	private void createFadingImage(Image image, boolean needLoop, int lowAlpha,
			int highAlpha, int nowAlpha, int incAlpha) {
		// Holds a copy of the source pixels. blend() rewrites only the alpha byte in place, so the
		// source Image is read once and never touched again.
		this.fadingRGB = new int[image.getWidth() * image.getHeight()];
		image.getRGB(fadingRGB, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());

		// The mutable image is what draw() shows. It stays blank until the first fading() call,
		// because nothing is painted here.
		fadingImage = Image.createImage(image.getWidth(), image.getHeight());
		fadingGraphics = fadingImage.getGraphics();
		System.gc();
		this.needLoop = needLoop;
		this.lowAlpha = lowAlpha;
		this.highAlpha = highAlpha;
		this.nowAlpha = nowAlpha;
		this.incAlpha = incAlpha;
		this.isEnd = false;
	}

	/** 渐变方法 */
	public void fading() {
		// At either bound a looping fade reverses direction and still repaints this frame. A
		// one-shot fade returns before repainting, so the image keeps the last blended frame drawn
		// before the bound.
		nowAlpha = nowAlpha + incAlpha;
		if (nowAlpha >= highAlpha) {
			nowAlpha = highAlpha;
			if (needLoop)
				incAlpha *= -1;
			else {
				isEnd = true;
				return;
			}
		} else if (nowAlpha <= lowAlpha) {
			nowAlpha = lowAlpha;
			if (needLoop)
				incAlpha *= -1;
			else {
				isEnd = true;
				return;
			}
		}
		blend(nowAlpha);
		// Drawn over a white fill, so a partly transparent pixel shows as the source colour mixed
		// toward white, not toward what lies under the effect.
		fadingGraphics.setColor(0xffffff);
		fadingGraphics.fillRect(0, 0, fadingImage.getWidth(), fadingImage
				.getHeight());
		fadingGraphics.drawRGB(fadingRGB, 0, fadingImage.getWidth(), 0, 0,
				fadingImage.getWidth(), fadingImage.getHeight(), true);

	}

	/**
	 * 显示
	 * 
	 * @param g
	 *            Graphics对象
	 * 
	 * @param x
	 *            要显示的横坐标
	 * 
	 * @param y
	 *            要显示的纵坐标
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		g.drawImage(fadingImage, x, y, anchor);
	}

	/**
	 * 混色 将原始的Image 对象的RGB 数组根据RGB 信息和给定的Alpha 值来生成新的RGB 数组
	 * 
	 * @param alphaValue
	 *            指定的alpha 值 0~255为透明到不透明
	 * @param noColor
	 *            该Image 对象中的透明色
	 * @param allColor
	 *            该Image 对象中的不透明色
	 */
	private void blend(int alphaValue, int noColor, int allColor) {

		int newAlpha;
		int rgb;
		int length = fadingRGB.length;

		for (int i = 0; i < length; i++) {
			// Keeps only the RGB bits and rebuilds the alpha byte. Example: 0xFF336699 at alpha
			// 128 becomes 0x80336699.
			rgb = fadingRGB[i] & 0x00ffffff;
			// 得到原始RGB 值

			if (noColor == rgb)
				newAlpha = 0x00;
			else {
				// The masked rgb is never negative, so the -1 sentinels passed by blend(int) never
				// match and every pixel takes alphaValue.
				if (allColor == rgb)
					newAlpha = 0xff;
				else {
					// A negative alpha is clamped to 0. Values above 255 are not clamped, but
					// fading() keeps nowAlpha inside 0..255.
					if (alphaValue > 0) {
						newAlpha = alphaValue;
					} else {
						newAlpha = 0;
					}
				}
			}
			// 计算出新的Alpha 值
			fadingRGB[i] = (newAlpha << 24) + rgb;// 将新的Alpha 值与原始RGB
			// 值混合成新的RGB
			// 值
		}
	}

	/**
	 * 混色 将原始的Image 对象的RGB 数组根据RGB 信息和给定的Alpha 值来生成新的RGB 数组
	 * 
	 * @param alphaValue
	 *            指定的alpha 值 0~255为透明到不透明
	 */
	private void blend(int alphaValue) {
		blend(alphaValue, -1, -1);
	}

	/**
	 * 返回当前渐变过程是否结束 另外，当needLoop为true（即循环时）isEnd()返回false。当needLoop为false
	 * （即只进行一次）时，如果渐变过程结束，isEnd()返回true。
	 */
	public boolean isEnd() {
		return this.isEnd;
	}
}
