/*
 * Collects the Wi-Fi name and password a device should join in AP setup mode, then hands them to
 * FindDeviceAddActivity with the AP config type. onCreate wires the listeners before initView
 * fills the fields, so the SSID watcher is already in place when the prefilled name arrives and
 * the next button's enabled state follows it. Saved networks from WifiInfoModel feed a dropdown
 * list opened and closed by the arrow icon, and picking one copies its SSID and password into the
 * fields. The cancel button and the system back key both open the same leave-setup dialog, whose
 * leave choice routes to the home screen.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AndroidBug5497Workaround;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * AP Configure input connect ssid
 */

public class ApConfigInputConnectSSIDActivity extends TitleActivity {

    @BLViewInject(id = R.id.change_wifi)
    public ImageView mChangeWifi;
    @BLViewInject(id = R.id.ll_content)
    public LinearLayout mLLContent;
    @BLViewInject(id = R.id.wifi_list)
    public ListView mWifiListView;

    @BLViewInject(id = R.id.pass_layout)
    public LinearLayout mPassLayout;

    @BLViewInject(id = R.id.cb_save)
    public CheckBox mCBSave;

    @BLViewInject(id = R.id.tv_save_password, textKey = R.string.common_device_congfig_connect_to_wifi_tips)
    public TextView mTVSave;

    @BLViewInject(id = R.id.ssid_text, hintKey = R.string.common_device_enter_24g_wifi_name)
    public EditText mSsidText;

    @BLViewInject(id = R.id.input_password, hintKey = R.string.common_device_configure_ap_enter_wifi_password)
    public BLInputTextView mInputPwd;

    @BLViewInject(id = R.id.tv_wifi_info_title, textKey = R.string.common_device_congfig_wich_wifi_connect)
    public TextView mTVWifiInfoTitle;

    @BLViewInject(id = R.id.tv_wifi_info_desc, textKey = R.string.common_device_congfig_wifi_connect_tips)
    public TextView mTVWifiInfoDesc;


    @BLViewInject(id = R.id.tv_error)
    public TextView mTvError;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_discover_button_connect_to)
    public TextView mBtnNext;

    public boolean  mIsWifiListOpen;
    public WifiListAdapter mWifiAdapter;

    public WifiInfoModel mWifiInfoModel;
    public String        mLastSSID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidBug5497Workaround.assistActivity(this);

        AndroidInjection.inject(this);
        setContentView(R.layout.activity_ap_config_input_connect_ssid);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);

        // Stored-network access, used by initView, by the dropdown list and by apConfig when the
        // save box is checked.
        mWifiInfoModel = new WifiInfoModel(this);
        // SSID handed over by the previous screen; it may be null or empty, in which case initView
        // falls back to the first saved network.
        mLastSSID = getIntent().getStringExtra("INTENT_WIFI_SSID");

        // Must run before initView, because the SSID TextWatcher added here is what updates the
        // next button when initView sets the prefilled name.
        setListener();
        initView();


    }

    /**
     * Builds the saved-network dropdown and prefills the form: with mLastSSID "Home" and a saved
     * entry for it, name and password come from that entry; if the lookup returns null, the name
     * shows "Home" and the password is set to null; with no mLastSSID the first saved entry is
     * used, and with nothing saved the fields get no values.
     */
    private void initView() {
        List<BLWifiInfo> all = mWifiInfoModel.getAllWifiInfo();
        View footView = getLayoutInflater().inflate(R.layout.smart_config_wifi_list_foot_view, null);
        // The footer is added only when nothing is saved, and as non-selectable so it never
        // reaches the item listener, whose positions then map straight to adapter rows.
        if (all.isEmpty()) {
            TextView noWifiSSID = (TextView) footView.findViewById(R.id.no_wifi_ssid);
            noWifiSSID.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_no_saved_wifi));
            mWifiListView.addFooterView(footView, null, false);
        }
        mWifiAdapter = new WifiListAdapter(this, all);
        mWifiListView.setAdapter(mWifiAdapter);
        setLinkText();

        BLWifiInfo info = null;

        if (!TextUtils.isEmpty(mLastSSID)) {
            info = mWifiInfoModel.getWifiInfoBySSID(mLastSSID);
        } else if (!all.isEmpty()) {
            info = all.get(0);
        }
        mSsidText.setText(info != null ? info.getSsid() : mLastSSID);
        mInputPwd.setText(info != null ? info.getPassword() : null);
        // Puts the cursor after the prefilled name so typing appends to it.
        mSsidText.setSelection(mSsidText.getText().toString().length());

    }

    /**
     * Renders the save-password tip with its link phrase clickable, opening
     * DeviceAddDataUsageDescriptionActivity.
     */
    private void setLinkText() {
        String         text      = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips);
        String         link      = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips_link);
        ClickableSpan  clickable = null;
        SpannableString spanStr  = null;
        clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ApConfigInputConnectSSIDActivity.this, DeviceAddDataUsageDescriptionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007AFF"));
                ds.setUnderlineText(true);
            }
        };

        // the clickable part covers only the link text
        int i = text.indexOf(link);
        // If the translated tip lacks the link text, it is shown plain and nothing is clickable.
        // Example: link of 4 chars found at index 5, span covers 5–9.
        if (i > -1) {
            spanStr = new SpannableString(text);
            spanStr.setSpan(clickable, i, i + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Transparent highlight hides the background the TextView would paint behind a pressed
            // span.
            mTVSave.setHighlightColor(Color.TRANSPARENT);
            mTVSave.setText(spanStr);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan.
            mTVSave.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTVSave.setText(text);
        }
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();

            }
        });
        mLLContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A tap on the content area only closes an open list, and does so by reusing the
                // arrow's toggle so icon and flag stay in step.
                if (mIsWifiListOpen) {
                    mChangeWifi.performClick();
                }
            }
        });
        mChangeWifi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // mIsWifiListOpen mirrors list visibility; it is flipped after the view change, so
                // this branch reads the old state.
                if (!mIsWifiListOpen) {
                    mWifiListView.setVisibility(View.VISIBLE);
                    mChangeWifi.setImageResource(R.mipmap.icon_arrow_up);
                } else {
                    mWifiListView.setVisibility(View.GONE);
                    mChangeWifi.setImageResource(R.mipmap.icon_arrow_down);
                }
                mIsWifiListOpen = !mIsWifiListOpen;
            }
        });

        mWifiListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick overwrites both fields from the chosen entry, then closes the list the
                // same way the toggle does.
                mSsidText.setText(mWifiAdapter.getItem(position).getSsid());
                mInputPwd.setText(mWifiAdapter.getItem(position).getPassword());
                mWifiListView.setVisibility(View.GONE);
                mChangeWifi.setImageResource(R.mipmap.icon_arrow_down);
                mIsWifiListOpen = false;
            }
        });

        mSsidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the next button enabled only while the SSID is non-empty; the password may
                // be blank.
                setNextBtnState();
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                apConfig();

            }
        });

    }

    /**
     * Packs the form into a BLWifiInfo and starts device discovery in AP mode; this activity is
     * not finished here.
     */
    private void apConfig() {
        String ssid     = mSsidText.getText().toString();
        String password = mInputPwd.getText();
        // A null or empty password is sent as "" so the next screen always gets a non-null value.
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        BLWifiInfo          info   = new BLWifiInfo();
        info.setSsid(ssid);
        info.setPassword(password);
        // Saving happens only when the box is checked; the typed network is used for this setup
        // either way.
        if (mCBSave.isChecked()) {
            mWifiInfoModel.createOrUpdateWifiInfo(info);
        }

        Intent intent = new Intent();

        intent.setClass(this, FindDeviceAddActivity.class);
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_AP);
        intent.putExtra("INTENT_WIFI", info);
        startActivity(intent);
    }

    private void setNextBtnState() {
        mBtnNext.setEnabled(mSsidText.getText().length() > 0);
    }

    /**
     * The system back key asks for confirmation instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        // The confirm button has no listener; only the leave button acts, sending the user home.
        BLAlertDialog.Builder(ApConfigInputConnectSSIDActivity.this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        toHomeActivity();
                    }
                }).show();
    }

    /**
     * Opens the home route through ARouter; this activity calls neither finish nor back here.
     */
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

    /**
     * Shows each saved network by its SSID, backed directly by the list initView loaded.
     */
    public class WifiListAdapter extends BaseAdapter {

        public List<BLWifiInfo> ssidList;
        public LayoutInflater   inflater;

        public WifiListAdapter(Context ctx, List<BLWifiInfo> ssids) {
            this.ssidList = ssids;
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            return ssidList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder kept in their tag, so findViewById runs only when
            // a row is first inflated.
            View       view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.smart_config_wifi_item, null);
                viewHolder.wifiName = (TextView) view.findViewById(R.id.ssid_text);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            BLWifiInfo info = getItem(position);
            viewHolder.wifiName.setText(info.getSsid());
            return view;
        }

        @Override
        public BLWifiInfo getItem(int position) {
            return ssidList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item listener works from position, not id.
            return 0;
        }


        public class ViewHolder {
            public TextView wifiName;
        }
    }
}
