package cn.com.broadlink.tool.libs.common.rxjava;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.concurrent.TimeUnit;

import k.h0.a;
import k.i_2;
import k.x;

public class BLOkHttpClient {

    public a.a_2 mPrintLongLevel = a.a_2.BODY;
    public boolean mShowError = false;
    public int mConnectTimeOut = 10;
    public IDownloadProgressListener mIDownloadProgressListener;

    public void setLevel(a.a_2 level) {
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

    /**
     * Builds a new client on every call from the current settings; later setter calls don't affect
     * clients already built.
     */
    public x get() {
        x.b_2 builder = new x.b_2();

        a loggingInterceptor = new a(new a.b_2() {
            @Override
            public void log(String message) {
                BLLogUtils.d("BLOkHttpClient", message);
            }
        });

        if (mPrintLongLevel == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.b = mPrintLongLevel;
        builder.a(loggingInterceptor);
        builder.a(new HttpHeaderInterceptor());
        builder.a(new HttpErrorHandlerInterceptor(mShowError));

        // The download interceptor is added only if a listener was set before this call.
        if (mIDownloadProgressListener!= null){
            builder.a(new BLDownloadInterceptor(mIDownloadProgressListener));
        }

        // A zero or negative timeout falls back to 10 seconds.
        builder.b(mConnectTimeOut <=0 ? 10 : mConnectTimeOut,TimeUnit.SECONDS);
        builder.s =  new i_2(5,1, TimeUnit.SECONDS);

        return new x(builder);
    }
}
