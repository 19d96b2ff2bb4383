/*
 * Holds the four fields every traced task shares, a type, a state, a name and a key, and sets the
 * byte layout for them. Subclasses call save to write these fields before their own data and load
 * to read them back in the same order, then read their own fields through stream.
 */
package HD.ui.tracetask;

import HD.data.instance.Task;

import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public abstract class TraceTask {
    private byte state;
    private byte type;
    private String name;
    private String key;

    public TraceTask() {}

    public TraceTask(Task task) {
        state = task.getType();
        type = task.getMissontype();
        name = task.getName();
        key = task.getKey();
    }


    public abstract boolean finish();


    public void setState(byte state) {
        this.state = state;
    }


    public void setType(byte type) {
        this.type = type;
    }


    public void setKey(String key) {
        this.key = key;
    }


    public void setName(String name) {
        this.name = name;
    }


    public byte getState() {
        return state;
    }


    public byte getType() {
        return type;
    }


    public String getKey() {
        return key;
    }


    public String getName() {
        return name;
    }

    public abstract void create(byte[] buffer);


    /**
     * Copies only the shared fields; each subclass override calls this first and then casts the
     * argument to its own class to copy the rest.
     */
    public void updata(TraceTask task) {
        state = task.getState();
        type = task.getType();
        name = task.getName();
        key = task.getKey();
    }


    /**
     * Field order is type, state, name, key; load must read in exactly this order or every later
     * field in the buffer is misaligned.
     */
    protected void save(GameDataOutputStream out) throws IOException {
        out.writeByte(getType());
        out.writeByte(getState());
        out.writeUTF(getName());
        out.writeUTF(getKey());
    }


    protected void load(GameDataInputStream in) throws IOException {
        type = in.readByte();
        state = in.readByte();
        name = in.readUTF();
        key = in.readUTF();
    }


    public abstract byte[] toByteArray();


    public abstract void stream(GameDataInputStream in) throws IOException;
}
