package cn.com.broadlink.unify.libs.h5_bridge.service;

import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What an H5 page asks of the screen that shows it: native pages, pictures, the title bar and
 * the loading state. Handed to the page's plugins through {@code BLH5AppServiceRegister}.
 */
public interface IAppAppServiceByUI {

    /**
     * Opens the native page of the route path with the given extras; the callbacker, when given,
     * hears what the page returns.
     */
    void openNativePage(String path, HashMap<String, Object> params, INativePageCallbacker callbacker);

    /**
     * Opens the linkage parameter setting of a device.
     */
    void deviceLinkageParamsSet(String type, String did, ArrayList<String> pids, ArrayList<String> primaryDevPids,
            INativePageCallbacker callbacker);

    void onH5PageLoadingListener(boolean loading);

    /**
     * The page's title bar changed.
     */
    void onNavBarRefresh(NativeTitleInfo title);

    void setSupportNightMode(boolean supportNightMode);

    /**
     * Lets the user pick one of the named picture sources; size is the output width and height.
     */
    void selectPicture(List<String> title, int[] size, INativePageCallbacker callbacker);
}
