/*
 * Collects a phone number with a country calling-code prefix, validates it, and asks the injected
 * presenter to send a verification code. On create, the prefix is resolved from the stored country
 * code. If none is stored, it comes from the default country of the server whose host matches the
 * stored host, and that country is saved back. Tapping the prefix opens
 * SelectCountryZipCodeActivity; its result replaces the calling code, country code and prefix
 * label. A number must pass a simple regex and a libphonenumber check before sending. On success,
 * AccountBoundVerifyCodeActivity is started with the number, calling code and forwarded
 * INTENT_VALUE.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class AccountBoundPhoneActivity extends TitleActivity implements IAccountVerifyCodeView {

    @BLViewInject(hintKey = R.string.common_account_signup_input_phone, id = R.id.v_tel_number)
    public BLInputTextView                                mVTelNumber;
    @BLViewInject(id = R.id.tv_tel_pre)
    public TextView                                       mTvTelPre;
    @BLViewInject(id = R.id.tv_input_error_hint)
    public TextView                                       mTvInputErrorHint;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button                                         mBtCommit;
    @BLViewInject(id = R.id.tv_top)
    public TextView                                       mTvTip;
    @BLViewInject(id = R.id.tv_top, textKey = R.string.common_account_info_updata_login_new_number_after_changing)
    public TextView                                       mTvTop;

    /**
     * Calling code without the plus sign. The default 86 is kept only when initData finds no
     * country to use.
     */
    public String                                         mCountryAreaCode = "86";

    /**
     * The country code of the current selection, passed to the country picker as INTENT_CODE. It
     * stays null if initData finds no country and nothing has been picked.
     */
    public String                                         mCountryCode;

    /**
     * Set from the INTENT_ACTION extra in onCreate. Only "TYPE_BIND_PHONE" selects the binding
     * title and tip.
     */
    public String                                         mActionType;

    @Inject
    public AccountSendVerifyCodePresenter                 mAccountSendVerifyCodePresenter;


    public void initView() {
        // Attaches the presenter that was filled by AndroidInjection.inject in onCreate, so this
        // must run after injection.
        mAccountSendVerifyCodePresenter.attachView(this);
        mVTelNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Fills mCountryAreaCode and mCountryCode from the stored country code when one is set. If
     * none is set, it falls back to the server default. When that lookup also returns null, the
     * fields keep "86" and null.
     */
    private void initData() {
        String countryCode = APPSettingConfig.info().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            CountryZipCodeInfo countryZipCodeInfo = getCountryZipCodeInfo(countryCode);
            mCountryAreaCode = countryZipCodeInfo.getCountryAreaCode();
            mCountryCode = countryZipCodeInfo.getCountryCode();
        }else {
            CountryZipCodeInfo defaultCountryZipCodeInfo = getDefaultCountryZipCodeInfo(APPSettingConfig.info().getHost());
            if (defaultCountryZipCodeInfo != null) {
                // Saves the server's default country so later runs take the first branch.
                APPSettingConfig.info().setCountryCode(defaultCountryZipCodeInfo.getCountryCode());
                mCountryAreaCode = defaultCountryZipCodeInfo.getCountryAreaCode();
                mCountryCode = defaultCountryZipCodeInfo.getCountryCode();
            }
        }
    }


    /**
     * Linear search over the server list; the first server whose host equals the given host wins.
     * Returns null when no host matches.
     */
    private CountryZipCodeInfo getDefaultCountryZipCodeInfo(String host) {
        for (APPServerInfo appServerInfo : AppServiceManager.getInstance().serverList(this)) {
            if ( appServerInfo.getHost().equals(host)) {
                return getCountryZipCodeInfo(appServerInfo.getDefaultCountryCode());
            }
        }
        return null;
    }


    /**
     * Scans every group of the grouped country map and returns the first entry whose country code
     * matches exactly. Returns null when none matches.
     */
    private CountryZipCodeInfo getCountryZipCodeInfo(String countryCode) {
        Map<String, ArrayList<CountryZipCodeInfo>> groupedCountryMap = CountryZipCodeProvider.getInstance()
                .getGroupedCountryMap();
        Iterator<Map.Entry<String, ArrayList<CountryZipCodeInfo>>> iterator = groupedCountryMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<CountryZipCodeInfo>> next = iterator.next();
            ArrayList<CountryZipCodeInfo> value = next.getValue();
            for (CountryZipCodeInfo countryZipCodeInfo : value) {
                if (countryZipCodeInfo.getCountryCode().equals(countryCode)) {
                    return countryZipCodeInfo;
                }
            }
        }
        return null;
    }

    private void setListeners() {
        // Runs after initData in onCreate, so the label shows the resolved code, e.g. "+" + "86"
        // gives "+86".
        mTvTelPre.setText("+" + mCountryAreaCode);
        mTvTelPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_CODE", mCountryCode);
                intent.setClass(mApplication, SelectCountryZipCodeActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
        mVTelNumber.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isEnable) {
                mTvInputErrorHint.setVisibility(View.GONE);
                mBtCommit.setEnabled(isEnable);
            }
        });
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkPhoneFormat(mVTelNumber.getText());
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current country and label
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            CountryZipCodeInfo countryZipCodeInfo = data.getParcelableExtra("INTENT_DATA");
            mCountryAreaCode = countryZipCodeInfo.getCountryAreaCode();
            mCountryCode = countryZipCodeInfo.getCountryCode();
            mTvTelPre.setText("+" + mCountryAreaCode);
        }
    }

    private void checkPhoneFormat(String phone) {
        // Both checks must pass. The regex runs first, and the libphonenumber check only runs when
        // it succeeds.
        if (!BLRegexUtils.isMobileSimple(phone) || !isValidNumber(phone)) {
            mTvInputErrorHint.setVisibility(View.VISIBLE);
            mTvInputErrorHint.setText(BLMultiResourceFactory.text(R.string.common_account_phone_format_error));
            return;
        }
        // Sends the bare number and the calling code separately; the prefix label is not included.
        mAccountSendVerifyCodePresenter.sendModifyVCode(phone, mCountryAreaCode);
    }

    private boolean isValidNumber(String phoneNumnber) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The label text already holds the plus and calling code. For example, "+86" and
            // "13800000000" give "+8613800000000", and with a leading plus libphonenumber takes
            // the country from the number itself.
            String phone = mTvTelPre.getText() + phoneNumnber;
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, mCountryAreaCode);
            return phoneUtil.isValidNumber(numberProto);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_account_bound_phone);
        setBackBlackVisible();
        mActionType = getIntent().getStringExtra("INTENT_ACTION");
        if ("TYPE_BIND_PHONE".equals(mActionType)) {
            setTitle(BLMultiResourceFactory.text(R.string.common_account_quicklogin_binding_phone));
            mTvTip.setText(BLMultiResourceFactory.text(R.string.common_account_quicklogin_binding_phone_text));
        }else {
            setTitle(BLMultiResourceFactory.text(R.string.common_account_info_updata_change_phone_number));
            mTvTip.setText(BLMultiResourceFactory.text(R.string.common_account_info_updata_login_new_number_after_changing));
        }
        // Order matters: initData resolves the codes, initView attaches the presenter, and
        // setListeners writes the prefix label from the resolved code.
        initData();
        initView();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in initView.
        mAccountSendVerifyCodePresenter.detachView();
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        Intent intent = new Intent(mApplication, AccountBoundVerifyCodeActivity.class);
        // The number is passed without its prefix; the calling code travels separately in
        // INTENT_CODE.
        intent.putExtra("INTENT_NAME", mVTelNumber.getText());
        intent.putExtra("INTENT_VALUE", getIntent().getStringExtra("INTENT_VALUE"));
        intent.putExtra("INTENT_CODE", mCountryAreaCode);
        startActivity(intent);
        back();
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        // The hint is shown for every failure. A null result or any code other than -1003 gets the
        // generic HTTP error text.
        mTvInputErrorHint.setVisibility(View.VISIBLE);
        // -1003: the phone number is already bound to an account
        if (result != null && result.getError() == -1003) {
            mTvInputErrorHint.setText(BLMultiResourceFactory.text(R.string.common_error_account_phone_been_bound));
        } else {
            mTvInputErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_account_signup_sending));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reopens the keyboard on the number field each time the window regains focus.
            BLKeyboardUtils.showSoftInput(mVTelNumber.getEditText());
        }
    }
}
