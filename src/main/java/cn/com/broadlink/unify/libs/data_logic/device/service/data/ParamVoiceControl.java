/*
 * Holds the request fields for the voice relay call: the target endpoint, the license, the text to
 * speak, the speech type, a free-trial flag, the language and the pay method. Every field is
 * public and also has a plain getter and setter, and nothing here is checked or derived.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the voice (text to speech) relay call.
 */
public class ParamVoiceControl {
    public String endpoint;
    public String license;
    public String text;
    /**
     * An int, so it reads 0 until set; there is no separate unset state.
     */
    public int ttstype;
    /**
     * Reads false until set.
     */
    public boolean freetry;
    public String language;
    public String paymethod;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTtstype() {
        return ttstype;
    }

    public void setTtstype(int ttstype) {
        this.ttstype = ttstype;
    }

    public boolean isFreetry() {
        return freetry;
    }

    public void setFreetry(boolean freetry) {
        this.freetry = freetry;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

}
