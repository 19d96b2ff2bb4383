/*
 * Reads six placement bytes in stream order, stores the given image height and sets the origin to
 * offx and offy minus that height.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class AnimationData extends ObjectData{

	public AnimationData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
	    offcol = gdis.readByte();
	    offrow = gdis.readByte();
	    offx = gdis.readByte();
	    offy = gdis.readByte();
	    angle = gdis.readByte();
	    downy = gdis.readByte();
	        
	    imageH = (short)imgh;
	        
	    x = offx;
	    // offy 0 with imgh 16 gives y -16.
	    y = offy - imgh;
	}
}
