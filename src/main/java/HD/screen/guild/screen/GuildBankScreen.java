/*
 * Shows a guild bank panel with a gold amount beside an add button, plus a close button in the
 * plate's function row. A Later overlay is drawn on top until the Data flag reports finish, and
 * while the overlay exists every touch is dropped. The add button opens a numeric-amount input
 * dialog whose entry is trimmed and checked for emptiness.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.ImageReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;

import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class GuildBankScreen extends engineModule.Module
{
	private int code;
	
	private Plate plate;
	private Data data;
	private Later later;
	
	public GuildBankScreen(int code)
	{
		this.code = code;
		
		plate = new Plate();
		data = new Data();
		later = new Later();
	}

	@Override
	public void paint(Graphics g)
	{
		plate.paint(g);
		if(later != null)
		{
			later.paint(g);
		}
		
		// The logic check runs after painting, so the overlay is drawn at least once before it can
		// be cleared.
		logic();
	}
	
	private void logic()
	{
		// Data.finish starts true, so the first paint clears the overlay, and from then on touches
		// reach the plate.
		if(later != null && data != null && data.finish)
		{
			later = null;
		}
	}

	@Override
	public void pointerPressed(int px, int py)
	{
		// Input is ignored while the overlay is showing.
		if(later != null)
		{
			return;
		}
		if(plate.collideWish(px, py))
		{
			plate.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py)
	{
		if(later != null)
		{
			return;
		}
		plate.pointerReleased(px, py);
	}
	
	@Override
	public void pointerDragged(int px, int py)
	{
		if(later != null)
		{
			return;
		}
		plate.pointerDragged(px, py);
	}
	
	@Override
	public void end()
	{
		if(plate != null)
		{
			plate.clear();
		}
	}
	
	private void exit()
	{
		GameManage.remove(this);
	}
	
	private class Plate extends InfoPlate
	{
		private Center center;
		
		public Plate()
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 320, 3);
			super.addFunctionBtn(new CloseBtn());
			center = new Center();
			super.setContext(center);
		}
		
		private class CloseBtn extends GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}
	
		private class Center extends JObject
		{
			private LineTitle title = new LineTitle(getImage("line2.png", ImageReader.UI), 48);
			private GoldPrice money = new GoldPrice(0);
			private AddBtn addBtn;
			public Center()
			{
				// The gold amount is shown as the title's content, and add changes it by adding m
				// to the current price.
				title.setContext(money);
				addBtn = new AddBtn();
			}
			
			public void add(int m)
			{
				money.setPrice(money.getPrice()+m);
			}

			@Override
			public void paint(Graphics g)
			{
				title.position(getLeft(), getMiddleY(), 6);
				title.paint(g);
				// The add button sits at the right edge of Center and the title at the left, both
				// centred vertically.
				addBtn.position(getRight(), getMiddleY(), 10);
				addBtn.paint(g);
			}

			@Override
			public void pointerPressed(int px, int py)
			{
				if(addBtn.collideWish(px, py))
				{
					addBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int px, int py)
			{
				if(addBtn.ispush() && addBtn.collideWish(px, py))
				{
					addBtn.action();
				}
				addBtn.push(false);
			}
			
			private class AddBtn extends GlassButton
			{

				@Override
				public Image getWordImage()
				{
					return getImage("word_add.png", ImageReader.WORD);
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// The dialog limits input to 16 characters, and entries that are empty after
					// trimming are skipped.
					new AndroidInput("请输入您要存入的金额", 16, new InputAction()
					{
						
						@Override
						public void action(EditText et)
						{
							String m = et.getText().toString();
							if (m != null)
							{
								m = m.trim();
								if (!m.equals(""))
								{
									
								}
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Holds the flag that logic polls to decide when to drop the Later overlay.
	 */
	private class Data
	{
		public boolean finish = true;
	}
}
