/*
 * Builds a help list from MasterOrderLibrary's order heads and runs typed commands by reflection.
 * readString splits off the head, gets its number from getID, creates master.order.MasterOrder
 * followed by that number and passes it the rest of the line. Unknown heads, and classes that fail
 * to load, cast or send, are reported through GameActivity.handlerMessage rather than thrown.
 */
package master;

import java.util.Vector;

import master.order.MasterOrder;

import ysj.main.GameActivity;

/**
 * GM指令台：context 是指令帮助，readString 把一行"指令名 参数…"交给对应的 master.order.MasterOrder编号 发送。
 */
public class MasterScreen {
	/** 指令个数(MasterOrderLibrary.ORDER_HEAD 的长度，最后一条是 54 全服红包) */
	private static final int ORDER_AMOUNT = 55;

	/** 指令帮助，一行一条 */
	public String[] context;

	public MasterScreen() {
		Vector<String> v = new Vector<String>();
		v.addElement("格式：指令名 参数1 参数2 …(以空格分隔)");
		// Starts at 1 because getID returning 0 means an unknown order; heads that are empty
		// strings are left out of the help.
		for (int i = 1; i < ORDER_AMOUNT; i++) {
			String head = MasterOrderLibrary.getOrderHead((byte) i);
			if (!head.equals("")) {
				v.addElement(i + " " + head);
			}
		}
		context = new String[v.size()];
		v.copyInto(context);
	}

	/**
	 * 第一个空格前是指令名，其后是该指令的参数
	 */
	public void readString(String str) {
		int index = str.indexOf(' ');
		String head = index < 0 ? str : str.substring(0, index);
		// "give 5 100" gives head "give" and data "5 100"; input with no space gives an empty data
		// string.
		String data = index < 0 ? "" : str.substring(index + 1);
		byte id = MasterOrderLibrary.getID(head);
		if (id == 0) {
			GameActivity.handlerMessage(0, "message", "没有该指令：" + head);
			return;
		}
		try {
			// The class needs a public no-argument constructor. Any exception from forName,
			// newInstance, the cast or send ends in the catch below.
			MasterOrder order = (MasterOrder) Class.forName("master.order.MasterOrder" + id).newInstance();
			order.send(data);
		} catch (Exception e) {
			e.printStackTrace();
			GameActivity.handlerMessage(0, "message", "指令未实现：" + head);
		}
	}
}
