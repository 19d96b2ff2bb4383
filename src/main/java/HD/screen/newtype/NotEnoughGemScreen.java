/*
 * Modal prompt shown when the player lacks a currency; the type passed in picks the message and
 * where the recharge button leads. The constructor builds an AskFrame centered on the canvas. The
 * frame sizes itself to a fixed Background and lays out its buttons, text and text strip relative
 * to it. Types -1, 0 and 1 lead to the default recharge screen, type 2 to the recharge screen
 * built with 2, and any other type only closes the prompt.
 */
package HD.screen.newtype;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * ================================
 * 类描述：	货币不足提示窗口
 * ================================
 */
public class NotEnoughGemScreen extends engineModule.Module
{
	public static final byte STATE_NO_PAY = -1;
	
	private int type;
	private AskFrame ask;

	public NotEnoughGemScreen(int type)
	{
		this.type = type;
		ask = new AskFrame(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	private String getContext()
	{
		switch (type)
		{
			case STATE_NO_PAY:
			{
				return "您的钱不够哦，充值即刻获取！";
			}
			case 0:
			{
				return "您的\u00a4FFD700金币\u00a4FFFFFF不足，充值即刻获取金币！";
			}
			case 1:
			{
				return "您的\u00a46666CC宝石\u00a4FFFFFF不足，充值即刻获取宝石！";
			}
			case 2:
			{
				return "您的\u00a4FF6103时装券\u00a4FFFFFF不足，是否前往获取？";
			}
			default:
			{
				return "";
			}
		}
	}

	@Override
	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		ask.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// Presses outside the frame are ignored, but every release is forwarded, so an armed
		// button is always disarmed.
		if (ask.collideWish(x, y))
		{
			ask.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		ask.pointerReleased(x, y);
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	public class AskFrame extends JObject
	{
		private RgbObject bg;
		private Background background = new Background(168);
		private JButton recharge;
		private JButton close;
		private CString message;

		/**
		 * Width and height are ignored; the size comes from the Background.
		 */
		public AskFrame(int x, int y, int w, int h, int anchor)
		{
			this(x, y, anchor);
		}

		public AskFrame(int x, int y, int anchor)
		{
			background.position(x, y, anchor);

			// The buttons sit 16 px either side of the background's center and 8 px above its
			// bottom; they are placed before the frame's own bounds are set.
			recharge = new RechargeButton(background.getMiddleX() - 16, background.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
			close = new CloseButton(background.getMiddleX() + 16, background.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);

			// Frame bounds copy the background's size at the same point and anchor. The message
			// below then spans the middle 14/16 of that width, inset by one sixteenth, starting 8
			// px below getOrigin.
			initialization(x, y, background.getWidth(), background.getHeight(), anchor);

			/* 内容 */
			message = new CString(Config.FONT_22, getContext(), getLeft() + (getWidth() >> 4), getOrigin() + 8, (getWidth() * 14 / 16), 6, 4);
			message.setInsideColor(0xffffff);

			/* 文字内容底板 */
			createContextBg(getMiddleX(), message.getMiddleY(), message.getHeight() + 24, Graphics.VCENTER | Graphics.HCENTER);
		}

		/**
		 * Only the height is used: the strip spans the full background width with a dark fill and
		 * is positioned in paint, not here.
		 */
		protected void createContextBg(int x, int y, int height, int anchor)
		{
			bg = new RgbObject(background.getWidth(), height, 0xE5000000);
		}

		@Override
		public void paint(Graphics g)
		{
			background.paint(g);
			recharge.paint(g);
			close.paint(g);

			/* 中间文字底板 */
			if (bg != null)
			{
				// The strip is centered on getOrigin, the same point the message is laid out from.
				bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
				bg.paint(g);
			}

			message.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (recharge.collideWish(x, y))
			{
				recharge.push(true);
			}
			else if (close.collideWish(x, y))
			{
				close.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			if (recharge.ispush() && recharge.collideWish(x, y))
			{
				recharge.action();
			}
			else if (close.ispush() && close.collideWish(x, y))
			{
				close.action();
			}
			recharge.push(false);
			close.push(false);
		}

		@Override
		protected void released()
		{
			if (background != null)
			{
				background.clear();
			}
			if (recharge != null)
			{
				recharge.clear();
			}
			if (close != null)
			{
				close.clear();
			}
		}

		/**
		 * Midpoint between the frame top and the top of the buttons; e.g. a top of 100 and a
		 * button top of 260 give 180.
		 */
		public int getOrigin()
		{
			return getTop() + ((recharge.getTop() - getTop()) >> 1);
		}

		public Image getConfirmWord()
		{
			return getImage("word_recharge.png", ImageReader.WORD);
		}

		public Image getCancelWord()
		{
			return getImage("word_close.png", ImageReader.WORD);
		}

		private class RechargeButton extends GlassButton
		{
			public RechargeButton(int x, int y, int anchor)
			{
				position(x, y, anchor);
			}

			@Override
			public Image getWordImage()
			{
				return getConfirmWord();
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// The prompt is removed first, then the recharge screen chosen by type is loaded.
				exit();

				switch (type)
				{
					case STATE_NO_PAY:
					case 0:
					case 1:
					{
						GameManage.loadModule(new RechargeBaseScreen());
						break;
					}
					case 2:
					{
						GameManage.loadModule(new RechargeBaseScreen(2));
						break;
					}
					default:
					{
						break;
					}
				}
			}

		}

		private class CloseButton extends GlassButton
		{
			public CloseButton(int x, int y, int anchor)
			{
				position(x, y, anchor);
			}

			@Override
			public Image getWordImage()
			{
				return getCancelWord();
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

				exit();
			}

		}

	}
}
