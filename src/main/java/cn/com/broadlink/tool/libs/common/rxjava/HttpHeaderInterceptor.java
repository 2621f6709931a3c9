package cn.com.broadlink.tool.libs.common.rxjava;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseHttpHeader;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.DataParseUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import k.a0;
import k.c0;
import k.g0.f.f_2;
import k.u;

/**
 * Adds timestamp, messageId and appVersion to every request. Then adds each non-null
 * BaseHttpHeader field whose name is not already a header on the original request.
 */
public final class HttpHeaderInterceptor implements u {

    public HttpHeaderInterceptor() {
    }

    private void addBaseHeader(u.a chain, a0.a requestBuilder) {

        try {

            BaseHttpHeader baseHttpHeader = AppServiceFactory.getBaseHttpHeader();
            for (Field field : DataParseUtils.getFields(baseHttpHeader.getClass(), Object.class)) {
                field.setAccessible(true);

                // 请求中已有同名header时不覆盖
                if (field.get(baseHttpHeader) != null && TextUtils.isEmpty(((f_2) chain).f.c.c(field.getName()))) {
                    requestBuilder.c.a(field.getName(),String.valueOf(field.get(baseHttpHeader)));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public c0 intercept(u.a chain) throws IOException {

        a0 request = ((f_2) chain).f;

        a0.a requestBuilder = new a0.a(request);

        // At 1700000000123 ms, timestamp is "1700000000" in seconds and messageId is
        // "1700000000123". Two requests in the same millisecond share a messageId.
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        requestBuilder.c.a("timestamp",timestamp);

        String messageId = String.valueOf(System.currentTimeMillis());
        requestBuilder.c.a("messageId",messageId);

        String appVersion = BLAppUtils.getAppVersionName();
        requestBuilder.c.a("appVersion", appVersion);

        addBaseHeader(chain, requestBuilder);

        f_2 realChain = (f_2) chain;
        a0 newRequest =  requestBuilder.a();

        return realChain.b(newRequest,realChain.b,realChain.c,realChain.d);
    }


}
