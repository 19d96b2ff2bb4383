// Stand-in for the UC pay SDK, which is not available: the result of HttpClient.send, either a
// status code with a message (errors) or a status code with the response body.
package cn.uc.paysdk.common.net.http;

public class HttpResponse {
	private final int code;
	private final String message;
	private final byte[] body;

	private HttpResponse(int code, String message, byte[] body) {
		this.code = code;
		this.message = message;
		this.body = body;
	}

	public static HttpResponse of(int code, String message) {
		return new HttpResponse(code, message, null);
	}

	public static HttpResponse of(int code, byte[] body) {
		return new HttpResponse(code, null, body);
	}
}
