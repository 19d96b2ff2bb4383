/*
 * Renders an on-screen joystick (frame, movable knob, four direction arrows) and turns touch or
 * TV-key input into movement requests on RoleManage. Touch or key events reach the inner MoveKey,
 * which places the knob, converts the drag into an angle and stores an eight-sector direction in
 * the shared mark field. Each paint then calls runstep, which, while canwalk allows, sends a
 * ControlDragged target 48 pixels from the role in that direction. The push flag, the press point
 * px/py and the origin are state shared by both classes, and stop(needtime) can hold walking back
 * for a period through scoretime.
 */
package HD.ui.borad;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.arrow.Arrow;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Bitmap;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import melviRa.Triangle;

import npc.RoleManage;

import other.Tools;

public class Rocker extends JObject implements UIConnect {
	// 按下时的触控点坐标
	private int px;
	private int py;
	private RoleManage role;
	// 触控状态
	private boolean push;
	// 移动键
	private MoveKey movekey;
	
	/**
	 * Background ring; half its width becomes Radius, the outer limit for the knob.
	 */
	private ImageObject frame;
	// 移动方向标识
	private byte mark;
	// 原点坐标
	private int originX;
	private boolean lock;
	private int originY;
	private Arrow[] arrow;
	private int Radius;
	private Arrow[] arrowlg;
	private Image arrowOn;
	private Image arrowOff;
	
	private short adjustRightW, adjustUpH;
	/**
	 * Start of a walking pause set by stop(); 0 means no pause is pending.
	 */
	private long scoretime;
	/**
	 * Pause length in milliseconds; stop() without an argument reuses the last value.
	 */
	private int needtime=0;
	private int xleft=0;//保护状态下可触控的最小x坐标
	private int ybottom=GameCanvas.height;//保护状态下可触控的最大y坐标


	/**
	 * Only screen widths 1200 and 1440 scale the images (by 1.3 and 1.6) and nudge the position
	 * right and up; any other width keeps the images unscaled.
	 */
	public Rocker(RoleManage role, int x, int y, int Anchor) {
		this.role = role;
		float w = 1, h = 1;
		int scale = 0;
		switch (GameCanvas.width) {
		case 1200:
			x=x+8;
			y=y-8;
			w = 1.3f;
			h = 1.3f;
			scale = 1;
			break;
		case 1440:
			x=x+16;
			y=y-16;
			w = 1.6f;
			h = 1.6f;
			scale = 1;
			break;
		}
		
		// Both arrow images come from the same picture, rotated 270 and 90 degrees.
		Bitmap bitmap = Image.rotationImage(getImage("income_arrow.png", ImageReader.UI).getBitmap(), 270);
		arrowOn = new Image(bitmap);
		Bitmap bitmap2 = Image.rotationImage(getImage("income_arrow.png", ImageReader.UI).getBitmap(), 90);
		arrowOff = new Image(bitmap2);
		
		Image image = getImage("rocker_frame.png", ImageReader.LICON);
		if (scale != 0) {
			arrowOn = Image.createImage(arrowOn,(int)(arrowOn.getWidth() * w), (int)(arrowOn.getHeight() * h));
			arrowOff = Image.createImage(arrowOff,(int)(arrowOff.getWidth() * w), (int)(arrowOff.getHeight() * h));
			image = Image.createImage(image,(int)(image.getWidth() * w), (int)(image.getHeight() * h));
		}
		// Bounds come from the possibly scaled frame size, so the origin and Radius below follow
		// the scale.
		initialization(x, y, image.getWidth(), image.getHeight(), Anchor);
		x = getLeft();
		y = getTop();
		frame = new ImageObject(image, x, y, 20);
		originX = getMiddleX();// 记录原点坐标
		originY = getMiddleY();
		Radius = frame.getWidth() / 2;
		if (scale != 0) {
			movekey = new MoveKey(getMiddleX(), getMiddleY(), 3, w, h);
		} else {
			movekey = new MoveKey(getMiddleX(), getMiddleY(), 3);
		}
		Image image2 = getImage("arrow5.png", ImageReader.LICON);
		if (scale != 0) {
			image2 = Image.createImage(image2,
					(int) (image2.getWidth() * w), (int) (image2.getHeight() * h));
		}
		// Indices 0..3 sit just inside the frame's top, bottom, left and right edges, inset by 6
		// pixels.
		arrow = new Arrow[4];
		arrow[0] = new Arrow(image2, 8, frame.getMiddleX(), frame.getTop() + 6, 17);
		arrow[1] = new Arrow(image2, 2, frame.getMiddleX(), frame.getBottom() - 6, 33);
		arrow[2] = new Arrow(image2, 1, frame.getLeft() + 6, frame.getMiddleY(), 6);
		arrow[3] = new Arrow(image2, 0, frame.getRight() - 6, frame.getMiddleY(), 10);
		Image image3 = getImage("arrow6.png", ImageReader.LICON);
		if (scale != 0) {
			image3 = Image.createImage(image3, image2.getWidth(), (int)(image3.getHeight() * h));
		}
		
		// Highlight images are centered on the matching arrow; the scaled highlight takes the
		// arrow's width.
		arrowlg = new Arrow[4];
		arrowlg[0] = new Arrow(image3, 8, arrow[0].getMiddleX(), arrow[0].getMiddleY(), 3);
		arrowlg[1] = new Arrow(image3, 2, arrow[1].getMiddleX(), arrow[1].getMiddleY(), 3);
		arrowlg[2] = new Arrow(image3, 1, arrow[2].getMiddleX(), arrow[2].getMiddleY(), 3);
		arrowlg[3] = new Arrow(image3, 0, arrow[3].getMiddleX(), arrow[3].getMiddleY(), 3);
		
	}
	
	@Override
	public void paint(Graphics g) {
		// While Config.b_leftIncome is set nothing is drawn and runstep is not driven.
		if(Config.b_leftIncome){
			return;
		}
			frame.paint(g);
			movekey.paint(g);
			// Movement is issued from paint, once per frame; with an easy battle screen open the
			// direction is cleared instead.
			if(MapManage.easyBattleScreen==null)
				runstep(mark);
			else
				mark=0;
			renderArrow(g);
	}
    
	public void renderArrow(Graphics g) {
		arrow[0].paint(g);
		arrow[1].paint(g);
		arrow[2].paint(g);
		arrow[3].paint(g);
		// Sectors pair up per arrow: marks 1–2 (45–134°) light the bottom arrow, 5–6 the top, 3–4
		// the left, 7–8 the right; mark 0 lights none.
		switch (mark) {
		case 1:
		case 2:
			arrowlg[1].paint(g);
			break;
		case 6:
		case 5:
			arrowlg[0].paint(g);
			break;
		case 3:
		case 4:
			arrowlg[2].paint(g);
			break;
		case 7:
		case 8:
			arrowlg[3].paint(g);
			break;
		}
	}

	public boolean ispush() {
		return push;

	}

	public void push(boolean push) {
		this.push = push;
	}

	public void setmark(int mark) {
		this.mark = (byte) mark;
	}
	
	public void setlock(boolean lock){
		this.lock=lock;
	}

	public void stop() {
		setmark(0);
		scoretime=System.currentTimeMillis();
	}
	/**
	 * For example stop(500) makes canwalk refuse for 500 ms after this call, even while the knob
	 * stays held.
	 */
	public void stop(int needtime) {
		setmark(0);
		scoretime=System.currentTimeMillis();
		this.needtime=needtime;
	}

	@Override
	public boolean collideWish(int x, int y) {
		// Protected bounds are inclusive: from xleft to the right edge plus adjustRightW, and from
		// adjustUpH above the top down to ybottom.
		if (RockerStatic.RockerProtected) {
			if(x<xleft||x>getRight()+adjustRightW||y<getTop()-adjustUpH||y>ybottom){
				return false;
			}
			return true;
		}
		// Unprotected bounds are exclusive: the frame widened by 25 px to the left and below, and
		// by the adjustments to the right and above.
		if (x <= getLeft()-25 || x >= getRight()+adjustRightW ) {
			return false;
		}
		if(y <= getTop()-adjustUpH ||y >= getBottom()+25){
			return false;
		}
		return true;
	}
	/**
	 * Like the protected test in collideWish, but without the right and top adjustments.
	 */
	public boolean collideWishbian(int x, int y) {
		if (x < xleft||x >getRight()) {
			return false;
		}
		if(y <getTop()||y >ybottom){
			return false;
		}
		return true;
	}
	
	public void setAdjRightW(int w){
		// The right margin never drops below 30; the upward margin below never goes negative.
		this.adjustRightW= (short) (w<=30?30:w);
	}
	
	public void setAdjUpH(int h){
		this.adjustUpH= (short) (h<=0?0:h);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The press point px/py is the reference from which MoveKey measures all later drags.
		if (RockerStatic.RockerProtected) {
			if(Config.b_leftIncome){
				return;
			}
			if (!collideWishbian(x, y)) {
				return;
			}
			px = x;
			py = y;
			push = true;
			movekey.pointerPressed(x, y);
		} else {
			if(Config.b_leftIncome){
				return;
			}
			// JObject's own bounds are used here, not the widened collideWish override.
			if (!super.collideWish(x, y)) {
				return;
			}
			px = x;
			py = y;
			push = true;
			movekey.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// In this branch push is cleared before MoveKey sees the release, so no final direction
		// step is sent.
		if(Config.b_leftIncome){
			push=false;
			movekey.pointerReleased(x, y);
			scoretime=0L;
			if(role.touchmg!=null){
				role.touchmg.reset();
			}
			return;
		}
		// MoveKey reads push to decide whether to send a last ControlDragged, so push is cleared
		// only afterwards.
		movekey.pointerReleased(x, y);
		push = false;
		scoretime=0L;
		if(role.touchmg!=null){
			role.touchmg.reset();
		}
	}
	/**
	 * Releases as a normal touch, then also tells RoleManage that control was let go.
	 */
	public void forceReleased(int x, int y){
		pointerReleased(x, y);
		role.ControlRealsed( 0, 0);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(Config.b_leftIncome){
			return;
		}
		if (push) {
			movekey.pointerDragged(x, y);
		}
	}

	public void KeyPressedTV(int key) {
		push = true;
		movekey.KeyPressedTV(key);
	}

	public void KeyReleasedTV(int key) {
		movekey.KeyReleasedTV(key);
		push = false;
		scoretime=0L;
		if(role.touchmg!=null){
			role.touchmg.reset();
		}
	}

	/**
	 * Each direction sends a target 48 px from the role's yinx/yiny; e.g. mark 2 (pointing down)
	 * yields (yinx, yiny + 48).
	 */
	private void runstep(byte mark) {
		if(!canwalk()){
			return;
		}
		try {
			switch (mark) {
			case 5:
			case 6:
				role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny
						- 48, mark);
				break;
			case 1:
			case 2:
				role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny
						+ 48, mark);
				break;
			case 3:
			case 4:
				role.ControlDragged(MapManage.role.yinx - 48,
						MapManage.role.yiny, mark);
				break;
			}
			// Separate switch for the right-facing marks; mark 0 matches no case and sends
			// nothing.
			switch (mark) {
			case 7:
			case 8:
				role.ControlDragged(MapManage.role.yinx + 48,
						MapManage.role.yiny, mark);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public byte getMark() {
		return mark;
	}
	/**
	 * Walking needs a held stick, an elapsed stop delay and a role that can be controlled.
	 */
	public boolean canwalk(){
		if (!push) {
			return false;
		}
		if(scoretime!=0 && ( System.currentTimeMillis()-scoretime)<needtime){
			return false;
		}
        if(!MapManage.role.CanControl()){
        	return false;
        }
        // The first allowed call after a pause clears it and re-reads the knob's direction,
        // sending a fresh press.
        if(scoretime!=0){
        	scoretime=0;
        	movekey.receivetime();
        }
		return true;
	}

	/**
	 * Movable knob; its input handling writes Rocker.this.mark and calls RoleManage directly.
	 */
	public class MoveKey extends JObject {
		// 摇杆
		private ImageObject rocker;

		private int radius;

		public MoveKey(int x, int y, int Anchor) {
			Image image = getImage("rocker.png", ImageReader.LICON);
			initialization(x, y, image.getWidth(), image.getHeight(), Anchor);
			x = getLeft();//x坐标
			y = getTop();//y坐标
			rocker = new ImageObject(image, x, y, 20);
			radius = rocker.getWidth() / 2;
		}

		public MoveKey(int x, int y, int Anchor, float w, float h) {
			float scaleX = w;
			float scaleY = h;
			Image image = getImage("rocker.png", ImageReader.LICON);
			Image tmpImage = Image.createImage(image, (int)(image.getWidth() * scaleX), (int)(image.getHeight() * scaleY));
			initialization(x, y, tmpImage.getWidth(), tmpImage.getHeight(), Anchor);
			x = getLeft();// x坐标
			y = getTop();// y坐标
			rocker = new ImageObject(tmpImage, x, y, 20);
			radius = rocker.getWidth() / 2;
		}

		@Override
		public void paint(Graphics g) {
			rocker.paint(g);
			// When not held and away from the origin, the knob is eased back toward the key's
			// center one step per frame via Tools.wavex.
			if (!push
					&& (originX != rocker.getMiddleX() || originY != rocker
							.getMiddleY())) {
				rocker.setMiddleX(Tools.wavex(originX, getMiddleX()));
				rocker.setMiddleY(Tools.wavex(originY, getMiddleY()));
			}

		}

		public void Origin() {
			rocker.setMiddleX(getMiddleX());
			rocker.setMiddleY(getMiddleY());
		}

		public int getRockerX() {
			return rocker.getMiddleX();
		}

		public int getRockerY() {
			return rocker.getMiddleY();
		}

		public boolean isOrigin() {
			if (originX == rocker.getMiddleX()
					&& originY == rocker.getMiddleY()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Keys map to angles: up 270, left 180, down 90; any other key leaves 0, which setmark
		 * treats as right (mark 8).
		 */
		public void KeyPressedTV(int key) {
			if(lock){
				return;
			}
			int mark = 0;
			switch (key) {
			case GameCanvas.KEY_UP:
				mark = 270;
				break;
			case GameCanvas.KEY_LEFT:
				mark = 180;
				break;
			case GameCanvas.KEY_DOWN:
				mark = 90;
				break;
			}
			// A press request is sent only when no direction was active, so holding a direction
			// does not resend it.
			if (Rocker.this.mark == 0 && canwalk())
				checkdirect(mark, 1);
			setmark(mark);
		}

		public void KeyReleasedTV(int key) {
			int mark = 0;
			switch (key) {
			case GameCanvas.KEY_UP:
				mark = 270;
				break;
			case GameCanvas.KEY_LEFT:
				mark = 180;
				break;
			case GameCanvas.KEY_DOWN:
				mark = 90;
				break;
			}
			// Only a held stick sends the closing ControlDragged in the released key's direction.
			if (push)
				checkdirect(mark, 2);
			Rocker.this.mark = 0;
		}

		@Override
		public void pointerPressed(int x, int y) {
		}

		@Override
		public void pointerReleased(int x, int y) {
			// The final direction is taken from the release point relative to the press point.
			if (push)
				checkdirect(pointerReleasedAngle(x, y), 2);
			Rocker.this.mark = 0;
		}

		@Override
		public void pointerDragged(int x, int y) {
			// Moves of 8 px or less from the press point on both axes are ignored as jitter.
			if (Math.abs(px - x) > 8 || Math.abs(py - y) > 8) {
				int mark = initXY( x, y);
				// The knob has already moved by this point; lock only blocks the direction change
				// and movement.
				if(lock){
					return;
				}
				if (Rocker.this.mark == 0 && canwalk())
					checkdirect(mark, 1);
				setmark(mark);
			}
		}

		@Override
		public void released() {
			try {
				role.pointerRealsed(0, 0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		/**
		 * Feeds the knob's current center through initXY to restore mark after a pause, sending a
		 * press if no direction was set.
		 */
		public void receivetime(){
			int mark=initXY(rocker.getMiddleX(), rocker.getMiddleY());
			if (Rocker.this.mark == 0)
				checkdirect(mark, 1);
			setmark(mark);
		}
		
		/**
		 * Maps a finger position to a knob position offset from the origin by the drag distance,
		 * clamps it, and returns the angle in degrees from the origin.
		 */
		public int initXY(int x, int y){
			x = originX + ( x - px);
			y = originY + ( y - py);
			int r = getradius(x, y);
			int angle = Triangle.angle(originX, originY, x, y);
			// If the knob would reach past the frame it is placed on a circle of radius Radius -
			// radius; e.g. Radius 60 and knob radius 20 with a 100 px drag put it 40 px from the
			// origin at the same angle.
			if (r + radius > Radius) {
				x = Triangle.cos(angle, Radius - radius) + originX;
				y = Triangle.sin(angle, Radius - radius) + originY;
				rocker.setMiddleX(x);
				rocker.setMiddleY(y);
			}
			else {
				rocker.setMiddleX(x);
				rocker.setMiddleY(y);
			}
			return angle;
		}
		private int pointerReleasedAngle(int x, int y) {
			x = originX + ( x - px);
			y = originY + ( y - py);
			return Triangle.angle(originX, originY, x, y);
		}
		
		private int getradius(int x, int y) {
			return (int) Math.sqrt((x - originX) * (x - originX)
					+ (y - originY) * (y - originY));
		}

		/**
		 * Splits the angle into eight 45° sectors numbered 1..8; any value below 45, negatives
		 * included, becomes 8, and 360 or above leaves mark unchanged.
		 */
		private void setmark(int mark) {
			if (mark >= 45 && mark < 90) {
				Rocker.this.mark = 1;
			} else if (mark >= 90 && mark < 135) {
				Rocker.this.mark = 2;
			} else if (mark >= 135 && mark < 180) {
				Rocker.this.mark = 3;
			} else if (mark >= 180 && mark < 225) {
				Rocker.this.mark = 4;
			} else if (mark >= 225 && mark < 270) {
				Rocker.this.mark = 5;
			} else if (mark >= 270 && mark < 315) {
				Rocker.this.mark = 6;
			} else if (mark >= 315 && mark < 360) {
				Rocker.this.mark = 7;
			} else if (mark < 45) {
				Rocker.this.mark = 8;
			}
		}

		/**
		 * Reduces the angle to four quadrants; walk 1 sends ControlPressed and walk 2
		 * ControlDragged with mark 0, each toward a point 48 px from the role.
		 */
		private void checkdirect(int angle, int walk) {

			try {
				if (angle >= 45 && angle < 135) {
					if (walk == 1)
						role.ControlPressed(MapManage.role.yinx,
								MapManage.role.yiny + 48);
					else if (walk == 2)
						role.ControlDragged(MapManage.role.yinx,
								MapManage.role.yiny + 48, (byte) 0);
				} else if (angle >= 225 && angle < 315) {
					if (walk == 1)
						role.ControlPressed(MapManage.role.yinx,
								MapManage.role.yiny - 48);
					else if (walk == 2)
						role.ControlDragged(MapManage.role.yinx,
								MapManage.role.yiny - 48, (byte) 0);

				} else if (angle >= 315 || angle < 45) {
					if (walk == 1)
						role.ControlPressed(MapManage.role.yinx + 48,
								MapManage.role.yiny);
					else if (walk == 2)
						role.ControlDragged(MapManage.role.yinx + 48,
								MapManage.role.yiny, (byte) 0);

				} else if (angle >= 135 && angle < 225) {
					if (walk == 1)
						role.ControlPressed(MapManage.role.yinx - 48,
								MapManage.role.yiny);
					else if (walk == 2)
						role.ControlDragged(MapManage.role.yinx - 48,
								MapManage.role.yiny, (byte) 0);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 摇杆回到原点
	 */
	public void Origin() {
		movekey.Origin();
	}
	/**
	 * Clears the direction and any pending pause, and snaps the knob to the center at once, unlike
	 * the gradual return in paint.
	 */
	public void stopno(){
		setmark(0);
		scoretime=0L;
		Origin();
	}

	/**
	 * 查看摇杆是否回到原点
	 */
	public boolean isOrigin() {
		return movekey.isOrigin();
	}

	/**
	 * True for angles from 45 up to 225, i.e. the down and left quadrants.
	 */
	public boolean isLeftDown(int x, int y) {
		int angle = Triangle.angle(originX, originY, x, y);
		if ((angle >= 45 && angle < 135) || (angle >= 135 && angle < 225)) {
			return true;
		} else {
			return false;
		}
	}

}
