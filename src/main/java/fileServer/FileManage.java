/*
 * Keeps every partly or fully received file in a static table keyed by file name, starting empty
 * or filled from a saved cache stream. acceptFile parses one network block and creates the file's
 * FileBuffer on its first block. close saves every buffer to the private file "temp" in the format
 * the cache constructor reads. The static methods need a constructor to have created the table
 * first, and each construction replaces it.
 */
package fileServer;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * 文件管理
 */
public class FileManage {

	private static Hashtable fileTable;

	/** 默认构造函数 */
	public FileManage() {
		fileTable = new Hashtable();
	}

	/**
	 * 构造函数
	 * 
	 * @param buff
	 *            保存的文件缓存流
	 * @throws IOException
	 */
	public FileManage(InputStream buff) throws IOException {
		fileTable = new Hashtable();
		// Reads one FileBuffer after another until the stream has nothing left; a repeated name
		// replaces the earlier entry.
		while (buff.available() > 0) {
			FileBuffer stream = new FileBuffer(buff);
			fileTable.put(stream.getFileName(), stream);
		}
	}

	/** 收到一个文件 */
	public synchronized static FileBuffer acceptFile(InputStream stream)
			throws IOException {
		GameDataInputStream buff = new GameDataInputStream(stream);
		String name = buff.readUTF();// 读取文件的名称
		int len = buff.readInt();// 读取文件的块数
		int num = buff.readInt();// 读取当前下载的是第几块
		if (len < 0 || num < 0 || num >= len)
			throw new IOException("Invalid block index " + num + " of " + len);

		FileBuffer file = (FileBuffer) fileTable.get(name);
		if (file == null) {
			file = new FileBuffer(name, len);
			fileTable.put(name, file);
		}
		file.acceptStream(num, buff.readByteArray());

		return file;
	}

	/** 存储成文件 */
	public static synchronized void close() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dataOS = new GameDataOutputStream(baos);

		for (Enumeration e = fileTable.elements(); e.hasMoreElements();) {
			FileBuffer stream = (FileBuffer) e.nextElement();
			stream.saveBuffer(dataOS);
		}
		FileOutputStream temp = GameActivity.activity.openFileOutput("temp",
				Activity.MODE_PRIVATE);
		temp.write(baos.toByteArray());
		temp.flush();
	}
}
