/*
 * Shows one room's endpoints as a list the user can open or control, with a presenter that loads
 * the list and tracks endpoint status. The presenter fills mEndpointList through
 * onEndpointListSuccess and asks for redraws through notifyEndpointStatusChanged, and the adapter
 * draws that same list. Each resume, and each change to visible, reloads the list and calls
 * registerEndpointListStatusListener. Pausing or hiding calls the presenter's onFragmentInVisible
 * instead. Injection and event-bus registration happen in onAttach, before onViewCreated attaches
 * the presenter and builds the list.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceListRcvAdapter;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.common.data.EventOneKeyControl;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointListPresenter;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListView;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.ui.widget.BLAppMarketDialog;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomepageShareDevFragment extends HomeDevBaseFragment implements IHomeEndpointListView {

    @Inject
    public HomeEndpointListPresenter mHomeEndpointListEditPresenter;
    @Inject
    public BLEndpointDataManager     mBLEndpointDataManager;
    @Inject
    public BLRoomDataManager         mRoomDataManager;

    public HomeDeviceListRcvAdapter mHomepageDeviceListAdapter;

    public IntoDeviceMainPageHelper mPageHelper;

    /**
     * Shared by reference with the adapter and the presenter's listener registration, so it is
     * refilled in place, never reassigned.
     */
    public List<Object> mEndpointList = new ArrayList<>();

    /**
     * Starts true, so an onResume before any visibility callback still registers the listener;
     * onPause reads it to avoid repeating onFragmentInVisible after hiding has already called it.
     */
    public boolean mIsVisible = true;

    private void initView(){
        mLvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets mEndpointList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        mHomepageDeviceListAdapter = new HomeDeviceListRcvAdapter(getActivity(), mEndpointList, mBLEndpointDataManager, false);
        mLvDeviceList.setAdapter(mHomepageDeviceListAdapter);
    }

    /**
     * Reloads endpoints for mRoomInfoID; the listener is registered only while the page is
     * visible, and onFragmentVisibleChange(true) runs this again when it becomes visible.
     */
    private void refreshDeviceListView(){
        mHomeEndpointListEditPresenter.initEndpointInfoList(mRoomInfoID);
        if(mIsVisible){
            mHomeEndpointListEditPresenter.registerEndpointListStatusListener(mEndpointList);
        }
    }

    private void setListener(){
        mHomepageDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position){
                // Opens the tapped endpoint's page in shared-device mode; position indexes the
                // same list the adapter draws.
                mPageHelper.navigation(mEndpointList.get(position), DeviceModeConfig.DeviceType.SHARED);
            }
        });
        mHomepageDeviceListAdapter.setOnEndpointStatusControlListener(new HomeDeviceListRcvAdapter.OnEndpointStatusControlListener() {
            @Override
            public void onControl(BLEndpointInfo endpointInfo, int controlType, boolean clickEnable){
                // Disabled items only show an alert; getActivity() is null once the fragment is
                // detached, and then nothing is shown.
                if(!clickEnable){
                    FragmentActivity activity = getActivity();
                    if(activity != null){
                        BLAlertDialog dialog = BLAlertDialog.Builder(activity).setMessage(BLMultiResourceFactory.text(R.string.common_device_no_support));
                        dialog.setConfirmButton(BLMultiResourceFactory.text(R.string.common_ok));
                        dialog.show();
                    }
                    return;
                }
                // -1 opens the device page, 1001 only shows a tip toast and 1002 opens a shortcut;
                // any other value vibrates and goes to devicePwrControl unchanged, e.g. 0 is
                // passed straight to the presenter.
                if(controlType == -1){
                    mPageHelper.navigation(endpointInfo);
                }else if(controlType == 1001){
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_mainpage_chilldlock_tip));
                }else if(controlType == 1002){
                    HomeEndpointShortcutHelper.getInstance().openShortcut(endpointInfo, getActivity());
                }else{
                    BLVibratorUtils.instance().vibrator(getContext());
                    mHomeEndpointListEditPresenter.devicePwrControl(endpointInfo, controlType);
                }
            }

            @Override
            public void onAllControl(DeviceGroupInfo deviceGroupInfo, int controlType){
                //do nothing
            }
        });
    }

    @Override
    public void notifyEndpointStatusChanged(){
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Injection has to run here, before onViewCreated uses the presenter and data manager; the
        // event-bus registration is undone in onDestroy.
        AndroidSupportInjection.inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        BLLogUtils.i("onDestroy roomId:" + mRoomInfoID);
        mHomeEndpointListEditPresenter.detachView();
        mHomepageDeviceListAdapter.notifyDataSetChanged();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible){
        super.onFragmentVisibleChange(isVisible);
        mIsVisible = isVisible;
        // Before onViewCreated builds the adapter, only mIsVisible is recorded, and onResume does
        // the refresh later.
        if(mHomepageDeviceListAdapter != null){
            if(isVisible){
                refreshDeviceListView();
            }else{
                mHomeEndpointListEditPresenter.onFragmentInVisible(mEndpointList);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before any refresh, so presenter callbacks such as
        // onEndpointListSuccess have a target.
        mHomeEndpointListEditPresenter.attachView(this);
        mPageHelper = new IntoDeviceMainPageHelper(getActivity());
        initView();
        setListener();
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMarketDialog(){
        // Skipped unless resumed, so a paused page raises no market dialog.
        if(isResumed()){
            BLAppMarketDialog.triggerMarket(getActivity());
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // When the page is already hidden, onFragmentVisibleChange(false) has made this call, so
        // it is not repeated.
        if(mIsVisible){
            mHomeEndpointListEditPresenter.onFragmentInVisible(mEndpointList);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The adapter is null before onViewCreated; after that, resuming always reloads, and
        // registers the listener only while visible.
        if(mHomepageDeviceListAdapter != null){
            refreshDeviceListView();
        }
    }

    @Override
    public BLProgressDialog progressDialog(){
        // Creates a new dialog on each call.
        return BLProgressDialog.createDialog(getActivity());
    }

    @Override
    public void onEndpointListSuccess(List<Object> endpointInfoList){
        // Refilled in place so the adapter and the registered listener keep the same list object;
        // an empty result clears the list.
        mEndpointList.clear();
        mEndpointList.addAll(endpointInfoList);
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(EventOneKeyControl eventOneKeyControl){
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean canScrollVertically(int direction){
        // False while the list view does not exist yet.
        return mLvDeviceList != null && mLvDeviceList.canScrollVertically(direction);
    }

}
