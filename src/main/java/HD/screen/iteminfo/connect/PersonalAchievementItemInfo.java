/*
 * Serializes one item lookup into a byte array: a constant leading byte, then the id and prop code
 * given at construction, each written as an int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class PersonalAchievementItemInfo implements ItemInfoConnect {
    
    
    private int id;
    private int propCode;

    public PersonalAchievementItemInfo(int id, int propCode) {
        
        this.id = id;
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        // The order is fixed at constant byte, id, then propCode, and the receiving side has to
        // read the fields in that same order.
        gdos.writeByte((byte) 0x15);
        
        gdos.writeInt(id);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }

}
