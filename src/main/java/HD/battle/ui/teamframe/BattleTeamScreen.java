/*
 * Runs the screen for setting the battle order: a centered plate whose body hosts a
 * BattleTeamframe, with return and confirm buttons. A Later indicator is animated and all touch
 * input is ignored until run sees teamframe.finish() return true. After that later is dropped.
 * Confirm asks the team frame to finish sending and then save, and return loads a null module.
 */
package HD.battle.ui.teamframe;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class BattleTeamScreen extends engineModule.Module
{
	public static final String BattleTeamQue = "BattleQue";
	/**
	 * Because it is static, the vector is created once and kept across every instance of this
	 * screen.
	 */
	public static Vector teamsite;
	private boolean finish;
	private BattleTeamframe teamframe;
	private Plate plate;
	private Later later;

	public BattleTeamScreen()
	{
		if (teamsite == null)
		{
			teamsite = new Vector();
		}
		// Building the plate also builds its Center, which creates teamframe, so teamframe exists
		// before the first run or paint.
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		later = new Later();
	}

	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null)
		{
			later.movement();
			later.paint(g);
		}
	}

	public void run()
	{
		// This is polled each tick. Once finish reports true, later becomes null, which stops the
		// indicator from being drawn and lets pointer events through.
		if (later != null)
		{
			boolean finish = teamframe.finish();
			if (finish)
			{
				later = null;
			}
		}
	}

	public void pointerPressed(int px, int py)
	{
		if (later != null)
		{
			return;
		}
		// Presses reach the plate only when they land on it. Release and drag are passed on
		// without a hit test.
		if (plate.collideWish(px, py))
		{
			plate.pointerPressed(px, py);
		}
	}

	public void pointerReleased(int px, int py)
	{
		if (later != null)
		{
			return;
		}
		plate.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py)
	{
		if (later != null)
		{
			return;
		}
		plate.pointerDragged(px, py);
	}

	public void end()
	{
		if (plate != null)
		{
			plate.clear();
		}
	}

	public class Plate extends InfoPlate
	{

		public Plate pt;
		private CString bottom;

		public Plate(int _x, int _y, int _anchor)
		{
			super(_x, _y, 380, _anchor);
			// pt is set before the Center is built, because Center's constructor passes it to
			// BattleTeamframe.
			pt = this;
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			CString string = new CString(Config.FONT_24, "● 设置战斗序列");
			string.setInsideColor(0xffffff);
			super.setTitle(string);
			bottom = new CString(Config.FONT_24, "");
			super.setContext(new Center());
  
			bottom.setInsideColor(0xffffff);
			super.setBottomContext(bottom);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		public void setText(String s)
		{
			bottom.setString(s);
		}

		private class CancelBtn extends GlassButton
		{

			public CancelBtn()
			{
			}

			public Image getWordImage()
			{
				return getImage("word_return.png", ImageReader.WORD);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		private class ConfirmBtn extends GlassButton
		{

			public ConfirmBtn()
			{
			}

			public Image getWordImage()
			{
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Sending is finished before save is called, and that order is kept.
				teamframe.finishSend();
				teamframe.save();
			}
		}

		private class Center extends JObject
		{

			public Center()
			{
				// The body is as wide as the plate and a fixed 250 pixels tall, and teamframe
				// takes its size from it.
				initialization(x, y, Plate.this.getWidth(), 250, anchor);
				teamframe = new BattleTeamframe(getWidth(), getHeight(), pt);
			}

			public void paint(Graphics g)
			{
				teamframe.position(getLeft(), getTop(), 20);
				teamframe.paint(g);
			}

			public void pointerPressed(int px, int py)
			{
				// This repeats the screen's later check, so nested handling also waits for the
				// indicator to end.
				if (later != null)
				{
					return;
				}
				if (teamframe.collideWish(px, py))
				{
					teamframe.pointerPressed(px, py);
				}
			}

			public void pointerReleased(int px, int py)
			{
				if (later != null)
				{
					return;
				}
				teamframe.pointerReleased(px, py);
			}

			public void pointerDragged(int px, int py)
			{
				if (later != null)
				{
					return;
				}
				teamframe.pointerDragged(px, py);
			}
		}
	}
}
