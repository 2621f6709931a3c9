/*
 * Holds the voice-assistant switches. ConfigDeviceAdd creates a default instance of this on
 * demand, so both flags can read false until they are assigned.
 */
package cn.com.broadlink.unify.common.data;

/**
 * 语音助手
 */
public class ConfigSmartServices {
    /** 是否支持语音助手 */
    public boolean enable;
    /** 是否支持VT按键*/
    public boolean vtButton;

    public boolean isEnable() {
        return enable;
    }

    public boolean isVtButton() {
        return vtButton;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setVtButton(boolean vtButton) {
        this.vtButton = vtButton;
    }
}
