/*
 * Shows the endpoints of one room, or of all devices when the room ID is "ID_ALL_DEVICE", and
 * sends power commands for them through the presenter. The presenter loads the list through
 * initEndpointInfoList and reports back in onEndpointListSuccess, which copies the result into
 * mEndpointList. The adapter holds that same list object. Status listeners are registered only
 * while the page is visible, and they are released through onFragmentInVisible when the page is
 * hidden or paused. EventBus list messages trigger a reload, while one-key control events only
 * repaint.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceListRcvAdapter;
import cn.com.broadlink.unify.app.main.common.CameraAppIntentTools;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardProviderPwr;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.common.data.EventOneKeyControl;
import cn.com.broadlink.unify.app.main.presenter.DeviceGroupHelper;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointListPresenter;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListView;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.ui.widget.BLAppMarketDialog;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home Page My Home Device UI
 */
public class HomepageDevFragment extends HomeDevBaseFragment implements IHomeEndpointListView {

    /**
     * Shared with the adapter by reference. This class only clears and refills it and never
     * reassigns it, so the adapter always sees the current rows. Items are Objects, and only
     * BLEndpointInfo entries count for one-key control.
     */
    public List<Object>          mEndpointList     = new ArrayList<>();
    /**
     * Endpoints from the current list whose product the power dashboard supports.
     * supportPwrEndpointInfos rebuilds it, and the all-on and all-off buttons read it.
     */
    public List<BLEndpointInfo>  mSupportPwrEndpointInfo  = new ArrayList<>();
    public HomeDeviceListRcvAdapter mHomepageDeviceListAdapter;

    public IntoDeviceMainPageHelper mPageHelper;

    @Inject
    public    HomeEndpointListPresenter mHomeEndpointListEditPresenter;
    @Inject
    public    BLEndpointDataManager     mBLEndpointDataManager;
    /**
     * Holds the last value passed to onFragmentVisibleChange. It gates listener registration,
     * listener release in onPause, and reloads on list messages.
     */
    public boolean mIsVisible = false;

    @Override
    public void onAttach( Context context ) {
        // Injection runs here so that the presenter and data manager exist before onViewCreated
        // uses them. The EventBus registration below is paired with the unregister in onDestroy.
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(getActivity());
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before initView and setListener so that presenter callbacks have a view to
        // reach. detachView in onDestroy undoes it.
        mHomeEndpointListEditPresenter.attachView(this);

        mPageHelper = new IntoDeviceMainPageHelper(getActivity(), this);
        initView();
        setListener();
    }

    @Override
    public boolean canScrollVertically( int direction ) {
        return mLvDeviceList != null && mLvDeviceList.canScrollVertically(direction);
    }

    private void initView() {
        mLvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The last argument tells the adapter whether this page shows all devices rather than a
        // single room.
        mHomepageDeviceListAdapter = new HomeDeviceListRcvAdapter(getActivity(), mEndpointList, mBLEndpointDataManager, "ID_ALL_DEVICE".equals(mRoomInfoID));
        mLvDeviceList.setAdapter(mHomepageDeviceListAdapter);
    }

    private void setListener() {

        mHomepageDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick( int position ) {
                // Ignores positions outside the current list, for example a click that arrives
                // after the list shrank, and clicks while the fragment is detached.
                if( position >= 0 && position < mEndpointList.size() && getActivity() != null ) {
                    mPageHelper.navigation(mEndpointList.get(position));
                }
            }
        });

        mHomepageDeviceListAdapter.setOnEndpointStatusControlListener(new HomeDeviceListRcvAdapter.OnEndpointStatusControlListener() {
            // Routes a control tap by its status code. Unsupported devices only get an alert.
            // Otherwise -1 opens the device page and 1001 and 1002 are the special cases below.
            // Any other value vibrates and is sent to the presenter as a power command.
            @Override
            public void onControl( BLEndpointInfo blEndpointInfo, int status, boolean isSupport ) {

                FragmentActivity activity = getActivity();
                if( activity == null ){
                    return;
                }

                if(!isSupport) {
                    BLAlertDialog mAlertDialog = BLAlertDialog.Builder(activity)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_no_support));
                    mAlertDialog.setConfirmButton(BLMultiResourceFactory.text(R.string.common_ok));
                    mAlertDialog.show();
                    return;
                }

                if( status == -1 ) {
                    mPageHelper.navigation(blEndpointInfo);
                } else if( status == 1001 ) {
                    // child lock is on
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_mainpage_chilldlock_tip));
                } else if( status == 1002 ) {
                    // open the device shortcut
                    HomeEndpointShortcutHelper.getInstance().openShortcut(blEndpointInfo, activity);
                } else {
                    BLVibratorUtils.instance().vibrator(getContext());
                    mHomeEndpointListEditPresenter.devicePwrControl(blEndpointInfo, status);
                }
            }

            // Builds the group from the data manager's cached endpoint list, not from
            // mEndpointList, and filters it down to the group's members. The command is sent only
            // when at least one member remains; a null or empty result sends nothing.
            @Override
            public void onAllControl(DeviceGroupInfo groupInfo , int status) {
                BLVibratorUtils.instance().vibrator(getActivity());
                List<BLEndpointInfo> endpointInfoList = mBLEndpointDataManager.endpointCacheList();
                List<BLEndpointInfo> groupInfoList = DeviceGroupHelper.getInstance().groupDeviceList(endpointInfoList, groupInfo);
                if( groupInfoList!= null && groupInfoList.size() > 0 ){
                    mHomeEndpointListEditPresenter.devicePwrAllControl(status , groupInfoList);
                }
            }

        });

        mLLAllOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                BLVibratorUtils.instance().vibrator(getActivity());
                // An empty list sends nothing. The all-on button sends status 1 and the all-off
                // button below sends status 0.
                if (mSupportPwrEndpointInfo.size() > 0){
                    mHomeEndpointListEditPresenter.devicePwrAllControl(1 , mSupportPwrEndpointInfo);
                }
            }
        });

        mLLAllOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                BLVibratorUtils.instance().vibrator(getActivity());
                if (mSupportPwrEndpointInfo.size() > 0){
                    mHomeEndpointListEditPresenter.devicePwrAllControl(0 , mSupportPwrEndpointInfo);
                }
            }
        });

    }

    /**
     * mIsVisible is set first so that refreshDeviceListView sees the new value and registers
     * listeners. Becoming visible reloads and registers; becoming hidden releases. Nothing happens
     * before the adapter exists, that is, before onViewCreated.
     */
    @Override
    public void onFragmentVisibleChange( boolean isVisible ) {
        super.onFragmentVisibleChange(isVisible);
        mIsVisible = isVisible;
        if( mHomepageDeviceListAdapter != null ) {
            if( isVisible ) {
                refreshDeviceListView();
            } else {
                mHomeEndpointListEditPresenter.onFragmentInVisible(mEndpointList);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are registered only while the page is visible, so they are released only in
        // that case.
        if( mIsVisible ) {
            mHomeEndpointListEditPresenter.onFragmentInVisible(mEndpointList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, but refreshDeviceListView registers listeners again only if the
        // page is marked visible.
        if( mHomepageDeviceListAdapter != null ) {
            refreshDeviceListView();
        }
    }

    /**
     * Asks the presenter to load this room's endpoints, which come back through
     * onEndpointListSuccess. Listeners are registered against mEndpointList only while the page is
     * visible.
     */
    private void refreshDeviceListView() {
        mHomeEndpointListEditPresenter.initEndpointInfoList(mRoomInfoID);
        if( mIsVisible ) {
            mHomeEndpointListEditPresenter.registerEndpointListStatusListener(mEndpointList);
        }
    }

    @Override
    public void onEndpointListSuccess( List<Object> endpointList ) {
        // Copies the result into the list the adapter holds instead of swapping the list, then
        // redraws.
        mEndpointList.clear();
        mEndpointList.addAll(endpointList);
        mHomepageDeviceListAdapter.notifyDataSetChanged();

        // The one-key bar is set up only when the app setting enables room control and the page is
        // a single room. Otherwise mLLAllControl keeps whatever visibility it already has.
        if( AppFunctionConfigs.setting.isRoomControlCenter() && !"ID_ALL_DEVICE".equals(mRoomInfoID)) {
            setAllControlView(endpointList);
        }

    }

    @Override
    public void notifyEndpointStatusChanged() {
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * UI Show MarketDialog For Score
     */
    @Override
    public void showMarketDialog() {
        // Skipped unless the fragment is resumed, so a page in the background never opens the
        // rating dialog.
        if( isResumed() ) {
            BLAppMarketDialog.triggerMarket(getActivity());
        }
    }

    @Subscribe
    public void onEvent( MessageEndpointListInfo messageEndpointListInfo ) {
        // Ignored while the page is hidden or before the view exists. The next visibility change
        // or resume reloads anyway.
        if( mIsVisible && mHomepageDeviceListAdapter != null) {
             refreshDeviceListView();
        }
    }

    @Subscribe
    public void onEvent( EventOneKeyControl eventOneKeyControl ) {
        // Repaints the current list only, without reloading it, once the view exists.
        if( mHomepageDeviceListAdapter != null ) {
            mHomepageDeviceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onAttach, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        mHomeEndpointListEditPresenter.detachView();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the camera app. The endpoint ID it returns is
        // deleted from the local database, and an empty or missing ID is ignored.
        if( resultCode == Activity.RESULT_OK && requestCode == CameraAppIntentTools.RQ_CODE_ACTION_OPEN_CAMERA_APP ) {
            String endpointId = data.getStringExtra("intent_endpoint_id");
            if( !TextUtils.isEmpty(endpointId) ) {
                mBLEndpointDataManager.deleteDBEndpoint(endpointId);
            }
        }
    }

    /**
     * 设置一键控制 View
     */
    private void setAllControlView( List<Object> list ) {
        // Fills mSupportPwrEndpointInfo first so the buttons act on the list just shown. It then
        // sets the localized labels and shows the bar.
        supportPwrEndpointInfos(list);
        mLLAllOn.setText(BLMultiResourceFactory.text(R.string.common_main_room_all_on));
        mLLAllOff.setText(BLMultiResourceFactory.text(R.string.common_main_room_all_off));
        mLLAllControl.setVisibility(View.VISIBLE);
    }

    /**
     * 筛选出一键控制符合条件的数据源
     */
    private void supportPwrEndpointInfos( List<Object> list ) {
        // Cleared first so endpoints from an earlier list do not linger. Example: a list of one
        // non-endpoint object and two endpoints, only one of whose products the power dashboard
        // supports, leaves exactly one entry.
        mSupportPwrEndpointInfo.clear();
        for( Object o: list ) {
            if( o instanceof BLEndpointInfo ){
                BLEndpointInfo blEndpointInfo = (BLEndpointInfo)o;
                if( DashboardProviderPwr.getInstance().supportDashboard(blEndpointInfo.getProductId())){
                    mSupportPwrEndpointInfo.add(blEndpointInfo);
                }
            }
        }
    }
}
