/*
 * Composes an animated character from up to seven layered parts and plays it frame by frame. The
 * constructor asks the shared ImageControl for the action's packed frame list and per-frame
 * offsets. It then builds one ActionFrame per entry through getNewFrame, which reuses frames
 * already cached in imageControl.hashFrame. Callers alternate paint and run: paint draws the
 * current frame at the position plus that frame's offset, and run advances the frame, a slower
 * picture counter and the loop count.
 */
package action;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class Action {
	public static final byte BODY=0;
	public static final byte CLOTH=1;
	public static final byte HAIR=2;
	public static final byte WEAPON=3;
	public static final byte WINGS=4;
	public static final byte HEAD=5;
	public static final byte CAP=6;
	public static final byte AMOUNT=7;
	/**
	 * Created by the first Action and shared by all instances, so the frame cache outlives any
	 * single Action.
	 */
	public static ImageControl imageControl;
	private int[] data;
	private int x;
	private int y;
	private int[] actList;
	private int loop;
	private int act;
	private byte picDelay;
	private byte picIndex;
	private byte indexFrame;
	public byte[][] picSit;

	private ActionFrame[] frame;

	public Action(int[] pic, int act) {
		// A list of exactly AMOUNT entries is kept by reference; shorter lists are zero-padded and
		// longer ones truncated, e.g. {1,2,3} gives {1,2,3,0,0,0,0}.
		if (pic.length == AMOUNT) this.data = pic;
		else {
			this.data = new int[AMOUNT];
			int count=AMOUNT;
			if(pic.length < AMOUNT)count=pic.length;
			for (int i = 0; i < count; i++) this.data[i] = pic[i];
		}
		// Actions numbered below 9 never show a weapon, whatever the caller passed.
		if(act<9)this.data[WEAPON]=0;
		this.act = act;
		if (imageControl == null)
			imageControl = new ImageControl();
		this.actList = imageControl.getActlist(act);
        picSit = imageControl.getPicSit(act);
		frame=new ActionFrame[actList.length];
		// Bits 8-11 give delegation, 4-7 thicknessWeapons, 12-15 paintList and 16-19
		// bodyVisualize, while bits 0-3 go to paint. For 0x12345 that is delegation 3,
		// thicknessWeapons 4, paintList 2, bodyVisualize 1, and 5 for paint.
		for (int i = 0; i < frame.length; i++) {
		    // If building a frame throws, the trace is printed and that slot stays null.
		    try {
		        // each actList entry packs the frame parameters into 4-bit fields
                frame[i] = getNewFrame((actList[i] >> 8) & 0xf, (actList[i] >> 4) & 0xf, (actList[i] >> 12) & 0xf,(actList[i] >> 16) & 0xf);
            }catch (Exception e){
		        e.printStackTrace();
            }
		}
	}

	/**
	 * Builds one row per non-zero part in the fixed order body, clothing, hair, weapon, wings,
	 * head, cap. Column 0 is the part type 1 to 7, column 1 the resource id, column 2 delegation,
	 * and columns 3 to 6 four bytes from getPartData. With bodyVisualize 0 the id is used as is
	 * and the bytes start at index 0. With 1, the id keeps its upper bits, has the first byte ORed
	 * into its low byte, and the next four bytes fill columns 3 to 6.
	 */
	private ActionFrame getNewFrame(int delegation, int thicknessWeapons, int paintList,int bodyVisualize) {
		byte ri = 0;
		if (getBody() != 0) ri++;
		if (getClothing() != 0) ri++;
		if (getHair() != 0) ri++;
		if (getWeapon() != 0) ri++;
		if (getWings() != 0) ri++;
		if (getHead() != 0) ri++;
		if (getCap() != 0) ri++;
		// Rows are sized to the non-zero count, so dept never passes the end; the cap block, being
		// last, needs no increment.
		int[][] rightDepth = new int[ri][AMOUNT];
		int dept = 0;
		if (getBody() != 0) {
			rightDepth[dept][0] = 1;
			rightDepth[dept][2] = delegation;
			byte[] sitData = imageControl.getPartData(1, getBody()&0xFF, delegation, thicknessWeapons);
			// Any other bodyVisualize value leaves columns 1 and 3 to 6 at zero for this part.
			if(bodyVisualize==0){
				rightDepth[dept][1] = getBody();
				rightDepth[dept][3] = sitData[0];
				rightDepth[dept][4] = sitData[1];
				rightDepth[dept][5] = sitData[2];
				rightDepth[dept][6] = sitData[3];
			}else if(bodyVisualize==1) {
				rightDepth[dept][1] = getBody() &(~0xFF) | sitData[0];
				rightDepth[dept][3] = sitData[1];
				rightDepth[dept][4] = sitData[2];
				rightDepth[dept][5] = sitData[3];
				rightDepth[dept][6] = sitData[4];
			}
			dept++;
		}
		if (getClothing() != 0) {
			rightDepth[dept][0] = 2;
			rightDepth[dept][2] = delegation;
			byte[] bytes = imageControl.getPartData(2, getClothing()&0xFF, delegation, thicknessWeapons);
			if(bodyVisualize==0) {
				rightDepth[dept][1] = getClothing();
				rightDepth[dept][3] = bytes[0];
				rightDepth[dept][4] = bytes[1];
				rightDepth[dept][5] = bytes[2];
				rightDepth[dept][6] = bytes[3];
			}else if(bodyVisualize==1){
				rightDepth[dept][1] = getClothing() &(~0xFF) |bytes[0];
				rightDepth[dept][3] = bytes[1];
				rightDepth[dept][4] = bytes[2];
				rightDepth[dept][5] = bytes[3];
				rightDepth[dept][6] = bytes[4];
			}
			dept++;
		}
		if (getHair() != 0) {
			rightDepth[dept][0] = 3;
			rightDepth[dept][2] = delegation;
			byte[] bytes = imageControl.getPartData(3, getHair()&0xFF, delegation, thicknessWeapons);
			if(bodyVisualize==0) {
				rightDepth[dept][1] = getHair();
				rightDepth[dept][3] = bytes[0];
				rightDepth[dept][4] = bytes[1];
				rightDepth[dept][5] = bytes[2];
				rightDepth[dept][6] = bytes[3];
			}else if(bodyVisualize==1){
				rightDepth[dept][1] = getHair() &(~0xFF)|bytes[0];
				rightDepth[dept][3] = bytes[1];
				rightDepth[dept][4] = bytes[2];
				rightDepth[dept][5] = bytes[3];
				rightDepth[dept][6] = bytes[4];
			}
			dept++;
		}
		// The weapon always takes the low-byte replacement path, whatever bodyVisualize is.
		if (getWeapon() != 0) {
			rightDepth[dept][0] = 4;
			rightDepth[dept][2] = delegation;
			byte[] bytes = imageControl.getPartData(4, getWeapon()&0xFF, delegation, thicknessWeapons);
			rightDepth[dept][1] = getWeapon() &(~0xFF)|bytes[0];
			rightDepth[dept][3] = bytes[1];
			rightDepth[dept][4] = bytes[2];
			rightDepth[dept][5] = bytes[3];
			rightDepth[dept][6] = bytes[4];
			dept++;
		}
		if (getWings() != 0) {
			rightDepth[dept][0] = 5;
			rightDepth[dept][2] = delegation;
			byte[] bytes = imageControl.getPartData(5, getWings()&0xFF, delegation, thicknessWeapons);
			if(bodyVisualize==0) {
				rightDepth[dept][1] = getWings();
				rightDepth[dept][3] = bytes[0];
				rightDepth[dept][4] = bytes[1];
				rightDepth[dept][5] = bytes[2];
				rightDepth[dept][6] = bytes[3];
			}else if(bodyVisualize==1){
				rightDepth[dept][1] = getWings() &(~0xFF)|bytes[0];
				rightDepth[dept][3] = bytes[1];
				rightDepth[dept][4] = bytes[2];
				rightDepth[dept][5] = bytes[3];
				rightDepth[dept][6] = bytes[4];
			}
			dept++;
		}
		if (getHead() != 0) {
			rightDepth[dept][0] = 6;
			rightDepth[dept][2] = delegation;
			byte[]bytes=imageControl.getPartData(6, getHead()&0xFF, delegation, thicknessWeapons);
			if(bodyVisualize==0) {
				rightDepth[dept][1] = getHead();
				rightDepth[dept][3] = bytes[0];
				rightDepth[dept][4] = bytes[1];
				rightDepth[dept][5] = bytes[2];
				rightDepth[dept][6] = bytes[3];
			}else if(bodyVisualize==1){
				rightDepth[dept][1] = getHead() &(~0xFF)|bytes[0];
				rightDepth[dept][3] = bytes[1];
				rightDepth[dept][4] = bytes[2];
				rightDepth[dept][5] = bytes[3];
				rightDepth[dept][6] = bytes[4];
			}
			dept++;
		}
		if (getCap() != 0) {
			rightDepth[dept][0] = 7;
			rightDepth[dept][2] = delegation;
            byte[]bytes=imageControl.getPartData(7, getCap()&0xFF, delegation, thicknessWeapons);
			if(bodyVisualize==0) {
				rightDepth[dept][1] = getCap();
				rightDepth[dept][3] = bytes[0];
				rightDepth[dept][4] = bytes[1];
				rightDepth[dept][5] = bytes[2];
				rightDepth[dept][6] = bytes[3];
			}else if(bodyVisualize==1){
				rightDepth[dept][1] = getCap() &(~0xFF)|bytes[0];
				rightDepth[dept][3] = bytes[1];
				rightDepth[dept][4] = bytes[2];
				rightDepth[dept][5] = bytes[3];
				rightDepth[dept][6] = bytes[4];
			}
		}
		ActionFrame fremeData = null;

		// frames are cached by their part composition
		String key="";
		// The key joins each row's part type, id and delegation with thicknessWeapons; paintList
		// and columns 3 to 6 are left out, so a key hit returns the frame first built for that
		// composition.
		for(int i = 0; i < rightDepth.length; i++){
			key+=rightDepth[i][0]+""+rightDepth[i][1]+""+rightDepth[i][2]+""+thicknessWeapons;

		}

		if (!imageControl.hashFrame.containsKey(key)) {
			fremeData = new ActionFrame(rightDepth, (byte) paintList);
			imageControl.hashFrame.put(key, fremeData);
		}else {
			fremeData = (ActionFrame) imageControl.hashFrame.get(key);
		}
		return fremeData;
	}


	public void paint(Graphics g) {
		frame[indexFrame].paint(g,x+picSit[indexFrame][0],y+picSit[indexFrame][1],actList[indexFrame]&0xF ,picIndex);

	}

	public void run() {
		// picDelay counts calls; every sixth call picIndex steps, and it returns to 0 once it
		// passes 100, so it stays within 0 to 100.
		if ((++picDelay) > 5) {
			picDelay = 0;
			if ((++picIndex) > 100)
				picIndex = 0;
		}
		// indexFrame moves on every call regardless of picDelay; each wrap counts one finished
		// loop, capped at Integer.MAX_VALUE.
		if (++indexFrame >= frame.length) {
			indexFrame = 0;
			if (loop < Integer.MAX_VALUE) loop++;
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getLoop() {
		return loop;
	}

	public int getFrame() {
		return indexFrame;
	}

	public int getBody() {
		return data[BODY];
	}

	public int getClothing() {
		return data[CLOTH];
	}

	public int getHair() {
		return data[HAIR];
	}

	public int getWeapon() {
		return data[WEAPON];
	}

	public int getWings() {
		return data[WINGS];
	}

	public int getHead() {
		return data[HEAD];
	}

    public int getCap() {
        return data[CAP];
    }

    public int getAct() {
		return act;
	}

    public void reset(){
        indexFrame=0;
        picDelay=0;
        picIndex=0;
        loop=0;
    }

    /**
     * Out-of-range values, negatives included, are ignored and the current frame is kept.
     */
    public void setFrame(byte frame) {
        if(frame<this.frame.length&&frame>=0) indexFrame = frame;
    }
    public byte getPicSitX(){
        return picSit[indexFrame][0];
    }
    public byte getPicSitY(){
        return picSit[indexFrame][1];
    }

   public int getWidth(){
        return frame[indexFrame].getBodyWidth();
   }
   public int getHeight(){
        return frame[indexFrame].getBodyHeight();
   }

    /**
     * Only the first frame is checked; a null array or a null first slot gives false.
     */
    public boolean haveclothing() {
return frame!=null&&frame[0]!=null&&frame[0].getClothing()!=null;
    }
}
