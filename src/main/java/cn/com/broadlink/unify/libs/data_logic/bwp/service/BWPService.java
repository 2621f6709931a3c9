package cn.com.broadlink.unify.libs.data_logic.bwp.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamPushBwpBoundDevice;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamQueryMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGPackageVersion;

import io.reactivex.Observable;

import n.t.a;
import n.t.e_2;
import n.t.h_2;
import n.t.n_2;
import n.t.s;

/**
 * Endpoints for login, merchant query, bound-device push and firmware version lookup. Obtain
 * instances through Creater.
 */
public interface BWPService {
    /**
     * 登录
     */
    @n_2("/sfsaas/api/user/pwdlogin")
    Observable<ResultBwpLogin> login(@h_2("timestamp") String timestamp, @a ParamBwpLogin param);

    @n_2("/sfsaas/api/user/pwdlogin2")
    Observable<ResultBwpLogin> loginTry(@h_2("timestamp") String timestamp, @a ParamBwpLogin param);

    @n_2("/officemerchant/business/query")
    Observable<ResultMerchantList> officeMerchantList(@a ParamQueryMerchantList param);

    @n_2("/appfront/blappproxy/v1/proxyfront/v2/appdevpush")
    Observable<BaseResult> pushBoundDevice(@h_2("thirdtag") String thirdtag, @a ParamPushBwpBoundDevice param);

    /**
     * IBGService.queryIBGServerVersion calls this with createtype "kit" and with the error toast
     * turned off.
     */
    @e_2("/getfwversion")
    Observable<ResultQueryIBGPackageVersion> ibgServerVersion(@s("pid") String pid, @s("createtype") String createtype);

    class Creater {

        /**
         * With no flag, the error toast defaults to on, and only the first flag is read. The
         * connect timeout is fixed at 15.
         */
        public static BWPService newService(Boolean... showToastError) {
            AppServiceRetrofitFactory builder = new AppServiceRetrofitFactory();
            builder.showToastError((showToastError != null && showToastError.length > 0) ? showToastError[0] : true);
            builder.connectTimeout(15);
            return builder.get().b(BWPService.class);
        }

        /**
         * Unlike the other overload, an empty flag list passes false rather than true. An explicit
         * null array leaves the factory's own default in place, and no connect timeout is set.
         */
        public static BWPService newService(String baseUrl, IDownloadProgressListener listener, Boolean... showToastError) {
            AppServiceRetrofitFactory builder = new AppServiceRetrofitFactory(baseUrl);
            if (showToastError != null) {
                builder.showToastError(showToastError.length > 0 && showToastError[0]);
            }
            builder.setDownloadProgressListener(listener);
            return builder.get().b(BWPService.class);
        }
    }
}
