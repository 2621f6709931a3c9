package cn.com.broadlink.tool.libs.common.rxjava;

public class AppServiceRetrofitFactory extends RetrofitFactory{

    /**
     * BASE_URL is read at construction, so init must have run first; a later init does not change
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

    @Override
    public void showToastError(boolean showError) {
        super.showToastError(showError);
    }
}
