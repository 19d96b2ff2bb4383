/*
 * Lays out map-side buttons in a grid filled right to left, up to three per row, and routes
 * touches to them. The list starts with the location button, and the quick-battle button is added
 * or removed only through its own methods, so it appears at most once.
 */
package HD.ui.map.rightsidearea;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地图右侧按钮组件
 */
public class RightSideArea extends JObject implements UIConnect
{
	private final int LINE_WIDTH_LIMIT = 144;	// 布局宽度限制
	private final byte DELAY_WIDTH = 48;		// btn宽度
	private final byte DELAY_HEIGHT = 48;		// btn高度
	private int line_limit;						// 每行容量
	private Vector<JButton> list = new Vector<JButton>();
	private QuickBattleBtn qbBtn;
	
	public RightSideArea(int x, int y, int anchor)
	{
		list.add(new MapInfoBtn());
		resetRect(x, y, anchor);
	}
	
	public void add(JButton b)
	{
		list.add(b);
	}
	
	public void remove(JButton btn)
	{
		list.remove(btn);
	}

	public void addQuickBattleBtn()
	{
		if(qbBtn == null)
		{
			qbBtn = new QuickBattleBtn();
			list.add(qbBtn);
		}
	}
	
	public void removeQuickBattleBtn()
	{
		if (qbBtn != null)
		{
			list.remove(qbBtn);
			qbBtn = null;
		}
	}
	
	/**
	 * Bounds are sized once, from the list at construction. line_limit is 144/48 = 3, width is
	 * min(144, n*48), and the row count rounds up. So one button gives 48x48, and four would give
	 * 144x96.
	 */
	private void resetRect(int x, int y, int anchor)
	{
		// 取行容量
		line_limit = LINE_WIDTH_LIMIT / DELAY_WIDTH;
		
		// 取布局宽度最小值
		int width = Math.min(LINE_WIDTH_LIMIT, list.size() * DELAY_WIDTH);
		
		// 取布局尺寸
		int tmp = (list.size() % line_limit) == 0 ? list.size() / line_limit : list.size() / line_limit + 1;
		
		initialization(x, y, width, DELAY_HEIGHT * tmp, anchor);
	}
	
	public void paint(Graphics g)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton b = list.elementAt(i);
			// 排序btn
			b.position(getRight() - DELAY_WIDTH / 2 - DELAY_WIDTH * (i % line_limit), getTop() + DELAY_HEIGHT / 2 + DELAY_HEIGHT * (i / line_limit), OBJECT_HCENTER | OBJECT_VCENTER);
			b.paint(g);
		}
	}

	public boolean collideWish(int x, int y)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.elementAt(i).collideWish(x, y))
				return true;
		}
		return false;
	}

	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton b = list.elementAt(i);
			if (b.collideWish(x, y))
			{
				b.push(true);
				break;
			}
		}
	}

	/**
	 * Fires only a button that was pressed and is still under the pointer on release. It then
	 * clears every pressed state, so sliding off a button cancels the tap.
	 */
	public void pointerReleased(int x, int y)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton b = list.elementAt(i);
			if (b.ispush() && b.collideWish(x, y))
				b.action();
			b.push(false);
		}
	}

	public int getLimitWight()
	{
		return LINE_WIDTH_LIMIT;
	}
}
