/*
 * Shows the available devices in room tabs for choosing a scene device. onCreate reads a callback
 * string plus pid and protocol lists from the launching intent and passes them, with the
 * still-empty mRoomList, to a SceneDevListFragmentAdapter behind a ViewPager and a tab strip. It
 * then fills mRoomList with the cached rooms that have at least one cached endpoint, led by an
 * all-devices entry. The data managers must be injected before onCreate reads them, so
 * AndroidInjection runs first.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.ConstantsScene;
import cn.com.broadlink.unify.app.scene.view.adapter.DeviceListFragmentAdapter;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneDevListFragmentAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class SceneDevListActivity extends TitleActivity {

    @BLViewInject(id = R.id.tl_top)
    public BLTabLayout mTlTop;
    @BLViewInject(id = R.id.vp_cotent)
    public ViewPager   mVpContent;

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout mLlContent;
    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLlEmpty;
    @BLViewInject(id = R.id.tv_empty,textKey = R.string.common_account_device_no_go_add)
    public TextView mTvEmpty;

    /**
     * Given to the adapter before it holds anything; onCreate adds the rooms later and then calls
     * notifyDataSetChanged on the adapter.
     */
    public List<BLRoomInfo>           mRoomList                 = new ArrayList<>();

    /**
     * Declared with the DeviceListFragmentAdapter type, but onCreate assigns it a
     * SceneDevListFragmentAdapter.
     */
    public DeviceListFragmentAdapter  mDeviceListFragmentAdapter;

    /**
     * Taken from the INTENT_CALLBACK extra and handed to the adapter; it is null when the caller
     * sets no such extra.
     */
    public String mCallBackUri;
    /**
     * Taken from INTENT_PID_LIST; null when that extra is absent.
     */
    public ArrayList<String> mPidList;

    /**
     * Taken from INTENT_PROTOCOL_LIST; null when that extra is absent.
     */
    public ArrayList<String> mProtocolList;

    /**
     * Set by SceneDevListActivity_MembersInjector during AndroidInjection.inject, and read in
     * onCreate for the cached room list.
     */
    public BLRoomDataManager mRoomDataManager;
    /**
     * Injected the same way and queried once for each cached room to get that room's cached
     * endpoints.
     */
    public BLEndpointDataManager mEndpointDataManager;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the device action request is handled: its data goes back to this
        // activity's caller and this screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == ConstantsScene.REQUEST_CODE_ACTION) {
            setResult(Activity.RESULT_OK, data);
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so both data managers are set before any code below reads
        // them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deivce_list);
        setBackBlackVisible();
        setTitle(R.string.common_scene_select_device);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        Intent intent = getIntent();
        mCallBackUri = intent.getStringExtra("INTENT_CALLBACK");
        mPidList = intent.getStringArrayListExtra("INTENT_PID_LIST");
        mProtocolList = getIntent().getStringArrayListExtra("INTENT_PROTOCOL_LIST");

        // The adapter gets mRoomList while it is still empty, so tabs appear only after the list
        // is filled at the end of onCreate.
        mDeviceListFragmentAdapter = new SceneDevListFragmentAdapter(getSupportFragmentManager(), mRoomList,mCallBackUri,mPidList,mProtocolList);
        mVpContent.setAdapter(mDeviceListFragmentAdapter);

        mTlTop.setupWithViewPager(mVpContent);

        // Keeps only rooms whose cached endpoint list is non-null and non-empty; for example,
        // rooms A (3 devices), B (none) and C (1 device) give [A, C].
        List<BLRoomInfo> roomInfoList = mRoomDataManager.roomCacheList();
        List<BLRoomInfo> haveDeviceRoomList = new ArrayList<>();
        for(BLRoomInfo roomInfo : roomInfoList){
            List<BLEndpointInfo> endpointInfoList = mEndpointDataManager.endpointCacheListByRoom(roomInfo.getRoomid());
            if(endpointInfoList != null && !endpointInfoList.isEmpty()){
                haveDeviceRoomList.add(roomInfo);
            }
        }

        // 当前没有房间数据，或者没有设备，展示空白提示页面
        if(haveDeviceRoomList.isEmpty()){
            mLlContent.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else{
            // 如果只有一个房间，则无需显示
            if(haveDeviceRoomList.size() == 1){
                // Clearing leaves only the all-devices entry added below: [A] becomes [all
                // devices], while [A, C] becomes [all devices, A, C].
                haveDeviceRoomList.clear();
            }
            // Synthetic room with the fixed id ID_ALL_DEVICE and a localized name, inserted at
            // index 0 so it always comes first.
            BLRoomInfo roomInfo = new BLRoomInfo();
            roomInfo.setRoomid("ID_ALL_DEVICE");
            roomInfo.setName(BLMultiResourceFactory.text(R.string.common_main_home_my_device));
            haveDeviceRoomList.add(0,roomInfo);
            // mRoomList was empty until now, so it ends up holding exactly haveDeviceRoomList;
            // notifyDataSetChanged then tells the pager that the adapter's pages changed.
            mRoomList.addAll(haveDeviceRoomList);
            mDeviceListFragmentAdapter.notifyDataSetChanged();
        }
    }

}
