/*
 * Holds one file as an array of blocks of up to 1024 bytes. The array is filled block by block
 * from the network, restored from a saved cache, or split from a stream. A block counts as
 * received once its slot is non-null, and completeness and the load percent both come from
 * counting those slots. saveBuffer writes the layout that the InputStream constructor reads back:
 * the header, the held-block count, then an index and bytes for each block.
 */
package fileServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 用于网络传输，文件接收
 */
public class FileBuffer {

	private byte[] sendHead;// 发送包的头
	private final byte commandCode = 8;// 命令码
	private final short blockSizs = 1024;//每个块的大小
	
	private String name;//文件名
	/**
	 * One slot per block; a null slot is a block not yet received.
	 */
	private byte[][] buffer;//存储文件的地方

	/** 从保存的缓存流中恢复文件 */
	public FileBuffer(InputStream file) throws IOException {
		GameDataInputStream dataIS = new GameDataInputStream(file);
		name = dataIS.readUTF();//文件名
		// Allocates every slot from the stored total, then fills only the indices the cache held,
		// so blocks not yet received stay null.
		buffer = new byte[dataIS.readInt()][];
		int len = dataIS.readInt();
		for (int i = 0; i < len; i++)
			buffer[dataIS.readInt()] = dataIS.readByteArray();//将存好的文件缓存读放到文件缓存数组当中
	}

	public FileBuffer(String fileWay) throws IOException {
		name = fileWay.substring(fileWay.lastIndexOf('/'));
		InputStream file = getClass().getClassLoader().getResourceAsStream(
				fileWay);
		int total = file.available();
		// Rounds up to whole blocks: 2500 bytes gives 2 full blocks plus one, so 3, and the last
		// is min(1024, 2500 - 2048) = 452 bytes.
		int len = total / 1024 + (total % 1024 == 0 ? 0
				: 1);
		buffer = new byte[len][];
		for (int i = 0; i < len; i++) {
			buffer[i] = readBlock(file, Math.min(1024, total - i * 1024));
		}
	}
	/** 客户端接收文件用 */
	public FileBuffer(String name, int count) {
		this.name = name;
		buffer = new byte[count][];
	}

	/** 从输入流按块读取文件 */
	public FileBuffer(String name, InputStream file) throws IOException {
		this.name = name;//文件名
		int n = file.available() / blockSizs;
		int m = file.available() % blockSizs;
		int d = n + (m == 0 ? 0 : 1);
		buffer = new byte[d][];
		for (int i = 0; i < d; i++) {//用来创建字节数组
			byte[] by = readBlock(file, i < n ? blockSizs : m);
			buffer[i] = by;//将文件的字节形式存储到字节数组中
		}
	}

	/** 从输入流读取指定长度的块 */
	private static byte[] readBlock(InputStream in, int size) throws IOException {
		byte[] by = new byte[size];
		int off = 0;
		// Loops because one read may return fewer bytes than asked; at end of stream it stops and
		// returns a shorter copy.
		while (off < size) {
			int r = in.read(by, off, size - off);
			if (r < 0) break;
			off += r;
		}
		return off == size ? by : Arrays.copyOf(by, off);
	}

	/** 得到文件名 */
	public String getFileName() {
		return name;
	}
	/** 是否接收完文件 */
	public boolean isComplete() {
		return getLoading() == buffer.length;
	}

	/** 得到文件接收的百分比 */
	public int getLoadPercent(){
		// With 3 of 4 blocks held: 3*100/4 = 75; integer division rounds down.
		return getLoading()*100/buffer.length;
	}
	
	/** 获取已经下载好的文件 */
	public synchronized byte[] getBitFile() throws IOException {
		if (isComplete() == false) return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < buffer.length; i++) {
			baos.write(buffer[i]);//依次写入每个块
			// Frees each block once written, so after one successful call the buffer is no longer
			// complete and a later call returns null.
			buffer[i] = null;
		}
		
		return baos.toByteArray();
	}

	public ByteArrayInputStream getFile() throws IOException {
		return new ByteArrayInputStream(getBitFile());
	}

	/** 将文件缓存写入输出流 */
	protected synchronized void saveBuffer(GameDataOutputStream baos)
			throws IOException {
		baos.write(getSendHead());
		baos.writeInt(getLoading());
		
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == null) continue;
			baos.writeInt(i);
			baos.writeByteArray(buffer[i]);
		}
	}

	/** 接收 */
	protected synchronized void acceptStream(int num, byte[] by) {
		// Out-of-range indices are dropped silently; a repeated index replaces the earlier block.
		if (num < 0 || num >= buffer.length) return;
		buffer[num] = by;//就是一个字节数组的赋值
	}

	/** 得到文件的头 */
	private byte[] getSendHead() throws IOException {
		if (sendHead == null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dataOS = new GameDataOutputStream(baos);
			dataOS.writeUTF(name);
			dataOS.writeInt(buffer.length);
			sendHead = baos.toByteArray();
		}
		return sendHead;
	}

	/** 计算已经下载好的块数 */
	private synchronized int getLoading() {
		int count = 0;
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] != null) count++;
		}
		return count;
	}
}
