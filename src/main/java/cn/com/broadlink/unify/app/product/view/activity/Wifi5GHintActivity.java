/*
 * Warns that the phone is on a 5 GHz Wi-Fi network before device setup. The chosen network arrives
 * as a serializable BLWifiInfo under "INTENT_WIFI", and its SSID is placed in the first and
 * seventh hints. Static texts come from the annotation text keys. The reselect button only calls
 * back(). The connect button starts FindDeviceAddActivity in CONFIG_SMART mode with the same Wi-Fi
 * info, then calls back().
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * Description : 5G提示界面
 */
public class Wifi5GHintActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_congfig_wifi_connect_5g_phone)
    public TextView  mTVTitle;
    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_device_congfig_wifi_connect_5g_phone_fail)
    public TextView  mTVHint1;

    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_device_congfig_wifi_connect_tips_phone)
    public TextView  mTVHint2;
    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_device_congfig_wifi_connect_tips_phone_tip1)
    public TextView  mTVHint3;
    @BLViewInject(id = R.id.tv_hint_4, textKey = R.string.common_device_congfig_wifi_connect_tips_phone_tip2)
    public TextView  mTVHint4;
    @BLViewInject(id = R.id.tv_hint_5, textKey = R.string.common_device_congfig_wifi_connect_tips_phone_tip3)
    public TextView  mTVHint5;
    @BLViewInject(id = R.id.tv_hint_6, textKey = R.string.common_device_congfig_wifi_connect_5g_phone_reselect_ifo)
    public TextView  mTVHint6;
    @BLViewInject(id = R.id.tv_hint_7, textKey = R.string.common_device_congfig_wifi_connect_5g_phone_connect_ifo)
    public TextView  mTVHint7;

    @BLViewInject(id = R.id.btn_back, textKey = R.string.common_device_congfig_wifi_connect_5g_phone_reselect)
    public TextView mTVBack;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_congfig_wifi_connect_5g_phone_connect)
    public TextView mTVNext;

    /**
     * Read in onCreate and used both for the hint texts and for the next screen's extra.
     */
    public BLWifiInfo mWifiInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_5g_hint);
        // Required extra: initView calls getSsid on it without a null check.
        mWifiInfo = (BLWifiInfo) getIntent().getSerializableExtra("INTENT_WIFI");
        initView();
        setListener();
    }

    private void initView(){
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();

        // The same SSID is passed as both format arguments, and again for the seventh hint below.
        mTVHint1.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_wifi_connect_5g_phone_fail, mWifiInfo.getSsid(), mWifiInfo.getSsid()));
        mTVHint7.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_wifi_connect_5g_phone_connect_ifo, mWifiInfo.getSsid(), mWifiInfo.getSsid()));
    }
    private void setListener(){
        mTVBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Reselect starts no new screen; only back() runs.
                back();
            }
        });

        mTVNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toConfigDeviceActivity(mWifiInfo);
            }
        });
    }

    private void toConfigDeviceActivity(BLWifiInfo wifiInfo){
        Intent intent = new Intent();
        intent.putExtra("INTENT_WIFI", wifiInfo);
        // Selects FindDeviceAddActivity's CONFIG_SMART setup type, passing along the same Wi-Fi
        // info.
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_SMART);
        intent.setClass(this, FindDeviceAddActivity.class);
        startActivity(intent);
        // back() is called only after startActivity has launched the setup screen.
        back();
    }
}
