/*
 * Draws a character card: a background, photo frame, type tag, optional animated figure, two data
 * groups and any added buttons, each at a fixed offset from the card's top-left. Pointer presses
 * and releases go to the first data group and to every button. setSite moves the card and
 * re-anchors its buttons, and setModuleSite adds the module offset from setPixelModule first.
 * Subclasses can change the first data group's offset and the buttons, and override getType.
 */
package A.begin.card;

import A.others.ActionBrowse;
import A.others.Button;
import HD.tool.ImageReader;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 角色卡
 * 
 */
public class Card extends JObject
{
	// 背景
	private Image		background;

	// 相框
	private Image		frame;

	// 标签
	private Image		tag;

	// 展现角色
	private ActionBrowse	actionBrowse;

	// 数据组1
	protected DataGroup1	dataGroup1;

	// 数据组2
	private DataGroup2		dataGroup2;

	// 按钮容器
	protected Vector		vecButton;

	public Card(int x, int y, CardData data, int type)
	{
		// 背景
		background = getImage("frame1.png", ImageReader.A_BEGIN);

		// 边框
		frame = getImage("role_frame.png", ImageReader.A_BEGIN);

		// 标签
		if (type < 0)
		{
			// The type is clamped to 0..3, so only role_tag0 to role_tag3 are loaded; a type of 7
			// loads role_tag3.png.
			type = 0;
		}
		else if (type > 3)
		{
			type = 3;
		}
		tag = getImage("role_tag" + type + ".png", ImageReader.A_BEGIN);

		// 位置
		initialization(x, y, background.getWidth(), background.getHeight(), TOP | LEFT);

		// 展现角色
		if (data.getBody() > 0)
		{
			// The figure exists only for a positive body value; paint skips it when it is null.
			actionBrowse = new ActionBrowse(data);
		}

		// 数据组1
		dataGroup1 = new DataGroup1(data);

		// 数据组2
		dataGroup2 = new DataGroup2(data);

		// 按钮容器
		vecButton = new Vector();

		// 设置模块相对位置
		pixelDataGroupX1 = 149;
		// Default offset of data group 1 from the card origin; these fields are protected so
		// subclasses can move the group.
		pixelDataGroupY1 = 108;
	}

	protected int	pixelDataGroupX1;	// 第一行文本模块相对背景位置

	protected int	pixelDataGroupY1;

	private int		pixelModuleX;

	private int		pixelModuleY;

	@Override
	public void paint(Graphics g)
	{
		// 背景
		g.drawImage(background, getLeft(), getTop(), TOP | LEFT);

		// 相框
		g.drawImage(frame, getLeft() + 50, getTop() + 104, TOP | LEFT);

		// 标签
		g.drawImage(tag, getLeft() + 28, getTop() + 48, TOP | LEFT);

		// 角色
		if (actionBrowse != null)
		{
			actionBrowse.paint(g, getLeft() + 85, getTop() + 131);
		}

		// 数据组1
		dataGroup1.paint(g, x + pixelDataGroupX1, y + pixelDataGroupY1);

		// 数据组2
		dataGroup2.paint(g, x + 51, y + 225);

		// 按钮
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button) vecButton.elementAt(i);
			button.paint(g);
		}
	}

	/**
	 * 添加按钮
	 * 
	 * @param button
	 */
	public void addButton(Button button, int xPixel, int yPixel)
	{
		button.setPixel(xPixel, yPixel);
		// The button keeps its own offset, and setFrameSite gives it the card's current origin;
		// setSite refreshes that origin so buttons follow the card.
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}

	/**
	 * 移动x
	 */
	public void moveX(int movePixelX)
	{
		// Moves relative to the current position; a card at x 100 given moveX(-20) goes to 80, and
		// its buttons follow.
		x += movePixelX;

		setSite(x, y);
	}

	/**
	 * 设定卡片位置
	 */
	public void setSite(int x, int y)
	{
		this.x = x;
		this.y = y;

		// 位置
		position(x, y, TOP | LEFT);

		// 按钮位置
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button) vecButton.elementAt(i);
			button.setFrameSite(x, y);
		}
	}

	/**
	 * 设置卡片模块整体位置
	 */
	public void setPixelModule(int pixelX, int pixelY)
	{
		pixelModuleX = pixelX;
		pixelModuleY = pixelY;
	}

	/**
	 * 由模块管理器设定卡片位置
	 */
	public void setModuleSite(int x, int y)
	{
		// Adds the offset stored by setPixelModule; with an offset of (10, 5), setModuleSite(200,
		// 0) places the card at (210, 5).
		setSite(x + pixelModuleX, y + pixelModuleY);
	}

	/**
	 * 获取卡片模块X像素量
	 */
	public int getPixelModuleX()
	{
		return pixelModuleX;
	}

	/**
	 * 获取卡片模块Y像素量
	 */
	public int getPixelModuleY()
	{
		return pixelModuleY;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// 数据组1
		dataGroup1.pointerPressed(x, y, this.x, this.y);

		// 按钮
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button) vecButton.elementAt(i);
			button.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// 数据组1
		dataGroup1.pointerReleased(x, y, this.x, this.y);

		// 按钮
		for (int i = 0; i < vecButton.size(); i++)
		{
			Button button = (Button) vecButton.elementAt(i);
			button.pointerReleased(x, y);
		}
	}

	/**
	 * 卡片类型，Card为0
	 */
	public byte getType()
	{
		// Subclasses return their own type; plain cards return 0.
		return 0;
	}

}
