// Stand-in for the UC pay SDK, which is not available: sets up TLS on HttpClient's https
// connections, using the platform's default trust store and host name check.
package cn.uc.paysdk.common.utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SSLUtils {
	public static void setCertificate(HttpsURLConnection connection) throws IOException {
		try {
			connection.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
	}
}
