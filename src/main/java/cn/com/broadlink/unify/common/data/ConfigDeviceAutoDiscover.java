/*
 * Holds flags for automatic device discovery over several channels and reports discovery as
 * enabled when any channel is on. The AP channel also depends on the app-wide device-add settings
 * read through AppFunctionConfigs.
 */
package cn.com.broadlink.unify.common.data;

import cn.com.broadlink.unify.common.AppFunctionConfigs;

/**
 *   自动发现设备配置
 */
public class ConfigDeviceAutoDiscover {

    /** 白名单  */
    public boolean whiteList;
    /** AP配网下的设备发现  */
    public boolean ap;
    /** Wifi下的设备发现  */
    public boolean wifi;
    /** fastcon下的设备发现  */
    public boolean fastcon;

    /**
     * Returns true only when this flag and the shared apConfig switch are both set, so the ap flag
     * alone does not enable AP discovery.
     */
    public boolean isAp() {
        return ap && AppFunctionConfigs.deviceAdd.isApConfig();
    }

    /**
     * Goes through isAp rather than the raw ap field, so ap set while apConfig is off adds nothing
     * to the result.
     */
    public boolean isEnable() {
        return isFastcon() || isAp() || isWhiteList() || isWifi();
    }

    public boolean isFastcon() {
        return fastcon;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }

    public void setFastcon(boolean fastcon) {
        this.fastcon = fastcon;
    }

    public void setWhiteList(boolean whiteList) {
        this.whiteList = whiteList;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
