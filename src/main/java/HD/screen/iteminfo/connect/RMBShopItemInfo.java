/*
 * Builds a byte payload for a single prop code: a constant leading byte followed by the code as an
 * int. Each getData call fills a new stream, so every call returns a fresh array.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class RMBShopItemInfo implements ItemInfoConnect{
    
    private int propCode;

    public RMBShopItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);
        
        // Only this leading constant tells this payload apart from the other classes here that
        // write one prop code.
        gdos.writeByte((byte) 0x1C);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
