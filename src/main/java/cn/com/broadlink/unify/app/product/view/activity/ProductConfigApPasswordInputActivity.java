/*
 * Collects the password for one Wi-Fi network picked on the list screen and returns it as a
 * BLWifiInfo under "INTENT_WIFI" in a RESULT_OK intent. The SSID and integer security type arrive
 * as extras, and a password saved earlier for that SSID is filled in from WifiInfoModel. When the
 * save box's tag is "1", the entry is stored back before returning. The integer type is turned
 * into the same localized capability text that the list screen maps back to a number.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AndroidBug5497Workaround;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Describe:点击确认连接到此 Wi-Fi 网络
 */
public class ProductConfigApPasswordInputActivity extends TitleActivity {
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_congfig_connect_to_wifi)
    public Button          mBtnNext;
    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_enter_your_password)
    public TextView        mTxttip;
    @BLViewInject(id = R.id.change_wifi, textKey = R.string.common_device_congfig_change)
    public TextView        mChangeWifi;
    @BLViewInject(id = R.id.tv_name)
    public TextView        mTVName;
    @BLViewInject(hintKey = R.string.common_account_input_pw, id = R.id.itv_password)
    public BLInputTextView mITVPassword;
    @BLViewInject(id = R.id.img_check)
    public ImageView       mCheckImg;
    /**
     * Its tag holds the save choice as "1" or "0"; the click listener flips it and the next button
     * reads it.
     */
    @BLViewInject(id = R.id.check_layout)
    public LinearLayout    mCheckLayout;
    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_device_congfig_connect_to_wifi_tips)
    public TextView        mTextCheck;
    public         String          mSSid;
    /**
     * -1 when the extra is missing, which getCapabilitiesByType turns into the "none" security
     * text.
     */
    public         int             mType;
    public         WifiInfoModel   mWifiInfoModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        setContentView(R.layout.activity_product_config_ap_password_input);
        setBackBlackVisible();
        mWifiInfoModel = new WifiInfoModel(this);
        mSSid = getIntent().getStringExtra("INTENT_NAME");
        mType = getIntent().getIntExtra("INTENT_TYPE", -1);
        setListener();
        initView();
    }

    private void initView() {
        mTVName.setText(mSSid);
        setSwipeBackEnable(false);
        setLinkText();
        // A saved record for this SSID fills in its stored password so the user need not type it
        // again.
        if (mWifiInfoModel.getWifiInfoBySSID(mSSid) != null) {
            BLWifiInfo wifiInfo = mWifiInfoModel.getWifiInfoBySSID(mSSid);
            mITVPassword.setText(wifiInfo.getPassword());
        }
    }

    private void setListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is sent as "" rather than null.
                String password = mITVPassword.getText();
                if (TextUtils.isEmpty(password)) {
                    password = "";
                }
                String isSavePassWord = (String) mCheckLayout.getTag();

                BLWifiInfo wifiInfo = new BLWifiInfo();
                wifiInfo.setSsid(mSSid);
                wifiInfo.setPassword(password);
                wifiInfo.setCapabilities(getCapabilitiesByType(mType));

                // Saving before returning means the list screen counts this network as saved on
                // its next scan.
                if (isSavePassWord.equals("1")) {
                    savePassword(wifiInfo);
                }
                Intent intent = new Intent();
                intent.putExtra("INTENT_WIFI", wifiInfo);
                // The result must be set before back() closes the screen, or the caller would not
                // receive the network.
                setResult(RESULT_OK, intent);
                back();
            }
        });

        mCheckLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Tag and icon change together, and the tag is what the next button checks.
                if (((String)v.getTag()).equals("1")) {
                    v.setTag("0");
                    mCheckImg.setImageResource(R.mipmap.icon_select_nor);
                } else {
                    v.setTag("1");
                    mCheckImg.setImageResource(R.mipmap.icon_select_pre);
                }
            }
        });

        mChangeWifi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // RESULT_OK with no network extra; the list screen's onActivityResult then does
                // nothing and the user picks again.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mITVPassword.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isTrue) {
                // The connect button is enabled only while the input reports acceptable content.
                mBtnNext.setEnabled(isTrue);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Opens the keyboard on the password field whenever the window gains focus.
            BLKeyboardUtils.showSoftInput(this.mITVPassword.getEditText());
        }
    }

    /**
     * Finds the link phrase inside the tip text and makes only that part clickable, opening
     * DeviceAddDataUsageDescriptionActivity. If the phrase is not found in the current language's
     * text, the tip is shown as plain text with no link.
     */
    private void setLinkText() {
        String text = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips);
        String linkText = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips_link);
        int index = text.indexOf(linkText);
        if (index > -1) {
            SpannableString span = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(ProductConfigApPasswordInputActivity.this, DeviceAddDataUsageDescriptionActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ProductConfigApPasswordInputActivity.this.getResources().getColor(R.color.theme_normal));
                    ds.setUnderlineText(true);
                }
            };
            // The span runs from the start of the link text to the end of the link text. Example:
            // a link of 6 chars at 30 gives span 30..36.
            span.setSpan(clickableSpan, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A highlight color of 0 stops a colored background from flashing when the link is
            // tapped.
            this.mTextCheck.setHighlightColor(0);
            this.mTextCheck.setText(span);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            this.mTextCheck.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.mTextCheck.setText(text);
        }
    }


    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }

    private void savePassword(BLWifiInfo wifiInfo) {
        this.mWifiInfoModel.createOrUpdateWifiInfo(wifiInfo);
    }

    /**
     * Reverse of the list screen's getTypeByCapabilities: 0 none, 1 WEP, 2 WPA, 3 WPA2, 4 WPA/WPA2
     * mixed. Example: 3 gives the WPA2 text. Any other value, including -1, keeps the starting
     * "none" text.
     */
    private String getCapabilitiesByType(int capabliesType) {
        String type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no);
        switch (capabliesType) {
            case 0:
                type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no);
                break;
            case 1:
                type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep);
                break;
            case 2:
                type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa);
                break;
            case 3:
                type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2);
                break;
            case 4:
                type = BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix);
                break;
            default:
        }
        return type;
    }

}
