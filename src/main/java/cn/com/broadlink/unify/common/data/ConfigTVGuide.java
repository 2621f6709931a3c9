/*
 * Holds one switch for the TV guide feature, which stays false until it is set.
 */
package cn.com.broadlink.unify.common.data;

public class ConfigTVGuide {
    /** 是否支持电视指南 */
    public boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
