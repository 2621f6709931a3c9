/*
 * Shows a static help screen for when the home Wi-Fi network cannot be found. Its four text views
 * get localized texts through the BLViewInject text keys. The activity itself only sets the
 * layout, a back button and a white title bar, and reads no intent data.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * 配网wifi界面
 */
public class NoHomeWifiActivity extends TitleActivity {

    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_cannot_find_ssid_homes)
    public TextView mTxtTile;

    @BLViewInject(id = R.id.txt_tip_one, textKey = R.string.common_device_congfig_cannot_find_ssid_title)
    public TextView mTxtTipOne;

    @BLViewInject(id = R.id.txt_tip_two, textKey = R.string.common_device_congfig_cannot_find_ssid_tips_1)
    public TextView mTxtTipTwo;

    @BLViewInject(id = R.id.txt_tip_three, textKey = R.string.common_device_congfig_cannot_find_ssid_tips_mobile_data)
    public TextView mTxtTipThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_home_wifi);
        initView();
    }

    /**
     * The screen has no listeners of its own, so the back button is its only action.
     */
    private void initView() {
        setBackBlackVisible();
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
    }
}
