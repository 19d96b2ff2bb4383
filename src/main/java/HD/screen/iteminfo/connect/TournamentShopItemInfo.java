/*
 * Writes a constant leading byte and the stored prop code as an int, and returns the bytes as a
 * new array on each getData call.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TournamentShopItemInfo implements ItemInfoConnect {
    
    private int propCode;

    public TournamentShopItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        // The leading constant alone distinguishes this payload from the other single-code
        // builders.
        gdos.writeByte((byte) 0x14);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
