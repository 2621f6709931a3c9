/*
 * A remote-control panel built on BaseIrDeviceActivity, whose mMode selects the behaviour. Each
 * control button carries its IR key name as a String tag. At start-up, that tag decides whether
 * the button is shown selected; on click, it is the code passed to sendIrCode. The one exception
 * is the "extend" tag, which opens a panel of extra functions instead. In mode 0 the screen is an
 * ordinary remote with a more menu and a send indicator in the title. In modes 1 and 2, each send
 * reveals a bar asking whether the key worked, leading to addSuccess or addFail.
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
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.Arrays;
import java.util.List;

/**
 * 投影仪主面板
 */

public class ProjectorMainActivity extends BaseIrDeviceActivity implements View.OnClickListener {

   @BLViewInject(id = R.id.sv)
   public ScrollView               mSV;

   @BLViewInject(id = R.id.btn_extend)
   public Button                   mBtnExtend;

   @BLViewInject(id = R.id.btn_power)
   public Button                   mBtnPower;

   @BLViewInject(id = R.id.btn_mute)
   public Button                   mBtnMute;

   @BLViewInject(id = R.id.btn_up)
   public Button                   mBtnUp;

   @BLViewInject(id = R.id.btn_down)
   public Button                   mBtnDown;

   @BLViewInject(id = R.id.btn_left)
   public Button                   mBtnLeft;

   @BLViewInject(id = R.id.btn_right)
   public Button                   mBtnRight;

   @BLViewInject(id = R.id.btn_ok)
   public ImageView                  mBtnOk;

   @BLViewInject(id = R.id.btn_volume_up)
   public Button                   mBtnVolumeUp;

   @BLViewInject(id = R.id.btn_volume_down)
   public Button                   mBtnVolumeDown;

   @BLViewInject(id = R.id.btn_back)
   public Button                   mBtnBack;

   @BLViewInject(id = R.id.btn_menu)
   public Button                   mBtnMenu;

   @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_hot_work_well)
   public Button mBtnPositive;

   @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_hot_not_work)
   public Button mBtnNegative;

   @BLViewInject(id = R.id.ll_match_bottom)
   public LinearLayout mLLMatch;

   @BLViewInject(id = R.id.ll_extend)
   public LinearLayout mLLExtend;
   @BLViewInject(id = R.id.btn_grid_view)
   public RecyclerView mExtendGridView;

   @BLViewInject(id = R.id.tv_title)
   public TextView     mExtendTitle;

   @BLViewInject(id = R.id.pop_btn_cacel)
   public RelativeLayout mExtendCancel;

   @BLViewInject(id = R.id.v_top)
   public View         mExtendTop;

   /**
    * Recreated each time the extend panel opens, so it is built from the current mCodeList.
    */
   public ButtonExtendAdapter      mBtnExtendAdapter;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_projector_main);

      initView();

      setListener();
   }

   @Override
   public void onResume() {
      super.onResume();
      // In mode 0, the title is rebuilt on every return to this screen, which also resets the send
      // indicator dot to black.
      if (mMode == 0) {
         setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);
      }
   }

   /**
    * 视图初始化
    */
   private void initView() {
      // Button states are set before the mode-specific title setup. This relies on setContentView
      // having already inflated the content layout.
      setButtonBg();
      switch (mMode) {
         case 0:
            setBackBlackVisible();
            setTitle(null, getResources().getDrawable(R.mipmap.icon_ir_point_black), mDeviceInfo.getName(), null);

            // Menu item positions map to these entries in order: position 0 opens backup, and
            // position 1 opens properties.
            String[] items = new String[] { BLMultiResourceFactory.text(R.string.common_ir_backup_remote), BLMultiResourceFactory.text(R.string.common_ir_property) };
            addMoreBtn(items, new OnSingleItemClickListener() {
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
         // Both mode 2 and mode 1 disable swipe-back and replace the left title button with
         // cancel. In mode 2, cancel simply calls back(); in mode 1, it first asks for
         // confirmation.
         case 2:
            setTitle(getIntent().getStringExtra("INTENT_TITLE"));
            setSwipeBackEnable(false);
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
               @Override
               public void doOnClick(View v) {
                  back();
               }
            });

            break;
         case 1:
            setTitle(getIntent().getStringExtra("INTENT_TITLE"));
            setSwipeBackEnable(false);
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
               @Override
               public void doOnClick(View v) {
                  BLAlertDialog.Builder(ProjectorMainActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                          .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add)).setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                     @Override
                     public void onClick(Button btn) {
                        // 退回到添加设备的页面
                        Intent intent = new Intent(ProjectorMainActivity.this, IrDeviceTypeSelectActivity.class);
                        // This starts the type selection screen; this activity is finished
                        // here.
                        startActivity(intent);
                        finish();
                     }
                  }).show();
               }
            });
            break;
      }
   }

   @Override
   public void onBackPressed() {
      // Only mode 0 lets the back key leave the screen. In modes 1 and 2 it just hides the extend
      // panel, so leaving goes through the cancel button in the title.
      if(mMode == 0){
         super.onBackPressed();
      }
      mLLExtend.setVisibility(View.GONE);
   }

   /**
    * 设置按钮背景
    */
    private void setButtonBg() {
      // Only Buttons with String tags are considered here. The OK key is an ImageView, so it is
      // never marked by this loop.
      List<View> buttonList = getAllChildViews(mContentLayout);
      for (View view : buttonList) {
         if (view instanceof Button && view.getTag() != null && view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (!tag.equals("extend")) {
               // A key is shown selected exactly when existCode finds a code for its tag. The
               // extend button is skipped because its tag names no key.
               view.setSelected(existCode(tag));
            }
         }
      }
   }

   /**
    * 事件监听初始化
    */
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

      mBtnBack.setOnClickListener(this);

      mBtnMenu.setOnClickListener(this);

      mBtnExtend.setOnClickListener(this);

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
   public void onClick(View v) {
      // Views without a tag are ignored. Any tag set on these views must be a String, because it
      // is cast without a check.
      if (v.getTag() != null) {
         String keyCode = (String) v.getTag();
         if (keyCode.equals("extend")) {
            // 功能拓展弹框
            showExtendLayout();
         } else {
            sendIrCode(keyCode);
         }
      }
   }

   /**
    * @Description 功能拓展弹框
    */
    private void showExtendLayout() {
      // The offered functions come from PROJECTOR_EXTENDS_FUNCTION. The adapter is also given the
      // base activity's mCodeList alongside them.
      List mCreateCodeList = Arrays.asList(IrFunctionConstant.PROJECTOR_EXTENDS_FUNCTION);
      String title = BLMultiResourceFactory.text(R.string.common_function_extend_button);
      mBtnExtendAdapter = new ButtonExtendAdapter(mCreateCodeList, mCodeList);
      mBtnExtendAdapter.setItemClickListener(new ButtonExtendAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(String code) {
            sendIrCode(code);
         }
      });
      // 布局上滑
      if (mLLMatch.getVisibility() == View.VISIBLE) {
         // The panel is raised only when the confirmation bar is already on screen. A panel opened
         // first is raised later, by sendIrCode, when that bar appears.
         moveUpExtendLayout();
      }
      mLLExtend.setVisibility(View.VISIBLE);
      mExtendTitle.setText(title);
      // Uses three columns. The layout manager, adapter and both close listeners are reassigned on
      // every opening.
      mExtendGridView.setLayoutManager(new GridLayoutManager(this, 3));
      mExtendGridView.setAdapter(mBtnExtendAdapter);

      mExtendCancel.setOnClickListener(new OnSingleClickListener() {
         @Override
         public void doOnClick(View v) {
            mLLExtend.setVisibility(View.GONE);
         }
      });

      // Tapping the area above the panel closes it, the same way the cancel button does.
      mExtendTop.setOnClickListener(new OnSingleClickListener() {
         @Override
         public void doOnClick(View v) {
            mLLExtend.setVisibility(View.GONE);
         }
      });

   }

   /**
    * @Description 扩展面板上滑
    */
   private void moveUpExtendLayout(){
      FrameLayout.LayoutParams extendLP = (FrameLayout.LayoutParams) mLLExtend.getLayoutParams();
      // A bottom margin of 101dp keeps the panel clear of the confirmation bar; at density 3, for
      // example, that is 303px. sendIrCode applies the same 101dp offset as the scroll view's
      // bottom padding.
      extendLP.setMargins(0, 0, 0, dp2px(101));
      mLLExtend.requestLayout();
   }

   @Override
   public void sendIrCode(String code) {
      // A key with no stored code only shows a toast and returns. Neither the base send nor any
      // mode-specific feedback happens.
      if (!existCode(code)) {
         BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_notice_ir_not_support));
         return;
      }
      super.sendIrCode(code);

      if(mMode == 2 || mMode == 1){
         // In modes 1 and 2, every send that passes the check shows the works / does-not-work bar.
         // The extend panel is raised if it is open, and the scroll view gains bottom padding so
         // its last buttons are not hidden behind the bar.
         mLLMatch.setVisibility(View.VISIBLE);
         if(mLLExtend.getVisibility() == View.VISIBLE){
            moveUpExtendLayout();
         }
         // 向上偏移101dp
         mSV.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 101));
      }else{
         // In mode 0, the title dot turns red, and a Handler created on the main thread turns it
         // back to black 500ms later. Each press schedules its own reset.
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
