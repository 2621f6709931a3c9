/*
 * Holds two product-related feature flags, each false by default and exposed both as a public
 * field and through a plain getter and setter.
 */
package cn.com.broadlink.unify.common.data;

public class ConfigProduct {

    public boolean wifiBoxEnable;

    /** 安装指南 */
    public boolean installationGuide;

    public boolean isInstallationGuide() {
        return installationGuide;
    }

    public boolean isWifiBoxEnable() {
        return wifiBoxEnable;
    }

    public void setInstallationGuide(boolean installationGuide) {
        this.installationGuide = installationGuide;
    }

    public void setWifiBoxEnable(boolean wifiBoxEnable) {
        this.wifiBoxEnable = wifiBoxEnable;
    }
}
