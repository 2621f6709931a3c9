/*
 * Maps one Wi-Fi list entry to JSON using fastjson: the annotations bind encrypt to key "e" and
 * ssid to key "s", so renaming a Java field does not change the JSON keys.
 */
package cn.com.broadlink.libs.ble.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BLEWiFiInfo {
    @JSONField(name = "e")
    public int encrypt;

    @JSONField(name = "s")
    public String ssid;

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(final int encrypt) {
        this.encrypt = encrypt;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }
}
