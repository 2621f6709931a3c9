/*
 * Retrofit factory that defaults to the base URL set by AppServiceFactory.init and passes client
 * settings on to the underlying BLOkHttpClient.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

public class AppServiceRetrofitFactory extends RetrofitFactory{

    /**
     * Reads BASE_URL at construction, so init must have run before; a later init doesn't change
     * this instance.
     */
    public AppServiceRetrofitFactory() {
        super(AppServiceFactory.BASE_URL);
    }

    public AppServiceRetrofitFactory(String baseUrl){
        super(baseUrl);
    }

    public void setDownloadProgressListener(IDownloadProgressListener progressListener){
        getBLOkHttpClient().setDownloadProgressListener(progressListener);
    }

    /** The connect timeout in seconds (0 or less: the default 10). */
    public void connectTimeout(int connectTimeOut) {
        getBLOkHttpClient().connectTimeout(connectTimeOut);
    }

    @Override
    public void showToastError(boolean showError) {
        super.showToastError(showError);
    }
}
