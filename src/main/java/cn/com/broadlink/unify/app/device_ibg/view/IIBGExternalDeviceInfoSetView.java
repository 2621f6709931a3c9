/*
 * MVP view contract for editing an external device's details: it lends its presenter a Context and
 * is told when a name edit succeeds, along with the endpoint and service info involved.
 */
package cn.com.broadlink.unify.app.device_ibg.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public interface IIBGExternalDeviceInfoSetView extends IBaseMvpView {
    Context context();

    void onEditNameSuccess(BLEndpointInfo deviceEndpointInfo, IBGDeviceServiceInfo serviceInfo);
}
