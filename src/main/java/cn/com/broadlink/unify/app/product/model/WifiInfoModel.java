/*
 * Stores Wi-Fi entries as fastjson strings in a private SharedPreferences file. Each SSID has its
 * own key, and one reserved key holds a hidden network. Writers serialize a BLWifiInfo and apply
 * the change asynchronously. Readers parse the stored string back and treat a missing or empty
 * value as absent. The hidden entry shares the file, so listing every key also returns it with the
 * per-SSID entries.
 */
package cn.com.broadlink.unify.app.product.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WifiInfoModel {
    public static final String WIFI_INFO       = "bl_wifi_info";
    public static final String HIDDEN_WIFI_KEY = "hidden_wifi_key";

    public SharedPreferences mSPF;

    public WifiInfoModel(Context context) {
        mSPF = context.getSharedPreferences(WIFI_INFO, Context.MODE_PRIVATE);
    }

    public void createOrUpdateHiddenWifi(BLWifiInfo wifiInfo) {
        SharedPreferences.Editor editor = mSPF.edit();
        editor.putString(HIDDEN_WIFI_KEY, JSON.toJSONString(wifiInfo));
        editor.apply();
    }

    public void createOrUpdateWifiInfo(BLWifiInfo wifiInfo) {
        SharedPreferences.Editor editor = mSPF.edit();
        String json = JSON.toJSONString(wifiInfo);
        // The SSID is the key, so a second record with the same SSID replaces the first one.
        editor.putString(wifiInfo.getSsid(), json);
        editor.apply();
    }

    public void createOrUpdateWifiInfo(List<BLWifiInfo> wifiInfoList) {
        for (BLWifiInfo wifiInfo : wifiInfoList) {
            createOrUpdateWifiInfo(wifiInfo);
        }
    }

    public List<BLWifiInfo> getAllWifiInfo() {
        List<BLWifiInfo> wifiInfoList = new ArrayList<>();
        String json;
        // getAll only supplies the keys. Each value is read again as a string, and empty strings
        // are skipped rather than parsed.
        Map<String, ?> all = mSPF.getAll();
        for (String key : all.keySet()) {
            json = mSPF.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                wifiInfoList.add(JSON.parseObject(json, BLWifiInfo.class));
            }
        }
        return wifiInfoList;
    }

    public BLWifiInfo getHiddenWifiInfo() {
        String json = mSPF.getString(HIDDEN_WIFI_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, BLWifiInfo.class);
        }
        // Null means nothing is stored, or an empty string is stored, under the reserved key.
        return null;
    }

    public BLWifiInfo getWifiInfoBySSID(String key) {
        String json = mSPF.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, BLWifiInfo.class);
        }
        return null;
    }
}
