/*
 * Menu-bar system button drawn as two gear images, each in a RotateObject pivoting on its centre;
 * its size is the sum of both gears' sizes, and pressing it plays a sound and loads
 * ConfigScreenData.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.data.ConfigScreenData;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 菜单栏系统按钮
 *
 */
public class MenuButtonSystem extends JButton
{
	private MenuGear[] gear;

	public MenuButtonSystem()
	{
		super();
		gear = new MenuGear[2];
		gear[0] = new MenuGear(getImage("gear1.png", ImageReader.LICON), 2, 10);
		// The two gears get angle arguments of opposite sign, 10 and -10.
		gear[1] = new MenuGear(getImage("gear2.png", ImageReader.LICON), 2, -10);
		int w = gear[0].getWidth() + gear[1].getWidth();
		int h = gear[0].getHeight() + gear[1].getHeight();
		initialization(x, y, w, h, 20);
	}

	public void paint(Graphics g)
	{
		// Both gears are re-placed from the button centre on every paint; 40 equals
		// Graphics.BOTTOM|RIGHT and 20 equals Graphics.TOP|LEFT.
		gear[1].position(getMiddleX() + 2, getMiddleY() + 8, 40);
		gear[0].position(getMiddleX() - 10, getMiddleY() - 9, 20);
		gear[0].paint(g);
		gear[1].paint(g);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ConfigScreenData());
	}

	private class MenuGear extends JObject
	{
		private byte			index;
		private RotateObject	roate;

		public MenuGear(Image img, int s, int angle)
		{
			// The last two arguments are the image centre, half width and half height by shift.
			roate = new RotateObject(img, s, angle, img.getWidth() >> 1, img.getHeight() >> 1);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}

		public void paint(Graphics g)
		{
			roate.position(getMiddleX() + 1, getMiddleY(), 3);
			roate.paint(g);
		}
	}
}
