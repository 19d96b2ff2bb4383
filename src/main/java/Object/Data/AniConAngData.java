/*
 * Reads an object's placement as six stream bytes in a fixed order and derives its drawing origin
 * from them.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class AniConAngData extends ObjectData{
	
	public AniConAngData(GameDataInputStream gdis, int imgh) throws IOException {
		super();
		offcol = gdis.readByte();
    offrow = gdis.readByte();
    offx = gdis.readByte();
    offy = gdis.readByte();
    angle = gdis.readByte();
    downy = gdis.readByte();
    
    imageH = (short)imgh;
    
    x = offx;
    // With offy 10 and imgh 30, y is -20.
    y = offy - imgh;
	}

}
