/*
 * Holds the switches for the settings and profile area as public boolean flags with plain getters
 * and setters. Every flag starts false and is returned exactly as stored; no method combines two
 * flags or checks them against each other. Each public field and its accessors reach the same
 * state.
 */
package cn.com.broadlink.unify.common.data;

public class ConfigSetting {
    /** 我的页面显示所有的设置项   */
    public boolean showAllFuction;
    /** 支持清理缓存功能  */
    public boolean cacheClear;
    /** 是否启用App评分*/
    public boolean appScore;
    /** 房间中控 */
    public boolean roomControlCenter;
    /** 智能分组*/
    public boolean smartGroup;
    /**
     *  是否启用多语言
     */
    public boolean i18nEnable;
    /** 夜间模式 */
    public boolean nightModeEnable;
    /**
     * Kept as its own flag beside nightModeEnable and never combined with it by any method of this
     * class.
     */
    public boolean nightModeGate;

    /**
     * Like every getter in this class, returns the field with no default or fallback beyond Java's
     * false.
     */
    public boolean isAppScore() {
        return appScore;
    }

    public boolean isCacheClear() {
        return cacheClear;
    }

    public boolean isI18nEnable() {
        return i18nEnable;
    }

    public boolean isNightModeEnable() {
        return nightModeEnable;
    }

    /**
     * Read separately from isNightModeEnable; the two can be set in any combination.
     */
    public boolean isNightModeGate() {
        return nightModeGate;
    }

    public boolean isRoomControlCenter() {
        return roomControlCenter;
    }

    public boolean isShowAllFuction() {
        return showAllFuction;
    }

    public boolean isSmartGroup() {
        return smartGroup;
    }

    /**
     * Setters overwrite without validation, and a later call replaces an earlier one.
     */
    public void setAppScore(boolean appScore) {
        this.appScore = appScore;
    }

    public void setCacheClear(boolean cacheClear) {
        this.cacheClear = cacheClear;
    }

    public void setI18nEnable(boolean i18nEnable) {
        this.i18nEnable = i18nEnable;
    }

    public void setNightModeEnable(boolean nightModeEnable) {
        this.nightModeEnable = nightModeEnable;
    }

    public void setNightModeGate(boolean nightModeGate) {
        this.nightModeGate = nightModeGate;
    }

    public void setRoomControlCenter(boolean roomControlCenter) {
        this.roomControlCenter = roomControlCenter;
    }

    public void setShowAllFuction(boolean showAllFuction) {
        this.showAllFuction = showAllFuction;
    }

    public void setSmartGroup(boolean smartGroup) {
        this.smartGroup = smartGroup;
    }
}
