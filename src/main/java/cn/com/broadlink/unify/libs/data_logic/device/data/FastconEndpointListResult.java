package cn.com.broadlink.unify.libs.data_logic.device.data;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A gateway's answer to the fastcon sub-device query: one page of the sub-devices it found that
 * are not configured yet, and how many there are in all.
 */
public class FastconEndpointListResult extends BLBaseResult {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** One page: the sub-devices, the offset of its first entry and the total count. */
    public static class Data {
        public List<FastconEndpointInfo> devlist = new ArrayList<>();
        public int index;
        public int total;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<FastconEndpointInfo> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<FastconEndpointInfo> devlist) {
            this.devlist = devlist;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
