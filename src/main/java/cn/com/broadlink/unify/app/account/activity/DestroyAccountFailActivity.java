/*
 * Shows the result of a failed account deletion and offers a retry. The failed step arrives as
 * INTENT_VALUE. For step 2 the left title buttons are removed and a "cannot quit" tip is shown.
 * Any other value gets a cancel button and the home-data error tip. Try Again forwards the
 * original INTENT_DATA to DestroyAccountTipActivity and finishes this screen.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class DestroyAccountFailActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_account_delete_failed)
    public TextView mTvTitle;

    @BLViewInject(id = R.id.tv_fail_tip, textKey = R.string.common_account_delete_error_home_data)
    public TextView mTvFailTip;

    @BLViewInject(id = R.id.btn_try_again, textKey = R.string.common_account_delete_process_try_again)
    public Button mBtnTryAgain;

    /**
     * Failed step code from DestroyAccountActivity's error code; defaults to 0 when the extra is
     * absent, which takes the cancel-button branch.
     */
    public int mStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_destory_fail);
        mStep = getIntent().getIntExtra("INTENT_VALUE",0);
        initView();
        setListener();
    }

    private void initView() {
        //屏蔽左右滑
        setSwipeBackEnable(false);

        // Step 2 removes every left title view, so the only way out is the Try Again button.
        if (mStep == 2) {//第三步失败
            removeLeftAllViews();
            mTvFailTip.setText(BLMultiResourceFactory.text(R.string.common_account_delete_error_no_quit));
        } else {
            // For any other step a cancel button is added that simply goes back.
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    back();
                }
            });
            mTvFailTip.setText(BLMultiResourceFactory.text(R.string.common_account_delete_error_home_data));
        }
        setTitle(BLMultiResourceFactory.text(R.string.common_account_delete_entrance));
    }

    private void setListener() {
        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parcelable passed through from DestroyAccountActivity is forwarded again so
                // the tip screen gets the same phone/email data it started with.
                BLGetUserPhoneAndEmailResult result = getIntent().getParcelableExtra("INTENT_DATA");
                Intent intent = new Intent(DestroyAccountFailActivity.this, DestroyAccountTipActivity.class);
                intent.putExtra("INTENT_DATA", result);
                startActivity(intent);
                finish();
            }
        });
    }
}
