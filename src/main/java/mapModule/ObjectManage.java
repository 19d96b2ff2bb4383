/*
 * Keeps the map objects to draw in a list sorted by z, plus a table from each object's cell key to
 * the object. Map.paint calls getObjectConnect and addObject for every visible object cell, which
 * marks objects active and inserts new ones in z order. paint then runs and draws each active
 * object in list order and clears its flag. It removes objects that were not re-added since the
 * previous paint, so objects live only while their cells keep being visited.
 */
package mapModule;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地图物件管理<br>
 * 对地图物件进行初使化设定管理，透过Vector绘制在canvas上<br>
 *
 */
public class ObjectManage {

    //信息储存
    private java.util.Hashtable indexTable;
    //地图物件产生接口
    private ObjectCreate oCreate;
    //用来决定区域大小,由最长宽高决定
    int maxLengthx;
    /**
     * Package-visible so Map can read them; getObjectConnect raises them to the largest object
     * size it has created.
     */
    int maxLengthy;

    /**
     * 建立物件管理器,管理器需要声明实际上管理器的类.
     * @param oCreate 地图物件产生接口的对象.
     */
    public ObjectManage(ObjectCreate oCreate) {
        // activeList holds objects in ascending z. indexTable maps each key string to its object,
        // so a map cell returns the same instance across frames.
        activeList = new Vector();
        indexTable = new Hashtable();
        this.oCreate = oCreate;
    }

    /**
     * 初始参数的设置（游戏Map物件内最大的长宽值）
     * 因为得先决定区域大小,所以需要跑到map中判断用来快速判断用的
     */
    public void setDefaultLength(int x, int y) {
        this.maxLengthx = x;
        this.maxLengthy = y;
    }

    /**
     * 将物件呼叫绘制的参数设定,因为如果都是呼叫最前面的会有渲染顺到排序问题，所以用ZINDEX区分,一开始就可有顺序了
     */
    public final void addObject(ObjectParent key) {
        // Marks the object for drawing this frame. A new object is inserted after every object
        // with the same or smaller z, so equal z keeps insertion order and lower z draws first.
        key.setActive(true);
        if (activeList.contains(key) == false) {
            ObjectParent[] obj = new ObjectParent[activeList.size()];
            activeList.copyInto(obj);
            activeList.insertElementAt(key, getIndex(obj, key.z));
        }
        // Registers the object under its key so the next getObjectConnect for that cell reuses it.
        if (key.key != null && indexTable.contains(key.key) == false) {
            indexTable.put(key.key, key);
        }
    }
    /**
     * 取得有序表的插入位置,二元搜索法
     */
    private int getIndex(int[] obj, int search) {
        int mid = obj.length >> 1;
        if (search == obj[mid]) {
            int next = mid + 1;
            if (next == obj.length || search < obj[next]) {
                return mid;
            }
        }
        int[] temp = new int[mid];
        if (search > obj[mid]) {
            System.arraycopy(obj, mid, temp, 0, mid);
        } else {
            System.arraycopy(obj, 0, temp, 0, mid);
        }

        return getIndex(temp, search);
    }
    /**
     * 对父类类型物件进行二元搜索展尺
     * @param obj 资料集合
     * @param search 搜索的值
     */
    private int getIndex(ObjectParent[] obj, int search) {
        // Returns the index just after the last element whose z is at most search. Below the first
        // z the code falls through to 0, and above the last z it returns the length. For z values
        // 10, 20, 20, 30, a search of 15 gives 1 and a search of 20 gives 3. obj must already be
        // sorted by z, as addObject keeps it.
        if (obj.length == 0) {
            return 0;
        }
        int mid = obj.length >> 1;
        int min = 0;
        int max = obj.length - 1;

        if (search >= obj[min].z) {
            if (search > obj[max].z) {
                return obj.length;
            } else {
                while (min <= max) {
                    mid = min + max >> 1;
                    if (search == obj[mid].z) {
                        if (++mid >= obj.length || obj[mid].z > search) {
                            return mid;
                        } else {
                            if (obj[mid].z == search) {
                                min = mid + max >> 1;
                                if (obj[mid].z < obj[min].z) {
                                    max = min;
                                    min = mid;
                                } else if (obj[mid] != obj[min]) {
                                    min = mid;
                                }
                            }
                        }
                    } else if (search > obj[mid].z) {
                        min = mid + 1;
                    } else {
                        max = mid - 1;
                    }
                    if (search < obj[min].z) {
                        return min;
                    }

                    if (search > obj[max].z) {
                        return ++max;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 将物件处于允许绘制状态
     * @param obj
     */
    public final void addActiveObject(ObjectParent obj) {
        // Removing first makes addObject re-insert the object where its current z belongs.
        activeList.removeElement(obj);
        addObject(obj);
    }

    /**
     * 地图物件需要初使化物件的方法,需要了解物件结构.
     * @param type 种类码
     * @param x
     * @param y
     */
    ObjectParent getObjectConnect(int type, int x, int y) {
        // 以分隔符号区分种类码与坐标,避免不同组合得到相同的key
        String key = String.valueOf(type) + "," + String.valueOf(x) + "," + String.valueOf(y);

        // A cell with a cached object reuses it, keeping its state. A new object comes from the
        // ObjectCreate factory and widens maxLengthx and maxLengthy when it is bigger. The new
        // object is not stored until addObject receives it.
        if (indexTable.containsKey(key)) {
            return (ObjectParent) indexTable.get(key);
        }
        
        ObjectParent temp = oCreate.createObjectConnect(type);
        maxLengthx = temp.getWidth() > maxLengthx ? temp.getWidth() : maxLengthx;
        maxLengthy = temp.getHeight() > maxLengthy ? temp.getHeight() : maxLengthy;
        temp.key = key;
        return temp;
    }

    /**
     * 绘制地图物件（先将地图物件通过for呼叫,通过根据地图物件集合对画布进行绘制）
     * @param g
     */
    public void paint(Graphics g) {
        //声明物件阵列
        Object[] obj = new Object[activeList.size()];
        // The copy lets inactive objects be removed from activeList during the loop.
        activeList.copyInto(obj);
        //物件阵列进行地图物件集合中的绘制
        for (int i = 0; i < obj.length; i++) {
            //物件集合中属于活动状态的物件才有效,因为他是地图物件通过所有地图物件集合的置放的动作完成的
            //也约等于说这个物件通过了区域的运算,确定在区域内可以得到绘制的物件,可以说是有效物件
            ObjectParent op = ((ObjectParent) obj[i]);
            // Each active object is run, drawn once and then marked inactive. Unless addObject
            // re-marks it before the next paint, that paint removes it from the list and from
            // indexTable. Drawing follows list order, so higher z lands on top.
            if (op.active) {
                
                //如果这个物件已经超出画面的有效区域
                if (!(op.x >= 0 && op.y <= GameCanvas.height
                        || op.getWidth() >= -op.x && op.y - op.getHeight() <= GameCanvas.height)) {
                    // An object is kept when its left edge is at or right of 0 with y not below
                    // the screen, or when its width reaches past the left edge with y minus its
                    // height not below the screen. Otherwise it is skipped without running.
                    op.setActive(false);
                    continue;
                }
                //通过run方法进入了真正让玩家看得到的视图上的变动,不再是地图部分的确定而已
                op.run();
                op.paint(g, op.x, op.y);
                //地图对像集合在绘制完成后就有了视图上的实际对象了,所以这里将绘制标识转成不绘制
                //中间只有先声明了物件阵列绘制完重注入的动作,所以才能达到这样的方法呼叫
                op.setActive(false);
            } else {//物件无效时的清除操作
                activeList.removeElement(obj[i]);
                if (((ObjectParent) obj[i]).key != null) {
                    indexTable.remove(((ObjectParent) obj[i]).key);
                }
            }
        }
    }
    //储存物件的集合
    private Vector activeList;

    /**
     * 透过碰撞检测取得物件集合中是否有物件碰撞
     * @param fg 要检测的物件
     * @return 是否碰撞
     */
    public boolean getObjectCol(ObjectParent fg) {
        // Asks every listed object, active or not, and keeps looping after a hit; any true result
        // makes the answer true.
        Enumeration enu = activeList.elements();
        boolean bl = false;
        while (enu.hasMoreElements()) {
            if (((ObjectParent) enu.nextElement()).objectCol(fg)) {
                bl = true;
            }
        }
        return bl;
    }
}
