/*
 * Reads six placement bytes in stream order, stores the image height and derives the origin, with
 * y set to offy minus that height.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class UnionData extends ObjectData {

	public UnionData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
	    offcol = gdis.readByte();
	    offrow = gdis.readByte();
	    offx = gdis.readByte();
	    offy = gdis.readByte();
	    angle = gdis.readByte();
	    downy = gdis.readByte();
	    
	    imageH = (short)imgh;
	        
	    x = offx;
	    // offy 4 with imgh 20 gives y -16.
	    y = offy - imgh;		
	}
}
