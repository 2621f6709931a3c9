/*
 * Loading view that receives the list of access points found by a Wi-Fi scan.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

import java.util.List;

public interface ISelectFamilyWifiView extends IBaseLoadingMvpView {

    void notifyScanResult(List<BLAPInfo> scanAPList);
}
