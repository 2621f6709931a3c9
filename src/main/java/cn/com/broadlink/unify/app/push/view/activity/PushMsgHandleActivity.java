/*
 * Decides how to act on a push message whose id arrives in the launching intent, both when created
 * and on each new intent. While the homepage activity is alive, status-bar and lock-screen
 * launches jump straight to the home tab, and dialog-type launches show an alert. Otherwise the
 * activity just finishes. Messages are looked up by id in PushMessagePool, and a jump marks the
 * message as opened in the pool before routing. mNormalMsgCount tracks open non-config dialogs, so
 * the activity stays until the last of them is dismissed.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.activity.BLBaseActivity;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageType;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;

import com.alibaba.android.arouter.launcher.ARouter;

public class PushMsgHandleActivity extends BLBaseActivity{

    public static          int    NOTIFY_TYPE_DIALOG = 0;				//弹出对话框
    public static          int    NOTIFY_TYPE_SCREEN = 1;
    public static          int    NOTIFY_TYPE_STATUS = 2;
    public                 String mMsgTitle;
    /**
     * Read from the "INTENT_VALUE" extra, and defaults to NOTIFY_TYPE_DIALOG when that extra is
     * absent.
     */
    public                 int    mNotifyType;
    /**
     * Number of non-FASTCON_CONFIG dialogs shown and not yet dismissed. Each one adds 1 when shown
     * and removes 1 on dismiss.
     */
    public                 int    mNormalMsgCount;

    private void handleMsg(String msgId, PushMessageInfo pushMessageInfo) {
        // Liveness is checked by the homepage's class name as a string, so renaming that class
        // changes this test.
        if (BLAppUtils.activityAlive("cn.com.broadlink.unify.app.main.activity.HomepageActivity")) {
            // app在线，状态栏或锁屏消息，forceJump直接进入home
            if (mNotifyType == NOTIFY_TYPE_STATUS || mNotifyType == NOTIFY_TYPE_SCREEN) {

                jumpPage(msgId, true);
            } else {
                //app在线，弹出对话框确认消息
                sendDialog(msgId, pushMessageInfo);
            }
        } else {
            // When the homepage is not alive, nothing is shown and the message is left unhandled
            // here.
            finish();
        }
    }

    private void jumpPage(String msgId, boolean forceJump) {
        PushMessageInfo info = PushMessagePool.getInstance().getMessage(msgId);
        // && binds tighter than ||, so forceJump alone jumps even if the pool no longer has the
        // message. Without it, the message must exist and not be NOMARL.
        if (info != null && PushMessageType.NOMARL != info.getMsgType() || forceJump) {
            PushMessagePool.getInstance().setOpenMessage(msgId);
            ARouter.getInstance()
                    .build("/common/home")
                    .withString("INTENT_TAG", "TAB_HOMEPAGE")
                    .navigation();
        }
        // Finishes whether or not a jump happened.
        finish();
    }

    private void sendDialog(final String msgId, PushMessageInfo pushMessageInfo) {
        // An id that is missing from the pool closes the activity without any dialog.
        if(pushMessageInfo == null){
            finish();
            return;
        }
        // Config messages get a two-button dialog whose confirm does an unforced jump. They are
        // not counted in mNormalMsgCount.
        if(PushMessageType.FASTCON_CONFIG == pushMessageInfo.getMsgType()){
            BLAlertDialog.Builder(this)
                .setMessage(pushMessageInfo.getMsg())
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_button_not_now_eject))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_button_set_up),
                        getResources().getColor(R.color.theme_normal), (view)-> {
                            jumpPage(msgId, false);
                        }).setOnDismissListener((dialog)-> {
                            // Closing a config dialog finishes the activity only when no counted
                            // dialog is still open.
                            if(mNormalMsgCount == 0){
                                finish();
                            }
                        }).show();
        }else{
            //不直接finish，可能还有正在显示的普通消息对话框
            mNormalMsgCount++;
            BLAlertDialog.Builder(this)
                .setMessage(pushMessageInfo.getMsg())
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know), (view)-> {
                    // NOMARL messages only close on confirm. Other types also try the unforced
                    // jump.
                    if(PushMessageType.NOMARL != pushMessageInfo.getMsgType()){
                        jumpPage(msgId, false);
                    }
                }).setOnDismissListener((dialog)-> {
                    // Example: two dialogs open give a count of 2. Dismissing one leaves 1 and
                    // keeps the activity; dismissing the second reaches 0 and finishes.
                    mNormalMsgCount--;
                    if(mNormalMsgCount == 0){
                        finish();
                    }
                }).show();
        }
    }

    public void initIntentData(Intent intent) {
        String msgId = intent.getStringExtra("INTENT_MESSAGE_ID");
        mMsgTitle = intent.getStringExtra("INTENT_TITLE");
        mNotifyType = intent.getIntExtra("INTENT_VALUE", NOTIFY_TYPE_DIALOG);
        PushMessageInfo pushMessageInfo = PushMessagePool.getInstance().getMessage(msgId);
        BLLogUtils.d(PushMsgHandleActivity.class.getSimpleName(), "push msg type -> " + mNotifyType + " msgTitle = " + mMsgTitle);
        handleMsg(msgId, pushMessageInfo);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData(getIntent());
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentData(intent);
    }
    

}
