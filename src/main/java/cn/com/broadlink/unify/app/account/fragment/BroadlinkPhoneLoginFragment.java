/*
 * Drives phone-number login: it works out a country dialling prefix, collects a phone number, and
 * asks a presenter to send a fast-login verification code. onAttach injects the presenter and
 * captures the host login activity. onViewCreated attaches the presenter and then runs initData,
 * setListener and initView in that order, so the prefix is known before the "+" label is drawn. On
 * a send success the view callback opens the code-entry screen with the number and prefix. On a
 * failure an error text appears under the code field.
 */
package cn.com.broadlink.unify.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountFastLoginInputVCodeActivity;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.SelectCountryZipCodeActivity;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.ui.widget.BLInputCountdownView;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Map;

public class BroadlinkPhoneLoginFragment extends BaseFragment implements IAccountVerifyCodeView {

    /**
     * Passed to startActivityForResult for the country picker; onActivityResult acts only when
     * both this code and RESULT_OK match.
     */
    public static final int REQUEST_CODE_SELECT_AREA_CODE = 1;

    @BLViewInject(id = R.id.v_tel_number, hintKey = R.string.common_account_signup_input_phone)
    public BLInputTextView mBLInputNumber;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_account_signin_button_signin)
    public Button          mBtCommit;

    /**
     * Placeholders only; initData overwrites them when a country entry is found. The country code identifies the region, and the
     * area code is the dialling prefix shown as "+86".
     */
    public String mCountryCode     = "1";
    public String mCountryAreaCode = "86";

    /**
     * Assigned by the members injector during onAttach, so it is null before attach; attachView
     * and detachView bracket its use of this view.
     */
    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;

    /**
     * Cast from getActivity in onAttach, so any other host type throws ClassCastException there;
     * the fragment reads mIntentPhoneCode, mIntentAccount and mIsFromPhone from it and calls its
     * switchFragment.
     */
    public BroadlinkAccountLoginActivity mActivity;

    /**
     * Set by initData; stays null when neither the saved code nor the host default resolves to an
     * entry, leaving the placeholder codes in place.
     */
    public CountryZipCodeInfo mCountryZipCodeInfo;

    @BLViewInject(id = R.id.tv_tel_pre)
    public TextView mTvPre;

    @BLViewInject(id = R.id.v_verify_code, hintKey = R.string.common_account_input_verification_code)
    public BLInputCountdownView mVVerifyCode;
    @BLViewInject(id = R.id.tv_login_by_password, textKey = R.string.common_account_login_by_password)
    public TextView             mTvLoginByPassword;

    /**
     * Read from the "INTENT_ACCOUNT" argument in onCreate and handed to refreshAccountView by
     * initView, which may reject it.
     */
    public String mDefaultAccount;

    @BLViewInject(id = R.id.tv_error_verification_code)
    public TextView     mTvErrorVerificationCode;
    @BLViewInject(id = R.id.ll_phone)
    public LinearLayout mLLPhone;

    @Override
    public int provideLayout() {
        return R.layout.fragment_broadlink_phone_login;
    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    /**
     * Linear search over every group of the grouped country map, ignoring the group keys; returns
     * the first entry whose country code equals the argument, or null when none does.
     */
    private CountryZipCodeInfo getCountryZipCodeInfo(String countryCode) {
        Map<String, ArrayList<CountryZipCodeInfo>> groupedCountryMap =
                CountryZipCodeProvider.getInstance().getGroupedCountryMap();
        for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : groupedCountryMap.entrySet()) {
            for (CountryZipCodeInfo countryZipCodeInfo : entry.getValue()) {
                if (countryZipCodeInfo.getCountryCode().equals(countryCode)) {
                    return countryZipCodeInfo;
                }
            }
        }
        return null;
    }

    /**
     * Takes the first server whose host equals the given host and resolves its default country
     * code. Returns null when no server matches, or when that default code has no country entry.
     */
    private CountryZipCodeInfo getDefaultCountryZipCodeInfo(String host) {
        for (APPServerInfo appServerInfo : AppServiceManager.getInstance().serverList(getActivity())) {
            if (appServerInfo.getHost().equals(host)) {
                return getCountryZipCodeInfo(appServerInfo.getDefaultCountryCode());
            }
        }
        return null;
    }

    /**
     * A non-empty saved country code takes priority. Only when it is empty is the host default
     * looked up, and a found default is saved so later runs take the first branch.
     */
    private void initData() {
        String countryCode = APPSettingConfig.info().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            mCountryZipCodeInfo = getCountryZipCodeInfo(countryCode);
        } else {
            // 根据Host获取默认地区
            mCountryZipCodeInfo = getDefaultCountryZipCodeInfo(APPSettingConfig.info().getHost());
            // 缓存默认地区
            if (mCountryZipCodeInfo != null) {
                APPSettingConfig.info().setCountryCode(mCountryZipCodeInfo.getCountryCode());
            }
        }

        // The activity's intent phone code, when non-empty, overrides the entry's area code, while
        // mCountryCode always comes from the entry. Example: with an entry found and an intent
        // code of "44", the label shows "+44". With no entry, only a non-empty intent code
        // replaces the placeholder prefix.
        if (mCountryZipCodeInfo != null) {
            mCountryAreaCode =
                    TextUtils.isEmpty(mActivity.mIntentPhoneCode) ? mCountryZipCodeInfo.getCountryAreaCode() : mActivity.mIntentPhoneCode;
            mCountryCode = mCountryZipCodeInfo.getCountryCode();
        } else if (!TextUtils.isEmpty(mActivity.mIntentPhoneCode)) {
            mCountryAreaCode = mActivity.mIntentPhoneCode;
        }

    }

    private void initView() {
        mVVerifyCode.setRightTextView(BLMultiResourceFactory.text(R.string.common_account_register_send_verification_code));
        mVVerifyCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Depends on initData having run first; after this only onActivityResult rewrites the
        // label.
        mTvPre.setText("+" + mCountryAreaCode);
        // Prefills from the activity only when it flags the account as a phone number; a non-empty
        // mDefaultAccount below can then overwrite it.
        if (!TextUtils.isEmpty(mActivity.mIntentAccount) && mActivity.mIsFromPhone) {
            mBLInputNumber.setText(mActivity.mIntentAccount);
        }
        mBLInputNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        // Commit starts enabled only when a number is already present; the content listener keeps
        // it in step afterwards.
        mBtCommit.setEnabled(!TextUtils.isEmpty(mBLInputNumber.getText()));

        if (!TextUtils.isEmpty(mDefaultAccount)) {
            refreshAccountView(mDefaultAccount);
        }
    }

    private void setListener() {
        mTvLoginByPassword.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hands over the typed number so the password tab can reuse it.
                mActivity.switchFragment("TAB_LOGIN_BY_PASSWORD",
                        mBLInputNumber.getText());
            }
        });
        mTvPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mApplication, SelectCountryZipCodeActivity.class);
                // Sends the current country code, not the dialling prefix, to the picker; its
                // choice returns through onActivityResult.
                intent.putExtra("INTENT_CODE", mCountryCode);
                startActivityForResult(intent, REQUEST_CODE_SELECT_AREA_CODE);
            }
        });
        mVVerifyCode.setVisiableListener(new BLInputCountdownView.OnVisibleChangeListener() {
            @Override
            public void onCallback(boolean visibile) {
                mTvErrorVerificationCode.setVisibility(View.GONE);
                // Requires both a visible countdown view and a number. The content listener below
                // sets the button from hasText alone, so whichever event fires last decides its
                // state.
                mBtCommit.setEnabled(visibile && !TextUtils.isEmpty(mBLInputNumber.getText()));
            }
        });

        mBLInputNumber.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The row and the input both switch to the blue underline while focused or
                // non-empty, and to gray otherwise.
                mLLPhone.setBackgroundResource(
                        hasFocus || !TextUtils.isEmpty(mBLInputNumber.getText()) ? R.drawable.shape_blue_underline_bg :
                                R.drawable.shape_gray_underline_bg);
                mBLInputNumber.setBackgroundResource(
                        hasFocus || !TextUtils.isEmpty(mBLInputNumber.getText()) ? R.drawable.shape_blue_underline_bg :
                                R.drawable.shape_gray_underline_bg);
            }
        });
        mBLInputNumber.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasText) {
                mBLInputNumber.setBackgroundResource(mBLInputNumber.getEditText().isFocused() || hasText ?
                        R.drawable.shape_blue_underline_bg : R.drawable.shape_gray_underline_bg);
                mLLPhone.setBackgroundResource(mBLInputNumber.getEditText().isFocused() || hasText ?
                        R.drawable.shape_blue_underline_bg : R.drawable.shape_gray_underline_bg);
                mBtCommit.setEnabled(hasText);
            }
        });
        mVVerifyCode.setOnReSendClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passes null where the commit button passes a progress dialog.
                mAccountSendVerifyCodePresenter.sendFastLoginVCode(mBLInputNumber.getText(), mCountryAreaCode, null);
            }
        });
        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new progress dialog for the presenter; the outcome arrives
                // through onVCodeSendSucc or onVCodeSendFailed.
                mAccountSendVerifyCodePresenter
                        .sendFastLoginVCode(mBLInputNumber.getText(), mCountryAreaCode,
                                BLProgressDialog.createDialog(getActivity()));
            }
        });
    }

    public void inputRequestFocus() {

        // Does nothing while the input field is still null, for example before its view is bound.
        if (mBLInputNumber != null) {
            BLKeyboardUtils.showSoftInput(mBLInputNumber.getEditText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_AREA_CODE) {
            // Replaces both codes and the label together, so the prefix shown and the prefix sent
            // stay in step. Neither mCountryZipCodeInfo nor the saved country setting is updated
            // here.
            CountryZipCodeInfo countryZipCodeInfo = data.getParcelableExtra("INTENT_DATA");
            mCountryCode = countryZipCodeInfo.getCountryCode();
            mCountryAreaCode = countryZipCodeInfo.getCountryAreaCode();
            mTvPre.setText("+" + mCountryAreaCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must come before onViewCreated, which uses the injected presenter at once.
        AndroidSupportInjection.inject(this);
        mActivity = (BroadlinkAccountLoginActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if(args != null){
            mDefaultAccount = args.getString("INTENT_ACCOUNT");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onViewCreated.
        mAccountSendVerifyCodePresenter.detachView();
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult baseResult) {
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
        // Turns the failed result into a message through the shared HTTP error mapper.
        mTvErrorVerificationCode.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult info) {
        Intent intent = new Intent();
        // Sends the number under "INTENT_ACCOUNT" and the dialling prefix under "INTENT_CODE". The
        // country picker uses the same key for the country code instead.
        intent.putExtra("INTENT_ACCOUNT", mBLInputNumber.getText());
        intent.putExtra("INTENT_CODE", mCountryAreaCode);
        intent.setClass(getActivity(), AccountFastLoginInputVCodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before listeners exist, so no send can start while the presenter
        // still has no view.
        mAccountSendVerifyCodePresenter.attachView(this);
        initData();
        setListener();
        initView();
    }

    public void refreshAccountView(String account) {
        // Accepts the account only when it passes the simple mobile check or is empty. An empty
        // string clears the field, and any other non-matching text leaves it unchanged.
        if(mBLInputNumber != null && (BLRegexUtils.isMobileSimple(account) || TextUtils.isEmpty(account))) {
            mBLInputNumber.setText(account);
        }
    }
}
