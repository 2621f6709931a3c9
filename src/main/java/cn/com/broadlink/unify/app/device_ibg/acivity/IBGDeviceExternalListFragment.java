/*
 * Shows the gateway's external devices in a pull-to-refresh list, loaded through
 * ExternalDeviceListPresenter, which reports back through onDeviceListUpdate. The host activity
 * must implement ISubDeviceCountCallback: onAttach casts it, it supplies the gateway for every
 * load and intent, and it receives the device count. Loads run on each onResume, on a pull and on
 * the retry button. The loading view's tag records the last outcome, 1 for a list received (even
 * an empty one) and null for a failure with nothing shown, and that tag decides whether retry
 * reloads or opens the install screen.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.adapter.IBGExternalDeviceListAdapter;
import cn.com.broadlink.unify.app.device_ibg.presenter.ExternalDeviceListPresenter;
import cn.com.broadlink.unify.app.device_ibg.view.IExternalDeviceListView;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

public class IBGDeviceExternalListFragment extends BaseFragment implements IExternalDeviceListView {

    @BLViewInject(id = R.id.ptr_refresh_layout)
    public PtrClassicRefreshLayout mPtrClassicRefreshLayout;

    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView   mLayoutLoading;

    @BLViewInject(id = R.id.rcv_device_list)
    public RecyclerView            mRcvDeviceList;

    @BLViewInject(id = R.id.btn_add, textKey = R.string.common_add_new_device)
    public Button                  mBtnAdd;

    /**
     * Set in onAttach from the host activity; the cast throws ClassCastException if the host does
     * not implement ISubDeviceCountCallback.
     */
    public ISubDeviceCountCallback mISubDeviceCountCallback;

    /**
     * Shared with the adapter, so updates clear and refill it in place.
     */
    public List<IBGDeviceServiceInfo>    mDeviceList = new ArrayList<>();

    public ExternalDeviceListPresenter mExternalDeviceListPresenter;

    public IBGExternalDeviceListAdapter  mIBGExternalDeviceListAdapter;

    public static IBGDeviceExternalListFragment newInstance() {
        return new IBGDeviceExternalListFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_ibg_sub_device_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        setListener();
        // The loading view stays up until the first onDeviceListUpdate; that first load is started
        // by onResume, which runs after onViewCreated.
        mLayoutLoading.showLoading();
    }

    private void init() {
        mExternalDeviceListPresenter = new ExternalDeviceListPresenter();
        // Attaching lets the presenter call onDeviceListUpdate on this fragment; it is detached in
        // onDestroy.
        mExternalDeviceListPresenter.attachView(this);

        mIBGExternalDeviceListAdapter = new IBGExternalDeviceListAdapter(mDeviceList);
        mRcvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRcvDeviceList.setAdapter(mIBGExternalDeviceListAdapter);

        mPtrClassicRefreshLayout.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    private void setListener() {
        mPtrClassicRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when the device list itself can be pulled down, because
                // mRcvDeviceList is checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRcvDeviceList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The result arrives in onDeviceListUpdate, which also ends the refresh animation.
                mExternalDeviceListPresenter.refreshData(mISubDeviceCountCallback.gateway());
            }
        });

        mIBGExternalDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra; the detail screen receives
                // both the tapped device and the gateway.
                intent.putExtra("INTENT_VALUE", (Parcelable) mDeviceList.get(position));
                intent.putExtra("INTENT_DEVICE", mISubDeviceCountCallback.gateway());
                intent.setClass(getActivity(), ExternalSubDeviceListActivity.class);
                startActivity(intent);
            }
        });

        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAddServiceActivity();
            }
        });

        mLayoutLoading.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // A null tag means the last load failed with nothing to show, so retry reloads;
                // tag 1 means an empty list loaded, and the retry button, relabelled to add a
                // device, opens the install screen instead.
                if (mLayoutLoading.getTag() == null) {
                    mLayoutLoading.showLoading();
                    refreshData();
                } else {
                    toAddServiceActivity();
                }
            }
        });
    }

    private void toAddServiceActivity() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_DEVICE", mISubDeviceCountCallback.gateway());
        intent.setClass(getActivity(), InstallDevicePrepareActivity.class);
        startActivity(intent);
    }

    private void refreshData() {
        mExternalDeviceListPresenter.refreshData(mISubDeviceCountCallback.gateway());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is taken from getActivity rather than the context argument.
        mISubDeviceCountCallback = (ISubDeviceCountCallback) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExternalDeviceListPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail or install
        // screens.
        refreshData();
    }

    @Override
    public void onDeviceListUpdate(List<IBGDeviceServiceInfo> data) {

        // The pull animation is stopped whether the load returned data or not.
        if (mPtrClassicRefreshLayout.isRefreshing()) {
            mPtrClassicRefreshLayout.refreshComplete();
        }
        // Non-null data replaces the list and reports its size to the host, which shows it in the
        // tab title.
        if (data != null) {
            mDeviceList.clear();
            mDeviceList.addAll(data);
            mIBGExternalDeviceListAdapter.notifyDataSetChanged();
            mISubDeviceCountCallback.onGetExternalSubDevice(mDeviceList.size());
            mRcvDeviceList.setVisibility(mDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
            // The add button is hidden when the list is empty because the error view's retry
            // button takes over that role.
            mBtnAdd.setVisibility(mDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
            if (mDeviceList.isEmpty()) {
                mLayoutLoading.showLoadError();
                mLayoutLoading.setErrorTipText(R.string.common_device_no_exist);
                mLayoutLoading.setRetryText(R.string.common_add_new_device);
            } else {
                mLayoutLoading.hide();
            }
            mLayoutLoading.setTag(1);
        } else if(mDeviceList.isEmpty()) {
            mLayoutLoading.setTag(null);
            mLayoutLoading.showLoadError();
            mLayoutLoading.setErrorTipText(R.string.common_general_network_error);
            mLayoutLoading.setRetryText(R.string.common_general_button_reload);
            mRcvDeviceList.setVisibility(View.GONE);
        }
    }
}
