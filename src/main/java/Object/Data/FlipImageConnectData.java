package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class FlipImageConnectData extends ObjectData{

	/**
	 * Reads a five-byte placement record with no angle byte, so angle keeps whatever value the
	 * superclass constructor gives it, then offsets the origin by the height.
	 */
	public FlipImageConnectData(GameDataInputStream gdis, int baseImageHeight) throws IOException {
		super();
		offcol = gdis.readByte();
        offrow = gdis.readByte();
        offx = gdis.readByte();
        offy = gdis.readByte();
        downy = gdis.readByte();
        
        imageH = (short)baseImageHeight;
        
        x = offx;
        // With offy 12 and baseImageHeight 48, y is -36.
        y = offy - baseImageHeight;
	}

}
