/*
 * Hosts the app's main tabbed screen. It shows one tab fragment at a time in the content frame,
 * selected by a string tag that the bottom menu view also uses. It also acts as the view for the
 * home-page, push-message and device-probe presenters. onCreate injects dependencies before
 * calling super, attaches the presenters, re-binds fragments the system restored, loads family
 * data and applies any tab tag sent with the launching intent; onDestroy detaches and unregisters
 * the same pieces. A family switch clears operation data, posts refresh events on the EventBus and
 * schedules a delayed unread-count and article query. mCurFragment and mCurTag are the shared
 * state that switchFragment keeps in step with the menu.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.BindThirdAccountActivity;
import cn.com.broadlink.unify.app.device.common.ActivityPathDevice;
import cn.com.broadlink.unify.app.device.score.AlertAppProductScore;
import cn.com.broadlink.unify.app.family.activity.FamilyEmptyHintActivity;
import cn.com.broadlink.unify.app.life.fragment.LifeFragment;
import cn.com.broadlink.unify.app.linkage.fragment.LinkageCategoryListFragment;
import cn.com.broadlink.unify.app.main.common.AppExitHelper;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.data.EventNetworkStatus;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.fragment.HomepageFragment;
import cn.com.broadlink.unify.app.main.fragment.MeFragment;
import cn.com.broadlink.unify.app.main.presenter.DeviceProbeTipWindowPresenter;
import cn.com.broadlink.unify.app.main.presenter.HomePagePresenter;
import cn.com.broadlink.unify.app.main.presenter.ILifeNewArticleReminder;
import cn.com.broadlink.unify.app.main.presenter.PushMsgPresenter;
import cn.com.broadlink.unify.app.main.presenter.SummerTimePrompter;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.app.main.view.HomeMenuView;
import cn.com.broadlink.unify.app.main.view.IDeviceProbeView;
import cn.com.broadlink.unify.app.main.view.IHomePageMvpView;
import cn.com.broadlink.unify.app.main.view.IPushMsgMvpView;
import cn.com.broadlink.unify.app.main.view.OneKeyControlFloatViewFactory;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneListFragment;
import cn.com.broadlink.unify.app.schedule.fragment.ScheduleFragment;
import cn.com.broadlink.unify.app.tvguide.fragment.TvProgramFragment;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.pay.PayVoiceBroadcastServicer;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.data.MessageFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.MessageSceneListInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.data.MessageWeatherInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.BLOneKeyControlGuideView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dagger.android.AndroidInjection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/common/home")
public class HomepageActivity extends BaseActivity implements IHomePageMvpView, IDeviceProbeView
        , IPushMsgMvpView, ILifeNewArticleReminder.OnILifeNewPublishArticlesListener {

    @BLViewInject(id = R.id.fl_content)
    public FrameLayout mFLConent;

    @BLViewInject(id = R.id.homepage_content)
    public RelativeLayout mHomepageContent;

    @BLViewInject(id = R.id.iv_home_bg)
    public ImageView mIVHomeBg;

    /**
     * Set by AndroidInjection.inject in onCreate, together with the other injected fields, before
     * attachView is called on it.
     */
    public HomePagePresenter mHomePagePresenter;
    public PushMsgPresenter               mPushMsgPresenter;
    public BLEndpointDataManager mEndpointDataManager;
    /** Shows the devices found nearby while the home is in front. */
    public DeviceProbeTipWindowPresenter mDeviceProbeTipWindowPresenter;

    public BLOneKeyControlGuideView mGuideView;
    /**
     * Fragment currently attached to fl_content; it is null until the first switchFragment call.
     * Activity results that are not handled here are forwarded to it.
     */
    public BaseFragment          mCurFragment;
    public HomepageFragment      mHomepageFragment;
    public SceneListFragment     mSceneListFragment;
    public LinkageCategoryListFragment mLinkageListFragment;
    public ScheduleFragment           mScheduleFragment;
    public MeFragment            mMeFragment;
    public LifeFragment          mLifeFragment;
    public TvProgramFragment mTvGuideParentFragment;

    /**
     * tag
     */
    public String mCurTag;

    @BLViewInject(id = R.id.ll_menu)
    public HomeMenuView mLLMenu;

    /**
     * Becomes true once onFamilySwitch runs; this class never sets it back to false.
     */
    public boolean mIsFamilySwitch = false;

    /**
     * Created with the activity, so it posts to the thread that built the activity; it is used
     * only to delay mNewContentRunnable.
     */
    public Handler mHandler = new Handler();

    /**
     * Refreshes the unread push-message count for the current family and, when smart life is
     * enabled, asks for new articles with this activity as listener, so the answer arrives in
     * onGet. onFamilySwitch schedules it and onDestroy drops any pending run.
     */
    public Runnable mNewContentRunnable = new Runnable() {
        @Override
        public void run() {
            mPushMsgPresenter.refreshFamilyPushMsgUnreadCount(BLFamilyCacheHelper.curtFamilyID());
            if (AppFunctionConfigs.smartLife.isEnable()) {
                ILifeNewArticleReminder.getInstance().queryArticleIntroduceList(HomepageActivity.this);
            }
        }
    };

    @Override
    public int provideLayout() {
        return R.layout.activity_homepage;
    }

    /**
     * After recreation the FragmentManager brings back the tab fragments under their tags. Each
     * one found is re-bound to its field and detached in one transaction, so none is left showing
     * until switchFragment attaches the chosen tab. mCurFragment stays null here, so the next
     * switch detaches nothing. With a null bundle nothing happens, and the fields stay null for
     * switchFragment to fill lazily.
     */
    private void recoverActivity(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mHomepageFragment = (HomepageFragment) fragmentManager.findFragmentByTag("TAB_HOMEPAGE");
            mSceneListFragment = (SceneListFragment) fragmentManager.findFragmentByTag("TAB_SCENE");
            mScheduleFragment = (ScheduleFragment) fragmentManager.findFragmentByTag("TAB_SCHEDULE");
            mLinkageListFragment = (LinkageCategoryListFragment) fragmentManager.findFragmentByTag("TAB_LINKAGE");
            mMeFragment = (MeFragment) fragmentManager.findFragmentByTag("TAB_ME");
            mLifeFragment = (LifeFragment) fragmentManager.findFragmentByTag("TAB_LIFE");
            mTvGuideParentFragment = (TvProgramFragment) fragmentManager.findFragmentByTag("TAB_TV_GUIDE");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (mHomepageFragment != null) {
                ft.detach(mHomepageFragment);
            }
            if (mSceneListFragment != null) {
                ft.detach(mSceneListFragment);
            }
            if (mLinkageListFragment != null) {
                ft.detach(mLinkageListFragment);
            }
            if (mMeFragment != null) {
                ft.detach(mMeFragment);
            }
            if (mLifeFragment != null) {
                ft.detach(mLifeFragment);
            }
            if (mTvGuideParentFragment != null) {
                ft.detach(mTvGuideParentFragment);
            }
            if (mScheduleFragment != null) {
                ft.detach(mScheduleFragment);
            }
            ft.commit();
        }
    }

    /**
     * Pads the content frame by the status bar height when a status bar is present, so fragment
     * content is not drawn beneath it. Menu clicks pass the item name straight to switchFragment,
     * so menu names must be the same strings as the tab tags.
     */
    public void initView() {
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            mFLConent.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
        }
        mHomepageContent.setFitsSystemWindows(false);
        mHomePagePresenter.initMenu(true);
        mLLMenu.setOnMenuItemClickListener(new HomeMenuView.OnMenuItemClickListener() {
            @Override
            public void onClick(String name) {
                switchFragment(name);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenters and data manager are set before
        // anything in the base class or below uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        mHomePagePresenter.attachView(this);
        mPushMsgPresenter.attachView(this);
        mDeviceProbeTipWindowPresenter = new DeviceProbeTipWindowPresenter(this);
        mDeviceProbeTipWindowPresenter.attachView(this);
        mDeviceProbeTipWindowPresenter.startDeviceProbeService(this);
        // Restored fragments are detached before initView or the intent tag can attach a tab.
        recoverActivity(savedInstanceState);
        initView();
        // Needed for onEvent(MessageFamilyInfo); the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // INTENT_ID may be absent, in which case null is passed to the presenter.
        mHomePagePresenter.initFamilyData(getIntent().getStringExtra("INTENT_ID"));
        mHomePagePresenter.initAppAccessibilityPermission(this);
        mHomePagePresenter.initNetworkBroadcasReceiver(this);
        dealPushUrl();

        // The optional INTENT_TAG picks the starting tab. It runs after initView, so it replaces
        // whatever tab initialisation selected.
        String tag = getIntent().getStringExtra("INTENT_TAG");
        if (!TextUtils.isEmpty(tag)) {
            switchFragment(tag);
        }
        mHomePagePresenter.query3rdAccountBoundInfo();
        SummerTimePrompter.getInstance().summerTimeInspect(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed query so it cannot reach presenters that are detached on the
        // next lines.
        mHandler.removeCallbacks(mNewContentRunnable);
        mHomePagePresenter.detachView();
        mPushMsgPresenter.detachView();
        mDeviceProbeTipWindowPresenter.stopDeviceProbeService(this);
        mDeviceProbeTipWindowPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageFamilyInfo familyInfo) {
        mHomePagePresenter.switchLastFamily();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String familyId = intent.getStringExtra("INTENT_ID");
        String tag = intent.getStringExtra("INTENT_TAG");
        boolean isShareDevPage = intent.getBooleanExtra("SHARE_DEVICE_PAGE", false);
        switchFragment("TAB_HOMEPAGE");
        mHomePagePresenter.initFamilyData(familyId);
        dealPushUrl();
        if (isShareDevPage) {
            mHomepageFragment.toShareDevPage();
        }
        if (!TextUtils.isEmpty(tag)) {
            switchFragment(tag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume. The network receiver and probe listener are registered again there,
        // but the endpoint power and online listeners removed here are not.
        mHomePagePresenter.unregisterNetworkReceiver(this);
        mDeviceProbeTipWindowPresenter.removeProbeDeviceListener();
        EndpointPwrStatusQueryHelper.getInstance().unregisterAllEndpointListener();
        BLEndpointOnlineStatusHelper.getInstance().unregisterDevStatusListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHomePagePresenter.registerNetworkReceiver(this);
        // The answer comes back through updateUserPrivateData.
        mHomePagePresenter.queryUserPrivateData();
        mDeviceProbeTipWindowPresenter.registerProbeDeviceListener();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not simply finish this activity; exiting is left to
        // AppExitHelper.
        AppExitHelper.exit();
    }

    @Override
    public BLProgressDialog loadFamilyDataProgressDialog() {
        return BLProgressDialog.createDialog(this
                , BLMultiResourceFactory.text(R.string.common_general_downloading));
    }

    @Override
    public void onFamilyListLoadComplete() {
        mHomepageFragment.refreshFamilyView();
    }

    @Override
    public void onFamilySwitch(BLFamilyInfo familyInfo, boolean isOnline) {
        mIsFamilySwitch = true;
        BLFamilySwitchHelper.switchFamilyID(familyInfo);
        BLAppOperationManager.getInstance().clearOperation();
        BLAppOperationManager.getInstance().queryOperationInfo(familyInfo.getCountryCode());
        mHomepageFragment.queryFamilyDataRefreshView(isOnline, true, true);
        EventBus.getDefault().post(new MessageWeatherInfo());
        EventBus.getDefault().post(new MessageSceneListInfo(null, -1));
        WeatherCacheHelper.getInstance().updateWeatherInfo(familyInfo);
        // Removing before posting collapses rapid switches into one query. Two switches 200 ms
        // apart give a single run 500 ms after the second.
        mHandler.removeCallbacks(mNewContentRunnable);
        mHandler.postDelayed(mNewContentRunnable, 500);
    }

    @Override
    public void onFamilyDataLoadComplete(String familyId, boolean success) {
        if (mHomePagePresenter.crtFamilyInfo() == null
                || familyId.equals(mHomePagePresenter.crtFamilyInfo().getFamilyId())) {
            mHomepageFragment.onFamilyDataLoadComplete(familyId, success);
            if (success) {
                mHomePagePresenter.executePushMessage();
            }
        }
    }

    @Override
    public void bind3rdAccount(List<BLBindInfoResult.BindInfo> bindInfoList) {
        startActivity(new Intent(getActivity(), BindThirdAccountActivity.class));
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(getContext());
    }

    @Override
    public void refreshNotificationUnreadView(boolean isShowUnread) {
        // Sets the dot on the Me tab. The Me fragment is refreshed only if it has already been
        // created.
        BLLogUtils.i("setNotificationUnreadView");
        mLLMenu.showTrackPoint("TAB_ME", isShowUnread);
        if (mMeFragment != null) {
            mMeFragment.refreshNotificationUnreadView();
        }
    }

    @Override
    public void toCreateFamilyActivity() {
        startActivity(new Intent(mApplication, FamilyEmptyHintActivity.class));
        back();
    }

    @Override
    public void onGet(String familyId, boolean isShowUpdatePoint) {
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (familyInfo != null && familyId.equals(familyInfo.getCountryCode())) {
            mLLMenu.showTrackPoint("TAB_LIFE", isShowUpdatePoint);
        }
    }

    @Override
    public void updateUserPrivateData(String dataStr) {
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject JSONObject = JSON.parseObject(dataStr);
                if (AppFunctionConfigs.weather) {
                    int weatherShow = JSONObject.getBoolean("weather") ? 1 : 0;
                    if (weatherShow != BLAccountCacheHelper.userInfo().getWeatherShow()) {
                        EventBus.getDefault().post(new MessageWeatherInfo());
                    }
                    BLAccountCacheHelper.userInfo().setWeatherShow(weatherShow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void networkStatusChange(boolean status) {
        EventBus.getDefault().post(new EventNetworkStatus(status));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ActivityPathDevice.H5.REQ_CODE) {
            ProductSupportScore scoreProduct = data.getParcelableExtra("INTENT_SUPPORT_PRODUCT");
            ProductScore historyScore = data.getParcelableExtra("INTENT_HISTORY_SCORE");
            AlertAppProductScore.getInstance().show(this, scoreProduct, historyScore);
        } else {
            if (mCurFragment != null) {
                mCurFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void dealPushUrl() {
        mHomePagePresenter.dealPushMessage();
    }


    public void switchFragment(String tag) {
        // Asking for the tab already shown does nothing. tag must not be null, since equals is
        // called on it.
        if (tag.equals(mCurTag)) {
            return;
        }

        // Each branch first looks its fragment up by tag, so restored instances are reused; a
        // fragment is created and added only if none is found. An unknown tag leaves to null: the
        // current tab is detached, nothing is attached, mCurFragment becomes null and mCurTag
        // still takes the tag.
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment to = null;
        FragmentTransaction ft = fm.beginTransaction();

        if (tag.equals("TAB_HOMEPAGE")) {
            mHomepageFragment = (HomepageFragment) fm.findFragmentByTag("TAB_HOMEPAGE");
            if (mHomepageFragment == null) {
                mHomepageFragment = new HomepageFragment();
                ft.add(R.id.fl_content, mHomepageFragment, "TAB_HOMEPAGE");
            }
            to = mHomepageFragment;
        } else if (tag.equals("TAB_SCENE")) {
            mSceneListFragment = (SceneListFragment) fm.findFragmentByTag("TAB_SCENE");
            if (mSceneListFragment == null) {
                mSceneListFragment = new SceneListFragment();
                ft.add(R.id.fl_content, mSceneListFragment, "TAB_SCENE");
            }
            to = mSceneListFragment;
        } else if (tag.equals("TAB_LINKAGE")) {
            mLinkageListFragment = (LinkageCategoryListFragment) fm.findFragmentByTag("TAB_LINKAGE");
            if (mLinkageListFragment == null) {
                mLinkageListFragment = new LinkageCategoryListFragment();
                ft.add(R.id.fl_content, mLinkageListFragment, "TAB_LINKAGE");
            }
            to = mLinkageListFragment;
        } else if (tag.equals("TAB_ME")) {
            mMeFragment = (MeFragment) fm.findFragmentByTag("TAB_ME");
            if (mMeFragment == null) {
                mMeFragment = new MeFragment();
                ft.add(R.id.fl_content, mMeFragment, "TAB_ME");
            }
            to = mMeFragment;
        } else if (tag.equals("TAB_LIFE")) {
            mLifeFragment = (LifeFragment) fm.findFragmentByTag("TAB_LIFE");
            if (mLifeFragment == null) {
                mLifeFragment = new LifeFragment();
                ft.add(R.id.fl_content, mLifeFragment, "TAB_LIFE");
            }
            to = mLifeFragment;
        } else if (tag.equals("TAB_TV_GUIDE")) {
            mTvGuideParentFragment = (TvProgramFragment) fm.findFragmentByTag("TAB_TV_GUIDE");
            if (mTvGuideParentFragment == null) {
                mTvGuideParentFragment = new TvProgramFragment();
                ft.add(R.id.fl_content, mTvGuideParentFragment, "TAB_TV_GUIDE");
            }
            to = mTvGuideParentFragment;
        } else if (tag.equals("TAB_SCHEDULE")) {
            mScheduleFragment = (ScheduleFragment) fm.findFragmentByTag("TAB_SCHEDULE");
            if (mScheduleFragment == null) {
                mScheduleFragment = new ScheduleFragment();
                ft.add(R.id.fl_content, mScheduleFragment, "TAB_SCHEDULE");
            }
            to = mScheduleFragment;
        }

        // Detach rather than remove keeps the fragment registered under its tag with its state, so
        // returning to the tab finds it again and attach rebuilds its view.
        if (mCurFragment != null) {
            ft.detach(mCurFragment);
        }

        if (to != null) {
            ft.attach(to);
        }
        // commit() schedules the transaction instead of running it at once, but the fields below
        // are updated straight away.
        ft.commit();

        mCurFragment = to;
        mCurTag = tag;

        // Keeps the menu's highlighted item in step with the fragment shown.
        mLLMenu.switchMenu(tag);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initMenu(List<String> menuItemList, boolean isShow) {
        mLLMenu.refreshItemView(menuItemList);
        if (isShow) {
            switchFragment("TAB_HOMEPAGE");
        }
    }

    @Override
    public void accessibilityPermission(boolean isNeedOpen) {
        if (isNeedOpen) {
            PayVoiceBroadcastServicer.getInstance().init(this);
        } else {
            BLAlertDialog.Builder(this)
                    .setTitle(BLMultiResourceFactory.text(R.string.common_open_barrier_free_service))
                    .setMessage(BLMultiResourceFactory.text(R.string.common_open_barrier_free_service_tips_content))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_property_permission_go_set)
                            , new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    PayVoiceBroadcastServicer.getInstance().toSetAccessibilityPermission(HomepageActivity.this);
                                }
                            }).show();
        }
    }

    public void setSystemStatusBarColor(int color) {
        BLNavStatusBarUtils.setStatusBarIntColor(this, color);
    }

    public void setPageDrawable(int drawableRes) {
        // The view's tag holds the last resource id set, so a repeat call with the same id does
        // not reload the image. Example: two calls with the same id load the drawable once.
        Object icon = mIVHomeBg.getTag();
        if (icon == null || drawableRes != (int) icon) {
            mIVHomeBg.setTag(drawableRes);
            mIVHomeBg.setImageDrawable(getResources().getDrawable(drawableRes));
        }
    }

    /**
     * 弹出一键控制浮动控件
     */
    public void showFloatControlView(View view, int isPwrOn, List<BLRoomInfo> roomInfoList) {
        // The float view is added over the home content. The items the user picks are sent to the
        // presenter with isPwrOn to switch power for all of them.
        new OneKeyControlFloatViewFactory().create(this)
                .add(mHomepageContent)
                .listener(infoList ->
                        mHomePagePresenter.devicePwrAllControl(isPwrOn, infoList))
                .show(view, roomInfoList);
    }

    @Override
    public Context getActivity() {
        return this;
    }

    /**
     * 一键控制指引引导视图
     */
    public void showFloatOneKeyGuideView() {

        // Created on first use and reused afterwards. It needs mHomepageFragment to be non-null,
        // because the guide points at its scene layout.
        if (mGuideView == null) {
            mGuideView = new BLOneKeyControlGuideView(this);
        }

        mGuideView.showGuideView(this, mHomepageContent, mHomepageFragment.getMySceneLayout());
    }

    /**
     * 是否显示了一键控制浮动控件引导
     *
     * @return true:显示 false：未显示
     */
    public boolean hasGuidView() {
        return mGuideView != null && mGuideView.isShow();
    }

    /**
     * 获取当前活跃的fragment
     *
     * @return Fragment
     */
    public BaseFragment getCurrentFragment() {
        return mCurFragment;
    }

}
