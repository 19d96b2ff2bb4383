package HD.ui.describe.propdata;

import JObject.JObject;

import jalteRen.GameDataInputStream;

/**
 * 属性描述接口
 */
public interface PropDescribeConnect {
    // 读取数据
    public void read(GameDataInputStream gdis);
    // 获取显示对象
    public JObject getObject(int frame);
    // 返回描述数据的类型
    public int getType();
}
