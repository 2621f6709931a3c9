/*
 * Wraps the remote-code server's HTTP API and a few local code helpers behind static calls that
 * share one IrCodeService instance, created on first use by whichever method runs first. Request
 * methods copy userId, loginSession and licenseId from that instance into headers and send a JSON
 * or raw body. They read the reply's error and msg fields into a result object and, on success,
 * copy a payload string. An empty reply becomes status -3006, while an exception goes to
 * BLCommonTools.handleError and the method returns null. init should run before requests so the
 * license headers carry its value; the remaining methods hand work to the service or its
 * BLIrdaConLib.
 */
package cn.com.broadlink.ircode;

import android.text.TextUtils;
import android.util.Base64;

import app.ircode.remote.IrCodeOperationHandler;
import app.ircode.remote.IrCodeService;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so nothing here is instantiated. Each request method returns only after
 * BLBaseHttpAccessor hands back the reply text, and then builds its result from that text.
 */
public final class BLIRCode {

    /**
     * The shared service state: header values, familyId and the BLIrdaConLib converter all live on
     * this one object. It is public and static, so assigning it from outside replaces the session
     * that every method below uses.
     */
    public static IrCodeService mIRCodeImpl;

    /**
     * 通用遥控器码POST请求，非完整地址时拼接为遥控器码服务地址
     *
     * @param url     请求地址或路径
     * @param header  附加请求头，可空
     * @param data    请求数据
     * @return 服务器返回内容
     */
    public static String commonIRCodeHttpPost(String url, Map<String, String> header, String data) {
        // This lazy fetch of the shared service opens every method except getLoginListener.
        // Because of it, no method here needs another to run first to have a service object to
        // read from.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BLApiUrls.IRCode.getIRCodeCommonUrl(url);
        }

        // Header names here are lower-case, whereas the other requests in this class spell them
        // UserId and LoginSession. licenseId goes out twice, as licenseid and lid.
        Map<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put("userid", mIRCodeImpl.userId);
        requestHeader.put("loginsession", mIRCodeImpl.loginSession);
        requestHeader.put("licenseid", mIRCodeImpl.licenseId);
        requestHeader.put("lid", mIRCodeImpl.licenseId);
        // Caller headers are merged last, so a caller key that matches exactly (for example "lid")
        // replaces the value taken from the service. A null map simply skips the merge.
        if (header != null) {
            requestHeader.putAll(header);
        }

        // data must not be null, and getBytes encodes it with the platform default charset. The
        // reply text is returned without parsing, so reading error codes is left to the caller.
        return BLBaseHttpAccessor.post(url, requestHeader, data.getBytes(), 30000, new BLTrustManager());
    }

    /**
     * 根据mtag和ircodeid下载遥控器码
     *
     * @param mtag      文件类型
     * @param ircodeid  遥控器编号
     * @param savePath  文件保存路径
     * @return 返回执行结果，异常时为null
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScriptById(String mtag, String ircodeid, String savePath) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }

        // result stays null unless the try block reaches its end, so any exception makes the
        // method return null even when baseResult was already partly filled.
        BLDownLoadIRCodeResult result = null;
        BLDownLoadIRCodeResult baseResult = new BLDownLoadIRCodeResult();
        try {
            JSONObject params = new JSONObject();
            params.put("mtag", mtag);
            params.put("ircodeid", ircodeid);
            String payload = params.toString();

            // Session headers are read from the service at call time, so values changed on the
            // service take effect on the next call.
            Map<String, String> requestHeader = new HashMap<String, String>(2);

            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            // The xz tag is matched ignoring case, and savePath gains the .xz suffix before the
            // cache name is derived from it. Example: savePath "/data/r1" with mtag "XZ" gives
            // cache "/data/r1.xz.bak" and decrypted output "/data/r1.xz", followed by
            // decompression. Any other mtag, including null, uses "/data/r1.bak" and "/data/r1".
            boolean isDecompressXz = false;
            if (mtag != null &&  mtag.equalsIgnoreCase("xz")) {
                savePath += ".xz";
                isDecompressXz = true;
            }

            // The payload carries only mtag and ircodeid; the local .xz suffix never reaches the
            // server.
            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_DOWNLOAD_BY_FILETYPE_V3(), requestHeader,
                    payload.getBytes(), 30000, new BLTrustManager());
            // TextUtils.isEmpty treats both null and an empty string as no reply.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                // optInt yields 0 when error is absent or not a number, and msg stays null when
                // absent. The file-handling branches below may overwrite both.
                baseResult.setStatus(jsonObject.optInt("error"));
                baseResult.setMsg(jsonObject.optString("msg", null));

                // When the server reports failure, its status and msg are returned unchanged and
                // no file is written.
                if (baseResult.succeed()) {
                    // optString without a fallback returns an empty string for a missing key. A
                    // reply lacking data therefore decodes to an empty byte array, which is still
                    // handed to saveBytesToFile.
                    String randKey = jsonObject.optString("randkey");
                    String data = jsonObject.optString("data");
                    String cacheFile = savePath + ".bak";
                    // The Base64 text is decoded in memory and written to the .bak file first,
                    // because decryptScript takes a file path to read from rather than bytes.
                    boolean res = BLFileUtils.saveBytesToFile(Base64.decode(data, Base64.DEFAULT), new File(cacheFile));
                    if (res) {
                        // A null return from decryptScript or decompressXz marks failure. The xz
                        // step runs only when decryption produced a path, and the path it returns
                        // replaces the decrypted one as the reported save path.
                        String saveFilePath = mIRCodeImpl.decryptScript(cacheFile, savePath, randKey);
                        if (saveFilePath != null && isDecompressXz) {
                            saveFilePath = mIRCodeImpl.decompressXz(saveFilePath);
                        }
                        // Both null outcomes share -3117 and the xz message, including a failed
                        // decryption of a file with a non-xz tag.
                        if (saveFilePath != null) {
                            baseResult.setSavePath(saveFilePath);
                            // Status and message are reset here, overwriting what the server reply
                            // set. This is the only path that sets a save path.
                            baseResult.setStatus(0);
                            baseResult.setMsg("Success");
                        } else {
                            baseResult.setStatus(-3117);
                            baseResult.setMsg("Download xzfile decode error");
                        }
                    } else {
                        // Reached when writing the decoded bytes fails; in that case decryption is
                        // never attempted.
                        baseResult.setStatus(-3113);
                        baseResult.setMsg("save ircode to file fail");
                    }
                }
            } else {
                baseResult.setStatus(-3006);
                baseResult.setMsg("Server has no return data");
            }
            result = baseResult;
        } catch (Exception e) {
            // The exception goes to handleError, and the caller sees only the null return. A reply
            // that is not valid JSON also ends here.
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 下载遥控器码
     *
     * @param urlString  下载地址
     * @param randkey    解密密钥
     * @param savePath   遥控器码保存路径
     * @return 返回执行结果
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScript(String urlString, String randkey, String savePath) {
        // Downloads from an address the caller already holds rather than by id. Fetching,
        // decryption with randkey and saving all happen inside the service, and its result is
        // passed straight back.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }

        return mIRCodeImpl.downloadScript(urlString, randkey, savePath);
    }

    /**
     * 查询指定地点下一级区域列表
     *
     * @param locateId 地点编号
     * @return  返回结果
     */
    public static BLResponseResult requestSubAreas(int locateId) {
        // The payload is {"locateid": n}. The pattern below repeats in most methods that follow:
        // build JSON, add the four session headers, post, map error and msg, and on success keep
        // respbody as an unparsed JSON string for the caller.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("locateid", locateId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_SUBAREAGET(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            // A non-JSON reply makes the JSONObject constructor throw. That ends in the catch and
            // a null return, not in an error status.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    // respbody is read with a null fallback, so a successful reply without it
                    // leaves the response body null rather than empty.
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 查询国家/区域、省份、城市、区/县
     * @return 查询结果
     */
    public static BLResponseResult requesAllAreaList() {
        // Unlike the others, this is a GET to the app-manager locate-list address, with no body
        // and a null where query parameters would go.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.get(BLApiUrls.APPManager.URL_GET_LOCATE_LIST(), null, requestHeader,
                30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    // This reply carries its list under data rather than respbody, and the array
                    // is serialized back to JSON text. If data is absent or not an array,
                    // optJSONArray gives null and toString throws, so the catch runs and the
                    // method returns null.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    responseResult.setResponseBody(jsonArray.toString());
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取遥控器/机顶盒品牌列表
     *
     * @param deviceTypeId 设备类型编号
     * @return 查询结果
     */
    public static BLResponseResult requestIRCodeDeviceBrands(int deviceTypeId) {
        // The payload is only {"devtypeid": n}, and the brand list comes back as respbody text.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("devtypeid", deviceTypeId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_QUERY_BRAND(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取遥控器/机顶盒类型与对应品牌的层次关系树
     *
     * @param countryCode 国家码
     * @param deviceTypeId 设备编号
     * @param brandId 品牌编号
     * @return 查询结果
     */
    public static BLResponseResult getMatchTree(String countryCode, int deviceTypeId, int brandId) {
        // Country code, device type and brand are sent together. JSONObject.put with a null value
        // removes the key, so a null countryCode sends only devtypeid and brandid.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("countrycode", countryCode);
            params.put("devtypeid", deviceTypeId);
            params.put("brandid", brandId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_GET_MATCH_TREE_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取指定地点机顶盒供应商列表
     *
     * @param locateId 地点编号
     * @return 查询结果
     */
    public static BLResponseResult requestSTBProvider(int locateId) {
        // This overload is selected by a single int argument. The three-String overload of the
        // same name further down posts provider names to a different address.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("locateid", locateId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_QUERY(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获机顶盒运营商列表
     *
     * @param countryCode 国家编码
     * @param provinceCode 省份编码
     * @param cityCode 城市编码
     * @return 查询结果
     */
    public static BLResponseResult requestSTBProviderV3(String countryCode, String provinceCode, String cityCode) {
        // Identifies the location by codes instead of a locate id, and any null code is dropped
        // from the payload. For example, countryCode "X1", provinceCode null and cityCode "X2"
        // give a body holding only countrycode and citycode.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("countrycode", countryCode);
            params.put("provincecode", provinceCode);
            params.put("citycode", cityCode);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_QUERY_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 查询运营商品牌
     *
     * @param provider1stName 一级供应商名称（运营商）
     * @param provider2ndName 二级供应商名称
     * @param provider3rdName 三级供应商名称
     * @return 查询结果
     */
    public static BLResponseResult requestSTBProvider(String provider1stName, String provider2ndName, String provider3rdName) {
        // Each name is sent under its own key, and a null name is left out of the payload by
        // JSONObject.put, so a caller can give only the first level.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("provider1stname", provider1stName);
            params.put("provider2ndname", provider2ndName);
            params.put("provider3rdname", provider3rdName);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_QUERY_BRAND(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 查询机顶盒品牌
     *
     * @return 查询结果
     */
    public static BLResponseResult requestStbBrands() {
        // A GET with no body. It is one of three requests here, with freeLimit and
        // requestCaptchaId, that add a language header taken from BLCommonTools.getLanguage().
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);
            requestHeader.put("language", BLCommonTools.getLanguage());

            String responseData = BLBaseHttpAccessor.get(BLApiUrls.IRCode.URL_IRCODE_STB_QUERY_PROVIDER_BRAND(), null,
                requestHeader, 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取遥控器类型列表
     *
     * @return 查询结果
     */
    public static BLResponseResult requestIRCodeDeviceTypes() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            // brandid is fixed at 0 rather than taken from the caller, so the payload is always
            // {"brandid":0}.
            params.put("brandid", 0);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_QUERY_TYPE(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 查询指定地点机顶盒运营商的电视频道列表
     *
     * @param locateId 地址ID
     * @param brandId 运营商编号
     * @return  查询结果
     */
    public static BLResponseResult requestSTBChannelList(int locateId, int brandId) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("locateid", locateId);
            // brandId is sent under the providerid key, so the server receives locateid and
            // providerid, with no brandid field.
            params.put("providerid", brandId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_CHANNEL_LIST(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 查询指定地点机顶盒运营商的电视频道列表
     *
     * @param countryCode 国家码
     * @param provinceCode 省份码
     * @param cityCode 城市码
     * @param providerType 运营商类型
     * @param brandId 运营商编号
     * @return  查询结果
     */
    public static BLResponseResult requestSTBChannelListV3(
            String countryCode, String provinceCode, String cityCode, String providerType, int brandId) {
        // Requests the same list keyed by location codes and provider type. brandId again travels
        // as providerid, and null Strings are left out of the payload.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("countrycode", countryCode);
            params.put("provincecode", provinceCode);
            params.put("citycode", cityCode);
            params.put("providertype", providerType);
            params.put("providerid", brandId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_CHANNEL_LIST_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 设置遥控器网络请求回调
     *
     */
    public static void startRMSubDeviceWork() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        // Registers a new IrCodeOperationHandler built around the shared service, so the
        // controller's callback acts on the same service object and session fields as the calls
        // here. Each call registers a freshly built handler.
        BLLet.Controller.setIRCodeNetworkCallback(new IrCodeOperationHandler(mIRCodeImpl));
    }

    /**
     * 获取遥控器码下载地址
     *
     * @param deviceTypeId  设备编号
     * @param brandId       品牌编号
     * @return 返回执行结果
     */
    public static BLResponseResult requestIRCodeScriptDownloadUrl(int deviceTypeId, int brandId) {
        // The payload is devtypeid plus brandid, and respbody is returned unparsed for the caller
        // to read.
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            params.put("devtypeid", deviceTypeId);
            params.put("brandid", brandId);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_SCRIPT_GET_URL_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 匹配机顶盒码流地址
     *
     * @param locateId    地点编号
     * @param providerId  运营商编号
     * @param brandId     品牌编号，大于0时才传递
     * @return 返回执行结果
     */
    public static BLResponseResult requestSTBIRCodeScriptDownloadUrl(int locateId, int providerId, int brandId) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            // devtypeid is fixed at 2 here, and brandid is sent only when positive. For example,
            // locateId 5, providerId 7 and brandId 0 give just devtypeid 2, locateid 5 and
            // providerid 7, while brandId 3 adds brandid 3.
            params.put("devtypeid", 2);
            params.put("locateid", locateId);
            params.put("providerid", providerId);
            if (brandId > 0) {
                params.put("brandid", brandId);
            }
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_STB_SCRIPT_GET_URL(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 通过波形码识别空调遥控器
     *
     * @param wavecode  波形码
     * @return 返回执行结果
     */
    public static BLResponseResult recognizeACIRCode(String wavecode) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);

            // No JSON here: the body is the byte array that BLCommonTools.parseStringToByte makes
            // from wavecode, and the fixed query mtag=app is appended to the recognize address.
            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_RECOGNIZE_V3() + "?mtag=app",
                requestHeader, BLCommonTools.parseStringToByte(wavecode), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    responseResult.setResponseBody(jsonObject.optString("respbody", null));
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取空调遥控器信息
     *
     * @param ircodeid   遥控器码
     * @return 返回执行结果
     */
    public static BLIrdaConProductResult queryACIRCodeInfomation(String ircodeid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }

        // The lookup runs entirely in the service, and its result comes back unchanged.
        return mIRCodeImpl.queryAcIrCodeInformation(ircodeid);
    }

    /**
     * 获取空调遥控器按键数据
     *
     * @param state     空调状态
     * @return 返回执行结果
     */
    public static BLIrdaConDataResult queryACIRCodeData(String accode, int ircodeid, BLIrdaConState state) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }

        // accode, the numeric ircodeid and the state go straight to the service, and its key-data
        // result is returned as is. This class sends no request of its own here.
        return mIRCodeImpl.queryAcIrCodeData(accode, ircodeid, state);
    }

    /**
     * 提交验证码以解除免费下载次数限制
     *
     * @param captchaid  验证码ID
     * @param captchavalue  验证码
     * @return 返回执行结果
     */
    public static BLBaseResult freeLimit(String captchaid, String captchavalue) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLBaseResult result = null;
        BLBaseResult baseResult = new BLBaseResult();

        try {
            // The captcha id and the user's answer form the payload. Only error and msg are read
            // from the reply, so success can be judged from the status alone.
            JSONObject params = new JSONObject();
            params.put("captchaid", captchaid);
            params.put("captchavalue", captchavalue);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);
            requestHeader.put("language", BLCommonTools.getLanguage());

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_FREELIMIT_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                baseResult.setStatus(jsonObject.optInt("error"));
                baseResult.setMsg(jsonObject.optString("msg", null));
            } else {
                baseResult.setStatus(-3006);
                baseResult.setMsg("Server has no return data");
            }
            result = baseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 获取验证码ID
     * 
     * @param targeturl  目标地址
     * @return 验证码ID
     */
    public static BLResponseResult requestCaptchaId(String targeturl) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        BLResponseResult result = null;
        BLResponseResult responseResult = new BLResponseResult();

        try {
            JSONObject params = new JSONObject();
            // targeturl travels in the JSON body, and the reply's captcha id is repackaged below.
            params.put("targeturl", targeturl);
            String payload = params.toString();

            Map<String, String> requestHeader = new HashMap<String, String>(2);
            requestHeader.put("UserId", mIRCodeImpl.userId);
            requestHeader.put("LoginSession", mIRCodeImpl.loginSession);
            requestHeader.put("licenseid", mIRCodeImpl.licenseId);
            requestHeader.put("lid", mIRCodeImpl.licenseId);
            requestHeader.put("language", BLCommonTools.getLanguage());

            String responseData = BLBaseHttpAccessor.post(BLApiUrls.IRCode.URL_IRCODE_CAPTCHA_V3(), requestHeader,
                payload.getBytes(), 30000, new BLTrustManager());
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);

                responseResult.setStatus(jsonObject.optInt("error"));
                responseResult.setMsg(jsonObject.optString("msg", null));

                if (responseResult.succeed()) {
                    // captchaid is read from the top level of the reply, not from respbody, and
                    // wrapped so callers get JSON text like the other methods return. If it is
                    // missing, put with a null value drops the key and the body becomes {}.
                    String captchaId = jsonObject.optString("captchaid", null);
                    JSONObject responseJson = new JSONObject();
                    responseJson.put("captchaid", captchaId);
                    responseResult.setResponseBody(responseJson.toString());
                }
            } else {
                responseResult.setStatus(-3006);
                responseResult.setMsg("Server has no return data");
            }
            result = responseResult;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 设置家庭ID
     *
     * @param familyId 家庭ID
     */
    public static void setFamilyId(String familyId) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        // The id is only stored on the shared service. No request in this class reads it, so only
        // code that reads familyId from the service sees it.
        mIRCodeImpl.familyId = familyId;
    }

    /**
     * 初始化SDK
     *
     * @param licenseid license编号
     */
    public static void init(String licenseid, BLConfigParam configParam) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }

        // licenseId fills the licenseid and lid headers of every later request in this class;
        // before this runs, those headers carry whatever the service already holds.
        mIRCodeImpl.licenseId = licenseid;

        // A new BLIrdaConLib replaces any earlier one on every call, so the converters below use a
        // fresh instance after each init.
        mIRCodeImpl.irdaConLib = new BLIrdaConLib();
    }

    /**
     * 波形码转换为Unit码
     *
     * @param mac 波形码
     * @return  unit码
     */
    public static String waveCodeChangeToUnitCode(String mac) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        // Created on demand so the conversion works even when init was never called.
        if (mIRCodeImpl.irdaConLib == null) {
            mIRCodeImpl.irdaConLib = new BLIrdaConLib();
        }

        // BLIrdaConLib does the conversion, and its string is returned unchanged.
        return mIRCodeImpl.irdaConLib.waveCode2unitCode(mac);
    }

    /**
     * Unit码转换为波形码
     *
     * @param unit unit码
     * @return    波形码
     */
    public static String unitCodeChangeToWaveCode(String unit) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IrCodeService.getInstance();
        }
        // Uses the same lazy creation as the wave-to-unit converter, and both converters share the
        // one BLIrdaConLib held by the service.
        if (mIRCodeImpl.irdaConLib == null) {
            mIRCodeImpl.irdaConLib = new BLIrdaConLib();
        }

        return mIRCodeImpl.irdaConLib.unitCode2waveCode(unit);
    }

    /**
     * 获取登录监听
     * 
     * @return  BLAccountLoginListener
     */
    public static BLAccountLoginListener getLoginListener(){
        // Hands out the shared service as a BLAccountLoginListener, a type the return statement
        // shows IrCodeService must be. This method alone skips the lazy fetch, so it returns null
        // if nothing has set the field yet.
        return mIRCodeImpl;
    }
}
