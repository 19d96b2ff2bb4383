/*
 * Reads six placement bytes from the stream in the order the format fixes, then sets the drawing
 * origin from offx and offy.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class AniConMAData extends ObjectData{
	
	public AniConMAData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
		offcol = gdis.readByte();
    offrow = gdis.readByte();
    offx = gdis.readByte();
    offy = gdis.readByte();
    angle = gdis.readByte();
    downy = gdis.readByte();
    
    imageH = (short)imgh;
    
    x = offx;
    // Subtracts the image height, so offy 5 with imgh 40 gives y -35.
    y = offy - imgh;
	}

}
