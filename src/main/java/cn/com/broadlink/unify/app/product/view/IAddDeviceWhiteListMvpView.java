/*
 * Single callback reporting a successful whitelist add, carrying the chosen product, its
 * BLProductInfo, the endpoint, and the device's did and pid.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

public interface IAddDeviceWhiteListMvpView extends IBaseMvpView {

    void onAddWhitListSuccess(AddDeviceProductInfo productInfo ,BLProductInfo productInfo2,
                              BLEndpointInfo endpointInfoList , String did,String pid);

}
