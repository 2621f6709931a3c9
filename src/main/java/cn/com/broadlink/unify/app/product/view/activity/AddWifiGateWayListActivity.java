/*
 * Shows the gateways passed in the intent so the user can pick one for adding a sub-device.
 * initData splits them by online status into a single mixed list for the adapter: online gateways
 * first, then an offline header string and the offline gateways. Taps on offline entries or on
 * position -1 are ignored. For an online gateway the product's first config method decides between
 * a white-list add through AddDeviceWhiteListPresenter and storing the gateway in
 * ConfigMethodSwitcher before opening PreAddActivity. A successful white-list add also fills
 * ConfigMethodSwitcher and opens PreAddActivity.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceWhiteListPresenter;
import cn.com.broadlink.unify.app.product.view.IAddDeviceWhiteListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.adapter.AddDeviceGateWayListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;


import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddWifiGateWayListActivity extends TitleActivity implements IAddDeviceWhiteListMvpView {

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_profile_subdevice_select_gateway)
    public TextView mTvTip;

    public List<BLEndpointInfo> mGateWayEndpoints;

    @BLViewInject(id = R.id.dev_recyclerview)
    public RecyclerView mDevRecyclerview;

    /**
     * Holds BLEndpointInfo entries plus at most one String header, so any entry taken from it must
     * be cast by type.
     */
    public List<Object> mDatas = new ArrayList<>();

    public AddDeviceGateWayListAdapter mGateWayAdapter;
    public AddDeviceProductInfo mAddDeviceProductInfo;
    public AddDeviceWhiteListPresenter mFastconWhiteListPresenter;
    public BLProductInfo mProductInfo;
    public String mDid;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_gateway_list);
        setTitle(R.string.add_device_title_hub);
        setBackBlackVisible();
        mFastconWhiteListPresenter = new AddDeviceWhiteListPresenter();
        mFastconWhiteListPresenter.attachView(this);
        // The intent keys match the extras put by AddWifiDeviceProductListActivity.onEvent;
        // mProductInfo and mDid stay null when a sender omits them.
        mGateWayEndpoints = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        mAddDeviceProductInfo = getIntent().getParcelableExtra("INTENT_ADD_PRODUCT_INFO");
        mDid = getIntent().getStringExtra("INTENT_ID");
        // initData must come before setListener, because it creates mGateWayAdapter, which
        // setListener attaches the click listener to.
        initData();
        initview();
        setListener();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mFastconWhiteListPresenter.detachView();
    }

    private void initData() {
        List<BLEndpointInfo> onlineEndpointInfoList = new ArrayList<>();
        List<BLEndpointInfo> offlineEndpointInfoList = new ArrayList<>();
        for (BLEndpointInfo endpointInfo : mGateWayEndpoints) {
            boolean isOffline = BLEndpointOnlineStatusHelper.getInstance().isOffline(endpointInfo);
            if (!isOffline) {
                onlineEndpointInfoList.add(endpointInfo);
            } else {
                offlineEndpointInfoList.add(endpointInfo);
            }
        }
        // Example: gateways A online, B offline, C online give [A, C, offline header, B]; with no
        // offline gateway the header is left out.
        mDatas.addAll(onlineEndpointInfoList);
        if (offlineEndpointInfoList.size() > 0) {
            String offline = BLMultiResourceFactory.text(R.string.common_profile_device_offline);
            mDatas.add(offline);
            mDatas.addAll(offlineEndpointInfoList);
        }
        // The select-gateway tip is hidden when no gateway is online.
        if (onlineEndpointInfoList.size() == 0) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
        }
        // The adapter receives the offline sublist alongside the mixed list.
        mGateWayAdapter = new AddDeviceGateWayListAdapter(this, mDatas, offlineEndpointInfoList);
        mDevRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mDevRecyclerview.setAdapter(mGateWayAdapter);
    }

    private void initview() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
    }

    private void setListener() {

        if (AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal()) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_device_device_guide2),
                    getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override public void doOnClick(View v) {
                    ARouter.getInstance().build("/product/device_category_list").navigation();
                }
            });
        }
        mGateWayAdapter.setOnItemClickListener(new AddDeviceGateWayListAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position, boolean isOfflineGateway) {
                if (position == -1) {
                    return;
                }
                if (isOfflineGateway) {
                    return;
                }
                // Only the first config method of the product is checked, so the list must not be
                // empty.
                int configMethodName = mAddDeviceProductInfo.getConfigmethod().get(0).getConfigmethodname();
                // config method 3 adds the device through the gateway white list
                if (configMethodName == 3) {
                    // The white-list add uses mDid, the device id passed in INTENT_ID.
                    mFastconWhiteListPresenter.addDevice(AddWifiGateWayListActivity.this, mDid,
                            ((BLEndpointInfo) mDatas.get(position)), mAddDeviceProductInfo, mProductInfo);
                } else {
                    // The tapped gateway goes into the shared switcher before PreAddActivity
                    // opens, since no extras are passed to it.
                    ConfigMethodSwitcher.INSTANCE.setGatewayDevice((BLEndpointInfo) mDatas.get(position));
                    Intent intent = new Intent(AddWifiGateWayListActivity.this, PreAddActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAddWhitListSuccess(AddDeviceProductInfo addDeviceProductInfo, BLProductInfo productInfo, BLEndpointInfo gateWayInfo,
                                     String did, String sn) {

        // Same hand-off as in the product list: gateway, did as sub did, sn as device version, and
        // product info are stored before PreAddActivity starts.
        ConfigMethodSwitcher.INSTANCE.setGatewayDevice(gateWayInfo).setSubDid(did).setDeviceVersion(sn)
                .setBLProductInfo(productInfo);
        Intent intent = new Intent(this, PreAddActivity.class);
        startActivity(intent);

    }
}
