/*
 * A 48-pixel map button that draws its icon with a caption on a strip along its bottom edge. When
 * tapped outside battle it opens the map transport screen; during battle it only posts a message.
 */
package HD.ui.map.rightsidearea;

import HD.messagebox.MessageBox;
import HD.screen.MapObjectTransportScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class MapInfoBtn extends JButton
{
	private ImageObject im;
	private RgbObject bg;
	private CString context;

	public MapInfoBtn()
	{
		// The button's bounds are taken from this image, so the icon's size sets the touch area.
		Image image = Image.createImage(getImage("ui_icon_maplocation.png",ImageReader.UI),48,48);
		im = new ImageObject(image);
		bg = new RgbObject(image.getWidth(), 20, 0x72000000);
		bg.setStyle((byte) 1);
		context = new CString(Config.FONT_14, "定位");
		context.setInsideColor(0xffffff);
		initialization(x, y, image.getWidth(), image.getHeight(), anchor);
	}
	
	public void paint(Graphics g)
	{
		// While pressed, the icon and strip shift one pixel down and right. The caption follows
		// the strip because it is placed from the strip's centre after the strip is positioned.
		if(ispush())
		{
			im.position(getMiddleX() + 1, getMiddleY() + 1, OBJECT_HCENTER | OBJECT_VCENTER);
			bg.position(getMiddleX(), getBottom() + 1, OBJECT_HCENTER | OBJECT_BOTTOM);
		}
		else
		{
			im.position(getMiddleX(), getMiddleY(), OBJECT_HCENTER | OBJECT_VCENTER);
			bg.position(getMiddleX(), getBottom(), OBJECT_HCENTER | OBJECT_BOTTOM);
		}
		im.paint(g);
		bg.paint(g);
		context.position(bg.getMiddleX(),bg.getMiddleY(), OBJECT_HCENTER | OBJECT_VCENTER);
		context.paint(g);
	}

	public void action()
	{
		if (!MapManage.role.getoutBattle())
		{
			MessageBox.getInstance().sendMessage("战斗中该功能不可用");
		}
		else
		{
			GameManage.loadModule(new MapObjectTransportScreen());
		}
	}
}
