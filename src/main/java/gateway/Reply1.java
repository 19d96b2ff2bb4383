/*
 * Parses a reply holding a file name and a list of source names, each paired with an int, into
 * Source objects. Names that contain ".zip" anywhere are also recorded in the zip list.
 */
package gateway;

import gateway.source.Source;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public class Reply1 implements NetReply{
	
	private Vector<Source> data;
	private String fileName;

	private boolean finish;
	public Vector zip;//保存zip包的文件名
	
	public Reply1() {
		data = new Vector<Source>();
		zip = new Vector();
	}
	
	public Vector<Source> getData() {
		return data;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public boolean finish() {
		return finish;
	}
	/**
	 * Nothing is cleared first, so entries from successive replies accumulate; finish is set even
	 * when reading fails partway.
	 */
	public void readData(ByteArrayInputStream bais) {
		try {
			String source;
			GameDataInputStream dateInputStream = new GameDataInputStream(bais);
			fileName = dateInputStream.readUTF();
			short len = dateInputStream.readShort();
			int fill;
			for(int i=0; i<len; i++) {
				source = dateInputStream.readUTF();
				if(source.indexOf(".zip") != -1)
					zip.add(source);
				fill = dateInputStream.readInt();
				data.addElement(new Source(source, fill));
			}
			dateInputStream.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		finish = true;
	}

	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY1);
	}

}
