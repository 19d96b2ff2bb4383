/*
 * Base for map objects. ObjectManage sorts them by z and places them with x and y, and it uses
 * active and key to decide each frame which to draw and which to drop.
 */
package mapModule;

import javax.microedition.lcdui.Graphics;

/**
 * 地图物件的父类,画面上可以弹性调整其视觉的前后位置
 *
 */
public abstract class ObjectParent {

    //绘制排序用的Z值
    public int z;
    //绘制坐标
    public int x, y;
    /**
     * 被清除标识,如果是false表示被清除,不进行地图物件集合中的绘制呼叫动作<br>
     * 而为true的话,则会去作绘制物件动作
     */
    boolean active;
    /**
     * Cell key set by getObjectConnect. Objects without a key are never put into or removed from
     * the index table.
     */
    String key;
    /**
     * 物件的行为
     */
    public abstract void run();

    /**
     * 绘制对象
     */
    public abstract void paint(Graphics g, int x, int y);

    /**
     * 取得对象宽度
     */
    public abstract int getWidth();

    /**
     * 取得对象高度
     */
    public abstract int getHeight();

    /**
     * 附属地图类的物件碰撞检测
     *
     * @param obj　碰撞检测碰撞的到父类
     */
    public abstract boolean objectCol(ObjectParent obj);

    /**
     * 取得物件的KEY值
     */
    public abstract Object getKey();

    /**
     * 设定绘制或不呼叫绘制
     *
     * @param active
     */
    final void setActive(boolean active) {
        this.active = active;
    }

    public ObjectParent() {
    }
}
