/*
 * Serializes a single prop code as bytes: a constant leading byte, then the code as an int,
 * returned as a fresh array per call.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TradingItemInfo implements ItemInfoConnect {
    
    private int propCode;

    public TradingItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);
        
        // The body is identical to the other single-code classes, and only this first byte
        // differs.
        gdos.writeByte((byte) 0x05);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
