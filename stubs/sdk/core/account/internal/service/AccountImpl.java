// Stand-in for the device maker's SDK account state and its verification-code and account-change calls.
package sdk.core.account.internal.service;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLLoginResult;
import sdk.core.account.internal.param.ModifyAccountParam;
import sdk.core.account.internal.param.VCodeParam;

/** The account module's state: company and licence ids, the logged-in user and the login listeners. */
public class AccountImpl {
    public List<BLAccountLoginListener> loginListeners = new ArrayList<>();
    public String companyId;
    public String lid;
    public String userId;
    public String loginSession;
    /** Timeout of account server calls, in ms. */
    public int timeout = 30000;

    /** Fresh headers for an account server call: licence id and, when logged in, the user and session. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (lid != null) headers.put("lid", lid);
        if (companyId != null) headers.put("companyid", companyId);
        if (userId != null) headers.put("userid", userId);
        if (loginSession != null) headers.put("loginsession", loginSession);
        headers.put("language", BLCommonTools.getLanguage());
        return headers;
    }

    /** Keeps the user and session of a login and tells the listeners. */
    public void saveLogin(BLLoginResult result) {
        if (result == null) {
            return;
        }
        userId = result.getUserid();
        loginSession = result.getLoginsession();
        for (BLAccountLoginListener listener : new ArrayList<>(loginListeners)) {
            listener.onLogin(result);
        }
    }

    public BLBaseResult sendRegCode(VCodeParam param) {
        return sendCode(BLApiUrls.Account.URL_SEND_REG_VCODE(), param);
    }

    public BLBaseResult sendModifyCode(VCodeParam param) {
        if (userId == null || loginSession == null) {
            return result(-3003, "Not login");
        }
        return sendCode(BLApiUrls.Account.URL_SEND_MODIFY_VCODE(), param);
    }

    /** Changes the logged-in account's phone or e-mail. */
    public BLBaseResult modifyAccount(ModifyAccountParam param) {
        if (userId == null || loginSession == null) {
            return result(-3003, "Not login");
        }
        if (param == null || param.phoneOrEmail == null || param.vcode == null) {
            return result(-3002, "param error");
        }
        try {
            JSONObject json = target(param.phoneOrEmail, param.countryCode);
            if (json == null) {
                return result(-3002, "phone format error");
            }
            json.put("code", param.vcode);
            if (param.password != null) json.put("password", passwordHash(param.password));
            if (param.newPassword != null) json.put("newpassword", passwordHash(param.newPassword));
            json.put("userid", userId);
            return post(BLApiUrls.Account.URL_MODIFY_PHONE_OR_EMAIL(), json);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return result(-3001, e.toString());
        }
    }

    /** A password as the account calls send it: SHA-1 of the password and the account module's salt. */
    private static String passwordHash(String password) {
        return BLCommonTools.SHA1(password + BLAccountEncryptAPI.getInstance().blAccountPasswordEncrypt());
    }

    private BLBaseResult sendCode(String url, VCodeParam param) {
        if (param == null || param.phoneOrEmail == null) {
            return result(-3002, "phone or email is empty");
        }
        try {
            JSONObject json = target(param.phoneOrEmail, param.countryCode);
            if (json == null) {
                return result(-3002, "phone format error");
            }
            return post(url, json);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return result(-3001, e.toString());
        }
    }

    private JSONObject target(String phoneOrEmail, String countryCode) throws Exception {
        JSONObject json = new JSONObject();
        if (BLCommonTools.isEmail(phoneOrEmail)) {
            json.put("email", phoneOrEmail);
            json.put("type", "email");
        } else if (BLCommonTools.isPhone(phoneOrEmail)) {
            json.put("phone", phoneOrEmail);
            json.put("type", "phone");
            if (countryCode != null) json.put("countrycode", countryCode);
        } else {
            return null;
        }
        json.put("companyid", companyId);
        json.put("lid", lid);
        return json;
    }

    private BLBaseResult post(String url, JSONObject json) throws Exception {
        String reply = HttpRequester.post(url, getHeaders(), json.toString(), timeout);
        if (reply == null) {
            return result(-3006, "Server has no return data");
        }
        JSONObject r = new JSONObject(reply);
        return result(r.optInt("error"), r.optString("msg", null));
    }

    private static BLBaseResult result(int error, String msg) {
        BLBaseResult result = new BLBaseResult();
        result.setError(error);
        result.setMsg(msg);
        return result;
    }
}
