/*
 * Drives the home page: it loads the family list, chooses which family to show, and handles opened
 * push messages, network changes, third-party account binding checks, user private data and
 * one-key power control, reporting results to the attached IHomePageMvpView. Choosing a family
 * always ends in switchFamily(BLFamilyInfo), which stores the family in the shared
 * HomeFamilyDataModel singleton, saves its id under KEY_FAMILY_ID and starts a product list sync.
 * Both initFamilyData and the inner FamilyListLoadHelper callback reach it through
 * checkHistoryForSwitchFamily. Network monitoring needs initNetworkBroadcasReceiver before
 * registerNetworkReceiver, because registration only uses whichever listener field that call
 * assigned. Asynchronous callbacks check isViewAttached before reaching the view, since the view
 * may detach while work runs.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Button;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.HomeMenu;
import cn.com.broadlink.unify.app.main.common.PwrAllControlExecutor;
import cn.com.broadlink.unify.app.main.common.data.EventOneKeyControl;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.app.main.view.IHomePageMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPrivateDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.pay.PayVoiceBroadcastServicer;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.product.BLProductInfoSyncServicer;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.notification.model.message.PushFastconDeviceInfo;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageType;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;
import cn.com.broadlink.unify.push.AppPushDelegate;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class HomePagePresenter extends IBasePresenter<IHomePageMvpView> {

    /**
     * Preference key holding the id of the last shown family; checkHistoryForSwitchFamily reads it
     * back when no family id is passed in.
     */
    public static final String KEY_FAMILY_ID = "KEY_FAMILY_ID";

    /**
     * Assigned only on the fallback path of initNetworkBroadcasReceiver (below API 23 or without
     * CHANGE_NETWORK_STATE); when null, register and unregister skip it.
     */
    public BroadcastReceiver mNetworkBroadcastReceiver;

    public BLFamilyDataManager mFamilyDataManager;

    public AFamilyListLoadHelper mAFamilyListLoadHelper;

    public AFamilyDataLoadHelper mAFamilyDataLoadHelper;

    public PushManager mPushManager;

    /**
     * Assigned instead of the receiver on API 23+ when CHANGE_NETWORK_STATE is granted, so one
     * initNetworkBroadcasReceiver call sets only one of the two fields.
     */
    public ConnectivityManager.NetworkCallback mNetworkCallback;

    public HomePagePresenter(BLFamilyDataManager familyDataManager,
        BLRoomDataManager roomDataManager,
        BLEndpointDataManager endpointDataManager,
        BLSceneDataManager sceneDataManager,
        BLIFTTTManager iftttManager) {
        mFamilyDataManager = familyDataManager;
        // Uses the inner subclass so that list download results call back into this presenter's
        // view and family selection.
        mAFamilyListLoadHelper = new FamilyListLoadHelper(mFamilyDataManager);
        mAFamilyDataLoadHelper = new AFamilyDataLoadHelper(endpointDataManager,roomDataManager,sceneDataManager,iftttManager);
        mPushManager = PushManager.getInstance();
    }

    /**
     * The local database list is read first; the progress dialog is requested only when it is
     * empty. Selection then runs at once on the cached list, so with an empty cache nothing is
     * chosen here and FamilyListLoadHelper picks a family once the download arrives. Example:
     * cache [A] selects A now; cache [] shows the dialog and waits.
     */
    public void initFamilyData(String defaultFamilyId) {
        List<BLFamilyInfo> familys = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        downFamilyList(familys.isEmpty());
        checkHistoryForSwitchFamily(familys,defaultFamilyId);
    }

    /**
     * Takes the first family of the local list; a null or empty list does nothing, and
     * switchFamily returns early if that family is already current.
     */
    public void switchLastFamily() {
        List<BLFamilyInfo> familys = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        if (familys != null && familys.size() > 0){
            BLFamilyInfo info = familys.get(0);
            switchFamily(info.getFamilyId());
        }
    }

    /**
     * A null id, or an id not found in the local database, leaves the current family unchanged.
     */
    public void switchFamily(String familyId){
        if (familyId == null) {
            return;
        }
        BLFamilyInfo familyInfo = mFamilyDataManager.getFamilyDBHelper().getFamily(familyId);
        if (familyInfo != null) {
            switchFamily(familyInfo);
        }
    }

    /**
     * Chooses by precedence: the passed id, otherwise the cached preference id, otherwise the
     * first family; an id not in the list also falls back to the first. Example: families [A, B],
     * familyId null, cached "B" selects B; cached "C" selects A. An empty list or detached view
     * does nothing.
     */
    private void checkHistoryForSwitchFamily(List<BLFamilyInfo> familys,String familyId){
        if (isViewAttached() && !familys.isEmpty()) {
            String cacheId = BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_FAMILY_ID);
            if (familyId == null) {
                familyId = cacheId;
            }
            BLFamilyInfo familyInfo;
            if (!TextUtils.isEmpty(familyId)) {
                familyInfo = familys.get(0);
                for (BLFamilyInfo info : familys) {
                    if (info.getFamilyId().equals(familyId)) {
                        familyInfo = info;
                        break;
                    }
                }
            } else {
                familyInfo = familys.get(0);
            }
            switchFamily(familyInfo);
        }
    }

    /**
     * The dialog stays null unless requested and the view is attached; the helper gets this
     * presenter as its second argument.
     */
    private void downFamilyList(boolean isShowDialog) {
        BLProgressDialog dialog = null;
        if (isShowDialog && isViewAttached()) {
            dialog = getMvpView().loadFamilyDataProgressDialog();
        }
        mAFamilyListLoadHelper.loadFamilyDataList(dialog,this);
    }

    /**
     * Returns early when info has the same id as the current family, so repeated calls neither
     * notify the view nor resync products again.
     */
    public void switchFamily(BLFamilyInfo info) {

        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (familyInfo != null && familyInfo.getFamilyId().equals(info.getFamilyId())) {
            return;
        }

        HomeFamilyDataModel.getInstance().setFamilyInfo(info);
        BLLogUtils.i("switchFamily:" + info.getFamilyId());
        // The false flag marks a normal switch; dealPushMessage calls onFamilySwitch with true
        // when a push message needs a different family.
        getMvpView().onFamilySwitch(info,false);

        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_FAMILY_ID,
            info.getFamilyId());

        // An empty or missing family country code falls back to
        // AppFunctionConfigs.defaultCountryCode before the product list sync.
        String countryCode = TextUtils.isEmpty(info.getCountryCode()) ? AppFunctionConfigs.defaultCountryCode : info.getCountryCode();
        BLProductInfoSyncServicer.getInstance().syncProductList(countryCode);
    }

    public void initNotificationPush(Context context) {
        if (AppFunctionConfigs.push.isEnable() && mPushManager != null) {
            String language = AppI18NLanguageHelper.info().getSystemLanguage();
            // Only the first two characters of a longer language value are sent, e.g. "en-US"
            // becomes "en"; values of two characters or fewer pass unchanged.
            if (language != null && language.length() > 2) {
                language = language.substring(0, 2);
            }
            mPushManager.init(BLAccountCacheHelper.userInfo()
                    .getUserId(), BLAccountCacheHelper.userInfo().getSession(), BLLet.getLicenseId(), language,
                APPSettingConfig.info().getHost(),
                AppPushDelegate.getAppPushRegister().system(), AppPushDelegate.getAppPushRegister().appId());
        }
    }

    //-------------------------------第三方账号绑定检测------------------------------------------------------------------

    public void query3rdAccountBoundInfo() {
        // When this stored flag is true the binding query is skipped entirely.
        boolean show_bind_third_account = BLPreferencesUtils.getBoolean(getMvpView().getActivity(),
                "show_bind_thid_account", false);
        if (AppFunctionConfigs.account.isNewUeVersion() && !show_bind_third_account && isViewAttached()) {
            // The query runs on the io scheduler and its result is delivered on the main thread,
            // where the view may be touched.
            new BLAccountService().queryOauthBindInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<BLBindInfoResult>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are treated as completion, so a failed query shows nothing.
                            onComplete();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(BLBindInfoResult bindInfoResult) {
                            // The prompt appears only for an attached view, a successful result
                            // and a server that reports third-party login support.
                            if (!isViewAttached() || bindInfoResult == null || !bindInfoResult.succeed() || !AppServiceManager.getInstance().serverInfo(getMvpView().getActivity()).haveThreeParty()) {
                                return;
                            }
                            final List<BLBindInfoResult.BindInfo> bindInfos = bindInfoResult.getBindInfos();
                            // No prompt when the existing bindings already cover the configured
                            // account ways; a null bindInfos list skips this check and is passed
                            // to the view as is.
                            if (bindInfos != null && AppServiceManager.getInstance().isAccountWaysContainsBindInfos(getMvpView().getActivity(), bindInfos)) {
                                return;
                            }
                            getMvpView().bind3rdAccount(bindInfos);
                        }
                    });
        }
    }

    //------------------------------------第三方账号绑定检测------------------------------------------------------------------

    public void queryUserPrivateData() {
        // The current user id is the only key queried, and only the first returned entry is used.
        BLUserPrivateDataManager privateDataManager = new BLUserPrivateDataManager();
        List<String> datakes = new ArrayList<>();
        datakes.add(BLAccountCacheHelper.userInfo().getUserId());
        privateDataManager.queryUserPrivateDataManager(datakes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultQueryUserPrivateData>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultQueryUserPrivateData result) {
                        // Failed, empty or missing results are ignored, as are errors, so the view
                        // keeps its previous private data.
                        if (result == null || !result.isSuccess() || result.getData() == null
                                || result.getData().size() <= 0) {
                            return;
                        }
                        ResultQueryUserPrivateData.PrivateData privateData = result.getData().get(0);
                        if (privateData != null && isViewAttached()) {
                            getMvpView().updateUserPrivateData(privateData.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles the pending opened push message after cancelling every shown notification. A
     * FASTCON_CONFIG message for a family other than the current one switches the view to that
     * family with the flag true and leaves the message pooled for executePushMessage to run later;
     * if that family is not in the local database the message is dropped. Exceptions are
     * swallowed.
     */
    public void dealPushMessage() {
        try {
            PushMessageInfo pushMessageInfo = PushMessagePool.getInstance().getOpenMessageInfo();
            if (pushMessageInfo == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) getMvpView().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            if (pushMessageInfo.getMsgType() == PushMessageType.FASTCON_CONFIG) {
                PushFastconDeviceInfo fastconDeviceInfo = (PushFastconDeviceInfo) pushMessageInfo.getMsgInfo();
                if (HomeFamilyDataModel.getInstance().getFamilyInfo() != null && HomeFamilyDataModel.getInstance().getFamilyInfo().getFamilyId().equals(fastconDeviceInfo.getFamilyID())) {
                    executePushMessage();
                } else {
                    BLFamilyInfo familyInfo = mFamilyDataManager.getFamilyDBHelper().getFamily(fastconDeviceInfo.getFamilyID());
                    if (familyInfo != null) {
                        getMvpView().onFamilySwitch(familyInfo, true);
                    } else {
                        PushMessagePool.getInstance().clearOpenMessage();
                    }
                }
            } else {
                executePushMessage();
            }
        }catch (Exception e){
            
        }
    }

    /**
     * Clears the pooled message before acting so each opened message is handled once.
     * FASTCON_CONFIG builds a one-element list from the client device did and pid with the master
     * did as parent, and opens "/product/addlist" with type 1; other types optionally show a
     * dialog first and then call executeAction.
     */
    public void executePushMessage() {
        try {
            PushMessageInfo pushMessageInfo = PushMessagePool.getInstance().getOpenMessageInfo();
            if (pushMessageInfo == null) {
                return;
            }
            PushMessagePool.getInstance().clearOpenMessage();
            if (pushMessageInfo.getMsgType() == PushMessageType.FASTCON_CONFIG) {
                PushFastconDeviceInfo fastconDeviceInfo = (PushFastconDeviceInfo) pushMessageInfo.getMsgInfo();
                FastconEndpointInfo endpointInfo = new FastconEndpointInfo();
                endpointInfo.setDid(fastconDeviceInfo.getClientInfo().getDid());
                endpointInfo.setPid(fastconDeviceInfo.getClientInfo().getPid());
                endpointInfo.setpDid(fastconDeviceInfo.getMasterDid());
                ArrayList<FastconEndpointInfo> deviceInfoList = new ArrayList<>();
                deviceInfoList.add(endpointInfo);

                ArrayList<FastconEndpointInfo> deviceList = new ArrayList<FastconEndpointInfo>();
                deviceList.addAll(deviceInfoList);
                ARouter.getInstance().build("/product/addlist")
                    .withParcelableArrayList("deviceList", deviceList)
                    .withInt("type", 1)
                    .navigation();
            } else {
                if (pushMessageInfo.isShowDialog()) {
                    BLAlertDialog.Builder(getMvpView().getActivity()).setMessage(pushMessageInfo.getMsg())
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                executeAction(pushMessageInfo);
                            }
                        }).show();
                    // Reset right after showing so any later handling of this same message object
                    // goes straight to executeAction without a second dialog.
                    pushMessageInfo.setShowDialog(false);
                } else {
                    executeAction(pushMessageInfo);
                }
            }
        }catch (Exception e){
            
        }
    }

    /**
     * Only WEB_URL messages act, opening "/common/web" with the message info as the url; every
     * other type does nothing here.
     */
    private void executeAction(PushMessageInfo pushMessageInfo) {
        if (pushMessageInfo.getMsgType() == PushMessageType.WEB_URL) {
            String url = (String) pushMessageInfo.getMsgInfo();
            ARouter.getInstance()
                .build("/common/web")
                .withString("url", url)
                .navigation();
        }
    }

    /*****************************一键控制*******************************/

    public void devicePwrAllControl(int devicePwr, List<BLEndpointInfo> pwrAllExceptDeviceList) {
            // The progress dialog is taken only while the view is attached; the executor callbacks
            // show it on begin if not already showing, dismiss it on end, and post
            // EventOneKeyControl on EventBus when results arrive.
            BLProgressDialog progressDialog = null;
            if (isViewAttached()) {
                progressDialog = getMvpView().progressDialog();
            }

            PwrAllControlExecutor pwrAllControlExecutor = new PwrAllControlExecutor();
            // A random value from 0 to 65534 is passed to the executor's init together with the
            // listener.
            int random = new Random().nextInt(65535);
            // Final copy so the anonymous listener can capture the dialog.
            final Dialog progressDialog_f = progressDialog;
            pwrAllControlExecutor.init(new PwrAllControlExecutor.OnResultNotifyListener() {
                @Override
                public void onControlBegin() {
                    if (isViewAttached()) {
                        if (progressDialog_f != null && !progressDialog_f.isShowing()) {
                            progressDialog_f.show();
                        }
                    }
                }
    
                @Override
                public void onControlEnd() {
                    if (isViewAttached()) {
                        if (progressDialog_f != null) {
                            progressDialog_f.dismiss();
                        }
                    }
                }
    
                @Override
                public void onResultNotify() {
                    if (isViewAttached()) {
                        EventBus.getDefault().post(new EventOneKeyControl());
                    }
                }
            },random);
            pwrAllControlExecutor.startControl(devicePwr, pwrAllExceptDeviceList);
    }

    public boolean getAccountWeatherOpen() {
        // True when weatherShow is 1 or -1; any other value, such as 0, means weather is off.
        return (BLAccountCacheHelper.userInfo().getWeatherShow() == 1 || BLAccountCacheHelper.userInfo().getWeatherShow() == -1);
    }

    /*****************************一键控制*******************************/

    //****************************初始化所有菜单*********************************************/

    public void initMenu(boolean defaultMenuSource) {
        // Menus are refreshed even when detached, but only delivered to an attached view.
        List<String> enableMenus = HomeMenu.refreshMenus();
        if (isViewAttached()) {
            getMvpView().initMenu(enableMenus, defaultMenuSource);
        }
    }

    /**
     * True only for admins when at least two rooms other than "ID_ALL_DEVICE" exist; the loop
     * stops at the second such room. Example: [ID_ALL_DEVICE, R1] gives false, [R1, ID_ALL_DEVICE,
     * R2] gives true.
     */
    public boolean showRoomEditBtn(List<BLRoomInfo> rooms) {
        boolean result = false;
        if (BLUserPermissions.isAdmin()) {
            int count = 0;
            for (BLRoomInfo room : rooms) {
                if (!"ID_ALL_DEVICE".equals(room.getRoomid())) {
                    count += 1;
                }
                if (count >= 2) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    //**************************************************************************************/

    public void registerNetworkReceiver(Context context) {
        // The filter covers Wi-Fi state, network state and connectivity actions, but onReceive
        // only reacts to CONNECTIVITY_ACTION.
        if (mNetworkBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mNetworkBroadcastReceiver, intentFilter);
        }

        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connManager != null){
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .build();
                // An empty NetworkRequest.Builder request is used, so onAvailable and onLost
                // report any network.
                connManager.requestNetwork(networkRequest, mNetworkCallback);
            }
        }
    }

    /**
     * Must follow a matching registerNetworkReceiver, since Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    public void unregisterNetworkReceiver(Context context) {
        if (mNetworkBroadcastReceiver != null) {
            context.unregisterReceiver(mNetworkBroadcastReceiver);
        }
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connManager != null){
                connManager.unregisterNetworkCallback(mNetworkCallback);
            }
        }
    }

    public void initNetworkBroadcasReceiver(final Context context) {

        // requestNetwork needs CHANGE_NETWORK_STATE and API 23+, so the callback path is chosen
        // only when both hold; otherwise the broadcast receiver is used.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && BLAppPermissionUtils.isGranted(new String[]{Manifest.permission.CHANGE_NETWORK_STATE})) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (isViewAttached()) {
                        getMvpView().networkStatusChange(true);
                    }
                }

                @Override
                public void onLost(Network network) {
                    if (isViewAttached()) {
                        getMvpView().networkStatusChange(false);
                    }
                }
            };
        } else {
            mNetworkBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (isViewAttached()) {
                            // Reported as connected only when the state is CONNECTED and the
                            // network is available.
                            getMvpView().networkStatusChange(NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable());
                        }
                    }
                }
            };
        }
    }

    public void initAppAccessibilityPermission(Context context) {
        // Runs only when at least one pay-enabled entry exists, then reports whether the
        // accessibility service is enabled.
        if (!PayVoiceBroadcastServicer.getInstance().getPayEnableList(context).isEmpty() && isViewAttached()) {
            getMvpView().accessibilityPermission(PayVoiceBroadcastServicer.getInstance().isAccessibilityEnabled(context));
        }
    }

    public BLFamilyInfo crtFamilyInfo() {
        return HomeFamilyDataModel.getInstance().getFamilyInfo();
    }

    public void downFamilyData() {
        // Loads data for the family held by BLFamilySwitchHelper rather than HomeFamilyDataModel;
        // success is reported only for a non-null successful result.
        mAFamilyDataLoadHelper.dowanLoadFamilyData(BLFamilySwitchHelper.familyInfo(), true, new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
            @Override
            public void onResult(String familyId, BaseResult result) {
                if (isViewAttached()) {
                    getMvpView().onFamilyDataLoadComplete(familyId, result != null && result.isSuccess());
                }
            }
        });
    }


    public List<BLFamilyInfo> familyList() {
        return mFamilyDataManager.getFamilyDBHelper().getFamilyList();
    }

    /**
     * Inner class so the list helper callbacks can reach this presenter's view and
     * checkHistoryForSwitchFamily.
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper{

        public FamilyListLoadHelper(BLFamilyDataManager mFamilyDataManager) {
            super(mFamilyDataManager);
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> families) {
            if (isViewAttached()) {
                if (families != null) {
                    // Passing null lets the cached preference id or the first family decide;
                    // completion is reported to the view even when families is null.
                    checkHistoryForSwitchFamily(families,null);
                }
                getMvpView().onFamilyListLoadComplete();
            }
        }

        @Override
        public void toCreateFamilyActivity() {
            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }


}
