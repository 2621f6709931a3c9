/*
 * Shows the account-deletion risk warning and lets the user pick which contact, phone or email,
 * will receive the deletion verification code. onCreate reads a BLGetUserPhoneAndEmailResult from
 * the "INTENT_DATA" extra. initView then hides the button for any contact that is missing and
 * colours key phrases in the second warning paragraph. A tap on either button stores that contact
 * in mAccount and hands it, with the same result object, to DestroyAccountVerifyCodeActivity. This
 * page then finishes. The order in onCreate matters, because initView and the click handlers both
 * read mUserPhoneAndEmailResult.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class DestroyAccountTipActivity extends TitleActivity implements IAccountVerifyCodeView {
    @BLViewInject(id = R.id.tip_title, textKey=R.string.common_account_delete_risk_warn_title)
    public TextView                          mTipTitle;
    @BLViewInject(id = R.id.tip_title_one, textKey=R.string.common_account_delete_risk_warn_no_recover)
    public TextView                          mTipTitleOne;
    @BLViewInject(id = R.id.tv_content_one, textKey=R.string.common_account_delete_risk_warn_no_sign_in)
    public TextView                          mTvContentOne;
    @BLViewInject(id = R.id.tv_title_two, textKey=R.string.common_account_delete_risk_warn_no_product_data)
    public TextView                          mTvTitleTwo;
    @BLViewInject(id = R.id.tv_content_two, textKey=R.string.common_account_delete_risk_warn_no_product_detail)
    public TextView                          mTvContentTwo;
    @BLViewInject(id = R.id.tv_title_three, textKey=R.string.common_account_delete_risk_warn_system_applications)
    public TextView                          mTvTitleThree;
    @BLViewInject(id = R.id.tv_content_three, textKey=R.string.common_account_delete_risk_warn_system_applications_detail)
    public TextView                          mTvContentThree;
    @BLViewInject(id = R.id.tv_content_four, textKey=R.string.common_account_delete_risk_warn_tip)
    public TextView                          mTvContentFour;
    /**
     * Each verify button stays visible only when its contact in mUserPhoneAndEmailResult is
     * non-empty. If both contacts are empty, neither button is shown and the user has no way
     * forward from this page.
     */
    @BLViewInject(id = R.id.btn_msg_auth, textKey=R.string.common_account_delete_verify_phone)
    public Button                            mBtnMsgAuth;
    @BLViewInject(id = R.id.btn_email_auth, textKey=R.string.common_account_delete_verify_email)
    public Button                            mBtnEmailAuth;
    @BLViewInject(id = R.id.tv_content_five, textKey=R.string.common_account_delete_safe_verify)
    public TextView                          mTvContentFive;
    /**
     * Read from the "INTENT_DATA" extra in onCreate. initView calls getPhone on it with no null
     * check, so the launching screen must always supply this extra.
     */
    public BLGetUserPhoneAndEmailResult      mUserPhoneAndEmailResult;
    public BLProgressDialog                  mProgessDialog;
    /**
     * Holds the phone number or the email, whichever button was tapped. It is set just before
     * toVerifyCodePage, which sends it on as "INTENT_VALUE".
     */
    public String                            mAccount;

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        // The dialog is created in initView, so this callback relies on onCreate having already
        // run.
        mProgessDialog.dismiss();
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        mProgessDialog.dismiss();
        // On failure the dialog is closed first, then the error carried in the result is passed to
        // the shared message display.
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so injected members are ready before the
        // layout and views are set up.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_destroy_account_tip);
        mUserPhoneAndEmailResult = getIntent().getParcelableExtra("INTENT_DATA");
        initView();
        setListener();
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn));

        mProgessDialog = BLProgressDialog.createDialog(this);

        // TextUtils.isEmpty counts both null and "" as empty, so a null phone or email hides its
        // button the same way an empty one does.
        if (TextUtils.isEmpty(mUserPhoneAndEmailResult.getPhone())) {
            mBtnMsgAuth.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mUserPhoneAndEmailResult.getEmail())) {
            mBtnEmailAuth.setVisibility(View.GONE);
        }

        // contentTwo is the full paragraph text. The next four strings are phrases that may appear
        // inside it, and each phrase that is found gets the text_emphasis colour. Example: if
        // contentTwo is "Home data, device data" and standardElements is "Home data", indexOf
        // gives 0 and the span covers characters 0 to 9.
        String contentTwo = BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn_no_product_detail);
        String standardElements = BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn_no_product_detail_home_data);
        String deviceData = BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn_no_product_detail_device_data);
        String sceneData = BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn_no_product_detail_scene_data);
        String personalInformation = BLMultiResourceFactory.text(R.string.common_account_delete_risk_warn_no_product_detail_personal_information);
        SpannableString style = new SpannableString(contentTwo);
        int indexOfElements = contentTwo.indexOf(standardElements);
        // indexOf returns -1 when a translation does not contain the phrase, so that phrase is
        // simply left uncoloured. Only the first occurrence of each phrase is coloured.
        if (indexOfElements > -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), indexOfElements, indexOfElements + standardElements.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int indexOfUnint = contentTwo.indexOf(deviceData);
        if (indexOfUnint > -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), indexOfUnint, indexOfUnint + deviceData.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int indexOfGrade = contentTwo.indexOf(sceneData);
        if (indexOfGrade > -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), indexOfGrade, indexOfGrade + sceneData.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int indesOfAlarm = contentTwo.indexOf(personalInformation);
        if (indesOfAlarm > -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_emphasis)), indesOfAlarm, indesOfAlarm + personalInformation.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text set through the annotation's textKey, which is this same string,
        // with the coloured version.
        mTvContentTwo.setText(style);
    }

    private void setListener() {
        mBtnMsgAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount = mUserPhoneAndEmailResult.getPhone();
                toVerifyCodePage();
            }
        });

        mBtnEmailAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount = mUserPhoneAndEmailResult.getEmail();
                toVerifyCodePage();
            }
        });
    }

    /**
     * Passes on the chosen contact and the full result, since the next page forwards the result
     * again. finish() removes this page, so going back from the verify page does not return here.
     */
    private void toVerifyCodePage() {
        Intent intent = new Intent(this, DestroyAccountVerifyCodeActivity.class);
        intent.putExtra("INTENT_VALUE", mAccount);
        intent.putExtra("INTENT_DATA", mUserPhoneAndEmailResult);
        startActivity(intent);
        finish();
    }
}
