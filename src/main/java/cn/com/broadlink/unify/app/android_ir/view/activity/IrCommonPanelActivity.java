/*
 * Builds a remote-control panel for an IR device with seven fixed function buttons, an "extend"
 * grid for any further functions, and a pair of "works / doesn't work" buttons used while
 * matching. initData picks the function list from the inherited mType, initView sets the title bar
 * by mode and the panel image by type, and initButtons binds the first seven functions and moves
 * the rest into mExtendFunctions. Clicks end in sendIrCode, which checks existCode before sending.
 * In modes 1 and 2 a send then reveals the match bar; in mode 0 it flashes the title dot for 500
 * ms. mMode, mType, mDeviceInfo, mCodeList, existCode and the navigation helpers come from
 * BaseIrDeviceActivity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ButtonExtendAdapter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrCommonPanelActivity extends BaseIrDeviceActivity implements View.OnClickListener {

    /**
     * Each of the seven slots pairs a RelativeLayout, a label and a Button; initButtons fills slot
     * n from mPanelFunctions index n-1.
     */
    @BLViewInject(id = R.id.btn_one_layout)
    public RelativeLayout mBtnOneLayout;
    @BLViewInject(id = R.id.btn_one_text)
    public TextView       mBtnOneText;

    @BLViewInject(id = R.id.btn_two_layout)
    public RelativeLayout mBtnTwoLayout;
    @BLViewInject(id = R.id.btn_two_text)
    public TextView       mBtnTwoText;

    @BLViewInject(id = R.id.btn_three_layout)
    public RelativeLayout mBtnThreeLayout;
    @BLViewInject(id = R.id.btn_three_text)
    public TextView       mBtnThreeText;

    @BLViewInject(id = R.id.btn_four_layout)
    public RelativeLayout mBtnFourLayout;
    @BLViewInject(id = R.id.btn_four_txt)
    public TextView       mBtnFourTxt;

    @BLViewInject(id = R.id.btn_five_layout)
    public RelativeLayout mBtnFiveLayout;
    @BLViewInject(id = R.id.btn_five_txt)
    public TextView       mBtnFiveTxt;

    @BLViewInject(id = R.id.btn_six_layout)
    public RelativeLayout mBtnSixLayout;
    @BLViewInject(id = R.id.btn_six_text)
    public TextView       mBtnSixText;

    @BLViewInject(id = R.id.btn_seven_layout)
    public RelativeLayout mBtnSevenLayout;
    @BLViewInject(id = R.id.btn_seven_txt)
    public TextView       mBtnSevenTxt;

    /**
     * The extend slot shows a fixed localized label instead of a function name, and its button
     * opens the extend grid rather than sending a code.
     */
    @BLViewInject(id = R.id.btn_extend_layout)
    public RelativeLayout mBtnExtendLayout;
    @BLViewInject(id = R.id.btn_extend_txt, textKey = R.string.common_function_extend_button)
    public TextView       mBtnExtendTxt;

    @BLViewInject(id = R.id.btn_one)
    public Button mBtnOne;
    @BLViewInject(id = R.id.btn_two)
    public Button mBtnTwo;
    @BLViewInject(id = R.id.btn_three)
    public Button mBtnThree;
    @BLViewInject(id = R.id.btn_four)
    public Button mBtnFour;
    @BLViewInject(id = R.id.btn_five)
    public Button mBtnFive;
    @BLViewInject(id = R.id.btn_six)
    public Button mBtnSix;
    @BLViewInject(id = R.id.btn_seven)
    public Button mBtnSeven;
    @BLViewInject(id = R.id.btn_extend)
    public Button mBtnExtend;

    /**
     * The positive and negative buttons sit in mLLMatch, which is shown only after a send in mode
     * 1 or 2, and they report the match result through addSuccess or addFail.
     */
    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button mBtnPositive;

    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button mBtnNegative;

    /**
     * mLLContent gets 101 dp of bottom padding once the match bar appears, so the panel content is
     * not hidden behind it.
     */
    @BLViewInject(id = R.id.content)
    public LinearLayout mLLContent;
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;
    @BLViewInject(id = R.id.ll_extend)
    public LinearLayout mLLExtend;

    /**
     * These views belong to the mLLExtend overlay; showExtendLayout wires them each time it opens.
     */
    @BLViewInject(id = R.id.btn_grid_view)
    public RecyclerView mExtendGridView;
    @BLViewInject(id = R.id.tv_title)
    public TextView     mExtendTitle;
    @BLViewInject(id = R.id.pop_btn_cacel)
    public RelativeLayout mExtendCancel;
    @BLViewInject(id = R.id.v_top)
    public View         mExtendTop;

    @BLViewInject(id = R.id.img_panel)
    public ImageView mImgPanel;

    @BLViewInject(id = R.id.btn_first_line)
    public LinearLayout mBtnFirstLine;
    @BLViewInject(id = R.id.btn_second_line)
    public LinearLayout mBtnSecondLine;

    /**
     * This adapter is rebuilt on every showExtendLayout call, so it reads the current mCodeList
     * each time the grid opens.
     */
    public ButtonExtendAdapter mBtnExtendAdapter;
    /**
     * It starts empty and is replaced in initData by a fixed-size list from Arrays.asList, so it
     * must not be added to.
     */
    public List<String>        mPanelFunctions  = new ArrayList<>();
    /**
     * This list receives every function past the seventh, in order; it is appended to rather than
     * reset, so initButtons should run only once per instance.
     */
    public List<String>        mExtendFunctions = new ArrayList<>();
    /**
     * This chooses the function set from mType and must run before initView, because initButtons
     * reads mPanelFunctions.
     */
    private void initData() {
        switch (mType) {
            case 6:
                mPanelFunctions = Arrays.asList(IrFunctionConstant.LAMP_FUNCTIONS);
                break;
            case 9:
                mPanelFunctions = Arrays.asList(IrFunctionConstant.FAN_FUNCTIONS);
                break;
            // Any type other than 9 falls back to the lamp list, so an unexpected type still gets
            // a panel.
            default:
                mPanelFunctions = Arrays.asList(IrFunctionConstant.LAMP_FUNCTIONS);
                break;
        }
    }

    /**
     * This sets up the title bar according to mMode, loads the panel image according to mType, and
     * then binds the buttons.
     */
    private void initView() {

        // When mMode is not 0, 1 or 2, no title or left button is set here.
        switch (mMode) {
            case 0:
                // In mode 0, onResume later replaces this title drawable with the black dot icon,
                // because onResume runs after onCreate.
                this.setTitle(null, getResources().getDrawable(R.mipmap.icon_nav_return), mDeviceInfo.getName(), null);
                addLeftBtn(getResources().getDrawable(R.mipmap.icon_nav_return), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        back();
                    }
                });
                // The menu item positions match the array order: 0 opens the remote backup screen
                // and 1 opens the property screen.
                addMoreBtn(new String[] {
                        BLMultiResourceFactory.text(R.string.common_ir_backup_remote),
                        BLMultiResourceFactory.text(R.string.common_ir_property)
                }, new OnSingleItemClickListener() {
                    @Override
                    public void doOnClick(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            //back up remote
                            toBackUpActivity();
                        } else if (position == 1) {
                            toAttrActivity();
                        }
                    }
                });
                break;
            // With swipe-back off, and with onBackPressed not calling super outside mode 0, the
            // left cancel button is the way out of this mode.
            case 1:
                this.setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // Dismissing the dialog with the continue button keeps the user on the
                        // panel; only the confirm button leaves.
                        BLAlertDialog.Builder(IrCommonPanelActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add),
                                        new BLAlertDialog.OnBLDialogBtnListener() {
                                            @Override
                                            public void onClick(Button button) {
                                                // Confirming opens the device type selection screen
                                                // and finishes this one, so back does not return
                                                // here.
                                                Intent intent = new Intent(IrCommonPanelActivity.this, IrDeviceTypeSelectActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                .show();
                    }
                });
                break;
            // Mode 2 also uses a cancel button, but it goes straight to back() without asking for
            // confirmation.
            case 2:
                this.setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        back();
                    }
                });
                break;
        }

        // centerInside scales the icon down to fit mImgPanel without cropping it.
        RequestOptions options = new RequestOptions().centerInside();
        // The image choice mirrors initData: type 9 shows the fan icon, and every other type shows
        // the lamp icon.
        switch (mType) {
            case 6:
                Glide.with(this).load(R.mipmap.icon_device_lamp).apply(options).into(mImgPanel);
                break;
            case 9:
                Glide.with(this).load(R.mipmap.icon_device_fan).apply(options).into(mImgPanel);
                break;
            default:
                Glide.with(this).load(R.mipmap.icon_device_lamp).apply(options).into(mImgPanel);
                break;
        }
        initButtons();
    }

    /**
     * This expects at least seven entries in mPanelFunctions; get throws IndexOutOfBoundsException
     * on a shorter list.
     */
    private void initButtons() {


        // Each slot follows the same four steps: a localized label for the function and type, the
        // function key stored as the button tag for onClick, the function's background, and the
        // selected state when a code exists for it.
        String function1 = mPanelFunctions.get(0);
        mBtnOneText.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function1, mType)));
        mBtnOne.setTag(function1);
        mBtnOne.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function1));
        // The selected state marks buttons whose function has a learned code; sendIrCode refuses
        // the others.
        mBtnOne.setSelected(existCode(function1));

        String function2 = mPanelFunctions.get(1);
        mBtnTwoText.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function2, mType)));
        mBtnTwo.setTag(function2);
        mBtnTwo.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function2));
        mBtnTwo.setSelected(existCode(function2));


        String function3 = mPanelFunctions.get(2);
        mBtnThreeText.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function3, mType)));
        mBtnThree.setTag(function3);
        mBtnThree.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function3));
        mBtnThree.setSelected(existCode(function3));

        String function4 = mPanelFunctions.get(3);
        mBtnFourTxt.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function4, mType)));
        mBtnFour.setTag(function4);
        mBtnFour.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function4));
        mBtnFour.setSelected(existCode(function4));


        String function5 = mPanelFunctions.get(4);
        mBtnFiveTxt.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function5, mType)));
        mBtnFive.setTag(function5);
        mBtnFive.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function5));
        mBtnFive.setSelected(existCode(function5));

        String function6 = mPanelFunctions.get(5);
        mBtnSixText.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function6, mType)));
        mBtnSix.setTag(function6);
        mBtnSix.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function6));
        mBtnSix.setSelected(existCode(function6));


        String function7 = mPanelFunctions.get(6);
        mBtnSevenTxt.setText(BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(function7, mType)));
        mBtnSeven.setTag(function7);
        mBtnSeven.setBackgroundResource(IrFunctionConstant.getCommonPanelDrawable(function7));
        mBtnSeven.setSelected(existCode(function7));

        // Example: a list of 10 functions puts indices 7, 8 and 9 into the extend grid, while a
        // list of exactly 7 leaves it empty.
        for (int i = 7; i < mPanelFunctions.size(); i++) {
            mExtendFunctions.add(mPanelFunctions.get(i));
        }
    }

    /**
     * All eight panel buttons share this activity's onClick, which dispatches on each button's
     * tag.
     */
    private void setListener() {
        mBtnOne.setOnClickListener(this);
        mBtnTwo.setOnClickListener(this);
        mBtnThree.setOnClickListener(this);
        mBtnFour.setOnClickListener(this);
        mBtnFive.setOnClickListener(this);
        mBtnSix.setOnClickListener(this);
        mBtnSeven.setOnClickListener(this);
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

    /**
     * In mode 0 the activity closes as normal; in the other modes back only hides the extend
     * overlay, so the matching flow cannot be left by accident.
     */
    @Override
    public void onBackPressed() {
        if (mMode == 0) {
            super.onBackPressed();
        }
        mLLExtend.setVisibility(View.GONE);
    }

    /**
     * The order matters: initData fills the function list, initView reads it through initButtons,
     * and setListener attaches handlers to the views that are now bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_common_panel);
        initData();
        initView();
        setListener();
    }

    /**
     * This resets the title dot to black in mode 0, matching the resting state that sendIrCode
     * restores after its red flash.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMode == 0) {
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
        }
    }

    /**
     * The tag holds the function key set in initButtons; views without a tag do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            String function = (String) v.getTag();
            // A view tagged "extend" opens the overlay instead of sending, so "extend" must never
            // be used as a real function key.
            if (function.equals("extend")) {
                showExtendLayout();
                return;
            }
            sendIrCode(function);
        }
    }

    /**
     * This shows the overlay grid of extra functions; each item sends its code through the same
     * sendIrCode path as the fixed buttons.
     */
    private void showExtendLayout() {

        String title = BLMultiResourceFactory.text(R.string.common_function_extend_button);
        mBtnExtendAdapter = new ButtonExtendAdapter(mExtendFunctions, mCodeList);
        mBtnExtendAdapter.setItemClickListener(new ButtonExtendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String function) {
                sendIrCode(function);
            }
        });
        // If the match bar is already showing, the overlay is lifted above it; sendIrCode does the
        // same when the bar appears later.
        if (mLLMatch.getVisibility() == View.VISIBLE) {
            moveUpExtendLayout();
        }
        mLLExtend.setVisibility(View.VISIBLE);

        mExtendTitle.setText(title);
        // The grid uses three columns, so for example four extra functions take two rows.
        mExtendGridView.setLayoutManager(new GridLayoutManager(this, 3));
        mExtendGridView.setAdapter(mBtnExtendAdapter);
        // Both the cancel button and the top area close the overlay without sending anything.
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

    /**
     * This sets a 101 dp bottom margin on the overlay, the same height used to pad the content for
     * the match bar; it assumes the overlay's parent is a FrameLayout, or the cast fails.
     */
    private void moveUpExtendLayout() {
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams)mLLExtend.getLayoutParams();
        params.setMargins(0, 0, 0,dp2px(101.0F));
        mLLExtend.requestLayout();
    }

    /**
     * This adds a guard and mode-specific feedback around the inherited send.
     */
    @Override
    public void sendIrCode(String function) {

        // A function with no learned code shows a "not supported" toast and sends nothing.
        if (!existCode(function)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
            return;
        }
        super.sendIrCode(function);

        // In modes 1 and 2 every send shows the match buttons so the user can say whether the code
        // worked.
        if (mMode == 1 || mMode == 2) {
            mLLMatch.setVisibility(View.VISIBLE);
            if (mLLExtend.getVisibility() == View.VISIBLE) {
                moveUpExtendLayout();
            }
            mLLContent.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 101.0F));
        } else {
            // In other modes the title dot turns red, and the delayed runnable turns it back to
            // black after 500 ms, giving a brief send indicator.
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                }
            }, 500);
        }



    }
}
