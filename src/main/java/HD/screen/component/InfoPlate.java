/*
 * Builds a framed panel from a Background plate, a 48-pixel title strip with a function-button
 * area near its right end, and optional title, centred content, bottom-right and bottom-left
 * pieces that callers supply through the setters. Each paint places the plate on the panel's own
 * middle and then positions every other piece from the plate and strip, so moving the panel needs
 * no separate layout step. A press reaches only the first piece it hits, in a fixed priority
 * order, while releases and drags reach every piece present. A close listener adds a close button
 * at the front of the button area, and released frees all pieces.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.FunctionButtonArea;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class InfoPlate extends JObject
{
	private JObject title;
	private JObject context;
	private JObject bottom;
	private ImageObject bottomBg;
	private JObject lbottom;
	private EventConnect event;
	private Background plate;
	private CloseBtn closeBtn;
	public RgbObject titleBg;
	private FunctionButtonArea btnArea;
	
	public InfoPlate(int plateWidth, int plateHeight)
	{
		this(0, 0, plateWidth, plateHeight, 20);
	}
	
	public InfoPlate(int plateHeight)
	{
		this(0, 0, plateHeight, 20);
	}
	
	public InfoPlate(int x, int y, int plateHeight, int anchor)
	{
		this.plate = new Background(plateHeight);
		// The strip is two pixels narrower than the plate, and the button area is sized from the
		// strip's height, so the strip must be built first.
		this.titleBg = new RgbObject(this.plate.getWidth() - 2, 48, 0xe5000000);
		this.btnArea = new FunctionButtonArea(titleBg.getHeight());
		// The panel's bounds copy the plate's size, so the panel is as large as the Background
		// decides for the given arguments.
		this.initialization(x, y, this.plate.getWidth(), this.plate.getHeight(), anchor);
	}
	
	public InfoPlate(Image bg, int plateHeight)
	{
		this(bg, 0, 0, plateHeight, 20);
	}
	
	public InfoPlate(Image bg, int x, int y, int plateHeight, int anchor)
	{
		this.plate = new Background(bg, plateHeight);
		this.titleBg = new RgbObject(this.plate.getWidth() - 2, 48, 0xe5000000);
		this.btnArea = new FunctionButtonArea(titleBg.getHeight());
		this.initialization(x, y, this.plate.getWidth(), this.plate.getHeight(), anchor);
	}
	
	public InfoPlate(int x, int y, int plateWidth, int plateHeight, int anchor)
	{
		this.plate = new Background(plateWidth, plateHeight);
		this.titleBg = new RgbObject(this.plate.getWidth() - 2, 48, 0xe5000000);
		this.btnArea = new FunctionButtonArea(titleBg.getHeight());
		this.initialization(x, y, this.plate.getWidth(), this.plate.getHeight(), anchor);
	}
	
	/**
	 * The old plate is freed before it is replaced, and the new one takes the panel's current
	 * size; the title strip is rebuilt to the new width, but the button area is kept as it is.
	 */
	public void setBgImage(Image plate)
	{
		if(this.plate != null)
		{
			this.plate.clear();
			this.plate = null;
		}
		
		this.plate = new Background(plate, this.getWidth(), this.getHeight());
		this.titleBg = new RgbObject(this.plate.getWidth() - 2, 48,  0xe5000000);
	}
	
	public void setLine(Image line)
	{
		this.plate.setLine(line);
	}
	
	public void setTitle(JObject title)
	{
		this.title = title;
	}
	
	public void setContext(JObject context)
	{
		this.context = context;
	}
	
	public void setBottomContext(JObject bottom)
	{
		// Without an explicit image, the strip7 image from the UI set is drawn behind the bottom
		// piece.
		this.bottomBg = new ImageObject(this.getImage("strip7.png", ImageReader.UI));
		this.bottom = bottom;
	}
	
	public void setBottomContext(JObject bottom, Image bottomImg)
	{
		this.bottomBg = new ImageObject(bottomImg);
		this.bottom = bottom;
	}
	
	public void setLeftBottomContext(JObject bottom)
	{
		this.lbottom = bottom;
	}
	
	/**
	 * The listener is replaced on every call, but the close button is created only once; if it was
	 * later removed from the button area, the same instance is put back at index 0, so it always
	 * ends up first.
	 */
	public void setOnCloseListener(EventConnect event)
	{
		this.event = event;
		if(this.closeBtn == null)
		{
			this.closeBtn = new CloseBtn();
			this.insertElementAt(this.closeBtn, 0);
		}
		else if(this.btnArea.indexOf(this.closeBtn) == -1)
			this.insertElementAt(this.closeBtn, 0);
	}

	public void paint(Graphics g)
	{
		// The plate has to be placed first because every position below is derived from its edges.
		this.plate.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.plate.paint(g);
		titleBg.position(this.plate.getLeft(), this.plate.getTop() + 24, Graphics.TOP | Graphics.LEFT);
		btnArea.position(titleBg.getRight() - 24, titleBg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		if(this.bottom != null)
		{
			this.bottomBg.position(this.plate.getRight(), this.plate.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
			this.bottomBg.paint(g);
			// Anchor 3 is the MIDP value HCENTER | VCENTER, so the bottom piece is centred on its
			// strip.
			this.bottom.position(this.bottomBg.getMiddleX(), this.bottomBg.getMiddleY(),  3);
			this.bottom.paint(g);
		}
		
		if(this.context != null)
		{
			// The content is centred between the strip bottom and the bottom strip's top, or the
			// plate bottom when no bottom strip exists; minus binds tighter than >>, so for a
			// strip bottom of 100 and a bottom-strip top of 300 the centre is 100 + (200 >> 1) =
			// 200.
			this.context.position(this.plate.getMiddleX(), this.titleBg.getBottom() + ((bottomBg != null ? this.bottomBg.getTop() : this.plate.getBottom()) - titleBg.getBottom() >> 1), Graphics.HCENTER | Graphics.VCENTER);
			this.context.paint(g);
		}
		
		if(this.lbottom != null)
		{
			// This offset is measured from the panel's left edge, not the plate's.
			this.lbottom.position(this.getLeft() + 24, this.plate.getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
			this.lbottom.paint(g);
		}
		
		// The strip, buttons and title are painted after the content, so they cover anything from
		// it that reaches into the title band.
		this.titleBg.paint(g);
		this.btnArea.paint(g);
		
		if(this.title != null)
		{
			this.title.position(this.titleBg.getLeft() + 24, this.titleBg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.title.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y)
	{
		// Only one piece gets the press, checked in the order buttons, title, bottom, left bottom,
		// content.
		if(this.btnArea != null && this.btnArea.collideWish(x, y))
			this.btnArea.pointerPressed(x, y);
		else if(this.title != null && this.title.collideWish(x, y))
			this.title.pointerPressed(x, y);
		else if(this.bottom != null && this.bottom.collideWish(x, y))
			this.bottom.pointerPressed(x, y);
		else if(this.lbottom != null && this.lbottom.collideWish(x, y))
			this.lbottom.pointerPressed(x, y);
		else if(this.context != null && this.context.collideWish(x, y))
			this.context.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		// Unlike presses, releases are sent to every piece present, with no hit test.
		if(this.btnArea != null)
			this.btnArea.pointerReleased(x, y);
		
		if(this.context != null)
			this.context.pointerReleased(x, y);
		
		if(this.title != null)
			this.title.pointerReleased(x, y);
		
		if(this.bottom != null)
			this.bottom.pointerReleased(x, y);
		
		if(this.lbottom != null)
			this.lbottom.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		if(this.btnArea != null)
			this.btnArea.pointerDragged(x, y);
		
		if(this.context != null)
			this.context.pointerDragged(x, y);
		
		if(this.title != null)
			this.title.pointerDragged(x, y);
		
		if(this.bottom != null)
			this.bottom.pointerDragged(x, y);
		
		if(this.lbottom != null)
			this.lbottom.pointerDragged(x, y);
	}
	
	/**
	 * This frees caller-supplied pieces too, so a title, content or bottom object handed in cannot
	 * be reused after the panel is released.
	 */
	protected void released()
	{
		if(this.bottomBg != null)
		{
			this.bottomBg.clear();
		}
		
		if(this.plate != null)
		{
			this.plate.clear();
		}
		
		if(this.titleBg != null)
		{
			this.titleBg.clear();
		}
		
		if(this.btnArea != null)
		{
			this.btnArea.clear();
		}
		
		if(this.title != null)
		{
			this.title.clear();
		}
		
		if(this.context != null)
		{
			this.context.clear();
		}
		
		if(this.bottom != null)
		{
			this.bottom.clear();
		}
		
		if(this.lbottom != null)
		{
			this.lbottom.clear();
		}
		
		System.gc();
	}
	
	public void addFunctionBtn(JButton btn)
	{
		this.btnArea.addButton(btn);
	}
	
	/**
	 * Inserts into the button area rather than the panel itself; setOnCloseListener uses it to put
	 * the close button first.
	 */
	public void insertElementAt(JButton btn, int index)
	{
		this.btnArea.insertElementAt(btn, index);
	}
	
	public void removeFunctionBtn(JButton btn)
	{
		this.btnArea.removeButton(btn);
	}
	
	public void removeAllButtons()
	{
		this.btnArea.removeAllButtons();
	}
	
	private class CloseBtn extends GlassButton
	{
		/**
		 * Plays the back sound even when no listener is set, then calls the listener if one
		 * exists.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if(event != null)
				event.action();
		}
		public Image getWordImage()
		{
			return getImage("word_close.png", ImageReader.WORD);
		}
	}
}
