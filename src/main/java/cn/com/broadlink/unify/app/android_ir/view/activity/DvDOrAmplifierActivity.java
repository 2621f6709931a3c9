/*
 * Remote-control screen for DVD (type 15) and amplifier (type 14) IR devices, using the inherited
 * mType, mMode, mDeviceInfo and mCodeList. Each remote key carries its IR function name as a view
 * tag. onClick reads that tag and either sends the code or, for "num" and "extend", opens a bottom
 * panel whose grid items also send codes. mMode 0 is normal use, with a more menu and a title dot
 * that flashes red on each send. Modes 1 and 2 are matching flows: sending shows a works /
 * does-not-work bar whose buttons call addSuccess or addFail. When the bar and the panel are both
 * visible, the panel is raised 101 dp.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ButtonExtendAdapter;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ButtonNumListApdater;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.Arrays;
import java.util.List;

public class DvDOrAmplifierActivity extends BaseIrDeviceActivity implements View.OnClickListener {


    /**
     * Answer buttons of the matching bar, shown only in modes 1 and 2 after a send.
     */
    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button mBtnPositive;
    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button mBtnNegative;
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;

    @BLViewInject(id = R.id.btn_eject)
    public Button mBtnEject;
    @BLViewInject(id = R.id.btn_power)
    public Button mBtnPower;
    @BLViewInject(id = R.id.btn_mute)
    public Button mBtnMute;
    @BLViewInject(id = R.id.btn_up)
    public Button mBtnUp;
    @BLViewInject(id = R.id.btn_down)
    public Button mBtnDown;
    @BLViewInject(id = R.id.btn_left)
    public Button mBtnLeft;
    @BLViewInject(id = R.id.btn_right)
    public Button mBtnRight;
    @BLViewInject(id = R.id.btn_ok)
    public ImageView mBtnOk;
    @BLViewInject(id = R.id.btn_menu)
    public Button mBtnMenu;
    @BLViewInject(id = R.id.btn_fast_backward)
    public Button mBtnFastBackWard;
    @BLViewInject(id = R.id.btn_play)
    public Button mBtnPlay;
    @BLViewInject(id = R.id.btn_pause)
    public Button mBtnPause;
    @BLViewInject(id = R.id.btn_fast_forward)
    public Button mBtnFastForward;
    @BLViewInject(id = R.id.btn_volume_down)
    public Button mBtnVolumeDown;
    @BLViewInject(id = R.id.btn_volume_up)
    public Button mBtnVolumeUp;
    @BLViewInject(id = R.id.btn_num)
    public Button mBtnNum;
    @BLViewInject(id = R.id.btn_extend)
    public Button mBtnExtend;



    /**
     * A new adapter is built each time the number or extend panel opens.
     */
    public ButtonNumListApdater mBtnNumAdapter;
    public ButtonExtendAdapter mBtnExtendAdapter;

    @BLViewInject(id = R.id.sv)
    public ScrollView mSV;

    /**
     * Area above the panel; a tap there closes the panel.
     */
    @BLViewInject(id = R.id.v_top)
    public View mExtendTop;

    @BLViewInject(id = R.id.ll_extend)
    public LinearLayout mLLExtend;
    @BLViewInject(id = R.id.btn_grid_view)
    public RecyclerView mExtendGridView;
    @BLViewInject(id = R.id.tv_title)
    public TextView mExtendTitle;
    @BLViewInject(id = R.id.pop_btn_cacel)
    public RelativeLayout mExtendCancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvd_or_amplifier);
        initView();
        setListener();

    }

    /**
     * setButtonBg runs first, so every key's selected state matches the stored codes before any
     * interaction.
     */
    private void initView() {
        setButtonBg();

        // Only types 14 and 15 are handled; any other type keeps the eject button as the layout
        // sets it.
        switch (mType) {
            case 15:
                mBtnEject.setVisibility(View.VISIBLE);
                break;
            case 14:
                mBtnEject.setVisibility(View.INVISIBLE);
                break;
        }

        // Mode 0 gets the device title with a black dot and a menu for backup and properties.
        // Modes 1 and 2 get the title from INTENT_TITLE, swipe-back turned off and a cancel
        // button.
        switch (mMode) {
            case 0:
                setBackBlackVisible();
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);

                addMoreBtn(new String[]{BLMultiResourceFactory.text(R.string.common_ir_backup_remote), BLMultiResourceFactory.text(R.string.common_ir_property)},
                        new OnSingleItemClickListener() {
                            @Override
                            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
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
            case 2:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                // With swipe-back turned off, the cancel button is the exit this screen provides
                // in this mode.
                setSwipeBackEnable(false);
                // In mode 2, cancel goes back without a prompt.
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        back();
                    }
                });

                break;
            case 1:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);
                // In mode 1, cancel first asks whether to stop adding the device.
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        BLAlertDialog.Builder(DvDOrAmplifierActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                        // Opens the type selection screen; this activity is
                                        // finished here.
                                        Intent intent = new Intent(DvDOrAmplifierActivity.this, IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                break;
        }
    }

    private void setListener() {
        // Every remote key shares this.onClick, which dispatches on the view tag.
        mBtnEject.setOnClickListener(this);
        mBtnPower.setOnClickListener(this);
        mBtnMute.setOnClickListener(this);

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        mBtnVolumeDown.setOnClickListener(this);
        mBtnFastBackWard.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnPause.setOnClickListener(this);
        mBtnFastForward.setOnClickListener(this);
        mBtnVolumeUp.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);

        mBtnNum.setOnClickListener(this);
        mBtnExtend.setOnClickListener(this);

        mBtnPositive.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                addSuccess();
            }
        });
        mBtnNegative.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                addFail();
            }
        });
    }

    @Override
    public void sendIrCode(String function) {
        // When existCode reports no code for the function, a toast is shown and nothing is sent.
        if (!existCode(function)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
            return;
        }

        super.sendIrCode(function);
        // In the matching modes, sending reveals the answer bar, raises an open panel above it and
        // adds 101 dp of bottom padding to the scroll view so the lowest keys stay reachable. The
        // early return skips the title flash.
        if (mMode == 1 || mMode == 2) {
            mLLMatch.setVisibility(View.VISIBLE);
            if (mLLExtend.getVisibility() == View.VISIBLE) {
                moveUpExtendLayout();
            }
            mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 101.0F));
            return;
        }
        setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);
        // Shows the red dot for 500 ms, then restores the black one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Only mode 0 passes the back press to the parent; in modes 1 and 2 back just hides the
        // panel. In mode 0 the panel is also hidden afterwards.
        if (mMode == 0) {
            super.onBackPressed();
        }
        mLLExtend.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Views with no tag are ignored.
        if (v.getTag() != null) {
            String function = (String) v.getTag();

            // "num" and "extend" open a panel instead of sending a code.
            if ("num".equals(function) || "extend".equals(function)) {
                showExtendLayout(function);
                return;
            }
            sendIrCode(function);
        }
    }

    private void showExtendLayout(String function) {

        List<String> functions;
        String title;
        // "num" lists the number-keyboard functions. Any other value lists the extend functions
        // for the type: amplifier for 14, DVD for 15 and for any other type.
        if (function.equals("num")) {
            functions = Arrays.asList(IrFunctionConstant.NUM_FUNCTION);
            title = BLMultiResourceFactory.text(R.string.common_function_number_keyborad);
            mBtnNumAdapter = new ButtonNumListApdater(functions, mCodeList);
            mBtnNumAdapter.setItemClickListener(new ButtonNumListApdater.OnItemClickListener() {
                @Override
                public void onItemClick(String function) {
                    sendIrCode(function);
                }
            });
        } else {
            switch (mType) {
                case 15:
                    functions = Arrays.asList(IrFunctionConstant.DVD_EXTENDS_FUNCTION);
                    break;
                case 14:
                    functions = Arrays.asList(IrFunctionConstant.AMPLIFIER_EXTENDS_FUNCTION);
                    break;
                default:
                    functions = Arrays.asList(IrFunctionConstant.DVD_EXTENDS_FUNCTION);
                    break;
            }

            title = BLMultiResourceFactory.text(R.string.common_function_extend_button);
            mBtnExtendAdapter = new ButtonExtendAdapter(functions, mCodeList);
            mBtnExtendAdapter.setItemClickListener(new ButtonExtendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String function) {
                    sendIrCode(function);
                }
            });
        }

        // If the answer bar is already showing, the panel is raised so it does not cover the bar.
        if (mLLMatch.getVisibility() == View.VISIBLE) {
            moveUpExtendLayout();
        }
        mLLExtend.setVisibility(View.VISIBLE);
        mExtendTitle.setText(title);
        // The panel shows its buttons in three columns.
        mExtendGridView.setLayoutManager(new GridLayoutManager(this, 3));
        if (function.equals("num")) {
            mExtendGridView.setAdapter(mBtnNumAdapter);
        } else {
            mExtendGridView.setAdapter(mBtnExtendAdapter);
        }

        // The cancel button and the top area both close the panel; these listeners are set again
        // each time it opens.
        mExtendCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mLLExtend.setVisibility(View.GONE);
            }
        });

        mExtendTop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mLLExtend.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the title dot to black whenever the screen returns in mode 0.
        if (mMode == 0) {
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
        }
    }

    /**
     * Walks every descendant of mContentLayout. Each Button with a String tag other than "num" or
     * "extend" is marked selected exactly when existCode finds a code for that function.
     */
    private void setButtonBg() {
        List<View> viewList = getAllChildViews(mContentLayout);
        for (View view : viewList) {
            if (view instanceof Button) {
                if (null != view.getTag() && view.getTag() instanceof String) {
                    String fuction = (String) view.getTag();
                    if (fuction.equals("num") || fuction.equals("extend")) {
                        continue;
                    }
                    view.setSelected(existCode(fuction));
                }
            }
        }
    }

    /**
     * Casts the panel's layout params to FrameLayout params and sets a 101 dp bottom margin, the
     * same height used for the scroll view padding when the answer bar is shown.
     */
    private void moveUpExtendLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mLLExtend.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, dp2px(101.0F));
        mLLExtend.requestLayout();
    }

}
