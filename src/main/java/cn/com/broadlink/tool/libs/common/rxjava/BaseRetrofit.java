package cn.com.broadlink.tool.libs.common.rxjava;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofit {

    /**
     * 构建一个OkHttp客户端，子类override定制
     */
    public abstract OkHttpClient httpClient();


    /**
     * 构建一个retrofit对象
     */
    public Retrofit get() {
        // Retrofit.Builder checks the base url (it must be valid and end in "/") and the client,
        // adds the built-in converters first and the platform's call adapter and callback
        // executor last.
        // httpClient() is called again on every get(), so each returned object gets its own client
        // from the subclass.
        return new Retrofit.Builder()
                .baseUrl(serviceBaseUrl())
                .client(httpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 返回retrofit 服务接口对象的基础url，子类override定制
     */
    public abstract String serviceBaseUrl();
}
