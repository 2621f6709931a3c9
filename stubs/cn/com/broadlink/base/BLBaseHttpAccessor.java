// Stand-in for the device maker's SDK HTTP accessor.
package cn.com.broadlink.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.net.Uri;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/** Plain blocking HTTP calls; each returns the reply body, or null on failure or a non-2xx code. */
public final class BLBaseHttpAccessor {
    private BLBaseHttpAccessor() {
    }

    public static String get(String url, Map<String, String> params, Map<String, String> headers, int timeout,
            BLTrustManager trustManager) {
        StringBuilder full = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            full.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) full.append('&');
                first = false;
                full.append(Uri.encode(e.getKey())).append('=')
                        .append(Uri.encode(String.valueOf(e.getValue())));
            }
        }
        byte[] body = request("GET", full.toString(), headers, null, timeout, trustManager);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    public static String post(String url, Map<String, String> headers, byte[] data, int timeout,
            BLTrustManager trustManager) {
        byte[] body = request("POST", url, headers, data, timeout, trustManager);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /** Sends one request; the raw reply body, or null on failure. */
    public static byte[] request(String method, String url, Map<String, String> headers, byte[] data, int timeout,
            BLTrustManager trustManager) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection && trustManager != null) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustManager}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            }
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            if (data != null) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(data);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                BLCommonTools.error("http " + method + " " + url + " code " + code);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BLCommonTools.readAll(in);
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
