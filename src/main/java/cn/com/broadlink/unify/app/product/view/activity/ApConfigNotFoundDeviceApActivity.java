/*
 * Shown when the device's own hotspot was not found during AP setup, offering ways to continue.
 * Try again just finishes, returning to the previous screen, while the smart-config button,
 * visible only when AppFunctionConfigs enables smart config, opens one of two add-device guides
 * and then finishes. The title back action and the cancel button both lead to the leave-setup
 * dialog, whose leave choice routes home and closes this screen.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import com.alibaba.android.arouter.launcher.ARouter;


public class ApConfigNotFoundDeviceApActivity extends TitleActivity {

    @BLViewInject(id = R.id.btn_try_again, textKey = R.string.common_device_configure_fail_try_again)
    public Button mBtnTryAgain;

    @BLViewInject(id = R.id.btn_smart_config, textKey = R.string.common_device_congfig_quick_distribution_mode)
    public Button mBtnSmartConfig;


    @BLViewInject(id = R.id.tv_my_device_hotspot, textKey = R.string.common_device_configure_ap_button_no_my_device_hotspot)
    public TextView mTVNotFoundAP;

    @BLViewInject(id = R.id.tv_ap_tips1, textKey = R.string.common_device_congfig_make_distribution_network)
    public TextView mTVTips1;

    @BLViewInject(id = R.id.tv_ap_tips2, textKey = R.string.common_device_congfig_cant_solve)
    public TextView mTVTips2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_not_found_device_ap);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);
        setListener();
        initView();
    }

    private void initView() {
        // GONE rather than INVISIBLE, so the button takes no space when smart config is off.
        mBtnSmartConfig.setVisibility(AppFunctionConfigs.deviceAdd.isSmartConfig() ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });
        mBtnTryAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        mBtnSmartConfig.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // With smart priority on, the flow switches to AddDeviceGuide1Activity, otherwise
                // to AddDeviceGuide2Activity; this screen finishes either way so back does not
                // return to it.
                if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
                    intent.setClass(ApConfigNotFoundDeviceApActivity.this, AddDeviceGuide1Activity.class);
                } else {
                    intent.setClass(ApConfigNotFoundDeviceApActivity.this, AddDeviceGuide2Activity.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Overridden so the title back action asks for confirmation instead of leaving.
     */
    @Override
    public void back() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        BLAlertDialog.Builder(ApConfigNotFoundDeviceApActivity.this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        toHomeActivity();
                    }
                }).show();
    }

    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        // super.back() skips this class's override; calling back() here would reopen the dialog
        // instead of running TitleActivity's back.
        ApConfigNotFoundDeviceApActivity.super.back();
    }


}
