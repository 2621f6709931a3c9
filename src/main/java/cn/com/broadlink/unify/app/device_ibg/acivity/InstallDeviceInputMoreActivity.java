/*
 * Collects a username and password for an install and hands them to InstallDeviceStepActivity. The
 * product, package, device and IP extras this page received are passed on unchanged alongside the
 * credentials. The step page therefore gets the same extras as when InstallDevicePrepareActivity
 * opens it directly, plus INTENT_VALUE. The activity watches both text fields itself to decide
 * when the next button is enabled.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.HashMap;

public class InstallDeviceInputMoreActivity extends TitleActivity implements TextWatcher {

    @BLViewInject(id = R.id.tv_account, textKey = R.string.common_general_bwp_username)
    public TextView mTvAccount;
    @BLViewInject(hintKey = R.string.add_device_enter_username, id = R.id.tv_account_tip)
    public TextView mTvAccountTip;
    @BLViewInject(id = R.id.tv_password, textKey = R.string.common_general_bwp_password)
    public TextView mTvPassword;
    @BLViewInject(hintKey = R.string.common_account_input_pw, id = R.id.tv_password_tip)
    public TextView mTvPasswordTip;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button   mBtnNext;
    @BLViewInject(hintKey = R.string.common_ir_please_input, id = R.id.v_account_id)
    public EditText mVAccountId;
    @BLViewInject(hintKey = R.string.common_ir_please_input, id = R.id.et_password)
    public EditText mVAccountPwd;

    /**
     * Read once in onCreate from INTENT_PRODUCT and only forwarded, never inspected here, so it
     * stays null if the caller left that extra out.
     */
    public BLProductInfo mBLProductInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.common_main_add_device);
        setContentView(R.layout.activity_ibg_install_deivce_input_more);
        setBackBlackVisible();
        mBLProductInfo = (BLProductInfo) getIntent().getParcelableExtra("INTENT_PRODUCT");
        setListener();
    }

    private void setListener() {

        // Both fields share this activity as their watcher, so an edit in either one re-evaluates
        // the next button in afterTextChanged.
        mVAccountId.addTextChangedListener(this);
        mVAccountPwd.addTextChangedListener(this);

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Credentials travel as a HashMap under INTENT_VALUE with the keys username and
                // password. The text is taken exactly as typed, so leading or trailing spaces are
                // kept.
                HashMap<String, String> value = new HashMap<>();
                value.put("username", mVAccountId.getText().toString());
                value.put("password", mVAccountPwd.getText().toString());
                Intent intent = new Intent(InstallDeviceInputMoreActivity.this, InstallDeviceStepActivity.class);
                intent.putExtra("INTENT_PRODUCT", mBLProductInfo);
                // Package, device and IP are copied straight from this activity's own intent at
                // click time rather than kept in fields.
                intent.putExtra("INTENT_PACKAGE", (IBGInstallPackageInfo) getIntent().getParcelableExtra("INTENT_PACKAGE"));
                intent.putExtra("INTENT_DEVICE", (BLEndpointInfo) getIntent().getParcelableExtra("INTENT_DEVICE"));
                intent.putExtra("INTENT_IP", getIntent().getStringExtra("INTENT_IP"));
                intent.putExtra("INTENT_VALUE", value);
                startActivity(intent);
                // back() runs only after startActivity, so the step page has already been launched
                // when this page is left.
                back();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only when both fields hold at least one character. A single space counts, so
        // username " " with password "a" enables the button.
        mBtnNext.setEnabled(mVAccountId.getText().length() > 0 && mVAccountPwd.getText().length() > 0);
    }
}
