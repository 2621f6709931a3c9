/*
 * Shows a set-top-box remote whose buttons carry String key tags. A click either sends that key
 * through sendIrCode or, for the num, extend and multi_media tags, opens a bottom panel with a
 * 3-column grid of further keys. The inherited mMode sets the role: 0 controls a saved device and
 * adds a title-bar shortcut to a TV remote, while 1 and 2 are adding flows that show a match bar
 * after a send and report through addSuccess or addFail. The panel and the match bar share the
 * bottom edge, so when both are shown moveUpExtendLayout lifts the panel by 101 dp. The panel's
 * adapters are rebuilt from mCodeList each time it opens.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StbMainActivity extends BaseIrDeviceActivity implements View.OnClickListener {

    /**
     * Match bar with the answer buttons; once shown, it also causes the extend panel to be lifted
     * above it.
     */
    @BLViewInject(id = R.id.ll_match_bottom)
    public LinearLayout mLLMatch;

    @BLViewInject(id = R.id.sv)
    public ScrollView mSV;

    // 底部拓展栏
    @BLViewInject(id = R.id.ll_extend)
    public LinearLayout mLLExtend;
    /**
     * Grid inside the panel; showExtendLayout gives it a new 3-column layout manager and adapter
     * each time the panel opens.
     */
    @BLViewInject(id = R.id.btn_grid_view)
    public RecyclerView mExtendGridView;
    /**
     * Dimmed area above the panel; tapping it hides the panel, as the cancel row does.
     */
    @BLViewInject(id = R.id.v_top)
    public View          mExtendTop;
    @BLViewInject(id = R.id.tv_title)
    public TextView      mExtendTitle;
    @BLViewInject(id = R.id.pop_btn_cacel)
    public RelativeLayout   mExtendCancel;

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
    @BLViewInject(id = R.id.btn_back)
    public Button mBtnBack;
    @BLViewInject(id = R.id.btn_home)
    public Button mBtnHome;
    @BLViewInject(id = R.id.btn_menu)
    public Button   mBtnMenu;
    @BLViewInject(id = R.id.btn_volume_up)
    public Button   mBtnVolumeUp;
    @BLViewInject(id = R.id.btn_volume_down)
    public Button   mBtnVolumeDown;
    @BLViewInject(id = R.id.btn_channel_up)
    public Button   mBtnChannelUp;
    @BLViewInject(id = R.id.btn_channel_down)
    public Button   mBtnChannelDown;
    /**
     * mBtnMultiMedia, mBtnNum and mBtnExtend open panels instead of sending a key, and setButtonBg
     * leaves them unmarked.
     */
    @BLViewInject(id = R.id.btn_multi_media)
    public Button   mBtnMultiMedia;
    @BLViewInject(id = R.id.btn_num)
    public Button   mBtnNum;
    @BLViewInject(id = R.id.btn_extend)
    public Button   mBtnExtend;
    /**
     * Channel list shortcut; it is hidden in both adding modes and otherwise opens
     * toChannelListActivity.
     */
    @BLViewInject(id = R.id.btn_channel_list)
    public ImageView   mBtnChannelList;

    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
    public Button mBtnPositive;

    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
    public Button mBtnNegative;

    // 数字按钮适配器
    public          ButtonNumListApdater mBtnNumAdapter;
    /**
     * mBtnNumAdapter serves both the number and the multimedia panels, so each opening replaces
     * the other's adapter; this adapter serves only the extend panel.
     */
    public          ButtonExtendAdapter mBtnExtendAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and setListener, which walk and wire the views it
        // contains.
        setContentView(R.layout.activity_stb_main);
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMode == 0) {
            // 一键切换按钮
            removeRightAllViews();
            // 查询电视设备列表
            final List<IRDeviceInfo> queryIrDeviceList = new DBIRCodeHelper().queryIrDeviceList(1);
            // The TV shortcut is added only when the query returns at least one device.
            // removeRightAllViews runs on every resume, so the button is rebuilt rather than
            // stacked, and the click uses the list captured at this resume.
            if (queryIrDeviceList != null && queryIrDeviceList.size() > 0) {
                addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_tv), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // With exactly one TV, its remote opens directly and this screen finishes;
                        // with several, showSelectTvDialog lets the user choose.
                        if (queryIrDeviceList.size() == 1) {
                            IRDeviceInfo deviceInfo = queryIrDeviceList.get(0);
                            Intent intent = new Intent(StbMainActivity.this, TvMainActivity.class);
                            intent.putExtra("INTENT_DEVICE_INFO", deviceInfo);
                            startActivity(intent);
                            StbMainActivity.this.finish();
                        } else {
                            showSelectTvDialog(queryIrDeviceList);
                        }
                    }
                });
            }

            // Menu positions 0 to 3 map to backup, channel management, carrier information and
            // properties; the order must match the String array passed here.
            addMoreBtn(new String[]{BLMultiResourceFactory.text(R.string.common_ir_backup_remote),BLMultiResourceFactory.text(R.string.common_ir_channel_management), BLMultiResourceFactory.text(R.string.common_general_carrier_inform), BLMultiResourceFactory.text(R.string.common_ir_property)}, new OnSingleItemClickListener() {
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

            // 设置标题栏，使标题栏为多语言
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_ir_point_black);
            // A null mDeviceInfo passes a null name here instead of calling getName.
            setTitle(null, drawable, mDeviceInfo != null ? mDeviceInfo.getName() : null, null);
        }
    }

    private void initView() {
        setButtonBg();
        switch (mMode) {
            // 控制设备模式
            case 0:
                setBackBlackVisible();
                // In mode 0 the menu and the TV shortcut are built in onResume instead, so they
                // are rebuilt each time this screen comes back to the front.
                setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                break;

            // 添加设备模式
            case 2:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);

                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Both adding modes confirm before leaving; confirming opens the type
                        // selection screen and finishes this one.
                        BLAlertDialog.Builder(StbMainActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                        Intent intent = new Intent(StbMainActivity.this, IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                // The channel list shortcut is hidden during the adding flows.
                mBtnChannelList.setVisibility(View.GONE);
                break;

            // 添加遥控模式
            case 1:
                setTitle(getIntent().getStringExtra("INTENT_TITLE"));
                setSwipeBackEnable(false);

                addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        BLAlertDialog.Builder(StbMainActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                        Intent intent = new Intent(StbMainActivity.this, IrDeviceTypeSelectActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                mBtnChannelList.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Marks each String-tagged Button as selected when existCode finds its key. The three panel
     * tags are skipped because they name panels, not keys, so those buttons keep their default
     * look.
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

            String tag = (String) v.getTag();
            if (tag.equals("num")) {
                continue;
            }
            if (tag.equals("extend")) {
                continue;
            }

            if(tag.equals("multi_media")){
                continue;
            }

            // 按钮是否需要调整背景
            v.setSelected(existCode(tag));
        }
    }

    private void setListener() {
        mBtnPower.setOnClickListener(this);
        mBtnMute.setOnClickListener(this);
        mBtnVolumeUp.setOnClickListener(this);
        mBtnVolumeDown.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnChannelUp.setOnClickListener(this);
        mBtnChannelDown.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnMultiMedia.setOnClickListener(this);
        mBtnNum.setOnClickListener(this);
        mBtnExtend.setOnClickListener(this);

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

        mBtnChannelList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toChannelListActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In mode 0 super.onBackPressed leaves the screen; in modes 1 and 2 back only hides the
        // panel, so the back key never ends an adding flow.
        if (mMode == 0) {
            super.onBackPressed();
        }
        mLLExtend.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            String tag = (String) v.getTag();
            // The three panel tags open the grid; every other tag is treated as a key name to
            // send.
            if (tag.equals("num") || tag.equals("extend")|| tag.equals("multi_media")) {
                showExtendLayout(tag);
            } else {
                sendIrCode(tag);
            }
        }
    }

    /**
     * Sets a bottom margin of 44 + 57 = 101 dp on the panel so it sits above the match bar. The
     * cast requires the panel's parent to be a FrameLayout, and requestLayout applies the new
     * margin.
     */
    private void moveUpExtendLayout() {
        FrameLayout.LayoutParams parmas = (FrameLayout.LayoutParams)mLLExtend.getLayoutParams();
        parmas.setMargins(0,0,0,dp2px(44+57));
        mLLExtend.requestLayout();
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
            // If the panel was opened before the first send, it is lifted now that the match bar
            // takes the bottom edge.
            if(mLLExtend.getVisibility() == View.VISIBLE){
                moveUpExtendLayout();
            }
            // A bottom padding of 57 + 44 = 101 dp lets the last keys scroll clear of the match
            // bar.
            mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 57 + 44));
        }else {

            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_red), mDeviceInfo.getName(), null);
            // The Handler is created on the UI thread that runs the click, so the reset to the
            // black dot runs there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StbMainActivity.this.setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
                }
            }, 500);
        }
    }

    /**
     * 拓展布局显示
     */
    private void showExtendLayout(String tag) {
        // Builds the adapter for the tag, then shows the panel and sets its title, grid and
        // adapter; any tag other than num and multi_media gets the extend list. Item clicks go
        // back through sendIrCode, so panel keys get the same existCode check and match-bar
        // handling as the main keys.
        String titleText = "";
        if(tag.equals("num")){
            List<String> btnList = Arrays.asList(IrFunctionConstant.NUM_FUNCTION);
            titleText = BLMultiResourceFactory.text(R.string.common_function_number_keyborad);
            mBtnNumAdapter = new ButtonNumListApdater(btnList,mCodeList);
            mBtnNumAdapter.setItemClickListener(new ButtonNumListApdater.OnItemClickListener() {
                @Override
                public void onItemClick(String tag) {
                    sendIrCode(tag);
                }
            });
        }else if(tag.equals("multi_media")){
            List<String> btnList = Arrays.asList(IrFunctionConstant.MEDIA_FUNCTION);
            // The list from Arrays.asList has a fixed size, so it is copied into an ArrayList;
            // calling add on the fixed-size list would throw UnsupportedOperationException.
            List<String> mediaNumList = new ArrayList<String>(btnList);
            // Index 7 is filled first. Items a0..a7 become a0..a6, "", a7 and then a0..a5, "", a6,
            // "", a7, so in a 3-column grid the third row (cells 6 to 8) holds a6 between two
            // blank cells. MEDIA_FUNCTION needs at least 7 entries for add(7) to succeed.
            mediaNumList.add(7,"");
            mediaNumList.add(6,"");
            titleText = BLMultiResourceFactory.text(R.string.common_function_multi_media);
            mBtnNumAdapter = new ButtonNumListApdater(mediaNumList,mCodeList);
            mBtnNumAdapter.setItemClickListener(new ButtonNumListApdater.OnItemClickListener() {
                @Override
                public void onItemClick(String tag) {
                    sendIrCode(tag);
                }
            });
        } else{
            List<String> btnList = Arrays.asList(IrFunctionConstant.STB_EXTENDS_FUNCTION);
            titleText = BLMultiResourceFactory.text(R.string.common_function_extend_button);
            mBtnExtendAdapter = new ButtonExtendAdapter(btnList,mCodeList);
            mBtnExtendAdapter.setItemClickListener(new ButtonExtendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String tag) {
                    sendIrCode(tag);
                }
            });
        }
        // If the match bar is already up, the panel is lifted before it is shown.
        if(mLLMatch.getVisibility() == View.VISIBLE){
            moveUpExtendLayout();
        }
        mLLExtend.setVisibility(View.VISIBLE);
        mExtendTitle.setText(titleText);
        mExtendGridView.setLayoutManager(new GridLayoutManager(this,3));
        // Both the number and multimedia panels use mBtnNumAdapter, which was just rebuilt for
        // this tag.
        if (tag.equals("num")||tag.equals("multi_media")) {
            mExtendGridView.setAdapter(mBtnNumAdapter);
        }else{
            mExtendGridView.setAdapter(mBtnExtendAdapter);
        }

        // 取消按钮
        mExtendCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mLLExtend.setVisibility(View.GONE);
            }
        });
        // 黑色透明区域点击消失
        mExtendTop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mLLExtend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示选择设备对话框
     */
    private void showSelectTvDialog(final List<IRDeviceInfo> mData) {
        // The dialog lists the TVs captured in onResume; its title fills common_choose_device with
        // the TV type text.
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.switch_device_dialog_layout);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_choose_device, BLMultiResourceFactory.text(R.string.common_panel_tv)));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.lv_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SwitchDeviceDialogAdapter dialogAdapter = new SwitchDeviceDialogAdapter(mData);
        recyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setItemClickListener(new SwitchDeviceDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a TV dismisses the dialog and then finishes this activity.
                IRDeviceInfo deviceInfo = mData.get(position);
                Intent intent = new Intent(StbMainActivity.this, TvMainActivity.class);
                intent.putExtra("INTENT_DEVICE_INFO", deviceInfo);
                startActivity(intent);
                // The dialog is dismissed before finish, so its window does not stay attached to
                // an activity that is finishing.
                dialog.dismiss();
                finish();
            }
        });
        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });
        // Back can also cancel the dialog, which returns to this screen with no TV chosen.
        dialog.setCancelable(true);
        dialog.show();
    }
}
