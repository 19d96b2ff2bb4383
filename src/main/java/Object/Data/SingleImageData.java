/*
 * Reads six placement bytes in stream order, records the single image's height and sets the origin
 * to offx and offy minus that height.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class SingleImageData extends ObjectData {

	public SingleImageData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
	    offcol = gdis.readByte();
	    offrow = gdis.readByte();
	    offx = gdis.readByte();
	    offy = gdis.readByte();
	    angle = gdis.readByte();
	    downy = gdis.readByte();
	        
	    imageH = (short)imgh;
	        
	    x = offx;
	    // offy 8 with imgh 32 gives y -24.
	    y = offy - imgh;
	}

}
