/*
 * Shows a TV remote panel whose keys carry String tags naming IR functions; taps go through
 * onClick to sendIrCode, which rejects functions that existCode says are missing and otherwise
 * hands off to the base class. Behaviour follows the inherited mMode. Mode 0 adds a set-top-box
 * shortcut and a more menu, and flashes the title dot red for each send. Modes 1 and 2 are
 * match-test modes: each send reveals the match bar with work and not-work buttons. The "num" and
 * "extend" tags open an overlay grid instead of sending, and the overlay is lifted 101dp whenever
 * the match bar is visible.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import cn.com.broadlink.unify.app.android_ir.view.adapter.SwitchDeviceDialogAdapter;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.Arrays;
import java.util.List;

/**
 * 电视遥控面板
 */
public class TvMainActivity extends BaseIrDeviceActivity implements View.OnClickListener {

    @BLViewInject(id = R.id.btn_tv_av)
    public Button               mBtnTvAv;
    @BLViewInject(id = R.id.btn_power)
    public Button               mBtnPower;
    @BLViewInject(id = R.id.btn_mute)
    public Button               mBtnMute;
    @BLViewInject(id = R.id.btn_volume_up)
    public Button               mBtnVolumeUp;
    @BLViewInject(id = R.id.btn_volume_down)
    public Button               mBtnVolumeDown;
    @BLViewInject(id = R.id.btn_channel_list)
    public ImageView            mBtnChannelList;
    @BLViewInject(id = R.id.btn_left)
    public Button               mBtnLeft;
    @BLViewInject(id = R.id.btn_right)
    public Button               mBtnRight;
    @BLViewInject(id = R.id.btn_up)
    public Button               mBtnUp;
    @BLViewInject(id = R.id.btn_down)
    public Button               mBtnDown;
    @BLViewInject(id = R.id.btn_ok)
    public ImageView            mBtnOk;
    @BLViewInject(id = R.id.btn_menu)
    public Button               mBtnMenu;
    @BLViewInject(id = R.id.btn_home)
    public Button               mBtnHome;
    @BLViewInject(id = R.id.btn_back)
    public Button               mBtnBack;
    @BLViewInject(id = R.id.btn_num)
    public Button               mBtnNum;
    @BLViewInject(id = R.id.btn_extend)
    public Button               mBtnExtend;
    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button               mBtnPositive;
    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button               mBtnNegative;
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout         mLLMatch;
    @BLViewInject(id = R.id.sv)
    public ScrollView           mSV;
    /**
     * 展开布局
     */
    @BLViewInject(id = R.id.ll_extend)
    public LinearLayout         mLLExtend;
    @BLViewInject(id = R.id.v_top)
    public View                 mExtendTop;
    @BLViewInject(id = R.id.btn_grid_view)
    public RecyclerView         mExtendGridView;
    @BLViewInject(id = R.id.pop_btn_cacel)
    public RelativeLayout       mExtendCancel;
    @BLViewInject(id = R.id.tv_title)
    public TextView             mExtendTitle;
    // 数字快捷键区适配器
    public ButtonNumListApdater mBtnNumAdapter;
    // 扩展快捷键区适配器
    public ButtonExtendAdapter  mBtnExtendAdapter;

    /**
     * The layout is set first because initView and setListener both touch injected views, and
     * initView runs before setListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main);
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only mode 0 rebuilds the title bar on every resume; clearing the right-hand views first
        // keeps repeated resumes from stacking duplicate buttons.
        if (mMode == 0) {
            removeRightAllViews();
            // Queries stored devices with the same type value 2 that UserBrandSearchActivity
            // routes to StbMainActivity. The list is captured once per resume, so the click
            // handler works on that snapshot.
            final List<IRDeviceInfo> stbList = new DBIRCodeHelper().queryIrDeviceList(2);
            if (stbList != null && stbList.size() > 0) {
                addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_box), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // With exactly one set-top box the panel jumps straight to it and finishes
                        // itself; with several the user picks from a dialog.
                        if (stbList.size() == 1) {
                            IRDeviceInfo irDeviceInfo = stbList.get(0);
                            Intent intent = new Intent(TvMainActivity.this, StbMainActivity.class);
                            intent.putExtra("INTENT_DEVICE_INFO", irDeviceInfo);
                            startActivity(intent);
                            finish();
                        } else {
                            showSelectStbDialog(stbList);
                        }
                    }
                });
            }
            // The order of this array is the position used by the switch below (backup 0, channels
            // 1, carrier info 2, properties 3), so reordering one requires reordering the other.
            addMoreBtn(new String[]{
                    BLMultiResourceFactory.text(R.string.common_ir_backup_remote),
                    BLMultiResourceFactory.text(R.string.common_ir_channel_management),
                    BLMultiResourceFactory.text(R.string.common_general_carrier_inform),
                    BLMultiResourceFactory.text(R.string.common_ir_property)
            }, new OnSingleItemClickListener() {
                @Override
                public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            toBackUpActivity();
                            break;
                        case 1:
                            toManageChannelActivity();
                            break;
                        case 2:
                            toProviderInfoActivity();
                            break;
                        case 3:
                            toAttrActivity();
                            break;
                        default:
                            break;
                    }
                }
            });
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_ir_point_black);
            // Unlike initView and sendIrCode, this call tolerates a null mDeviceInfo and passes a
            // null name.
            setTitle(null, drawable, mDeviceInfo != null ? mDeviceInfo.getName() : null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a tag do nothing. A tag is always cast to String, so a listened view
        // carrying any other tag type would throw ClassCastException.
        if (v.getTag() != null) {
            String functionName = (String) v.getTag();
            if ("num".equals(functionName) || "extend".equals(functionName)) {
                showExtendLayout(functionName);
                return;
            }
            sendIrCode(functionName);
        }
    }

    /**
     * 展示展开布局
     *
     * @param functionName 功能名称
     */
    private void showExtendLayout(String functionName) {
        // Each call builds a fresh adapter over either the number set or the TV extended set,
        // passing mCodeList along. Any function name other than "num" gets the extended set.
        String title;
        if (functionName.equals("num")) {
            mBtnNumAdapter = new ButtonNumListApdater(Arrays.asList(IrFunctionConstant.NUM_FUNCTION), mCodeList);
            mBtnNumAdapter.setItemClickListener(new ButtonNumListApdater.OnItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    sendIrCode(id);
                }
            });
            title = BLMultiResourceFactory.text(R.string.common_function_number_keyborad);
        } else {
            mBtnExtendAdapter = new ButtonExtendAdapter(Arrays.asList(IrFunctionConstant.TV_EXTENDS_FUNCTION), mCodeList);
            mBtnExtendAdapter.setItemClickListener(new ButtonExtendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    sendIrCode(id);
                }
            });
            title = BLMultiResourceFactory.text(R.string.common_function_extend_button);
        }
        // When the match bar is already showing, the overlay is lifted above it before being made
        // visible.
        if (mLLMatch.getVisibility() == View.VISIBLE) {
            moveUpExtendLayout();
        }
        mLLExtend.setVisibility(View.VISIBLE);
        mExtendTitle.setText(title);
        // Both key sets are laid out as a three-column grid.
        mExtendGridView.setLayoutManager(new GridLayoutManager(this, 3));
        if (functionName.equals("num")) {
            mExtendGridView.setAdapter(mBtnNumAdapter);
        } else {
            mExtendGridView.setAdapter(mBtnExtendAdapter);
        }

        // Tapping the dimmed top area or the cancel control only hides the overlay. These
        // listeners are replaced on every call.
        mExtendTop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mLLExtend.setVisibility(View.GONE);
            }
        });
        mExtendCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mLLExtend.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        setButtonBg();
        // The default label sits before case 1, which does not change the result: modes other than
        // 0, 1 and 2 only get button backgrounds.
        switch (mMode) {
            case 2:
                // Test mode 2 takes its title from the intent, hides the channel list and makes
                // cancel call back() with no confirmation.
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                mBtnChannelList.setVisibility(View.GONE);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        back();
                    }
                });
                break;
            default:
                break;
            case 1:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                mBtnChannelList.setVisibility(View.GONE);
                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // In mode 1, cancel asks first: "continue" just closes the dialog, while
                        // "exit" opens device type selection and finishes this activity.
                        BLAlertDialog.Builder(TvMainActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add),
                                        new BLAlertDialog.OnBLDialogBtnListener() {
                                            @Override
                                            public void onClick(Button btn) {
                                                // Confirming the exit opens type selection and
                                                // finishes this activity.
                                                Intent intent = new Intent(TvMainActivity.this, IrDeviceTypeSelectActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();
                    }
                });
                // Swipe-back is disabled here. Because onBackPressed also ignores the back key
                // outside mode 0, the confirming cancel is the way out of mode 1.
                setSwipeBackEnable(false);
                break;
            case 0:
                setBackBlackVisible();
                // Mode 0 reads mDeviceInfo.getName() without a null check, so a device must have
                // been supplied.
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                break;
        }
    }

    /**
     * 设置按键的底色
     */
    private void setButtonBg() {
        // Walks every descendant of mContentLayout and marks each String-tagged Button as selected
        // when its code exists. mBtnOk and mBtnChannelList are ImageViews, so they are not styled
        // here. "num" and "extend" are skipped because they name overlays, not codes.
        List<View> allChildViews = getAllChildViews(mContentLayout);
        for (View view : allChildViews) {
            if (view instanceof Button) {
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String functionName = (String) view.getTag();
                    if (functionName.equals("num") || functionName.equals("extend")) {
                        continue;
                    }
                    view.setSelected(existCode(functionName));
                }
            }
        }
    }

    private void setListener() {
        // The fifteen keys registered with this class share onClick and are dispatched by tag. The
        // positive, negative and channel-list controls get their own handlers below.
        mBtnTvAv.setOnClickListener(this);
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
        mBtnChannelList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toChannelListActivity();
            }
        });
    }

    /**
     * This is also the entry point for taps in both overlay adapters. Unsupported functions only
     * show a toast and never reach the base class.
     */
    @Override
    public void sendIrCode(String codeId) {
        if (!existCode(codeId)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
            return;
        }
        super.sendIrCode(codeId);
        // Outside the test modes the title dot turns red and reverts to black after 500 ms. The
        // Handler is created on the UI thread, so the revert runs there.
        if (mMode != 1 && mMode != 2) {
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                }
            }, 500);
        } else {
            // In test modes a send reveals the match bar. The scroll view gets 101dp of bottom
            // padding, the same height the overlay is lifted by, so the lower keys can still
            // scroll into view above the bar.
            mLLMatch.setVisibility(View.VISIBLE);
            if (mLLExtend.getVisibility() == View.VISIBLE) {
                moveUpExtendLayout();
            }
            mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 101));
        }

    }

    /**
     * 上移展开布局
     */
    private void moveUpExtendLayout() {
        // Assumes the overlay's parent is a FrameLayout. The 101dp bottom margin stays in place
        // for the rest of this activity, because nothing here resets it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLLExtend.getLayoutParams();
        params.setMargins(0, 0, 0, dp2px(101));
        mLLExtend.requestLayout();
    }

    /**
     * 显示选择机顶盒弹框
     *
     * @param stbList 遥控列表
     */
    private void showSelectStbDialog(final List<IRDeviceInfo> stbList) {
        // The dialog title fills the "choose device" template with the set-top-box label.
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.switch_device_dialog_layout);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(BLConvertUtils.formatString(BLMultiResourceFactory.text(R.string.common_choose_device), BLMultiResourceFactory.text(R.string.common_panel_set_top_box)));
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.lv_device);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SwitchDeviceDialogAdapter adapter = new SwitchDeviceDialogAdapter(stbList);
        rv.setAdapter(adapter);
        adapter.setItemClickListener(new SwitchDeviceDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same stbList the adapter was built from. The dialog is
                // dismissed before this activity finishes.
                IRDeviceInfo IRDeviceInfo = stbList.get(position);
                Intent intent = new Intent(TvMainActivity.this, StbMainActivity.class);
                intent.putExtra("INTENT_DEVICE_INFO", IRDeviceInfo);
                dialog.dismiss();
                startActivity(intent);
                finish();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_close);
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Only mode 0 performs the default back action. In modes 1 and 2 the back key merely hides
        // the overlay, and it hides it in mode 0 too.
        if (mMode == 0) {
            super.onBackPressed();
        }
        mLLExtend.setVisibility(View.GONE);
    }
}
