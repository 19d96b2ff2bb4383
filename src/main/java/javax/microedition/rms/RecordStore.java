/*
 * Holds a named store's records in memory and rewrites its whole file after every add or set.
 * openRecordStore loads an existing file, writes an empty one when asked to create, or else
 * throws. read and write wrap every IOException in RecordStoreException. All file access goes
 * through GameActivity.activity, which must already be set.
 */
package javax.microedition.rms;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import ysj.main.GameActivity;

/**
 * 每个记录库是应用私有目录（Context 的 files 目录）里的一个文件：库名 + ".rms"，
 * 内容是记录数，再逐条写长度和数据。每次改动都写回文件，所以重启后仍在。
 */
public class RecordStore {

	private static final String SUFFIX = ".rms";

	private String name;
	// 记录号从1开始，对应下标 id-1
	private Vector records = new Vector();

	private RecordStore(String name) {
		this.name = name;
	}

	/**
	 * 没有记录库时返回null
	 */
	public static String[] listRecordStores() {
		Vector v = new Vector();
		String[] files = GameActivity.activity.fileList();
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(SUFFIX)) {
				// The suffix is cut off, so a file "save.rms" is listed as "save".
				v.addElement(files[i].substring(0, files[i].length() - SUFFIX.length()));
			}
		}
		if (v.isEmpty()) {
			return null;
		}
		String[] names = new String[v.size()];
		v.copyInto(names);
		return names;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore rs = new RecordStore(recordStoreName);
		// Each open makes a separate in-memory copy. Two copies of one name each rewrite the whole
		// file on change, so the last write wins.
		if (GameActivity.activity.getFileStreamPath(recordStoreName + SUFFIX).exists()) {
			rs.read();
		} else if (createIfNecessary) {
			rs.write();
		} else {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
		return rs;
	}

	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		if (!GameActivity.activity.deleteFile(recordStoreName + SUFFIX)) {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	/**
	 * 空记录返回null
	 */
	public byte[] getRecord(int recordId) {
		byte[] data = (byte[]) records.elementAt(recordId - 1);
		// A clone is returned so changes by the caller cannot reach the stored record. A record
		// added with 0 bytes comes back as null.
		return data.length == 0 ? null : data.clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		write();
		// Ids are 1-based positions and records are never removed, so the first add returns 1 and
		// ids stay contiguous.
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		// An id outside 1..size makes Vector throw before anything is written.
		records.setElementAt(copy(newData, offset, numBytes), recordId - 1);
		write();
	}

	/**
	 * 每次改动已写回文件，这里没有要做的
	 */
	public void closeRecordStore() {
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] b = new byte[numBytes];
		// With 0 bytes the arraycopy is skipped, so an empty record is stored even when data is
		// null.
		if (numBytes > 0) {
			System.arraycopy(data, offset, b, 0, numBytes);
		}
		return b;
	}

	private void read() throws RecordStoreException {
		try {
			DataInputStream dis = new DataInputStream(GameActivity.activity.openFileInput(name + SUFFIX));
			try {
				int count = dis.readInt();
				for (int i = 0; i < count; i++) {
					// Each length prefix from the file sets the size of the array that readFully
					// then fills.
					byte[] b = new byte[dis.readInt()];
					dis.readFully(b);
					records.addElement(b);
				}
			} finally {
				dis.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream dos = new DataOutputStream(
					GameActivity.activity.openFileOutput(name + SUFFIX, Context.MODE_PRIVATE));
			try {
				dos.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] b = (byte[]) records.elementAt(i);
					dos.writeInt(b.length);
					// The whole list is written every time, so each change costs time in
					// proportion to the store's total size.
					dos.write(b);
				}
			} finally {
				dos.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
