package cn.com.broadlink.unify.app.account.data;

/**
 * The app's registration with one third-party sign-in service: the service type, the app id (client id) the
 * service gave the app, and its secret where the service uses one.
 */
public class ThirdAccountInfo {

    private String type;

    private String appid;

    private String appsecret;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }
}
