package cn.com.broadlink.unify.libs.data_logic.device.data;

import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

/**
 * EventBus message posted when the family's endpoint list changed: the new list (null when the
 * receivers must read it again themselves) and the result (0 when the list was loaded, -1 when not).
 */
public class MessageEndpointListInfo {

    private List<BLEndpointInfo> endpointList;

    private int result;

    public MessageEndpointListInfo(List<BLEndpointInfo> endpointList) {
        this.endpointList = endpointList;
    }

    public List<BLEndpointInfo> getEndpointList() {
        return endpointList;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
