/*
 * Lets the user pick a gateway for adding a sub-device. It lists the gateways from the
 * "INTENT_ARRAY" extra, online ones first, then a header string followed by the offline ones.
 * Tapping an online gateway opens FastconDeviceAddActivity with config type 3, passing the chosen
 * gateway plus the sub-device and product info from this screen's own intent, and then calls
 * back(). initData builds the list and adapter, which setListener relies on, so the two run in
 * that order.
 */
package cn.com.broadlink.unify.app.product.view.activity.fastcon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.adapter.FastconSubDeviceAddSelectGatewayAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class FastconSubDeviceAddSelectGatewayActivity extends TitleActivity {

    /**
     * Mixes BLEndpointInfo entries with one header String. Its indexes are the adapter positions
     * used in the click handler.
     */
    public List<Object>                        mDatas                       = new ArrayList<>();
    public List<BLEndpointInfo>                mGateWayEndpoints;
    public FastconSubDeviceAddSelectGatewayAdapter mFastconSubDeviceAddSelectGatewayAdapter;

    @BLViewInject(id = R.id.dev_recyclerview)
    public RecyclerView mDeviceListView;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_profile_subdevice_select_gateway)
    public TextView mTVHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastcon_subdevice_add_select_gateway);
        setTitle(BLMultiResourceFactory.text(R.string.add_device_title_hub));
        setBackBlackVisible();
        mGateWayEndpoints  = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        initData();
        setListener();
    }

    private void initData() {
        List<BLEndpointInfo> onLineArrays  = new ArrayList<>();
        List<BLEndpointInfo> offLineArrays = new ArrayList<>();
        for (BLEndpointInfo gateway : mGateWayEndpoints){
            // Order is kept within each group. For example, gateways [A online, B offline, C
            // online] produce the list [A, C, offline header, B].
            if (!BLEndpointOnlineStatusHelper.getInstance().isOffline(gateway)){
                onLineArrays.add(gateway);
            } else {
                offLineArrays.add(gateway);
            }
        }
        mDatas.addAll(onLineArrays);

        // The header is added only when at least one gateway is offline; otherwise the list holds
        // just the online endpoints.
        if (offLineArrays.size() > 0){
            String offLineStr = BLMultiResourceFactory.text(R.string.common_profile_device_offline);
            mDatas.add(offLineStr);
            mDatas.addAll(offLineArrays);
        }

        // The adapter gets the offline gateways as their own list as well as inside mDatas.
        mFastconSubDeviceAddSelectGatewayAdapter = new FastconSubDeviceAddSelectGatewayAdapter(this, mDatas, offLineArrays);
        mDeviceListView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceListView.setAdapter(mFastconSubDeviceAddSelectGatewayAdapter);

    }


    /**
     * Must run after initData, because the adapter is created there.
     */
    private void setListener() {
        mFastconSubDeviceAddSelectGatewayAdapter.setOnItemClickListener(new FastconSubDeviceAddSelectGatewayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, boolean isOffline) {
                // A position of -1 or an offline row does nothing. pos indexes mDatas directly, so
                // it has to follow the same order as the adapter, header row included.
                if (pos!= -1 && !isOffline){
                    BLEndpointInfo gateway  = (BLEndpointInfo) mDatas.get(pos);
                    BLDNADevice sub = getIntent().getParcelableExtra("INTENT_DEVICE");

                    BLProductInfo blProductInfo = getIntent().getParcelableExtra("mProductInfo");

                    Intent        intent  = new Intent();
                    intent.putExtra("INTENT_DEVICE", sub);
                    intent.putExtra("INTENT_GATEWAY", gateway);
                    intent.putExtra("mProductInfo", blProductInfo);
                    // Type 3 makes the configuration screen use its sub-device step text and
                    // failure message.
                    intent.putExtra("INTENT_CONFIG_TYPE", 3);
                    intent.setClass(FastconSubDeviceAddSelectGatewayActivity.this, FastconDeviceAddActivity.class);
                    startActivity(intent);
                    back();
                }
            }
        });
    }

}
