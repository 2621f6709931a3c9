/*
 * Shows the privacy policy for adding a device as a web page, with an agree checkbox that gates a
 * continue button. onCreate must bind the views before initView and setListener use them, and only
 * then loads the policy URL. Pressing continue stores a preference flag, opens product type
 * selection and calls back(). A separate confirmation dialog lets the user keep going or leave
 * setup for the home route.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class DevicePrivacyPolicyActivity extends BaseCordovaActivity {

    public TextView mBtnNext;
    public TextView mTVPrivacyAccept;
    public CheckBox mCBAgree;

    /**
     * Preference key that is set to true once the user presses continue; it is not final, so it
     * can be reassigned at runtime.
     */
    public static String SHOW_DEVICE_PRIVACY = "show_device_privacy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_privacy_policy);
        // Runs first because initView and setListener dereference the fields it assigns.
        findView();
        initView();
        setListener();
        loadUrl(OnlineH5UrlManager.getInstance()
                .url(OnlineH5Ids.PRIVACY_POLICY_DEVICE_ADD));
    }

    @Override
    public String defaultTitle() {
        return BLMultiResourceFactory.text(R.string.common_account_privacy_ptivacyterms);
    }

    private void setListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before navigating, so it is stored even if starting the next
                // activity fails.
                BLPreferencesUtils.putBoolean(DevicePrivacyPolicyActivity.this, SHOW_DEVICE_PRIVACY, true);
                Intent intent = new Intent(DevicePrivacyPolicyActivity.this, ProductTypeSelectActivity.class);
                startActivity(intent);
                back();
            }
        });
        mCBAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only on state changes, so the button's starting enabled state
                // comes from the layout.
                mBtnNext.setEnabled(isChecked);
            }
        });
        mTVPrivacyAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // setChecked fires the checked-change listener whenever the state flips, so
                // tapping the label also enables or disables the continue button.
                mCBAgree.setChecked(!mCBAgree.isChecked());
            }
        });
    }

    public void initView() {
        // Swipe-back is turned off, so this page can only be left through the continue button or
        // the base class's back handling.
        setSwipeBackEnable(false);
        // Adds 96 dp of bottom padding to the web view, converted to pixels for the device's
        // density.
        mBLWebView.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 96.0f));
    }

    private void findView() {
        mTVPrivacyAccept = findViewById(R.id.tv_privacy_accept);
        mCBAgree = findViewById(R.id.cb_agree);
        mBtnNext = findViewById(R.id.btn_next);
        mTVPrivacyAccept.setText(BLMultiResourceFactory.text(R.string.common_account_button_read_and_agree));
        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_continue));
    }

    private void showCancelDialog() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        toHomeActivity();
                    }
                }).show();
    }

    // Navigates to the home route.
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }
}
