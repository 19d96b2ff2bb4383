/*
 * Traced task tracking an amount against a limit plus a finished flag, all read after the shared
 * header. The flag is stored as received; finish() returns it and does not compare amount with
 * limit.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask5 extends TraceTask {
    private int value;
    private int limit;
    private boolean finish;

    @Override
    public void stream(GameDataInputStream in) throws IOException {
        // Amount and limit each take one byte in the data and are held as int; toByteArray writes
        // them back as one byte each, in the same order, followed by the flag.
        value = in.readByte();
        limit = in.readByte();
        finish = in.readBoolean();
    }

    @Override
    public boolean finish() {
        return finish;
    }

    public int getAmount() {
        return value;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public void updata(TraceTask task) {
        super.updata(task);
        // The argument must be a TraceTask5; the shared fields are copied before the cast, so a
        // mismatch leaves them changed and then throws.
        TraceTask5 taskAdmin = (TraceTask5) task;
        this.value = taskAdmin.getAmount();
        this.limit = taskAdmin.getLimit();
        this.finish = taskAdmin.finish();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        try {
            super.save(dout);
            dout.writeByte(value);
            dout.writeByte(limit);
            dout.writeBoolean(finish);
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
