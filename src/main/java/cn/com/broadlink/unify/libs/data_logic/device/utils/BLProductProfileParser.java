package cn.com.broadlink.unify.libs.data_logic.device.utils;

import com.alibaba.fastjson.JSON;

import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

/**
 * Parses a product profile (the JSON text the device SDK gives) into a BLProductProfileInfo.
 */
public class BLProductProfileParser {

    /** The parsed profile; null when the text is empty or not a profile. */
    public static BLProductProfileInfo parseObject(String profile) {
        if (profile == null || profile.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(profile, BLProductProfileInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
