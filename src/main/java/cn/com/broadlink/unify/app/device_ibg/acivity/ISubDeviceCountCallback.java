/*
 * Lets the host activity supply the gateway and receive sub-device counts.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public interface ISubDeviceCountCallback {
    BLEndpointInfo gateway();

    void onGetSubDevice(int count);

    void onGetExternalSubDevice(int count);
}
