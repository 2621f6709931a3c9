package cn.com.broadlink.unify.libs.data_logic.account.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * The account server's reply to an OAuth authorization-code request for the logged-in user: the code
 * another app exchanges, and the token fields when the server hands a token at once.
 * Status 0 is success; -1009 means the session is no longer valid.
 */
public class ResultGetAuthCode extends BaseResult {

    private String code;

    private String access_token;

    private String token_type;

    private String refresh_token;

    private int expires_in;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /** Seconds the token lasts. */
    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
