/*
 * Shows a static explanation screen about entering the Wi-Fi password. Its title and tip texts are
 * filled from localized string keys through BLViewInject. It takes no intent data and returns
 * nothing, so its only behaviour is setting the layout and showing the back button.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class DeviceAddDataUsageDescriptionActivity extends TitleActivity{

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_congfig_enter_your_wifi_password)
    public TextView mTvTitle;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_device_congfig_enter_your_wifi_password_info)
    public TextView mTvTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_usage_description);
        initView();
    }

    private void initView() {
        // The back button is the only way off this screen, since there are no other controls.
        setBackBlackVisible();
    }
}
