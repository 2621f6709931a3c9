/*
 * Keeps the push-notification session for one user and turns its public calls into backend
 * requests through PushPostManager. init records the user, sets the push base URL, builds the
 * shared header map and attempts a token report; setPushToken stores the device push token and
 * attempts the same report. The report runs only once both the push token and user id are
 * non-empty, so whichever of the two calls comes second triggers it, and a successful report is
 * followed by enabling push. Every request takes its headers from getHeaderMap, and most queries
 * copy that map so per-call familyId and blank system values stay local.
 */
package cn.com.broadlink.unify.libs.notification.impl;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.notification.constant.UrlConstant;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.interfaces.PushNotifyInterface;
import cn.com.broadlink.unify.libs.notification.interfaces.QueryPushEnableCallback;
import cn.com.broadlink.unify.libs.notification.model.ManageTypeInfo;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageResponse;
import cn.com.broadlink.unify.libs.notification.model.requests.ManagePushRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.QueryPushRecordRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.QueryUnreadMsgRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.TokenReportRequest;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryPushEnableResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryPushRecordResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryUnreadMsgResponse;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：推送管理类
 */
public class PushManager implements PushNotifyInterface {

    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully constructed instance.
     */
    public static volatile PushManager   pushManager;
    /**
     * Device push token sent as the recipient in reports, push switching and sign-out; set by
     * setPushToken, not by init, whose token argument goes only into the session headers.
     */
    public               String  token;
    public               String  userId;
    public               String  language;
    /**
     * Default headers for every request; init replaces the map object, so references obtained
     * earlier from getInitHeaderMap stop affecting requests.
     */
    public Map<String, String> baseHeaderMap = new HashMap<>();

    /**
     * Each call stamps "messageId" with the current millisecond time. It returns the shared map
     * itself, so headers that callers add to it (familyId) stay there for later requests until
     * overwritten or init rebuilds the map.
     */
    private Map<String, String> getHeaderMap() {
        baseHeaderMap.put("messageId", new StringBuilder().append(System.currentTimeMillis()).toString());
        return baseHeaderMap;
    }

    /**
     * The unsynchronised check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static PushManager getInstance() {
        if (pushManager == null) {
            synchronized (PushManager.class) {
                if (pushManager == null) {
                    pushManager = new PushManager();
                }
            }
        }
        return pushManager;
    }

    @Override
    public void destroy(Callback<BaseResponse> callback) {
        PushPostManager.signOut(token, getHeaderMap(), callback);
    }

    /**
     * Returns the live shared map without stamping messageId; entries a caller adds go out with
     * every later request until init rebuilds it.
     */
    public Map<String, String> getInitHeaderMap() {
        return baseHeaderMap;
    }

    @Override
    public void init(String userId, String token, String licenseId, String language, String cloudUrl, String system,
            String appId) {
        this.userId = userId;
        this.language = language;
        // The URL and headers are set before reportToken so the report goes to the new base URL
        // with the new session.
        initApiURL(cloudUrl);
        initBaseHeader(userId, token, licenseId, language, system, appId);
        // Sends the report only if setPushToken already supplied a token; otherwise setPushToken
        // sends it later.
        reportToken();
    }

    @Override
    public void managePush(boolean isOpen, Callback<BaseResponse> callback) {
        ManagePushRequest managePushRequest = new ManagePushRequest();
        managePushRequest.setUserid(userId);
        managePushRequest.setLanguage(language);
        ManageTypeInfo manageTypeInfo = new ManageTypeInfo();
        // isOpen true sends action "favor", false sends "quitfavor"; the request carries one entry
        // for this device token with type "app".
        manageTypeInfo.setAction(isOpen ? "favor" : "quitfavor");
        ManageTypeInfo.TokenType tokenType = new ManageTypeInfo.TokenType();
        tokenType.setTouser(token);
        tokenType.setTousertype("app");
        manageTypeInfo.setTokentype(tokenType);
        managePushRequest.setManagetypeinfo(Collections.singletonList(manageTypeInfo));

        PushPostManager.managePushEnable(managePushRequest, getHeaderMap(), callback);
    }

    @Override
    public void queryDeviceMessage(List<DeviceMessageRequest> requestList, String familyId,
            Callback<List<DeviceMessageResponse>> callback) {
        // Copies the shared map so familyId stays on this request only; the copy still carries the
        // messageId just stamped.
        Map<String, String> headerMap =new HashMap<>(getHeaderMap());
        headerMap.put("familyId", familyId);
        // Blanks "system" for this request only. The shared map keeps its own value.
        headerMap.put("system","");
        PushPostManager.queryPushRecord(requestList, userId, headerMap, callback);
    }

    @Override
    public void queryPushEnable(QueryPushEnableCallback callback) {
        PushPostManager.queryPushEnable(new Callback<QueryPushEnableResponse>() {
            @Override
            public void onException(String msg) {
                QueryPushEnableResponse response= new QueryPushEnableResponse();
                response.setMsg("onException , e="+msg);
                callback.onFail(response);
            }

            @Override
            public void onFail(QueryPushEnableResponse data) {
                callback.onFail(data);
            }

            @Override
            public void onSuccess(QueryPushEnableResponse data) {
                // Push counts as enabled when the server lists at least one recipient type; a null
                // list and an empty list both report false.
                if (data.getTousertypelist() == null || data.getTousertypelist().isEmpty()) {
                    callback.onEnableResult(false);
                } else {
                    callback.onEnableResult(true);
                }
            }
        }, getHeaderMap());

    }

    @Override
    public void queryPushMessage(QueryPushRecordRequest requestList, String familyId,
            Callback<QueryPushRecordResponse> callback) {
        // Same header copy as queryDeviceMessage; the caller's request object is changed in place,
        // its userid overwritten with the one from init.
        Map<String, String> headerMap =new HashMap<>(getHeaderMap());
        headerMap.put("familyId", familyId);
        headerMap.put("system","");
        requestList.setUserid(userId);
        PushPostManager.queryPushRecord(requestList, headerMap, callback);
    }

    @Override
    public void queryUnreadMessageCount(List<String> didList, String familyId, Callback<QueryUnreadMsgResponse> callback) {

        QueryUnreadMsgRequest queryUnreadMsgRequest = new QueryUnreadMsgRequest();
        queryUnreadMsgRequest.setDids(didList);
        queryUnreadMsgRequest.setUserId(userId);
        Map<String, String> headerMap =new HashMap<>(getHeaderMap());
        headerMap.put("familyId", familyId);
        headerMap.put("system","");
        PushPostManager.queryUnreadMsgCount(queryUnreadMsgRequest,headerMap, callback);

    }

    //-----------------------------------------------Help Method-----------------------------------------------------------

    private void getGoogleToken(boolean isAppStart) {
    }

    /**
     * Stores the push token and retries the report, which goes out only if init has already set
     * userId.
     */
    public void setPushToken(String token) {
        this.token = token;
        reportToken();
    }

    private void reportToken() {
        // TextUtils.isEmpty treats null and "" alike, so a missing value of either kind skips the
        // report without any log.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            reportToken(token, userId, new Callback<BaseResponse>() {
                @Override
                public void onException(String msg) {
                    BLLogUtils.d("pushManager","tokenReport.exception="+msg);
                }

                @Override
                public void onFail(BaseResponse data) {
                    BLLogUtils.d("pushManager","tokenReport.fail"+JSON.toJSONString(data));
                }

                @Override
                public void onSuccess(BaseResponse data) {
                    BLLogUtils.d("pushManager","tokenReport.success"+JSON.toJSONString(data));

                    // Push is enabled only after the report succeeds; a failed or erroring report
                    // skips it, and the outcomes of both steps are only logged.
                    managePush(true, new Callback<BaseResponse>() {
                        @Override
                        public void onException(String msg) {
                            BLLogUtils.d("pushManager","managePush.exception="+msg);
                        }

                        @Override
                        public void onFail(BaseResponse data) {
                            BLLogUtils.d("pushManager","managePush.fail"+JSON.toJSONString(data));
                        }

                        @Override
                        public void onSuccess(BaseResponse data) {
                            BLLogUtils.d("pushManager","managePush.success"+JSON.toJSONString(data));
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the report body with the device token as recipient and type "app"; the header map
     * gets a fresh messageId.
     */
    private void reportToken(String token, String userId, Callback<BaseResponse> callback) {
        TokenReportRequest tokenReportRequest = new TokenReportRequest();
        tokenReportRequest.setToUser(token);
        tokenReportRequest.setUserId(userId);
        tokenReportRequest.setToUserType("app");
        PushPostManager.tokenReport(tokenReportRequest, getHeaderMap(), callback);
    }

    private void initApiURL(String pushUrl) {
        UrlConstant.initPushUrl(pushUrl);
    }

    private void initBaseHeader(String userId, String token, String licenseId, String language, String system, String appId) {
        // A new map replaces the old one, so headers added earlier, such as familyId, are dropped;
        // userId and the session token are each written under two header names.
        baseHeaderMap = new HashMap<>();
        baseHeaderMap.put("userid", userId);
        baseHeaderMap.put("loginsession", token);
        baseHeaderMap.put("licenseid", licenseId);
        baseHeaderMap.put("language", language);
        baseHeaderMap.put("ReqUserId", userId);
        baseHeaderMap.put("ReqUserSession", token);
        baseHeaderMap.put("system",system);
        baseHeaderMap.put("appid",appId);
    }

    /**
     * Returns true only when the newest page of up to 10 unqueried records is non-empty.
     * Exceptions and failed requests both report onFail(false). "system" is not reset here, so it
     * keeps the value given to init.
     */
    public void queryUnreadMessageCount(String familyId, final Callback<Boolean> callback){
        QueryPushRecordRequest queryPushRecordRequest = new QueryPushRecordRequest();
        queryPushRecordRequest.setCount(10);
        queryPushRecordRequest.setUnqueryed(true);
        queryPushRecordRequest.setUserid(userId);
        // No copy here, so familyId lands in the shared map itself.
        Map<String, String> headerMap =getHeaderMap();
        headerMap.put("familyId", familyId);
        PushPostManager.queryPushRecord(queryPushRecordRequest, headerMap, new Callback<QueryPushRecordResponse>() {
            @Override
            public void onException(String msg) {
                if(callback!=null){
                    callback.onFail(false);
                }
            }

            @Override
            public void onFail(QueryPushRecordResponse data) {
                if(callback!=null){
                    callback.onFail(false);
                }
            }

            @Override
            public void onSuccess(QueryPushRecordResponse data) {
                if(callback!=null){
                    // Each check guards the next, so a null body, a non-success status or a null
                    // or empty data list all yield onSuccess(false) rather than an exception.
                    if(data!=null && data.succeed() && data.getData()!=null && !data.getData().isEmpty()){
                        callback.onSuccess(true);
                    }else {
                        callback.onSuccess(false);
                    }
                }
            }
        });

    }



}
