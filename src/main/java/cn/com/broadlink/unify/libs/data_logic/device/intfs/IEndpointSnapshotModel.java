package cn.com.broadlink.unify.libs.data_logic.device.intfs;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

/**
 * Status snapshots of endpoints: the last known status of each, and listeners told when a
 * watched endpoint's status is read anew.
 */
public interface IEndpointSnapshotModel {

    interface IEndpointStatusChangerListener {

        /** deviceId's status was read; status holds its parameters and values. */
        void onStatusChange(String deviceId, BLStdData status);
    }

    /** Keeps the statuses read so far for the next start. */
    void cacheDeviceStatus();

    /** The last known status of the device, or null. */
    BLStdData getCacheStatus(String deviceId);

    /** Watches the endpoint; replaces an earlier listener of it. */
    void registerEndpointStatusListener(BLEndpointInfo info, IEndpointStatusChangerListener listener);

    void unregisterEndpointStatusListener(BLEndpointInfo info);

    void unregisterAllEndpointListener();
}
