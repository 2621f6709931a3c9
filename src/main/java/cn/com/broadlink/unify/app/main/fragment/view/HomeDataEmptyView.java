/*
 * Builds and runs the empty-home panel inside a host fragment. The panel is a lazily inflated
 * layout with welcome text, add-device and IR entries, a virtual-experience row, an advert strip,
 * and optional scene and weather child fragments. The first show inflates a ViewStub, binds the
 * views and wires the clicks; later calls only make the panel visible again. Each show then syncs
 * the scene and weather fragments with the family data before rebuilding visibility, because
 * initView reads which fragments exist. Views stay null until the first show, and getView, isHide,
 * hide and showAdsImage allow for that state.
 */
package cn.com.broadlink.unify.app.main.fragment.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.custom.AdvertView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.fragment.HomeSceneFragment;
import cn.com.broadlink.unify.app.main.fragment.weather.WeatherFragment;
import cn.com.broadlink.unify.app.main.presenter.WeatherCacheHelper;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AdPictureInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class HomeDataEmptyView {

    /**
     * findView assigns this again from the inflated layout, as it does each annotated field.
     */
    @BLViewInject(id = R.id.rl_android_ir)
    public RelativeLayout mRLAndroidIR;
    @BLViewInject(id = R.id.rl_add)
    public RelativeLayout mRLAddDevice;
    public ViewGroup mEmptyViewGroup;
    public TextView mTvWelcom;
    public TextView mTvWelcomMsg;
    public LinearLayout mLLEmptyWelcome;

    @BLViewInject(id = R.id.ll_virtual)
    public LinearLayout mLLVirtual;

    @BLViewInject(id = R.id.tv_android_ir, textKey = R.string.common_ir_ir_control_by_phone)
    public TextView mTVAddAndroidIr;
    @BLViewInject(id = R.id.tv_add, textKey = R.string.common_main_add_device)
    public TextView mTVAddDevice;

    @BLViewInject(id = R.id.tv_virtual_title, textKey = R.string.common_general_virtual)
    public TextView mTVVirtual;
    @BLViewInject(id = R.id.tv_virtual_msg, textKey = R.string.common_general_virtual_no_device)
    public TextView mTVVirtualMsg;

    /**
     * Set when initWeatherView adds a weather fragment and cleared by removeWeatherFragment;
     * initView treats non-null as weather being shown.
     */
    public WeatherFragment mNoContentWeatherFragment;

    public FrameLayout        mFLNoContentScene;
    /**
     * initFragment keeps this non-null only while the family has scenes; initView shows the scene
     * frame from it.
     */
    public HomeSceneFragment mNoContentSceneFragment;

    public ViewGroup mGroupAdvert;
    public AdvertView mAdvertView;
    /**
     * The advert last put on screen; its did is compared to skip reloading, and it is passed to
     * markClosed when the user closes the strip.
     */
    public AppAdInfo  mCurAdInfo;

    /**
     * Null until the first show inflates the stub.
     */
    public View getView(){
        return mEmptyViewGroup;
    }

    private void findView(View view){
        mEmptyViewGroup = view.findViewById(R.id.ll_no_content);
        mFLNoContentScene = view.findViewById(R.id.fl_no_content_scene_body);
        mLLEmptyWelcome = view.findViewById(R.id.ll_empty);
        mTvWelcom = view.findViewById(R.id.tv_no_content_hint_title);
        // Labels come from the multi-language factory; initView later overwrites mTvWelcomMsg
        // according to admin rights.
        mTvWelcom.setText(BLMultiResourceFactory.text(R.string.common_homeset_welcome_home));
        mTvWelcomMsg = view.findViewById(R.id.tv_no_content_hint_msg);
        mTvWelcomMsg.setText(BLMultiResourceFactory.text(R.string.common_main_home_slogan));
        mLLVirtual = view.findViewById(R.id.ll_virtual);
        mTVVirtual = view.findViewById(R.id.tv_virtual_title);
        mTVVirtual.setText(BLMultiResourceFactory.text(R.string.common_general_virtual));
        mTVVirtualMsg = view.findViewById(R.id.tv_virtual_msg);
        mTVVirtualMsg.setText(BLMultiResourceFactory.text(R.string.common_general_virtual_no_device));
        mRLAddDevice = view.findViewById(R.id.rl_add);
        mTVAddDevice = view.findViewById(R.id.tv_add);
        mTVAddDevice.setText(BLMultiResourceFactory.text(R.string.common_main_add_device));
        mRLAndroidIR = view.findViewById(R.id.rl_android_ir);
        mTVAddAndroidIr = view.findViewById(R.id.tv_android_ir);
        mTVAddAndroidIr.setText(BLMultiResourceFactory.text(R.string.common_ir_ir_control_by_phone));
        mGroupAdvert = view.findViewById(R.id.fl_advert);
        mAdvertView = view.findViewById(R.id.advert_view);
    }



    private void setListener(){
        mRLAndroidIR.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view){
                // When the IR entrance config is on, the row leads to the device-type route
                // instead of the IR add route, and initView relabels it for that case.
                if(AppFunctionConfigs.deviceAdd.isIrDeviceEntrance()){
                    navigationActivity("/product/devicetype");
                }else{
                    navigationActivity("/ir/add");
                }
            }
        });

        mRLAddDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view){
                navigationActivity("/product/adddevice");
            }
        });

        mTVVirtualMsg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view){
                ARouter.getInstance().build("/device/virtualExperience").navigation();
            }
        });

        // Closing hides the strip and reports mCurAdInfo as it is at close time, which is the ad
        // shown last.
        mAdvertView.setOnCloseListener(() -> {
            mGroupAdvert.setVisibility(View.GONE);
            BLAppOperationManager.getInstance().markClosed(mCurAdInfo);
        });
    }

    private void navigationActivity(String path){
        ARouter.getInstance().build(path).navigation();
    }

    public boolean isHide(){
        // True before inflation or when GONE; INVISIBLE counts as shown.
        return mEmptyViewGroup ==null|| mEmptyViewGroup.getVisibility()==View.GONE;
    }

    public void show(Fragment homepageFragment, View parentView){
        if(parentView == null){
            return;
        }

        // ViewStub removes itself from the hierarchy on inflate, so only the first call finds it;
        // later calls rely on this object having inflated it earlier and set mEmptyViewGroup.
        ViewStub viewStub = parentView.findViewById(R.id.viewStub);
        if(viewStub != null){
            findView(viewStub.inflate());
            setListener();
        }else{
            mEmptyViewGroup.setVisibility(View.VISIBLE);
        }
        // Fragments go first because initView reads mNoContentSceneFragment and
        // mNoContentWeatherFragment to decide what to show.
        initFragment(homepageFragment);
        initView();
    }

    private boolean getAccountWeatherOpen(){
        // Both 1 and -1 count as on; any other value, e.g. 0, makes initWeatherView remove the
        // weather fragment.
        return BLAccountCacheHelper.userInfo().getWeatherShow() == 1 || BLAccountCacheHelper.userInfo().getWeatherShow() == -1;
    }

    private void initFragment(Fragment homepageFragment){
        // Together the two blocks keep a scene fragment present exactly when the family has
        // scenes: an empty list removes an existing one, a non-empty list adds one if missing, and
        // otherwise nothing changes.
        if(HomeFamilyDataModel.getInstance().getSceneList().isEmpty() && mNoContentSceneFragment != null){
            FragmentManager fragmentManager = homepageFragment.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mNoContentSceneFragment);
            // commitAllowingStateLoss lets the change run even after the host has saved its state,
            // at the cost that the change may not survive a restore.
            transaction.commitAllowingStateLoss();
            mNoContentSceneFragment = null;
        }

        if(mNoContentSceneFragment == null && !HomeFamilyDataModel.getInstance().getSceneList().isEmpty()){
            mNoContentSceneFragment = new HomeSceneFragment();
            FragmentManager fragmentManager = homepageFragment.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_no_content_scene_body, mNoContentSceneFragment);
            transaction.commitAllowingStateLoss();
        }

        initWeatherView(homepageFragment);
    }

    public void initWeatherView(final Fragment homepageFragment){
        // Returns without touching an existing weather fragment when the panel is hidden or
        // weather is off in config.
        if(isHide()|| !AppFunctionConfigs.weather){
            return;
        }
        if(getAccountWeatherOpen()){
            boolean canFindWeather = false;
            BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
            // weather is shown when cached, or when an admin can still set it up for the family
            if(WeatherCacheHelper.getInstance().getCacheWeatherInfo(familyInfo) != null
                    || (familyInfo != null && familyInfo.getExtendInfo().getWeather() == null && BLUserPermissions.isFamilyAdmin(familyInfo))){
                canFindWeather = true;
            }
            // E.g. a non-admin with no cached weather gets canFindWeather false, so any weather
            // fragment is removed.
            if(!canFindWeather){
                removeWeatherFragment(homepageFragment);
                return;
            }

            // Created once and reused while the conditions hold, so repeated shows do not stack
            // fragments in the weather container.
            if(mNoContentWeatherFragment == null){
                mNoContentWeatherFragment = new WeatherFragment();
                FragmentManager fragmentManager = homepageFragment.getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fl_no_content_weather_body, mNoContentWeatherFragment);
                transaction.commitAllowingStateLoss();
            }
        }else{
            removeWeatherFragment(homepageFragment);
        }

    }

    private void removeWeatherFragment(Fragment homepageFragment){
        // Does nothing when no fragment was added, so it can run on every pass.
        if(mNoContentWeatherFragment != null){
            FragmentManager fragmentManager = homepageFragment.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mNoContentWeatherFragment);
            transaction.commitAllowingStateLoss();
            mNoContentWeatherFragment = null;
        }
    }

    private void initView(){

        boolean isAdmin = HomeFamilyDataModel.getInstance().isFamilyAdmin();
        // With the IR entrance on, the row's label switches to the IR/RF text.
        if(AppFunctionConfigs.deviceAdd.isIrDeviceEntrance()){
            mTVAddAndroidIr.setText(BLMultiResourceFactory.text(R.string.common_ir_ir_control_ir_rf));
        }
        if(AppFunctionConfigs.androidIREnable || AppFunctionConfigs.deviceAdd.isIrDeviceEntrance()){
            // INVISIBLE rather than GONE, so hidden entries keep their layout space; non-admins
            // never see the add entries.
            mRLAndroidIR.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
        }else{
            mRLAndroidIR.setVisibility(View.INVISIBLE);
        }

        mRLAddDevice.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);

        mTvWelcomMsg.setText(BLMultiResourceFactory.text(isAdmin ? R.string.common_main_home_slogan : R.string.common_homeset_no_device_in_family));
        // The scene frame's visibility has to be set before the next two lines, which read it.
        mFLNoContentScene.setVisibility(mNoContentSceneFragment != null ? View.VISIBLE : View.GONE);
        // Example: no scenes, no weather fragment and an empty virtualExperience leave the welcome
        // block visible and the virtual row gone; adding any scene hides both.
        mLLEmptyWelcome.setVisibility(mFLNoContentScene.getVisibility() == View.VISIBLE || mNoContentWeatherFragment != null || !AppFunctionConfigs.virtualExperience.isEmpty() ? View.GONE : View.VISIBLE);
        mLLVirtual.setVisibility(AppFunctionConfigs.virtualExperience.isEmpty() || mFLNoContentScene.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The virtual title is dropped when a weather fragment is present, while the row itself
        // follows the rule above.
        mTVVirtual.setVisibility(mNoContentWeatherFragment != null ? View.GONE : View.VISIBLE);
    }

    public void hide(){
        if(mEmptyViewGroup!=null){
            mEmptyViewGroup.setVisibility(View.GONE);
        }
    }



    public void showAdsImage(AppAdInfo appAdInfo){
        // Null before the first show inflates the panel, so ads that arrive earlier are ignored.
        if(mGroupAdvert == null){
            return;
        }
        if(appAdInfo == null){
            mGroupAdvert.setVisibility(View.GONE);
            return;
        }
        // The same ad, matched by did, is not reloaded while on screen; a closed strip is GONE, so
        // that ad can be shown again.
        if(mCurAdInfo != null && mCurAdInfo.getDid().equals(appAdInfo.getDid()) && mGroupAdvert.getVisibility() == View.VISIBLE){
            return;
        }
        String url = null;
        List<AdPictureInfo> horizontalScreenAdList = appAdInfo.getPictures();
        // Ads with no picture or an empty first URL leave the strip as it was; only the first
        // picture is used.
        if(horizontalScreenAdList == null || horizontalScreenAdList.isEmpty()){
            return;
        }
        url = horizontalScreenAdList.get(0).getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        }
        // mCurAdInfo changes only once an ad will actually be shown, so the close handler reports
        // that ad.
        mCurAdInfo = appAdInfo;
        mGroupAdvert.setVisibility(View.VISIBLE);
        mAdvertView.showAdvert(appAdInfo, url, appAdInfo.getAdlink());
    }

}
