/*
 * Represents one labelled field on a card: an optional tag image, an optional line image and a
 * text string, each drawn at its own offset from a host point, plus an optional Event triggered by
 * a tap inside a width by height box. paint(g, x, y) places the parts relative to the given point,
 * and paint2 also adds the module offset. Hit testing always uses the module offset together with
 * width and height, and the no-argument paint draws nothing.
 */
package A.begin.card;

import A.others.Event;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 数据框架
 *
 */
public class DataFrame extends JObject
{
	// 文本
	private String	text		= "";

	// 标签
	private Image	imgTag;

	// 线
	private Image	imgLine;

	// 文本
	private Font	font		= Config.FONT_20;

	// 颜色
	private int		color		= 0xFFFFFF;

	// 框
	private int		width;

	/**
	 * Together with width this is only the tap box for the event; both start at 0 until set,
	 * giving a box with no area.
	 */
	private int		height;

	// 坐标
	private int		pixelXTag;			// 相对宿主位置

	private int		pixelYTag;

	private int		pixelXLine;

	private int		pixelYLine;

	private int		pixelXText;

	private int		pixelYText;

	// 对齐方式
	private int		alignText;			// 文本对齐方式

	// 由模块管理器设定的位置
	private int		pixelXModule;		// 相对模块位置

	private int		pixelYModule;

	// 事件
	private Event	event;				// 框内事件

	/**
	 * Set only by a press inside the box while an event exists, and cleared only by a release
	 * inside the box just before the event fires.
	 */
	private boolean	isPressed;			// 按下与释放要在同一个框内，否则不执行释放的事件

	/**
	 * Only stored and returned in this class.
	 */
	private boolean	isWrite;


	public DataFrame(String tag, String line)
	{
		// 标签
		if (tag != null)
		{
			// A null tag or line name skips that image, and each paint method then leaves that
			// part out.
			imgTag = getImage(tag, ImageReader.A_BEGIN);
		}

		// 线
		if (line != null)
		{
			imgLine = getImage(line, ImageReader.A_BEGIN);
		}
	}

	@Override
	public void paint(Graphics g)
	{}

	public void paint(Graphics g, int x, int y)
	{
		// 标签
		if (imgTag != null)
		{
			g.drawImage(imgTag, x + pixelXTag, y + pixelYTag, TOP | LEFT);
		}

		// 线
		if (imgLine != null)
		{
			g.drawImage(imgLine, x + pixelXLine, y + pixelYLine, TOP | LEFT);
		}

		// 文本
		g.setColor(color);
		g.setFont(font);
		// alignText is used as the anchor and is 0 until setAlignText is called.
		g.drawString(text, x + pixelXText, y + pixelYText, alignText);

		// 还原
		g.setFont(GameCanvas.font);
		g.setColor(0xFF0000);
	}

	/**
	 * 按模块相对位置绘制
	 */
	public void paint2(Graphics g, int x, int y)
	{
		// 标签
		if (imgTag != null)
		{
			// With a host at (100, 50), a module offset of (149, 108) and a tag offset of (0, 4),
			// the tag lands at (249, 162).
			g.drawImage(imgTag, x + pixelXModule + pixelXTag, y + pixelYModule + pixelYTag, TOP | LEFT);
		}

		// 线
		if (imgLine != null)
		{
			g.drawImage(imgLine, x + pixelXModule + pixelXLine, y + pixelYModule + pixelYLine, TOP | LEFT);
		}

		// 文本
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x + pixelXModule + pixelXText, y + pixelYModule + pixelYText, alignText);

		// 还原
		g.setFont(GameCanvas.font);
		g.setColor(0xFF0000);
	}

	/**
	 * 设置文本
	 *
	 * @param text
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * 取得文本
	 *
	 * @return
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * 设置文本相对位置
	 *
	 * @param pixelX
	 * @param pixelY
	 */
	public void setPixelText(int pixelX, int pixelY)
	{
		pixelXText = pixelX;
		pixelYText = pixelY;
	}

	/**
	 * 设定线相对位置
	 *
	 * @param pixelX
	 * @param pixelY
	 */
	public void setPixelLine(int pixelX, int pixelY)
	{
		pixelXLine = pixelX;
		pixelYLine = pixelY;
	}

	public int getPixelXLine()
	{
		return pixelXLine;
	}

	public int getPixelYLine()
	{
		return pixelYLine;
	}

	/**
	 * 设定标签相对位置
	 *
	 * @param pixelX
	 * @param pixelY
	 */
	public void setPixelTag(int pixelX, int pixelY)
	{
		pixelXTag = pixelX;
		pixelYTag = pixelY;
	}

	/**
	 * 设定文本对齐方式
	 *
	 * @param align
	 */
	public void setAlignText(int align)
	{
		alignText = align;
	}

	/**
	 * @param pixelXModule
	 *            相对模块X位置
	 */
	public void setPixelXModule(int pixelXModule)
	{
		this.pixelXModule = pixelXModule;
	}

	/**
	 * @return 相对模块X位置
	 */
	public int getPixelXModule()
	{
		return pixelXModule;
	}

	/**
	 * @param pixelYModule
	 *            相对模块Y位置
	 */
	public void setPixelYModule(int pixelYModule)
	{
		this.pixelYModule = pixelYModule;
	}

	/**
	 * @return 相对模块Y位置
	 */
	public int getPixelYModule()
	{
		return pixelYModule;
	}

	/**
	 * 设定宽度
	 *
	 * @param width
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

	/**
	 * 获取宽度
	 *
	 * @return
	 */
	@Override
	public int getWidth()
	{
		// Returns the tap-box width from setWidth rather than any size from JObject, since this
		// class never calls initialization.
		return width;
	}

	/**
	 * 设定高度
	 *
	 * @param height
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * 获取高度
	 *
	 * @return
	 */
	@Override
	public int getHeight()
	{
		return height;
	}

	/**
	 * 指针点击
	 *
	 * @param x
	 * @param y
	 */
	public void pointerPressed(int x, int y, int xModule, int yModule)
	{
		if (event != null)
		{
			// The box starts at the module origin plus the module offset; with xModule 100,
			// pixelXModule 20 and width 80 it spans x 120 to 200.
			if (Tool.collideWish(x, y, xModule + pixelXModule, yModule + pixelYModule,
					xModule + pixelXModule + width, yModule + pixelYModule + height) == true)
			{
				isPressed = true;
			}

		}

	}

	/**
	 * 指针释放
	 *
	 * @param x
	 * @param y
	 */
	public void pointerReleased(int x, int y, int xModule, int yModule)
	{
		// A release that was not preceded by a press inside the box does nothing.
		if (!isPressed) return;

		if (event != null)
		{
			if (Tool.collideWish(x, y, xModule + pixelXModule, yModule + pixelYModule,
					xModule + pixelXModule + width, yModule + pixelYModule + height) == true)
			{
				isPressed = false;
				// isPressed is cleared before firing, so one press fires the event at most once.
				event.event();
			}

		}
	}

	/**
	 * 设定字体
	 *
	 * @param font
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}

	/**
	 * 设定颜色
	 *
	 * @param color
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * 设定事件
	 *
	 * @param event
	 */
	public void setEvent(Event event)
	{
		this.event = event;
	}

	/**
	 * 获取事件
	 *
	 * @return
	 */
	public Event getEvent()
	{
		return event;
	}

	/**
	 * 设置isWrite
	 *
	 * @param isWrite
	 */
	public void setIsWrite(boolean isWrite)
	{
		this.isWrite = isWrite;
	}

	/**
	 * 获取isWrite
	 */
	public boolean getIsWrite()
	{
		return isWrite;
	}

}
