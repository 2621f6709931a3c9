/*
 * Request body for queryHistoryCalendar, carrying keys, a month, a timezone and endpoint ids. None
 * of these fields has a default, so any field that is not set stays null.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import java.util.List;

public class ParamQueryCalendar {
    public String[]       keys;
    public String         month;
    public String         timezone;
    /**
     * Unlike the list in ParamQueryHistory, this list starts as null, so it must be set before
     * elements can be added.
     */
    public List<String> endpointlist;
    
    public List<String> getEndpointlist() {
        return endpointlist;
    }
    
    public String[] getKeys() {
        return keys;
    }
    
    public String getMonth() {
        return month;
    }
    
    public String getTimezone() {
        return timezone;
    }
    
    public void setEndpointlist(List<String> endpointlist) {
        this.endpointlist = endpointlist;
    }
    
    public void setKeys(String[] keys) {
        this.keys = keys;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }
    
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
