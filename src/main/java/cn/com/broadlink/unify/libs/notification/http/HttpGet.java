/*
 * Sends a GET request with optional headers through OkHttp, either blocking in exec or queued in
 * execAsync. Both paths first build the client for HttpBase's verification setting and keep it in
 * mOkHttpClient, then copy headerData onto the request. exec returns the body text of a successful
 * response and null otherwise. execAsync hands the body or the exception to HttpRequestCallBack.
 */
package cn.com.broadlink.unify.libs.notification.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGet extends HttpBase {
    public String url = null;// 请求地址
    public Object headerData = null;// 请求的头数据
    /**
     * Built on first use and reused, so verification and its certificate settings must be set
     * before the first call; later changes to them are not applied.
     */
    public OkHttpClient mOkHttpClient = null;// okhttp

    public HttpGet(String url) {
        this.url = url;
    }

    public HttpGet(String url, Object headerData) {
        this.url = url;
        this.headerData = headerData;
    }

    /**
     * 设置头部
     */
    public void setHeaderData(Object headerData) {
        this.headerData = headerData;
    }

    @Override
    public String exec() {
        // Stays null when no client could be built, when the response is not 2xx, or on any
        // exception, which is only printed.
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
            // With TWO_WAY no client is built here, so this returns null unless a client was set
            // beforehand.
            if (mOkHttpClient == null) {
                return result;
            }

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            /**----头部数据-------------*/
            addHeaderData(headerData, builder);
            Request request = builder.build();
            Call call = mOkHttpClient.newCall(request);
            // Blocks until the response arrives, so exec must run off the main thread.
            Response response = call.execute();

            Log.d("HttpBase", "HttpGet response.code()==" + response.code());
            Log.d("HttpBase", "HttpGet response.message()==" + response.message());
            // The body is read only when response.isSuccessful() holds.
            if (response.isSuccessful()) {
                String resultStr = response.body().string();
                result = resultStr;
            }
            // Releases the connection in the non-2xx case; after string() the body is already
            // closed.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void execAsync(final HttpRequestCallBack callBack) {
        try {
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
            // A missing client is reported through onException instead of as a null result.
            if (mOkHttpClient == null) {
                if (callBack != null) {
                    callBack.onException(new IOException("No http client for verification type " + verification));
                }
                return;
            }

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            /**----Head数据-------------*/
            addHeaderData(headerData, builder);
            Request request = builder.build();
            Call call = mOkHttpClient.newCall(request);
            // OkHttp runs these callbacks on its own worker thread, so callers must switch threads
            // before touching views.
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
                        Log.d("HttpBase", "HttpPost this.url==" + url);
                        Log.d("HttpBase", "HttpPost response.code=" + response.code());

                        // The body is read whatever the status code, so onCallBack also receives
                        // the text of error responses.
                        String resultStr = response.body().string();
                        Log.d("HttpBase", "HttpPost response.resultStr=" + resultStr);

                        result = resultStr;
                    }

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
