/*
 * Shows a centered guide image with one button that closes the notice and opens DayMissionScreen.
 * A tap outside the image closes the notice on release. Inside the image only the button reacts,
 * and only when it is pressed and released on it.
 */
package HD.screen.newtype;

import HD.screen.newtype.daymission.DayMissionScreen;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * ================================
 * 类描述：	前往每日任务通知窗口
 * ================================
 */
public class NotifyGuideScreen extends engineModule.Module
{
	/**
	 * Set by a press outside the image and checked on release before closing.
	 */
	private boolean push;
	private ImageObject bg = new ImageObject(ImageReader.getImage("guide_background.png", ImageReader.MAP));
	private Btn btn = new Btn();

	@Override
	public void paint(Graphics g)
	{
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		// The button is drawn centered, 28 px above the image's bottom edge.
		btn.position(bg.getMiddleX(), bg.getBottom() - 28, Graphics.BOTTOM | Graphics.HCENTER);
		btn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		if (bg.collideWish(x, y))
		{
			if (btn.collideWish(x, y))
			{
				btn.push(true);
			}
		}
		else
		{
			push = true;
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// A release inside the image fires the button only if it was armed on press and is still
		// under the pointer. A release outside closes the notice only after an outside press.
		if (bg.collideWish(x, y))
		{
			if (btn.ispush())
			{
				if (btn.collideWish(x, y))
				{
					btn.action();
				}
			}
		}
		else
		{
			if (push)
			{
				GameManage.remove(this);
			}
		}
		
		// Disarmed on every release, so each press starts from the unpressed state.
		btn.push(false);
	}

	private class Btn extends JButton
	{
		private ImageObject on = new ImageObject(getImage("guide_button_on.png", ImageReader.MAP));
		private ImageObject off = new ImageObject(getImage("guide_button_off.png", ImageReader.MAP));
		private ImageObject word = new ImageObject(getImage("guide_word_goto.png", ImageReader.MAP));

		public Btn()
		{
			// Size is taken from the unpressed image; both state images are anchored at the
			// bottom-right corner.
			initialization(x, y, on.getWidth(), on.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g)
		{
			if (ispush())
			{
				off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				off.paint(g);
				// The pressed state swaps to the off image and nudges the label 2 px right and 2
				// px down.
				word.position(getMiddleX() + 2, getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				on.paint(g);
			}

			word.paint(g);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.remove(NotifyGuideScreen.this);
			GameManage.loadModule(new DayMissionScreen());
		}

	}
}
