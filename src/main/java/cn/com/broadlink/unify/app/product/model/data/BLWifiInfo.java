package cn.com.broadlink.unify.app.product.model.data;

import java.io.Serializable;

/**
 * A Wi-Fi network the user chose for configuring a device: its SSID, the password typed for it and
 * its security text (the "capabilities" shown and parsed by the Wi-Fi pages). Saved as JSON by
 * WifiInfoModel and passed between pages as the "INTENT_WIFI" extra.
 */
public class BLWifiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ssid;
    private String password;
    private String capabilities;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }
}
