/*
 * Displays a hint screen whose only action is the add-channel button. The device info arrives in
 * the intent and is read once in onCreate. It is forwarded unchanged to ManageChannelActivity when
 * the button is tapped. After that, the tracked activity list is pruned down to the home page,
 * channel-management and IR device screens.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class NoProviderActivity extends TitleActivity {

   @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_general_carrier_no_current_todo)
   public TextView                 mTVHintTitle;

   @BLViewInject(id = R.id.tv_hint_content, textKey = R.string.common_general_carrier_no_current_detail)
   public TextView                mTVHintContent;

   @BLViewInject(id = R.id.btn_add_channel, textKey = R.string.common_ir_add_channel)
   public TextView                 mBtnAddChannel;

   public IRDeviceInfo             mDeviceInfo;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_no_provider);

      setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_blackclose));

      initData();

      setListener();

   }

   private void finishActivity() {
      // Finishes every tracked activity except the three kept types. That includes this activity,
      // since it is not one of them. ManageChannelActivity is kept, so the screen just started
      // survives the pruning.
      for(Activity activity : BLAppUtils.getActivityList()){
         if(!(activity instanceof HomepageActivity)
                 && !(activity instanceof ManageChannelActivity)
                 && !(activity instanceof BaseIrDeviceActivity)){
            activity.finish();
         }
      }
   }

   /**
    * 数据初始化
    */
    private void initData() {
      // This must run before setListener, so the button has a value to forward. It stays null when
      // the caller passed no extra, and that null is forwarded as-is.
      mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
   }

   /**
    * 事件监听初始化
    */
    private void setListener() {

      mBtnAddChannel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            toManageChannelActivity();
         }
      });
   }

   private void toManageChannelActivity(){
      Intent intent = new Intent(this, ManageChannelActivity.class);
      intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);
      startActivity(intent);
      finishActivity();
   }
}
