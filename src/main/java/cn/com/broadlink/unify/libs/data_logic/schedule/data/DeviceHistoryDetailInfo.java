/*
 * Plain holder for one history detail entry: a function name, a server time string, a timestamp
 * and an integer value. The fields are public and also have getters and setters, so code can read
 * or write them through either route.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

public class DeviceHistoryDetailInfo {
    
    public String function;
    public String servertime;
    /**
     * The timestamp has no default and stays 0 until it is set.
     */
    public long   timestamp;
    public int    value;
    
    public String getFunction() {
        return function;
    }
    
    public String getServertime() {
        return servertime;
    }
    
    public void setServertime(String servertime) {
        this.servertime = servertime;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public int getValue() {
        return value;
    }
    
    public void setFunction(String function) {
        this.function = function;
    }
    
    public void setValue(int value) {
        this.value = value;
    }
}
