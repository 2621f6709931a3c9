/*
 * Request body for queryHistoryData; the batch requester sends one request per instance of this
 * class. The sort key and the endpoint list have defaults, and every other field starts as zero or
 * null until it is set.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import java.util.ArrayList;
import java.util.List;

public class ParamQueryHistory {
    
    /**
     * type and day are ints, so they are sent as 0 when they are not set.
     */
    public int    type;
    public String date;
    public int    day;
    /**
     * "-occurtime" is sent as the sort key unless setSortk replaces it.
     */
    public String   sortk = "-occurtime";
    /**
     * This C-style declaration makes keys a String[], the same type that getKeys and setKeys use.
     */
    public String   keys[];
    public String   timezone;
    /**
     * Because the list starts empty, callers can add endpoint ids through getEndpointlist()
     * without calling the setter first.
     */
    public List<String> endpointlist = new ArrayList<>();
    /**
     * skip and step both default to 0 when they are not set.
     */
    public int      skip;
    public int      step;
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public int getDay() {
        return day;
    }
    
    public void setDay(int day) {
        this.day = day;
    }
    
    public List<String> getEndpointlist() {
        return endpointlist;
    }
    
    public void setEndpointlist(List<String> endpointlist) {
        this.endpointlist = endpointlist;
    }
    
    public String[] getKeys() {
        return keys;
    }
    
    public void setKeys(String[] keys) {
        this.keys = keys;
    }
    
    public int getSkip() {
        return skip;
    }
    
    public void setSkip(int skip) {
        this.skip = skip;
    }
    
    public String getSortk() {
        return sortk;
    }
    
    public void setSortk(String sortk) {
        this.sortk = sortk;
    }
    
    public int getStep() {
        return step;
    }
    
    public void setStep(int step) {
        this.step = step;
    }
    
    public String getTimezone() {
        return timezone;
    }
    
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
}
