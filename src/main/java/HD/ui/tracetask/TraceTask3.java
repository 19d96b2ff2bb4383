/*
 * Traced task that counts items: each row of value is {name, required amount, current amount}, and
 * the task is finished once every row has reached its required amount. stream builds the rows from
 * the data after the shared header, and toByteArray writes them back in the layout stream expects.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask3 extends TraceTask {
    /**
     * Null until stream or updata has run; finish and toByteArray throw before then.
     */
    private Object[][] value;

    @Override
    public void stream(GameDataInputStream in) throws IOException {
        value = new Object[in.readByte()][];
        for (int i = 0; i < value.length; i++) {
            // The name arrives as two strings joined; toByteArray writes the whole name first and
            // an empty second string, so a round trip yields the same name.
            String name = in.readUTF() + in.readUTF();
            byte amcount = in.readByte();
            byte curAmcount = in.readByte();
            value[i] = new Object[] {name, new Integer(amcount), new Integer(curAmcount)};
        }
    }

    public Object[][] getArray() {
        return value;
    }

    @Override
    public boolean finish() {
        // An empty array returns true. Example: a row with required 5 and current 3 returns false;
        // with current 5 or more that row passes.
        for (int i = 0; i < value.length; i++) {
            byte amcount = ((Integer) value[i][1]).byteValue();
            byte curAmcount = ((Integer) value[i][2]).byteValue();
            if (curAmcount < amcount) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updata(TraceTask task) {
        super.updata(task);
        TraceTask3 taskAdmin = (TraceTask3) task;
        // Assigns the source's array itself, so both tasks then share the same rows.
        this.value = taskAdmin.getArray();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        try {
            super.save(dout);
            dout.writeByte(value.length);
            for (int i = 0; i < value.length; i++) {
                dout.writeUTF((String) value[i][0]);
                dout.writeUTF("");
                dout.writeByte(((Integer) value[i][1]).byteValue());
                dout.writeByte(((Integer) value[i][2]).byteValue());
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
