package cn.com.broadlink.tool.libs.common.rxjava;

/**
 * Retrofit objects for the VT server ({@link AppServiceFactory#VT_BASE_URL}).
 */
public class VTServiceRetrofitFactory extends RetrofitFactory {

    /** VT_BASE_URL is read here, so AppServiceFactory.init must have run first. */
    public VTServiceRetrofitFactory() {
        super(AppServiceFactory.VT_BASE_URL);
    }
}
