/*
 * Extends BaseResult with a map from a date string to that date's history records; the batch
 * requester fills this map.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.HashMap;
import java.util.List;

public class ResultDateDeviceHistory extends BaseResult {
    
    
    /**
     * The map is a HashMap, so iterating over it does not follow date order.
     */
    public HashMap<String, List<DataDeviceHistory>> dateHistory = new HashMap<>();
    
    /**
     * Adding a date that is already present replaces its list and does not append to it.
     */
    public void addData(String date, List<DataDeviceHistory> dataDeviceHistory) {
        this.dateHistory.put(date, dataDeviceHistory);
    }
    
    /**
     * Returns null for a date that was never added.
     */
    public List<DataDeviceHistory> getData(String date) {
        return this.dateHistory.get(date);
    }
    
    public HashMap<String, List<DataDeviceHistory>> getDateHistory() {
        return dateHistory;
    }
    
    public void setDateHistory(
            HashMap<String, List<DataDeviceHistory>> dateHistory) {
        this.dateHistory = dateHistory;
    }
}
