// Stand-in for the UC pay SDK, which is not available: stream helpers used by HttpClient.
package cn.uc.paysdk.common.security;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {
	/** Closes the stream, ignoring null and errors on close. */
	public static void close(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
