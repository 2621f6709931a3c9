/*
 * Holds app-wide feature switches as static fields that start with defaults and are overwritten
 * from config/app_function.cfg. init reads that asset, parses it with fastjson into a
 * FunctionConfigInfo and passes it to clone, which copies the parsed values into the fields; other
 * code then reads the static fields directly. Grouped settings and the language and country
 * strings keep their current values when the parsed config leaves them null or empty. The boolean
 * flags and push are taken as parsed. Any exception from reading or parsing is swallowed, which
 * leaves the defaults in place.
 */
package cn.com.broadlink.unify.common;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.common.data.ConfigAccount;
import cn.com.broadlink.unify.common.data.ConfigDevice;
import cn.com.broadlink.unify.common.data.ConfigDeviceAdd;
import cn.com.broadlink.unify.common.data.ConfigDeviceAutoDiscover;
import cn.com.broadlink.unify.common.data.ConfigFamily;
import cn.com.broadlink.unify.common.data.ConfigIFTTT;
import cn.com.broadlink.unify.common.data.ConfigMore;
import cn.com.broadlink.unify.common.data.ConfigProduct;
import cn.com.broadlink.unify.common.data.ConfigPush;
import cn.com.broadlink.unify.common.data.ConfigScene;
import cn.com.broadlink.unify.common.data.ConfigSetting;
import cn.com.broadlink.unify.common.data.ConfigSmartLife;
import cn.com.broadlink.unify.common.data.ConfigTVGuide;
import cn.com.broadlink.unify.common.data.FunctionConfigInfo;
import cn.com.broadlink.unify.libs.logger.BLLogger;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能配置
 */
public class AppFunctionConfigs {

    /**
     * No default is set, so this stays null unless a config supplies a non-empty code.
     */
    public static String defaultCountryCode;
    public static String defaultLanguage    ="en";



    /**
     * Each group starts as a default-constructed object, which clone replaces only with a non-null
     * parsed group.
     */
    public static ConfigAccount           account     = new ConfigAccount( );
    public static ConfigDevice            device      = new ConfigDevice( );
    public static ConfigFamily            family      = new ConfigFamily( );
    public static ConfigScene             scene       = new ConfigScene( );
    public static ConfigIFTTT             ifttt       = new ConfigIFTTT( );
    public static ConfigSmartLife         smartLife   = new ConfigSmartLife( );
    public static ConfigTVGuide           tvGuide     = new ConfigTVGuide( );
    public static ConfigSetting           setting     = new ConfigSetting( );
    public static ConfigProduct           product     = new ConfigProduct( );
    public static ConfigDeviceAdd         deviceAdd   = new ConfigDeviceAdd( );
    public static ConfigPush              push        = new ConfigPush( );
    public static ConfigMore              more        = new ConfigMore( );
    public static ConfigDeviceAutoDiscover discoverDevice = new ConfigDeviceAutoDiscover( );


    /**
     * These flags default to false and take the parsed value whenever clone receives a non-null
     * config.
     */
    public static boolean                 androidIREnable;
    public static boolean                 voiceServiceEnable;
    public static boolean                 widgetEnable;
    public static boolean                 weather;
    public static boolean                 scanToActivate;
    public static boolean                 helpCenter;
    public static boolean                 autoUpdateRes;
    public static boolean                 summerTime;
    public static boolean                 productScore;
    /**
     * Starts as an empty list and is replaced only by a non-null parsed list.
     */
    public static List<String>            virtualExperience = new ArrayList<>( );


    public static void clone(FunctionConfigInfo configs) {
        // A null config leaves every field unchanged, so defaults or earlier values remain.
        if (configs != null) {

            // Empty or null strings do not replace the current values, so the language stays "en"
            // unless the config names another.
            if (!TextUtils.isEmpty(configs.getDefaultLanguage())) {
                defaultLanguage = configs.getDefaultLanguage();
            }

            if (!TextUtils.isEmpty(configs.getDefaultCountryCode())) {
                defaultCountryCode = configs.getDefaultCountryCode();
            }

            if (configs.getAccount( ) != null) {
                // The parsed object replaces the whole group; no fields are merged from the
                // previous one.
                account = configs.getAccount( );
            }

            if (configs.getDevice( ) != null) {
                device = configs.getDevice( );
            }

            if (configs.getFamily( ) != null) {
                family = configs.getFamily( );
            }

            if (configs.getScene( ) != null) {
                scene = configs.getScene( );
            }

            if (configs.getIfttt( ) != null) {
                ifttt = configs.getIfttt( );
            }

            if (configs.getSmartLife( ) != null) {
                smartLife = configs.getSmartLife( );
            }

            if (configs.getTvGuide( ) != null) {
                tvGuide = configs.getTvGuide( );
            }

            if (configs.getSetting( ) != null) {
                setting = configs.getSetting( );
            }

            if (configs.getDeviceAdd( ) != null) {
                deviceAdd = configs.getDeviceAdd( );
            }

            if (configs.getMore( ) != null) {
                more = configs.getMore( );
            }

            if (configs.getProduct( ) != null) {
                product = configs.getProduct( );
            }

            if (configs.getAutoDiscover( ) != null) {
                discoverDevice = configs.getAutoDiscover( );
            }


            // Unlike the groups above, push is assigned with no null check, so a config without it
            // sets push to null.
            push = configs.getPush( );

            //判断是否支持红外硬件
            androidIREnable = configs.isAndroidIR( ) && hasIrEmitter( );
            // These flags take whatever the parsed config holds and replace earlier values without
            // any check.
            voiceServiceEnable = configs.isVoiceService( );
            widgetEnable = configs.isWidget( );
            weather = configs.isWeather( );
            scanToActivate = configs.isScanToActivate( );
            autoUpdateRes = configs.isAutoUpdateRes( );
            helpCenter = configs.isHelpCenter( );
            summerTime = configs.isSummerTime( );
            productScore = configs.isProductScore( );

            if (configs.getVirtualExperience() != null) {
                virtualExperience = configs.getVirtualExperience();
            }
        }
    }

    public static boolean hasIrEmitter() {
        boolean hasIREmitter = false;
        // Returns false when the IR system service is unavailable, and otherwise reports whether
        // the hardware has an emitter.
        ConsumerIrManager mService = (ConsumerIrManager) BLAppUtils.getApp( ).getSystemService(Context.CONSUMER_IR_SERVICE);
        if (mService != null) {
            hasIREmitter = mService.hasIrEmitter( );
        }
        return hasIREmitter;
    }


    /**
     * 初始化app 功能配置
     */
    public static void init() {

        try {
            String json = BLFileUtils.readAssetsFile(BLAppUtils.getApp( ), "config/app_function.cfg");
            // The raw JSON is logged before clone runs, so it appears in the log even if copying
            // throws later.
            FunctionConfigInfo configs = JSON.parseObject(json, FunctionConfigInfo.class);
            BLLogger.i("AppFunctionConfigs", json);
            clone(configs);
        } catch (Exception ignored) {

        }

    }

}
