/*
 * Loads the base record of every prop from prop_baseinfo.dat on the first getInstance and indexes
 * each one both by type and serial and by name. Both getProp overloads return a new Prop built
 * from the stored entry, or null when the key is absent.
 */
package HD.data;

import HD.data.prop.Prop;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PropBaseInfo {

    private static PropBaseInfo instance;
    /**
     * Keyed by type and serial joined with '-': type 3 and serial 120 give 3-120.
     */
    private Hashtable<String, Prop> list = new Hashtable<String, Prop>();
    /**
     * When two records share a name, the later one read replaces the earlier.
     */
    private Hashtable<String, Prop> nameList = new Hashtable<String, Prop>();

    public static PropBaseInfo getInstance() {
        if (instance == null) {
            instance = new PropBaseInfo();
        }
        return instance;
    }

    public Prop getProp(int type, int serial) {
        Prop prop = list.get(type + "-" + serial);
        if (prop != null) {
            return new Prop(prop);
        }
        return null;
    }

    public Prop getProp(String str) {
        Prop prop = nameList.get(str);
        if (prop != null) {
            return new Prop(prop);
        }
        return null;
    }

    private PropBaseInfo() {
        init();
    }

    /**
     * Layout: a short count, then per record a byte type, int serial, UTF name, int icon and UTF
     * explain. An exception stops reading and is only printed, leaving the records read so far.
     */
    private void init() {
        try {
            InputStream in = GameManage.getLocalResourceAsStream("prop_baseinfo.dat");
            GameDataInputStream dis = new GameDataInputStream(in);
            short count = dis.readShort();
            for (int i = 0; i < count; i++) {
                byte type = dis.readByte();
                int serial = dis.readInt();
                String name = dis.readUTF();
                int icon = dis.readInt();
                String explain = dis.readUTF();
                Prop prop = new Prop();
                prop.setType(type);
                prop.setId(serial);
                prop.setName(name);
                prop.setIconCode(icon);
                prop.setExplain(explain);
                list.put(type + "-" + serial, prop);
                nameList.put(name, prop);
            }
            dis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
