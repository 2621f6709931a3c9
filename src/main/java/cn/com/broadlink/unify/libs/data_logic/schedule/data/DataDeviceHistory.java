/*
 * Gives a typed view of one history record, stored as a fastjson JSONObject, with getters that
 * read fixed keys.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import com.alibaba.fastjson.JSONObject;

public class DataDeviceHistory extends JSONObject {
    
    public String getEndpointid() {
        return this.getString("endpointid");
    }
    
    public String getFirstoccur_servertime() {
        return this.getString("firstoccur_servertime");
    }
    
    /**
     * getLongValue returns 0 when the key is missing, and the batch requester treats 0 as having
     * no first occurrence.
     */
    public long getFirstoccur_timestamp() {
        return this.getLongValue("firstoccur_timestamp");
    }
    
    public String getLastoccur_servertime() {
        return this.getString("lastoccur_servertime");
    }
    
    public long getLastoccur_timestamp() {
        return this.getLongValue("lastoccur_timestamp");
    }
    
    /**
     * A missing "total" also reads as 0, which makes the batch requester skip this record.
     */
    public int getTotal() {
        return this.getIntValue("total");
    }
    
    
}
