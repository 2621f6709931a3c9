package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.List;

/**
 * The order and deletions made while the home is being edited, kept until the edit is saved:
 * per room, per group, for the IR devices and for the groups themselves. The edit pages read
 * back what they wrote when they open again.
 */
public interface IRoomEndpointsModifyProvider {

    /** The groups in their edited order; empty before they were reordered. */
    List<DeviceGroupInfo> getEditGroupList();

    void addEditGroupOrderList(List<DeviceGroupInfo> groupList);

    void addEditEndpointOrderList(String roomId, List<BLEndpointInfo> endpointInfoList);

    void addGroupEndpointOrderList(String groupName, List<BLEndpointInfo> editDeviceList);

    void addEditIrDeviceOrderList(List<IRDeviceInfo> irDeviceList);

    /** The room's devices in their edited order, or null before any edit. */
    List<BLEndpointInfo> getCacheEditEndpointOrderList(String roomId);

    /** The group's devices in their edited order, or null before any edit. */
    List<BLEndpointInfo> getCacheGroupEndpointOrderList(String groupName);

    /** The IR devices in their edited order, or null before any edit. */
    List<IRDeviceInfo> getCacheEditIrDeviceOrderList();

    /** The devices are deleted from every edited list. */
    void removeCacheEndpoint(List<BLEndpointInfo> list);

    /** The group is left out of the edited group list. */
    void removeGroup(String groupName);
}
