/*
 * Drives the email step of sign-up. The user types an email, sees which country or region the
 * account will be tied to, and may pick another one. Each time the fragment becomes visible, it
 * resolves the country from the saved country code, or from the default country of the saved
 * server host, then shows it. A valid email goes to the owner through OnCommitListener, and the
 * owner can call back showErrorTip, accountExist or inputRequestFocus. Choosing a different
 * country restarts the host AccountSignUpInputAccountActivity.
 */
package cn.com.broadlink.unify.app.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.AccountSignUpInputAccountActivity;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.constants.ConstantsAccount;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountEmailSignUpFragment extends BaseFragment {

    /**
     * Used to match the result from SelectCountryServerActivity in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_COUNTRY = 1;

    @BLViewInject(id = R.id.v_email, hintKey = R.string.common_account_signup_input_email)
    public BLInputTextView    mVEmail;

    @BLViewInject(id = R.id.tv_error_eamil, textKey = R.string.common_account_email_format_error)
    public TextView           mTVErrorEamil;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button             mBtCommit;

    @BLViewInject(id = R.id.ll_select_server)
    public RelativeLayout     mLLSelectServer;

    @BLViewInject(id = R.id.select_country_tip, textKey = R.string.common_account_after_registration_cannot_be_modified)
    public TextView           mTvSelectCountryTip;

    @BLViewInject(id = R.id.tv_server_name)
    public TextView           mTvSelectServer;

    /**
     * The country currently shown. It stays null when neither the saved code nor the host's
     * default matches a known country.
     */
    public CountryZipCodeInfo mCountryZipCodeInfo;

    /**
     * Set by the owner through setOnCommitListener. If it is never set, a valid email passes the
     * check but goes nowhere.
     */
    public OnCommitListener   mOnCommitListener;

    public static AccountEmailSignUpFragment newInstance() {
        return new AccountEmailSignUpFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_account_email_sign_up;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached once per view, while data and labels are refreshed on every
        // visibility change.
        setListener();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Runs every time the fragment turns visible, so a country saved elsewhere in the meantime
        // is picked up.
        if (isVisible){
            initData();
            initView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        //选择号码地区
        String countryCode = APPSettingConfig.info().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)){
            // A saved code that matches no country leaves the field null, and the server label is
            // then left unchanged.
            mCountryZipCodeInfo = getCountryZipCodeInfo(countryCode);
        }else {
            // With no saved code, the default country of the server whose host equals the saved
            // host is used and then saved, so later visits take the first branch.
            mCountryZipCodeInfo = getDefaultCountryZipCodeInfo(APPSettingConfig.info().getHost());
            if (mCountryZipCodeInfo != null) {
                APPSettingConfig.info().setCountryCode(mCountryZipCodeInfo.getCountryCode());
            }
        }
    }

    private void initView() {
        if (mCountryZipCodeInfo != null) {
            // These three codes and code 1 get fixed localized labels; any other code shows the
            // country name.
            if (mCountryZipCodeInfo.getCountryCode().equals("81") || mCountryZipCodeInfo.getCountryCode().equals("82") || mCountryZipCodeInfo.getCountryCode().equals("71")){
                mTvSelectServer.setText(BLMultiResourceFactory.text(R.string.common_select_country_hmt_area));
            }else if (mCountryZipCodeInfo.getCountryCode().equals("1")) {
                mTvSelectServer.setText(BLMultiResourceFactory.text(R.string.common_select_country_china_mainland));
            } else {
                mTvSelectServer.setText(mCountryZipCodeInfo.getCountryName());
            }
        }

        // Reapplied on each visibility change so the keyboard offers the email layout.
        mVEmail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    private void setListener() {
        mVEmail.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isNotEmpty) {
                // The button is enabled only while the field has text, and any shown error is
                // hidden on each edit.
                mBtCommit.setEnabled(isNotEmpty);
                mTVErrorEamil.setVisibility(View.GONE);
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The format check runs on click rather than while typing. An invalid email only
                // shows the error and never reaches the listener.
                if (!BLRegexUtils.isEmail(mVEmail.getText())) {
                    mTVErrorEamil.setVisibility(View.VISIBLE);
                    return;
                }
                if (mOnCommitListener != null){
                    mOnCommitListener.onCommit(mVEmail.getText());
                }
            }
        });

        mLLSelectServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCountryServerActivity.class);
                // The current country, possibly null, is sent so the picker can start from it.
                intent.putExtra(ConstantsAccount.INTENT_DATA, mCountryZipCodeInfo);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
            }
        });
    }

    public void accountExist(){
        // Shown by the owner when the email is already registered. Confirming opens the new or old
        // login screen, as AppFunctionConfigs chooses, with the email prefilled, then finishes the
        // host activity.
        BLAlertDialog.Builder(getContext()).setMessage(BLMultiResourceFactory.text(R.string.common_account_account_already_exists_login))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_signin_button_signin), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        Intent intent;
                        if (AppFunctionConfigs.account.isNewUeVersion()){
                            intent = new Intent(mApplication, BroadlinkAccountLoginActivity.class);
                        }else {
                            intent = new Intent(mApplication, AccountLoginActivity.class);
                        }
                        intent.putExtra(ConstantsAccount.INTENT_ACCOUNT, mVEmail.getText());
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
    }

    public void inputRequestFocus(){
        BLKeyboardUtils.showSoftInput(mVEmail.getEditText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
                mTVErrorEamil.setVisibility(View.GONE);
                CountryZipCodeInfo countryZipCodeInfo = data.getParcelableExtra(ConstantsAccount.INTENT_DATA);
                // A changed country, or a first choice when none was set, restarts the host
                // activity, which must be an AccountSignUpInputAccountActivity for the cast to
                // succeed. Picking the same country only refreshes the label.
                if (mCountryZipCodeInfo == null || !countryZipCodeInfo.getCountryCode().equals(mCountryZipCodeInfo.getCountryCode())){
                    ((AccountSignUpInputAccountActivity)getActivity()).restartActivity();
                }
                mCountryZipCodeInfo = countryZipCodeInfo;
                initView();
            }
        }
    }

    private CountryZipCodeInfo getCountryZipCodeInfo(String countryCode){
        // Linear search over every group of the provider's grouped country map. It returns the
        // first entry with an equal code, or null.
        Iterator<Map.Entry<String, ArrayList<CountryZipCodeInfo>>> iterator = CountryZipCodeProvider.getInstance().getGroupedCountryMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry = iterator.next();
            ArrayList<CountryZipCodeInfo> value = entry.getValue();
            for (CountryZipCodeInfo zipCodeInfo : value) {
                if (zipCodeInfo.getCountryCode().equals(countryCode)){
                    return zipCodeInfo;
                }
            }
        }
        return null;
    }

    private CountryZipCodeInfo getDefaultCountryZipCodeInfo(String host){
        List<APPServerInfo> appServerInfos = AppServiceManager.getInstance().serverList(getActivity());
        for (APPServerInfo appServerInfo : appServerInfos) {
            // The host must match exactly. No matching server, or a default code that matches no
            // country, gives null.
            if (appServerInfo.getHost().equals(host)){
                String defaultCountryCode = appServerInfo.getDefaultCountryCode();
                return getCountryZipCodeInfo(defaultCountryCode);
            }
        }
        return null;
    }

    public void showErrorTip(String msg) {
        // Reuses the format-error view and replaces its text with the given message. The next edit
        // hides it again.
        mTVErrorEamil.setVisibility(View.VISIBLE);
        mTVErrorEamil.setText(msg);
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        mOnCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(String account);
    }

}
