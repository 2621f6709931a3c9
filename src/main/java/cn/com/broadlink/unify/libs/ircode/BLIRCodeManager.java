package cn.com.broadlink.unify.libs.ircode;

import android.net.Uri;
import android.text.TextUtils;

import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.MultipartBodyHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfo;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.GetCaptchaResult;
import cn.com.broadlink.unify.libs.ircode.data.GetChannelResult;
import cn.com.broadlink.unify.libs.ircode.data.GetIrVersionResult;
import cn.com.broadlink.unify.libs.ircode.data.GetLocateResult;
import cn.com.broadlink.unify.libs.ircode.data.GetProviderInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.GetProviderResult;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The IR code library in the cloud, for adding remotes: brands, match trees, code downloads (with
 * the captcha that lifts the download limit), areas, TV providers and their channels, wishes for
 * missing remotes, and the remotes users back up. Each call returns a cold Observable that does
 * its request when subscribed (callers subscribe on an io thread). A reply the service could not
 * give (no network, no reply) ends the Observable with an error; a reply with an error status is
 * passed on as a result with that status.
 */
public class BLIRCodeManager {

    /** Status of a download refused until a captcha is entered. */
    public static final int STATUS_NEED_CAPTCHA = -16107;

    private final DBIRCodeHelper mIrDBHelper = new DBIRCodeHelper();

    // ---------------------------------------------------------------- brands and match trees

    /**
     * Loads the brands of the device type, replaces the cached brands of that type with them and
     * emits them.
     */
    public Observable<List<IRBrandInfo>> getCloudBrandInfo(final int type) {
        return Observable.fromCallable(() -> {
            JSONObject body = respbody(BLIRCode.requestIRCodeDeviceBrands(type));
            List<IRBrandInfo> brands = body.getJSONArray("brand") == null ? new ArrayList<>()
                    : body.getJSONArray("brand").toJavaList(IRBrandInfo.class);
            mIrDBHelper.saveBrands(type, brands);
            return brands;
        });
    }

    /**
     * The match tree of the device type and brand for the current family's country.
     */
    public Observable<IrTreeResult> getIrTree(final int type, final int brandId) {
        return Observable.fromCallable(() -> {
            BLResponseResult result = checked(BLIRCode.getMatchTree(BLFamilyCacheHelper.getFamilyCountryCode(), type, brandId));
            IrTreeResult treeResult = new IrTreeResult();
            copyStatus(result, treeResult);
            if (result.succeed() && result.getResponseBody() != null) {
                treeResult.setRespbody(JSON.parseObject(result.getResponseBody(), IrTreeResult.Respbody.class));
            }
            return treeResult;
        });
    }

    // ---------------------------------------------------------------- code downloads

    /**
     * Downloads a remote's code (a JSON object from key name to hex wave code) and emits its keys.
     * Status {@link #STATUS_NEED_CAPTCHA} means a captcha must be entered first.
     */
    public Observable<CodeInfoResult> downloadIrCode(final String irId) {
        return Observable.fromCallable(() -> {
            File dir = new File(BLAppUtils.getApp().getFilesDir(), "ircode");
            dir.mkdirs();
            String savePath = new File(dir, String.valueOf(irId).replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
            BLDownLoadIRCodeResult result = checked(BLIRCode.downloadIRCodeScriptById(null, irId, savePath));
            CodeInfoResult codeResult = new CodeInfoResult();
            copyStatus(result, codeResult);
            codeResult.setIrId(irId);
            if (result.succeed()) {
                byte[] bytes = BLFileUtils.readFileBytes(new File(result.getSavePath()));
                JSONObject codes = bytes == null ? null : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
                if (codes == null) {
                    codeResult.setStatus(-3117);
                    codeResult.setMsg("ircode file can't be read");
                    return codeResult;
                }
                List<CodeInfo> functions = new ArrayList<>();
                for (Map.Entry<String, Object> entry : codes.entrySet()) {
                    CodeInfo code = new CodeInfo();
                    code.setFunction(entry.getKey());
                    code.setCode(BLConvertUtils.hexStr2Bytes(String.valueOf(entry.getValue())));
                    functions.add(code);
                }
                codeResult.setFunctionList(functions);
            }
            return codeResult;
        });
    }

    /**
     * Downloads an air conditioner's code file to where {@link IRAcCodeFileManager#irCodePath}
     * keeps it. The url's last path segment is the code's id and its "mtag" query the file type.
     */
    public Observable<BaseResult> downloadAcCode(final String codeUrl) {
        return Observable.fromCallable(() -> {
            String irId = Uri.parse(codeUrl).getLastPathSegment();
            String mtag = BLFileUtils.getMtagByUrlNew(codeUrl);
            String codePath = IRAcCodeFileManager.irCodePath(codeUrl);
            BLDownLoadIRCodeResult result = checked(BLIRCode.downloadIRCodeScriptById(
                    TextUtils.isEmpty(mtag) ? null : mtag, irId, codePath));
            if (result.succeed() && result.getSavePath() != null && !result.getSavePath().equals(codePath)) {
                // an "xz" script is unpacked beside the path: move it to the path
                new File(codePath).delete();
                new File(result.getSavePath()).renameTo(new File(codePath));
            }
            BaseResult baseResult = new BaseResult();
            copyStatus(result, baseResult);
            return baseResult;
        });
    }

    /**
     * A captcha for the download limit; its picture is fetched by the id.
     */
    public Observable<GetCaptchaResult> getCaptcha() {
        return Observable.fromCallable(() -> {
            BLResponseResult result = checked(BLIRCode.requestCaptchaId(BLApiUrls.IRCode.URL_IRCODE_DOWNLOAD_BY_FILETYPE_V3()));
            GetCaptchaResult captchaResult = new GetCaptchaResult();
            copyStatus(result, captchaResult);
            if (result.succeed() && result.getResponseBody() != null) {
                captchaResult.setCaptchaid(JSON.parseObject(result.getResponseBody()).getString("captchaid"));
            }
            return captchaResult;
        });
    }

    /**
     * Sends the captcha's value; success lifts the download limit. Status -16106: wrong value.
     */
    public Observable<BaseResult> confirmCaptcha(final String captchaId, final String value) {
        return Observable.fromCallable(() -> {
            BaseResult baseResult = new BaseResult();
            copyStatus(checked(BLIRCode.freeLimit(captchaId, value)), baseResult);
            return baseResult;
        });
    }

    // ---------------------------------------------------------------- areas, providers, channels

    /**
     * The phone's area as the service locates it (country, province, city codes and names).
     */
    public Observable<GetLocateResult> getLocate() {
        Map<String, Object> body = new HashMap<>();
        body.put("countrycode", BLFamilyCacheHelper.getFamilyCountryCode());
        return IIRCodeService.Creater.newService().locate(body);
    }

    /**
     * The TV providers of the area; province and city may be null.
     */
    public Observable<GetProviderResult> getProvider(final String countryCode, final String provinceCode, final String cityCode) {
        return Observable.fromCallable(() -> {
            BLResponseResult result = checked(BLIRCode.requestSTBProviderV3(countryCode, provinceCode, cityCode));
            GetProviderResult providerResult = new GetProviderResult();
            copyStatus(result, providerResult);
            if (result.succeed() && result.getResponseBody() != null) {
                providerResult.setRespbody(JSON.parseObject(result.getResponseBody(), GetProviderResult.Respbody.class));
            }
            return providerResult;
        });
    }

    /**
     * The channels of a provider in the area.
     */
    public Observable<GetChannelResult> getChannel(final String countryCode, final String provinceCode, final String cityCode,
                                                   final int providerId) {
        return Observable.fromCallable(() -> {
            BLResponseResult result = checked(BLIRCode.requestSTBChannelListV3(countryCode, provinceCode, cityCode, null, providerId));
            GetChannelResult channelResult = new GetChannelResult();
            copyStatus(result, channelResult);
            if (result.succeed() && result.getResponseBody() != null) {
                channelResult.setRespbody(JSON.parseObject(result.getResponseBody(), GetChannelResult.Respbody.class));
            }
            return channelResult;
        });
    }

    public Observable<GetProviderInfoResult> getProviderInfo(int providerId) {
        Map<String, Object> body = new HashMap<>();
        body.put("providerid", providerId);
        return IIRCodeService.Creater.newService().providerInfo(body);
    }

    /**
     * The IR code library's version for the country.
     */
    public Observable<GetIrVersionResult> getIrVersion(String countryCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("countrycode", countryCode);
        return IIRCodeService.Creater.newService().version(body);
    }

    // ---------------------------------------------------------------- wishes and backups

    /**
     * Asks for a remote the library lacks (type: the kind of device as the user reads it); emits
     * whether the service took the wish.
     */
    public Observable<Boolean> addWish(String type, String brand, String model) {
        Map<String, Object> body = new HashMap<>();
        body.put("devtype", type);
        body.put("brand", brand);
        body.put("model", model);
        return IIRCodeService.Creater.newService().addWish(body).map(BaseResult::isSuccess);
    }

    /**
     * Backs up the remote with its stored keys and channels, brand, model and pictures. With the
     * irId of an earlier backup of it, that backup is replaced.
     */
    public Observable<BaseResult> backup(IRDeviceInfo device, String brand, String model, List<String> picList, String irId) {
        return Observable.fromCallable(() -> backupBody(device, brand, model, picList, irId))
                .flatMap(body -> IIRCodeService.Creater.newService().shareAdd(body));
    }

    private Map<String, Object> backupBody(IRDeviceInfo device, String brand, String model, List<String> picList, String irId) {
        List<UserBrandInfoResult.UserBrandCodeData> data = new ArrayList<>();
        for (IRCodeFunctionInfo code : mIrDBHelper.queryCodeByDeviceId(device.getId())) {
            UserBrandInfoResult.UserBrandCodeData entry = new UserBrandInfoResult.UserBrandCodeData();
            entry.setType(device.getType());
            entry.setFunction(code.getFunction());
            List<CodeInfo> codeList = new ArrayList<>();
            if (!TextUtils.isEmpty(code.getCode())) {
                CodeInfo codeInfo = new CodeInfo();
                codeInfo.setFunction(code.getFunction());
                codeInfo.setCode(BLConvertUtils.hexStr2Bytes(code.getCode()));
                codeList.add(codeInfo);
            }
            entry.setCodeList(codeList);
            data.add(entry);
        }
        for (IRChannelInfo channel : mIrDBHelper.queryChannelInfoByDeviceId(device.getId())) {
            UserBrandInfoResult.UserBrandCodeData entry = new UserBrandInfoResult.UserBrandCodeData();
            entry.setType(UserBrandInfoResult.TYPE_CHANNEL);
            entry.setName(channel.getName());
            entry.setChannelId(channel.getChannelId());
            entry.setExtend(channel.getSerialnum());
            data.add(entry);
        }
        JSONObject extend = new JSONObject();
        if (device.getCodeUrl() != null) {
            extend.put("codeUrl", device.getCodeUrl());
        }
        BLFamilyInfo family = device.getFamilyId() == null ? null
                : new DBFamilyHelper(AppDBHelper.class).getFamily(device.getFamilyId());

        Map<String, Object> body = new HashMap<>();
        body.put("irid", irId);
        body.put("moduleid", device.getId());
        body.put("moduleName", device.getName());
        body.put("familyName", family != null ? family.getName() : null);
        body.put("type", device.getType());
        body.put("devtypeid", device.getType());
        body.put("brand", brand);
        body.put("model", model);
        body.put("picfile", picList != null ? picList : new ArrayList<String>());
        body.put("extend", extend.toJSONString());
        body.put("data", data);
        return body;
    }

    /**
     * The user's backups of the device type. A refused request ends with an error.
     */
    public Observable<List<UserBrandInfoResult.UserBrandInfo>> queryBackupCodeList(String userId, int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("userid", userId);
        body.put("devtypeid", type);
        return IIRCodeService.Creater.newService().shareQuery(body).map(BLIRCodeManager::infoList);
    }

    /**
     * All users' backups of the device type whose brand or model holds the keyword.
     */
    public Observable<List<UserBrandInfoResult.UserBrandInfo>> searchBackupCodeList(String keyword, int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("keyword", keyword);
        body.put("devtypeid", type);
        return IIRCodeService.Creater.newService().shareSearch(body).map(BLIRCodeManager::infoList);
    }

    /**
     * Uploads a picture of the remote; emits the name the service keeps it under (the "id" of the
     * address it answers, else the address's last path segment).
     */
    public Observable<String> uploadFile(String filePath) {
        return IIRCodeService.Creater.newService()
                .uploadFile(MultipartBodyHelper.files2Part("file", filePath, MediaType.parse("image/*"), null),
                        RequestBody.create(MediaType.parse("text/plain"), "ircode"))
                .map((BaseDataResult<Map<String, String>> result) -> {
                    if (!result.isSuccess() || result.getData() == null || result.getData().get("url") == null) {
                        throw new IOException("upload failed: " + result.getStatus());
                    }
                    Uri uri = Uri.parse(result.getData().get("url"));
                    return uri.getQueryParameter("id") != null ? uri.getQueryParameter("id") : uri.getLastPathSegment();
                });
    }

    // ---------------------------------------------------------------- helpers

    private static List<UserBrandInfoResult.UserBrandInfo> infoList(UserBrandInfoResult result) throws IOException {
        if (!result.isSuccess()) {
            throw new IOException("backup query failed: " + result.getStatus());
        }
        ArrayList<UserBrandInfoResult.UserBrandInfo> list = new ArrayList<>();
        if (result.getInfo() != null) {
            list.addAll(result.getInfo());
        }
        return list;
    }

    /** The SDK's result, or an error when the SDK could not make the request. */
    private static <T extends BLBaseResult> T checked(T result) throws IOException {
        if (result == null) {
            throw new IOException("IR code request failed");
        }
        return result;
    }

    /** The reply's body of a successful SDK result; an error status ends with an error. */
    private static JSONObject respbody(BLResponseResult result) throws IOException {
        checked(result);
        if (!result.succeed()) {
            throw new IOException("IR code request failed: " + result.getStatus());
        }
        JSONObject body = result.getResponseBody() == null ? null : JSON.parseObject(result.getResponseBody());
        return body == null ? new JSONObject() : body;
    }

    private static void copyStatus(BLBaseResult from, BaseResult to) {
        to.setStatus(from.getStatus());
        to.setMsg(from.getMsg());
    }
}
