/*
 * Reads six placement bytes, angle included, and places the origin at offx and at offy minus the
 * base image height.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class ImageConnectData extends ObjectData{

	public ImageConnectData(GameDataInputStream gdis, int baseImageHeight) throws IOException {
		super();
		offcol = gdis.readByte();
        offrow = gdis.readByte();
        offx = gdis.readByte();
        offy = gdis.readByte();
        angle = gdis.readByte();
        downy = gdis.readByte();
        
        imageH = (short)baseImageHeight;
        
        x = offx;
        // offy 20 with a base height of 64 gives y -44, the top edge above the anchor row.
        y = offy - baseImageHeight;
	}

}
