/*
 * Record stores one value per numbered record in a named RecordStore. Each typed saveDate encodes
 * through DataOutputStream; arrays are written as an int length followed by the elements. The
 * matching loadDate overload decodes the same layout. save and load open and close the store on
 * every call. A missing store or record gives the default value for single values and null for
 * arrays, whose def argument is never used.
 */
package toolPack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 记录存储工具：按记录库名和记录号(从1开始)存取数据。
 * 每次存取都打开并关闭记录库，所以存下的值在程序重启后仍能读回。
 * 读取时记录库或记录不存在：基本类型和字符串返回默认值，数组返回null。
 */
public class Record {

	/** 记录库是否存在 */
	public static boolean getRmsState(String name) {
		// listRecordStores returns null when the application has no stores at all, hence the null
		// check.
		String[] names = RecordStore.listRecordStores();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 删除记录库 */
	public static void deleteRecordStore(String name) {
		try {
			// Any failure, such as the store not existing, is ignored.
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	/** 读出记录的数据，记录库或记录不存在时返回null */
	private static byte[] load(String name, int rec) {
		// The existence check comes first so a missing store returns null without opening it.
		if (!getRmsState(name)) {
			return null;
		}
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			// Records are numbered from 1; with 3 records, rec 0 or rec 4 returns null.
			if (rec < 1 || rec > rs.getNumRecords()) {
				return null;
			}
			return rs.getRecord(rec);
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every exit, including the early returns, so the store is always closed after
			// a read.
			close(rs);
		}
	}

	/** 写入记录，记录库不存在时创建，记录号之前缺的记录补成空记录 */
	private static void save(String name, byte[] data, int rec) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// Missing records before rec are padded with empty ones, e.g. a store with 1 record
			// and rec 3 gets empty records 2 and 3 before record 3 is written.
			while (rs.getNumRecords() < rec) {
				rs.addRecord(null, 0, 0);
			}
			rs.setRecord(rec, data, 0, data.length);
		} catch (Exception e) {
			// Failures are only logged, so a caller cannot tell that a save did not happen.
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	private static DataInputStream input(String name, int rec) {
		byte[] data = load(name, rec);
		// An empty record, such as one left by the padding in save, is treated like a missing one.
		if (data == null || data.length == 0) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public static byte loadDate(String name, byte def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			return dis == null ? def : dis.readByte();
		} catch (Exception e) {
			return def;
		}
	}

	public static int loadDate(String name, int def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			return dis == null ? def : dis.readInt();
		} catch (Exception e) {
			return def;
		}
	}

	public static String loadDate(String name, String def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			return dis == null ? def : dis.readUTF();
		} catch (Exception e) {
			return def;
		}
	}

	public static byte[] loadDate(String name, byte[] def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			if (dis == null) {
				return null;
			}
			// The int length prefix written by the array saveDate sizes the array; readFully then
			// needs exactly that many bytes or the catch returns null.
			byte[] data = new byte[dis.readInt()];
			dis.readFully(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static short[] loadDate(String name, short[] def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			if (dis == null) {
				return null;
			}
			short[] data = new short[dis.readInt()];
			for (int i = 0; i < data.length; i++) {
				data[i] = dis.readShort();
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static int[] loadDate(String name, int[] def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			if (dis == null) {
				return null;
			}
			int[] data = new int[dis.readInt()];
			for (int i = 0; i < data.length; i++) {
				data[i] = dis.readInt();
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static long[] loadDate(String name, long[] def, int rec) {
		try {
			DataInputStream dis = input(name, rec);
			if (dis == null) {
				return null;
			}
			long[] data = new long[dis.readInt()];
			for (int i = 0; i < data.length; i++) {
				data[i] = dis.readLong();
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveDate(String name, byte value, int rec) {
		// A single raw byte is the same layout readByte expects, so no stream is needed here.
		save(name, new byte[] { value }, rec);
	}

	public static void saveDate(String name, int value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			new DataOutputStream(baos).writeInt(value);
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDate(String name, String value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// writeUTF adds a two-byte length prefix that readUTF reads back; a string that
			// encodes to more than 65535 bytes throws and is only logged.
			new DataOutputStream(baos).writeUTF(value);
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDate(String name, byte[] value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The element count goes first so the loaders can size the array before reading
			// elements.
			dos.writeInt(value.length);
			dos.write(value);
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDate(String name, short[] value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(value.length);
			for (int i = 0; i < value.length; i++) {
				dos.writeShort(value[i]);
			}
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDate(String name, int[] value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(value.length);
			for (int i = 0; i < value.length; i++) {
				dos.writeInt(value[i]);
			}
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDate(String name, long[] value, int rec) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(value.length);
			for (int i = 0; i < value.length; i++) {
				dos.writeLong(value[i]);
			}
			save(name, baos.toByteArray(), rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
