/*
 * Lists the IR devices returned by the presenter and sends power commands for them through
 * HomeDeviceControlHelper. The list is read from deviceList() into mEndpointList, which the
 * adapter holds. This happens on resume, and on endpoint list messages while the page is visible.
 * Status listeners are registered while the page is visible and released when it is hidden or
 * paused. Status changes come back through onDeviceStatusChanged, which repaints.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.main.adapter.HomeIRDeviceListRcvAdapter;
import cn.com.broadlink.unify.app.main.common.HomeDeviceControlHelper;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.main.presenter.HomepageIrDevPresenter;
import cn.com.broadlink.unify.app.main.view.IHomepageIrDevView;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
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
public class HomepageIrDevFragment extends HomeDevBaseFragment implements IHomepageIrDevView {

    @Inject
    public HomepageIrDevPresenter     mHomepageIrDevPresenter;
    /**
     * Shared with the adapter by reference. refreshDeviceListView clears and refills it rather
     * than replacing it.
     */
    public List<IRDeviceInfo>         mEndpointList = new ArrayList<>();
    public HomeIRDeviceListRcvAdapter mHomepageDeviceListAdapter;

    public IntoDeviceMainPageHelper mPageHelper;
    public boolean mIsVisible = false;

    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        mHomepageIrDevPresenter.attachView(this);

        // Built from the activity alone, unlike on the endpoint page.
        mPageHelper = new IntoDeviceMainPageHelper(getActivity());
        initView();
        setListener();
    }

    @Override
    public boolean canScrollVertically( int direction ) {
        return mLvDeviceList != null && mLvDeviceList.canScrollVertically(direction);
    }

    private void initView() {
        mLvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHomepageDeviceListAdapter = new HomeIRDeviceListRcvAdapter(mEndpointList);
        mLvDeviceList.setAdapter(mHomepageDeviceListAdapter);
    }

    private void setListener() {

        mHomepageDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick( int position ) {
                mPageHelper.navigation(mEndpointList.get(position));
            }
        });

        mHomepageDeviceListAdapter.setOnEndpointStatusControlListener(new HomeIRDeviceListRcvAdapter.OnEndpointStatusControlListener() {
            // A status of -1 opens the device page. Any other value, null included, goes to
            // controlIRDevicePwr.
            @Override
            public void onControl( IRDeviceInfo irDeviceInfo, Integer status ) {
                if( status != null && status.equals( -1 ) ) {
                    mPageHelper.navigation(irDeviceInfo);
                } else {
                    controlIRDevicePwr(irDeviceInfo, status);
                }
            }
        });

    }

    @Override
    public void onFragmentVisibleChange( boolean isVisible ) {
        super.onFragmentVisibleChange(isVisible);
        mIsVisible = isVisible;
        // Becoming hidden releases listeners and becoming visible registers them again. Becoming
        // visible does not reload; the reload waits for onResume or a list message.
        if( mHomepageDeviceListAdapter != null && !isVisible ) {
            mHomepageIrDevPresenter.onFragmentInVisible(mEndpointList);
        } else if( mHomepageDeviceListAdapter != null ) {
            mHomepageIrDevPresenter.registerEndpointListStatusListener(mEndpointList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are registered only while the page is visible, so they are released only in
        // that case.
        if( mIsVisible ) {
            mHomepageIrDevPresenter.onFragmentInVisible(mEndpointList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if( mHomepageDeviceListAdapter != null ) {
            refreshDeviceListView();
        }
    }

    /**
     * Reads the presenter's device list into the shared list and redraws. It then registers status
     * listeners, but only if the page is visible.
     */
    private void refreshDeviceListView() {
        mEndpointList.clear();
        mEndpointList.addAll(mHomepageIrDevPresenter.deviceList());
        mHomepageDeviceListAdapter.notifyDataSetChanged();
        if( mIsVisible ) {
            mHomepageIrDevPresenter.registerEndpointListStatusListener(mEndpointList);
        }
    }

    @Subscribe
    public void onEvent( MessageEndpointListInfo messageEndpointListInfo ) {
        // Ignored while the page is hidden or before the view exists.
        if( mIsVisible && mHomepageDeviceListAdapter != null ) {
             refreshDeviceListView();
        }
    }

    @Override
    public void onDeviceStatusChanged() {
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHomepageIrDevPresenter.detachView();
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    private void controlIRDevicePwr( IRDeviceInfo irDeviceInfo, Integer status ){
        // type 3 devices take the inverted power status
        if( irDeviceInfo.getType() == 3 ){
            // Example: status 0 sends 1, and status 1 or null sends 0.
            int nextStatus = (status != null && status == 0) ? 1 : 0;
            HomeDeviceControlHelper.getInstance().controlDevicePwr(irDeviceInfo, nextStatus);
        }else{
            HomeDeviceControlHelper.getInstance().controlDevicePwr(irDeviceInfo, status);
        }
        // Redraws right after the command is sent, then lets the app market dialog decide whether
        // to show.
        mHomepageDeviceListAdapter.notifyDataSetChanged();
        BLAppMarketDialog.triggerMarket(getActivity());
    }
}
