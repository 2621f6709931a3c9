/*
 * View contract for the product list screen, where each method routes one chosen
 * AddDeviceProductInfo to an outcome: sub-device adding with its endpoint list, Wi-Fi adding,
 * whitelist adding, or one of two unsupported cases.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import java.util.List;

public interface IAddDeviceProductListMvpView extends IBaseMvpView {

    void toAddSubDevice(AddDeviceProductInfo productInfo , List<BLEndpointInfo> endpointInfoList);

    void toAddWiFiDevice(AddDeviceProductInfo productInfo);

    void toAddWhitList(AddDeviceProductInfo productInfo);

    void unSupportedAdd(AddDeviceProductInfo productInfo);

    void unSupportedGateway(AddDeviceProductInfo productInfo);

}
