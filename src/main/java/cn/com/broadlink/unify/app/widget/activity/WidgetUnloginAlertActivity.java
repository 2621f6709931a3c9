/*
 * Shows a login prompt dialog on a screen that provides layout id 0 and has swipe-back turned off.
 * Cancel just closes the screen. Confirm opens LoadingActivity and then closes this screen.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

public class WidgetUnloginAlertActivity extends BaseActivity {
    @Override
    public int provideLayout() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_content))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        back();
                    }
                })
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_button), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        Intent intent = new Intent();
                        // LoadingActivity is started before back(), so the login flow opens as
                        // this screen closes.
                        intent.setClass(WidgetUnloginAlertActivity.this, LoadingActivity.class);
                        startActivity(intent);
                        back();
                    }
                })
                .show();
    }
}
