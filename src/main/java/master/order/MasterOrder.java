/*
 * Base for master commands: send() has the subclass parse() turn a space-separated argument string
 * into bytes, prefixes the getID() byte, writes the bytes with writeByteArray and sends them under
 * opcode -2. A null from parse() cancels the send.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public abstract class MasterOrder {
	public void send(String str) {
		try {
			byte[] ds = parse(str);
			if (ds == null) {
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeByte(getID());
			output.writeByteArray(ds);
			byte[] sendDat = out.toByteArray();
			out.close();
			output.close();
			GameManage.net.sendData((byte) -2, sendDat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract byte[] parse(String str);

	/**
	 * Splits on spaces into size slots, e.g. "abc 12" with size 2 gives {"abc","12"}; missing
	 * tokens stay null, and more than size tokens throws.
	 */
	protected String[] getString(String str, int size) {
		String[] strs = new String[size];
		char[] dat = str.toCharArray();
		StringBuffer bf = new StringBuffer();
		int ID = 0;
		for (int i = 0; i < dat.length; i++) {
			if (dat[i] == ' ') {
				strs[ID] = bf.toString();
				bf = new StringBuffer();
				ID++;
				ID = (byte) ID;
				continue;
			} else {
				bf.append(dat[i]);
			}
			if (i == dat.length - 1) {
				strs[ID] = bf.toString();
			}
		}
		return strs;
	}
	
	protected int length(String str){
		char[] dat = str.toCharArray();
		int a=0;
		for (int i = 0; i < dat.length; i++) {
			if (dat[i] == ' ') {
				a++;
				continue;
			}
			if(i==dat.length-1){
				a++;
			}
		}
		return a;
	}

	public abstract byte getID();
}
