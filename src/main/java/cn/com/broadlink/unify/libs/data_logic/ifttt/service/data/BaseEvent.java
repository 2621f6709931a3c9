package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import java.io.Serializable;

/**
 * One trigger (event) or property condition of a linkage. type tells the kind
 * (IFTTTConstants.EventType: 0 device, 1 timer, 2 weather); a list read from the server gives the
 * matching subclass. For device and weather kinds ikey is the watched property, ref_value the
 * value compared with, trend_type how (IFTTTConstants.TrendType) and keeptime how many seconds the
 * state must last. Kind-specific settings are kept as JSON text in extern.
 */
public class BaseEvent implements Serializable {

    public int type;
    public String idev_did;
    public String ikey;
    public float ref_value;
    public int trend_type;
    public int keeptime;
    public String extern;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdev_did() {
        return idev_did;
    }

    public void setIdev_did(String idev_did) {
        this.idev_did = idev_did;
    }

    public String getIkey() {
        return ikey;
    }

    public void setIkey(String ikey) {
        this.ikey = ikey;
    }

    public float getRef_value() {
        return ref_value;
    }

    public void setRef_value(float ref_value) {
        this.ref_value = ref_value;
    }

    public int getTrend_type() {
        return trend_type;
    }

    public void setTrend_type(int trend_type) {
        this.trend_type = trend_type;
    }

    public int getKeeptime() {
        return keeptime;
    }

    public void setKeeptime(int keeptime) {
        this.keeptime = keeptime;
    }

    public String getExtern() {
        return extern;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }
}
