/*
 * Progress-bar view that receives the configuration access points found, with a Wi-Fi status, and
 * the result of an SSID check.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;

import java.util.List;

public interface IProductConfigApListMvpView extends IProgressBarMvpView {

    void onConfigApListFound(List<BLAPInfo> apList, int wifiStatus);

    void checkWifiSSidResult(boolean isSsidOk);
}
