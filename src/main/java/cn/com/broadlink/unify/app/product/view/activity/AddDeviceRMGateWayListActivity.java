/*
 * Lets the user pick a gateway for a new sub-device and then opens that gateway's main page with a
 * product-add path. Gateway endpoints arrive in the "INTENT_ARRAY" extra and a serial in
 * "ITENT_VALUE". initData sorts them into online entries followed by an "offline" header and
 * offline entries, and hands that list to GateWayListAdapter. Selecting an item reveals the
 * Confirm button, which reads the adapter's selected position back out of the same list. A null or
 * empty gateway list hides the content and shows the error layout.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.GateWayListAdapter;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceRMGateWayListActivity extends TitleActivity {

    @BLViewInject(id = R.id.dev_recyclerview)
    public RecyclerView mDevRecyclerview;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_profile_subdevice_select_gateway)
    public TextView mTvTip;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_profile_device_select_gateway)
    public TextView mTvTitle;

    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_add_device_scan_device_no_gateway_content)
    public TextView     mTVError;

    @BLViewInject(id = R.id.btn_confirm, textKey = R.string.common_confirm_button)
    public Button       mBtnConfirm;

    @BLViewInject(id = R.id.ll_error)
    public LinearLayout mLLError;

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout mLLContent;

    public BLRoomDataManager  mRoomDataManager;
    /**
     * Gateways passed in by the caller, possibly null; only read in onCreate and initData.
     */
    public List<BLEndpointInfo> mGateWayEndpoints;
    /**
     * Mixed list backing the adapter: BLEndpointInfo items plus at most one String header, so
     * adapter positions index straight into it.
     */
    public List<Object>         mDatas = new ArrayList<>();
    public GateWayListAdapter  mGateWayAdapter;

    /**
     * Serial from the "ITENT_VALUE" extra, sent as the sn parameter when a gateway is confirmed.
     */
    public String mSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rm_gateway_list);
        // Fills mRoomDataManager through AddDeviceRMGateWayListActivity_MembersInjector.
        AndroidInjection.inject(this);

        mGateWayEndpoints = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        mSn = getIntent().getStringExtra("ITENT_VALUE");
        // initData must run before setListener, because setListener attaches the item listener to
        // the mGateWayAdapter that initData creates.
        initData();
        initview();
        setListener();

        // Checked after initData, so with no gateways the adapter exists but holds an empty list
        // behind the error layout.
        if (mGateWayEndpoints == null || mGateWayEndpoints.size() == 0) {
            mLLContent.setVisibility(View.GONE);
            mLLError.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        List<BLEndpointInfo> devices = new ArrayList<>();
        List<BLEndpointInfo> offlineBLDevices = new ArrayList<>();
        if (mGateWayEndpoints != null) {
            for (BLEndpointInfo gateway : mGateWayEndpoints) {
                // Each gateway goes to exactly one list, depending on the online-status helper.
                if (!BLEndpointOnlineStatusHelper.getInstance().isOffline(gateway)) {
                    devices.add(gateway);
                } else {
                    offlineBLDevices.add(gateway);
                }
            }
        }
        // Online gateways come first; with online A, B and offline C the list becomes [A, B,
        // "offline" header, C].
        mDatas.addAll(devices);
        // Offline gateways follow a header row
        if (offlineBLDevices.size() > 0) {
            String offline = BLMultiResourceFactory.text(R.string.common_profile_device_offline);
            mDatas.add(offline);
            mDatas.addAll(offlineBLDevices);
        }

        // The selection tip is shown only if at least one gateway is online.
        if (devices.size() == 0) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
        }

        // The offline list is passed separately from mDatas, so the adapter can tell which entries
        // are offline.
        mGateWayAdapter = new GateWayListAdapter(this, mDatas, offlineBLDevices);
        mDevRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mDevRecyclerview.setAdapter(mGateWayAdapter);
    }

    private void initview() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/home").navigation();
            }
        });

        mGateWayAdapter.setOnItemClickListener(new GateWayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isSetting) {
                // Position -1 and taps with isSetting set are ignored; any other tap selects the
                // item and reveals Confirm.
                if (position != -1 && !isSetting) {
                    mGateWayAdapter.setSelectPosition(position);
                    mBtnConfirm.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                int selectPosition = mGateWayAdapter.getSelectPosition();
                // Nothing happens until an item has been selected.
                if (selectPosition == -1)
                    return;
                // The cast relies on the selected position pointing at an endpoint entry and not
                // at the offline header string.
                BLEndpointInfo gateWayEndpoint = (BLEndpointInfo) mDatas.get(selectPosition);
                // With serial "ABC" this gives "?action=productAdd&sn=ABC", which is passed along
                // with the gateway to open its main page.
                String path = new StringBuilder("?action=productAdd&sn=").append(mSn).toString();
                new IntoDeviceMainPageHelper(AddDeviceRMGateWayListActivity.this).navigation(gateWayEndpoint, path);
            }
        });
    }
}
