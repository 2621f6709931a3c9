/*
 * Shows a confirmation screen before adding a TV-type IR device, and skips it straight to the
 * brand list when the user earlier ticked the "no remind" box. That choice is a persisted boolean
 * preference that the checkbox writes and initData reads on the next visit. The start button and
 * the skip path both open the brand list with device type 1 and close this screen. Cancel asks for
 * confirmation and then goes to device-type selection, and the link opens a hint screen. Back
 * press and swipe-back are both disabled, so the user can leave only through these buttons.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class AddTvReadyActivity extends TitleActivity {

    /**
     * Preference key whose true value means this screen is skipped on later visits. The checkbox
     * listener writes it and initData reads it.
     */
    public static final String KEY_ADD_READY = "key_add_ready";

    @BLViewInject(id = R.id.btn_start, textKey = R.string.common_ir_add_tv_start_adding)
    public Button    mBtnStart;
    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_ir_add_tv_comfirm_title)
    public TextView  mTVHintTitle;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_add_tv_comfirm_content)
    public TextView  mTVHint;
    @BLViewInject(id = R.id.tv_link, textKey = R.string.common_ir_add_tv_comfirm_link)
    public TextView  mTVLink;
    @BLViewInject(id = R.id.cb_agree)
    public CheckBox  mCBAgree;
    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_general_no_remind)
    public TextView  mTxtCheck;

    /**
     * The empty body swallows the system back press. Together with setSwipeBackEnable(false) in
     * onCreate, this forces the user to leave through the cancel dialog or the start button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tv_ready);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_device_title));
        setSwipeBackEnable(false);

        // finish() inside initData does not stop onCreate, so setListener still runs even when the
        // screen is being skipped.
        initData();
        setListener();
    }

    private void initData() {
        // The default is false, so a first-time user always sees this screen.
        if (BLPreferencesUtils.getBoolean(this, KEY_ADD_READY, false)) {
            Intent intent = new Intent(this, DeviceBrandListActivity.class);
            // Device type 1 is the same value the start button passes, so the skip path and the
            // start path reach the brand list in the same state.
            intent.putExtra("INTENT_DEVICE_TYPE", 1);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back on the brand
            // list does not return here.
            finish();
        }
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // In the dialog, the cancel-side button keeps the user here to continue adding,
                // and only the confirm button leaves.
                BLAlertDialog.Builder(AddTvReadyActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add),
                                new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button btn) {
                                        // This activity is finished when the exit is
                                        // confirmed.
                                        Intent intent = new Intent(AddTvReadyActivity.this,
                                                IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                        .show();
            }
        });
        mTVLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // This screen is not finished here, so returning from the hint screen comes back
                // to this screen.
                Intent intent = new Intent(AddTvReadyActivity.this, IrBluetoothHintActivity.class);
                startActivity(intent);
            }
        });

        mBtnStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(AddTvReadyActivity.this, DeviceBrandListActivity.class);
                intent.putExtra("INTENT_DEVICE_TYPE", 1);
                startActivity(intent);
                finish();
            }
        });

        mCBAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle, not on start. Unticking restores the
                // screen for the next visit, and a ticked box is remembered even if the user then
                // cancels.
                if (isChecked) {
                    BLPreferencesUtils.putBoolean(AddTvReadyActivity.this, AddTvReadyActivity.KEY_ADD_READY, true);
                } else {
                    BLPreferencesUtils.putBoolean(AddTvReadyActivity.this, AddTvReadyActivity.KEY_ADD_READY, false);
                }
            }
        });
    }

}
