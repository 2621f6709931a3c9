/*
 * Lists the user's RM devices so one can be picked for adding a device. It keeps only cached
 * endpoints whose profile counts as RM, shows the online ones first, then a localized header
 * string, then the offline ones, all in one mixed list. Tapping an online row opens that device's
 * main page with "?action=productAdd". Offline rows and the header do nothing. onCreate must
 * inject before building the list and must create the adapter before attaching its click listener.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.product.view.adapter.RMDeviceListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Route(path = "/product/rmlist")
public class AddDeviceRMListActivity extends TitleActivity {

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout           mLLContent;
    @BLViewInject(id = R.id.ll_error)
    public LinearLayout           mLLError;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_ir_ir_control_add_title)
    public TextView               mTVTitle;
    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_ir_ir_control_add_no_devie)
    public TextView               mTVError;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView           mRVContent;

    @Inject
    public BLEndpointDataManager  mEndpointDataManager;
    @Inject
    public BLRoomDataManager      mRoomDataManager;

    /**
     * Holds BLEndpointInfo rows plus, when any device is offline, one String header row, so its
     * element type is Object and reads must cast.
     */
    public List<Object>           mData    = new ArrayList<>();

    public RMDeviceListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initData because initData reads mEndpointDataManager, which is null until
        // injection fills it.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_rm_device_list);
        setTitle(BLMultiResourceFactory.text(R.string.common_rm_add_device_title));
        setBackBlackVisible();
        // initData ends by calling initView, which creates mAdapter, so this must precede
        // setListener or the listener call would hit a null adapter.
        initData();
        setListener();
    }

    private void initData() {
        List<BLEndpointInfo> onlineList = new ArrayList<>();
        List<BLEndpointInfo> offlineList = new ArrayList<>();
        // Endpoints that fail the RM profile check are dropped entirely, not shown as offline.
        for (BLEndpointInfo bLEndpointInfo : mEndpointDataManager.endpointCacheList()) {
            if (EndpointProfileTools.isRMDevice(EndpointProfileTools.profileInfoByDid(bLEndpointInfo.getEndpointId()))) {
                if (!BLEndpointOnlineStatusHelper.getInstance().isOffline(bLEndpointInfo)) {
                    onlineList.add(bLEndpointInfo);
                } else {
                    offlineList.add(bLEndpointInfo);
                }
            }
        }
        mData.addAll(onlineList);
        // The header goes in only when there is an offline device. With two online devices A and B
        // and one offline C, mData becomes [A, B, header, C], size 4.
        if (offlineList.size() > 0) {
            String  offilneTitle = BLMultiResourceFactory.text(R.string.common_ir_ir_control_add_offline_title);
            mData.add(offilneTitle);
            mData.addAll(offlineList);
        }
        // The offline list is passed on so the adapter can tell which rows are offline.
        initView(offlineList);
    }


    private void initView(List<BLEndpointInfo> offlineList) {
        mAdapter = new RMDeviceListAdapter(this, mData, mRoomDataManager, offlineList);
        mRVContent.setLayoutManager(new LinearLayoutManager(this));
        mRVContent.setAdapter(mAdapter);
        // Size 0 means no RM device at all. If only offline devices exist, the header makes the
        // size non-zero and the list stays visible.
        if (mData.size() == 0) {
            mLLContent.setVisibility(View.GONE);
            mLLError.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new RMDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOffline) {
                // The cast below relies on the adapter never reporting the header row with
                // isOffline false.
                if (position != -1 && !isOffline) {
                    BLEndpointInfo bLEndpointInfo = (BLEndpointInfo) mData.get(position);
                    IntoDeviceMainPageHelper intoDeviceMainPageHelper = new IntoDeviceMainPageHelper(AddDeviceRMListActivity.this);
                    intoDeviceMainPageHelper.navigation(bLEndpointInfo, "?action=productAdd");
                }
            }
        });
    }
}
