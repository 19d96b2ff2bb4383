/*
 * Toggle button for the global quick-battle flag in GameActivity. Action only flips the flag;
 * paint notices the change, swaps between the colour icon and the grayscale icon, and posts a
 * status message.
 */
package HD.ui.map.rightsidearea;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import ysj.main.GameActivity;

public class QuickBattleBtn extends JButton
{
	private ImageObject im;
	private RgbObject bg;
	private CString context;
	/**
	 * The flag value last shown. It starts false, so the grayscale icon is used until the first
	 * paint; if the flag is already on, that first paint also posts the status message.
	 */
	private boolean bTmp;
	private Image on,off;

	public QuickBattleBtn()
	{
		Image image = getImage("d_icon_xuanzhan.png",ImageReader.NPCFUNCTION);
		on = Image.createImage(image,48,48);
		off = Image.createGrayscaleImage(on);
		im = new ImageObject(bTmp ? on : off);
		bg = new RgbObject(image.getWidth(), 20, 0x72000000);
		bg.setStyle((byte) 1);
		context = new CString(Config.FONT_14, "简战");
		context.setInsideColor(0xffffff);
		initialization(x, y, image.getWidth(), image.getHeight(), anchor);
	}
	
	public void paint(Graphics g)
	{
		// Because the check runs every frame, any code that changes the flag is reflected on the
		// next paint.
		if(bTmp != GameActivity.quickBattle)
		{
			Image tmp = (bTmp = GameActivity.quickBattle) ? on : off;
			im = new ImageObject(tmp);
			MessageBox.getInstance().sendMessage(GameActivity.quickBattle ? "极简战斗已开启" : "极简战斗已关闭");
		}
		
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
		// Only an SVIP of level 3 or higher may toggle, and not while in a team. Otherwise a
		// message is posted and the flag is left unchanged.
		if (MapManage.role.svip.isSVIP() && MapManage.role.svip.getSVIPLevel() > 2)
		{
			if (MapManage.role.team != null)
			{
				MessageBox.getInstance().sendMessage("组队中不可使用该功能");
				return;
			}
			GameActivity.quickBattle = !GameActivity.quickBattle;
		}
		else
		{
			MessageBox.getInstance().sendMessage("您的特权权限不足，无法使用该功能");
		}
	}
}
