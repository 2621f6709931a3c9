package cn.com.broadlink.tool.libs.common.rxjava;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import k.t;
import k.x;

import n.a;
import n.l_2;
import n.o;
import n.q;
import n.r.a.h_2;

public abstract class BaseRetrofit {

    /**
     * 构建一个OkHttp客户端，子类override定制
     */
    public abstract x httpClient();


    /**
     * 构建一个retrofit对象
     */
    public o get() {
        l_2 platform = l_2.a;

        List converterFactories = new ArrayList<>();
        List adapterFactories = new ArrayList<>();


        converterFactories.add(new a());

        String baseUrlStr = serviceBaseUrl();

        q.b(baseUrlStr, "baseUrl == null");
        t baseUrl = null;
        try {
            t.a urlBuilder = new t.a();
            // A malformed URL is not rethrown here; baseUrl stays null and the check below throws
            // "Illegal URL" with the original string.
            urlBuilder.e(null, baseUrlStr);
            baseUrl = urlBuilder.b();
        } catch (IllegalArgumentException e) {
            // url不合法时baseUrl保持为null，下面统一抛出
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrlStr);
        }
        q.b(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // Rejects a base URL whose last path segment is not empty, that is, one not ending in "/".
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        n.s.a.a factory2 = new n.s.a.a();
        q.b(factory2, "factory == null");
        converterFactories.add(factory2);

        h_2 factory = new h_2(null, false);
        q.b(factory, "factory == null");
        adapterFactories.add(factory);


        // httpClient() is called again on every get(), so each returned object gets its own client
        // from the subclass.
        x retrofitClient = httpClient();
        q.b(retrofitClient, "client == null");
        q.b(retrofitClient, "factory == null");
        Executor callbackExecutor = platform.b();

        List adapterFactories1 = new ArrayList<>(adapterFactories);
        adapterFactories1.add(platform.a(callbackExecutor));

        List converterFactories2 = new ArrayList<>(converterFactories);

        return new o(retrofitClient, baseUrl, converterFactories2, adapterFactories1, callbackExecutor, false);
    }

    /**
     * 返回retrofit 服务接口对象的基础url，子类override定制
     */
    public abstract String serviceBaseUrl();
}
