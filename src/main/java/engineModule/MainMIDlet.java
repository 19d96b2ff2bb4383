/*
 * Application entry point. On first start it encodes a default configuration into bytes and passes
 * them to readData. readData fills the static settings of GameCanvas and builds the canvas with a
 * Logo as its first screen. Later starts and all pauses only forward showNotify or hideNotify to
 * the existing canvas.
 */
package engineModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {

	protected static GameCanvas canvas;

	private static final byte INITIAL_KEY = -127;

	public static final String VERSION = "1.2.0";

	protected final void startApp() {
		if (canvas == null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Written in the order readData reads them: width, height, left and right soft key
				// codes, frame delay and key repeat delay.
				dos.writeShort(240);
				dos.writeShort(320);
				dos.writeByte(-6);
				dos.writeByte(-7);
				dos.writeByte(40);
				dos.writeByte(40);
				// The buffer holds only these eight bytes, so Logo gets an empty stream; its first
				// read fails and the game screen follows at once.
				readData(new ByteArrayInputStream(baos.toByteArray()));
			} catch (Exception e) {
			}
		} else {
			canvas.showNotify();
		}
	}

	protected final void destroyApp(boolean unc) {
	}

	protected final void pauseApp() {
		canvas.hideNotify();
	}

	/**
	 * Everything after the six settings stays in bais for Logo to read. A failed read destroys the
	 * app.
	 */
	public void readData(ByteArrayInputStream bais) {
		DataInputStream dis = new DataInputStream(bais);
		try {
			GameCanvas.width = dis.readShort();
			GameCanvas.height = dis.readShort();
			GameCanvas.softLeftCode = dis.readByte();
			GameCanvas.softRightCode = dis.readByte();
			GameCanvas.frameDelay = dis.readByte();
			GameCanvas.keyRepeatDelay = dis.readByte();
			// 剩余的数据交给Logo读取
			canvas = new GameCanvas(this, new Logo(bais));
		} catch (Exception e) {
			notifyDestroyed();
			e.printStackTrace();
		}
	}

	/**
	 * Same as startApp, but the caller chooses the screen size and the log switch; width and
	 * height are stored as 16-bit values.
	 */
	public final void startApp(int width, int height, boolean logOut) {
		if (canvas == null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeShort(width);
				dos.writeShort(height);
				dos.writeByte(-6);
				dos.writeByte(-7);
				dos.writeByte(40);
				dos.writeByte(40);
				GameCanvas.logOut = logOut;
				readData(new ByteArrayInputStream(baos.toByteArray()));
			} catch (Exception e) {
			}
		} else {
			canvas.showNotify();
		}
	}

	public String getKey() {
		return String.valueOf(INITIAL_KEY);
	}
}
