/*
 * Checks each response after the rest of the chain returns it and, when the body parses as a
 * BaseResult that is not a success, reports the status on the main thread. Plain-text bodies are
 * buffered in full and a copy is parsed, so the caller can still read the body; encoded or binary
 * bodies pass through unread. Toasts appear only when mShowError is set, while session errors
 * reach the listener registered in AppServiceFactory whether or not toasts are on.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeAccount;

import com.alibaba.fastjson.JSON;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

public final class HttpErrorHandlerInterceptor implements Interceptor {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Main-thread handler, so toasts and the session callback run off the network thread.
     */
    public Handler mHandler;

    public boolean mShowError = false;

    public HttpErrorHandlerInterceptor(boolean showError) {
        mShowError = showError;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = null;
        try{

            request = chain.request();

            Response response = chain.proceed(request);

            ResponseBody responseBody = response.body();
            // Unknown length is -1 and still passes the non-zero check below; only an explicit
            // zero skips parsing.
            long contentLength = responseBody.contentLength();

            // A Content-Encoding other than identity, such as gzip, means the bytes are not
            // readable text.
            if (HttpHeaders.hasBody(response) && !bodyEncoded(response.headers())) {
                BufferedSource source = responseBody.source();
                source.request(64); // Buffer enough of the body for the plaintext check.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        // An unsupported charset stops inspection; the response is returned as is.
                        return response;
                    }
                }

                // The check runs before the full-body read below, so binary bodies are handed on
                // before that read.
                if (!isPlaintext(buffer)) {
                    BLLogUtils.i("<-- END HTTP (binary "
                            + buffer.size() + "-byte body omitted)");
                    return response;
                }

                // The body stays in the source's own buffer for the caller; only the clone below
                // is consumed.
                source.request(Long.MAX_VALUE); // Buffer the entire body.

                if (contentLength != 0) {
                    String body = buffer.clone().readString(charset);
                    try{
                        final BaseResult baseResult = JSON.parseObject(body,BaseResult.class);
                        if (!baseResult.isSuccess()){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Status -1005 gives the key common_error_1005; status 3 gives
                                    // common_error3.
                                    String multiLanguage = "common_error"+ String.valueOf(baseResult.getStatus()).replace("-","_");
                                    if (mShowError){
                                        toastShowErr(multiLanguage,baseResult.getStatus());
                                    }
                                    checkLoginLession(baseResult.getStatus());
                                }
                            });
                        }
                    }catch (Exception e){
                        // Text that is not valid BaseResult JSON only triggers the general failure
                        // toast; the response is still returned.
                        if (mShowError){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    responseBodyParseError();
                                }
                            });
                        }
                    }

                }

                BLLogUtils.i("<-- END HTTP (" + buffer.size() + "-byte body)");
            }

            return response;

        }catch (Exception e){

            // Failures from the chain or from reading are rethrown after the optional toast is
            // queued.
            if (mShowError){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseBodyParseError();
                    }
                });
            }
            throw e;
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Calls the listener only for statuses ErrorCodeAccount treats as account or session errors,
     * and only if one was set via init.
     */
    private void checkLoginLession(int status){
        if (ErrorCodeAccount.accountOrSessionError(status)
                && AppServiceFactory.getRxHttpInterceptorListener() != null){
            AppServiceFactory.getRxHttpInterceptorListener().onAccountSessionInvalid();
        }
    }
    public static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // Examines at most 64 bytes and 16 code points; a non-whitespace control character
            // such as NUL marks binary, while tabs and newlines pass.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
    private void responseBodyParseError(){
        toastShowErr("common_general_network_failure",null);
    }
    /**
     * With text found it shows e.g. msg(-1005); with none it shows just the code; a null code with
     * no text, as from parse errors, shows nothing.
     */
    private void toastShowErr(String multiLanguage, final Integer code){

        String msg = null;

        if (AppServiceFactory.getRxHttpInterceptorListener() != null){
            msg = AppServiceFactory.getRxHttpInterceptorListener().multiLanguageText(multiLanguage);
        }

        if (!TextUtils.isEmpty(msg)){
            BLToastUtils.show((code != null ? msg + "(" + code +")" : msg));
        }else {
            if (code != null){
                BLToastUtils.show(String.valueOf(code));
            }
        }
    }
}
