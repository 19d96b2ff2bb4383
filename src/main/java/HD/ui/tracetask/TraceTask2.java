/*
 * Traced task with the same layout as TraceTask1, an NPC name and then a finished flag after the
 * shared header, but its NPC and flag can also be set directly. create expects bytes laid out as
 * toByteArray writes them: header through load, then stream.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask2 extends TraceTask {
    // NPC名字
    private String npc;
    // 是否完成
    private boolean finish;

    public void setNpc(String npc) {
        this.npc = npc;
    }

    /**
     * finish() reports this flag as given; nothing here derives it from other fields.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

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
        // The cast requires the argument to be a TraceTask2; a different subclass throws after the
        // shared fields were already copied.
        TraceTask2 taskAdmin = (TraceTask2) task;
        this.npc = taskAdmin.getNpc();
        this.finish = taskAdmin.finish();
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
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
        // Errors are printed and swallowed, so a short or malformed buffer leaves the fields read
        // before the failure set and the rest unchanged.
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
