/*
 * Drives a remote-control screen for a TV box, where each key button holds its IR key name in its
 * view tag and a click passes that tag to sendIrCode. sendIrCode only sends keys the device has a
 * code for. The inherited mMode chooses the setup in initView. Mode 0 gives a titled screen with a
 * status dot and a more-menu. Modes 1 and 2 show a cancel button and, once a key is sent, a bottom
 * bar whose buttons call addSuccess or addFail. onCreate must set the content view before initView
 * and setListener run, because both use the injected views and mContentLayout.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.SwitchDeviceDialogAdapter;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick method serves all twelve key buttons, while
 * the two match buttons get their own listeners.
 */
public class TvBoxMainActivity extends BaseIrDeviceActivity implements View.OnClickListener {

    /**
     * Bottom bar holding the work-well and not-work buttons; sendIrCode makes it visible in modes
     * 1 and 2.
     */
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;

    /**
     * Scroll view around the keys; it gets 101 dp of bottom padding when the match bar is shown.
     */
    @BLViewInject(id = R.id.sv)
    public ScrollView mSV;

    @BLViewInject(id = R.id.btn_power)
    public Button     mBtnPower;

    @BLViewInject(id = R.id.btn_mute)
    public Button     mBtnMute;

    @BLViewInject(id = R.id.btn_left)
    public Button     mBtnLeft;

    @BLViewInject(id = R.id.btn_right)
    public Button     mBtnRight;

    @BLViewInject(id = R.id.btn_up)
    public Button     mBtnUp;

    @BLViewInject(id = R.id.btn_down)
    public Button     mBtnDown;

    /**
     * This is an ImageView, not a Button, so setButtonBg's instanceof Button check skips it and
     * never sets its selected state.
     */
    @BLViewInject(id = R.id.btn_ok)
    public ImageView  mBtnOk;

    @BLViewInject(id = R.id.btn_volume_down)
    public Button     mBtnVolumeDown;

    @BLViewInject(id = R.id.btn_volume_up)
    public Button     mBtnVolumeUp;

    @BLViewInject(id = R.id.btn_home)
    public Button     mBtnHome;

    @BLViewInject(id = R.id.btn_back)
    public Button     mBtnBack;

    @BLViewInject(id = R.id.btn_menu)
    public Button     mBtnMenu;

    /**
     * textKey supplies the localized label for this match button, as it does for the not-work
     * button below.
     */
    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button     mBtnPositive;

    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button     mBtnNegative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_main);

        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only mode 0 refreshes the device-name title on resume; modes 1 and 2 keep the
        // INTENT_TITLE text set once in initView.
        if ( mMode == 0 ) {
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
        }
    }

    @Override
    public void onBackPressed() {
        // In modes 1 and 2 the system back press does nothing, so the screen can only be left
        // through the cancel button added in initView.
        if ( mMode == 0 ) {
            super.onBackPressed();
        }
    }

    private void initView() {
        // Marks which keys have a stored code before the mode-specific title and buttons are set
        // up.
        setButtonBg();
        switch ( mMode ) {
            case 0:
                setBackBlackVisible();
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                addMoreBtn(new String[]{BLMultiResourceFactory.text(R.string.common_ir_backup_remote), BLMultiResourceFactory.text(R.string.common_ir_property)}, new OnSingleItemClickListener() {
                    @Override
                    public void doOnClick(AdapterView<?> parent, View v, int position, long id) {
                        // Positions follow the order of the menu labels just above: 0 opens the
                        // backup screen and 1 opens the property screen.
                        switch ( position ) {
                            case 0:
                                toBackUpActivity();
                                break;
                            case 1:
                                toAttrActivity();
                                break;
                        }
                    }
                });
                break;
            case 1:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                // Disabling swipe-back, together with onBackPressed, makes cancel the only way out
                // in this mode.
                setSwipeBackEnable(false);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        BLAlertDialog.Builder(TvBoxMainActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button b) {
                                        // Confirming leaves the add flow by starting the
                                        // device-type selection screen and finishing this one; the
                                        // other dialog button only closes the dialog.
                                        Intent intent = new Intent(TvBoxMainActivity.this, IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    }
                });
                break;
            case 2:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Mode 2 cancels straight through the inherited back() without asking the
                        // user to confirm.
                        back();
                    }
                });
                break;
        }
    }

    /**
     * Walks every child view of mContentLayout and sets each String-tagged Button's selected state
     * to existCode(tag). A button whose key has no code is left unselected, while untagged buttons
     * and non-Button views are not touched.
     */
    private void setButtonBg() {
        List<View> list = getAllChildViews(mContentLayout);
        for ( View view : list ) {
            if ( view instanceof Button ) {
                if ( view.getTag() != null && view.getTag() instanceof String ) {
                    view.setSelected(existCode((String) view.getTag()));
                }
            }
        }
    }

    private void setListener() {
        mBtnPower.setOnClickListener(this);
        mBtnMute.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnVolumeDown.setOnClickListener(this);
        mBtnVolumeUp.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnPositive.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                addSuccess();
            }
        });
        mBtnNegative.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                addFail();
            }
        });
    }

    /**
     * Shows a dialog listing the given devices. Picking a row opens TvMainActivity with that
     * device under INTENT_DEVICE_INFO and finishes this activity, while the close button only
     * dismisses the dialog. setCancelable(true) also lets a back press or outside touch close it.
     */
    private void showSelectTvDialog(final List<IRDeviceInfo> irDeviceInfos) {

        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.switch_device_dialog_layout);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(
                BLMultiResourceFactory.text(R.string.common_choose_device, BLMultiResourceFactory.text(R.string.common_panel_tv)));

        RecyclerView lvDevices = (RecyclerView) dialog.findViewById(R.id.lv_device);
        lvDevices.setLayoutManager(new LinearLayoutManager(this));
        SwitchDeviceDialogAdapter devGroupAdapter = new SwitchDeviceDialogAdapter(irDeviceInfos);
        lvDevices.setAdapter(devGroupAdapter);

        devGroupAdapter.setItemClickListener(new SwitchDeviceDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the same list handed to the adapter, so the row shown and the device
                // sent always match.
                IRDeviceInfo selectedDev = irDeviceInfos.get(pos);
                Intent intent = new Intent(TvBoxMainActivity.this, TvMainActivity.class);
                intent.putExtra("INTENT_DEVICE_INFO", selectedDev);
                startActivity(intent);
                // The dialog is dismissed before finish() so it does not outlive the activity it
                // belongs to.
                dialog.dismiss();
                finish();
            }
        });

        Button btnDialogClose = (Button) dialog.findViewById(R.id.btn_close);
        btnDialogClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void sendIrCode(String key) {
        // Keys without a stored code stop here with a toast: nothing is sent, and neither the
        // match bar nor the red dot appears.
        if ( !existCode(key) ) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
            return;
        }
        super.sendIrCode(key);
        if ( mMode == 1 || mMode == 2 ) {
            mLLMatch.setVisibility(View.VISIBLE);
            // dip2px turns 101 dp into pixels for the current screen density.
            mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 101.0F));
        } else {
            // Briefly show the red indicator to signal that a code was sent
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);
            // Each send posts its own reset runnable. If two keys are pressed 300 ms apart, the
            // dot turns black again 500 ms after the first press, 200 ms after the second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                }
            }, 500L);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored; each key button's tag is expected to be a String key
        // name, which is passed to sendIrCode as is.
        if ( v.getTag() != null ) {
            sendIrCode((String) v.getTag());
        }
    }
}
