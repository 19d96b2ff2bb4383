/*
 * Traced task whose progress is an NPC name and a finished flag taken as given from the data.
 * toByteArray writes the shared header through save and then the NPC and flag; create reads the
 * header through load and then calls stream, so both sides keep the same field order.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask1 extends TraceTask {
    // NPC名字
    private String npc;
    // 是否完成
    private boolean finish;

    public String getNpc() {
        return npc;
    }

    @Override
    public void stream(GameDataInputStream in) throws IOException {
        npc = in.readUTF();
        finish = in.readBoolean();
    }

    @Override
    public boolean finish() {
        return finish;
    }

    @Override
    public void updata(TraceTask task) {
        super.updata(task);
        // The argument must also be a TraceTask1, otherwise the cast throws ClassCastException
        // after the shared fields have already been copied.
        TraceTask1 taskAdmin = (TraceTask1) task;
        this.npc = taskAdmin.getNpc();
        this.finish = taskAdmin.finish();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        // Any failure is only printed, so the returned array may hold just the bytes written
        // before the error.
        try {
            super.save(dout);
            dout.writeUTF(npc);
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
