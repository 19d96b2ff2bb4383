/*
 * Produces a byte payload for one prop code: a constant leading byte followed by the code as an
 * int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TowerRewardItemInfo implements ItemInfoConnect{
    
    private int propCode;

    public TowerRewardItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        // Only the constant here differs from the other one-int classes, and the int follows it
        // directly.
        gdos.writeByte((byte) 0x18);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
