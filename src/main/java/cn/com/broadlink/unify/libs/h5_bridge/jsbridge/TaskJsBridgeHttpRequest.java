/*
 * Sends a GET or POST that the web page describes in JSON, on an AsyncTask background thread. The
 * reply goes back through the Cordova callback as text or bytes. doInBackground never throws; it
 * returns the response, an Exception or null, and onPostExecute on the main thread maps each of
 * these to a callback.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.common.AppCloudService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskJsBridgeHttpRequest extends AsyncTask<String, Void, Object> {

    public CallbackContext callbackContext;

    public TaskJsBridgeHttpRequest(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (callbackContext != null) {
            // A String goes out as success text, and an Exception as an error with its message.
            // Any other object is taken as a byte array. A null result sends an empty success.
            if (o != null) {
                if (o instanceof String) {
                    callbackContext.success((String) o);
                } else if (o instanceof Exception) {
                    callbackContext.error(((Exception) o).getMessage());
                } else {
                    callbackContext.success((byte[]) o);
                }
            } else {
                callbackContext.success();
            }
        }
    }

    @Override
    public Object doInBackground(String... strings) {
        String paramJson = strings[0];
        try {
            // An empty param, or a method other than lowercase "get" or "post", returns null, so
            // the page gets an empty success.
            if (!TextUtils.isEmpty(paramJson)) {
                JSONObject jsonObject = new JSONObject(paramJson);
                String method = jsonObject.optString("method");
                String url = jsonObject.optString("url");
                JSONObject headerJson = jsonObject.optJSONObject("headerJson");
                JSONArray bodys = jsonObject.optJSONArray("bodys");
                String resultDataType = jsonObject.optString("resultDataType");
                BLLogUtils.i("method:" + method);
                BLLogUtils.i("url:" + url);
                BLLogUtils.i("headerJson:" + headerJson);

                if (url != null && method != null && (method.equals("get") || method.equals("post"))) {
                    // The user's id and session go with every request, so only the app's servers get one.
                    if (!BLNativeBridge.isAppServerUrl(url)) {
                        // Returned rather than thrown, so onPostExecute sends it as an error.
                        return new IllegalArgumentException("Not a server of the app: " + url);
                    }
                    HashMap headerMap = new HashMap<>();
                    headerMap.put("userid", BLAccountCacheHelper.userInfo().getUserId());
                    headerMap.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
                    headerMap.put("licenseid", BLLet.getLicenseId());

                    // Page headers are added after the account headers, with lowercased keys. So a
                    // page header "UserId" replaces "userid".
                    if (headerJson != null) {
                        Iterator<String> iterator = headerJson.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            headerMap.put(key.toLowerCase(), headerJson.opt(key));
                        }
                    }

                    byte[] bodyByte = null;
                    if (bodys != null) {
                        bodyByte = new byte[bodys.length()];
                        for (int i = 0; i < bodys.length(); i++) {
                            // Each number is cast to a byte, which keeps its low 8 bits: 200
                            // becomes -56 and 256 becomes 0.
                            bodyByte[i] = (byte) bodys.getInt(i);
                        }
                    }

                    Class responseClass;
                    // Any non-empty resultDataType other than "string", in any case, asks for a
                    // byte array. An empty value or "String" asks for text.
                    if (!TextUtils.isEmpty(resultDataType) && !resultDataType.toLowerCase().equals("string")) {
                        responseClass = byte[].class;
                    } else {
                        responseClass = String.class;
                    }

                    Observable<Object> objectObservable = AppCloudService.getInstance().request(url, headerMap, bodyByte, responseClass);

                    // Blocks this background thread until the single reply arrives.
                    return objectObservable.blockingSingle();

                }
            }
        } catch (Exception e) {
            // The exception is logged and returned, then reported as an error callback.
            BLLogUtils.e(e.getMessage());
            return e;
        }


        return null;
    }
}
