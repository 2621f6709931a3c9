/*
 * Drives the home tab: for the current family it shows either a room/device body or an empty-state
 * body, a loading or error view while data downloads, and title-bar popups for adding and editing.
 * Family data lives in the HomeFamilyDataModel singleton. onResume reloads it on an io thread, and
 * the presenter's download reports back through onFamilyDataLoadComplete; both end in
 * refreshFamilyDeviceView, which rebuilds the title, menus and body. The flags
 * mIsNeedShowLoadingView, mNeedDownLoadData and mClose are shared by pull-to-refresh, the first
 * resume and title-bar colouring. EventBus events update the network banner, adverts and weather
 * between loads.
 */
package cn.com.broadlink.unify.app.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLViewUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.score.ProductMarkStateRecorder;
import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;
import cn.com.broadlink.unify.app.family.activity.RoomOrderActivity;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.HomeFamilyListPopupViewHelper;
import cn.com.broadlink.unify.app.main.common.data.EventNetworkStatus;
import cn.com.broadlink.unify.app.main.fragment.view.HomeDataEmptyView;
import cn.com.broadlink.unify.app.main.fragment.view.HomePageDeviceView;
import cn.com.broadlink.unify.app.main.presenter.HomePagePresenter;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.base.activity.helper.TitleBarPopupViewHelper;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointUIResSyncService;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.EventAdvertRefresh;
import cn.com.broadlink.unify.libs.data_logic.scene.data.MessageSceneListInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.data.MessageWeatherInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

/**
 * Receives family-switch picks from the family popup, scroll and loading callbacks from the device
 * body, and reload clicks from the loading view's error state.
 */
public class HomepageFragment extends BaseFragment implements HomeFamilyListPopupViewHelper.OnFamilySwitchListener,
        HomePageDeviceView.OnDevicePageViewChangeListener, CommonDataLoadingView.OnLoadingDataViewListener{

    /**
     * Used without being assigned here, so it must be set before onViewCreated, which calls
     * initNotificationPush on it.
     */
    public HomePagePresenter                  mHomePagePresenter;
    /**
     * Cast from the host in onAttach, so this fragment only works inside HomepageActivity.
     */
    public HomepageActivity                  mActivity;
    @BLViewInject(id = R.id.iv_add)
    public ImageView                         mIVAdd;
    @BLViewInject(id = R.id.tv_family_name)
    public TextView                          mTVFamilyName;
    @BLViewInject(id = R.id.img_edit)
    public ImageView                         mImgEdit;
    @BLViewInject(id = R.id.iv_help)
    public ImageView                         mIVHelp;

    /**
     * Labels for the add popup. The click handler matches the localized text, so each label also
     * acts as the action key, and list order is display order.
     */
    public List<String>                      mAddMoreStrs                = new ArrayList<>();
    /**
     * Labels for the edit popup, rebuilt by initEditStrs and read again each time the edit icon is
     * clicked.
     */
    public List<String>                      mEditStrs                   = new ArrayList<>();
    public PopupWindow                       mMorePopupWindow;
    public PopupWindow                       mEditPopupWindow;
    public TitleBarPopupViewHelper           mTitleBarPopupViewHelper;
    public HomeFamilyListPopupViewHelper     mHomeFamilyListPopupViewHelper;

    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView                        mCommonDataLoadingView;
    public HomeFamilyDataModel mHomeFamilyDataModel;

    public HomePageDeviceView               mHomePageDeviceView;
    public HomeDataEmptyView                 mHomeDataEmptyView;
    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout           mPtrClassicRefreshLayout;
    @BLViewInject(id = R.id.title_layout)
    public RelativeLayout                    mTitleLayout;
    @BLViewInject(id = R.id.tv_error_network, textKey = R.string.common_general_network_failure)
    public TextView                          mTVErrorNetwork;
    /**
     * Last scroll offset from onScroll, read as a share of 100 when colouring the title bar; 0
     * means the body is at the top, which isCanShowGuidView requires.
     */
    public int                               mClose = 0;

    /**
     * True while the full loading view covers the body; it blocks pull-to-refresh and forces a
     * solid white title bar.
     */
    public boolean                           mIsNeedShowLoadingView = false;

    /**
     * Stays true until the first resume completes. That resume downloads family data; later
     * resumes only re-post cached-data events.
     */
    public boolean                             mNeedDownLoadData = true;

    /**
     * Builds the add menu in a fixed order. Admins get add device, then add scene if scenes are
     * enabled and either all functions are shown or at least one endpoint exists. Everyone gets
     * scan. Admins get create group under the same endpoint rule. Voice comes last if configured.
     * Example: a non-admin with voice off sees only scan.
     */
    private void initAddMoreTableStr() {
        mAddMoreStrs.clear();
        if (mHomeFamilyDataModel.isFamilyAdmin()) {
            mAddMoreStrs.add(BLMultiResourceFactory.text(R.string.common_main_add_device));
            if (AppFunctionConfigs.scene.isEnable()) {
                if (AppFunctionConfigs.setting.isShowAllFuction() || mHomeFamilyDataModel.getEndpointList().size() > 0) {
                    mAddMoreStrs.add(BLMultiResourceFactory.text(R.string.common_main_sence_button_add_sence));
                }
            }
        }

        mAddMoreStrs.add(BLMultiResourceFactory.text(R.string.common_main_scan));
        if (mHomeFamilyDataModel.isFamilyAdmin()) {
            if (AppFunctionConfigs.device.isGroup()){
                if (AppFunctionConfigs.setting.isShowAllFuction() || mHomeFamilyDataModel.getEndpointList().size() > 0) {
                    mAddMoreStrs.add(BLMultiResourceFactory.text(R.string.common_main_creat_group));
                }
            }
        }

        if(AppFunctionConfigs.voiceServiceEnable) {
            mAddMoreStrs.add(BLMultiResourceFactory.text(R.string.common_device_access_voice_audio));
        }

        // Recreates the add popup after the list changes so the shown items follow the new labels.
        initMorePopWindow();
    }

    /**
     * Manage devices needs at least one room. Manage scenes also needs scenes shown in the device
     * frame and a non-empty scene list. Room order is added when the presenter allows it for these
     * rooms.
     */
    private void initEditStrs() {
        mEditStrs.clear();
        if (!mHomeFamilyDataModel.getDeviceRoomList().isEmpty()) {
            mEditStrs.add(BLMultiResourceFactory.text(R.string.common_control_manage_devices));
        }

        if(AppFunctionConfigs.scene.isInDeviceFrame()) {
            if (!mHomeFamilyDataModel.getSceneList().isEmpty()) {
                mEditStrs.add(BLMultiResourceFactory.text(R.string.common_control_manage_scene));
            }
        }
        if (mHomePagePresenter.showRoomEditBtn(mHomeFamilyDataModel.getDeviceRoomList())) {
            mEditStrs.add(BLMultiResourceFactory.text(R.string.common_roomset_order_of_rooms));
        }

        // 普通成员不能进入设备编辑，因此右上角箭头则不可展开
        mImgEdit.setVisibility(!mHomeFamilyDataModel.isFamilyAdmin() || mEditStrs.isEmpty()
                ? View.GONE : View.VISIBLE);

    }

    /**
     * The popup helper is created first because both popups are built through it.
     */
    private void initView() {
        mTitleBarPopupViewHelper = TitleBarPopupViewHelper.creater(getActivity());
        setEditPopupWindow();
        initMorePopWindow();
        mPtrClassicRefreshLayout.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal),getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    /**
     * Called when a family download finishes. A null current family passes the check, so results
     * are applied when no family is yet known.
     */
    public void onFamilyDataLoadComplete(String familyId, boolean isSuccess) {
        // 切换家庭数据加载时存在切换家庭操作，需判断当前展示家庭是否为同一家庭
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (familyInfo != null && !familyInfo.getFamilyId().equals(familyId)) {
            return;
        }

        mIsNeedShowLoadingView = false;
        // Posted to the calling thread's looper, so the refresh header closes after the current
        // work on that thread.
        new Handler().post(() -> mPtrClassicRefreshLayout.refreshComplete());
        if (isSuccess) {
            // 隐藏 loading view，重新绑定数据
            mTVErrorNetwork.setVisibility(View.GONE);
            // isPullRefresh is true here, so the reload never shows the loading view, and
            // startDownLoad is false, so no new download starts from this result.
            queryFamilyDataRefreshView(false, false, true);
            // 同步UI详细信息
            if (AppFunctionConfigs.autoUpdateRes) {
                new BLEndpointUIResSyncService().checkEndpointResVersion();
            }
            //更新widget 相关数据
            AppWidgetAttributeAdapter.getInstance().notifyDataChangedAll();
        } else {
            // The load error only replaces the body when neither the device body nor the empty
            // body is showing, so any cached data stays visible after a failed refresh.
            if (mHomePageDeviceView.isHide() && mHomeDataEmptyView.isHide()) {
                mCommonDataLoadingView.showLoadError();
            }
        }
    }

    /**
     * Skips the loading view for a pull refresh, or when rooms are already cached and the caller
     * did not ask for it. Otherwise it hides both bodies and all title icons. Example: the reload
     * button calls startFamilyDataView(false, true), so the loading view shows even when rooms
     * exist.
     */
    private void initLoadingView(boolean isPullRefresh, boolean needLoadingView) {
        if (isPullRefresh || (!mHomeFamilyDataModel.getDeviceRoomList().isEmpty() && !needLoadingView)) {
            mIsNeedShowLoadingView = false;
        } else {
            mIsNeedShowLoadingView = true;
            mHomePageDeviceView.hide();
            mHomeDataEmptyView.hide();
            mCommonDataLoadingView.showLoading();
            mImgEdit.setVisibility(View.GONE);
            mIVAdd.setVisibility(View.GONE);
            mIVHelp.setVisibility(View.GONE);
        }
    }

    private void initWeatherView() {
        mHomeDataEmptyView.initWeatherView(this);
        mHomePageDeviceView.initWeatherView(this);
    }

    /**
     * Clicks are routed by comparing label text. The scene branch also re-checks that scenes are
     * enabled. Any label not matched by an earlier branch, scan included, opens the QR scan route.
     */
    private void initMorePopWindow() {
        mMorePopupWindow = mTitleBarPopupViewHelper.createListPopupView(mAddMoreStrs, new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_main_add_device))) {
                    toAddProductActivity();
                } else if (AppFunctionConfigs.scene.isEnable() && mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_main_sence_button_add_sence))) {
                    toAddScenePage();
                } else if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_main_creat_group))) {
                    toAddDevGroupActivity();
                } else if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_ir_ir_control_ir_rf))) {
                    navigationActivity("/product/devicetype");
                } else if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_ir_phone_add_remote))) {
                    navigationActivity("/ir/add");
                } else if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_device_access_voice_audio))) {
                    navigationActivity("/common/thirdServiceVoice");
                } else if (mAddMoreStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_homeset_invite_members))) {
                    navigationActivity("/family/qrCode");
                } else {
                    navigationActivity("/common/scanQRCode");
                }
            }
        });
    }

    /**
     * Opens a screen by its ARouter route path, with no extras.
     */
    private void navigationActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Returns early while the loading view is showing, so a load already in progress is not
     * started again.
     */
    public void onResume() {
        super.onResume();

        if (mCommonDataLoadingView.isShow()) {
            return;
        }

        // initFamilyData runs on an io thread and its result is ignored; the work is moved there
        // only so the main thread stays free.
        Observable.just(mNeedDownLoadData).map(aBoolean -> {
            mHomeFamilyDataModel.initFamilyData();
            return true;
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Runs on the subscribing main thread before the io work starts; the delayed
                // loading view is only requested on the first resume.
                if (mNeedDownLoadData) {
                    mCommonDataLoadingView.showLoadingDelay();
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // mNeedDownLoadData is left unchanged on error, so the next resume tries the first
                // download again.
                mCommonDataLoadingView.hide();
            }

            @Override
            public void onComplete() {
                ProductMarkStateRecorder.getInstance().init();
                // On the first resume this starts a download through startFamilyDataView(false,
                // false), which shows the loading view only if no rooms are cached.
                refreshFamilyDeviceView(false, mNeedDownLoadData, false);
                if (!mNeedDownLoadData) {
                    // Later resumes post these events with empty payloads so subscribers redraw
                    // from the data already loaded.
                    EventBus.getDefault().post(new MessageWeatherInfo());
                    EventBus.getDefault().post(new MessageEndpointListInfo(null));
                    EventBus.getDefault().post(new MessageSceneListInfo(null, -1));
                }
                mNeedDownLoadData = false;
            }
        });

    }

    public void onPause() {
        super.onPause();
        // Stores current device power states when the tab leaves the foreground.
        EndpointPwrStatusQueryHelper.getInstance().cacheDeviceStatus();
    }

    /**
     * Rebuilt on every edit-icon click so the popup reflects the latest mEditStrs.
     */
    private void setEditPopupWindow() {
        mEditPopupWindow = mTitleBarPopupViewHelper.createListPopupView(mEditStrs, new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_control_manage_devices))) {
                    toEditDeviceListActivity();
                } else if (mEditStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_control_manage_scene))) {
                    Intent intent = new Intent(getActivity(), SceneListEditActivity.class);
                    startActivity(intent);
                } else if (mEditStrs.get(position).equals(BLMultiResourceFactory.text(R.string.common_roomset_order_of_rooms))) {
                    Intent intent = new Intent(getActivity(), RoomOrderActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void setListener() {
        mCommonDataLoadingView.setOnLoadingDataViewListener(this);
        mImgEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                setEditPopupWindow();
                mTitleBarPopupViewHelper.showPopupView(mEditPopupWindow, view, false);
            }
        });

        mIVAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleBarPopupViewHelper.showPopupView(mMorePopupWindow, v, false);
            }
        });

        mTVFamilyName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // 选择家庭
                mHomeFamilyListPopupViewHelper.showPopupView(view,
                        mHomePagePresenter.familyList(), mHomeFamilyDataModel.getFamilyInfo());
            }
        });

        mIVHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER)).navigation();
            }
        });

        // Pull-to-refresh starts a download with stopDownloadtask true, which initLoadingView
        // reads as a pull refresh, so no loading view appears.
        mPtrClassicRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startFamilyDataView(true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while the loading view is up. Otherwise the visible body
                // decides, through whether its content is scrolled to the top.
                if (mIsNeedShowLoadingView) {
                    return false;
                } else if (homeDataNotEmpty()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHomePageDeviceView.getScrollableLayout(), header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHomeDataEmptyView.getView(), header);
                }
            }
        });
    }

    /**
     * Null-guarded because the device body only exists after onViewCreated.
     */
    public void viewHeightChange() {
        if (mHomePageDeviceView != null) {
            mHomePageDeviceView.checkViewTree();
        }
    }

    private void toEditDeviceListActivity() {
        Intent intent = new Intent();
        // Opens the editor on the room whose page is currently selected in the device body's
        // ViewPager.
        intent.putExtra("INTENT_ROOM_INDEX", mHomePageDeviceView.getViewPager().getCurrentItem());
        intent.setClass(getActivity(), HomeFamilyDeviceEditActivity.class);
        startActivity(intent);
    }


    private void toAddProductActivity() {
        navigationActivity("/product/adddevice");
    }

    private void toAddScenePage() {
        Intent intent = new Intent(getActivity(), SceneSelectTypeActivity.class);
        startActivity(intent);
    }

    private void toAddDevGroupActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GroupTypeActivity.class);
        startActivity(intent);
    }

    /**
     * Only rooms count. A family with scenes but no rooms still gets the empty body.
     */
    public boolean homeDataNotEmpty() {
        return !mHomeFamilyDataModel.getDeviceRoomList().isEmpty();
    }

    /**
     * Reloads the model on the calling thread, then redraws. It does nothing while the inherited
     * visibility flag is false.
     */
    public void queryFamilyDataRefreshView(boolean stopDownloadtask, boolean startDownLoad, boolean isPullRefresh) {
        if (!mIsFragementVisibe) {
            return;
        }

        mHomeFamilyDataModel.initFamilyData();
        refreshFamilyDeviceView(stopDownloadtask, startDownLoad, isPullRefresh);
    }

    /**
     * Names longer than 10 characters keep 9 characters plus "..."; for example, a 12-character
     * name shows as 9 characters followed by the dots. An empty name leaves the previous text on
     * screen.
     */
    public void refreshFamilyView() {
        if (!mIsFragementVisibe) {
            return;
        }

        refreshBodyTopViewColor();
        if (mHomeFamilyDataModel.getFamilyInfo() != null) {
            String familyName = mHomeFamilyDataModel.getFamilyInfo().getName();
            if (!TextUtils.isEmpty(familyName)) {
                if (familyName.length() > 10) {
                    familyName = familyName.substring(0, 9) + "...";
                }
                mTVFamilyName.setText(familyName);
            }
        }
        initAddMoreTableStr();
    }

    private void refreshFamilyDeviceView(boolean stopDownloadtask, boolean startDownLoad, boolean isPullRefresh) {
        // The presenter menu is set up even when the fragment is not visible, because this call
        // comes before the visibility check.
        mHomePagePresenter.initMenu(false);
        if (!mIsFragementVisibe) {
            return;
        }
        refreshFamilyView();
        initLoadFamilyDataView(isPullRefresh);
        if (startDownLoad){
            // startFamilyDataView takes the stop flag as its first argument, and that argument
            // reaches initLoadingView as the pull-refresh flag.
            startFamilyDataView(false, stopDownloadtask);
        }
    }

    private void initLoadFamilyDataView(boolean isPullRefresh) {
        // Shows the normal title icons again, then sets the edit icon's visibility through
        // initEditStrs before choosing which body to show.
        mCommonDataLoadingView.hide();
        mIVAdd.setVisibility(View.VISIBLE);
        mIVHelp.setVisibility(AppFunctionConfigs.helpCenter ? View.VISIBLE : View.GONE);
        initEditStrs();
        if (homeDataNotEmpty()) {
            mHomeDataEmptyView.hide();
            mHomePageDeviceView.show(this, getView(), mPtrClassicRefreshLayout, isPullRefresh);
            mHomePageDeviceView.showAdsImage(BLAppOperationManager.getInstance().getMainDeviceAD());
        } else {
            mHomePageDeviceView.hide();
            mHomeDataEmptyView.show(this, getView());
            mHomeDataEmptyView.showAdsImage(BLAppOperationManager.getInstance().getMainDeviceAD());
        }
    }

    private void startFamilyDataView(boolean stopDownloadtask, boolean needLoadingView) {
        // The download starts before the loading view decision, so the decision never delays the
        // request.
        mHomePagePresenter.downFamilyData();
        initLoadingView(stopDownloadtask, needLoadingView);
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both body views are created before setListener, whose pull handler reads them.
        mHomePageDeviceView = new HomePageDeviceView(this);
        mHomeDataEmptyView = new HomeDataEmptyView();
        initView();
        mHomeFamilyListPopupViewHelper = new HomeFamilyListPopupViewHelper(getActivity(), this);

        setListener();
        // Registered here and unregistered in onDestroyView, as switchFragment detaches and re-attaches the tab.
        EventBus.getDefault().register(this);
        mHomePagePresenter.initNotificationPush(getContext());
    }

    @Override
    public void onStartLoadingData() {
        // The isAdded guard stops resource lookups if the callback arrives after the fragment has
        // detached.
        if(isAdded()){
            mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg_white));
            mActivity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
        }
    }

    @Override
    public void onScroll(int scrollY) {
        if (isAdded()) {
            // The offset is stored so refreshBodyTopViewColor can rebuild the same partially faded
            // colour when the tab is shown again.
            mClose = scrollY;
            // The title bar and status bar get the page background colour with transparency
            // derived from scrollY out of 100.
            int nowBgColor = BLViewUtils.convertColorTransparentPercent(
                    getResources().getColor(R.color.page_bg_white), scrollY, 100);
            mTitleLayout.setBackgroundColor(nowBgColor);
            mActivity.setSystemStatusBarColor(nowBgColor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkHandler(EventNetworkStatus eventNetworkStatus) {
        // The network banner is shown only while the network is reported unavailable.
        mTVErrorNetwork.setVisibility(eventNetworkStatus.isEnable() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertRefresh(EventAdvertRefresh advertRefresh) {
        // The new advert goes to whichever body homeDataNotEmpty currently selects.
        if (homeDataNotEmpty()) {
            mHomePageDeviceView.showAdsImage(BLAppOperationManager.getInstance().getMainDeviceAD());
        } else {
            mHomeDataEmptyView.showAdsImage(BLAppOperationManager.getInstance().getMainDeviceAD());
        }
    }

    /**
     * Has no thread mode, so it runs on the posting thread. When weather was just added and scenes
     * sit in the device frame, the host may show its one-key guide; otherwise both bodies rebuild
     * their weather views.
     */
    @Subscribe
    public void onWeather(MessageWeatherInfo messageWeatherInfo) {
        if(AppFunctionConfigs.weather) {
            if (messageWeatherInfo.hasAdd) {
                if(AppFunctionConfigs.scene.isInDeviceFrame()) {
                    HomepageActivity homepageActivity = (HomepageActivity) getActivity();
                    if (homepageActivity != null && homepageActivity.hasGuidView()) {
                        homepageActivity.showFloatOneKeyGuideView();
                    }
                }
            } else {
                initWeatherView();
            }
        }
    }

    public void toShareDevPage(){
        mHomePageDeviceView.toShareDevPage();
    }

    /**
     * Ends any running pull refresh and clears the loading flag before switching, so the next load
     * decides the loading view afresh. onFamilyDataLoadComplete later drops results whose family
     * id no longer matches.
     */
    public void onSwitchFamily(BLFamilyInfo familyInfo) {
        if (familyInfo != null && mHomePagePresenter != null) {
            if (mPtrClassicRefreshLayout.isRefreshing()) {
                mPtrClassicRefreshLayout.refreshComplete();
            }
            mIsNeedShowLoadingView = false;
            mHomePagePresenter.switchFamily(familyInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the tab is shown again, the colours and layout checks are redone, since the host
        // may have changed them while the tab was hidden.
        if (!hidden) {
            refreshBodyTopViewColor();
            if (mHomePageDeviceView != null) {
                mHomePageDeviceView.checkViewTree();
            }
        }
    }

    private void refreshBodyTopViewColor(){
        // Only acts while this fragment is visible, attached and the host's current page, so
        // another tab's colours are not overwritten.
        if (mIsFragementVisibe && isAdded()) {
            if (mActivity.getCurrentFragment() instanceof HomepageFragment) {
                if(mIsNeedShowLoadingView){
                    mActivity.setPageDrawable(R.drawable.shape_title_bar_bg_white);
                    mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg_white));
                    mActivity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
                }else {
                    // At offset 100 the bars get the full colours. Below that, the title uses
                    // title_bg_white and the status bar uses page_bg_white, each with transparency
                    // from mClose out of 100. The day or night background image is chosen the same
                    // way in both cases.
                    if (mClose == 100) {
                        if (BLNightModeManger.getInstance().isNightModeOpen(getActivity())) {
                            mActivity.setPageDrawable(R.mipmap.pic_home_bg_night);
                        } else {
                            mActivity.setPageDrawable(R.mipmap.pic_home_bg);
                        }
                        mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg_white));
                        mActivity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
                    } else {
                        if (BLNightModeManger.getInstance().isNightModeOpen(getActivity())) {
                            mActivity.setPageDrawable(R.mipmap.pic_home_bg_night);
                        } else {
                            mActivity.setPageDrawable(R.mipmap.pic_home_bg);
                        }
                        int nowBgColor = BLViewUtils.convertColorTransparentPercent(
                                getResources().getColor(R.color.title_bg_white), mClose, 100);
                        int systemBarColor = BLViewUtils.convertColorTransparentPercent(
                                getResources().getColor(R.color.page_bg_white), mClose, 100);
                        mTitleLayout.setBackgroundColor(nowBgColor);
                        mActivity.setSystemStatusBarColor(systemBarColor);
                    }
                }
            }
        }
    }

    public View getMySceneLayout() {
        return mHomePageDeviceView.getMySceneLayout();
    }

    /**
     * Forces the loading view even when rooms are cached, since this comes from the error view's
     * reload button.
     */
    @Override
    public void onReloadBtnClick() {
        startFamilyDataView(false, true);
    }

    /**
     * 首页的场景与设备是否存在引导层
     */
    public boolean isCanShowGuidView(){
       // True only when the home tab is current, the refresh layout sits at position 0 and the
       // body is scrolled to the top (mClose 0).
       return ((HomepageActivity)getActivity()).getCurrentFragment() instanceof HomepageFragment &&
                mPtrClassicRefreshLayout.getCurryPostion() == 0 && mClose == 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The weather, scene and room pages belong to this view; the next view adds its own.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment page : getChildFragmentManager().getFragments()) {
            transaction.remove(page);
        }
        // Runs the removal immediately and does not fail if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before any view callback, so injected members are ready when
        // the view is created.
        AndroidSupportInjection.inject(this);
        // Set here so every later callback can use the host without casting again.
        mActivity = (HomepageActivity) getActivity();
        mHomeFamilyDataModel  = HomeFamilyDataModel.getInstance();
    }

}
