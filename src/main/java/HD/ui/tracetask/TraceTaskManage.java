/*
 * Keeps the client's traced tasks in a static table keyed by task key, stores only their keys in a
 * record named per server and role, and requests task data through GameManage.net. create reads
 * the saved keys and sends one request per key with the byte 89, then refreshTaskList registers a
 * one-time reply handler, asks for the task list and requests each key found there. add and remove
 * rewrite the stored key list; clean and save(Vector) clear only the in-memory table.
 */
package HD.ui.tracetask;

import A.begin.Begin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

public class TraceTaskManage {

    /**
     * Maps task key to TraceTask; static and shared by every caller.
     */
    public static Hashtable traceTask = new Hashtable();

    /**
     * add stops inserting new keys once the table holds this many, which also keeps the saved
     * count within one byte.
     */
    public static final byte LIMIT = 50;

    public static final String RMS_NAME = "TraceTask";

    public static void add(TraceTask task) {
        // An existing key is updated in place without saving, since the key list is unchanged; the
        // subclass updata casts, so both tasks must be the same class. A new key past LIMIT is
        // silently dropped.
        if (traceTask.containsKey(task.getKey())) {
            ((TraceTask) traceTask.get(task.getKey())).updata(task);
        } else if (traceTask.size() < LIMIT) {
            traceTask.put(task.getKey(), task);
            save();
        }
    }


    public static void remove(String key) {
        traceTask.remove(key);
        save();
    }


    public static void clean() {
        traceTask.clear();
    }


    public static void refresh(Vector key) {
        try {
            Enumeration list = key.elements();
            while (list.hasMoreElements()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GameDataOutputStream dout = new GameDataOutputStream(out);
                dout.writeUTF((String) list.nextElement());
                byte[] buffer = out.toByteArray();
                out.close();
                dout.close();
                // Each key goes out in its own message; an exception stops the loop and the
                // remaining keys are not sent.
                GameManage.net.sendData((byte) 89, buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void refresh(String key) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GameDataOutputStream dout = new GameDataOutputStream(out);
            dout.writeUTF(key);
            byte[] buffer = out.toByteArray();
            out.close();
            dout.close();
            GameManage.net.sendData((byte) 89, buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void save() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GameDataOutputStream dout = new GameDataOutputStream(out);
            // Count first, then each key; create reads them in the same order. Keys come in
            // Hashtable enumeration order, which is not insertion order.
            dout.writeByte(traceTask.size());
            for (Enumeration e = traceTask.elements(); e.hasMoreElements();) {
                dout.writeUTF(((TraceTask) e.nextElement()).getKey());
            }
            byte[] buffer = out.toByteArray();
            out.close();
            dout.close();
            Record.saveDate(TraceTaskManage.getRmsFileName(), buffer, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void save(Vector task) {
        // Only the given keys are stored; the table stays empty until tasks are added again.
        traceTask.clear();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GameDataOutputStream dout = new GameDataOutputStream(out);
            dout.writeByte(task.size());
            for (int i = 0; i < task.size(); i++) {
                String key = (String) task.elementAt(i);
                dout.writeUTF(key);
            }
            byte[] buffer = out.toByteArray();
            out.close();
            dout.close();
            Record.saveDate(getRmsFileName(), buffer, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void create() {
        // The record name depends on Begin.serverName and the current role's name, so both must be
        // set before this runs.
        if (Record.getRmsState(TraceTaskManage.getRmsFileName())) {
            try {
                byte[] buffer = Record.loadDate(getRmsFileName(), new byte[0], 1);
                ByteArrayInputStream in = new ByteArrayInputStream(buffer);
                GameDataInputStream din = new GameDataInputStream(in);
                Vector v = new Vector();
                byte size = din.readByte();
                for (int i = 0; i < size; i++) {
                    String key = din.readUTF();
                    v.addElement(key);
                }
                in.close();
                din.close();
                refresh(v);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs whether or not a saved record exists.
        TraceTaskManage.refreshTaskList();
    }


    private static String getRmsFileName() {
        return Begin.serverName + MapManage.role.name + RMS_NAME;
    }


    public static void refreshTaskList() {
        try {
            GameManage.net.addReply(new NetReply() {
                @Override
                public String getKey() {
                    return String.valueOf(137);
                }


                @Override
                public void readData(ByteArrayInputStream in) {
                    try {
                        GameDataInputStream din = new GameDataInputStream(in);
                        Vector v = new Vector();
                        // Skips the reply's leading byte, then reads the entry count.
                        din.readByte();
                        byte amount = din.readByte();
                        for (int i = 0; i < amount; i++) {
                            // only the trailing key of each entry is kept
                            din.readUTF();
                            din.readByte();
                            din.readByte();
                            din.readByte();
                            v.addElement(din.readUTF());
                        }
                        din.close();
                        TraceTaskManage.refresh(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removed outside the try, so the handler is used once even when parsing
                    // fails.
                    GameManage.net.removeReply(getKey());
                }
            });
            // The byte -119 read unsigned is 137, the same number as the reply key registered
            // above.
            GameManage.net.sendData((byte) -119, (byte) 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
