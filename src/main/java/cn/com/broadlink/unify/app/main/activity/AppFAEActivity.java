/*
 * The contact support screen, reached through the "/common/support" route. BLViewInject
 * annotations bind its views and fill them with localized strings. initView reads those texts and
 * hides the email row, each regional phone row and the facebook row when they have nothing to
 * show, and hides the whole phone section when no number remains. setListener makes each number
 * open the dialer after a confirmation, copies the email address to the clipboard, and opens the
 * facebook page through an ACTION_VIEW intent. onCreate runs setContentView first, then initView,
 * then setListener.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

@Route(path = "/common/support")
public class AppFAEActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Each annotation binds a view by id and, where textKey is given, fills it with that localized
     * string; initView relies on this text.
     */
    @BLViewInject(id = R.id.rl_email)
    public RelativeLayout mRLEmail;
    @BLViewInject(id = R.id.rl_phone)
    public RelativeLayout mRLPhone;
    @BLViewInject(id = R.id.rl_facebook)
    public RelativeLayout mRLFaceBook;

    @BLViewInject(id = R.id.tv_email_address, textKey = R.string.common_me_about_contact_email_address)
    public TextView mTvEmailAddress;

    @BLViewInject(id = R.id.tv_service_email, textKey = R.string.common_me_about_contact_email)
    public TextView mTvServiceEmail;
    @BLViewInject(id = R.id.tv_global, textKey = R.string.common_me_about_contact_global_hotline)
    public TextView mTvGlobal;
    @BLViewInject(id = R.id.tv_global_tip, textKey = R.string.common_me_about_contact_time)
    public TextView mTvGlobalTip;
    @BLViewInject(id = R.id.tv_north_america, textKey = R.string.common_me_about_contact_north_america_region)
    public TextView mTvNorthAmerica;
    @BLViewInject(id = R.id.tv_north_america_num, textKey = R.string.common_me_about_contact_north_america_number)
    public TextView mTvNorthAmericaNum;
    @BLViewInject(id = R.id.ll_north_america)
    public LinearLayout mLLNorthAmerica;
    @BLViewInject(id = R.id.tv_europe, textKey = R.string.common_me_about_contact_Europe_region)
    public TextView mTvEurope;
    @BLViewInject(id = R.id.tv_europe_num, textKey = R.string.common_me_about_contact_Europe_number)
    public TextView mTvEuropeNum;
    @BLViewInject(id = R.id.ll_europe)
    public LinearLayout mLLEurope;
    @BLViewInject(id = R.id.tv_india_us, textKey = R.string.common_me_about_contact_India_uae_region)
    public TextView mTvIndiaUs;
    @BLViewInject(id = R.id.tv_india_us_num, textKey = R.string.common_me_about_contact_India_uae_number)
    public TextView mTvIndiaUsNum;
    @BLViewInject(id = R.id.ll_india_us)
    public LinearLayout mLLIndiaUs;
    @BLViewInject(id = R.id.tv_other_sign, textKey = R.string.common_me_about_contact_other_asian_aountries_region)
    public TextView mTvOtherSign;
    @BLViewInject(id = R.id.tv_other_sign_num, textKey = R.string.common_me_about_contact_other_asian_aountries_number)
    public TextView mTvOtherSignNum;
    @BLViewInject(id = R.id.ll_other_sign)
    public LinearLayout mLLOtherSign;
    @BLViewInject(id = R.id.tv_latin_american, textKey = R.string.common_me_about_contact_latin_american_region)
    public TextView mTvLatinAmerican;
    @BLViewInject(id = R.id.tv_latin_american_num, textKey = R.string.common_me_about_contact_latin_american_number)
    public TextView mTvLatinAmericanNum;
    @BLViewInject(id = R.id.ll_latin_american)
    public LinearLayout mLLLatinAmerican;
    @BLViewInject(id = R.id.tv_aus_new, textKey = R.string.common_me_about_contact_australia_new_zealand_region)
    public TextView mTvAusNew;
    @BLViewInject(id = R.id.tv_aus_new_num, textKey = R.string.common_me_about_contact_australia_new_zealand_number)
    public TextView mTvAusNewNum;
    @BLViewInject(id = R.id.ll_aus_new)
    public LinearLayout mLLAusNew;
    @BLViewInject(id = R.id.tv_china, textKey = R.string.common_me_about_contact_china_region)
    public TextView mTvChina;
    @BLViewInject(id = R.id.tv_china_num, textKey = R.string.common_me_about_contact_china_number)
    public TextView mTvChinaNum;
    @BLViewInject(id = R.id.ll_china)
    public LinearLayout mLLChina;

    @BLViewInject(id = R.id.tv_service_facebook, textKey = R.string.common_me_about_contact_facebook)
    public TextView mServiceFaceBook;
    @BLViewInject(id = R.id.tv_facebook_address, textKey = R.string.common_me_about_contact_facebook_number)
    public TextView mAddressFaceBook;

    // Placeholder text meaning the entry has no content
    public static final String CONTENT_ERROR = "****";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_fae);
        setTitle(BLMultiResourceFactory.text(R.string.common_me_about_contact));
        setBackBlackVisible();
        initView();
        setListener();
    }

    /**
     * Every visibility decision is based on the injected text, so a string left blank or set to
     * CONTENT_ERROR in a language hides its row.
     */
    private void initView() {
        // Stays true while no regional phone number is shown
        boolean flag = true;
        // Only the email row is hidden here; the phone rows below each clear flag when they stay
        // visible.
        if (isEmpty(mTvEmailAddress.getText())) {
            mRLEmail.setVisibility(View.GONE);
        }

        if (isEmpty(mTvNorthAmericaNum.getText())) {
            mLLNorthAmerica.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        if (isEmpty(mTvEuropeNum.getText())) {
            mLLEurope.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        if (isEmpty(mTvIndiaUsNum.getText())) {
            mLLIndiaUs.setVisibility(View.GONE);
        } else {
            flag = false;
            // The India/UAE text is rebuilt as number plus toll-free suffix. For example, "123"
            // and " TF" give "123 TF", and the span greys the text from index 3 to the end with
            // text_disable. This rebuilt text is what the row's click handler later splits.
            String content = BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_number) +
                    BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_toll_free);
            int index = content.indexOf(BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_toll_free));
            if (index > -1) {
                SpannableString span = new SpannableString(content);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_disable)), index, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvIndiaUsNum.setText(span);
            }
        }

        if (isEmpty(mTvOtherSignNum.getText())) {
            mLLOtherSign.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        if (isEmpty(mTvLatinAmericanNum.getText())) {
            mLLLatinAmerican.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        if (isEmpty(mTvAusNewNum.getText())) {
            mLLAusNew.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        if (isEmpty(mTvChinaNum.getText())) {
            mLLChina.setVisibility(View.GONE);
        } else {
            flag = false;
        }

        // With no regional number visible, the whole phone section is hidden as well as the rows.
        if (flag) {
            mRLPhone.setVisibility(View.GONE);

        }

        // The facebook row follows the server info flag alone, whatever the facebook text is.
        APPServerInfo APPServerInfo = AppServiceManager.getInstance()
                .serverInfo(this);
        mRLFaceBook.setVisibility(APPServerInfo.isSupportFaceBookFae() ? View.VISIBLE : View.GONE);

    }


    private void setListener() {

        // These six numbers share this activity's onClick, which dials the view's whole text.
        // India/UAE is left out because its text ends with the toll-free suffix.
        mTvNorthAmericaNum.setOnClickListener(this);
        mTvEuropeNum.setOnClickListener(this);
        mTvOtherSignNum.setOnClickListener(this);
        mTvLatinAmericanNum.setOnClickListener(this);
        mTvAusNewNum.setOnClickListener(this);
        mTvChinaNum.setOnClickListener(this);

        mTvIndiaUsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only the part before the suffix: for "123 TF" with suffix " TF", index 3
                // yields "123". When the suffix is not in the text, the click does nothing.
                String text = mTvIndiaUsNum.getText().toString();
                int index = text.indexOf(BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_toll_free));
                if (index > -1) {
                    String telNumber = mTvIndiaUsNum.getText().toString().substring(0, index);
                    callMember(telNumber);
                }
            }
        });
        mTvEmailAddress.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Copies the address exactly as displayed and confirms the copy with a toast.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String text = mTvEmailAddress.getText().toString();
                myClipboard.setText(text);
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_successful_copy));
            }
        });

        mAddressFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The facebook link comes from OnlineH5UrlManager, not from the displayed address
                // text, and the system opens it with a matching app.
                String url = OnlineH5UrlManager.getInstance().url(OnlineH5Ids.FACEBOOK_SHOP);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns true for null, for zero-length text, or for text exactly equal to CONTENT_ERROR. For
     * example, "****" counts as empty but "*****" does not.
     */
    public static boolean isEmpty(CharSequence str) {
        if (TextUtils.isEmpty(str) || CONTENT_ERROR.contentEquals(str)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The cast is safe here because only the six number TextViews are registered with this
        // listener.
        TextView view = (TextView) v;
        String telNumber = view.getText().toString();
        callMember(telNumber);
    }

    /**
     * Shows the number below the call prompt. Confirming launches ACTION_DIAL with a "tel:" URI,
     * which opens the dialer with the number filled in but does not place the call; cancelling
     * only closes the dialog.
     */
    private void callMember(final String member) {
        BLAlertDialog builder = BLAlertDialog.Builder(this)
                .setMessage
                        (BLMultiResourceFactory.text(R.string.common_me_about_contact_phone_call) + "\n" + member)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_me_about_contact_phone_call_confirm),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + member));
                                startActivity(intent);
                            }
                        });
        builder.show();
    }
}
