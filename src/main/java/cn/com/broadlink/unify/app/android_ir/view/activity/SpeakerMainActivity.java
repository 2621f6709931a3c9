/*
 * Shows a speaker remote in which each key button carries its key name as a String tag, and a
 * click passes that tag to sendIrCode, which sends only keys that existCode accepts. The inherited
 * mMode sets the screen's role. Mode 0 drives a saved device, while modes 1 and 2 are adding
 * flows. In an adding flow, a bottom bar appears after each send to ask whether the key worked,
 * and its buttons report through addSuccess or addFail. In mode 0 the title dot turns red for 500
 * ms after each send.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

public class SpeakerMainActivity extends BaseIrDeviceActivity implements View.OnClickListener {

    /**
     * Bottom bar holding the two answer buttons; sendIrCode makes it visible only in modes 1 and
     * 2, and nothing here hides it again.
     */
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;
    /**
     * Scroll view around the keypad; sendIrCode pads its bottom once the match bar is shown.
     */
    @BLViewInject(id = R.id.sv)
    public ScrollView mSV;

    @BLViewInject(id = R.id.btn_power)
    public Button mBtnPower;
    @BLViewInject(id = R.id.btn_mute)
    public Button mBtnMute;
    @BLViewInject(id = R.id.btn_left)
    public Button mBtnLeft;
    @BLViewInject(id = R.id.btn_right)
    public Button mBtnRight;
    @BLViewInject(id = R.id.btn_up)
    public Button mBtnUp;
    @BLViewInject(id = R.id.btn_down)
    public Button mBtnDown;
    @BLViewInject(id = R.id.btn_ok)
    public ImageView mBtnOk;
    @BLViewInject(id = R.id.btn_volume_up)
    public Button mBtnVolumeUp;
    @BLViewInject(id = R.id.btn_volume_down)
    public Button mBtnVolumeDown;

    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button mBtnPositive;

    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button mBtnNegative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and setListener, because setButtonBg walks
        // mContentLayout and both methods use views from this layout.
        setContentView(R.layout.activity_speaker_main);
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only mode 0 shows the device name with the dot icon; the adding modes keep the
        // INTENT_TITLE text set in initView.
        if (mMode == 0) {
            // 设置标题栏，使标题栏为多语言
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
        }
    }

    private void initView() {
        setButtonBg();
        switch (mMode) {
            // 控制设备模式
            case 0:
                setBackBlackVisible();
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                // Menu position 0 opens the backup screen and 1 the property screen; the order
                // must match the String array passed here.
                addMoreBtn(new String[]{ BLMultiResourceFactory.text(R.string.common_ir_backup_remote), BLMultiResourceFactory.text(R.string.common_ir_property)}, new OnSingleItemClickListener() {
                    @Override
                    public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                toBackUpActivity();
                                break;

                            case 1:
                                toAttrActivity();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;

            // 添加设备模式
            case 2:
                // Adding modes take the title from the launching intent and turn off swipe-back,
                // so the user leaves through the left button; onBackPressed also ignores back in
                // these modes.
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Mode 2 leaves through back() at once, without a confirmation dialog.
                        back();
                    }
                });
                break;

            // 添加遥控模式
            case 1:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);

                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Mode 1 asks first; the cancel button of the dialog keeps the user on
                        // this screen.
                        BLAlertDialog.Builder(SpeakerMainActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                        // This activity is finished, so it does not stay below
                                        // the type selection screen.
                                        Intent intent = new Intent(SpeakerMainActivity.this, IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Marks each String-tagged Button as selected when existCode finds its key, so its background
     * shows which keys have a code. Views that are not Buttons, have no tag, or have a non-String
     * tag are skipped, so mBtnOk, an ImageView, is never marked.
     */
    private void setButtonBg() {
        // 获取所有View
        List<View> allChildViews = getAllChildViews(mContentLayout);
        for (View v : allChildViews) {
            if (!(v instanceof Button)) {
                continue;
            }
            if (v.getTag() == null) {
                continue;
            }
            if (!(v.getTag() instanceof String)) {
                continue;
            }

            // 按钮是否需要调整背景
            v.setSelected(existCode((String) v.getTag()));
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

        // The answer buttons hand the result to the base class: positive goes to addSuccess,
        // negative to addFail.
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

    @Override
    public void onBackPressed() {
        // Back is ignored in modes 1 and 2, leaving the cancel button as the only way out of an
        // adding flow.
        if (mMode == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String, so each view wired to this listener needs a String key tag; a
        // view without a tag does nothing.
        if (v.getTag() != null) {
            sendIrCode((String) v.getTag());
        }
    }

    @Override
    public void sendIrCode(final String key) {
        // Unknown keys show a toast and return early, so the base send, the match bar and the
        // title flash are all skipped.
        if (!existCode(key)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
            return;
        }

        super.sendIrCode(key);

        if (mMode == 2 || mMode == 1) {
            mLLMatch.setVisibility(View.VISIBLE);
            // A bottom padding of 57 + 44 = 101 dp lets the last keys scroll clear of the now
            // visible match bar.
            mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 57 + 44));
        } else {
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);
            // The Handler is created on the UI thread that runs this click, so the reset to the
            // black dot runs there 500 ms later; each rapid send queues its own reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeakerMainActivity.this.setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                }
            }, 500);
        }
    }
}
