package cn.com.broadlink.unify.libs.data_logic.account.data;

/**
 * The access token Google's token endpoint returns.
 */
public class GoogleAccessTokenInfo {
    public String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
