/*
 * Encodes a task item lookup: a constant leading byte, taskId as an int, type through writeByte,
 * then propCode as an int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TaskItemInfo implements ItemInfoConnect{
    
    private int taskId;
    private int type;
    private int propCode;

    public TaskItemInfo(int taskId, int type, int propCode) {
        
        this.taskId = taskId;
        this.type = type;
        this.propCode = propCode;
    }
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);

        gdos.writeByte((byte) 0x07);
        gdos.writeInt(taskId);
        // type sits between the two ints and uses the narrower writeByte, so a reader has to
        // switch read width in the middle of the payload.
        gdos.writeByte(type);
        gdos.writeInt(propCode);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
