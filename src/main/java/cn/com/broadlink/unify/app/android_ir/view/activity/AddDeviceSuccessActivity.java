/*
 * Confirms that an infrared device was added, using the localized panel name for its type code in
 * the title and body text. Continue passes the intent this screen received to
 * AddDeviceSetNameActivity, so every extra it carried reaches the naming step. Cancel asks for
 * confirmation and then navigates to the "/common/home" route through ARouter. The system Back key
 * and swipe-back are both disabled.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class AddDeviceSuccessActivity extends TitleActivity {

    @BLViewInject(id = R.id.btn_continue, textKey = R.string.common_general_continue)
    public Button              mBtnContinue;

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_device_add_success_hint)
    public TextView            mTVHintTitle;

    @BLViewInject(id = R.id.tv_hint_content, textKey = R.string.common_device_add_success_content)
    public TextView            mTVHintContent;

    /**
     * Device from INTENT_DEVICE_INFO; only its type code is used here, but the whole intent is
     * passed on when the user continues.
     */
    public IRDeviceInfo        mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_success);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_device_title));
        initData();
        initView();
        setListener();

        // Swipe-back is turned off after setup, so the screen is left only through Continue or the
        // confirmed cancel.
        setSwipeBackEnable(false);
    }

    private void initData() {
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    private void initView() {
        // Starts as an empty string, so a type code with no case fills the text templates with ""
        // rather than null.
        String defineName = "";
        // display name by device type
        switch (mDeviceInfo.getType()) {
            case 1:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_tv);
                break;
            case 2:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_set_top_box);
                break;
            case 3:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_air_conditioner);
                break;
            case 6:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_lamp);
                break;
            case 10:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_smart_tv_box);
                break;
            case 11:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_projector);
                break;
            case 12:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_audio);
                break;
            case 14:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_amplifier);
                break;
            case 15:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_dvd);
                break;
            case 9:
                defineName = BLMultiResourceFactory.text(R.string.common_panel_fan);
                break;
        }
        // The same type name is put into both the title and the body templates.
        mTVHintTitle.setText(BLMultiResourceFactory.text(R.string.common_device_add_success_hint,defineName));
        mTVHintContent.setText(BLMultiResourceFactory.text(R.string.common_device_add_success_content,defineName));
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLAlertDialog.Builder(AddDeviceSuccessActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // Exiting goes to the home route; this activity does not finish
                                // itself here.
                                ARouter.getInstance().build("/common/home").navigation();
                            }
                        }).show();
            }
        });
        mBtnContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The incoming intent is reused with only its target class changed, so the device
                // info and any other extras reach the naming screen. This screen stays in the back
                // stack.
                Intent intent = getIntent();
                intent.setClass(AddDeviceSuccessActivity.this,AddDeviceSetNameActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The system Back key is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
