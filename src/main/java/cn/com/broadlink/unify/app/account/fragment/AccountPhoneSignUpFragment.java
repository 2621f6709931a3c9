/*
 * Collects a phone number for sign-up. Each time the fragment becomes visible, it picks a country:
 * the saved setting first, otherwise the default of the server whose host matches the configured
 * host. It then shows that country's label and dialing prefix. The next button checks the number
 * with a simple regex and with libphonenumber using the shown prefix, then hands the number and
 * area code to the registered OnCommitListener. Tapping the prefix or the server row opens a
 * picker whose result returns through onActivityResult. accountExist offers a switch to a login
 * screen pre-filled with the number.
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
import cn.com.broadlink.unify.app.account.activity.SelectCountryZipCodeActivity;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountPhoneSignUpFragment extends BaseFragment {
    /**
     * onActivityResult replaces mCountryZipCodeInfo, and may restart the host, only for this
     * request code. Both codes update the two code strings.
     */
    public static final int REQUEST_CODE_SELECT_COUNTRY = 1;
    public static final int REQUEST_CODE_SELECT_AREA_CODE = 2;

    @BLViewInject(id = R.id.tv_server_name)
    public TextView        mTvSelectServer;
    @BLViewInject(id = R.id.tv_country_tip, textKey = R.string.common_account_after_registration_cannot_be_modified)
    public TextView        mCountryTip;
    @BLViewInject(id = R.id.tv_tel_pre)
    public TextView        mTvTelPre;

    @BLViewInject(id = R.id.ll_select_server)
    public RelativeLayout  mLLSelectServer;

    @BLViewInject(id = R.id.v_tel_number, hintKey = R.string.common_account_signup_input_phone)
    public BLInputTextView mVTelNumber;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button mBtCommit;

    @BLViewInject(id = R.id.tv_error_phone, textKey = R.string.common_account_phone_format_error)
    public TextView   mTVErrorPhone;
    /**
     * Placeholders. initData overwrites both each time the fragment becomes visible, unless it
     * finds no country.
     */
    public String mCountryAreaCode = "86";
    public String mCountryCode = "1";

    /**
     * When this is null, a valid commit is dropped silently.
     */
    public OnCommitListener           mOnCommitListener;
    /**
     * This is null when neither lookup matched. initView then clears the server label, and a later
     * country pick always counts as a change.
     */
    public CountryZipCodeInfo mCountryZipCodeInfo;

    public static AccountPhoneSignUpFragment newInstance() {
        return new AccountPhoneSignUpFragment();
    }

    public interface OnCommitListener {
        void onCommit(String account, String countryAreaCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The data is reloaded from settings on every switch to visible. initData must run first
        // because initView reads the fields it sets.
        if (isVisible) {
            initData();
            initView();
        }
    }

    /**
     * Prefers the saved country code. Otherwise it takes the default for the current host and
     * saves it, so later visits take the first branch. When neither lookup finds a match, the
     * placeholder codes stay.
     */
    private void initData() {

        String code = APPSettingConfig.info().getCountryCode();
        if (!TextUtils.isEmpty(code)) {
            mCountryZipCodeInfo = getCountryZipCodeInfo(code);
        } else {
            mCountryZipCodeInfo = getDefaultCountryZipCodeInfo(APPSettingConfig.info().getHost());
            if (mCountryZipCodeInfo != null) {
                APPSettingConfig.info().setCountryCode(mCountryZipCodeInfo.getCountryCode());
            }
        }

        if (mCountryZipCodeInfo != null) {
            mCountryAreaCode = mCountryZipCodeInfo.getCountryAreaCode();
            mCountryCode = mCountryZipCodeInfo.getCountryCode();
        }
    }

    private void initView() {
        // These three codes share one region label, code "1" has its own label, and every other
        // code shows the country's name.
        if (mCountryZipCodeInfo == null) {
            mTvSelectServer.setText(null);
        } else if (mCountryZipCodeInfo.getCountryCode().equals("81") ||
                mCountryZipCodeInfo.getCountryCode().equals("82") ||
                mCountryZipCodeInfo.getCountryCode().equals("71")) {
            mTvSelectServer.setText(BLMultiResourceFactory.text(R.string.common_select_country_hmt_area));
        } else if (mCountryZipCodeInfo.getCountryCode().equals("1")) {
            mTvSelectServer.setText(BLMultiResourceFactory.text(R.string.common_select_country_china_mainland));
        } else {
            mTvSelectServer.setText(mCountryZipCodeInfo.getCountryName());
        }
        // isValidNumber reads this text back, so it must stay "+" followed by the area code.
        mTvTelPre.setText("+" + mCountryAreaCode);
        mVTelNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private CountryZipCodeInfo getDefaultCountryZipCodeInfo(String baseHost) {
        // Returns the country for the first server whose host equals baseHost. A null baseHost
        // matches nothing, so the result is null.
        List<APPServerInfo> serverInfoList = AppServiceManager.getInstance().serverList(getActivity());
        for (APPServerInfo appServerInfo : serverInfoList) {
            if (appServerInfo.getHost().equals(baseHost)) {
                return getCountryZipCodeInfo(appServerInfo.getDefaultCountryCode());
            }
        }

        return null;
    }

    private CountryZipCodeInfo getCountryZipCodeInfo(String code) {
        // Searches every group in order and returns the first entry whose country code equals
        // code. With no match it returns null.
        Map<String, ArrayList<CountryZipCodeInfo>> map = CountryZipCodeProvider.getInstance().getGroupedCountryMap();
        for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> stringArrayListEntry : map.entrySet()) {
            for (CountryZipCodeInfo countryZipCodeInfo : stringArrayListEntry.getValue()) {
                if (countryZipCodeInfo.getCountryCode().equals(code)) {
                    return countryZipCodeInfo;
                }
            }
        }

        return null;
    }

    private void setListener() {

        mVTelNumber.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // Any edit hides an error shown earlier.
                mBtCommit.setEnabled(hasContent);
                mTVErrorPhone.setVisibility(View.GONE);
            }
        });

        mTvTelPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mApplication, SelectCountryZipCodeActivity.class);
                // The picker receives the country code, not the dialing area code.
                intent.putExtra("INTENT_CODE", mCountryCode);
                startActivityForResult(intent, REQUEST_CODE_SELECT_AREA_CODE);
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String phoneNum = mVTelNumber.getText();
                // Both checks must pass. A number that matches the regex but that libphonenumber
                // rejects for the region still shows the error text.
                if (BLRegexUtils.isMobileSimple(phoneNum) && isValidNumber(phoneNum)) {
                    if (mOnCommitListener != null) {
                        mOnCommitListener.onCommit(phoneNum, mCountryAreaCode);
                    }
                } else {
                    mTVErrorPhone.setVisibility(View.VISIBLE);
                    mTVErrorPhone.setText(BLMultiResourceFactory.text(R.string.common_account_phone_format_error));
                }
            }
        });
        mLLSelectServer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCountryServerActivity.class);
                // This extra is null when no country was found.
                intent.putExtra("INTENT_DATA", mCountryZipCodeInfo);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
            }
        });

    }

    private boolean isValidNumber(String number) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // If the prefix reads "+44" and the input is "7700900123", the text parsed is
            // "+447700900123". Because it starts with "+", the parser takes the country code from
            // the text itself.
            String phoneNumberStr = mTvTelPre.getText() + number;
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumberStr, mCountryAreaCode);
            return phoneUtil.isValidNumber(numberProto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_account_phone_sign_up;
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        mOnCommitListener = onCommitListener;
    }

    public void accountExist() {
        // Cancel only closes the dialog. Confirm opens the login screen chosen by the UE-version
        // flag, passes the area code and number, and finishes the host activity.
        BLAlertDialog.Builder(getContext()).setMessage(BLMultiResourceFactory.text(R.string.common_account_account_already_exists_login))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_signin_button_signin), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button iBtn) {
                        Intent intent;
                        if (AppFunctionConfigs.account.isNewUeVersion()) {
                            intent = new Intent(mApplication, BroadlinkAccountLoginActivity.class);
                            intent.putExtra("INTENT_VALUE", true);
                        } else {
                            intent = new Intent(mApplication, AccountLoginActivity.class);
                        }
                        intent.putExtra("INTENT_CODE", mCountryAreaCode);
                        intent.putExtra("INTENT_ACCOUNT", mVTelNumber.getText());
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
    }

    public void inputRequestFocus() {
        BLKeyboardUtils.showSoftInput(mVTelNumber.getEditText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the codes, the label and any shown error unchanged.
        if (resultCode == Activity.RESULT_OK) {
            mTVErrorPhone.setVisibility(View.GONE);

            CountryZipCodeInfo zipCodeInfo = data.getParcelableExtra("INTENT_DATA");
            if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
                // Restarts the host when there was no country before or the code differs. The host
                // must be AccountSignUpInputAccountActivity or the cast throws.
                if (mCountryZipCodeInfo == null || !zipCodeInfo.getCountryCode().equals(mCountryZipCodeInfo.getCountryCode())) {
                    ((AccountSignUpInputAccountActivity) getActivity()).restartActivity();
                }
                mCountryZipCodeInfo = zipCodeInfo;
            }
            // After an area-code pick only these strings change, so the server label still shows
            // the previous country.
            mCountryCode = zipCodeInfo.getCountryCode();
            mCountryAreaCode = zipCodeInfo.getCountryAreaCode();
            initView();
        }
    }

    /**
     * Lets the host show its own error text in the same view the format check uses.
     */
    public void showErrorTip(String error) {
        mTVErrorPhone.setVisibility(View.VISIBLE);
        mTVErrorPhone.setText(error);
    }
}
