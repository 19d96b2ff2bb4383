/*
 * Abstract menu-bar button sized to the icon its subclass returns from getIcon; it draws that icon
 * centred only while ispush() is true.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameMenuButton extends JButton
{

	protected Image icon;

	private byte[] anchorTR =
	{ 0, 7, 1, 4 };

	public GameMenuButton()
	{
		super();
		// getIcon runs inside this constructor, before any subclass field initialisers.
		icon = getIcon();
		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}
	
	public void paint(Graphics g)
	{
		if (ispush())
		{
			g.drawImage(icon, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	protected abstract Image getIcon();
}
