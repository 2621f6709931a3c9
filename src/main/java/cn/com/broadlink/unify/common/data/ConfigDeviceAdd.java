/*
 * Holds the switches that govern adding devices: which provisioning methods are allowed, how the
 * product list is shown and which extra entries appear. Most members are plain flag accessors.
 * Three methods derive a value: isSmartPriority combines configPriority with smartConfig,
 * productListUIIsGrid tests the layout string, and getSmartServices creates its nested section on
 * first use so that callers never get null from it. The radarDiscover section has no such default
 * and stays null until it is assigned.
 */
package cn.com.broadlink.unify.common.data;

import android.text.TextUtils;

public class ConfigDeviceAdd {
    /** 智能配网优先  */
    public static final String PRIORITY_SMART = "smart";
    /** AP配网优先  */
    public static final String PRIORITY_AP = "ap";

    /** 支持手动输入wifi名  */
    public boolean apConfigInputSSID;
    /**
     *  设置配网优先方式，未设置时为智能配网优先
     *  smart: 智能配网优先
     *  ap:    AP配网优先
     */
    public String configPriority;

    /**
     * Also gates isSmartPriority: when this is false, smart priority is reported off whatever
     * configPriority holds.
     */
    public boolean smartConfig;
    public boolean apConfig;
    /** 蓝牙配网 */
    public boolean bleConfig;
    /**
     * productListUIIsGrid recognizes only the exact value "grid"; any other value, including null,
     * counts as not grid.
     */
    public String productListUI;
    /** 是否显示特殊提示文字  */
    public boolean showSpecialText;
    /** 是否支持NFC扫描  */
    public boolean nfcScan;
    /** 是否支持添加红外子设备  */
    public boolean irDeviceEntrance;
    /** 是否支持失败重试  */
    public boolean failRetry;
    /**
     *  是否显示所有查找到的设备
     */
    public boolean showAllFoundDevice;
    /**
     *  是否在加载动画时显示查找到的设备
     */
    public boolean lookingDevicesPage;
    /**
     * getSmartServices fills this in lazily, so reading the field directly can still give null
     * before the getter has run.
     */
    public ConfigSmartServices smartServices;
    /**
     * This field has no default instance, so getRadarDiscover returns null until setRadarDiscover
     * or a direct write assigns one.
     */
    public ConfigDeviceAutoDiscover radarDiscover;
    /**
     *  fastcon支持的子设备绑定
     */
    public boolean fastconAddSubDevice;

    public String getConfigPriority() {
        return configPriority;
    }

    public String getProductListUI() {
        return productListUI;
    }

    public ConfigDeviceAutoDiscover getRadarDiscover() {
        return radarDiscover;
    }

    /**
     * On the first call with no section set, it creates a default one and stores it. Repeated
     * calls then return the same instance, so changes made to it persist.
     */
    public ConfigSmartServices getSmartServices() {
        if(null == smartServices) {
            smartServices = new ConfigSmartServices();
        }
        return smartServices;
    }

    public boolean isApConfig() {
        return apConfig;
    }

    public boolean isApConfigInputSSID() {
        return apConfigInputSSID;
    }

    public boolean isBleConfig() {
        return bleConfig;
    }

    public boolean isFailRetry() {
        return failRetry;
    }

    public boolean isFastconAddSubDevice() {
        return fastconAddSubDevice;
    }

    public boolean isIrDeviceEntrance() {
        return irDeviceEntrance;
    }

    public boolean isLookingDevicesPage() {
        return lookingDevicesPage;
    }

    public boolean isNfcScan() {
        return nfcScan;
    }

    /**
     * Reads productList, which is declared further down the class; Java allows this ordering.
     */
    public boolean isProductList() {
        return productList;
    }

    public boolean isShowAllFoundDevice() {
        return showAllFoundDevice;
    }

    public boolean isShowSpecialText() {
        return showSpecialText;
    }

    public boolean isSmartConfig() {
        return smartConfig;
    }

    /**
     * An unset or empty configPriority falls back to smart priority, matching the field's
     * documented default, but smartConfig must also be true. For example, null with smartConfig
     * true gives true, "ap" gives false, and "smart" with smartConfig false gives false.
     */
    public boolean isSmartPriority() {
        return (TextUtils.isEmpty(configPriority) || PRIORITY_SMART.equals(configPriority)) && isSmartConfig();
    }

    /**
     * The literal is compared against the getter's result, so a null layout returns false rather
     * than throwing.
     */
    public boolean productListUIIsGrid() {
        return "grid".equals(getProductListUI());
    }

    /** 是否显示产品列表的选项*/
    public boolean productList;

    public void setApConfig(boolean apConfig) {
        this.apConfig = apConfig;
    }

    public void setApConfigInputSSID(boolean apConfigInputSSID) {
        this.apConfigInputSSID = apConfigInputSSID;
    }

    public void setBleConfig(boolean bleConfig) {
        this.bleConfig = bleConfig;
    }

    public void setConfigPriority(String configPriority) {
        this.configPriority = configPriority;
    }

    public void setFailRetry(boolean failRetry) {
        this.failRetry = failRetry;
    }

    public void setFastconAddSubDevice(boolean fastconAddSubDevice) {
        this.fastconAddSubDevice = fastconAddSubDevice;
    }

    public void setIrDeviceEntrance(boolean irDeviceEntrance) {
        this.irDeviceEntrance = irDeviceEntrance;
    }

    public void setLookingDevicesPage(boolean lookingDevicesPage) {
        this.lookingDevicesPage = lookingDevicesPage;
    }

    public void setNfcScan(boolean nfcScan) {
        this.nfcScan = nfcScan;
    }

    /**
     * Sets the flag that isProductList returns; nothing else in the class reads it.
     */
    public void setProductList(boolean productList) {
        this.productList = productList;
    }

    public void setProductListUI(String productListUI) {
        this.productListUI = productListUI;
    }

    public void setRadarDiscover(ConfigDeviceAutoDiscover radarDiscover) {
        this.radarDiscover = radarDiscover;
    }

    public void setShowAllFoundDevice(boolean showAllFoundDevice) {
        this.showAllFoundDevice = showAllFoundDevice;
    }

    public void setShowSpecialText(boolean showSpecialText) {
        this.showSpecialText = showSpecialText;
    }

    public void setSmartConfig(boolean smartConfig) {
        this.smartConfig = smartConfig;
    }

    public void setSmartServices(ConfigSmartServices smartServices) {
        this.smartServices = smartServices;
    }
}
