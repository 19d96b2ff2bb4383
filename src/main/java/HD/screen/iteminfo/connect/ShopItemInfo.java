/*
 * Serializes a shop lookup: a constant leading byte, then shopCode and propCode as two ints.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class ShopItemInfo implements ItemInfoConnect {
    
    private int shopCode;
    private int propCode;

    public ShopItemInfo(int shopCode, int propCode) {
        
        this.shopCode = shopCode;
        this.propCode = propCode;
    }
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        gdos.writeByte((byte) 0x03);
        // shopCode is written ahead of propCode, and the reader depends on that order to tell the
        // two ints apart.
        gdos.writeInt(shopCode);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
