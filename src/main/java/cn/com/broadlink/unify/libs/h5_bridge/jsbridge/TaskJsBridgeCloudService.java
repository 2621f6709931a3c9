/*
 * Runs one cloud request, described by a JSON command from the web page, on an AsyncTask
 * background thread. doInBackground turns the command into a path and headers. It then takes one
 * of four routes: a host-info reply, a multipart upload, an encrypted private-data call, or a
 * signed JSON post. Any exception is stored in the error field and doInBackground returns null.
 * onPostExecute, on the main thread, then sends either that error's message or the result string
 * through the Cordova callback.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseHttpHeader;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.common.AppCloudService;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.h5_bridge.IAppCloudService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskJsBridgeCloudService extends AsyncTask<Void, Void, String> {

    /**
     * Mixed into the token hash in generateHead.
     */
    public static final String FAMILY_TOKEN_KEY = "YOUR_FAMILY_TOKEN_KEY";
    public               String cmdJsonStr;
    public               CallbackContext callbackContext;
    /**
     * Set only in doInBackground's catch. It decides between error and success in onPostExecute.
     */
    private              Exception error;
    /**
     * Service names from the command, each mapped to a path prefix in doInBackground.
     */
    public static final String SERVICE_DATA     = "dataservice";
    public static final String SERVICE_IR       = "irservice";
    public static final String SERVICE_PRODUCT  = "productservice";

    public TaskJsBridgeCloudService(String cmdJsonStr, CallbackContext callbackContext) {
        this.cmdJsonStr = cmdJsonStr;
        this.callbackContext = callbackContext;
    }

    /**
     * Builds the headers for the private-data call. The token is the MD5 of param +
     * FAMILY_TOKEN_KEY + time + user id. The user id, session and license id come from the shared
     * base header, with the license id sent under both "licenseid" and "lid".
     */
    private Map<String, String> generateHead(String param, String time) {

        BaseHttpHeader baseHttpHeader = AppServiceFactory.getBaseHttpHeader();
        String appendToken = new StringBuilder().append(param).append(FAMILY_TOKEN_KEY).append(time)
                .append(baseHttpHeader.getUserid())
                .toString();

        HashMap<String, String> retMap = new HashMap<>();
        retMap.put("timestamp", time);
        retMap.put("token", BLCommonTools.md5(appendToken));
        retMap.put("userid", baseHttpHeader.getUserid());
        retMap.put("loginsession", baseHttpHeader.getLoginsession());
        retMap.put("licenseid", baseHttpHeader.getLicenseid());
        retMap.put("lid", baseHttpHeader.getLicenseid());
        return retMap;
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            String resultString = null;
            HashMap<String, String> headerMap = new HashMap<>();
            // A malformed command throws here and ends as an error callback. Missing fields read
            // as empty strings through optString.
            JSONObject jsonObject = new JSONObject(cmdJsonStr);
            String method = jsonObject.optString("method");
            String serviceName = jsonObject.optString("serviceName");

            String interfaceName = jsonObject.optString("interfaceName");
            String httpBody = jsonObject.optString("httpBody");
            String filePath = jsonObject.optString("filePath");
            String headerJson = jsonObject.optString("header");

            // The "header" field is itself a JSON string. Each of its keys and values is copied
            // into the request headers and logged.
            if (!TextUtils.isEmpty(headerJson)) {
                JSONObject headerJsonObject = new JSONObject(headerJson);
                Iterator<String> iterator = headerJsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headerJsonObject.optString(key);
                    headerMap.put(key, value);
                    BLLogUtils.i(key + ":" + value);
                }
            }

            // These two interface names return host info for the base URL, and no request is sent.
            if (interfaceName.equals("URL_HOST_IP") || interfaceName.equals("URL_HOST_NAME")) {
                return serviceHost(interfaceName, AppServiceFactory.BASE_URL);
            }

            // The service name adds a path prefix. For example, "dataservice" with "v1/x" gives
            // "/dataservice/v1/x". Unknown names leave the path unchanged.
            if (!TextUtils.isEmpty(serviceName)) {
                if (SERVICE_DATA.equals(serviceName)) {
                    interfaceName = "/dataservice/" + interfaceName;
                } else if (SERVICE_IR.equals(serviceName)) {
                    interfaceName = "/publicircode/" + interfaceName;
                } else if (SERVICE_PRODUCT.equals(serviceName)) {
                    interfaceName = "/ec4/" + interfaceName;
                }
            }

            // The user's id and session go with every request, so only the app's servers get one.
            if (!BLNativeBridge.isAppServerUrl(interfaceName)) {
                throw new IllegalArgumentException("Not a server of the app: " + interfaceName);
            }

            // The file at filePath becomes a part named "file", and httpBody becomes a text/plain
            // part.
            if (method != null && method.equals("multipart")) {

                File file = new File(filePath);
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
                RequestBody bodyRequest = RequestBody.create(MediaType.parse("text/plain"), httpBody);
                if (!TextUtils.isEmpty(interfaceName)) {
                    // The sign is the SHA-1 of the corrected path, the current time in whole
                    // seconds, a fixed salt and the license id. For example, 12345678 ms
                    // contributes "12345".
                    String sign = BLEncryptUtils.sha1(AppServiceFactory.urlCorrect(interfaceName) + String.valueOf(System.currentTimeMillis() / 1000) + "YOUR_SIGN_SALT@"
                            + BLLet.getLicenseId());
                    headerMap.put("sign", sign);
                    return IAppCloudService.Creater.newService()
                            .multiPartRequest(headerMap, interfaceName, part, bodyRequest)
                            .blockingSingle();
                } else {
                    // With an empty interface name, the file goes to the common upload service.
                    // The reply is rebuilt as JSON with status and msg, plus the data object when
                    // the upload succeeded with data.
                    BaseDataResult<DataUploadFile> dataUploadFileBaseDataResult = AppCommonService.Creater.newService()
                            .uploadFile(part, bodyRequest)
                            .blockingSingle();
                    if (dataUploadFileBaseDataResult != null) {
                        JSONObject resultJsonObject = new JSONObject();
                        resultJsonObject.put("status", dataUploadFileBaseDataResult.getStatus());
                        resultJsonObject.put("msg", dataUploadFileBaseDataResult.getMsg());
                        if (dataUploadFileBaseDataResult.isSuccess() && dataUploadFileBaseDataResult.getData() != null) {
                            JSONObject dataJSONObject = new JSONObject(com.alibaba.fastjson.JSON.toJSONString(dataUploadFileBaseDataResult.getData()));
                            resultJsonObject.put("data", dataJSONObject);
                        }
                        return resultJsonObject.toString();
                    }
                }
            } else {

                // Paths that contain the private-data segment take the encrypted route. Every
                // other path is posted as JSON with a sign header.
                if (isPrivateDataOldItfs(interfaceName)) {
                    return privateDataOldItfsRequest(interfaceName, httpBody);
                } else {
                    String sign = BLEncryptUtils.sha1(AppServiceFactory.urlCorrect(interfaceName) + String.valueOf(System.currentTimeMillis() / 1000) + "YOUR_SIGN_SALT@"
                            + BLLet.getLicenseId());
                    RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), httpBody);
                    headerMap.put("sign", sign);
                    ResponseBody responseBody = IAppCloudService.Creater.newService()
                            .request(headerMap, interfaceName, postBody)
                            .blockingSingle();
                    // A null body leaves resultString null, so the page gets a success with no
                    // text.
                    if (responseBody != null) {
                        resultString = responseBody.string();
                        return resultString;
                    }
                }
            }

            // Reached when the upload service returned null.
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }

    /**
     * This is a substring test, so it matches with or without a leading slash.
     */
    private boolean isPrivateDataOldItfs(String url) {
        return url.contains("ec4/v1/family/privatedata");
    }

    private String privateDataOldItfsRequest(String interfaceName, String httpBody) {
        // Adds a leading slash so the path is joined to BASE_URL with a separator.
        if (!interfaceName.startsWith("/")) {
            interfaceName = "/" + interfaceName;
        }

        String url = new StringBuilder().append(AppServiceFactory.BASE_URL).append(interfaceName).toString();
        // This one timestamp, in seconds, feeds both the key and the header token, so both use the
        // same value.
        String timestamp = String.valueOf((System.currentTimeMillis() / 1000));
        // body is AES encrypted with a key derived from the timestamp and the account token
        byte[] eighteenFourBKey = BLCommonTools.parseStringToByte(BLCommonTools.md5(new StringBuilder().append(timestamp).append(BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt()).toString()));
        byte[] modifyBKey = BLEncryptUtils.aesNoPadding(eighteenFourBKey, httpBody);

        // The header token hashes the plain httpBody, while the request sends the encrypted bytes.
        return AppCloudService.getInstance()
                .request(url, generateHead(httpBody, timestamp), modifyBKey, String.class)
                .blockingSingle();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // An error takes precedence over any result. A null result with no error still goes out as
        // a success.
        if (error != null) {
            callbackContext.error(error.getMessage());
        } else {
            callbackContext.success(s);
        }
    }

    /**
     * Returns {"protocol", "hostIP"} for URL_HOST_IP and {"protocol", "hostName"} otherwise. The
     * IP comes from resolving the base URL's host.
     */
    private String serviceHost(String hostType, String baseUrl) {
        String protocol = urlProtocol(baseUrl);
        String host = BLCommonTools.urlHost(baseUrl);

        String hostInetAddress = BLCommonTools.hostInetAddress(host);
        JSONObject hostJson = new JSONObject();
        try {
            hostJson.put("protocol", protocol);

            if (hostType.equals("URL_HOST_IP")) {
                hostJson.put("hostIP", hostInetAddress);
            } else {
                hostJson.put("hostName", host);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hostJson.toString();
    }

    private String urlProtocol(String baseUrl) {
        URL url = null;
        String protocol = null;
        try {
            url = new URL(baseUrl);
            protocol = url.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returns null for a malformed base URL. Putting null into a JSONObject removes the key,
        // so "protocol" is then absent from the host reply.
        return protocol;
    }
}
