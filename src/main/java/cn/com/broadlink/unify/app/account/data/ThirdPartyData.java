package cn.com.broadlink.unify.app.account.data;

/**
 * One third-party service in the account's binding lists: its type ("wechat", "google", "apple"), the name
 * shown for it, and whether the account is bound to it.
 */
public class ThirdPartyData {

    private String thirdType;

    private String thirdPartyName;

    private boolean bind;

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
