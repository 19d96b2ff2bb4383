/*
 * Factory hook that ObjectManage calls to build a map object from its type code.
 */
package mapModule;

/**
 * 地图物件产生接口.
 */
public interface ObjectCreate {
    public ObjectParent createObjectConnect(int type);
}
