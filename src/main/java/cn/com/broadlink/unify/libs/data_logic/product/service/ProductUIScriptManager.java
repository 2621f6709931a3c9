/*
 * Downloads and caches each product's script and UI resources, and tells callers whether the
 * server offers them for a product. downLoadDevUiScript registers a listener per pid and, if no
 * download for that pid is in flight, runs downLoadDevUiScriptSync on an io thread. That method
 * asks the server for the current version, then checkVersionAndDownloadScript and
 * checkVersionAndDownloadUI compare it with versions kept in SharedPreferences and call
 * downloadRes when the version differs or the file is missing. Progress and completion go to
 * whatever listener mPiDownloadProgressMap holds for the pid at that moment, read under the map's
 * own lock. Pids that finish successfully are remembered in two lists that later calls and
 * checkProductIsSupport use to skip network work.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductUIScriptVersion;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductUIScriptVersion;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ResultGetProductUIScriptVersion;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

public class ProductUIScriptManager {

    public static final String TAG                        = "ProductUIScriptManager";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    public static volatile ProductUIScriptManager                                mInstance;
    /**
     * Pids whose script and UI both downloaded during this process; it only skips work when the
     * files also still exist on disk.
     */
    public List<String>                                                              mPidResourceDownList         = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a pid to its current listener; a present key means a download for that pid is running,
     * and every access synchronizes on the map itself.
     */
    public volatile HashMap<String, DownLoadProgressListener> mPiDownloadProgressMap                               = new HashMap<>();
    /**
     * Pids known to be supported, filled by successful downloads and by non-empty version queries
     * in checkProductIsSupport.
     */
    public List<String> mSupportProductList =  Collections.synchronizedList(new ArrayList<String>());

    /**
     * Holds the downloaded versions under keys "script-<pid>" and "ui-<pid>".
     */
    public SharedPreferences mVersionPreferences = BLAppUtils.getApp().getSharedPreferences("EndpointResourceVersion", Context.MODE_PRIVATE);

    public static ProductUIScriptManager getInstance() {
        if (mInstance == null) {
            synchronized (ProductUIScriptManager.class) {
                if (mInstance == null) {
                    mInstance = new ProductUIScriptManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns true if the script on disk already has the server's verid, or after a download
     * succeeds and the new version is stored. Any exception, including a failed network call,
     * gives false.
     */
    private boolean checkVersionAndDownloadScript(String pid, ProductUIScriptVersion result, ResDownLoadProgressListener progressListener) {
        try {
            String version = result.getVerid();
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            String v = null;
            String scriptPath = EndpointResPathProvider.scriptPath(pid);
            boolean scriptExist = new File(scriptPath).exists();
            // The stored version is read only when the file exists, so a deleted script is
            // downloaded again even if its version is still stored.
            if (scriptExist) {
                v = scriptVersion(pid);
            }
            // For example, stored "3" and server "3" returns true with no network call, while
            // stored "2" or no stored value leads to a download.
            if (v != null && v.equals(version)) {
                return true;
            } else {
                // The result is null when the response body is null, and that counts as a failure.
                Boolean downloaded = downLoadScriptHttp(pid, result.getScripturl(), progressListener);
                if(downloaded != null && downloaded){
                    // The version is written only after the file is written, so a failed download
                    // keeps the old version and the next call retries.
                    return setScriptVersion(pid, version);
                }
            }
        } catch (Exception e) {
            BLLogUtils.e("download sdk err", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Same flow as the script check, but for the unzipped UI; a null index path counts as a
     * missing UI.
     */
    private boolean checkVersionAndDownloadUI(String pid, ProductUIScriptVersion result, ResDownLoadProgressListener progressListener) {
        try {
            String version = result.getVerid();
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            String v = null;
            String uiPath = EndpointResPathProvider.h5IndexPath(pid);
            boolean uiExist = uiPath != null && new File(uiPath).exists();
            if (uiExist) {
                v = uiVersion(pid);
            }
            if (v != null && v.equals(version)) {
                return true;
            } else {
                Boolean downloaded = downLoadUIHttp(pid, result.getUiurl(), progressListener);
                if(downloaded != null && downloaded){
                    return setUIVersion(pid, version);
                }
            }
        } catch (Exception e) {
            BLLogUtils.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Blocks on network and file I/O, so it must run off the main thread; it returns true only
     * when both the script and the UI are current.
     */
    private boolean downLoadDevUiScriptSync(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        BLLogUtils.i(TAG, "downLoadDevUiScript pid = " + pid);

        String scriptPath = EndpointResPathProvider.scriptPath(pid);
        String htmlPath = EndpointResPathProvider.h5IndexPath(pid);

        // The shortcut needs the pid to be in the list and both files to exist; otherwise the
        // server is asked again.
        if(mPidResourceDownList.contains(pid) && new File(scriptPath).exists() && htmlPath != null && new File(htmlPath).exists()){
            BLLogUtils.d(TAG, pid + " 对应的资源已存在");
            return true;
        }

        boolean scriptCheck = false;
        boolean uiCheck = false;
        // Network errors come back as a result with a failing status rather than an exception, and
        // only the first version entry is used.
        ResultGetProductUIScriptVersion result = queryDevLuaNewVersion(pid);
        ProductUIScriptVersion versionResult = null;
        if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
            versionResult = result.getData().get(0);
        }
        if (versionResult != null) {
            scriptCheck = checkVersionAndDownloadScript(pid, versionResult, new ResDownLoadProgressListener() {
                @Override
                public void onProgress(String s, float v) {
                    BLLogUtils.i(TAG, "downLoad Script, progress:" + s + " " + v);
                    DownLoadProgressListener listener;
                    synchronized (mPiDownloadProgressMap) {
                        listener = mPiDownloadProgressMap.get(s);
                    }
                    // For example, a script progress of 50 is reported as (long)(50 / 100 * 10) =
                    // 5.
                    if(listener != null){
                        // the script takes the first 10 percent of the total progress
                        listener.onProgress(s,(long)(v / 100.0F * 10.0F));
                    }
                }
            });
            // Without a profile for the pid, the method returns false before the UI download,
            // though a script version may already be stored.
            if (EndpointProfileTools.profileInfoByPid(pid) == null) {
                return false;
            }
            uiCheck = checkVersionAndDownloadUI(pid, versionResult, new ResDownLoadProgressListener() {
                @Override
                public void onProgress(String s, float v) {
                    BLLogUtils.i(TAG, "downLoad UI, progress:" + s + " " + v);
                    DownLoadProgressListener listener;
                    synchronized (mPiDownloadProgressMap) {
                        listener = mPiDownloadProgressMap.get(s);
                    }
                    // For example, a UI progress of 50 is reported as (long)(50 * 0.9 + 10) = 55,
                    // and 100 as 100.
                    if(listener != null){
                        // the UI takes the remaining 90 percent of the total progress
                        listener.onProgress(s,(long) (v * 0.9F + 10.0F));
                    }
                }
            });
        }
        // The pid is remembered only when both parts succeed, so a partial success is retried by
        // the next call.
        if (scriptCheck && uiCheck) {
            BLLogUtils.d(TAG, pid + " download script android ui success");
            mPidResourceDownList.add(pid);
            mSupportProductList.add(pid);
        }
        return scriptCheck && uiCheck;
    }

    /**
     * Runs downloadRes in script mode and returns its result, which may be null.
     */
    private Boolean downLoadScriptHttp(final String pid, String mainScriptUrl, ResDownLoadProgressListener progressListener) {
        BLLogUtils.i(TAG, "down [" + pid + "] main script");
        Boolean result = downloadRes(pid, true, mainScriptUrl, progressListener);
        BLLogUtils.e(TAG, "down [" + pid + "] main script end:" + result);
        return result;
    }

    private Boolean downLoadUIHttp(final String pid, String mainUiUrl, ResDownLoadProgressListener progressListener) {
        BLLogUtils.i(TAG, "down [" + pid + "] main ui");
        Boolean result = downloadRes(pid, false, mainUiUrl, progressListener);
        BLLogUtils.i(TAG, "down [" + pid + "] main ui end:" + result);
        return result;
    }

    /**
     * A script is written straight to the Lua path; a UI arrives as a zip under BASE_PATH, is
     * unzipped into the pid's UI folder, and the zip is then deleted. Returns null for a null
     * body, false if the write or the unzip fails, and otherwise the write result. blockingSingle
     * blocks the calling thread, and service errors surface as exceptions that the check methods
     * catch.
     */
    private Boolean downloadRes(final String pid, boolean isScript,  String url, ResDownLoadProgressListener progressListener) {
        String saveSingleFileName;
        if (isScript) {
            saveSingleFileName = BLFileStorageUtils.getDefaultLuaScriptPath(pid);
        } else {
            saveSingleFileName = BLSettings.BASE_PATH + File.separator + pid + ".zip";
        }
        ResponseBody responseBody = IProductService.Creater.newService(new IDownloadProgressListener() {
            @Override
            public void onProgress(int progress) {
                if(progressListener != null){
                    progressListener.onProgress(pid,progress);
                }
            }
        }).downloadProductUIScript(url).blockingSingle();
        if (responseBody != null) {
            boolean result = BLFileIOUtils.writeFileFromIS(saveSingleFileName, responseBody.byteStream());
            // Only UI downloads are archives, and they are unzipped only if the write succeeded.
            if (result && !isScript) {
                try {
                    BLCommonTools.upZipFile(new File(saveSingleFileName), BLFileStorageUtils.getDefaultUIPath(pid));
                    // The result of the delete is ignored; the unzipped folder is what the UI
                    // check looks at.
                    new File(saveSingleFileName).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            BLLogUtils.i("checkVersionAndDownloadScript result:" + result);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns null for an unknown key, which never equals a server version and so forces a
     * download.
     */
    private String getVersion(String key) {
        return mVersionPreferences.getString(key, null);
    }

    /**
     * Asks for a single pid and normalizes each entry with correctVerId before callers compare
     * versions. Any error becomes a result with status -4000, so blockingSingle returns a result
     * for the caller to check instead of throwing.
     */
    private ResultGetProductUIScriptVersion queryDevLuaNewVersion(String pid) {
        ParamGetProductUIScriptVersion param = new ParamGetProductUIScriptVersion();
        param.getPid().add(pid);
        ResultGetProductUIScriptVersion data = IProductService.Creater.newService().getProductUIScriptVersion(param).concatMap(new Function<ResultGetProductUIScriptVersion, ObservableSource<ResultGetProductUIScriptVersion>>() {
            @Override
            @NonNull
            public ObservableSource<ResultGetProductUIScriptVersion> apply(@NonNull final ResultGetProductUIScriptVersion resultGetProductUIScriptVersion) throws Exception {
                List<ProductUIScriptVersion> versionList = resultGetProductUIScriptVersion.getData();
                if(versionList != null && !versionList.isEmpty()){
                    for (ProductUIScriptVersion productUIScriptVersion : versionList) {
                        productUIScriptVersion.correctVerId();
                    }
                }
                return Observable.just(resultGetProductUIScriptVersion);
            }
        }).onErrorReturn(new Function<Throwable, ResultGetProductUIScriptVersion>() {
            @Override
            @NonNull
            public ResultGetProductUIScriptVersion apply(@NonNull final Throwable throwable) throws Exception {
                ResultGetProductUIScriptVersion resultGeDevLuaVersion = new ResultGetProductUIScriptVersion();
                resultGeDevLuaVersion.setStatus(-4000);
                return resultGeDevLuaVersion;
            }
        }).blockingSingle();
        return data;
    }

    private String scriptVersion(String pid) {
        return getVersion("script-" + pid);
    }

    /**
     * Always true, so the caller's return value shows that the download succeeded.
     */
    private boolean setScriptVersion(String pid, String v) {
        setVersion("script-" + pid, v);
        return true;
    }

    private boolean setUIVersion(String pid, String v) {
        setVersion("ui-" + pid, v);
        return true;
    }

    /**
     * apply saves asynchronously, but SharedPreferences serves the new value to reads right away.
     */
    private void setVersion(String key, String value) {
        SharedPreferences.Editor editor = mVersionPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String uiVersion(String pid) {
        return getVersion("ui-" + pid);
    }

    /**
     * Computes on an io thread and delivers on the main thread. The default is SUPPORT, and the
     * server is asked only when the pid is not yet known as supported and its H5 resources are
     * missing.
     */
    public Single<Integer> checkProductIsSupport(String pid){
        Single<Integer> productStatus = Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int result = SupportResult.SUPPORT;
                if(mSupportProductList.contains(pid)){
                    result = SupportResult.SUPPORT;
                }else{
                    boolean needResourceUpdate = EndpointResPathProvider.h5ResIsMissing(pid);
                    if(needResourceUpdate){
                        ResultGetProductUIScriptVersion resultGetProductUIScriptVersion = queryDevLuaNewVersion(pid);
                        if(resultGetProductUIScriptVersion != null){
                            if(resultGetProductUIScriptVersion.isSuccess()){
                                if(resultGetProductUIScriptVersion.getData() != null && !resultGetProductUIScriptVersion.getData().isEmpty()){
                                    result = SupportResult.SUPPORT;
                                    mSupportProductList.add(pid);
                                }else {
                                    // A successful reply with no entries means the server has no
                                    // resources for this pid.
                                    result = SupportResult.UN_SUPPORT;
                                }
                            }else {
                                // A failed reply gives its own error code, which need not be one
                                // of the SupportResult values.
                                result = resultGetProductUIScriptVersion.getError();
                            }
                        }else {
                            result = SupportResult.UNKNOWN_ERROR;
                        }
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return productStatus;
    }

    /**
     * Starts at most one background download per pid. A second call during a download replaces the
     * listener, so only the latest listener gets progress and completion. The put comes after the
     * subscribe but inside the lock, and the result consumer takes the same lock, so it sees the
     * listener that was registered.
     */
    @SuppressLint("CheckResult")
    public void downLoadDevUiScript(final String pid, final DownLoadProgressListener listener) {
        synchronized (mPiDownloadProgressMap) {
        if (!mPiDownloadProgressMap.containsKey(pid)) {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // Emits a single value and never calls onComplete; the subscriber only needs
                    // that one value.
                    e.onNext(downLoadDevUiScriptSync(pid));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean res) throws Exception {
                    DownLoadProgressListener listener;
                    synchronized (mPiDownloadProgressMap) {
                        listener = mPiDownloadProgressMap.get(pid);
                    }
                    // Removing the entry after notifying lets the next call for this pid start a
                    // new download.
                    if(listener != null){
                        BLLogUtils.i(TAG, "onCompleted: pid = " + pid + "result = " +res.toString());
                        listener.onCompleted(pid, res);
                        synchronized (mPiDownloadProgressMap) {
                            mPiDownloadProgressMap.remove(pid);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // On error the entry is removed without notifying the listener, so a later
                    // call can start over.
                    synchronized (mPiDownloadProgressMap) {
                        mPiDownloadProgressMap.remove(pid);
                    }
                }
            });
        }
        mPiDownloadProgressMap.put(pid, listener);
        }
    }


    /**
     * onCompleted runs on the main thread with the combined result for the script and the UI.
     */
    public interface DownLoadProgressListener extends ResDownLoadProgressListener{
        void onCompleted(String pid, Boolean result);
    }

    /**
     * s is the pid, and the scaling in downLoadDevUiScriptSync treats v as a percentage from 0 to
     * 100.
     */
    public interface ResDownLoadProgressListener{
        void onProgress(String s, float v);
    }


}
