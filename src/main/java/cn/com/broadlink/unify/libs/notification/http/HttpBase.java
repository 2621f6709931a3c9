/*
 * Shared base for the notification HTTP requests: it holds the certificate-check settings, builds
 * an OkHttpClient for them, and copies header and body data into an OkHttp Request.Builder.
 * Subclasses pick a client through verificateNone or verificateOneWay according to verification,
 * then call addHeaderData and addBodyData before building the request. Both data methods accept
 * either a Map, whose entries are used as they are, or any other object, whose non-null fields are
 * read by reflection and named after the field.
 */
package cn.com.broadlink.unify.libs.notification.http;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/***
 * 基于OKHttp的网络访问类
 */
public abstract class HttpBase implements HttpBaseInterface {
    /**
     * HttpGet and HttpPost map ONE_WAY to verificateOneWay and NONE to verificateNone, and they
     * build no client for TWO_WAY.
     */
    public static enum VerificateType {

        /*
         * 使用系统默认校验
         */
        NONE,

        /*
         * 单向校验
         */
        ONE_WAY,

        /*
         * 双向校验
         */
        TWO_WAY
    }
    public VerificateType verification = VerificateType.NONE;// 默认使用系统证书校验

    /**
     * Read only by verificateOneWay, which hands it to MyX509TrustManager. Set it before the first
     * request, since subclasses keep the client they build.
     */
    public InputStream ca_inputstream = null;// 单向证书设置值
    public List<String> verifyHostList = null;// 需要校验的域名

    /**
     * Collects the declared fields of clz and of each superclass up to, but not including,
     * ignModel. With Object.class as ignModel, a class B extends A yields B's fields and then A's;
     * static fields are included too.
     */
    private List<Field> getFields(Class<?> clz, Class<?> ignModel) {
        ArrayList<Field> result = new ArrayList<Field>();
        if (!clz.equals(ignModel)) {
            Field[] fs = clz.getDeclaredFields();
            for (Field f : fs) {
                result.add(f);
            }
            result.addAll(getFields(clz.getSuperclass(), ignModel));
        }
        return result;
    }

    /**
     * 添加请求Body参数内容
     */
    public void addBodyData(Object bodyData, Request.Builder openHttp) throws Exception {
        // With no body, the builder keeps its default GET method, since the method is only set at
        // the end.
        if (bodyData == null)
            return;
        RequestBody requestBody = null;
        if (bodyData instanceof String) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"),
                    (String) bodyData);
        } else if (bodyData instanceof byte[]) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"),
                    (byte[]) bodyData);
        } else if (bodyData instanceof File) {
            requestBody = RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    (File) bodyData);
        } else {
            MultipartBody.Builder formBody = new MultipartBody.Builder();
            formBody.setType(MultipartBody.FORM);
            if (bodyData instanceof Map<?, ?>) {

                Map<?, ?> post = (Map<?, ?>) bodyData;

                for (Map.Entry<?, ?> entry : post.entrySet()) {
                    // Keys must be Strings or the cast throws; a null value is sent as the text
                    // null.
                    formBody.addFormDataPart((String) entry.getKey(),
                            String.valueOf(entry.getValue()));
                }
                requestBody = formBody.build();
            } else {

                // Example: an object with name="a", count=3 and note=null gives the form parts
                // name=a and count=3; null fields are left out.
                for (Field f : getFields(bodyData.getClass(), Object.class)) {
                    f.setAccessible(true);
                    if (f.get(bodyData) != null) {
                        formBody.addFormDataPart(f.getName(),
                                String.valueOf(f.get(bodyData)));
                    }
                }
                requestBody = formBody.build();
            }
        }
        // Every non-null body turns the request into a POST.
        openHttp.method("POST", requestBody);
    }

    /**
     * 添加请求头数据内容
     */
    public void addHeaderData(Object headData, Request.Builder openHttp) throws Exception {
        if (headData == null)
            return;
        if (headData instanceof Map<?, ?>) {
            Map<?, ?> header = (Map<?, ?>) headData;
            // addHeader appends rather than replaces, so a name already on the builder is sent
            // twice.
            for (Map.Entry<?, ?> entry : header.entrySet()) {
                String key = (String) entry.getKey();
                String Values = String.valueOf(entry.getValue());
                openHttp.addHeader(key, Values);
            }
        } else {
            for (Field f : getFields(headData.getClass(), Object.class)) {
                f.setAccessible(true);
                if (f.get(headData) != null) {
                    String key = f.getName();
                    String Values = String.valueOf(f.get(headData));
                    openHttp.addHeader(key, Values);
                }
            }
        }
    }

    public InputStream getCa_inputstream() {
        return ca_inputstream;
    }

    public VerificateType getVerification() {
        return verification;
    }

    public List<String> getVerifyHostList() {
        return verifyHostList;
    }

    public void setCa_inputstream(InputStream ca_inputstream) {
        this.ca_inputstream = ca_inputstream;
    }

    public void setVerification(VerificateType verification) {
        this.verification = verification;
    }

    public void setVerifyHostList(List<String> verifyHostList) {
        this.verifyHostList = verifyHostList;
    }

    /**
     * 默认(NONE)校验类型下使用的客户端
     */
    public OkHttpClient verificateNone() throws NoSuchAlgorithmException, KeyManagementException {
        // Uses OkHttp's default system certificate and hostname checks.
        OkHttpClient.Builder httpsBuilder = new OkHttpClient.Builder();

        return httpsBuilder.build();
    }

    /**
     * 单向证书验证
     */
    public OkHttpClient verificateOneWay() throws NoSuchAlgorithmException, KeyManagementException {
        OkHttpClient.Builder httpsBuilder = new OkHttpClient.Builder();
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        // One instance serves both as the context's trust manager and as the X509TrustManager that
        // OkHttp's two-argument sslSocketFactory needs.
        MyX509TrustManager keyManager = new MyX509TrustManager(ca_inputstream, false);
        sslcontext.init(null,
                new TrustManager[]{keyManager},
                new SecureRandom());
        SSLSocketFactory socketFactory = sslcontext.getSocketFactory();
        // Host names are checked by TrustHostnameVerifier with verifyHostList.
        httpsBuilder.hostnameVerifier(new TrustHostnameVerifier(verifyHostList));
        httpsBuilder.sslSocketFactory(socketFactory, keyManager);

        return httpsBuilder.build();
    }
}
