/*
 * Loads a class from a file in the app's private storage. findClass(String) reads the file's bytes
 * through GameActivity.activity.openFileInput and logs them as characters. It then hands the bytes
 * to findClass(byte[]), which defines the class with no expected name, so the name comes from the
 * class data itself.
 */
package telvoNex;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import ysj.main.GameActivity;

public class DynamicClassLoader extends ClassLoader {

	@Override
	public Class<?> findClass(String path) throws ClassNotFoundException {
		byte[] bytes = null;
		try {
			bytes = getBytes(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException is printed and leaves bytes null, so the caller gets null rather than a
		// ClassNotFoundException.
		if (bytes == null)
			return null;
		return findClass(bytes);
	}

	public Class<?> findClass(byte[] data) throws ClassNotFoundException {
		return defineClass(null, data, 0, data.length);
	}

	private static byte[] getBytes(String filePath) throws IOException {
		FileInputStream fis = GameActivity.activity.openFileInput(filePath);

		int length = fis.available();
		byte[] file = new byte[length];
		fis.read(file);
		fis.close();

		String r = "";
		for (int i = 0; i < length; i++) {
			r += (char) file[i];
		}
		Log.i("gamestudio", r);
		
		return file;
	}

}
