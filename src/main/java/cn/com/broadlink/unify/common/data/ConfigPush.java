package cn.com.broadlink.unify.common.data;

/**
 * Push section of the app function config: push messages on the whole, and Google (FCM) push.
 */
public class ConfigPush {
    public boolean enable;
    public boolean googleEnable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isGoogleEnable() {
        return googleEnable;
    }

    public void setGoogleEnable(boolean googleEnable) {
        this.googleEnable = googleEnable;
    }
}
