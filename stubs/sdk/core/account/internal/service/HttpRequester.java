// Stand-in for the device maker's SDK account HTTP requester.
package sdk.core.account.internal.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLTrustManager;

/** Account server calls: JSON posts and multipart posts with a file; each returns the reply or null. */
public final class HttpRequester {
    private HttpRequester() {
    }

    public static String post(String url, Map<String, String> headers, String json, int timeout) {
        Map<String, String> h = headers == null ? new HashMap<>() : new HashMap<>(headers);
        h.put("Content-Type", "application/json");
        return BLBaseHttpAccessor.post(url, h, json.getBytes(StandardCharsets.UTF_8), timeout, new BLTrustManager());
    }

    /** Multipart post: the JSON as part "text", the file (when given) as part "pic". */
    public static String postFile(String url, Map<String, String> headers, String json, File file, int timeout) {
        String boundary = UUID.randomUUID().toString();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"text\"\r\n"
                    + "Content-Type: application/json\r\n\r\n" + json + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (file != null) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                body.write(Files.readAllBytes(file.toPath()));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            Map<String, String> h = headers == null ? new HashMap<>() : new HashMap<>(headers);
            h.put("Content-Type", "multipart/form-data; boundary=" + boundary);
            return BLBaseHttpAccessor.post(url, h, body.toByteArray(), timeout, new BLTrustManager());
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }
}
