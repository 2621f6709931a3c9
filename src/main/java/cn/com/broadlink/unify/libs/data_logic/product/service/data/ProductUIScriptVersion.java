package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;

public class ProductUIScriptVersion {

    public String uiurl;
    public String uiversion;
    public String scripturl;
    public String scriptversion;
    public String verid;

    public String getScripturl() {
        return scripturl;
    }

    public String getScriptversion() {
        return scriptversion;
    }

    public String getUiurl() {
        return uiurl;
    }

    public String getUiversion() {
        return uiversion;
    }

    public String getVerid() {
        return verid;
    }

    public void setScripturl(String scripturl) {
        this.scripturl = scripturl;
    }

    public void setScriptversion(String scriptversion) {
        this.scriptversion = scriptversion;
    }

    public void setUiurl(String uiurl) {
        this.uiurl = uiurl;
    }

    public void setUiversion(String uiversion) {
        this.uiversion = uiversion;
    }

    public void setVerid(String verid) {
        this.verid = verid;
    }

    /**
     * Fills verid only when it is empty and both uiversion and scriptversion are present, so an
     * existing verid is never replaced. The value is the Base64 of uiversion followed by
     * scriptversion, for example uiversion "u" and scriptversion "2" encode "u2".
     */
    public void correctVerId(){
        if(TextUtils.isEmpty(verid)&& !TextUtils.isEmpty(uiversion)&& !TextUtils.isEmpty(scriptversion)){
            setVerid(BLEncryptUtils.base64Encode(uiversion+scriptversion));
        }
    }
}
