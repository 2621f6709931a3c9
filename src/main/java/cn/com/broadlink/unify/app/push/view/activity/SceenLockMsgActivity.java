/*
 * Shows a push message over the lock screen, on the system wallpaper, with the screen woken and
 * kept on. onCreate sets the window flags, reads the message id and title from the intent, and
 * fills the text from PushMessagePool. onNewIntent does the same for a newer message. Tapping the
 * message disables the keyguard, opens LoadingActivity with the message id, and finishes. The
 * close icon only finishes.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;

public class SceenLockMsgActivity extends Activity {
    public static final String    TAG = "SceenLockMsgActivity";

    public LinearLayout mMessageLayout;
    public ImageView    mMsgClose;
    public TextView     mPushMsgView;
    public String       mPushMsgID;
    public String       mPushTitle;
    /**
     * Null when the pool has no message for mPushMsgID.
     */
    public PushMessageInfo mPushMessageInfo;

    private void findView() {
        mMsgClose = (ImageView) findViewById(R.id.msg_close);
        mPushMsgView = (TextView) findViewById(R.id.push_msg);
        mMessageLayout = (LinearLayout) findViewById(R.id.message_layout);
    }

    private void initView() {
        mPushMessageInfo = PushMessagePool.getInstance().getMessage(mPushMsgID);
        // On a missing message the text view keeps what it showed before, whether layout text or
        // an earlier message.
        if (mPushMessageInfo != null) {
            mPushMsgView.setText(mPushMessageInfo.getMsg());
        }
    }

    private void setListener() {
        mMessageLayout.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View view) {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // Disabling the keyguard this way needs the DISABLE_KEYGUARD permission.
                KeyguardLock kl = km.newKeyguardLock("");
                kl.disableKeyguard();
                // Either way the app opens through LoadingActivity with the message id.
                // PushMsgHandleActivity acts only while the homepage is alive, which it is not
                // while the app is not running.
                if(BLAppUtils.isAppaLive(SceenLockMsgActivity.this, getPackageName())){
                    //App在线
                    Intent intent = new Intent(SceenLockMsgActivity.this, LoadingActivity.class);
                    intent.putExtra("INTENT_MESSAGE_ID", mPushMsgID);
                    startActivity(intent);
                }else{
                    //App不在线
                    Intent intent = new Intent(SceenLockMsgActivity.this, LoadingActivity.class);
                    intent.putExtra("INTENT_MESSAGE_ID", mPushMsgID);
                    // Only the not-running path adds the title and the lock-screen notify type.
                    intent.putExtra("INTENT_TITLE", mPushTitle);
                    // PushMsgHandleActivity reads this back as mNotifyType. With
                    // NOTIFY_TYPE_SCREEN it takes the forced jump to the home tab.
                    intent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_SCREEN);
                    startActivity(intent);
                }
                // Finishes after starting LoadingActivity in both branches.
                SceenLockMsgActivity.this.finish();
            }
        });
        mMsgClose.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View view) {
                SceenLockMsgActivity.this.finish();
            }
        });
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        Window window = getWindow();
        // Lets the window show above the lock screen, wakes the display, and keeps it on while
        // this activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wpm.getDrawable();
        // The user's wallpaper becomes the window background, behind the message layout.
        window.setBackgroundDrawable(wallpaperDrawable);

        // This must follow requestWindowFeature, which Android accepts only before content is set.
        setContentView(R.layout.sceen_msg_activity_layout);

        mPushMsgID = getIntent().getStringExtra("INTENT_MESSAGE_ID");
        mPushTitle = getIntent().getStringExtra("INTENT_TITLE");
        // The views have to be found before initView writes the message text.
        findView();

        initView();
        setListener();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The click listeners read mPushMsgID and mPushTitle when clicked, so after this they act
        // on the newest message.
        mPushMsgID = intent.getStringExtra("INTENT_MESSAGE_ID");
        mPushTitle = intent.getStringExtra("INTENT_TITLE");
        initView();
    }
}
