/*
 * Contract for telling whether an endpoint is local or offline and for querying its state on the
 * server or in real time. Callers register a listener for one endpoint or a list; the listener is
 * notified with a device id and a status code. Monitoring is stopped by a monitor id.
 */
package cn.com.broadlink.unify.libs.data_logic.device.intfs;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

public interface IEndpointOnlineStatusModel {

    interface IDevOnlineStatusChangerListener {

        void onStatusChange(String deviceId, int status);
    }

    /**
     * 检测本地设备
     *
     * @param endpointInfo 设备信息
     * @return 本地返回true 其他为false
     */
    boolean isLocal(BLEndpointInfo endpointInfo);

    /**
     * 检测离线设备
     *
     * @param endpointInfo 设备信息
     * @return 离线返回true 其他为false
     */
    boolean isOffline(BLEndpointInfo endpointInfo);

    /**
     * 注册相关设备(列表)在线状态监听
     *
     * @param endpointInfo       设备(列表)信息
     * @param devOnlineListener 监听
     */
    void registerDevStatusListener(BLEndpointInfo endpointInfo, IDevOnlineStatusChangerListener devOnlineListener);

    /**
     * List form of the single-endpoint registration, sharing one listener for every endpoint in
     * the list.
     */
    void registerDevStatusListener(List<BLEndpointInfo> list, IDevOnlineStatusChangerListener devOnlineListener);

    /**
     * 查询设备在服务器上的状态
     */
    int queryDeviceOnServer(BLDNADevice bldnaDevice);

    /**
     * 查询设备实时状态
     */
    int queryDeviceState(BLEndpointInfo endpointInfo);

    void unregisterDevStatusListener(String monitorId);

}
