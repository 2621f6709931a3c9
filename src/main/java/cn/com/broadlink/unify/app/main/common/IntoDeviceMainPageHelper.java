/*
 * Sends a device to the right screen, first copying or downloading its H5 UI resources when they
 * are missing. The navigation overloads set DeviceModeConfig.type, then send endpoints to the
 * camera module, the IBG activity or the H5 device page, and send IR devices to the Roku or IR
 * routes; toScenePage and toIFTTTPage choose scene or linkage pages in the same way. When
 * resources are missing, a progress dialog is built, the target page type is stored in
 * mGoPageType, and resources are copied from assets or downloaded with this object as the
 * listener. onProgress then updates the dialog, and onCompleted either opens the stored page or
 * turns the dialog into a retry prompt. Both callbacks compare their pid against mEndpointInfo,
 * which every entry point sets before any fetch starts.
 */
package cn.com.broadlink.unify.app.main.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLProgressAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.device.common.ActivityPathDevice;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceMainActivity;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.scene.common.ConstantsScene;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointUiResInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class IntoDeviceMainPageHelper implements ProductUIScriptManager.DownLoadProgressListener {

    public static final String TAG = "IntoDeviceMainPageHelper";

    /**
     * Device of the current request; each entry point overwrites it, and the callbacks and every
     * launch method read it, so one helper tracks one device at a time.
     */
    public BLEndpointInfo mEndpointInfo;
    /**
     * Forwarded as urlParams to the device page; only the String overload sets it and nothing
     * clears it, so later calls on the same helper reuse the last value.
     */
    public String         mUrlParams;
    /**
     * Forwarded as backHomePage; the boolean overload sets it, and the one- and String-argument
     * overloads reset it to false.
     */
    public boolean        mBackHomeDeviceListPage = false;

    public Context                   mContext;
    public Fragment                  mFragment;
    /**
     * Bound to the main looper, so dialog updates and page launches requested from a download
     * callback run on the UI thread.
     */
    public Handler                   mHandler;
    /**
     * Built fresh for each fetch and dismissed before any page opens.
     */
    public BLProgressAlertDialog     mBLProgressAlertDialog;
    public int                       mGoPageType;
    /**
     * Null while a fetch runs, then set by onCompleted to the outcome, with a null success counted
     * as false.
     */
    public Boolean                   mDownUIResult = null;
    public BLAssetUICopyHelper       mUiCopyHelper;
    /**
     * Forwarded as callBackUrl to the scene page only.
     */
    public String                    mCallbackUri;
    /**
     * Forwarded as INTENT_SELECT_KEEPTIME to the linkage event and condition pages only.
     */
    public boolean                   mKeepTime;
    /**
     * Page types kept in mGoPageType so onCompleted knows which page to open once resources
     * arrive.
     */
    public static final int TYPE_MAIN_PAGE = 0;
    public static final int TYPE_SCENE_PAGE = 1;
    public static final int TYPE_IFTTT_ACTION_PAGE = 2;
    public static final int TYPE_IFTTT_EVENT_PAGE = 3;
    public static final int TYPE_IFTTT_CONDITION_PAGE = 4;

    /**
     * The launch methods cast mContext to Activity, so the context must be an Activity; mFragment
     * stays null here, and the camera branch passes that null on.
     */
    public IntoDeviceMainPageHelper(Activity context) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mUiCopyHelper = new BLAssetUICopyHelper();
    }

    public IntoDeviceMainPageHelper(Activity context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mUiCopyHelper = new BLAssetUICopyHelper();
    }

    /**
     * Routes with no url params and resets the backHomePage flag to false.
     */
    public void navigation(Object object) {
        navigation(object, false);
    }

    /**
     * Stores the params first, then goes through the boolean overload, which sets backHomePage to
     * false.
     */
    public void navigation(Object object, String urlParams) {
        this.mUrlParams = urlParams;
        navigation(object, false);
    }

    public void navigation(Object object, boolean backHomeDeviceListPage) {
        this.mBackHomeDeviceListPage = backHomeDeviceListPage;
        navigation(object, DeviceModeConfig.DeviceType.NORMAL);
    }

    /**
     * The global type is set even when the object is neither an endpoint nor an IR device, in
     * which case nothing else happens.
     */
    public void navigation(Object object, DeviceModeConfig.DeviceType deviceType) {
        DeviceModeConfig.type = deviceType;
        if (object instanceof BLEndpointInfo) {
            navigation((BLEndpointInfo) object);
        }else if (object instanceof IRDeviceInfo){
            toIrDevicePage((IRDeviceInfo) object);
        }
    }

    private void navigation(BLEndpointInfo endpointInfo) {
        mEndpointInfo = endpointInfo;
        // Closes any progress dialog left from an earlier request before a new one may be built.
        dismissDialog();
        if (PidConstants.isCamera(endpointInfo.getProductId())) {
            // 摄像机设备进入摄像机模块
            CameraAppIntentTools.toCameraApp(mFragment, endpointInfo);
        }else if(PidConstants.isIBG(endpointInfo.getProductId())){
            toIBGDeviceMainActivity();
        } else {
            // 其他设备
            if (EndpointResPathProvider.h5ResIsMissing(endpointInfo.getProductId())) {
                // The dialog must exist first, because showDownUIView styles its buttons and the
                // fetch reports progress into it.
                showDownloadUIProgressProgress(mContext, endpointInfo);
                showDownUIView(TYPE_MAIN_PAGE);
            }else{
                toDeviceMainActivity();
            }
        }
    }

    /**
     * Opens the scene parameter page, fetching resources first with TYPE_SCENE_PAGE when they are
     * missing.
     */
    public void toScenePage(BLEndpointInfo endpointInfo, String callbackUri) {
        mEndpointInfo = endpointInfo;
        mCallbackUri = callbackUri;
        dismissDialog();
        if (EndpointResPathProvider.h5ResIsMissing(endpointInfo.getProductId())){
            showDownloadUIProgressProgress(mContext, endpointInfo);
            showDownUIView(TYPE_SCENE_PAGE);
        }else if (!TextUtils.isEmpty(EndpointResPathProvider.deviceParamPath(endpointInfo.getProductId()))) {
            toDeviceSceneActivity();
        }
    }

    public void toIFTTTPage(BLEndpointInfo endpointInfo, ConstantsLinkage.Type type,boolean keepTime) {
        mEndpointInfo = endpointInfo;
        mKeepTime = keepTime;
        // Any type other than ACTION, EVENT or CONDITION leaves -1, which no branch here or in
        // onCompleted matches, so no page opens; for example, EVENT gives 3 and later opens the
        // trigger page.
        int goIFTTTPageType = -1;
        if (type == ConstantsLinkage.Type.ACTION){
            goIFTTTPageType = TYPE_IFTTT_ACTION_PAGE;
        }else if (type == ConstantsLinkage.Type.EVENT){
            goIFTTTPageType = TYPE_IFTTT_EVENT_PAGE;
        }else if (type == ConstantsLinkage.Type.CONDITION){
            goIFTTTPageType = TYPE_IFTTT_CONDITION_PAGE;
        }
        dismissDialog();
        if (EndpointResPathProvider.h5ResIsMissing(endpointInfo.getProductId())){
            showDownloadUIProgressProgress(mContext, endpointInfo);
            showDownUIView(goIFTTTPageType);
        }else if (!TextUtils.isEmpty(EndpointResPathProvider.deviceParamPath(endpointInfo.getProductId()))) {
            if (goIFTTTPageType == TYPE_IFTTT_ACTION_PAGE){
                toDeviceIFTTTActionActivity();
            }else if (goIFTTTPageType == TYPE_IFTTT_EVENT_PAGE){
                toDeviceIFTTTEventActivity();
            }else if (goIFTTTPageType == TYPE_IFTTT_CONDITION_PAGE){
                toDeviceIFTTTConditionActivity();
            }
        }
    }

    /**
     * Progress is on a 0 to 100 scale, the device name is the title, and only a Cancel button is
     * set until a failure adds Retry.
     */
    private void showDownloadUIProgressProgress(Context context, BLEndpointInfo endpointInfo) {
        mBLProgressAlertDialog = BLProgressAlertDialog.Builder(context);
        mBLProgressAlertDialog.setMaxProgress(100);
        mBLProgressAlertDialog.dialog().setTitle(endpointInfo.getFriendlyName())
            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
            .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                @Override
                public boolean confimBtnDismiss() {
                    return false;
                }
            })
            .show(80);
    }

    @Override
    public void onProgress(String pid, float productUIFileSize) {
        // Reports for other products are dropped, so only the device being fetched moves the bar.
        if (!mEndpointInfo.getProductId().equals(pid)) {
            return;
        }
        // The float is truncated, for example 42.7 shows as 42.
        showProgress((int) productUIFileSize);
    }

    private void showProgress(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field can be null by the time the posted runnable runs, because cancelling
                // the failure dialog clears it.
                if (mBLProgressAlertDialog != null) {
                    mBLProgressAlertDialog.setProgress(progress);
                    mBLProgressAlertDialog.setProgressHint(BLMultiResourceFactory.text(R.string.common_device_discover_inteializing_device, progress));
                }
            }
        });
    }

    @Override
    public void onCompleted(String pid, Boolean success) {
        // Posted on every completion, even for another product or a closed screen, so other
        // listeners learn that resources changed.
        EventBus.getDefault().post(new MessageEndpointUiResInfo());
        if (mContext == null) {
            return;
        }
        // Only a resumed, undestroyed activity acts on the result, so a page is never launched
        // from a screen in the background.
        if (mContext instanceof FragmentActivity){
            if (!BLAppUtils.isActivityOnResume((FragmentActivity) mContext)){
                return;
            }
        }
        if (mContext instanceof Activity){
            if (((Activity) mContext).isDestroyed()){
                return;
            }
        }

        if (mEndpointInfo.getProductId().equals(pid)) {
            // A dialog that is no longer showing means the user left the prompt, so the result is
            // recorded nowhere and no page opens.
            if (mBLProgressAlertDialog != null && mBLProgressAlertDialog.dialog().isShowing()) {
                mDownUIResult = (success != null && success);
                if (mDownUIResult) {
                    // Posted because a download callback may arrive off the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mGoPageType == TYPE_MAIN_PAGE) {
                                toDeviceMainActivity();
                            }else if (mGoPageType == TYPE_SCENE_PAGE){
                                toDeviceSceneActivity();
                            }else if (mGoPageType == TYPE_IFTTT_ACTION_PAGE){
                                toDeviceIFTTTActionActivity();
                            }else if (mGoPageType == TYPE_IFTTT_EVENT_PAGE){
                                toDeviceIFTTTEventActivity();
                            }else if (mGoPageType == TYPE_IFTTT_CONDITION_PAGE){
                                toDeviceIFTTTConditionActivity();
                            }
                        }
                    });
                } else {
                    // False and null results both lead to the retry view.
                    showDownFailView(mGoPageType);
                }
            }
        }
    }

    /**
     * Records the target page, greys the Cancel text, removes any Retry button left from an
     * earlier failure, and starts the fetch; Retry calls it again with the same page type.
     */
    private void showDownUIView(int goPageType) {
        mGoPageType = goPageType;
        mBLProgressAlertDialog.dialog().getCancelButton().setTextColor(mContext.getResources().getColor(R.color.text_disable));
        mBLProgressAlertDialog.dialog().setConfimButton(null);
        downLoadDevUiScript();
    }

    /**
     * Reuses the open progress dialog to show the failure hint, a fail icon and a Retry button on
     * the main thread.
     */
    private void showDownFailView(final int goPageType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBLProgressAlertDialog.setProgressHint(BLMultiResourceFactory.text(R.string.common_device_discover_inteializing_failed));
                mBLProgressAlertDialog.showFlagImage(R.mipmap.icon_update_fail);
                mBLProgressAlertDialog.dialog()
                    .setConfimButton(
                        BLMultiResourceFactory.text(R.string.common_device_property_firup_button_retry),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                showDownUIView(goPageType);
                            }
                        })
                    .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                        /**
                         * 点击取消：关闭弹窗
                         */
                        @Override
                        public boolean cancelBtnDismiss() {
                            // Clearing the field makes later progress posts skip this dialog and
                            // makes the next request build a new one.
                            mBLProgressAlertDialog = null;
                            return super.cancelBtnDismiss();
                        }

                        /**
                         * 点击确认：不关闭弹窗
                         */
                        @Override
                        public boolean confimBtnDismiss() {
                            return false;
                        }
                    });
            }
        });
    }

    /**
     * Resets the result and shows 1% at once so the dialog is not empty while the fetch starts.
     */
    @SuppressLint("CheckResult")
    private void downLoadDevUiScript() {
        mDownUIResult = null;
        showProgress(1);
        final String pid = mEndpointInfo.getProductId();
        // Bundled assets are used only when auto-update of resources is off and the app ships this
        // pid's UI; otherwise the manager downloads it and calls back onProgress and onCompleted
        // here.
        if (!AppFunctionConfigs.autoUpdateRes &&
            new BLAssetUICopyHelper().assetsExistPidRes(mContext, pid)) {
            Single.fromCallable(() -> mUiCopyHelper.copyAssetDevUiScirptToLocal(mContext, pid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s, thr) -> {
                    // The callback gets either the copy result or the error, and an error is
                    // reported as failure.
                    if (s != null) {
                        onCompleted(pid, s);
                    }
                    if (thr != null) {
                        onCompleted(pid, false);
                    }
                });
        } else {
            ProductUIScriptManager.getInstance().downLoadDevUiScript(pid, this);
        }
    }

    /**
     * Opens the H5 device page for a result with ActivityPathDevice.H5.REQ_CODE, passing the
     * endpoint itself as well as its id; urlParams may be null.
     */
    private void toDeviceMainActivity() {
        dismissDialog();
        Activity activity = (Activity) mContext;
        ARouter.getInstance().build("/device/h5")
            .withString("did", mEndpointInfo.getEndpointId())
            .withString("urlParams", mUrlParams)
            .withBoolean("backHomePage", mBackHomeDeviceListPage)
            .withParcelable("deviceInfo", mEndpointInfo)
            .navigation(activity, ActivityPathDevice.H5.REQ_CODE);
        // Runs right after the page is requested, closing the other tracked screens.
        finishActivity();
    }

    /**
     * Opens the H5 page in scene mode to pick parameters, returning with
     * ConstantsScene.REQUEST_CODE_ACTION; devices without scene support get an info dialog
     * instead.
     */
    private void toDeviceSceneActivity() {
        dismissDialog();
        if (EndpointResPathProvider.isSupportScene(mEndpointInfo.getProductId())) {
            Activity activity = (Activity) mContext;
            ARouter.getInstance().build("/device/h5")
                .withString("urlParams", "?type=scene")
                .withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS)
                .withString("callBackUrl", mCallbackUri)
                .withString("did", mEndpointInfo.getEndpointId())
                .navigation(activity, ConstantsScene.REQUEST_CODE_ACTION);
        } else {
            BLAlertDialog dialogBuilder = BLAlertDialog.Builder(mContext)
                .setMessage(BLMultiResourceFactory.text(R.string.common_scene_select_device_not_support_pop_up_content));
            dialogBuilder.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
        }
    }

    /**
     * Action picking uses the scene support check and the same type=scene query, but on the
     * linkage route and with no request code, so no result comes back to this activity.
     */
    private void toDeviceIFTTTActionActivity() {
        dismissDialog();
        if (EndpointResPathProvider.isSupportScene(mEndpointInfo.getProductId())) {
            ARouter.getInstance().build("/linkage/h5")
                .withString("urlParams", "?type=scene")
                .withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS)
                .withString("did", mEndpointInfo.getEndpointId())
                .withSerializable("INTENT_TYPE", ConstantsLinkage.Type.ACTION)
                .navigation();
        } else {
            BLAlertDialog dialogBuilder = BLAlertDialog.Builder(mContext)
                .setMessage(BLMultiResourceFactory.text(R.string.common_automation_select_device_not_support_pop_up_content));
            dialogBuilder.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
        }
    }

    /**
     * A trigger needs a non-empty IFTTT path that exists on disk; otherwise the not-supported
     * dialog is shown.
     */
    private void toDeviceIFTTTEventActivity() {
        dismissDialog();
        String path = EndpointResPathProvider.deviceIftttPath(mEndpointInfo.getProductId());
        if (!TextUtils.isEmpty(path)&& new File(path).exists()){
            ARouter.getInstance().build("/linkage/h5")
                .withString("urlParams", "?action=trigger")
                .withInt("action", DeviceH5Presenter.ACTION_SELECT_IFTTT)
                .withString("did", mEndpointInfo.getEndpointId())
                .withSerializable("INTENT_TYPE", ConstantsLinkage.Type.EVENT)
                .withBoolean("INTENT_SELECT_KEEPTIME", mKeepTime)
                .navigation();
        } else {
            BLAlertDialog dialogBuilder = BLAlertDialog.Builder(mContext)
                .setMessage(BLMultiResourceFactory.text(R.string.common_automation_select_device_not_support_pop_up_content));
            dialogBuilder.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
        }
    }

    /**
     * IBG devices skip H5 resources and get the endpoint under INTENT_DEVICE, then the other
     * tracked screens are closed as for the H5 page.
     */
    private void toIBGDeviceMainActivity() {
        dismissDialog();
        Activity activity = (Activity) mContext;
        Intent intent = new Intent();
        intent.putExtra("INTENT_DEVICE", mEndpointInfo);
        intent.setClass(activity, IBGDeviceMainActivity.class);
        mContext.startActivity(intent);
        finishActivity();
    }

    /**
     * Same check as for events, but the page is opened with the condition query and type.
     */
    private void toDeviceIFTTTConditionActivity() {
        dismissDialog();
        String path = EndpointResPathProvider.deviceIftttPath(mEndpointInfo.getProductId());
        if (!TextUtils.isEmpty(path)&& new File(path).exists()){
            ARouter.getInstance().build("/linkage/h5")
                .withString("urlParams", "?action=condition")
                .withInt("action", DeviceH5Presenter.ACTION_SELECT_IFTTT)
                .withString("did", mEndpointInfo.getEndpointId())
                .withSerializable("INTENT_TYPE", ConstantsLinkage.Type.CONDITION)
                .withBoolean("INTENT_SELECT_KEEPTIME", mKeepTime)
                .navigation();
        } else {
            BLAlertDialog dialogBuilder = BLAlertDialog.Builder(mContext)
                .setMessage(BLMultiResourceFactory.text(R.string.common_automation_select_device_not_support_pop_up_content));
            dialogBuilder.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
        }
    }

    /**
     * Roku types go to the Roku route and all other IR types to the IR device route; neither needs
     * fetched resources.
     */
    private void toIrDevicePage(IRDeviceInfo deviceInfo){
        dismissDialog();
        if (IRElectricTypes.isRokuDevice(deviceInfo.getType())) {
            ARouter.getInstance().
                    build("/roku/main").
                    withParcelable("deviceInfo",deviceInfo).
                    navigation();
        } else {
            ARouter.getInstance().build("/ir/device").
                    withParcelable("deviceInfo",deviceInfo).
                    navigation();
        }
    }

    private void dismissDialog(){
        // A destroyed activity's dialog is left alone; the field is not cleared here, so a later
        // call can dismiss the same dialog again.
        if (mContext instanceof Activity && ((Activity)mContext).isDestroyed()){
            return;
        }
        if (mBLProgressAlertDialog != null) {
            mBLProgressAlertDialog.dialog().dismiss();
        }
    }
    /**
     * Finishes every activity in BLAppUtils's list except HomepageActivity and DeviceH5Activity
     * instances.
     */
    private void finishActivity(){
        for (Activity activity : BLAppUtils.getActivityList()) {
            if (!(activity instanceof HomepageActivity) && !(activity instanceof DeviceH5Activity)) {
                activity.finish();
            }
        }
    }
}
