/*
 * Writes the length-prefixed layout that GameDataInputStream reads back. Large byte arrays get a
 * 4-byte int length. Other arrays get a 2-byte short count followed by their elements. Planar
 * arrays get a short row count followed by each row encoded the same way.
 */
package jalteRen;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GameDataOutputStream extends DataOutputStream {

	public GameDataOutputStream(OutputStream out) {
		super(out);
	}

	public final void writeByteArrayLarge(byte[] data) throws IOException {
		writeInt(data.length);
		write(data);
	}

	public final void writeByteArray(byte[] data) throws IOException {
		// Lengths above 32767 are refused, so the reader's unsigned prefix and this signed write
		// always agree. Within writePlanarByteArray the exception comes only after the row count
		// and earlier rows are already written.
		if (data.length > Short.MAX_VALUE)
			throw new IOException();
		writeShort(data.length);
		write(data);
	}

	public final void writePlanarByteArray(byte[][] arrays) throws IOException {
		// The row count is written first, so the reader can size its outer array before it reads
		// any row.
		writeShort(arrays.length);
		for (int i = 0; i < arrays.length; i++) {
			writeByteArray(arrays[i]);
		}
	}

	public final void wirteShortArray(short[] array) throws IOException {
		writeShort(array.length);
		for (int i = 0; i < array.length; i++) {
			writeShort(array[i]);
		}
	}

	public final void wirtePlanarShortArray(short[][] arrays)
			throws IOException {
		writeShort(arrays.length);
		for (int i = 0; i < arrays.length; i++) {
			wirteShortArray(arrays[i]);
		}
	}

	public final void wirteIntArray(int[] array) throws IOException {
		writeShort(array.length);
		for (int i = 0; i < array.length; i++) {
			writeInt(array[i]);
		}
	}

	public final void wirtePlanarIntArray(int[][] arrays) throws IOException {
		writeShort(arrays.length);
		for (int i = 0; i < arrays.length; i++) {
			wirteIntArray(arrays[i]);
		}
	}

}
