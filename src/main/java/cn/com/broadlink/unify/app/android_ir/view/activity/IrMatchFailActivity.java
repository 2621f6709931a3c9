/*
 * Shown when IR code matching fails, with a hint and two ways out. Exit navigates through ARouter
 * to "/common/home". Feedback opens IrAddWishActivity with the device type and brand info
 * forwarded from this screen's own intent. Swipe-back and the Back key are both disabled, so these
 * buttons are the only exits.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

public class IrMatchFailActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_tree_match_fail_hint)
    public TextView mTVHint;

    @BLViewInject(id = R.id.btn_feedback, textKey = R.string.common_ir_tree_match_fail_feedback_name)
    public Button mBtnFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ir_match_fail);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_fail_title));

        setListener();
        // Disabled together with the empty onBackPressed below, which leaves the exit and feedback
        // buttons as the only way off this screen.
        setSwipeBackEnable(false);
    }

    private void setListener() {

        addLeftBtn(BLMultiResourceFactory.text(R.string.common_function_exit), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Goes to the home route instead of calling finish, so the user does not return to
                // the earlier matching screens.
                ARouter.getInstance().build("/common/home").navigation();
            }
        });

        mBtnFeedback.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(IrMatchFailActivity.this, IrAddWishActivity.class);
                // A missing type becomes 0, and a missing brand extra is forwarded as null.
                intent.putExtra("INTENT_DEVICE_TYPE", getIntent().getIntExtra("INTENT_DEVICE_TYPE", 0));
                intent.putExtra("INTENT_BRAND_INFO", getIntent().getStringExtra("INTENT_BRAND_INFO"));
                startActivity(intent);
            }
        });
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
