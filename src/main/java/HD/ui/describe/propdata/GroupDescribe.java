/*
 * Reads one UTF string describing where an item is obtained and shows it after "获取途径：". The pale
 * yellow color is set both by a leading color code and by setInsideColor.
 */
package HD.ui.describe.propdata;

import HD.data.PropDescribeData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 获取途径说明
 *
 */
public class GroupDescribe implements PropDescribeConnect {
	private String context;

	@Override
	public void read(GameDataInputStream in) {
		try {
			context = in.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
    		System.out.println(GroupDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("¤ffffcd");
		sb.append("获取途径：");
		// If read failed or never ran, context is null and only the label is shown.
		if(context != null){
			sb.append(context);
		}
		CString string = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		string.setInsideColor(0xFFFFCD);
		return string;
	}

	@Override
	public int getType() {
		return PropDescribeData.GROUP;
	}

}
