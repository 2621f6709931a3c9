package cn.com.broadlink.unify.libs.data_logic.device.data;

import java.util.List;

/**
 * Reply data of the device-service query: the cloud service hosts the device uses.
 */
public class DataDevServiceResult {
    public List<BLDevServiceInfo> serverlist;

    public List<BLDevServiceInfo> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<BLDevServiceInfo> serverlist) {
        this.serverlist = serverlist;
    }

}
