/*
 * Glass-style button that draws its background, optional highlight and word image into an
 * offscreen buffer the size of the background. paint then draws that buffer onto the target
 * through a scale Matrix. setScale changes both the matrix and the layout size, which is the
 * buffer size less 24 px on each axis, scaled. A press offsets the drawing by 1 px, and the
 * highlight shows while the button is pressed or has been lit through light(true).
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class SmallGlassButton extends JButton {
	private float mw;
	private float mh;

	private ImageObject bg;
	private Image imgLight;
	private ImageObject word;
	private boolean light;

	private Image buff;
	private Graphics gBuff;

	private Matrix matrix;

	public SmallGlassButton() {
		this(ImageReader.getImage("frame_button4.png", ImageReader.UI), ImageReader
				.getImage("frame_button4_light.png", ImageReader.UI));
	}

	public SmallGlassButton(Image bg, Image imgLight) {
		mw = 1f;
		mh = 1f;

		this.bg = new ImageObject(bg);
		this.imgLight = imgLight;

		// getWordImage is called from the constructor, so an override runs before the subclass's
		// own fields are set and must not depend on them.
		word = new ImageObject(getWordImage());

		this.buff = GameManage.shadeImage(bg.getWidth(), bg.getHeight());
		this.gBuff = buff.getGraphics();

		matrix = new Matrix();
		matrix.setScale(mw, mh);

		// Layout size excludes a 24 px margin of the buffer: a 200x100 background at scale 1
		// reports 176x76, and at scale 0.5 it reports 88x38.
		initialization(x, y, (int) ((buff.getWidth() - 24) * mw),
				(int) ((buff.getHeight() - 24) * mh), anchor);
	}

	public void setScale(float mw, float mh) {
		this.mw = mw;
		this.mh = mh;

		matrix.setScale(mw, mh);

		initialization(x, y, (int) ((buff.getWidth() - 24) * mw),
				(int) ((buff.getHeight() - 24) * mh), anchor);
	}

	private void draw(Graphics g) {
		bg.position(buff.getWidth() >> 1, buff.getHeight() >> 1,
				JObject.HCENTER | JObject.VCENTER);

		if (ispush() || light) {
			// The highlight is drawn before the background and 2 px left of centre, so it sits
			// behind the button face.
			g.drawImage(imgLight, bg.getMiddleX() - 2, bg.getMiddleY(),
					JObject.HCENTER | JObject.VCENTER);
		}

		bg.paint(g);

		word.position(bg.getMiddleX(), bg.getMiddleY(), JObject.HCENTER
				| JObject.VCENTER);
		word.paint(g);
	}

	@Override
	public void paint(Graphics g) {
		draw(gBuff);

		// The scaled buffer is centred on the component's middle: a 200 px wide buffer at scale
		// 0.5 starts 50 px left of getMiddleX().
		int x = getMiddleX() - ((int) (buff.getWidth() * mw) >> 1);
		int y = getMiddleY() - ((int) (buff.getHeight() * mh) >> 1);

		if (!ispush()) {
			g.translate(x, y);
			g.drawImage(buff, matrix);
			g.translate(-x, -y);
		} else {
			g.translate(x + 1, y + 1);
			g.drawImage(buff, matrix);
			g.translate(-x - 1, -y - 1);
		}

		// Called on the buffer's graphics after every paint, once the buffer has been drawn to the
		// target.
		gBuff.createBitmap();
	}

	public boolean isLight() {
		return light;
	}

	@Override
	public void light(boolean action) {
		light = action;
	}

	public abstract Image getWordImage();
}
