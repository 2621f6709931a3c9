/*
 * Loads a device's H5 control, parameter or IFTTT page into the view and checks the device's
 * firmware against the cloud. Construction copies the two cordova scripts from assets into the UI
 * base folder. loadDevicePage picks a page by action and loads it when its files exist; otherwise
 * it downloads the product's UI script and re-enters itself on success. checkFirmwareVersion polls
 * the device once a second on the io scheduler, queries the cloud for upgrade info, and reports on
 * the main thread through shared fields. mAction, set by loadDevicePage, decides what
 * isDeviceControlPage answers.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.text.TextUtils;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceH5MvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointFwVersionHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointFwVersionService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataFwUpgrade;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetFirmware;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class DeviceH5Presenter extends IBasePresenter<IDeviceH5MvpView> {

    public  static final String TAG           = "DeviceH5Presenter";
    /**
     * Page kind last requested from loadDevicePage; its default of 0 counts as a device control
     * page.
     */
    public              int     mAction;

    /**
     * Action codes for loadDevicePage; any other value loads the product's H5 index page.
     */
    public static final int ACTION_SELECT_PARAMS = 1;
    public static final int ACTION_SELECT_IFTTT = 2;

    /**
     * Queries the device's local firmware version and chooses a version from the cloud list.
     */
    public BLEndpointFwVersionHelper mBlEndpointFwVersionHelper;
    /**
     * Handle of the firmware polling subscription; the success and error paths dispose it to stop
     * polling.
     */
    public Disposable mIntervalDisposable;
    /**
     * Device version result from the latest polling tick, written on the main thread and read by
     * the completion action.
     */
    public BLFirmwareVersionResult mCurDevVersionResult;
    /**
     * Cloud version newer than the device's, or null when no newer one was found.
     */
    public BLFwVersionInfo mFwNewVersion;

    public DeviceH5Presenter() {
        super();
        // The copy runs synchronously in the constructor, before the helper is created.
        copyAssertJSToASDCard();
        mBlEndpointFwVersionHelper = new BLEndpointFwVersionHelper();
    }


    /**
     * Creates the UI base folder if needed, then copies each cordova script only when it is
     * absent, so existing copies are never overwritten.
     */
    private void copyAssertJSToASDCard() {
        String cordovaJsFolder = EndpointResPathProvider.uiBaseFolder();
        File cordovaJsFile = new File(cordovaJsFolder);
        if (!cordovaJsFile.exists()) {
            cordovaJsFile.mkdirs();
        }
        String cordovaJSPath = cordovaJsFolder + "/" + "cordova.js";
        String cordovaJSPluginsPath = cordovaJsFolder + "/" + "cordova_plugins.js";

        if (!new File(cordovaJSPath).exists()) {
            BLFileUtils.copyAssertFile(BLAppUtils.getApp(), "js/" + "cordova.js", cordovaJSPath);
        }

        if (!new File(cordovaJSPluginsPath).exists()) {
            BLFileUtils.copyAssertFile(BLAppUtils.getApp(), "js/" + "cordova_plugins.js", cordovaJSPluginsPath);
        }

    }

    /**
     * 下载 UI 文件
     * */
    private void downLoadDevUiScript(BLEndpointInfo endpointInfo, String urlParam, int action) {
        // A progress dialog is requested only while a view is attached; otherwise downloading
        // proceeds with no dialog.
        BLProgressDialog progressDialog = isViewAttached() ? getMvpView().downLoadResProgressDialog() : null;
        if (progressDialog != null) {
            progressDialog.show();
        }

        ProductUIScriptManager.getInstance().downLoadDevUiScript(endpointInfo.getProductId(), new ProductUIScriptManager.DownLoadProgressListener() {
            @Override
            public void onProgress(String pid, float progress) {

            }

            @Override
            public void onCompleted(String pid, Boolean success) {
                // Completions reported for other product ids are ignored.
                if(!endpointInfo.getProductId().equals(pid)){
                    return;
                }
                // When the view has detached, the result is dropped and the dialog is not touched.
                if (isViewAttached()) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                    if (success!= null && success) {
                        // On success the page load is retried, and it now checks the downloaded
                        // files.
                        loadDevicePage(endpointInfo, urlParam, action);
                    } else {
                        // A null or false success flag counts as failure.
                        mMvpView.downLoadUIResFailed();
                    }
                }
            }
        });
    }

    public void checkFirmwareVersion(final BLEndpointInfo endpointInfo){
        // Emits 1 to 50, the first after one second and then every second, so polling lasts at
        // most about 50 seconds before completing.
        mIntervalDisposable = Observable.intervalRange(1, 50, 1, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>>>() {
                    @NonNull
                    @Override
                    public Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>> apply(@NonNull Long aLong) throws Exception {
                        BLLogUtils.i(TAG, "repeat count = " + aLong);
                        // The default empty pair is returned when the device query or the cloud
                        // lookup does not succeed.
                        Pair<BLFwVersionInfo, List<BLFwVersionInfo>> pair = new Pair<>(null, null);
                        // Kept local to this tick and handed to the main thread together with
                        // the pair.
                        BLFirmwareVersionResult curDevVersionResult = mBlEndpointFwVersionHelper.queryFwVersion(endpointInfo);

                        // The cloud is consulted only after the device has reported its version,
                        // because that version is part of the request.
                        if (curDevVersionResult != null && curDevVersionResult.succeed()) {
                            BLLogUtils.i(TAG, "查询设备固件版本成功!");
                            ParamGetFirmware params = new ParamGetFirmware();
                            params.pid = endpointInfo.getProductId();
                            params.version = curDevVersionResult.getVersion();
                            params.country = BLFamilyCacheHelper.curtFamilyInfo().getCountryCode();
                            // execute blocks, which is acceptable here because map runs on the io
                            // scheduler.
                            Response<DataFwUpgrade> apiResult = IEndpointFwVersionService.Creator.newService(false)
                                    .getFirmWareUpgradeInfo(params)
                                    .execute();
                            if (apiResult != null && apiResult.isSuccessful()) {
                                DataFwUpgrade fwUpgrad = apiResult.body();
                                // A response with an empty version list leaves the pair empty.
                                if (fwUpgrad != null && fwUpgrad.isSuccess() && !fwUpgrad.getData().isEmpty()) {
                                    List<BLFwVersionInfo> data = fwUpgrad.getData();
                                    BLFwVersionInfo newVersion = mBlEndpointFwVersionHelper.isCloudMaxNewFwVersion(data);
                                    // The versions are compared as integers: with a device version
                                    // of 35 and a chosen cloud version of 40, the pair carries 40;
                                    // with 35 on both sides it carries only the list.
                                    if (!newVersion.getVersion().equals(curDevVersionResult.getVersion())
                                            && Integer.parseInt(newVersion.getVersion()) > Integer.parseInt(curDevVersionResult.getVersion())) {
                                        pair = new Pair<>(newVersion, data);
                                    } else {
                                        pair = new Pair<>(null, data);
                                    }
                                }
                            }
                        }
                        // The device result is returned even when it failed, so the consumer can
                        // decide whether to keep polling.
                        return new Pair<>(curDevVersionResult, pair);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>>>() {
                    @Override
                    public void accept(@NonNull Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>> result) throws Exception {
                        mCurDevVersionResult = result.first;
                        Pair<BLFwVersionInfo, List<BLFwVersionInfo>> pair = result.second;

                        // Polling stops once the device query succeeds, whatever the cloud lookup
                        // returned.
                        boolean stopInterval = (mCurDevVersionResult != null)
                                && mCurDevVersionResult.succeed();
                        BLLogUtils.i(TAG, "accept -> " + ", 是否停止轮训? " + stopInterval);
                        if (stopInterval) {
                            mFwNewVersion = pair.first;
                            // The first argument is true when no newer version was found.
                            getMvpView().onCheckFwVersionResult(mFwNewVersion == null, mCurDevVersionResult, mFwNewVersion);
                            // Disposing ends the interval, so later ticks and the completion
                            // action do not run.
                            mIntervalDisposable.dispose();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BLLogUtils.i(TAG, "onError -> " + throwable.toString());
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                        // Any error stops polling after a network error toast.
                        mIntervalDisposable.dispose();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only after all 50 ticks pass without a successful device query; no
                        // toast is shown if the last result was null.
                        if (mCurDevVersionResult != null && !mCurDevVersionResult.succeed()) {
                            BLLogUtils.i(TAG, "timeout -> 查询设备本地固件失败.");
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                        }
                    }
                });
        // The polling subscription is also registered with the base presenter's disposables.
        addDisposable(mIntervalDisposable);
    }

    /**
     * True for any action other than the two selection codes, including the default 0.
     */
    public boolean isDeviceControlPage() {
        return mAction != ACTION_SELECT_PARAMS && mAction != ACTION_SELECT_IFTTT;
    }

    public void loadDevicePage(BLEndpointInfo endpointInfo, String paramStr, int action) {
        // The action is recorded before the files are checked, so it holds even when a download is
        // triggered.
        mAction = action;
        String codePath = "";
        if (action == ACTION_SELECT_PARAMS) {
            codePath = EndpointResPathProvider.deviceParamPath(endpointInfo.getProductId());
        } else if (action == ACTION_SELECT_IFTTT){
            codePath = EndpointResPathProvider.deviceIftttPath(endpointInfo.getProductId());
        } else {
            codePath = EndpointResPathProvider.h5IndexPath(endpointInfo.getProductId());
        }
        // The file URL is the file scheme plus the local path; paramStr is appended unchanged, so
        // the caller supplies any separator.
        String codeUrl = "file:///" + codePath;
        if (!TextUtils.isEmpty(paramStr)) {
            codeUrl = codeUrl + paramStr;
        }

        String scriptDir = EndpointResPathProvider.scriptPath(endpointInfo.getProductId());
        // Both the page file and the product's script folder must exist; otherwise the UI
        // resources are downloaded.
        if (!TextUtils.isEmpty(codePath) && new File(codePath).exists() && new File(scriptDir).exists()) {
            if (isViewAttached()) {
                // The default nav bar config, when present, is applied before the page URL is
                // loaded.
                NativeTitleInfo navBarInfo = EndpointResPathProvider.navBarDefaultConfig(endpointInfo.getProductId());
                if (navBarInfo != null) {
                    mMvpView.navBar(navBarInfo);
                }
                mMvpView.loadH5(codeUrl);
            }
        } else {
            //下载 UI 资源
            downLoadDevUiScript(endpointInfo, paramStr, action);
        }
    }

    /**
     * Reports the nav bar config's cordova loading flag, or false when the product has no config.
     */
    public boolean monitorH5Loading (BLEndpointInfo endpointInfo) {
        NativeTitleInfo navBarInfo = EndpointResPathProvider.navBarDefaultConfig(endpointInfo.getProductId());
        if (navBarInfo != null) {
            return navBarInfo.isCordovaLoading();
        }
        return false;
    }
}
