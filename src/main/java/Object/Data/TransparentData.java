/*
 * Reads five placement bytes with no angle and no height argument, so the origin is offx, offy
 * unchanged and imageH is never set here.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class TransparentData extends ObjectData{

	public TransparentData (GameDataInputStream gdis) throws IOException {
		super();
		offcol = gdis.readByte();
        offrow = gdis.readByte();
        offx = gdis.readByte();
        offy = gdis.readByte();
        downy = gdis.readByte();
        
        x = offx;
        y = offy;
	}

}
