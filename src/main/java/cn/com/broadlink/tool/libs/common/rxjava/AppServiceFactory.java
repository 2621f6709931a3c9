/*
 * Holds process-wide network configuration in static fields and builds the identity header for
 * each request. init must run first: it stores the license id, the hosts and the interceptor
 * listener, and derives the https base URLs and the scene websocket URL from the hosts.
 * getBaseHttpHeader, urlCorrect and the no-argument AppServiceRetrofitFactory read these fields,
 * which stay null until init is called.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseHttpHeader;

public class AppServiceFactory {

    public static String HOST;
    public static String  VT_HOST;
    public static String FILE_LIB_HOST;

    public static String VT_BASE_URL;
    public static String BASE_URL;
    public static String FILE_LIB_HOST_URL;
    public static String SCENE_WEB_SOCKET_URL;

    public static String mLid;

    public static IRxHttpInterceptorListener mIRxHttpInterceptorListener;


    public static BaseHttpHeader getBaseHttpHeader(){

        BaseHttpHeader baseHttpHeader = new BaseHttpHeader();

        baseHttpHeader.setFamilyId(BLFamilyCacheHelper.curtFamilyID());
        baseHttpHeader.setUserid(BLAccountCacheHelper.userInfo().getUserId());
        baseHttpHeader.setRequserid(BLAccountCacheHelper.userInfo().getUserId());
        baseHttpHeader.setLoginsession(BLAccountCacheHelper.userInfo().getSession());
        baseHttpHeader.setLicenseid(mLid);
        // Null leaves the loginmode header out entirely, so it is only sent for mutually exclusive
        // login.
        baseHttpHeader.setLoginmode(BLAccountCacheHelper.userInfo().isMutex()? "mutuallyexclusive":null);

        return baseHttpHeader;
    }

    public static IRxHttpInterceptorListener getRxHttpInterceptorListener() {
        return mIRxHttpInterceptorListener;
    }

    public static void init(String lid,String host,String vtHost,String commonHost,
                            IRxHttpInterceptorListener iRxHttpInterceptorListener){

        mLid = lid;
        HOST = host;
        VT_HOST = vtHost;
        FILE_LIB_HOST = commonHost;
        BASE_URL = String.format("https://%s", host);
        VT_BASE_URL = String.format("https://%s", vtHost);

        FILE_LIB_HOST_URL = String.format("https://%s", commonHost);
        SCENE_WEB_SOCKET_URL = String.format("wss://%s/appfront/v1/scenewb/runningstatus", host);
        mIRxHttpInterceptorListener = iRxHttpInterceptorListener;
    }

    public static String urlCorrect(String url) {
        // A relative path like /a is prefixed with BASE_URL; anything starting with http,
        // including https, is returned unchanged, and so is null.
        if (url != null && !url.startsWith("http")) {
            return BASE_URL + url;
        }
        return url;
    }
}
