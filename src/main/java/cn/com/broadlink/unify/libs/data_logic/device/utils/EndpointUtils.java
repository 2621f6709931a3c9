/*
 * Converts device identifiers between formats, and maps the SDK's BLDNADevice to and from the
 * stored BLEndpointInfo. Device attributes with no field on BLEndpointInfo travel in a cookie: a
 * JSON object Base64-encoded by getBase64 and read back by getFromBase64. device2EndpointInfo and
 * endpointInfo2Device share the keys devtype, devname, lock, aeskey, terminalid and extend.
 * password, heartbeatHost and profile are written but not read back by endpointInfo2Device.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import android.util.Base64;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointCookieInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointUtils {

    public static String did2mac(String did) {
        // Takes the 12 characters at indices 20..31 of the did; a did shorter than 32 characters
        // throws StringIndexOutOfBoundsException.
        return macFormat(did.substring(20, 32));
    }

    public static String macFormat(String macStr) {
        // Colons are inserted from the right so the earlier offsets stay valid: "aabbccddeeff"
        // becomes "aa:bb:cc:dd:ee:ff". Any other length gives "".
        if (macStr.length() == 12) {
            StringBuffer mac12 = new StringBuffer(macStr);
            mac12.insert(10, ':');
            mac12.insert(8, ':');
            mac12.insert(6, ':');
            mac12.insert(4, ':');
            mac12.insert(2, ':');
            return mac12.toString();
        } else {
            return "";
        }
    }

    public static String macUnformat(String macStr) {
        if (macStr != null) {
            // Strips every colon; a null input stays null.
            return macStr.replaceAll(":", "");
        }
        return null;
    }

    public static String type2pid(long type) {
        String head = "000000000000000000000000";
        String tail = "000000000000000000000000";
        // The hex form of type is padded with 24 zeros on each side and cut to 32 characters, so
        // its digits start at index 24 and at most 8 of them survive.
        String typeedit = head
                + BLConvertUtils.tenTo16_2(type)
                + tail;
        return typeedit.substring(0, 32);
    }

    public static long pid2type(String pid) {
        // Reads back only the six hex digits at indices 24..29 of the pid produced by type2pid.
        return BLConvertUtils.hexto10(pid.substring(24, 30));
    }

    public static String getBase64(String value) {
        String base64pwd = "";
        if (value != null) {
            try {
                // NO_WRAP keeps the encoding on one line without a trailing newline; a null value
                // returns "".
                base64pwd = new String(Base64.encode(value.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return base64pwd;
    }

    public static String getFromBase64(String base64pwd) {
        String value = "";
        if (base64pwd != null) {
            try {
                // A null input returns "" rather than null.
                value = new String(Base64.decode(base64pwd, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Never returns null: a decode or parse failure, or a null parse result, gives an empty
     * BLEndpointCookieInfo.
     */
    public static BLEndpointCookieInfo endpointCookieInfo(String cookie) {
        try {
            BLEndpointCookieInfo cookieInfo = JSON.parseObject(getFromBase64(cookie), BLEndpointCookieInfo.class);
            if (cookieInfo != null) {
                return cookieInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BLEndpointCookieInfo();
    }

    /**
     * Identity fields are copied straight across; the remaining attributes are packed into the
     * Base64 cookie, with the profile stored as a nested JSON string only when info is non-null.
     */
    public static BLEndpointInfo device2EndpointInfo(BLDNADevice dev, BLProductProfileInfo info, String heartbeatHost) {
        BLEndpointInfo temp = new BLEndpointInfo();
        temp.setEndpointId(dev.getDid());
        temp.setGatewayId(dev.getpDid());
        temp.setFriendlyName(dev.getName());
        temp.setMac(dev.getMac());
        temp.setProductId(dev.getPid());
        temp.setDevicetypeFlag(dev.getDeviceFlag());
        JSONObject cookie = new JSONObject();
        try {
            cookie.put("password", dev.getPassword());
            cookie.put("devtype", dev.getType());
            cookie.put("devname", dev.getName());
            cookie.put("lock", dev.isLock());
            cookie.put("aeskey", dev.getKey());
            cookie.put("terminalid", dev.getId());
            cookie.put("extend", dev.getExtend());
            cookie.put("heartbeatHost", heartbeatHost);
            if(info != null){
                cookie.put("profile", JSON.toJSONString(info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        temp.setCookie(EndpointUtils.getBase64(cookie.toString()));
        return temp;
    }

    /**
     * devname from the cookie overwrites the name set from friendlyName, and the opt getters fill
     * in 0, "" or false for missing keys. Any exception is printed and the partly filled device is
     * still returned.
     */
    public static BLDNADevice endpointInfo2Device(BLEndpointInfo info) {
        BLDNADevice dev = new BLDNADevice();
        dev.setDid(info.getEndpointId());
        dev.setpDid(info.getGatewayId());
        dev.setName(info.getFriendlyName());
        dev.setMac(info.getMac());
        dev.setPid(info.getProductId());
        dev.setDeviceFlag(info.getDevicetypeFlag());
        try {
            if (info.getCookie() != null) {
                JSONObject cookie = new JSONObject(getFromBase64(info.getCookie()));
                dev.setType(cookie.optInt("devtype"));
                dev.setName(cookie.optString("devname"));
                dev.setLock(cookie.optBoolean("lock"));
                dev.setKey(cookie.optString("aeskey"));
                dev.setId(cookie.optInt("terminalid"));
                dev.setExtend(cookie.optString("extend"));
            }
            if (info.getGroupdevice() != null) {
                // The contained-device list is created when absent so each group member's endpoint
                // id can be appended.
                if (dev.getContainDevices() == null) {
                    dev.setContainDevices(new ArrayList<>());
                }
                for (BLGroupItemInfo groupItem : info.getGroupdevice()) {
                    dev.getContainDevices().add(groupItem.getEndpointId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dev;
    }
}
