/*
 * Shows a help screen for AP setup. The title and three description texts are filled through the
 * view-injection annotations with their text keys, and onCreate loads an animated indicator-lamp
 * GIF into the image view once the layout is set.
 */
package cn.com.broadlink.unify.app.product.view.activity.ap;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class ApConfigRestHelpActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_general_ap_config_message)
    public TextView tv_title;
    @BLViewInject(id = R.id.tv_des1, textKey = R.string.common_general_ap_config_message1)
    public TextView tv_des1;
    @BLViewInject(id = R.id.tv_des2, textKey = R.string.common_general_ap_config_message2)
    public TextView tv_des2;
    @BLViewInject(id = R.id.tv_des3, textKey = R.string.common_general_ap_config_message3)
    public TextView tv_des3;
    @BLViewInject(id = R.id.iv_flash)
    public ImageView                                  mIvFlash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_rest_help);
        setTitle(R.string.common_general_title_config_ap1);
        setBackBlackVisible();
        initView();
    }

    private void initView() {
        // Loads the bundled GIF resource into mIvFlash. It runs from onCreate after
        // setContentView.
        BLImageLoader.loadLocalGif(this, R.mipmap.gif_indicator_lamp_ap).into(mIvFlash);
    }

}
