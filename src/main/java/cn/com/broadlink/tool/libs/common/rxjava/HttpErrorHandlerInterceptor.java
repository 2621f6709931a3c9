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

import k.a0;
import k.c0;
import k.d0;
import k.g0.f.f_2;
import k.s;
import k.u;
import k.v;

import l.e_2;
import l.g_2;

/**
 * Checks each response body for a failed BaseResult and returns the same response or rethrows. If
 * enabled, it shows an error toast; in either case it notifies the listener of session errors.
 */
public final class HttpErrorHandlerInterceptor implements u {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public Handler mHandler;

    public boolean mShowError = false;

    public HttpErrorHandlerInterceptor(boolean showError) {
        mShowError = showError;
        // Toasts and listener callbacks are posted to the main thread, whatever thread intercept
        // runs on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public c0 intercept(u.a chain) throws IOException {
        a0 request = null;
        try{

            request = ((f_2) chain).f;

            c0 response = ((f_2) chain).a(request);

            d0 responseBody = response.g_3;
            long contentLength = responseBody.contentLength();

            // A body with any Content-Encoding other than identity is passed through unchecked.
            if (k.g0.f.e_2.b(response) && !bodyEncoded(response.f)) {
                g_2 source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                e_2 buffer = source.l();

                Charset charset = UTF8;
                v contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.a(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        // An unsupported charset skips the check and returns the response
                        // untouched.
                        return response;
                    }
                }

                // Binary bodies are only logged by size, never parsed.
                if (!isPlaintext(buffer)) {
                    BLLogUtils.i("<-- END HTTP (binary "
                            + buffer.b + "-byte body omitted)");
                    return response;
                }

                // Only a reported length of exactly zero skips parsing.
                if (contentLength != 0) {
                    // Reads from a clone so the buffered bytes remain for whoever consumes the
                    // response.
                    String body = buffer.clone().C(charset);
                    try{
                        final BaseResult baseResult = JSON.parseObject(body,BaseResult.class);
                        if (!baseResult.isSuccess()){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Status -1001 gives "common_error_1001"; status 200 gives
                                    // "common_error200".
                                    String multiLanguage = "common_error"+ String.valueOf(baseResult.getStatus()).replace("-","_");
                                    if (mShowError){
                                        toastShowErr(multiLanguage,baseResult.getStatus());
                                    }
                                    // The session check runs even when toasts are off.
                                    checkLoginLession(baseResult.getStatus());
                                }
                            });
                        }
                    }catch (Exception e){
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

                BLLogUtils.i("<-- END HTTP (" + buffer.b + "-byte body)");
            }

            return response;

        }catch (Exception e){

            // Any failure, including one from the chain itself, shows the generic toast when
            // enabled and is then rethrown.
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

    private boolean bodyEncoded(s headers) {
        String contentEncoding = headers.c("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Only account or session error statuses reach the listener, and only if one was passed to
     * init.
     */
    private void checkLoginLession(int status){
        if (ErrorCodeAccount.accountOrSessionError(status)
                && AppServiceFactory.getRxHttpInterceptorListener() != null){
            AppServiceFactory.getRxHttpInterceptorListener().onAccountSessionInvalid();
        }
    }
    /**
     * Text means that the first 16 code points in the first 64 bytes hold no control characters
     * other than whitespace. A 10-byte body is checked whole. An empty body counts as text.
     */
    public static boolean isPlaintext(e_2 buffer) throws EOFException {
        try {
            e_2 prefix = new e_2();
            long byteCount = buffer.b < 64 ? buffer.b : 64;
            buffer.g(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.u()) {
                    break;
                }
                int codePoint = prefix.K();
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
     * With a translated message the toast reads "msg(code)". Without one, only the code is shown.
     * With neither, nothing is shown.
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
