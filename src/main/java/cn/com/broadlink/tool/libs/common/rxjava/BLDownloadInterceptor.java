/*
 * Wraps each network response so the listener hears about its download. The headers are reported
 * once the response arrives. The body is then replaced by a counting body whose source reports the
 * percent read. The reading is done by whoever consumes the body, so progress calls happen on the
 * thread and at the pace of that reader.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the reply headers and then the download progress (percent of Content-Length, while the
 * body is read) to the listener. Without a known length only 100 is reported, at the end.
 */
public class BLDownloadInterceptor implements Interceptor {

    private final IDownloadProgressListener mListener;

    public BLDownloadInterceptor(IDownloadProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Headers are reported before any body byte is read.
        mListener.onResponsedHeaders(response.headers());
        ResponseBody body = response.body();
        // A response without a body passes through unchanged, so no progress is reported for it.
        if (body == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(body, mListener)).build();
    }

    private static final class ProgressBody extends ResponseBody {

        private final ResponseBody mBody;

        private final IDownloadProgressListener mListener;

        private BufferedSource mSource;

        ProgressBody(ResponseBody body, IDownloadProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built on first use and reused, so repeated source() calls
            // share one byte count.
            if (mSource == null) {
                // The content length may be -1 when the server does not send it; percents are then
                // skipped until the end.
                final long total = contentLength();
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    long mRead;
                    int mLastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        if (n != -1) {
                            mRead += n;
                        }
                        // End of stream (-1) always counts as 100. Otherwise, with a total of 2000
                        // bytes and 500 read, the result is 25. Without a known total the result
                        // is -1 and nothing is reported.
                        int percent = n == -1 ? 100 : total > 0 ? (int) (mRead * 100 / total) : -1;
                        // A percent is reported only when it changes, so many small reads in the
                        // same percent, or repeated reads at the end, give one call.
                        if (percent >= 0 && percent != mLastPercent) {
                            mLastPercent = percent;
                            mListener.onProgress(percent);
                        }
                        return n;
                    }
                });
            }
            return mSource;
        }
    }
}
