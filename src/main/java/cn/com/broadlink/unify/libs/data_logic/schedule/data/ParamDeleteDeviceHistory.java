package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the history delete: for each device, the time range (server times) of the records to
 * delete.
 */
public class ParamDeleteDeviceHistory {

    public List<DataInfo> endpointlist = new ArrayList<>();

    public List<DataInfo> getEndpointlist() {
        return endpointlist;
    }

    public void setEndpointlist(List<DataInfo> endpointlist) {
        this.endpointlist = endpointlist;
    }

    /** One device (id) and the range from start to end. */
    public static class DataInfo {
        public String id;
        public String start;
        public String end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
