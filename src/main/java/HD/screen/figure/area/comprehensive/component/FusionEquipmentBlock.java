/*
 * Shows one fashion item slot as a background frame, the item's icon and name, and a header image.
 * These are drawn into an off-screen buffer and then painted at 0.9 scale. add fills the slot from
 * a FashionProp and remove empties it. paint rebuilds the buffer on every call, so changes appear
 * on the next paint.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.layout.Component;
import HD.screen.fashionshop.FashionProp;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class FusionEquipmentBlock extends Component {

	private final float SCALE_WIDTH = 0.9f;

	private final float SCALE_HEIGHT = 0.9f;

	private byte side;

	private FashionProp fusion;

	private ImageObject icon, bg, title;

	private CString name;

	private Image render;

	private Graphics gBuff;

	private Matrix matrix;

	/**
	 * The buffer is 24 px larger than the frame, so the header placed 4 px above the frame's top
	 * still fits inside it. For example, a 100×120 frame gives a 124×144 buffer and 90×108 bounds.
	 */
	public FusionEquipmentBlock(Image head, byte side) {
		this.side = side;
		bg = new ImageObject(getImage("prop_block.png", ImageReader.UI));
		title = new ImageObject(head);
		render = GameManage.shadeImage(bg.getWidth() + 24, bg.getHeight() + 24);
		gBuff = render.getGraphics();
		matrix = new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
		initialization(x, y, (int) (bg.getWidth() * SCALE_WIDTH),
				(int) (bg.getHeight() * SCALE_HEIGHT), anchor);
	}

	public void add(FashionProp obj) {
		fusion = obj;
		// The slot takes the item's own side, replacing the one given to the constructor.
		side = obj.getSide();
		icon = new ImageObject(fusion.createImage());
		// Names shorter than five characters use FONT_18 and longer ones use FONT_14.
		if (obj.getName().length() < 5) {
			name = new CString(Config.FONT_18, obj.getName());
		} else {
			name = new CString(Config.FONT_14, obj.getName());
		}
		name.setStyle(3);
		name.setColor(16736515, 12632256);
	}

	public void remove() {
		this.fusion = null;
		icon = null;
		this.name = null;
	}

	public boolean hasItem() {
		return this.fusion != null;
	}

	public FashionProp getFusion() {
		return this.fusion;
	}

	public byte getSide() {
		return this.side;
	}

	@Override
	public void paint(Graphics g) {
		drawBuff(gBuff);
		// While pressed, the scaled image shifts one pixel right and down.
		if (ispush()) {
			int x = getLeft() + 1, y = getTop() + 1;
			g.translate(x, y);
			g.drawImage(render, matrix);
			g.translate(-x, -y);
		} else {
			g.translate(getLeft(), getTop());
			g.drawImage(render, matrix);
			g.translate(-(getLeft()), -(getTop()));
		}
		gBuff.createBitmap();
	}

	/**
	 * Always draws into the gBuff field whatever graphics is passed. The frame is centred in the
	 * buffer, and the icon and name appear only while an item is held.
	 */
	private void drawBuff(Graphics g) {
		bg.position(render.getWidth() >> 1, render.getHeight() >> 1, 3);
		bg.paint(gBuff);
		if (icon != null) {
			icon.position(bg.getMiddleX() - 1, bg.getMiddleY() - 1, 3);
			icon.paint(gBuff);
		}
		if (name != null) {
			name.position(bg.getMiddleX() - 1, bg.getBottom() - 12, 33);
			name.paint(gBuff);
		}
		title.position(bg.getLeft() + 4, bg.getTop() - 4, 6);
		title.paint(gBuff);
	}

}
