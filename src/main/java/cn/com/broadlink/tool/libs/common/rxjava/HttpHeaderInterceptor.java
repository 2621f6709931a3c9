/*
 * Adds headers to every outgoing request: a timestamp in seconds, a messageId in milliseconds, the
 * app version, and one header per non-null field of a freshly built BaseHttpHeader. Base header
 * values come from AppServiceFactory on each call, so they reflect the current account and family.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseHttpHeader;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.DataParseUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpHeaderInterceptor implements Interceptor {

    public HttpHeaderInterceptor() {
    }

    private void addBaseHeader(Interceptor.Chain chain, Request.Builder requestBuilder) {

        try {

            BaseHttpHeader baseHttpHeader = AppServiceFactory.getBaseHttpHeader();
            // Header names are the field names, e.g. familyId; values go through String.valueOf.
            for (Field field : DataParseUtils.getFields(baseHttpHeader.getClass(), Object.class)) {
                field.setAccessible(true);

                // 请求中已有同名header时不覆盖
                if (field.get(baseHttpHeader) != null && TextUtils.isEmpty(chain.request().header(field.getName()))) {
                    requestBuilder.addHeader(field.getName(),String.valueOf(field.get(baseHttpHeader)));
                }
            }

        }catch (Exception e){
            // Any reflection or lookup failure stops adding base headers, but the request still
            // proceeds with those added so far.
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();

        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        requestBuilder.addHeader("timestamp",timestamp);

        // Same clock in milliseconds; two requests in the same millisecond get equal ids.
        String messageId = String.valueOf(System.currentTimeMillis());
        requestBuilder.addHeader("messageId",messageId);

        String appVersion = BLAppUtils.getAppVersionName();
        requestBuilder.addHeader("appVersion", appVersion);

        addBaseHeader(chain, requestBuilder);

        Request newRequest =  requestBuilder.build();

        return chain.proceed(newRequest);
    }


}
