package cn.com.broadlink.unify.libs.h5_bridge.service;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;

/**
 * The device behind a device's H5 control page, and the page's IFTTT choices.
 */
public interface IAppServiceByDeviceH5 {

    /**
     * The device the page controls.
     */
    BLEndpointInfo endpointInfo();

    /**
     * The folder holding the H5 files of the device's product.
     */
    default String deviceH5BasePath() {
        return EndpointResPathProvider.uiFolder(endpointInfo().getProductId());
    }

    /**
     * The page picked a device command for a linkage action.
     */
    void deviceIftttParamSelected(String iftttParam);

    /**
     * The page picked a device state for a linkage trigger.
     */
    void deviceIftttTriggerSelected(String iftttTrigger);
}
