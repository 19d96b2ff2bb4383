/*
 * Packs the prop code given at construction behind a constant leading byte and returns the result
 * as a byte array.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class RedemptionItemInfo implements ItemInfoConnect{
    
    private int propCode;

    public RedemptionItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);
        
        // The leading constant is what sets this payload apart, because the body is just the int
        // prop code.
        gdos.writeByte((byte) 0x10);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
