/*
 * Supplies device data to H5 pages as strings, looked up by did, plus device control and gateway
 * sub-device lists.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

import java.util.List;

public interface IDeviceJSBridger {
    String deivceList();

    String deviceInfo(String did);

    String deviceVGroupInfo(String did);

    String deviceControl(String did, String cmd, String data, String feature, String mac);

    String subDeivceList(String parentId, List<String> slavesIds);
}
