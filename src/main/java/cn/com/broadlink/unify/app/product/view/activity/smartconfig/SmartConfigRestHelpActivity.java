/*
 * Help page about the indicator light. It shows a title and two description texts, with their text
 * keys given by the annotations, plus an animated GIF of the light. initView runs after
 * setContentView and the title setup.
 */
package cn.com.broadlink.unify.app.product.view.activity.smartconfig;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * 指示灯闪烁帮助页面
 */
public class SmartConfigRestHelpActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_ap_quick_mod)
    public TextView  tv_title;
    @BLViewInject(id = R.id.iv_flash)
    public ImageView mIvFlash;
    @BLViewInject(id = R.id.tv_des1, textKey = R.string.common_general_smart_config_message1)
    public TextView  tv_des1;
    @BLViewInject(id = R.id.tv_des2, textKey = R.string.common_general_smart_config_message2)
    public TextView  tv_des2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_rest_help);
        setTitle(R.string.common_general_title_config_smart1);
        setBackBlackVisible();
        initView();
    }

    private void initView() {
        // Loads the GIF from app resources into mIvFlash; it needs the layout set first.
        BLImageLoader.loadLocalGif(this, R.mipmap.gif_indicator_lamp_smartconfig).into(mIvFlash);
    }
}
