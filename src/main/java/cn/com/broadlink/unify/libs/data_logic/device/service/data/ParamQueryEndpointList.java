package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the device-list query: the product ids to list; an empty list lists every device.
 */
public class ParamQueryEndpointList {
    public List<String> pids = new ArrayList<>();

    public List<String> getPids() {
        return pids;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

}
