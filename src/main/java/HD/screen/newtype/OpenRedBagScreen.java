/*
 * Shows a reward screen in two states: first a closed mail-icon button, then, once it is tapped,
 * an opened icon with a rotating light behind it and a grid of reward props that pop in one after
 * another. The props either come from the constructor argument or arrive in a network reply that
 * is registered with GameManage.net before command 0x29 is sent. That reply keeps at most eight
 * props and builds the list and its backing frame. Before opening, only the button reacts to
 * touch; after opening, pressing and then releasing outside bgFrame removes the module.
 */
package HD.screen.newtype;

import HD.data.prop.Prop;
import HD.effect.connect.EffectConnect;
import HD.order.ORDER_PACK;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RotateObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class OpenRedBagScreen extends engineModule.Module {
	/**
	 * open switches both paint and touch handling from the button to the reward list. closeScreen
	 * records a press outside the frame after opening.
	 */
	private boolean open, closeScreen;
	private Vector<Prop> props;
	private ImageObject redBagOpenIcon, bgFrame;
	private RotateObject lightEffect;
	private ImageObject titleBgFrame;
	private CString titleWord;
	private JButton mailIconBtn;
	private EffectList effectList;

	private ImageObject propBgFrame;

	/**
	 * The static visuals are built at once, but props, effectList and propBgFrame stay unset until
	 * the reply handler below runs, and paint in the opened state reads them.
	 */
	public OpenRedBagScreen() {
		props = props;

		redBagOpenIcon = new ImageObject(ImageReader.getImage("Icon_mail_02.png", ImageReader.UI));
		bgFrame = new ImageObject(ImageReader.getImage("Paper_11.png", ImageReader.UI));
		Image image = ImageReader.getImage("bak_light.png", ImageReader.UI);
		// The rotation pivot is the image centre, with width and height halved by >> 1.
		lightEffect = new RotateObject(image, 0, 5, image.getWidth() >> 1, image.getHeight() >> 1);
		titleBgFrame = new ImageObject(ImageReader.getImage("s1title_1image.png", ImageReader.UI));
		titleWord = new CString(Config.FONT_20BLOD, "哇~中奖啦！");
		titleWord.setInsideColor(0xffffff);
		mailIconBtn = new MailIconBtn();

		// The handler is registered before sendData so the response to 0x29 has a receiver.
		GameManage.net.addReply(new ORDER_PACK() {
			@Override
			protected void event() {
				props = new Vector<>();
				// Caps the list at eight items, which is two rows of four in EffectList.paint; for
				// example, 11 props in the reply gives the first 8.
				int min = Math.min(super.getAmounts(), 8);
				Vector<Prop> propOfSide = super.getPropOfSide(ALL);
				for(int i = 0; i < min; ++i)
					props.add(propOfSide.elementAt(i));
				effectList = new EffectList(props);
				
				Image image = ImageReader.getImage("Paper_Talk_03.png", ImageReader.UI);
				// The frame is sized to 70% of the paper image's width, and to 85% of its height
				// for more than four props (two rows), otherwise 50%. For example, a 200x100 image
				// with 6 props gives 140x85.
				int i = (int) ((props.size() > 4 ? image.getHeight() * 0.85f : image.getHeight() * 0.5f));
				propBgFrame = new ImageObject(Image.createImage(image, (int)(image.getWidth() * 0.7f), i));
			}
		});

		try {
			GameManage.net.sendData((byte) 0x29);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param props 礼品道具
	 */
	public OpenRedBagScreen(Vector<Prop> props) {
		this.props = props;
		
		bgFrame = new ImageObject(ImageReader.getImage("Paper_11.png", ImageReader.UI));
		redBagOpenIcon = new ImageObject(ImageReader.getImage("Icon_mail_02.png", ImageReader.UI));
		Image image = ImageReader.getImage("bak_light.png", ImageReader.UI);
		lightEffect = new RotateObject(image, 0, 5, image.getWidth() >> 1, image.getHeight() >> 1);
		titleBgFrame = new ImageObject(ImageReader.getImage("s1title_1image.png", ImageReader.UI));
		titleWord = new CString(Config.FONT_20BLOD, "哇~中奖啦！");
		titleWord.setInsideColor(0xffffff);
		mailIconBtn = new MailIconBtn();

		effectList = new EffectList(props);
		
		Image paperImage = ImageReader.getImage("Paper_Talk_03.png", ImageReader.UI);
		int i = (int) ((this.props.size() > 4 ? paperImage.getHeight() * 0.85f : paperImage.getHeight() * 0.5f) );
		propBgFrame =	new ImageObject(Image.createImage(paperImage, (int)(paperImage.getWidth() * 0.7f), i));
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		// bgFrame is re-centred on the canvas every frame, and every other element is placed
		// relative to it.
		bgFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bgFrame.paint(g);

		if (open) {
			// The opened icon sits 8 px above the frame centre. The light is painted first so it
			// turns behind the icon.
			redBagOpenIcon.position(bgFrame.getMiddleX(), bgFrame.getMiddleY() - 8, Graphics.VCENTER | Graphics.HCENTER);
			lightEffect.position(redBagOpenIcon.getMiddleX(), redBagOpenIcon.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			lightEffect.paint(g);
			redBagOpenIcon.paint(g);

			// 列表
			propBgFrame.position(bgFrame.getMiddleX(), bgFrame.getMiddleY() + 120 , Graphics.VCENTER | Graphics.HCENTER);
			propBgFrame.paint(g);
			
			// The list is centred on propBgFrame, which is drawn 120 px below the centre of
			// bgFrame.
			effectList.position(propBgFrame.getMiddleX(), propBgFrame.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			effectList.paint(g);
		} else {
			// In the unopened state, the button is centred on the frame with the light centred on
			// the button.
			mailIconBtn.position(bgFrame.getMiddleX(), bgFrame.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			lightEffect.position(mailIconBtn.getMiddleX(), mailIconBtn.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			lightEffect.paint(g);
			mailIconBtn.paint(g);
		}
		
		// The title is painted last so it overlays both states.
		titleBgFrame.position(bgFrame.getMiddleX(), bgFrame.getTop() + 48, Graphics.TOP | Graphics.HCENTER );
		titleBgFrame.paint(g);
		
		titleWord.position(titleBgFrame.getMiddleX(), titleBgFrame.getMiddleY() + 4, Graphics.VCENTER | Graphics.HCENTER);
		titleWord.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Before opening, a press on the button only marks it pushed; its action fires on release.
		if (!open) {
			
			if (mailIconBtn.collideWish(x, y)) {
				mailIconBtn.push(true);
			}
			
		}else{
			// Presses inside the frame go to the list, whose handlers do nothing. A press outside
			// sets closeScreen.
			if(bgFrame.collideWish(x, y)){
				effectList.pointerPressed(x, y);
			}else{
				closeScreen = true;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!open) {
			
			// Both a prior press and a release over the button are needed, so dragging off it
			// cancels.
			if (mailIconBtn.ispush() && mailIconBtn.collideWish(x, y)) {
				mailIconBtn.push(false);
				mailIconBtn.action();
			}
			
		}else{
			effectList.pointerReleased(x, y);
			// The screen is removed only when a press outside has set closeScreen and this release
			// is also outside bgFrame. closeScreen is not cleared here.
			if(closeScreen ){
				if(bgFrame.collideWish(x, y)){
				}else{
					GameManage.remove(this);
				}
			}
		}
	}

	private class MailIconBtn extends JButton {
		private ImageObject boxOn;

		public MailIconBtn() {
			boxOn = new ImageObject(ImageReader.getImage("Icon_mail_01.png", ImageReader.UI));

			// Passes its own current x, y and anchor back, so only the size changes to that of the
			// icon image.
			initialization(this.x, this.y, boxOn.getWidth(), boxOn.getHeight(), this.anchor);
		}

		@Override
		public void action() {
			open = true;
		}

		@Override
		public void paint(Graphics g) {
			boxOn.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			boxOn.paint(g);
		}
	}

	// 效果列表
	private class EffectList extends JObject {
		/**
		 * iconEffects holds every item, render holds those revealed so far in order, and index is
		 * the item currently animating.
		 */
		private IconEffect[] iconEffects;
		private Vector render;
		private int index;

		public EffectList(Vector<Prop> drawProp) {
			iconEffects = new IconEffect[drawProp.size()];
			for (int i = 0; i < iconEffects.length; ++i) {
				iconEffects[i] = new IconEffect(drawProp.elementAt(i));
			}

			render = new Vector<IconEffect>();
			// The first item is visible and starts growing as soon as the list exists.
			iconEffects[index].start();
			render.add(iconEffects[index]);
			
			// Up to four columns of 72 px each, with a height of 136 for two rows when there are
			// more than four props, else 68. For example, 6 props gives 288x136 and 3 props gives
			// 216x68.
			initialization(this.x, this.y, Math.min(4, iconEffects.length) *( 6*12) , ((drawProp.size() > 4 ? 8*17 : 4*17) ) , this.anchor);
		}

		@Override
		public void paint(Graphics g) {
			int itemWidth = 6*12;
			int itemHeight = 4*17;
			
			int len = render.size();
			// baseX is the centre of the first column. For example, with middle 200, width 288 and
			// 4 columns it is 200-144+36=92, giving columns at 92, 164, 236 and 308.
			int baseX = getMiddleX() - getWidth()/2 + getWidth()/ Math.min(4, iconEffects.length)/2;
			for (int i = 0; i < len; ++i) {
				IconEffect iconEffect = (IconEffect) render.elementAt(i);
				// i%4 picks the column and i/4 the row, 68 px apart. The 34 px offset centres the
				// first row.
				iconEffect.position(i%4* itemWidth + baseX , getTop() + 34 + i/4*	itemHeight, Graphics.VCENTER | Graphics.HCENTER);
				iconEffect.paint(g);
			}

			// When the current item finishes, the next one joins render and starts, so items
			// appear one at a time; nothing more is added after the last.
			if (iconEffects[index].finish())
				if (index<iconEffects.length - 1) {
					render.add(iconEffects[++index]);
					iconEffects[index].start();
				}
			}

		@Override
		public void pointerPressed(int x, int y) {
			
		} 

		@Override
		public void pointerReleased(int x, int y) {
			
		}
	}

	/**
	 * Draws its prop's ItemBlock onto an offscreen canvas twice the block's size, then draws that
	 * canvas through a matrix whose scale grows from 0.5.
	 */
	private class IconEffect extends JButton implements EffectConnect {
		private float scale;
		private final float SCALE_LIMIT = 1.0f;
		private boolean start, finish;
		private ItemBlock ib;
		private Matrix matrix;
		private Image canvas;
		private Graphics cg;

		public IconEffect(Prop p) {
			this.scale = 0.5f;
			this.ib = new ItemBlock();
			this.ib.add(new CompItem(p));
			this.matrix = new Matrix();
			this.matrix.setScale(scale, scale);
			this.initialization(this.x, this.y, ib.getWidth() * 2, ib.getHeight() * 2, this.anchor);

			// 绘制的目标 画布
			this.canvas = GameManage.shadeImage(ib.getWidth() * 2, ib.getHeight() * 2);
			cg = this.canvas.getGraphics();
		}

		@Override
		public void start() {
			this.start = true;
		}

		@Override
		public boolean finish() {
			return finish;
		}

		@Override
		public void action() {

		}

		@Override
		public void paint(Graphics g) {
			// Centres the scaled canvas in the bounds. For example, with an 80 px canvas and width
			// at scale 0.5, (80-40)>>1 puts it 20 px in from the left.
			int left = getLeft() + ((getWidth() - (int) (canvas.getWidth() * scale)) >> 1);
			int top = getTop() + ((getHeight() - (int) (canvas.getHeight() * scale)) >> 1);
			g.translate(left, top);

			// 将ib内容绘制在图片上
			cg.createBitmap();
			// The block is redrawn onto the canvas each frame before the matrix draw. The
			// translate is undone afterwards so later painting is not shifted.
			draw(cg);
			g.drawImage(canvas, matrix);

			g.translate(-left, -top);

			// Successive frames draw at 0.5, 0.8 and 1.1; the check then clamps the scale to 1.0
			// and sets finish, which EffectList reads to reveal the next item.
			if (start) {
				if (scale >= SCALE_LIMIT) {
					scale = SCALE_LIMIT;
					start = false;
					finish = true;
				} else {
					scale += 0.3f;
				}
				// The matrix is updated after drawing, so each new scale shows on the next frame.
				matrix.setScale(scale, scale);
			}
		}

		private void draw(Graphics g) {
			// Centres the block on the canvas; movement advances the block's own state on every
			// paint.
			ib.position(canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
			ib.paint(g);
			ib.movement();
		}
	}
}
