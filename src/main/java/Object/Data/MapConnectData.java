/*
 * Reads a six-byte placement record and sizes the object from a row count rather than from an
 * image height.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class MapConnectData extends ObjectData{

	public MapConnectData(GameDataInputStream gdis, int arrayLength) throws IOException {
		super();
		offcol = gdis.readByte();
        offrow = gdis.readByte();
        offx = gdis.readByte();
        offy = gdis.readByte();
        angle = gdis.readByte();
        downy = gdis.readByte();
        
        // each map row is 24 pixels high
        imageH = (short)(arrayLength*24);
        
        x = offx;
        // Uses imageH, not arrayLength, so 5 rows give imageH 120 and offy 10 gives y -110.
        y = offy - imageH;
	}

}
