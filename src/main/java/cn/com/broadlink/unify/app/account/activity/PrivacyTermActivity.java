/*
 * Shows the account privacy policy in a web view, with an agree checkbox and a continue button
 * that opens the sign-up input page. onCreate sets the layout, sets the title and wires the
 * listeners. It then pads the web view and loads the policy URL looked up by id. Continuing also
 * closes this page.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class PrivacyTermActivity extends BaseCordovaActivity {
    @BLViewInject(id = R.id.cb_agree)
    public CheckBox                 mCBAgree;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_device_discover_button_continue)
    public Button                   mBtCommit;
    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_account_button_read_and_agree)
    public TextView                 mTxtCheck;
    @BLViewInject(id = R.id.check_layout)
    public LinearLayout             mCheckLayout;

    private void setListener() {
        mCBAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The continue button's enabled state follows the checkbox on every change, so
                // unchecking disables it again.
                if (isChecked) {
                    mBtCommit.setEnabled(true);
                } else {
                    mBtCommit.setEnabled(false);
                }
            }
        });
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Starts sign-up and then closes this page with back(), so returning from sign-up
                // skips the terms.
                Intent intent = new Intent(PrivacyTermActivity.this, AccountSignUpInputAccountActivity.class);
                startActivity(intent);
                back();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_privacy);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_privacy_ptivacyterms));
        // Listeners are wired after setContentView, because the annotated views come from this
        // layout.
        setListener();
        // Pads the bottom of the web view by 96 dp converted to pixels, for example 288 px at a
        // display density of 3.0.
        mBLWebView.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 96.0F));
        // The policy URL is not hard-coded here. It is looked up by id in the OnlineH5UrlManager
        // singleton.
        loadUrl(OnlineH5UrlManager.getInstance().url(OnlineH5Ids.PRIVACY_POLICY_ACCOUNT));
    }

}
