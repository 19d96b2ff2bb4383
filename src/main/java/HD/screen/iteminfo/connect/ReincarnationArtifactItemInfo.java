/*
 * Turns a single prop code into a byte payload: a constant leading byte, then the code as an int.
 * A new buffer is filled on every getData call.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class ReincarnationArtifactItemInfo implements ItemInfoConnect {
    
    private int propCode;

    public ReincarnationArtifactItemInfo(int propCode) {
        
        this.propCode = propCode;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        // The leading byte differs from the sibling single-code classes, and the body layout is
        // the same.
        gdos.writeByte((byte) 0x16);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
