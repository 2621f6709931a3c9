/*
 * Contract for a push notification service in which every call reports through a callback instead
 * of returning a value. It is set up with app credentials, account identity, region and language.
 * It can then query push records, unread counts and per-device messages for a family, switch
 * pushing on or off, read whether pushing is enabled, and tear down.
 */
package cn.com.broadlink.unify.libs.notification.interfaces;

import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageResponse;
import cn.com.broadlink.unify.libs.notification.model.requests.QueryPushRecordRequest;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryPushRecordResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryUnreadMsgResponse;

import java.util.List;

public interface PushNotifyInterface {

	void init(String appid, String appsecret, String accountName, String userid, String accountId, String regionCode, String language);

	void queryPushMessage(QueryPushRecordRequest req, String familyId, Callback<QueryPushRecordResponse> callback);

	void managePush(boolean isOn, Callback<BaseResponse> callback);

	/**
	 * Uses a separate callback type because success yields only a boolean, while failure still
	 * delivers the full response.
	 */
	void queryPushEnable(QueryPushEnableCallback callback);

	void queryUnreadMessageCount(List<String> deviceIds, String familyId, Callback<QueryUnreadMsgResponse> callback);

	void destroy(Callback<BaseResponse> callback);

	/**
	 * Takes a list of requests and answers with a list of responses through one callback, instead
	 * of one call per device.
	 */
	void queryDeviceMessage(List<DeviceMessageRequest> deviceMessageRequests, String familyId, Callback<List<DeviceMessageResponse>> callBack);
}
