/*
 * Shows a preparation tip before choosing a brand for the device type from INTENT_DEVICE_TYPE,
 * then forwards that type to DeviceBrandListActivity. A "no remind" checkbox stores a preference
 * flag; when the flag is already set on a later visit, the screen immediately opens the brand list
 * and finishes itself. Cancel asks for confirmation and returns to IrDeviceTypeSelectActivity.
 * Back is ignored and swipe-back is disabled, so the tip is left only through Start or the
 * confirmed cancel.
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

public class AddOtherDeviceReadyActivity extends TitleActivity {

    /**
     * Preference key for the "no remind" choice; the checkbox writes it and initData reads it each
     * time this screen is created.
     */
    public static final String KEY_ADD_OTHER_READY = "key_add_other_ready";
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_add_device_tips)
    public TextView mTVHint;

    @BLViewInject(id = R.id.btn_start, textKey = R.string.common_ir_add_tv_start_adding)
    public Button   mBtnStart;

    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_general_no_remind)
    public TextView mTVNoRemind;

    @BLViewInject(id = R.id.cb_agree)
    public CheckBox mCBAgree;

    /**
     * Type code from the intent, defaulting to 0 when missing; it is passed on unchanged to the
     * brand list.
     */
    public int      mType;

    /**
     * Localized panel name shown in the tip; it stays null for type codes with no case, including
     * 0 and 1.
     */
    public String   mTypeStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_device_ready);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_device_title));
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", 0);

        // When the flag is set, the brand list is opened for the same type and this screen
        // finishes. finish() does not end onCreate, so the name lookup, initView and setListener
        // still run on the finishing screen.
        if (BLPreferencesUtils.getBoolean(this, KEY_ADD_OTHER_READY, false)) {
            Intent intent = new Intent(this, DeviceBrandListActivity.class);
            intent.putExtra("INTENT_DEVICE_TYPE", mType);
            startActivity(intent);
            finish();
        }

        // display name by device type
        switch (mType) {
            case 2:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_set_top_box);
                break;
            case 3:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_air_conditioner);
                break;
            case 6:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_lamp);
                break;
            case 10:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_smart_tv_box);
                break;
            case 11:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_projector);
                break;
            case 12:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_audio);
                break;
            case 14:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_amplifier);
                break;
            case 15:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_dvd);
                break;
            case 9:
                mTypeStr = BLMultiResourceFactory.text(R.string.common_panel_fan);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Swipe-back is turned off so the flow cannot be left by a gesture.
        setSwipeBackEnable(false);

        // The type name fills the tip template; a type without a case passes the null mTypeStr.
        mTVHint.setText(BLMultiResourceFactory.text(R.string.common_ir_add_device_tips, mTypeStr));
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLAlertDialog.Builder(AddOtherDeviceReadyActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // A new type selection screen is started. This screen is
                                // finished here.
                                Intent intent = new Intent(AddOtherDeviceReadyActivity.this, IrDeviceTypeSelectActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });

        // Start opens the brand list with the type and finishes this screen, so it is not in the
        // back stack behind the brand list.
        mBtnStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(AddOtherDeviceReadyActivity.this, DeviceBrandListActivity.class);
                intent.putExtra("INTENT_DEVICE_TYPE", mType);
                startActivity(intent);
                finish();
            }
        });

        mCBAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores true and unchecking stores false. The value only matters the
                // next time this screen is created, when a true value skips it.
                if (isChecked) {
                    BLPreferencesUtils.putBoolean(AddOtherDeviceReadyActivity.this, KEY_ADD_OTHER_READY, true);
                } else {
                    BLPreferencesUtils.putBoolean(AddOtherDeviceReadyActivity.this, KEY_ADD_OTHER_READY, false);
                }
            }
        });
    }

    /**
     * The system Back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
