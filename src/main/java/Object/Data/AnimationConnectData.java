/*
 * Decodes a six-byte placement record in stream order and computes the object's origin from offx,
 * offy and the height passed in.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class AnimationConnectData extends ObjectData{

	public AnimationConnectData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
	    offcol = gdis.readByte();
	    offrow = gdis.readByte();
	    offx = gdis.readByte();
	    offy = gdis.readByte();
	    angle = gdis.readByte();
	    downy = gdis.readByte();
        
	    // The cast keeps only the low 16 bits, so heights above 32767 wrap.
	    imageH = (short)imgh;
	        
	    x = offx;
	    y = offy - imgh;		
	}

}
