package app.ircode.remote;

import android.os.Build;
import android.text.TextUtils;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfo;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfoResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IR code service shared by BLIRCode and the device callbacks (IrCodeOperationHandler): the
 * credentials of its cloud requests, script downloads and their decryption, the codes the cloud
 * keeps for each remote, and the air-conditioner code library.
 * <p>
 * It learns the user from the account module's login (register it with
 * BLAccount.addLoginListener). Downloaded scripts are AES/CBC/PKCS5 encrypted with the MD5 of
 * their "randkey" as key and a zero IV; an empty randkey means the bytes are plain. Local status
 * codes: -3001 exception, -3002 bad parameter, -3003 not logged in, -3006 no reply from the
 * server, -3113 the file could not be saved or is missing, -3117 decryption, decompression or
 * decoding failed.
 */
public class IrCodeService implements BLAccountLoginListener {

    private static final int TIMEOUT = 30000;
    private static final String PATH_GROUP_QUERY = "/publicircode/v3/group/ircode/query";
    private static final String PATH_GROUP_BIND = "/publicircode/v3/group/ircode/bind";
    private static final String PATH_GROUP_UPDATE = "/publicircode/v3/group/ircode/update";
    private static final String PATH_GROUP_DELETE = "/publicircode/v3/group/ircode/delete";

    private static IrCodeService sInstance;

    public String userId;
    public String loginSession;
    public String licenseId;
    /** The family the user works in; sent with the per-remote code requests. */
    public String familyId;
    public BLIrdaConLib irdaConLib;
    /** The last login, null until the user logs in. */
    public BLLoginResult mLoginInfo;
    /** The phone the requests come from (model and Android release). */
    public String mDeviceInfo;

    private IrCodeService() {
        mDeviceInfo = Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static synchronized IrCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new IrCodeService();
        }
        return sInstance;
    }

    @Override
    public void onLogin(BLLoginResult loginResult) {
        if (loginResult == null) {
            return;
        }
        mLoginInfo = loginResult;
        userId = loginResult.getUserid();
        loginSession = loginResult.getLoginsession();
    }

    // ---- script downloads ----

    /**
     * Downloads the encrypted script at urlString into savePath + ".bak", decrypts it with randkey
     * into savePath and returns savePath in the result.
     */
    public BLDownLoadIRCodeResult downloadScript(String urlString, String randkey, String savePath) {
        BLDownLoadIRCodeResult result = new BLDownLoadIRCodeResult();
        if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(savePath)) {
            result.setStatus(-3002);
            result.setMsg("url or save path is empty");
            return result;
        }
        byte[] data = BLBaseHttpAccessor.request("GET", urlString, headers(), null, TIMEOUT, new BLTrustManager());
        if (data == null || data.length == 0) {
            result.setStatus(-3006);
            result.setMsg("Server has no return data");
            return result;
        }
        String cacheFile = savePath + ".bak";
        if (!BLFileUtils.saveBytesToFile(data, new File(cacheFile))) {
            result.setStatus(-3113);
            result.setMsg("save ircode to file fail");
            return result;
        }
        String path = decryptScript(cacheFile, savePath, randkey);
        if (path == null) {
            result.setStatus(-3117);
            result.setMsg("ircode decode error");
            return result;
        }
        result.setStatus(0);
        result.setMsg("Success");
        result.setSavePath(path);
        return result;
    }

    /**
     * Downloads a remote's code from codeUrl, decrypted with fileKey, to savePath. A code whose
     * URL is tagged "xz" is an RMAC script: it is saved as savePath + ".xz" and unpacked to
     * savePath + ".script", which the result then names.
     */
    public BLDownLoadIRCodeResult downloadIrCodeScript(String codeUrl, String savePath, String fileKey) {
        String mtag = codeUrl == null ? "" : BLFileUtils.getMtagByUrlNew(codeUrl);
        if (!"xz".equalsIgnoreCase(mtag)) {
            return downloadScript(codeUrl, fileKey, savePath);
        }
        BLDownLoadIRCodeResult result = downloadScript(codeUrl, fileKey, savePath + ".xz");
        if (result.succeed()) {
            String path = decompressXz(result.getSavePath());
            if (path == null) {
                result.setStatus(-3117);
                result.setMsg("Download xzfile decode error");
            }
            result.setSavePath(path);
        }
        return result;
    }

    /**
     * Decrypts cacheFile into savePath with randKey (see the class comment) and deletes
     * cacheFile. Returns savePath, or null on failure.
     */
    public String decryptScript(String cacheFile, String savePath, String randKey) {
        byte[] data = BLFileUtils.readFileBytes(new File(cacheFile));
        if (data == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(randKey)) {
                byte[] key = MessageDigest.getInstance("MD5").digest(randKey.getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
                data = cipher.doFinal(data);
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
        if (!BLFileUtils.saveBytesToFile(data, new File(savePath))) {
            return null;
        }
        new File(cacheFile).delete();
        return savePath;
    }

    /**
     * Unpacks an xz file ("x.xz", or any name) into "x.script" beside it and deletes the xz file.
     * Returns the script's path, or null when the file can't be unpacked. The xz decoder is the
     * org.tukaani.xz library, looked up at run time.
     */
    public String decompressXz(String xzPath) {
        if (xzPath == null) {
            return null;
        }
        String base = xzPath.endsWith(".xz") ? xzPath.substring(0, xzPath.length() - 3) : xzPath;
        String outPath = base + ".script";
        try (InputStream file = new FileInputStream(xzPath);
             InputStream in = (InputStream) Class.forName("org.tukaani.xz.XZInputStream")
                     .getConstructor(InputStream.class).newInstance(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            if (!BLFileUtils.saveBytesToFile(out.toByteArray(), new File(outPath))) {
                return null;
            }
        } catch (ClassNotFoundException e) {
            BLCommonTools.error("decompressXz: no xz decoder");
            return null;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
        new File(xzPath).delete();
        return outPath;
    }

    // ---- air-conditioner codes ----

    /** The capabilities of the air-conditioner code file at codePath. */
    public BLIrdaConProductResult queryIrdaConProduct(String codePath) {
        BLIrdaConProductResult result = new BLIrdaConProductResult();
        if (codePath == null || !new File(codePath).exists()) {
            result.setStatus(-3113);
            result.setMsg("ircode file not exist");
            return result;
        }
        BLIrdaConProduct product = conLib().irda_con_get_info(codePath);
        if (product == null) {
            result.setStatus(-3117);
            result.setMsg("ircode file decode error");
            return result;
        }
        result.setStatus(0);
        result.setMsg("Success");
        result.setIrdaInfo(product);
        return result;
    }

    /** The IR code (hex) that sends state with key from the air-conditioner code file at codePath (38 kHz). */
    public BLIrdaConDataResult queryIrdaIrCodeData(String codePath, int key, BLIrdaConState state) {
        BLIrdaConDataResult result = new BLIrdaConDataResult();
        if (codePath == null || state == null) {
            result.setStatus(-3002);
            result.setMsg("code path or state is null");
            return result;
        }
        if (!new File(codePath).exists()) {
            result.setStatus(-3113);
            result.setMsg("ircode file not exist");
            return result;
        }
        byte[] code = conLib().irda_low_data_output(codePath, key, 38, state);
        if (code == null) {
            result.setStatus(-3117);
            result.setMsg("ircode file decode error");
            return result;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : code) {
            hex.append(String.format("%02x", b & 0xff));
        }
        result.setStatus(0);
        result.setMsg("Success");
        result.setIrcode(hex.toString());
        return result;
    }

    /** Capabilities of a downloaded air-conditioner code: a file path, or a name in the IR code folder. */
    public BLIrdaConProductResult queryAcIrCodeInformation(String ircodeid) {
        return queryIrdaConProduct(codePath(ircodeid));
    }

    /** The IR code of a state for a downloaded air-conditioner code (path or name in the IR code folder) and key. */
    public BLIrdaConDataResult queryAcIrCodeData(String accode, int key, BLIrdaConState state) {
        return queryIrdaIrCodeData(codePath(accode), key, state);
    }

    private static String codePath(String code) {
        if (code == null || new File(code).isAbsolute() || BLFileStorageUtils.mIRCodeScriptPath == null) {
            return code;
        }
        return BLFileStorageUtils.mIRCodeScriptPath + File.separator + code;
    }

    private BLIrdaConLib conLib() {
        if (irdaConLib == null) {
            irdaConLib = new BLIrdaConLib();
        }
        return irdaConLib;
    }

    // ---- the codes the cloud keeps for each remote ----

    /** The description and key codes the cloud keeps for the remote did. */
    public BLQueryGroupIRCodeInfoResult queryGroupIrCodeInfo(String did) {
        BLQueryGroupIRCodeInfoResult result = new BLQueryGroupIRCodeInfoResult();
        try {
            JSONObject body = new JSONObject();
            body.put("endpointId", did);
            JSONObject reply = post(PATH_GROUP_QUERY, body, result);
            if (reply != null && result.succeed()) {
                String respBody = reply.optString("respbody", null);
                result.setInfo(BLQueryGroupIRCodeInfo.fromJson(respBody == null ? new JSONObject() : new JSONObject(respBody)));
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        return result;
    }

    /** Replaces the remote's description and codes in the cloud with the given ones. */
    public BLBaseResult bindIrCode(BLQueryGroupIRCodeInfo info) {
        BLBaseResult result = new BLBaseResult();
        try {
            post(PATH_GROUP_BIND, info.toJson(), result);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        return result;
    }

    /** Replaces (or adds) the given keys of the remote, matched by function. */
    public BLBaseResult updateIrCodeFunctions(BLQueryGroupIRCodeInfo info) {
        BLBaseResult result = new BLBaseResult();
        try {
            JSONObject body = info.toJson();
            body.remove("codeDesc");
            post(PATH_GROUP_UPDATE, body, result);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        return result;
    }

    /** Removes the keys of the given functions from the remote did. */
    public BLBaseResult deleteIrCodeFunctions(String did, List<String> functions) {
        BLBaseResult result = new BLBaseResult();
        try {
            JSONObject body = new JSONObject();
            body.put("endpointId", did);
            body.put("functionList", new JSONArray(functions));
            post(PATH_GROUP_DELETE, body, result);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
            result.setMsg(e.toString());
        }
        return result;
    }

    /**
     * Posts body to the IR code service path; copies "error" and "msg" of the reply into result
     * and returns the reply, or sets -3003 (not logged in) or -3006 (no reply) and returns null.
     */
    private JSONObject post(String path, JSONObject body, BLBaseResult result) throws Exception {
        if (userId == null || loginSession == null) {
            result.setStatus(-3003);
            result.setMsg("Not login");
            return null;
        }
        String reply = BLBaseHttpAccessor.post(BLApiUrls.IRCode.getIRCodeCommonUrl(path), headers(),
                body.toString().getBytes(StandardCharsets.UTF_8), TIMEOUT, new BLTrustManager());
        if (TextUtils.isEmpty(reply)) {
            result.setStatus(-3006);
            result.setMsg("Server has no return data");
            return null;
        }
        JSONObject json = new JSONObject(reply);
        result.setStatus(json.optInt("error"));
        result.setMsg(json.optString("msg", null));
        return json;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("UserId", userId);
        headers.put("LoginSession", loginSession);
        headers.put("licenseid", licenseId);
        headers.put("lid", licenseId);
        headers.put("familyid", familyId);
        headers.put("Content-Type", "application/json");
        headers.put("language", BLCommonTools.getLanguage());
        return headers;
    }
}
