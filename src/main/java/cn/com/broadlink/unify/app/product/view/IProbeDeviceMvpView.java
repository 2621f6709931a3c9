/*
 * Callbacks for a device probe that may return several devices at once as a list, or signal
 * failure or timeout.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.ArrayList;

public interface IProbeDeviceMvpView extends IBaseMvpView {

    public void onProbe(ArrayList<BLDNADevice> devList);

    public void onProbeFail();

    public void onProbeTimeOut();
}
