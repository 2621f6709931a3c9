package cn.com.broadlink.unify.common.data;

/**
 * Linkage (IFTTT) section of the app function config. Off until enable is set.
 */
public class ConfigIFTTT {
    public boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
