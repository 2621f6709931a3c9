/*
 * Callbacks a presenter uses to report a local device probe. It passes the found device with its
 * product info on success, or signals failure or timeout.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

public interface ILocalDeviceProbeMvpView extends IBaseMvpView {

    public void onProbe(final BLDNADevice dev, final BLProductInfo productInfo);

    public void onProbeFail();

    public void onProbeTimeOut();
}
