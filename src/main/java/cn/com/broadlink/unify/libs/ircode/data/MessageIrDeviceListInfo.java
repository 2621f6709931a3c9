package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.List;

/**
 * Event posted when the family's list of remotes changed, so screens showing it reload it. The
 * list is the new one, or null when receivers should read it from the local store.
 */
public class MessageIrDeviceListInfo {

    private final List<IRDeviceInfo> mDeviceList;

    public MessageIrDeviceListInfo(List<IRDeviceInfo> deviceList) {
        mDeviceList = deviceList;
    }

    public List<IRDeviceInfo> getDeviceList() {
        return mDeviceList;
    }
}
