/*
 * Sends a POST with optional headers and body through OkHttp, either blocking in exec or queued in
 * execAsync. The client comes from HttpBase's builders according to verification and is cached in
 * mOkHttpClient. Headers are copied before the body, and addBodyData decides the content type from
 * the type of postData. A 2xx response yields its body text; a non-2xx response yields null, and
 * failures are printed in exec or passed to onException in execAsync.
 */
package cn.com.broadlink.unify.libs.notification.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpPost extends HttpBase {
    public String url = null;// 请求地址
    public Object headerData = null;// 请求的头数据
    public Object postData = null;// 请求的POST数据
    /**
     * Built on first use and kept, so set verification, ca_inputstream and verifyHostList before
     * the first call.
     */
    public OkHttpClient mOkHttpClient = null;// okhttp

    public HttpPost(String url) {
        this.url = url;
    }

    /**
     * A String body is sent as text/plain in UTF-8.
     */
    public HttpPost(String url, String postData) {
        this.url = url;
        this.postData = postData;
    }

    /**
     * headerData and postData may each be a Map or a plain object whose non-null fields are sent.
     */
    public HttpPost(String url, Object headerData, Object postData) {
        this.headerData = headerData;
        this.url = url;
        this.postData = postData;
    }

    /**
     * 设置Header头
     */
    public void setHeaderData(Object headerData) {
        this.headerData = headerData;
    }

    public void setPostData(Object postData) {
        this.postData = postData;
    }

    @Override
    public String exec() {
        String result = null;
        try {
            // 查看证书校验类型并加载
            if (verification == VerificateType.TWO_WAY) {

            } else if (verification == VerificateType.ONE_WAY) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = verificateOneWay();
                }
            } else {
                if (mOkHttpClient == null) {
                    mOkHttpClient = verificateNone();
                }
            }
            // Reached with no client only under TWO_WAY when no client was set beforehand; exec
            // then returns null.
            if (mOkHttpClient == null) {
                return result;
            }
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            /**----头部数据-------------*/
            addHeaderData(headerData, builder);
            // If postData is null, no body is added and the request goes out as a GET, since only
            // addBodyData sets POST.
            addBodyData(postData, builder);
            Request request = builder.build();

            Call call = mOkHttpClient.newCall(request);
            // Blocks the calling thread, so run exec off the main thread.
            Response response = call.execute();

            Log.d("HttpBase", "HttpPost this.url=" + url);
            // Runs after execute, so this logging happens only once a response has arrived; a
            // thrown exception skips it.
            Log.d("HttpBase", "HttpPost this.request=" + JSON.toJSONString(postData));
            Log.d("HttpBase", "HttpPost response.code=" + response.code());
            Log.d("HttpBase", "HttpPost response.message=" + response.message());
            // The body is read only when response.isSuccessful() holds; otherwise exec returns null.
            if (response.isSuccessful()) {
                String resultStr = response.body().string();
                Log.d("HttpBase", "HttpPost response=" + resultStr);
                result = resultStr;
            } else {
                // Closes the unread body to free the connection; string() above closes it on
                // success.
                response.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void execAsync(final HttpRequestCallBack callBack) {
        try {
            // 查看证书校验类型并加载
            if (verification == VerificateType.TWO_WAY) {

            } else if (verification == VerificateType.ONE_WAY) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = verificateOneWay();
                }
            } else {
                if (mOkHttpClient == null) {
                    mOkHttpClient = verificateNone();
                }
            }
            // A missing client becomes an IOException passed to onException, never a null
            // onCallBack.
            if (mOkHttpClient == null) {
                if (callBack != null) {
                    callBack.onException(new IOException("No http client for verification type " + verification));
                }
                return;
            }

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            /**----头部数据-------------*/
            addHeaderData(headerData, builder);
            /**----Body数据-------------*/
            addBodyData(postData, builder);

            Request request = builder.build();
            Call call = mOkHttpClient.newCall(request);
            // These callbacks run on OkHttp's worker thread, not on the Android main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call1, IOException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onException(e);
                    }
                }

                @Override
                public void onResponse(Call call1, Response response) throws IOException {
                    String result = null;
                    if (response != null) {
                        Log.d("HttpBase", "HttpPost this.url=" + url);
                        Log.d("HttpBase", "HttpPost this.header=" + JSON.toJSONString(headerData));
                        Log.d("HttpBase", "HttpPost this.req=" + JSON.toJSONString(postData));
                        Log.d("HttpBase", "HttpPost response.code=" + response.code());
                        // Unlike HttpGet.execAsync, the body is read only when response.isSuccessful() holds,
                        // so onCallBack gets null for other responses.
                        if (response.isSuccessful()) {
                            String resultStr = response.body().string();
                            result = resultStr;
                        } else {
                            response.close();
                        }
                        // Logs null for non-2xx responses, since result is only set on success.
                        Log.d("HttpBase", "HttpPost response.resultStr=" + result);
                    }
                    // onCallBack runs for every response, with null for a non-2xx status; only
                    // transport failures go to onException.
                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onException(e);
            }
        }

    }
}
