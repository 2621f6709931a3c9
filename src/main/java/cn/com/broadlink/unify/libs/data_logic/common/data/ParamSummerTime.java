package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * Body of the summer-time query: the time zone and the time.
 */
public class ParamSummerTime {
    public String zone;
    public long timestamp;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
