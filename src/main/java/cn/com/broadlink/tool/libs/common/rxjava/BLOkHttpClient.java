/*
 * Collects client settings (log level, error toasts, connect timeout, download listener) in fields
 * and applies them when get() builds an OkHttpClient. Each get() call builds a new client with new
 * interceptor instances, so settings changed afterwards only affect clients built later.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BLOkHttpClient {

    public HttpLoggingInterceptor.Level mPrintLongLevel = HttpLoggingInterceptor.Level.BODY;
    public boolean mShowError = false;
    public int mConnectTimeOut = 10;
    public IDownloadProgressListener mIDownloadProgressListener;

    public void setLevel(HttpLoggingInterceptor.Level level) {
        mPrintLongLevel = level;
    }

    public void setDownloadProgressListener(IDownloadProgressListener downloadProgressListener){
        mIDownloadProgressListener = downloadProgressListener;
    }


    public void showToastError(boolean show){
        mShowError = show;
    }

    public void connectTimeout(int connectTimeOut) {
        this.mConnectTimeOut = connectTimeOut;
    }

    public OkHttpClient get() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                BLLogUtils.d("BLOkHttpClient", message);
            }
        });

        if (mPrintLongLevel == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.setLevel(mPrintLongLevel);
        // Order matters: the logging interceptor is outermost, so it logs the request before the
        // header interceptor adds its headers, and the error handler sees the response after any
        // download interceptor.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new HttpHeaderInterceptor());
        builder.addInterceptor(new HttpErrorHandlerInterceptor(mShowError));

        if (mIDownloadProgressListener!= null){
            builder.addInterceptor(new BLDownloadInterceptor(mIDownloadProgressListener));
        }

        // Zero or negative means 10 seconds; 30 stays 30.
        builder.connectTimeout(mConnectTimeOut <=0 ? 10 : mConnectTimeOut,TimeUnit.SECONDS);
        // Keeps at most 5 idle connections, each evicted after 1 second idle.
        builder.connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS));

        return builder.build();
    }
}
