package cn.com.broadlink.unify.libs.h5_bridge;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;

import io.reactivex.Observable;

import java.util.HashMap;

import k.b0;
import k.d0;
import k.w;

import n.t.a;
import n.t.e_2;
import n.t.i_2;
import n.t.k_2;
import n.t.n_2;
import n.t.p;

/**
 * Headers and url are passed on every call. request is overloaded: with a body and without one.
 */
public interface IAppCloudService {

    @n_2
    Observable<d0> request(@i_2 HashMap<String, String> httpHeaderMap, @n.t.w String url, @a b0 requestBody);

    @k_2
    @n_2
    Observable<String> multiPartRequest(@i_2 HashMap<String, String> httpHeaderMap, @n.t.w String url, @p w.b_2 file, @p("body") b0 requestBody);

    @e_2
    Observable<d0> request(@i_2 HashMap<String, String> httpHeaderMap, @n.t.w String url);

    /**
     * Each newService call builds a new factory, so services never share settings or listeners.
     */
    class Creater{

        /**
         * The listener is set on the factory before get(), so the service is built after the
         * listener is in place.
         */
        public static IAppCloudService newService(IDownloadProgressListener downloadProgressListener){
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.setDownloadProgressListener(downloadProgressListener);

            return appServiceRetrofitFactory.get().b(IAppCloudService.class);
        }

        /**
         * No progress listener is attached to this factory.
         */
        public static IAppCloudService newService(){
            return new AppServiceRetrofitFactory().get().b(IAppCloudService.class);
        }
    }


}
