/*
 * Reads length-prefixed binary records: a count comes first, then the elements, and the
 * two-dimensional forms repeat this for each row, so rows may differ in length. Callers must read
 * fields in the order they were written.
 */
package jalteRen;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameDataInputStream extends DataInputStream {

	public GameDataInputStream(InputStream in) {
		super(in);
	}

	/**
	 * A 32-bit length is followed by encoded image bytes, which the platform's Image class
	 * decodes.
	 */
	public final Image readImage() throws IOException {
		int len = readInt();
		byte[] data = new byte[len];
		readFully(data, 0, len);
		return Image.createImage(data, 0, len);
	}

	public final byte[] readByteArrayLarge() throws IOException {
		int len = readInt();
		byte[] data = new byte[len];
		readFully(data, 0, len);
		return data;
	}

	public final byte[] readByteArray() throws IOException {
		// Masking makes the 16-bit count unsigned, so 0xFFFF gives 65535 bytes instead of -1.
		int len = readShort() & 0xffff;
		byte[] data = new byte[len];
		readFully(data, 0, len);
		return data;
	}

	public final byte[][] readPlanarByteArray() throws IOException {
		// This count is signed, so a stored value above 32767 comes out negative and the
		// allocation throws NegativeArraySizeException.
		int len = readShort();
		byte[][] result = new byte[len][];
		for (int i = 0; i < len; i++) {
			// Each row reads its own unsigned 16-bit length.
			result[i] = readByteArray();
		}
		return result;
	}

	public final short[] readShortArray() throws IOException {
		int len = readShort();
		short[] result = new short[len];
		for (int i = 0; i < len; i++) {
			result[i] = readShort();
		}
		return result;
	}

	public final short[][] readPlanarShortArray() throws IOException {
		int len = readShort();
		short[][] result = new short[len][];
		for (int i = 0; i < len; i++) {
			result[i] = readShortArray();
		}
		return result;
	}

	public final int[] readIntArray() throws IOException {
		int len = readShort();
		int[] result = new int[len];
		for (int i = 0; i < len; i++) {
			result[i] = readInt();
		}
		return result;
	}

	public final int[][] readPlanarIntArray() throws IOException {
		int len = readShort();
		int[][] result = new int[len][];
		for (int i = 0; i < len; i++) {
			result[i] = readIntArray();
		}
		return result;
	}

}
