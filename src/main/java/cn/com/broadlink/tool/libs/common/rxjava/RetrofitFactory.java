package cn.com.broadlink.tool.libs.common.rxjava;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds Retrofit objects for one server with the app's OkHttp client ({@link BLOkHttpClient}).
 * Set the client options (toasts, log level, progress) before calling get().
 */
public class RetrofitFactory extends BaseRetrofit {

    private final String mBaseUrl;

    private final BLOkHttpClient mBLOkHttpClient = new BLOkHttpClient();

    /** baseUrl is the server root; a missing trailing "/" is added. */
    public RetrofitFactory(String baseUrl) {
        mBaseUrl = baseUrl != null && !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
    }

    public BLOkHttpClient getBLOkHttpClient() {
        return mBLOkHttpClient;
    }

    /** Whether failed replies show an error toast. */
    public void showToastError(boolean showError) {
        mBLOkHttpClient.showToastError(showError);
    }

    /** How much of each request is logged. */
    public void setLevel(HttpLoggingInterceptor.Level level) {
        mBLOkHttpClient.setLevel(level);
    }

    @Override
    public OkHttpClient httpClient() {
        return mBLOkHttpClient.get();
    }

    @Override
    public String serviceBaseUrl() {
        return mBaseUrl;
    }
}
