/*
 * Reads five placement bytes, with no angle byte between offy and downy, so the record is one byte
 * shorter than the six-byte records beside it.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class BinData extends ObjectData {

	public BinData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
	    offcol = gdis.readByte();
	    offrow = gdis.readByte();
	    offx = gdis.readByte();
	    offy = gdis.readByte();
	    downy = gdis.readByte();
	        
	    imageH = (short)imgh;
	        
	    x = offx;
	    y = offy - imgh;		
	}

}
