/*
 * Interprets a push notification's extra data, a JSON string whose action field holds a URI.
 * urlSchemeAction pulls that string out, messageType classifies it by the URI's authority and
 * slash-free path, and pushMsgDataInfo parses the same URI again to build the payload for the
 * recognized types. Every method catches its own exceptions, prints them and falls back to null or
 * NOMARL instead of throwing.
 */
package cn.com.broadlink.unify.libs.notification.tools;

import android.net.Uri;

import cn.com.broadlink.unify.libs.notification.model.message.PushFastconDeviceInfo;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PushMessageParser {

    /**
     * 获取通知消息的类型
     *
     * @param extraData 通知消息的扩展数据
     */
    public static PushMessageType messageType(String extraData) {
        try {
            Uri uri = Uri.parse(urlSchemeAction(extraData));
            String action = uri.getAuthority();
            String path = uri.getPath().replace("/", "");
            if ("common".equals(action) &&
                    "web".equals(path)) {
                return PushMessageType.WEB_URL;
            } else if ("device".equals(action) &&
                    "fastconConfig".equals(path)) {
                return PushMessageType.FASTCON_CONFIG;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 未识别到特别类型的消息
        return PushMessageType.NOMARL;
    }

    /**
     * 消息数据
     */
    public static Object pushMsgDataInfo(String extraData) {
        try {
            // The result is a PushFastconDeviceInfo for FASTCON_CONFIG, the url query value as a
            // String for WEB_URL, and null otherwise, so callers must branch on messageType before
            // casting.
            PushMessageType msgType = messageType(extraData);
            // 获取通知消息携带的特别数据
            Uri uri = Uri.parse(urlSchemeAction(extraData));
            if (msgType == PushMessageType.FASTCON_CONFIG) {
                String familyID = uri.getQueryParameter("familyId");
                String masterDid = uri.getQueryParameter("masterDid");
                String clientInfo = uri.getQueryParameter("clientInfo");
                PushFastconDeviceInfo pushFastconDeviceInfo = new PushFastconDeviceInfo();
                pushFastconDeviceInfo.setFamilyID(familyID);
                pushFastconDeviceInfo.setMasterDid(masterDid);
                // clientInfo arrives as a JSON string inside the query; if it cannot be parsed,
                // the catch below makes the whole method return null rather than a partly filled
                // object.
                PushFastconDeviceInfo.ClientInfo info = JSON.parseObject(clientInfo, PushFastconDeviceInfo.ClientInfo.class);
                pushFastconDeviceInfo.setClientInfo(info);
                return pushFastconDeviceInfo;
            } else if (msgType == PushMessageType.WEB_URL) {
                return uri.getQueryParameter("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取url scheme 跳转的动作标识符
     *
     * @param extraData extraData String格式的json
     */
    public static String urlSchemeAction(String extraData) {
        String action = null;
        try {
            // A parse failure, or JSON without an action key, leaves action null, which
            // messageType then reports as NOMARL.
            JSONObject jsonObject = JSON.parseObject(extraData);
            action = jsonObject.getString("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }
}
