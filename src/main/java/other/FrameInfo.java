/*
 * Holds one animation frame. The constructor reads a record in a fixed order: a discarded name, x
 * and y correction, delayMax, a mirror byte, an angle, length-prefixed image bytes and a sound
 * name. It registers any sound with Voice and packs the mirror and rotation into turnType. paint
 * uses Graphics.drawImage when no transform applies, and otherwise converts the anchor to a
 * top-left offset for GameCanvas.flipConnect. run counts delay up to delayMax, and reset clears
 * it.
 */
package other;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

import jalteRen.GameDataInputStream;

public class FrameInfo{
	/** 上左对齐 */
	private static final int ANCHOR_TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	/** 上中对齐 */
	private static final int ANCHOR_TOP_HCENTER = Graphics.TOP | Graphics.HCENTER;
	/** 上右对齐 */
	private static final int ANCHOR_TOP_RIGHT = Graphics.TOP | Graphics.RIGHT;
	/** 中左对齐 */
	private static final int ANCHOR_VCENTER_LEFT = Graphics.VCENTER| Graphics.LEFT;
	/** 中中对齐 */
	private static final int ANCHOR_VCENTER_HCENTER = Graphics.VCENTER| Graphics.HCENTER;
	/** 中右对齐 */
	private static final int ANCHOR_VCENTER_RIGHT = Graphics.VCENTER| Graphics.RIGHT;
	/** 下左对齐 */
	private static final int ANCHOR_BOTTOM_LEFT = Graphics.BOTTOM | Graphics.LEFT;
	/** 下中对齐 */
	private static final int ANCHOR_BOTTOM_HCENTER = Graphics.BOTTOM | Graphics.HCENTER;
	/** 下右对齐 */
	private static final int ANCHOR_BOTTOM_RIGHT = Graphics.BOTTOM | Graphics.RIGHT;


	Image image;
	String soundName;
	int xCorrect;
	int yCorrect;
	/**
	 * Counts run() calls up to delayMax; reset() sets it back to 0.
	 */
	int delay;
	int delayMax;
	byte turnType;
	boolean isStart;
	
	/**
	 * 读取帧信息
	 * @param gdis
	 * @throws IOException
	 */
	public FrameInfo(GameDataInputStream gdis) throws IOException {
		super();
		// Any failure is printed and swallowed, so a bad record leaves later fields at their
		// defaults, such as a null image, and leaves the stream part-way through the record.
		try {
			// 帧名称，未使用
			gdis.readUTF();
			xCorrect = gdis.readInt();
			yCorrect = gdis.readInt();
			delayMax = gdis.readInt();
			byte turn = gdis.readByte();
			int angle = gdis.readInt();

			// The length prefix sets the array size; the array is read in full.
			byte[] image_bytes = new byte[gdis.readInt()];
			gdis.readFully(image_bytes);
			this.image = Image.createImage(new ByteArrayInputStream(image_bytes));
			soundName = gdis.readUTF();

			// An empty sound name skips registration; otherwise the file is looked up under
			// /res/music/ and keyed by the bare name.
			if (soundName.length() > 0) {
				Voice.addVoice("/res/music/" + soundName, soundName);
			}
			// 旋转角度对应的翻转位：90->2, 180->4, 270->8
			if(angle > 0){
				// Angles other than 90, 180 and 270 leave the rotation bits at 0.
				switch (angle) {
				case 90:
					turnType = 2;
					break;
				case 180:
					turnType = 4;
					break;
				case 270:
					turnType = 8;
					break;
				}
			}
			// 镜像位
			if(turn == 1){
				// For example, angle 180 with turn 1 gives 4 | 1 = 5.
				turnType |= 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A copy of a frame with its own delay state; the image and sound are shared
	 */
	FrameInfo(FrameInfo frame) {
		image = frame.image;
		soundName = frame.soundName;
		xCorrect = frame.xCorrect;
		yCorrect = frame.yCorrect;
		delayMax = frame.delayMax;
		turnType = frame.turnType;
	}
	
	int getXCorrectAnchor(int anchor){
		// flipConnect takes a top-left position, so the anchor is turned into a left offset: a
		// 40-pixel-wide image anchored at VCENTER | HCENTER gives -20. Only these exact anchor
		// combinations shift; any other value, or a failure reading the image, gives 0.
		if(anchor == ANCHOR_VCENTER_HCENTER || anchor == ANCHOR_TOP_HCENTER || anchor == ANCHOR_BOTTOM_HCENTER){
			try {
				return -(image.getWidth() >> 1);
			} catch (Exception e) {
				return 0;
			}
		}else if(anchor == ANCHOR_TOP_RIGHT || anchor == ANCHOR_VCENTER_RIGHT || anchor == ANCHOR_BOTTOM_RIGHT){
			try {
				return -image.getWidth();
			} catch (Exception e) {
				return 0;
			}
		}
		
		return 0;
	}

	int getYCorrectAnchor(int anchor){
		// The same conversion applies vertically: VCENTER subtracts half the height, BOTTOM the
		// full height, and anything else gives 0.
		if(anchor == ANCHOR_VCENTER_HCENTER || anchor == ANCHOR_VCENTER_LEFT || anchor == ANCHOR_VCENTER_RIGHT){
			try {
				return -(image.getHeight() >> 1);
			} catch (Exception e) {
				return 0;
			}
		}else if(anchor == ANCHOR_BOTTOM_HCENTER || anchor == ANCHOR_BOTTOM_LEFT || anchor == ANCHOR_BOTTOM_RIGHT){
			try {
				return -image.getHeight();
			} catch (Exception e) {
				return 0;
			}
		}
		
		return 0;
	}
	
	void reset(){
		delay = 0;
		isStart = false;
	}

	/**
	 * 根据锚点位置基准绘制当前帧的图像
	 * @param g
	 * @param x 绘制基准X坐标
	 * @param y 绘制基准Y坐标
	 * @param anchor 
	 */
	public void paint(Graphics g, int x, int y, int anchor) {
		if (turnType == 0)
			g.drawImage(image, x + xCorrect,	y + yCorrect, anchor);
		else
			GameCanvas.flipConnect.drawImage(g, image, x + xCorrect + getXCorrectAnchor(anchor), y + yCorrect + getYCorrectAnchor(anchor), turnType);

	}

	/**
	 * 根据锚点位置基准与翻转方向绘制当前帧的图像
	 * @param g
	 * @param x 绘制基准X坐标
	 * @param y 绘制基准Y坐标
	 * @param anchor 锚点位置基准
	 * @param turn 翻转方向
	 */
	public void paint(Graphics g, int x, int y, int anchor, int turn) {
		try {
			if(turn == 0){
				if(turnType == 0)   //无旋转,无镜像
					g.drawImage(image, x + xCorrect,
							y + yCorrect, anchor);
				else				//需要旋转和镜像
					GameCanvas.flipConnect.drawImage(g, image, 
							x + xCorrect + getXCorrectAnchor(anchor),
							y + yCorrect + getYCorrectAnchor(anchor),
							turnType);
				}else{  			//无镜像图为翻转
				// When the frame has its own transform the two are merged, otherwise the caller's
				// turn is used alone; the surrounding try makes any drawing failure draw nothing.
				int t = turn;
				if(turnType != 0)
					t = getFlipConvert(turnType, turn);
					GameCanvas.flipConnect.drawImage(g, image, 
						x + xCorrect + getXCorrectAnchor(anchor),
						y + yCorrect + getYCorrectAnchor(anchor),
						t);
				}
		} catch (Exception e) {
		}
	}
	
	private byte getFlipAngle(int flip){
		byte r = 0;
		// Rotation bits are tested from 2 upward, so the lowest set bit wins and mirror bit 1 is
		// ignored; the result counts quarter turns from 0 to 3.
		if((flip & 2) > 0){
			r = 1;
		}else if((flip & 4) > 0){
			r = 2;
		}else if((flip & 8) > 0){
			r = 3;
		}
		return r;
	}
	
	private int getFlipConvert(int fImage, int fScreen){
		// 获取Image的offset(模拟偏移)
		int angle = getFlipAngle(fImage);
		// 根据Image的offset对角度与镜像进行转换
		int f = 0;
		// 计算角度，修改传输位
		angle = (angle + getFlipAngle(fScreen)) % 4;
		// Quarter turns add modulo 4 and the mirror bits cancel by XOR. Image 5 (180 plus mirror)
		// with screen 2 (90) gives angle 3, f = 8 and mirror 1, so the result is 9; two 180s give
		// 0.
		if (angle > 0)
			f |= 1 << angle;

		// The mirror bits of the image and of fScreen are combined.
		return ((fImage ^ fScreen) & 1) ^ f;
	}

	// 运行
	public void run() {
		// A delayMax of 0 or less leaves delay at 0.
		if (delay < delayMax){
			delay++;
		}
	}
    
    public void clear(){
        if (image!=null&&image.isMutable()){
        }
    }
}
