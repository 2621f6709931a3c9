/*
 * Holds the scene feature switches, with enable as the master flag. Only isInDeviceFrame consults
 * it; every other getter returns its own flag regardless of whether scenes are enabled.
 */
package cn.com.broadlink.unify.common.data;

public class ConfigScene {

    /** 是否启用情景*/
    public boolean enable;
    /** 场景对应的设备是否在设备首页  */
    public boolean inDeviceFrame;
    /** 场景列表是否在tabbar  */
    public boolean inTabBar;

    /** 是否支持情景分类*/
    public boolean categoryList;
    /**
     * 情景首页是否显示Siri图标
     */
    public boolean siri;
    /**
     * 情景首页是否显示NFC标记
     */
    public boolean nfc;
    /**
     * 按意图添加情景
     */
    public boolean addByIntent;

    public boolean isAddByIntent() {
        return addByIntent;
    }

    public boolean isCategoryList() {
        return categoryList;
    }

    public void setAddByIntent(boolean addByIntent) {
        this.addByIntent = addByIntent;
    }


    public boolean isEnable() {
        return enable;
    }

    /**
     * Combines both flags, so inDeviceFrame true with enable false returns false. The setter still
     * stores inDeviceFrame unchanged, so reading the public field directly can differ from this
     * getter.
     */
    public boolean isInDeviceFrame() {
        return enable && inDeviceFrame;
    }

    /**
     * Unlike isInDeviceFrame, this ignores enable, so inTabBar true with scenes disabled still
     * returns true.
     */
    public boolean isInTabBar() {
        return inTabBar;
    }

    /**
     * Returns the stored flag alone; enable is not checked here either.
     */
    public boolean isNfc() {
        return nfc;
    }

    public boolean isSiri() {
        return siri;
    }

    public void setCategoryList(boolean categoryList) {
        this.categoryList = categoryList;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInDeviceFrame(boolean inDeviceFrame) {
        this.inDeviceFrame = inDeviceFrame;
    }

    public void setInTabBar(boolean inTabBar) {
        this.inTabBar = inTabBar;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public void setSiri(boolean siri) {
        this.siri = siri;
    }
}
