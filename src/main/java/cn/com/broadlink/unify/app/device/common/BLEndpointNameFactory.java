package cn.com.broadlink.unify.app.device.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

/**
 * Tells whether a device or group name is already taken in a room. Within a room every device
 * name and every name of a group's virtual device must differ; the cached endpoints of the
 * current family are the reference.
 */
public class BLEndpointNameFactory {

    private final BLEndpointDataManager mEndpointDataManager;

    public BLEndpointNameFactory(BLEndpointDataManager endpointDataManager) {
        mEndpointDataManager = endpointDataManager;
    }

    /** True when a device of the room, or a group of one, already carries this name. */
    public boolean existName(String roomId, String name) {
        return existName(null, roomId, name);
    }

    /**
     * True when a device of the room other than endpointId, or a group of any device of the room,
     * already carries this name.
     */
    public boolean existName(String endpointId, String roomId, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (BLEndpointInfo info : roomEndpoints(roomId)) {
            if (!TextUtils.equals(info.getEndpointId(), endpointId) && name.equals(info.getFriendlyName())) {
                return true;
            }
            if (groupNames(info.getVGroup(), null).contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a device being added (not cached yet): true when the group name is taken in the room,
     * equals the new device's own name, or names another group entry of its vGroup (the entry with
     * the same params is the one being named).
     */
    public boolean existName(String roomId, String groupName, String deviceName, String vGroup, List<String> params) {
        if (TextUtils.isEmpty(groupName)) {
            return false;
        }
        return existName(roomId, groupName) || groupName.equals(deviceName)
                || groupNames(vGroup, params).contains(groupName);
    }

    /**
     * For a cached device's group entry (the one with these params): true when the name is taken by
     * a device of the room, by a group of another device of the room, by another group entry of
     * this device, or by the product's default name of a group this device has not named yet.
     */
    public boolean existGroupName(String endpointId, String roomId, String groupName,
            List<BLProductProfileInfo.GroupInfo> groupInfos, List<String> params) {
        if (TextUtils.isEmpty(groupName)) {
            return false;
        }
        String ownVGroup = null;
        for (BLEndpointInfo info : roomEndpoints(roomId)) {
            if (groupName.equals(info.getFriendlyName())) {
                return true;
            }
            if (TextUtils.equals(info.getEndpointId(), endpointId)) {
                ownVGroup = info.getVGroup();
            } else if (groupNames(info.getVGroup(), null).contains(groupName)) {
                return true;
            }
        }
        if (ownVGroup == null) {
            BLEndpointInfo own = mEndpointDataManager.endpointInfo(endpointId);
            ownVGroup = own == null ? null : own.getVGroup();
        }
        if (groupNames(ownVGroup, params).contains(groupName)) {
            return true;
        }
        if (groupInfos != null) {
            List<BLDevGroupInfo> named = TextUtils.isEmpty(ownVGroup) ? null : EndpointGroupTools.parseGroupInfoList(ownVGroup);
            for (BLProductProfileInfo.GroupInfo groupInfo : groupInfos) {
                if (sameParams(groupInfo.getParams(), params) || isNamed(named, groupInfo.getParams())) {
                    continue;
                }
                if (groupName.equals(groupInfo.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<BLEndpointInfo> roomEndpoints(String roomId) {
        List<BLEndpointInfo> list = mEndpointDataManager.endpointCacheListByRoom(roomId);
        return list == null ? new ArrayList<BLEndpointInfo>() : list;
    }

    /** The virtual device names of a vGroup, leaving out the entry with skipParams. */
    private static List<String> groupNames(String vGroup, List<String> skipParams) {
        List<String> names = new ArrayList<>();
        List<BLDevGroupInfo> groups = TextUtils.isEmpty(vGroup) ? null : EndpointGroupTools.parseGroupInfoList(vGroup);
        if (groups != null) {
            for (BLDevGroupInfo group : groups) {
                if (group.getVDevice() != null && group.getVDevice().getName() != null
                        && (skipParams == null || !sameParams(group.getParams(), skipParams))) {
                    names.add(group.getVDevice().getName());
                }
            }
        }
        return names;
    }

    private static boolean isNamed(List<BLDevGroupInfo> named, List<String> params) {
        if (named != null) {
            for (BLDevGroupInfo group : named) {
                if (group.getVDevice() != null && sameParams(group.getParams(), params)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean sameParams(List<String> a, List<String> b) {
        return a != null && b != null && a.size() == b.size() && a.containsAll(b);
    }
}
