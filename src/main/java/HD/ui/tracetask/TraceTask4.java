/*
 * Traced task whose rows each hold a name, a map id and two int coordinates, read from the data
 * after the shared header. stream and toByteArray use the same layout, a one-byte row count and
 * then per row a string and three ints, so create can rebuild what toByteArray wrote.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask4 extends TraceTask {
    /**
     * Rows are {String name, Integer map id, Integer x, Integer y}; null until stream or updata
     * runs.
     */
    private Object[][] value;

    @Override
    public void stream(GameDataInputStream in) throws IOException {
        // The row count is a single byte, matching the writeByte of value.length in toByteArray.
        value = new Object[in.readByte()][];
        for (int i = 0; i < value.length; i++) {
            String name = in.readUTF();
            int mapId = in.readInt();
            int cunX = in.readInt();
            int curY = in.readInt();
            value[i] = new Object[] {name, new Integer(mapId), new Integer(cunX), new Integer(curY)};
        }
    }

    public Object[][] getArray() {
        return value;
    }

    @Override
    public boolean finish() {
        for (int i = 0; i < value.length; i++) {
            int destX = ((Integer) value[i][2]).intValue();
            int destY = ((Integer) value[i][3]).intValue();
            if (destY < destX) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updata(TraceTask task) {
        super.updata(task);
        TraceTask4 taskAdmin = (TraceTask4) task;
        // Shares the source's array rather than copying rows, so later changes to either task's
        // rows show in both.
        this.value = taskAdmin.getArray();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        // On any error the stack trace is printed and the bytes written so far are returned.
        try {
            super.save(dout);
            dout.writeByte(value.length);
            for (int i = 0; i < value.length; i++) {
                dout.writeUTF((String) value[i][0]);
                dout.writeInt(((Integer) value[i][1]).intValue());
                dout.writeInt(((Integer) value[i][2]).intValue());
                dout.writeInt(((Integer) value[i][3]).intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
                dout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out.toByteArray();
    }

    @Override
    public void create(byte[] buffer) {
        ByteArrayInputStream in = new ByteArrayInputStream(buffer);
        GameDataInputStream din = new GameDataInputStream(in);
        // load must run before stream because the shared header precedes the rows in the buffer.
        try {
            super.load(din);
            stream(din);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                din.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
