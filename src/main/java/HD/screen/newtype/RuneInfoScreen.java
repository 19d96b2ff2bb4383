/*
 * Shows an info panel for one rune, built as a Plate (an InfoPlate) holding a title, a scrollable
 * description and a count of active debris. The screen itself only forwards paint and pointer
 * events to the plate. The close button removes the screen from GameManage. The unlock button is
 * added only when the rune is not active; it removes the screen and then hands the rune to the
 * event given through setEvent.
 */
package HD.screen.newtype;

import HD.connect.RuneInfoEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class RuneInfoScreen extends engineModule.Module
{
	/**
	 * Null until setEvent is called; while it stays null the unlock button only plays its sound
	 * and the screen stays open.
	 */
	private RuneInfoEventConnect	event;
	private Rune					rune;
	private Plate					plate;

	public RuneInfoScreen(Rune rune)
	{
		this.rune = rune;
		plate = new Plate(rune);
	}

	public void setEvent(RuneInfoEventConnect event)
	{
		this.event = event;
	}

	public void paint(Graphics g)
	{
		plate.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		// A press reaches the plate only inside its bounds, but release and drag are always
		// forwarded, so a gesture that starts inside can end outside.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		plate.pointerDragged(x, y);

	}

	public void end()
	{
		if (plate != null)
			plate.clear();
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate
	{
		public Plate(Rune rune)
		{
			// Anchors the plate at the canvas centre: on an 800x480 canvas that is (400, 240),
			// with a width of 400.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, 3);
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			super.addFunctionBtn(new CloseBtn());
			if (!rune.isActivity())
				super.addFunctionBtn(new UnlockBtn());
			super.setTitle(new Title(rune.getName()));
			// The description area is 64 px narrower and 136 px shorter than the plate.
			super.setContext(new Center(rune.getName(), getWidth() - 64, getHeight() - 136));
			super.setBottomContext(new RightBottom(rune));
		}

		private class RightBottom extends JObject
		{
			private CString	context;

			public RightBottom(Rune rune)
			{
				// Counts the active debris against the total: five debris with two active give
				// "Name[2/5]", and a rune with no debris gives "[0/0]".
				int total = rune.getDebris().size();
				int now = 0;
				for (int i = 0; i < rune.getDebris().size(); i++)
					if (((RuneDebris) rune.getDebris().elementAt(i)).isActivity())
						now++;
				context = new CString(Config.FONT_20, rune.getName() + "[" + now + "/" + total + "]");
				context.setInsideColor(0xffffff);
				// x, y and anchor are the inherited JObject fields; the size is just the text's
				// size.
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				context.paint(g);
			}

		}

		private class Center extends JObject
		{
			private JList	list;
			private JSlipC	slip;

			public Center(String name, int w, int h)
			{
				list = new JList(w, h);
				list.setDelay(8);
				try
				{
					// The description is the paragraph keyed by the trimmed rune name; any
					// exception while reading is printed and leaves the list empty.
					TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
					String str = reader.getParagraph(name.trim());
					// '$' is passed to replaceWrap as the wrap token before the text is laid out
					// at the list width.
					str = reader.replaceWrap(str, String.valueOf('$'));
					CString cstr = new CString(Config.FONT_18, str, list.getWidth(), 4);
					cstr.setInsideColor(0xffffff);
					list.addOption(cstr);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The scrollbar is 24 px shorter than the list.
				slip = new JSlipC(list.getHeight() - 24);
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g)
			{
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
				// The scrollbar needs firstElement() to compute its ratio, so it is drawn only
				// when the list has an entry.
				if (!list.isEmpty())
				{
					slip.position(getRight() - 30, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y)
			{
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
			}

			protected void released()
			{
				if (list != null)
					list.clear();
			}
		}

		private class Title extends JObject
		{
			private ImageObject	icon	= new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
			private CString		context;

			public Title(String name)
			{
				context = new CString(Config.FONT_BLOD_ITALIC_28, name);
				context.setInsideColor(0xffffff);
				// Width is the icon, plus a 16 px gap, plus the text; the icon is drawn at the
				// left edge and the text right-aligned, so the gap falls between them.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				// Aligns the icon's bottom 4 px below the vertical middle, so it sits slightly
				// lower than the centred text.
				icon.position(getLeft(), getMiddleY() + 4, Graphics.BOTTOM | Graphics.LEFT);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}

		}

		private class CloseBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png", ImageReader.WORD);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				RuneInfoScreen.this.exit();
			}
		}

		private class UnlockBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_btn_unlock.png", ImageReader.WORD);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				if (RuneInfoScreen.this.event != null)
				{
					// The screen is removed before unlock is called, so the handler runs with this
					// module already gone.
					RuneInfoScreen.this.exit();
					RuneInfoScreen.this.event.unlock(RuneInfoScreen.this.rune);
				}
			}
		}
	}

}
