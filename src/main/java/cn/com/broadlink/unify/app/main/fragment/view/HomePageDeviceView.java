/*
 * Drives the device section of a home-page fragment. It inflates a ViewStub into a sticky
 * scrolling layout with scene, weather and advert headers above a room tab strip and a device
 * ViewPager. show() is the entry point: on its first call it inflates and wires the views, then it
 * builds the pager adapter, adds or removes scene and weather child fragments through the host
 * fragment's child FragmentManager, and refreshes the room list. Data is read from the
 * HomeFamilyDataModel singleton. Whenever a header's height changes, a one-shot global layout
 * listener calls notifyTopViewSizeChange after the next layout pass so the sticky layout can
 * re-measure its top area.
 */
package cn.com.broadlink.unify.app.main.fragment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceViewPageAdapter;
import cn.com.broadlink.unify.app.main.custom.AdvertView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.fragment.HomeSceneFragment;
import cn.com.broadlink.unify.app.main.fragment.weather.WeatherFragment;
import cn.com.broadlink.unify.app.main.presenter.HomeScenePresenter;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AdPictureInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.data.MessageWeatherInfo;
import cn.com.broadlink.unify.ui.widget.StickyTabLayout;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePageDeviceView {


    /* Resource */
    public StickyTabLayout                   mScrollableLayout;

    public ViewGroup                         mGroupScene;

    public ViewGroup                         mGroupWeather;

    public ViewGroup                         mGroupAdvert;

    public AdvertView                        mAdvertView;

    public BLTabLayout                       mTLRoom;

    public ViewPager                         mVPDevice;

    /* data   */
    public List<BLRoomInfo>                  mRoomList = new ArrayList<>();

    /**
     * Created once in initView; its non-null state is the guard both for initView and for
     * refreshRoomDeviceListView.
     */
    public HomeDeviceViewPageAdapter         mRoomViewPagerAdapter;

    /**
     * Last advert actually displayed; used to skip re-showing the same advert and passed to
     * markClosed when the user closes it.
     */
    public AppAdInfo                         mCurAdInfo;

    /* Fragment   */
    public HomeSceneFragment                 mHomeSceneFragment;

    /**
     * Null means no weather fragment is attached, which lets add and remove each run at most once
     * per state change.
     */
    public WeatherFragment                   mWeatherFragment;

    /**
     * Supplied on every show() call before initView runs, because initView hands it the ViewPager.
     */
    public PtrClassicRefreshLayout           mPtrClassicRefreshLayout;

    /* Callback   */
    public OnDevicePageViewChangeListener    mOnDevicePageViewChangeListener;

    public HomeFamilyDataModel               mHomeFamilyDataModel;

    public HomeScenePresenter                mHomeScenePresenter;

    public HomePageDeviceView(OnDevicePageViewChangeListener onDevicePageViewChangeListener) {
        mOnDevicePageViewChangeListener = onDevicePageViewChangeListener;
        mHomeFamilyDataModel = HomeFamilyDataModel.getInstance();
        mHomeScenePresenter = new HomeScenePresenter(new BLEndpointDataManager(new EndpointServiceAPI()), new BLRoomDataManager());
    }

    /**
     * Adds the fragment only if none is attached, then posts a MessageWeatherInfo with hasAdd set
     * so other subscribers learn a weather section was added; the transaction is committed
     * asynchronously, so the post can precede the actual attach.
     */
    private void addWeatherFragment(final Fragment fragment) {

        if (mWeatherFragment == null) {

            mWeatherFragment = new WeatherFragment();

            FragmentManager supportFragmentManager = fragment.getChildFragmentManager();

            supportFragmentManager.beginTransaction()
                .add(R.id.fl_weather_body, mWeatherFragment)
                .commit();

            final MessageWeatherInfo messageWeatherInfo = new MessageWeatherInfo();
            messageWeatherInfo.hasAdd = true;
            EventBus.getDefault().post(messageWeatherInfo);
        }
    }

    /**
     * Must run on the freshly inflated view before setListener, which dereferences
     * mScrollableLayout and mAdvertView.
     */
    private void findView(View view) {
        mTLRoom = (BLTabLayout) view.findViewById(R.id.tl_room);
        mVPDevice = (ViewPager) view.findViewById(R.id.vp_device);
        mScrollableLayout = (StickyTabLayout) view.findViewById(R.id.sl_content);
        mGroupScene = (ViewGroup) view.findViewById(R.id.fl_scene_body);
        mGroupWeather = (ViewGroup) view.findViewById(R.id.fl_weather_body);
        mGroupAdvert = (ViewGroup) view.findViewById(R.id.fl_advert);
        mAdvertView = (AdvertView) view.findViewById(R.id.advert_view);
    }

    /**
     * A weatherShow value of 1 or -1 counts as enabled; any other value disables the weather
     * section.
     */
    private boolean getAccountWeatherOpen() {
        // 根据用户账户开关判断
        return BLAccountCacheHelper.userInfo().getWeatherShow() == 1 || BLAccountCacheHelper.userInfo().getWeatherShow() == -1 ? true : false;
    }

    /**
     * Returns true only when the scene fragment was removed or newly added; it returns false when
     * the feature is off, when nothing needs to change, or when an existing fragment just reloads
     * through initData.
     */
    private boolean initSceneFragment(final Fragment fragment) {

        if (!AppFunctionConfigs.scene.isInDeviceFrame()) {
            return false;
        }

        final boolean isNeedShowNoSceneView = isNeedShowNoSceneView(fragment);

        // The section is dropped only when all three hold: no scenes, no lamp on/off entries
        // needed, and the no-scene tip is not due.
        if (mHomeFamilyDataModel.getSceneList().isEmpty() && !mHomeScenePresenter.isNeedAddLampOnAndOff() && !isNeedShowNoSceneView) {
            if (mHomeSceneFragment == null) {
                return false;
            }

            FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
            supportFragmentManager.beginTransaction()
                .remove(mHomeSceneFragment)
                .commit();
            mHomeSceneFragment = null;
        } else {
            if (mHomeFamilyDataModel.getSceneList().isEmpty() && !mHomeScenePresenter.isNeedAddLampOnAndOff() && !isNeedShowNoSceneView) {
                return false;
            }

            if (mHomeSceneFragment != null) {
                mHomeSceneFragment.initData();
                return false;
            }

            mHomeSceneFragment = new HomeSceneFragment();

            Bundle args = new Bundle();
            args.putBoolean("ITENT_VALUE", true);
            mHomeSceneFragment.setArguments(args);

            FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_scene_body, mHomeSceneFragment)
                .commit();

            // On tip close, a one-shot layout listener is registered first and the section is then
            // re-evaluated, so the header height is re-measured after any resulting removal.
            mHomeSceneFragment.setOnNoSceneCloseListener(new HomeSceneFragment.OnNoSceneCloseListener() {
                @Override
                public void OnClick() {
                    mGroupScene.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mGroupScene.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            notifyTopViewSizeChange();
                        }
                    });
                    initSceneFragment(fragment);
                }
            });
        }
        return true;
    }

    /**
     * Runs once; a later call returns at once even if a different fragment is passed.
     */
    private void initView(Fragment fragment) {
        if (mRoomViewPagerAdapter != null) {
            return;
        }

        mRoomViewPagerAdapter = new HomeDeviceViewPageAdapter(fragment.getChildFragmentManager(), mRoomList);

        mVPDevice.setAdapter(mRoomViewPagerAdapter);
        mTLRoom.setupWithViewPager(mVPDevice);
        mPtrClassicRefreshLayout.setViewPager(mVPDevice);
    }

    /**
     * True only if the tip was not dismissed for this user (preference key is the user id plus
     * "no_scene_tip_show"), a context exists, there are no scenes and no lamp entries, and the
     * user is family admin with at least two scene-capable endpoints. Example: three endpoints of
     * which two support scenes, admin, gives true; one capable endpoint gives false.
     */
    private boolean isNeedShowNoSceneView(final Fragment fragment) {
        final boolean isNoSceneTipShow = BLPreferencesUtils.getBoolean(fragment.getContext(), BLAccountCacheHelper.userInfo().getUserId() + "no_scene_tip_show");
        if (isNoSceneTipShow) {
            return false;
        }
        if (fragment.getContext() == null) {
            return false;
        }

        final boolean isInternetSceneListEmpty = mHomeFamilyDataModel.getSceneList().size() <= 0 && !mHomeScenePresenter.isNeedAddLampOnAndOff();
        if (!isInternetSceneListEmpty) {
            return false;
        }
        final List<BLEndpointInfo> internetEndpointInfoList = new ArrayList<>();
        // Iterates over a copy, so changes to the model's endpoint list during the loop do not
        // affect it.
        for (BLEndpointInfo endpointInfo : new ArrayList<>(mHomeFamilyDataModel.getEndpointList())) {
            if (EndpointResPathProvider.isSupportScene(endpointInfo.getProductId())) {
                internetEndpointInfoList.add(endpointInfo);
            }
        }
        if (internetEndpointInfoList.size() >= 2 && mHomeFamilyDataModel.isFamilyAdmin()) {
            return true;
        }
        return false;
    }

    private void notifyTopViewSizeChange() {
        mScrollableLayout.notifyTopChange();
    }

    /**
     * Compares MD5 digests of the JSON forms of the model's room list and the local list, and
     * reloads only when forced or when they differ. The same rooms in the same order give equal
     * digests and no notify; a reorder or any field change produces different JSON and triggers a
     * reload.
     */
    private void refreshRoomDeviceListView(boolean isForce) {

        if (mRoomViewPagerAdapter == null) {
            return;
        }

        if (isForce || !Arrays.equals(BLEncryptUtils.md5(JSON.toJSONString(mHomeFamilyDataModel.getDeviceRoomList())), BLEncryptUtils.md5(JSON.toJSONString(mRoomList)))) {
            mRoomList.clear();
            mRoomList.addAll(mHomeFamilyDataModel.getDeviceRoomList());
            mRoomViewPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * No-op when no weather fragment is attached.
     */
    private void removeWeatherFragment(Fragment fragment) {
        if (mWeatherFragment != null) {

            FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
            supportFragmentManager.beginTransaction()
                .remove(mWeatherFragment)
                .commit();

            mWeatherFragment = null;
        }
    }

    /**
     * Called once, right after inflation.
     */
    private void setListener() {
        mScrollableLayout.setScrollChangeListener(new StickyTabLayout.ScrollChangeListener() {
            @Override
            public void onScroll(int scrollY) {

                if (mOnDevicePageViewChangeListener != null) {
                    mOnDevicePageViewChangeListener.onScroll(scrollY);
                }

                // The tab strip gets a white background only when scrollY is exactly 100; every
                // other value makes it transparent.
                if (scrollY == 100) {
                    mTLRoom.setBackgroundColor(mScrollableLayout.getContext().getResources().getColor(R.color.page_bg_white));
                } else {
                    mTLRoom.setBackgroundColor(mScrollableLayout.getContext().getResources().getColor(R.color.transparent));
                }
            }
        });

        mAdvertView.setOnCloseListener(new AdvertView.OnCloseListener() {
            @Override
            public void onClose() {
                // Registered before the group is set to GONE so the listener catches the layout
                // pass that this visibility change triggers.
                mGroupAdvert.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mGroupAdvert.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        notifyTopViewSizeChange();
                    }
                });
                mGroupAdvert.setVisibility(View.GONE);
                BLAppOperationManager.getInstance().markClosed(mCurAdInfo);
            }
        });
    }

    /**
     * Does nothing while hidden; otherwise the top area is re-measured once, after the next layout
     * pass.
     */
    public void checkViewTree() {
        if (!isHide()) {
            mScrollableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mScrollableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    notifyTopViewSizeChange();
                }
            });
        }
    }

    /**
     * Dereferences the scene fragment without a check, so callers must only use this while the
     * scene section is attached.
     */
    public View getMySceneLayout() {
        return mHomeSceneFragment.getMySceneLayout();
    }

    public View getScrollableLayout() {
        return mScrollableLayout;
    }

    public ViewPager getViewPager() {
        return mVPDevice;
    }

    /**
     * Reports a scroll of 0 so the listener resets whatever it derived from the last scroll
     * position.
     */
    public void hide() {
        if (mScrollableLayout != null) {
            mScrollableLayout.setVisibility(View.GONE);
        }
        if (mOnDevicePageViewChangeListener != null) {
            mOnDevicePageViewChangeListener.onScroll(0);
        }
    }

    /**
     * 初始化天气相关控件
     */
    public void initWeatherView(Fragment fragment) {

        // Checks the visibility, the feature flag and the account switch in order, and removes the
        // fragment whenever the account switch is off.
        if (isHide()) {
            return;
        }

        if (!AppFunctionConfigs.weather) {
            return;
        }

        final BLFamilyInfo familyInfo = mHomeFamilyDataModel.getFamilyInfo();

        if (getAccountWeatherOpen()) {
            // Shown when cached weather exists for the family, or when a family exists whose
            // extend info has no weather and the user is family admin; otherwise it is removed.
            if (WeatherCacheHelper.getInstance().getCacheWeatherInfo(familyInfo) != null || (familyInfo != null && familyInfo.getExtendInfo().getWeather() == null && mHomeFamilyDataModel.isFamilyAdmin())) {
                addWeatherFragment(fragment);
            } else {
                removeWeatherFragment(fragment);
            }
        } else {
            removeWeatherFragment(fragment);
        }
    }

    public boolean isHide() {
        return mScrollableLayout == null || mScrollableLayout.getVisibility() == View.GONE;
    }

    /**
     * Returns without effect if parentView is null, so the view remains hidden in that case.
     */
    public void show(Fragment fragment, View parentView, PtrClassicRefreshLayout ptrClassicRefreshLayout, boolean isForce) {

        if (parentView == null) {
            return;
        }

        mPtrClassicRefreshLayout = ptrClassicRefreshLayout;

        // A ViewStub is replaced by its inflated layout, so it is found only on the first call;
        // later calls skip inflation and reuse the views found then.
        ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.vs_home_device);

        if (viewStub != null) {
            final View inflatedView = viewStub.inflate();
            findView(inflatedView);
            setListener();
        }

        // The order matters: initView needs mPtrClassicRefreshLayout set above, and the room
        // refresh needs the adapter it creates.
        initView(fragment);
        initSceneFragment(fragment);
        initWeatherView(fragment);
        refreshRoomDeviceListView(isForce);

        mScrollableLayout.setVisibility(View.VISIBLE);
        notifyTopViewSizeChange();
    }

    /**
     * A null advert hides the group. Otherwise the same advert (same did) that is already visible
     * is skipped, and an advert whose first picture has no URL leaves the current state unchanged.
     */
    public void showAdsImage(final AppAdInfo appAdInfo) {

        if (mGroupAdvert == null) {
            return;
        }
        if (appAdInfo != null) {

            // If the same advert was hidden, for example after being closed, it passes this check
            // and is shown again.
            if (mCurAdInfo != null && mCurAdInfo.getDid().equals(appAdInfo.getDid())) {
                if (mGroupAdvert.getVisibility() == View.VISIBLE) {
                    return;
                }
            }

            List<AdPictureInfo> pictureList = appAdInfo.getPictures();
            if (pictureList == null || pictureList.isEmpty()) {
                return;
            }

            String pictureUrl = pictureList.get(0).getUrl();

            if (TextUtils.isEmpty(pictureUrl)) {
                return;
            }

            mCurAdInfo = appAdInfo;
            mGroupAdvert.setVisibility(View.VISIBLE);
            mAdvertView.showAdvert(appAdInfo, pictureUrl, appAdInfo.getAdlink());
            notifyTopViewSizeChange();
        } else {
            mGroupAdvert.setVisibility(View.GONE);
        }
    }

    /**
     * Forces a room reload, then selects the last tab if its room id is "ID_SHARE_DEVICE"; it
     * expects at least one room, because an empty list makes get(-1) throw.
     */
    public void toShareDevPage() {
        refreshRoomDeviceListView(true);
        if (mRoomList.get(mRoomList.size() - 1).getRoomid().equals("ID_SHARE_DEVICE")) {
            mVPDevice.setCurrentItem(mRoomList.size() - 1);
        }
    }

    /**
     * Receives every scroll position of the sticky layout, plus a 0 when the section is hidden.
     */
    public interface OnDevicePageViewChangeListener {
        void onScroll(int scrollY);
    }
}
