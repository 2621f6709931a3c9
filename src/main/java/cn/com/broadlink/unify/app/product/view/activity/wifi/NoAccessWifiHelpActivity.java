/*
 * Shows a static help page for when the device hotspot cannot be found. Its labels and buttons get
 * their text keys through the BLViewInject annotations, and onCreate only sets the layout, a white
 * title background and the back button.
 */
package cn.com.broadlink.unify.app.product.view.activity.wifi;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class NoAccessWifiHelpActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_my_device_hotspot, textKey = R.string.common_device_configure_ap_button_no_my_device_hotspot)
    public TextView mTVNotFoundAP;
    @BLViewInject(id = R.id.tv_ap_tips1, textKey = R.string.common_device_congfig_make_distribution_network)
    public TextView mTVTips1;
    @BLViewInject(id = R.id.tv_ap_tips2, textKey = R.string.common_device_congfig_cant_solve)
    public TextView mTVTips2;
    @BLViewInject(id = R.id.btn_smart_config, textKey = R.string.common_device_congfig_quick_distribution_mode)
    public Button mBtnSmartConfig;
    @BLViewInject(id = R.id.btn_try_again, textKey = R.string.common_device_configure_fail_try_again)
    public Button mBtnTryAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_not_found_device_ap);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();
    }
}
