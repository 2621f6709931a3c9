/*
 * Wraps the account SDK and several cloud endpoints for login, registration, verification codes,
 * profile edits and OAuth binding. Most methods put the blocking SDK call inside
 * Observable.fromCallable, so nothing runs until subscription, and it runs on whatever scheduler
 * the caller picks. Successful logins and profile edits are written into the user cache held in
 * mBLAccountManager. After logging in, the login methods also fetch the user's private data to set
 * the cached weather flag. accountExist, checkVerifyCode and queryAcrossCusterUserInfo instead
 * block the calling thread and post an AES-encrypted JSON body with timestamp and token headers.
 */
package cn.com.broadlink.unify.libs.data_logic.account;

import android.text.TextUtils;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.unify.libs.data_logic.account.data.GoogleAccessTokenInfo;
import cn.com.broadlink.unify.libs.data_logic.account.data.ParamCheckVerifyCode;
import cn.com.broadlink.unify.libs.data_logic.account.data.ParamLogin;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultAlexaSkillBoundStatus;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;
import cn.com.broadlink.unify.libs.data_logic.common.AppCloudService;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.h5_bridge.IAppCloudService;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class BLAccountService {
    /**
     * Token endpoint used by queryGoogleAccountTask. Unlike the other URLs it has no host
     * placeholder.
     */
    public static final  String       QUERY_GOOGLE_OAUTH_TOKEN              = "https://www.googleapis.com/oauth2/v4/token";
    /**
     * The %s placeholders are filled with a host: the caller's host for LOGIN_URL, and
     * AppServiceFactory.HOST for the other account URLs.
     */
    public static final  String       LOGIN_URL                             = "https://%s/account/login";
    public static final  String       CHECK_VERIFY_CODE_URL                 = "https://%s/account/checkverifycode";
    /**
     * Both secrets are read once, when the class is initialised. The token secret is appended to
     * the timestamp and the body secret to the JSON before each is MD5-hashed in the signed
     * requests.
     */
    public static final  String       ACCOUNT_TOKEN_ENCRYPT                 = BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt();
    public static final  String       ACCOUNT_BODY_ENCRYPT                  = BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt();
    public static final  String       QUERY_ACROSS_CUSTER_USER_INFO         = "https://%s/account/getacrossclusteruserinfo";
    /**
     * The format arguments are, in order, host, response_type, client_id and redirect_uri.
     * getUserOauthCode URL-encodes the redirect URI before inserting it.
     */
    public static final  String       AURLA_CCOUNT_AUTHCODE_GET             = "https://%s/oauth/v2/login/info?response_type=%s&client_id=%s&redirect_uri=%s&state=123";
    /**
     * Shared user cache. Every successful login or profile change below writes through it, and
     * localLogin reads the session back from it.
     */
    public               BLAccountCacheHelper mBLAccountManager = BLAccountCacheHelper.userInfo();
    
    public BLAccountService() {
    }
    
    /**
     * Prefixes '+' to a non-empty code that starts with neither '+' nor '0'. For example "86"
     * becomes "+86", while "+86", "0086", "" and null come back unchanged.
     */
    private String countryCodeFormat(String countrycode) {
        if (!TextUtils.isEmpty(countrycode)) {
            if (!countrycode.startsWith("+") && !countrycode.startsWith("0")) {
                return "+" + countrycode;
            }
        }
        return countrycode;
    }
    
    /**
     * When subscribed, this posts bodyData to url with the given headers, waits on the reply and
     * parses it as GoogleAccessTokenInfo. A null reply makes the callable return null, which
     * RxJava 2's fromCallable reports as an error instead of an emission.
     */
    private Observable<GoogleAccessTokenInfo> googleTokenRequest(final String url, final HashMap<String, String> head, final String bodyData) {
        return Observable.fromCallable(new Callable<GoogleAccessTokenInfo>() {
            @Override
            public GoogleAccessTokenInfo call() throws Exception {
                RequestBody body = RequestBody.create(MediaType.parse(""), bodyData);
                ResponseBody response = AppCommonService.Creater.newService().request(head, url, body).blockingSingle();
                return response != null ? JSON.parseObject(response.string(), GoogleAccessTokenInfo.class) : null;
            }
        });
    }
    
    /**
     * Defers the SDK query until subscription. The result is passed through as is and nothing is
     * cached.
     */
    public Observable<BLBindInfoResult> queryOauthBindInfo() {
        return Observable.fromCallable(new Callable<BLBindInfoResult>() {
            @Override
            public BLBindInfoResult call() throws Exception {
                return BLAccount.queryOauthBindInfo();
            }
        });
    }
    
    /**
     * Posts a login request for phoneOrEmail to the host the caller supplies. The password is the
     * SHA1 of a fixed value from the encrypt API rather than a user password. The server's status
     * result is returned synchronously, because blockingSingle waits on the caller's thread.
     */
    public BLBaseResult accountExist(String host, String companyId, String phoneOrEmail) {

        final String url = String.format(LOGIN_URL, host);

        // 获取时间戳
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The timestamp is in seconds. It is hashed with the token secret to form the AES key
        // material, and the same value is sent as the timestamp header below.
        String token = BLCommonTools.md5(new StringBuilder(time).append(ACCOUNT_TOKEN_ENCRYPT).toString());

        // 组装加密值
        final ParamLogin param = new ParamLogin();
        param.setCompanyid(companyId);
        param.setPassword(BLCommonTools.SHA1(BLAccountEncryptAPI.getInstance().blAccountPasswordEncrypt()));
        // Any string that BLRegexUtils accepts as an email fills the email field. Everything else,
        // including an empty string, is sent as a phone number.
        if (BLRegexUtils.isEmail(phoneOrEmail)) {
            param.setEmail(phoneOrEmail);
        } else {
            param.setPhone(phoneOrEmail);
        }

        // The same JSON is used twice: it is hashed with the body secret for the token header, and
        // it is AES-encrypted as the request body.
        String json = JSON.toJSONString(param);

        HashMap<String, String> head = new HashMap<>();
        head.put("timestamp", time);
        head.put("token", BLCommonTools.md5(new StringBuilder(json).append(ACCOUNT_BODY_ENCRYPT).toString()));
        // parseStringToByte turns the timestamp token into the key bytes for aesNoPadding over the
        // JSON, so the key changes with every second of the timestamp.
        byte[] stream = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(token), json);

        return AppCloudService.getInstance().request(url, head, stream, BLBaseResult.class).blockingSingle();
    }
    
    /**
     * Uses the same signing and encryption as accountExist, but always targets
     * AppServiceFactory.HOST and the SDK's company id. The code type is fixed to "destroycode", so
     * only codes of that type are checked.
     */
    public BLBaseResult checkVerifyCode(String phoneOrMail, String vCode) {

        final String url = String.format(CHECK_VERIFY_CODE_URL, AppServiceFactory.HOST);

        // 获取时间戳
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = BLCommonTools.md5(new StringBuilder(time).append(ACCOUNT_TOKEN_ENCRYPT).toString());

        // 组装加密值
        final ParamCheckVerifyCode param = new ParamCheckVerifyCode();

        // The type field mirrors which field is set: "email" with the email field, otherwise
        // "phone" with the phone field.
        if (BLRegexUtils.isEmail(phoneOrMail)) {
            param.setEmail(phoneOrMail);
            param.setType("email");
        } else {
            param.setPhone(phoneOrMail);
            param.setType("phone");
        }

        param.setCode(vCode);
        param.setCompanyid(BLLet.getCompanyid());
        param.setCodetype("destroycode");

        String json = JSON.toJSONString(param);

        HashMap<String, String> head = new HashMap<>();
        head.put("timestamp", time);
        head.put("token", BLCommonTools.md5(new StringBuilder(json).append(ACCOUNT_BODY_ENCRYPT).toString()));
        byte[] stream = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(token), json);

        return AppCloudService.getInstance().request(url, head, stream, BLBaseResult.class).blockingSingle();
    }
    
    /**
     * The arguments are captured by the callable and passed through unchanged. Unlike the login
     * methods, nothing is cached on success.
     */
    public Observable<BLBaseResult> bindThirdAccount(String oauthType, String openId, String accessToken, String oauthName, String nickname, String userId, String loginSession) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.bindOauthAccount(oauthType, openId, accessToken, oauthName, nickname, userId, loginSession);
            }
        });
    }
    
    /**
     * Only checks the password through the SDK. The cached profile is left untouched whatever the
     * result.
     */
    public Observable<BLBaseResult> checkUserPassword(String password) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.checkUserPassword(password);
            }
        });
    }
    
    /**
     * Passes null as destroyAccount's second argument. The local cache is not cleared here, so
     * dropping the cached session is up to the caller, via loginOut.
     */
    public Observable<BLBaseResult> deleteAccount(String account, String vcode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.destroyAccount(account, null, vcode);
            }
        });
    }
    
    /**
     * On success the cache is keyed by the phone the server returns, falling back to its email
     * when the phone is empty. The private data is then fetched inside the same callable, so the
     * emission waits for that second request.
     */
    public Observable<BLLoginResult> fastLogin(String account, String countrycode, String vcode, boolean logintry) {
        return Observable.fromCallable(new Callable<BLLoginResult>() {
            @Override
            public BLLoginResult call() throws Exception {
                BLLoginResult result = BLAccount.fastLogin(account, countryCodeFormat(countrycode), vcode, logintry);
                
                if (result != null && result.succeed()) {
                    saveLoginResult(!TextUtils.isEmpty(result.getPhone()) ? result.getPhone() : result.getEmail(), result);
                    
                    // Parse errors in the private data are swallowed. An error from the
                    // private-data request itself propagates, though, and the Observable then
                    // errors after the cache has already been written.
                    queryUserPrivateData(result.getUserid());
                }
                
                return result;
            }
        });
    }
    
    /**
     * The list of user ids is handed to the SDK as given, within a single call.
     */
    public Observable<BLGetUserInfoResult> getUserInfo(List<String> userids) {
        return Observable.fromCallable(new Callable<BLGetUserInfoResult>() {
            @Override
            public BLGetUserInfoResult call() throws Exception {
                return BLAccount.getUserInfo(userids);
            }
        });
    }
    
    /**
     * Builds the authorization-code exchange body: client id, client secret, the server auth code,
     * grant_type authorization_code and an empty redirect_uri. No extra headers are added.
     */
    public Observable<GoogleAccessTokenInfo> queryGoogleAccountTask(String serverAuthCode, String clientId, String secretKey) {
        final String url = QUERY_GOOGLE_OAUTH_TOKEN;

        final JSONObject pamrams = new JSONObject();
        pamrams.put("client_id", clientId);
        pamrams.put("client_secret", secretKey);
        pamrams.put("code", serverAuthCode);
        pamrams.put("redirect_uri", "");
        pamrams.put("grant_type", "authorization_code");

        String bodyData = pamrams.toJSONString();
        HashMap<String, String> head = new HashMap<>();

        return googleTokenRequest(url, head, bodyData);
    }
    
    /**
     * A direct SDK call. The new password is not written to the cache.
     */
    public Observable<BLBaseResult> retrievePassword(String phoneOrMail, String vcode, String newPassword) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.retrievePassword(phoneOrMail, vcode, newPassword);
            }
        });
    }
    
    public Observable<BLBaseResult> unbindOauthAccount(String type, String id) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.unbindOauthAccount(type, id, null);
            }
        });
    }
    
    /**
     * Normalises the country code by mutating the caller's param object. For example, a code of
     * "86" reads "+86" on that same instance after subscription, while a null code is left alone.
     */
    public Observable<BLLoginResult> regist(BLRegistParam param, File iconFile) {
        return Observable.fromCallable(new Callable<BLLoginResult>() {
            @Override
            public BLLoginResult call() throws Exception {
                if (param.getCountrycode() != null) {
                    param.setCountrycode(countryCodeFormat(param.getCountrycode()));
                }
                
                BLLoginResult result = BLAccount.regist(param, iconFile);
                if (result != null && result.succeed()) {
                    // Unlike fastLogin, the cache key comes from the request's phone or email
                    // rather than the reply, and no private-data query follows registration.
                    saveLoginResult(param.getPhoneOrEmail(), result);
                }
                return result;
            }
        });
    }
    
    /**
     * The phone overloads normalise the country code with countryCodeFormat. The mail overloads
     * pass only the address.
     */
    public Observable<BLBaseResult> sendModifyVCode(String phone, String countryCode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendModifyVCode(phone, countryCodeFormat(countryCode));
            }
        });
    }
    
    public Observable<BLBaseResult> sendModifyVCode(String mail) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendModifyVCode(mail);
            }
        });
    }
    
    public Observable<BLBaseResult> sendRegVCode(String phone, String countryCode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendRegVCode(phone, countryCodeFormat(countryCode));
            }
        });
    }
    
    /**
     * Passes phoneOrMail with a null second argument and applies no country-code normalisation.
     */
    public Observable<BLBaseResult> sendDestoryVCode(String phoneOrMail) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendDestroyCode(phoneOrMail, null);
            }
        });
    }
    
    public Observable<BLBaseResult> sendRegVCode(String mail) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendRegVCode(mail);
            }
        });
    }
    
    /**
     * One overload covers both phone and email, and no country code is sent.
     */
    public Observable<BLBaseResult> sendRetrieveVCode(String phoneOrEmail) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendRetrieveVCode(phoneOrEmail);
            }
        });
    }
    
    /**
     * Both fast-login code senders normalise the country code, e.g. "1" is sent as "+1".
     */
    public Observable<BLBaseResult> sendFastLoginVCode(String phone, String countrycode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendFastLoginVCode(phone, countryCodeFormat(countrycode));
            }
        });
    }
    
    public Observable<BLBaseResult> sendFastLoginPasswordVCode(String phone, String countryCode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.sendFastLoginPasswordVCode(phone, countryCodeFormat(countryCode));
            }
        });
    }
    
    /**
     * The country code is normalised like the other phone calls. The result is returned without
     * touching the cache.
     */
    public Observable<BLBaseResult> setFastLoginPassword(String account, String countrycode, String vcode, String password) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.setFastLoginPassword(account, countryCodeFormat(countrycode), vcode, password);
            }
        });
    }
    
    public Observable<BLBaseResult> modifyPassword(String oldPassword, String newPassword) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.modifyPassword(oldPassword, newPassword);
            }
        });
    }
    
    /**
     * Both contact changes pass null as the SDK's last argument and leave the cached profile as it
     * was. Nickname, icon and gender changes, by contrast, update the cache.
     */
    public Observable<BLBaseResult> modifyEmail(String email, String vcode, String password) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.modifyEmail(email, vcode, password, null);
            }
        });
    }
    
    public Observable<BLBaseResult> modifyPhone(String phone, String countryCode, String vcode, String password) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return BLAccount.modifyPhone(phone, countryCodeFormat(countryCode), vcode, password, null);
            }
        });
    }
    
    /**
     * The cache is only updated when the server reports success, so a failed rename keeps the old
     * nickname cached.
     */
    public Observable<BLBaseResult> modifyUserNickname(String nickName) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                BLBaseResult result = BLAccount.modifyUserNickname(nickName);
                if (result != null && result.succeed()) {
                    mBLAccountManager.setUserNickName(nickName);
                }
                return result;
            }
        });
    }
    
    /**
     * Builds a relative skill-enable path and posts it through IAppCloudService. Its query carries
     * the auth code, the cached user id and session, the skill and client ids, both redirect URIs
     * and the stage, each appended as given.
     */
    public Observable<ResultAlexaSkillBoundStatus> alexaApp2AppAccountLinking(String authCode, String skillId,
                                                                        String alexaClientId,
                                                                        String alexaRedirectUri,
                                                                        String broadlinkClientId,
                                                                        String broadlinkRedirectUri, String stage) {
        BLLogUtils.i("alexaApp2AppAccountLinking");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/oauthskillfront/v1/skillenable?code=");
        urlBuilder.append(authCode);
        urlBuilder.append("&broadlink_userid="); 
        // The user id and session are read from the cache when the method is called, so a login
        // must have filled it first.
        urlBuilder.append(BLAccountCacheHelper.userInfo().getUserId());
        urlBuilder.append("&broadlink_session=");
        urlBuilder.append(BLAccountCacheHelper.userInfo().getSession());
        urlBuilder.append("&skillid=");
        urlBuilder.append(skillId);
        urlBuilder.append("&client_id=");
        urlBuilder.append(alexaClientId)
                .append("&redirect_uri=")
                .append(alexaRedirectUri)
                .append("&broadlink_clientid=")
                .append(broadlinkClientId)
                .append("&broadlink_redirect_uri=")
                .append(broadlinkRedirectUri)
                .append("&stage=")
                .append(stage);
        final String url = urlBuilder.toString();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        String data = "{}";

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(data));
        // Returns the request Observable itself rather than a fromCallable wrapper. Its body is
        // mapped into the bound-status result type.
        return IAppCloudService.Creater.newService().request(headers, url, body)
                .map(new Function<ResponseBody, ResultAlexaSkillBoundStatus>() {
                    @Override
                    public ResultAlexaSkillBoundStatus apply(ResponseBody response) throws Exception {
                        return JSON.parseObject(response.string(), ResultAlexaSkillBoundStatus.class);
                    }
                });
    }
    
    /**
     * If the OAuth login result has neither phone nor email, a second SDK call fetches them. If
     * that call also fails, the cache is written with an empty or null username, but the login
     * result is still emitted.
     */
    public Observable<BLLoginResult> oauthLogin(String oauthType, String openId, String accessToken, String oauthName, String nickname, String iconUrl) {
        return Observable.fromCallable(new Callable<BLLoginResult>() {
            @Override
            public BLLoginResult call() throws Exception {
                BLLoginResult result = BLAccount.oauthLogin(oauthType, openId, accessToken, oauthName, nickname, iconUrl);
                
                if (result != null && result.succeed()) {
                    String userName = !TextUtils.isEmpty(result.getPhone()) ? result.getPhone() : result.getEmail();
                    if (TextUtils.isEmpty(userName)) {
                        BLGetUserPhoneAndEmailResult phoneEmailResult = BLAccount.getUserPhoneAndEmail();
                        if (phoneEmailResult != null && phoneEmailResult.succeed()) {
                            userName = !TextUtils.isEmpty(phoneEmailResult.getPhone()) ? phoneEmailResult.getPhone() : phoneEmailResult.getEmail();
                        }
                    }
                    
                    saveLoginResult(userName, result);
                    queryUserPrivateData(result.getUserid());
                }
                
                return result;
            }
        });
    }
    
    /**
     * The account string the caller passed becomes the cached username. fastLogin, by contrast,
     * uses the phone or email the server returns.
     */
    public Observable<BLLoginResult> login(String account, String password) {
        return Observable.fromCallable(new Callable<BLLoginResult>() {
            @Override
            public BLLoginResult call() throws Exception {
                BLLoginResult result = BLAccount.login(account, password);
                if (result != null && result.succeed()) {
                    saveLoginResult(account, result);
                    queryUserPrivateData(result.getUserid());
                }
                return result;
            }
        });
    }
    
    /**
     * Clears only the local cache through the cache helper. No SDK logout call is made here.
     */
    public void loginOut() {
        mBLAccountManager.loginOut();
    }
    
    /**
     * Copies the user id, nickname, icon path, sex, birthday, session, password flag and country
     * code into the cache under the given username. result must be non-null, and every caller in
     * this class checks that first.
     */
    public void saveLoginResult(String usernameOrMail, BLLoginResult result) {
        mBLAccountManager.login(result.getUserid(), usernameOrMail,
                                      result.getNickname(), result.getIconpath(), result.getSex(), result.getBirthday(), result.getLoginsession(),
                                      result.getPwdflag(), result.getCountrycode());
    }
    
    /**
     * Runs synchronously: blockingSingle waits for the query on this one user id and rethrows any
     * request error to the caller.
     */
    public void queryUserPrivateData(String userId) {
        BLUserPrivateDataManager userPrivateDataManager = new BLUserPrivateDataManager();
        List<String> queryUserList = new ArrayList<>();
        queryUserList.add(userId);
        ResultQueryUserPrivateData resultQueryUserPrivateData = userPrivateDataManager.queryUserPrivateDataManager(queryUserList).blockingSingle();
        
        if (resultQueryUserPrivateData != null) {
            // Only the first entry is read. A null, failed or empty result leaves the cached
            // weather flag unchanged.
            if (resultQueryUserPrivateData.isSuccess() && resultQueryUserPrivateData.getData() != null && resultQueryUserPrivateData.getData().size() > 0) {
                List<ResultQueryUserPrivateData.PrivateData> privateDataList = resultQueryUserPrivateData.getData();
                int weatherShow;
                ResultQueryUserPrivateData.PrivateData appPvData = privateDataList.get(0);
                if (appPvData != null) {
                    try {
                        // The entry's data is JSON whose boolean "weather" maps to 1 or 0, so
                        // {"weather":true} stores 1. A missing key or non-JSON data throws inside
                        // the try, and the error is only printed.
                        weatherShow = JSON.parseObject(appPvData.getData()).getBoolean("weather") ? 1 : 0;
                        mBLAccountManager.setWeatherShow(weatherShow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    
            }
        }
    }
    
    /**
     * Caches the icon path the server returns, not the local file path.
     */
    public Observable<BLModifyUserIconResult> modifyUserIcon(File iconFile) {
        return Observable.fromCallable(new Callable<BLModifyUserIconResult>() {
            @Override
            public BLModifyUserIconResult call() throws Exception {
                BLModifyUserIconResult result = BLAccount.modifyUserIcon(iconFile);
                if (result != null && result.succeed()) {
                    mBLAccountManager.setUserIconPath(result.getIcon());
                }
                return result;
            }
        });
    }
    
    /**
     * Birthday and sex are cached from the arguments as sent, and only after a successful reply.
     */
    public Observable<BLBaseResult> modifyUserGenderBirthday(String gender, String birthday) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                BLBaseResult result = BLAccount.modifyUserGenderBirthday(gender, birthday);
                if (result != null && result.succeed()) {
                    mBLAccountManager.setBirthday(birthday);
                    mBLAccountManager.setSex(gender);
                }
                return result;
            }
        });
    }
    
    /**
     * The URL is built inside the callable, so URLEncoder's checked exception surfaces as an
     * Observable error. The body is the base HTTP headers serialised as JSON. It is sent with
     * session login-type and across-cluster headers through newService(true). A null reply becomes
     * an error, as in googleTokenRequest.
     */
    public Observable<ResultGetAuthCode> getUserOauthCode(String responseType, String clientId, String redirctUrl) {
        return Observable.fromCallable(new Callable<ResultGetAuthCode>() {

            @Override
            public ResultGetAuthCode call() throws Exception {
                final String url = String.format(AURLA_CCOUNT_AUTHCODE_GET, AppServiceFactory.HOST, responseType, clientId, URLEncoder.encode(redirctUrl, "UTF-8"));

                final String bodyData = JSON.toJSONString(AppServiceFactory.getBaseHttpHeader());
                HashMap<String, String> head = new HashMap<>();
                head.put("logintype", "session");
                head.put("acrosscluster", "true");
                RequestBody body = RequestBody.create(MediaType.parse(""), bodyData);
                ResponseBody response = AppCommonService.Creater.newService(true).request(head, url, body).blockingSingle();
                return response != null ? JSON.parseObject(response.string(), ResultGetAuthCode.class) : null;
            }
        });
    }
    
    /**
     * A deferred wrapper around the same SDK call that oauthLogin makes directly as its fallback.
     */
    public Observable<BLGetUserPhoneAndEmailResult> getUserPhoneAndEmail() {
        return Observable.fromCallable(new Callable<BLGetUserPhoneAndEmailResult>() {
            @Override
            public BLGetUserPhoneAndEmailResult call() throws Exception {
                return BLAccount.getUserPhoneAndEmail();
            }
        });
    }
    
    /**
     * Returns false and does nothing when no session is cached. Otherwise it hands the cached
     * session and user id to BLAccount.localLogin and returns true.
     */
    public boolean localLogin() {
        if (TextUtils.isEmpty(mBLAccountManager.getSession())) {
            return false;
        }
        final BLLoginResult loginResult = new BLLoginResult();
        loginResult.setLoginsession(mBLAccountManager.getSession());
        loginResult.setUserid(mBLAccountManager.getUserId());
        BLAccount.localLogin(loginResult);
        return true;
    }
    
    /**
     * Sends the same signed, encrypted request as accountExist, to AppServiceFactory.HOST. The
     * body is the cached user id and session, and the caller's thread blocks until the reply
     * arrives.
     */
    public QueryAcrossCusterUserInfoResult queryAcrossCusterUserInfo() {
        final String url = String.format(QUERY_ACROSS_CUSTER_USER_INFO, AppServiceFactory.HOST);
        // 获取时间戳
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = BLCommonTools.md5(new StringBuilder(time).append(ACCOUNT_TOKEN_ENCRYPT).toString());
        JSONObject pamrams = new JSONObject();
        pamrams.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        pamrams.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
        String json = pamrams.toJSONString();
        
        HashMap<String, String> head = new HashMap<>();
        head.put("timestamp", time);
        head.put("token", BLCommonTools.md5(new StringBuilder(json).append(ACCOUNT_BODY_ENCRYPT).toString()));
        byte[] stream = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(token), json);
        return AppCloudService.getInstance().request(url, head, stream, QueryAcrossCusterUserInfoResult.class).blockingSingle();
    }
    
}
