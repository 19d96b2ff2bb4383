/*
 * Wraps the prop code given at construction in a byte payload, with a constant leading byte
 * followed by the code as an int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TowerShopItemInfo implements ItemInfoConnect {
    
    private int propCode;

    public TowerShopItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        // This leading constant is the one field that separates this payload from its same-shaped
        // siblings.
        gdos.writeByte((byte) 0x17);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
