/*
 * A static help screen explaining Wi-Fi identification. The title and content text come only from
 * the annotation text keys, so no code sets them. onCreate sets the layout and shows the black
 * back button.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * Description : wifi识别使用说明界面
 */
public class WifiIdentifyActivity extends TitleActivity {

    /**
     * The text keys supply all the visible text.
     */
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_congfig_smartconfig_identify_wifi)
    public TextView mTvTitle;
    @BLViewInject(id = R.id.tv_content, textKey = R.string.common_device_congfig_smartconfig_identify_wifi_content_android)
    public TextView mTvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_identify);
        initView();
    }

    private void initView(){
        setBackBlackVisible();
    }

}
