/*
 * Shows instructions before access-point configuration, and its Next button picks which screen
 * comes next. The choice depends on AppFunctionConfigs.deviceAdd.isApConfigInputSSID(). When it is
 * true, ApConfigInputConnectSSIDActivity opens and receives this screen's "INTENT_WIFI_SSID"
 * extra. Otherwise ProductConfigApListActivity opens and receives "INTENT_DEVICE_SSID". This
 * screen is not finished, so back returns to it.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * Description : AP模式配网提示
 */

public class DeviceApConnectTipsActivity extends TitleActivity {
    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_configure_ap_data_close_android_title)
    public TextView mTvTipsTitle;
    @BLViewInject(id = R.id.tv_tip1, textKey = R.string.common_device_configure_ap_data_close_android_content_1)
    public TextView mTvTips1;
    @BLViewInject(id = R.id.tv_tip2, textKey = R.string.common_device_configure_ap_data_close_android_content_2)
    public TextView mTvTips2;
    @BLViewInject(id = R.id.tv_tip3, textKey = R.string.common_device_configure_ap_data_close_android_content_3)
    public TextView mTvTips3;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button mBtnNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_connect_tips);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();
        setListener();
    }

    private void setListener(){
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                connectConfig();
            }
        });
    }

    private void connectConfig(){
        Intent intent = new Intent();
        // Only the extra that the chosen destination uses is forwarded and the other is dropped; a
        // missing extra is forwarded as null.
        if (AppFunctionConfigs.deviceAdd.isApConfigInputSSID()){
            intent.putExtra("INTENT_WIFI_SSID", getIntent().getStringExtra("INTENT_WIFI_SSID"));
            intent.setClass(this, ApConfigInputConnectSSIDActivity.class);
        } else {
            intent.putExtra("INTENT_DEVICE_SSID", getIntent().getStringExtra("INTENT_DEVICE_SSID"));
            intent.setClass(this, ProductConfigApListActivity.class);
        }
        startActivity(intent);
    }

}
