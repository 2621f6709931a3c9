/*
 * Gathers the whole feature configuration into one object: a nested section object per feature
 * area, plus top-level flags, default locale values and a product list. Every section is built
 * when the object is created, so a fresh instance already returns usable defaults before any data
 * is assigned. Getters hand back the stored objects themselves and setters store whatever is
 * passed, so callers share and can change the same section instances. defaultLanguage and
 * defaultCountryCode start with fixed values, virtualExperience starts null, and every boolean
 * starts false.
 */
package cn.com.broadlink.unify.common.data;

import java.util.List;

/**
 * 服务器功能设置
 */
public class FunctionConfigInfo {


    /**
     * Created at construction, so its getter returns a default object unless a setter later stores
     * null; no setter here rejects null.
     */
    public ConfigDeviceAdd deviceAdd = new ConfigDeviceAdd();
    public ConfigDevice device = new ConfigDevice();
    public ConfigFamily family = new ConfigFamily();
    public ConfigScene scene = new ConfigScene();
    public ConfigIFTTT ifttt = new ConfigIFTTT();
    public ConfigTVGuide tvGuide = new ConfigTVGuide();
    public ConfigSmartLife smartLife = new ConfigSmartLife();
    public ConfigSetting setting = new ConfigSetting();
    public ConfigMore more = new ConfigMore();
    public ConfigPush push = new ConfigPush();
    public ConfigAccount account = new ConfigAccount();
    public ConfigProduct product = new ConfigProduct();
    /**
     * Kept apart from deviceAdd.radarDiscover: this one is created eagerly while that one starts
     * null, so the two can hold different discovery flags.
     */
    public ConfigDeviceAutoDiscover autoDiscover = new ConfigDeviceAutoDiscover();
    /** 天气信息  */
    public boolean weather;
    /**
     *  是否允许使用小部件
     */
    public boolean widget;
    /**
     * 自动更新资源文件
     */
    public boolean autoUpdateRes;
    /**
     *  帮助中心
     */
    public boolean helpCenter;
    /**
     *  产品评分
     */
    public boolean productScore;


    /**
     * 默认语言
     */
    public String defaultLanguage = "en";
    /**
     * 默认国家码
     */
    public String defaultCountryCode = "1";

    /**
     *  是否启动扫描来激活设备
     */
    public boolean scanToActivate;

    /** 是否在安卓平台显示红外遥控器 */
    public boolean androidIR;

    /** 虚拟产品体验 */
    public List<String> virtualExperience;

    /**
     *  是否启用夏令时
     */
    public boolean summerTime;
    /**
     * 是否接入语音服务
     */
    public boolean voiceService;


    /**
     * Returns the stored section itself rather than a copy, so changes made through it alter this
     * configuration directly.
     */
    public ConfigAccount getAccount() {
        return account;
    }

    public ConfigDeviceAutoDiscover getAutoDiscover() {
        return autoDiscover;
    }

    /**
     * Returns "1" unless it has been replaced; the setter accepts any string, including null, with
     * no format check.
     */
    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    /**
     * Starts as "en"; a null passed to setDefaultLanguage is returned as is.
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public ConfigDevice getDevice() {
        return device;
    }

    public ConfigDeviceAdd getDeviceAdd() {
        return deviceAdd;
    }

    public ConfigFamily getFamily() {
        return family;
    }

    public ConfigIFTTT getIfttt() {
        return ifttt;
    }

    public ConfigMore getMore() {
        return more;
    }

    public ConfigProduct getProduct() {
        return product;
    }

    public ConfigPush getPush() {
        return push;
    }


    public ConfigScene getScene() {
        return scene;
    }

    public ConfigSetting getSetting() {
        return setting;
    }

    public ConfigSmartLife getSmartLife() {
        return smartLife;
    }

    public ConfigTVGuide getTvGuide() {
        return tvGuide;
    }

    /**
     * Null until a list is assigned, so callers must handle null as well as an empty list. The
     * shown setter stores the caller's reference and this getter returns it without copying.
     */
    public List<String> getVirtualExperience() {
        return virtualExperience;
    }

    public boolean isAndroidIR() {
        return androidIR;
    }

    public boolean isAutoUpdateRes() {
        return autoUpdateRes;
    }

    public boolean isHelpCenter() {
        return helpCenter;
    }

    public boolean isProductScore() {
        return productScore;
    }

    public boolean isScanToActivate() {
        return scanToActivate;
    }

    public boolean isSummerTime() {
        return summerTime;
    }

    public boolean isVoiceService() {
        return voiceService;
    }

    public boolean isWeather() {
        return weather;
    }

    public boolean isWidget() {
        return widget;
    }

    /**
     * Replacing a section swaps the whole object, so a reference obtained earlier from getAccount
     * still points at the old one.
     */
    public void setAccount(ConfigAccount account) {
        this.account = account;
    }

    public void setAndroidIR(boolean androidIR) {
        this.androidIR = androidIR;
    }

    public void setAutoDiscover(ConfigDeviceAutoDiscover autoDiscover) {
        this.autoDiscover = autoDiscover;
    }

    public void setAutoUpdateRes(boolean autoUpdateRes) {
        this.autoUpdateRes = autoUpdateRes;
    }

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setDevice(ConfigDevice device) {
        this.device = device;
    }

    /**
     * Replaces the object whose smartServices and radarDiscover sections the device-add code
     * reads, so any lazily created smartServices on the old object is lost with it.
     */
    public void setDeviceAdd(ConfigDeviceAdd deviceAdd) {
        this.deviceAdd = deviceAdd;
    }

    public void setFamily(ConfigFamily family) {
        this.family = family;
    }

    public void setHelpCenter(boolean helpCenter) {
        this.helpCenter = helpCenter;
    }

    public void setIfttt(ConfigIFTTT ifttt) {
        this.ifttt = ifttt;
    }

    public void setMore(ConfigMore more) {
        this.more = more;
    }

    public void setProduct(ConfigProduct product) {
        this.product = product;
    }

    public void setProductScore(boolean productScore) {
        this.productScore = productScore;
    }

    public void setPush(ConfigPush push) {
        this.push = push;
    }

    public void setScanToActivate(boolean scanToActivate) {
        this.scanToActivate = scanToActivate;
    }

    public void setScene(ConfigScene scene) {
        this.scene = scene;
    }

    public void setSetting(ConfigSetting setting) {
        this.setting = setting;
    }

    public void setSmartLife(ConfigSmartLife smartLife) {
        this.smartLife = smartLife;
    }

    public void setSummerTime(boolean summerTime) {
        this.summerTime = summerTime;
    }

    public void setTvGuide(ConfigTVGuide tvGuide) {
        this.tvGuide = tvGuide;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show up here too.
     */
    public void setVirtualExperience(List<String> virtualExperience) {
        this.virtualExperience = virtualExperience;
    }

    public void setVoiceService(boolean voiceService) {
        this.voiceService = voiceService;
    }

    public void setWeather(boolean weather) {
        this.weather = weather;
    }

    public void setWidget(boolean widget) {
        this.widget = widget;
    }
}
