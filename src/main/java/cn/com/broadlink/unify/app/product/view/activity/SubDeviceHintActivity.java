package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * Description : 子设备提示界面
 */
public class SubDeviceHintActivity extends TitleActivity {

    /**
     * Annotated views are used only after AndroidInjection.inject in onCreate. Their text keys
     * give the default text.
     */
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_property_sub_device_use_tips)
    public TextView        mTVTitle;
    @BLViewInject(id = R.id.tv_link, textKey = R.string.common_device_property_sub_device_explain)
    public TextView        mTVLink;

    /**
     * These three views have no textKey; initView fills them only when the gateway or room lookup
     * succeeds.
     */
    @BLViewInject(id = R.id.device_icon)
    public ImageView  mIVIcon;
    @BLViewInject(id = R.id.device_name)
    public TextView   mTVName;
    @BLViewInject(id = R.id.device_model)
    public TextView   mTVRoom;

    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_device_property_sub_device_connect_master_device)
    public TextView mTVHint1;
    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_device_property_sub_device_depend_on_master_device)
    public TextView mTVHint2;
    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_device_property_sub_device_tip_about_master_device)
    public TextView        mTVHint3;

    @BLViewInject(id = R.id.tv_next, textKey = R.string.common_general_button_i_know)
    public TextView        mTVNext;

    /**
     * Set by AndroidInjection.inject through SubDeviceHintActivity_MembersInjector; null before
     * that call.
     */
    public BLEndpointDataManager mBLEndpointDataManager;
    public BLRoomDataManager     mRoomDataManager;
    public BLEndpointInfo        mEndpointInfo;
    public BLEndpointInfo        mGatewayEndpointInfo;
    public BLRoomInfo            mGatewayRoomInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_device_hint);
        // Injection has to come before initData, which uses both data managers right away.
        AndroidInjection.inject(this);

        initData();
        initView();
        setListener();
    }

    private void initData(){
        // Required extra: initData calls getGatewayId on it without a null check.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_ENDPOINT");
        // A null result, such as an unknown gateway id, skips the room lookup and leaves the
        // card's icon, name and room as laid out.
        mGatewayEndpointInfo = mBLEndpointDataManager.endpointInfo(mEndpointInfo.getGatewayId());
        if(mGatewayEndpointInfo != null){
            mGatewayRoomInfo = mRoomDataManager.roomInfo(mGatewayEndpointInfo.getRoomId());
        }
    }

    private void initView(){
        // The sub-device's friendly name is passed into the hint's format string.
        mTVHint1.setText(BLMultiResourceFactory.text(R.string.common_device_property_sub_device_connect_master_device, mEndpointInfo.getFriendlyName()));

        if(mGatewayEndpointInfo != null){
            BLImageLoader.load(this, mGatewayEndpointInfo.getIcon()).centerInside().into(mIVIcon);
            mTVName.setText(mGatewayEndpointInfo.getFriendlyName());
        }

        if(mGatewayRoomInfo != null){
            mTVRoom.setText(mGatewayRoomInfo.getName());
        }

        setTitleBackgroundColor(getResources().getColor(R.color.page_bg_white));
    }

    private void setListener(){
        mTVLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the "/common/web" route, passing the page id under the "url" key.
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.DEVICE_TWO_NETWORK_TYPE)
                        .navigation();
            }
        });

        mTVNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Forwards the endpoint under the same "INTENT_ENDPOINT" key it arrived with; this
                // screen is not finished here.
                Intent intent = new Intent(SubDeviceHintActivity.this, AddDeviceFinishActivity.class);
                intent.putExtra("INTENT_ENDPOINT", mEndpointInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

}
