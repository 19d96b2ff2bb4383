/*
 * Sends one HTTP or HTTPS request with a byte body and returns the status code and the full
 * response bytes wrapped in an HttpResponse. Callers set the timeout, URL, headers, user agent and
 * method through chained setters, then call send. send checks for an active network and calls
 * execute, which opens the connection through the system default proxy if one is set, configures
 * it, and hands off to writeBodyAndRead and readStream. The connection field and the cancelled
 * flag are shared by send, execute and cancel, so a cancel call during a request disconnects it
 * and makes send report -11 instead of -5.
 */
package cn.uc.paysdk.common.net.http;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.SSLUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 
 * Http客户端。
 * 
 */
public class HttpClient {

    /**
     * 请求类型
     */
    public enum HttpMethod {
        GET, POST
    }

    /**
     * 默认超时时间
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * 日志标志。
     */
    private static final String TAG = "UC";

    /**
     * 是否取消连接
     */
    private boolean cancelled = false;

    /**
     * 超时时间，单位毫秒
     */
    private int timeoutMillis;

    /**
     * Used only by send, to ask whether an active network exists before any connection is opened.
     */
    private Context context;

    /**
     * 请求地址
     */
    private String url;

    /**
     * 是否https
     */
    private boolean https = false;
    /**
     * Connection of the request in progress: execute sets it, writeBodyAndRead uses it, and cancel
     * disconnects it and sets it to null.
     */
    private URLConnection connection;
    /**
     * http headers
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * 其它参数
     */
    private String userAgent;
    /**
     * Its name is passed to setRequestMethod; the constructor starts with POST.
     */
    private HttpMethod method;

    /**
     * 
     * @param context
     */
    public HttpClient(Context context) {
        this.context = context;
        // 10 seconds becomes 10000 ms, used for both the connect and the read timeout.
        setTimeout(DEFAULT_TIMEOUT);
        setMethod(HttpMethod.POST);
    }

    /**
     * 
     * 设置请求超时时间，单位秒
     * 
     * @param timeout
     * @return
     */
    public HttpClient setTimeout(int timeout) {
        // Zero or negative values are ignored and the previous timeout stays, e.g. setTimeout(0)
        // after construction keeps 10000 ms.
        if (timeout <= 0) {
            return this;
        }

        this.timeoutMillis = timeout * 1000;
        return this;
    }

    /**
     * 
     * 设置请求地址。
     * 
     * @param url
     * @return
     */
    public HttpClient setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        this.url = url;
        // Case-sensitive prefix test that picks the HttpsURLConnection branches in execute, cancel
        // and writeBodyAndRead.
        this.https = url.startsWith("https");
        return this;
    }

    /**
     * 
     * 设置http请求头。
     * 
     * @param value
     * @return
     */
    public HttpClient addHeader(String key, String value) {
        // Null or empty values are skipped; a repeated key replaces the earlier value because
        // headers is a HashMap.
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        headers.put(key, value);
        return this;
    }

    /**
     * 
     * 设置UA。
     * 
     * @param ua
     * @return
     */
    public HttpClient setUserAgent(String ua) {
        if (TextUtils.isEmpty(ua)) {
            return this;
        }
        this.userAgent = ua;
        return this;
    }

    /**
     * 
     * 设置请求类型。
     * 
     * @param method 请求类型
     * @return
     */
    public HttpClient setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public void cancel() {
        // Read before the flag is set, because isConnecting returns false once cancelled is true;
        // a second cancel therefore never disconnects again.
        boolean connecting = isConnecting();
        cancelled = true;
        if (connecting) {
            if (https) {
                ((HttpsURLConnection) connection).disconnect();
            } else {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        connection = null;
    }

    private boolean isConnecting() {
        return !cancelled && connection != null;
    }

    /**
     * 
     * 发送请求。
     * 
     * @param data 请求体
     * @param ct Content-Type
     * @return
     */
    public HttpResponse send(byte[] data, String ct) {
        HttpResponse response;

        // Without an active network no connection is tried and the result is -3.
        if (NetWorkInfoUtil.isActiveNetworkAvailable(context)) {
            try {
                response = execute(data, ct);
            } catch (IOException e) {
                // An IOException after cancel was called is reported as -11, any other IOException
                // as -5.
                if (cancelled) {
                    response = HttpResponse.of(-11, "取消请求");
                } else {
                    response = HttpResponse.of(-5, "网络异常");
                }
            }
        } else {
            response = HttpResponse.of(-3, "没有网络");
        }

        return response;
    }

    /**
     * 
     * 发送请求。
     * 
     * @return
     * @throws IOException
     */
    private HttpResponse execute(byte[] data, String ct) throws IOException {
        HttpResponse response;

        // 检查参数
        if (!TextUtils.isEmpty(url)) {
            URL url = new URL(this.url);

            // A non-null proxy means the system default proxy host and port are both set.
            Proxy proxy = getProxy();
            if (proxy != null) {
                connection = url.openConnection(proxy);
            } else {
                connection = url.openConnection();
            }

            if (https) {
                ((HttpsURLConnection) connection).setRequestMethod(method.name());
                SSLUtils.setCertificate((HttpsURLConnection) connection);
            } else {
                ((HttpURLConnection) connection).setRequestMethod(method.name());
            }

            // 其他设置
            connection.setConnectTimeout(timeoutMillis);// 连接超时
            connection.setReadTimeout(timeoutMillis);// 响应超时
            // Needed so writeBodyAndRead can call getOutputStream to send the body.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", ct);
            connection.setRequestProperty("User-Agent", userAgent);
            // Custom headers are applied after Content-Type and User-Agent, so a header with
            // either of those names overrides the values set above.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                connection.setRequestProperty(key, val);
            }

            // 开始连接请求
            response = writeBodyAndRead(data);
            // Disconnects and clears the connection once the body is read; if an IOException is
            // thrown this line is skipped and send handles the error.
            cancel();
        } else {
            // An empty or unset URL produces -20 without opening any connection.
            response = HttpResponse.of(-20, "请求地址为空");
        }

        return response;
    }

    /**
     * Write request bodys and read response
     * 
     * @throws IOException
     */
    private HttpResponse writeBodyAndRead(byte[] data) throws IOException {
        URLConnection con = this.connection;
        // Getting the output stream starts the connection; the body is written and closed before
        // the response is requested.
        DataOutputStream out = new DataOutputStream(con.getOutputStream());
        out.write(data);
        out.flush();
        out.close();

        // The status is read before the body; for error statuses HttpURLConnection's
        // getInputStream throws, so such responses reach send as an IOException and become -5.
        int code;
        if (https) {
            code = ((HttpsURLConnection) this.connection).getResponseCode();
        } else {
            code = ((HttpURLConnection) this.connection).getResponseCode();
        }

        InputStream in = con.getInputStream();
        byte[] result = readStream(in);
        return HttpResponse.of(code, result);
    }

    /**
     * Read bytes from InputStream
     * 
     * @throws IOException
     */
    private byte[] readStream(InputStream is) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte body arrives as 1024,
        // 1024 and 452 bytes.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i = 0;
        while ((i = is.read(buffer, 0, 1024)) != -1) {
            os.write(buffer, 0, i);
        }

        byte[] res = os.toByteArray();
        StreamUtil.close(os);
        return res;
    }

    /**
     * 获取代理 。
     * 
     * @return
     */
    private Proxy getProxy() {
        String proxyHost = android.net.Proxy.getDefaultHost();
        int proxyPort = android.net.Proxy.getDefaultPort();

        Proxy proxy = null;

        // Both a host and a real port are required; a null host or port -1 means a direct
        // connection.
        if (null != proxyHost && -1 != proxyPort) {
            InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
            proxy = new Proxy(Proxy.Type.HTTP, sa);
        }

        return proxy;
    }
}
