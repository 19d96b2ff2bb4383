/*
 * Builds one selectable entry for an auto-battle mode numbered 0 to 4. The constructor turns the
 * number into an icon file name and a text label. action stores the mode in the static
 * JBattle.auto and sends it to the server as a two-byte message. It then updates, closes and hides
 * the AutoLab window, and finally calls GameManage.loadModule with null.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoListIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.tool.CString;
import HD.tool.Config;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

/**
 * 自动列表
 * 
 */
public class AutoList extends IconManage
{
	// 记录XX状态
	private byte        auto;
	// 自动设置窗口
	private AutoLab     autolab;

	public AutoList(int no, AutoLab autolab, int x, int y, int anchor)
	{
		super(x, y, anchor, "");

		// The number is narrowed to a byte and kept as given. Numbers outside 0–4 are still
		// stored, but they get the fallback icon and an empty label.
		auto = (byte) no;

		this.autolab = autolab;

		// The icon is centred horizontally on the entry and vertically on its top edge.
		icon = new AutoListIcon(getIconName(no), this.getMiddleX(), this
				.getTop(), Graphics.HCENTER | Graphics.VCENTER);

		cs_word = new CString(Config.FONT_16, getName(no));

		cs_word.setInsideColor(0xffffff);
	}

	public void action()
	{
		// The static mode is set before sending. Because auto() catches its own exceptions, the
		// new mode stays in place even if the send fails.
		JBattle.auto = auto;

		auto(auto);
		// 改变状态
		autolab.change();

		// The window is updated, closed and hidden, in that order, before the module is loaded
		// with null.
		autolab.close();

		// 隐藏
		autolab.setshow(false);

		GameManage.loadModule(null);
	}

	public void released()
	{
		icon.clear();
	}

	public void close()
	{

	}

	// XX为主窗口图标文件名
	public String getIconName(int no)
	{
		// The default covers case 0 and any unlisted number; for example, no = 7 gives "7.png".
		String file_name = "7.png";

		switch (no)
		{
		case 0:
			break;

		case 1:
			file_name = "8.png";
			break;

		case 2:
			file_name = "9.png";
			break;

		case 3:
			file_name = "10.png";
			break;

		case 4:
			file_name = "11.png";
			break;

		}
		return file_name;
	}

	// XX 文字名
	public String getName(int no)
	{
		// Any unlisted number returns an empty label.
		String name = "";

		switch (no)
		{
		case 0:
			name = "攻击为主";
			break;

		case 1:
			name = "技能为主";
			break;

		case 2:
			name = "诅咒为主";
			break;

		case 3:
			name = "防卫为主";
			break;

		case 4:
			name = "治疗为主";
			break;

		}
		return name;
	}

	protected void render(Graphics g)
	{

	}

	// 发送自动模式给服务器
	private void auto(int x)
	{
		try
		{
			// The payload is the byte -11 followed by the mode byte, so mode 3 gives {-11, 3}. The
			// array is taken before the streams are closed.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			GameDataOutputStream dos = new GameDataOutputStream(bos);

			dos.writeByte(-11); // 协议编号

			dos.writeByte(x);

			byte[] sendData = bos.toByteArray();

			dos.close();

			bos.close();

			System.out.println("7777777777777777777xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

			// Sent with message type 0x6f. Any exception is printed and swallowed, so action()
			// carries on regardless.
			GameManage.net.sendData((byte) 0x6f, sendData);
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

}
