/*
 * Holds a single on/off switch for the smart-life feature, which stays false until set.
 */
package cn.com.broadlink.unify.common.data;

public class ConfigSmartLife {
    public boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
