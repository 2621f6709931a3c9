/*
 * Form that collects a Wi-Fi network's name, password and security type, saves them through
 * WifiInfoModel and returns them to the calling screen. onCreate loads the five localized security
 * labels, wires the listeners, then builds the dropdown with the fourth label checked. When the
 * config type is 4, it prefills the current SSID and, if the model has a stored entry, that
 * entry's password and security. Picking the first label hides the password row. The save button
 * builds a BLWifiInfo, persists it, returns it under "INTENT_WIFI" with RESULT_OK and then calls
 * back().
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductInputApWifiActivity extends TitleActivity {

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout   mLLContent;
    @BLViewInject(id = R.id.tv_wifi_name_tip, textKey = R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_name)
    public TextView       mTvWifiNameTip;
    @BLViewInject(hintKey = R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_name, id = R.id.input_wifi_name)
    public BLInputTextView   mInputWifiName;
    @BLViewInject(id = R.id.ll_password)
    public LinearLayout   mLLPassword;
    @BLViewInject(id = R.id.tv_wifi_password_tip, textKey = R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_password)
    public TextView       mWifiPasswordTip;
    @BLViewInject(id = R.id.input_wifi_password)
    public BLInputTextView   mInputPassWord;
    @BLViewInject(id = R.id.tv_securtiy_tip, textKey = R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_title)
    public TextView       mTvSecurtiyTip;
    @BLViewInject(id = R.id.rl_security)
    public RelativeLayout mRLSecrityLayout;
    @BLViewInject(id = R.id.securtiy_text)
    public TextView       mSecurtiyText;
    @BLViewInject(id = R.id.securtiy_change)
    public ImageView      mImgSecurtiyChange;
    @BLViewInject(id = R.id.securtiy_list)
    public ListView       mSecurtiyList;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_button_save)
    public TextView       mBtnNext;

    /**
     * Tracks whether the dropdown is open. A tap on the security row toggles it, and picking an
     * item clears it.
     */
    public boolean        mIsSecurityListOpen;

    /**
     * Labels in display order, so an index here is also the adapter position. The label text
     * itself is saved as the capabilities value, which is why a stored value can be found again
     * with indexOf.
     */
    public List<String>   mSecurities    = new ArrayList<>();

    public SecurityListAdapter mSecurityListAdapter;

    /**
     * Read from the intent extra, or -1 when it is absent. Only the value 4 triggers the prefill.
     */
    public int mConfigType;

    public WifiInfoModel mWifiInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_input_ap_wifi);
        // Must exist before the save button can be tapped, because saveWifiInfo uses this
        // instance.
        mWifiInfoModel = new WifiInfoModel(this);

        // Order matters: initData must fill mSecurities before initView reads index 3.
        initData();
        setListener();
        initView();
    }

    private void initData() {
        mConfigType = getIntent().getIntExtra("INTENT_CONFIG_TYPE", -1);

        String[] securities = new String[]{BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no),
                BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep),
                BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa),
                BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2),
                BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix)};
        // Five labels are added, so the fixed index 3 used in initView is always in range.
        mSecurities.addAll(Arrays.asList(securities));
    }

    private void initView() {
        setSwipeBackEnable(false);

        mSecurityListAdapter = new SecurityListAdapter(this, mSecurities);
        mSecurtiyList.setAdapter(mSecurityListAdapter);
        // The default is the fourth label (index 3). The password row stays visible because only
        // index 0 hides it.
        mSecurtiyText.setText(mSecurities.get(3));
        mSecurityListAdapter.setCheckPosition(3);
        mLLPassword.setVisibility(View.VISIBLE);

        // config type 4: prefill with the currently connected wifi
        if (mConfigType == 4) {
            String curSSID = BLNetworkUtils.wifiSSID(this);
            if (!TextUtils.isEmpty(curSSID)) {
                mInputWifiName.setText(curSSID);

                // The lookup uses its own WifiInfoModel instance rather than mWifiInfoModel.
                BLWifiInfo blWifiInfo = new WifiInfoModel(this).getWifiInfoBySSID(curSSID);
                if (blWifiInfo != null) {
                    mInputPassWord.setText(blWifiInfo.getPassword());
                    // The stored text is shown even if it matches no label. In that case indexOf
                    // returns -1, so the checkmark stays on index 3 and the password row stays
                    // visible.
                    mSecurtiyText.setText(blWifiInfo.getCapabilities());
                    int position = mSecurities.indexOf(blWifiInfo.getCapabilities());
                    if (position >= 0) {
                        mSecurityListAdapter.setCheckPosition(position);
                        // A stored entry with the first label, index 0, hides the password row,
                        // just as picking it by hand does.
                        mLLPassword.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    private void saveWifiInfo(BLWifiInfo wifiInfo) {
        mWifiInfoModel.createOrUpdateWifiInfo(wifiInfo);
    }

    private void setListener() {
        setBackBlackVisible();

        mLLContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Tapping outside the dropdown while it is open reuses the row's toggle listener
                // to close it.
                if (mIsSecurityListOpen) {
                    mRLSecrityLayout.performClick();
                }
            }
        });

        mSecurtiyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSecurityListAdapter.setCheckPosition(position);
                mSecurtiyText.setText(mSecurities.get(position));
                mIsSecurityListOpen = false;
                mSecurtiyList.setVisibility(View.GONE);
                mImgSecurtiyChange.setImageResource(R.mipmap.icon_arrow_down);
                // For example, picking position 0 closes the list, shows that label and hides the
                // password row. Any other position shows the row.
                mLLPassword.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });

        mRLSecrityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same row both opens and closes the list, with the arrow icon flipped to
                // match.
                mIsSecurityListOpen = !mIsSecurityListOpen;
                if (mIsSecurityListOpen) {
                    mSecurtiyList.setVisibility(View.VISIBLE);
                    mImgSecurtiyChange.setImageResource(R.mipmap.icon_arrow_up);
                } else {
                    mSecurtiyList.setVisibility(View.GONE);
                    mImgSecurtiyChange.setImageResource(R.mipmap.icon_arrow_down);
                }
            }
        });

        mInputWifiName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean enable) {
                // The save button's enabled state follows the flag that the name input reports on
                // each change.
                mBtnNext.setEnabled(enable);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLWifiInfo blWifiInfo = new BLWifiInfo();
                blWifiInfo.setSsid(mInputWifiName.getText());

                // Null or empty input is stored as "", so the saved password is never null.
                if (!TextUtils.isEmpty(mInputPassWord.getText())) {
                    blWifiInfo.setPassword(mInputPassWord.getText());
                } else {
                    blWifiInfo.setPassword("");
                }

                // Saves the label currently shown, which may be a stored value outside the list.
                // The password is read even when its row is hidden, so text typed earlier is still
                // kept.
                blWifiInfo.setCapabilities(mSecurtiyText.getText().toString());

                //保存wifi信息
                saveWifiInfo(blWifiInfo);

                Intent intent = new Intent();
                // Putting the object into an Intent extra requires BLWifiInfo to be Parcelable or
                // Serializable.
                intent.putExtra("INTENT_WIFI", blWifiInfo);
                setResult(Activity.RESULT_OK, intent);

                // setResult is called before back(), so the caller receives the data once this
                // screen closes.
                back();
            }
        });
    }

    /**
     * Single-choice list adapter. checkPosition marks the one row whose check icon is shown, and
     * every row reports item id 0.
     */
    public class SecurityListAdapter extends BaseAdapter {
        public List<String> securityList;
        /**
         * Starts at 0 until setCheckPosition is called. initView sets it to 3.
         */
        public int          checkPosition;
        public LayoutInflater inflater;

        public SecurityListAdapter(Context context, List<String> securityList) {
            this.securityList = securityList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return securityList.size();
        }

        @Override
        public String getItem(int position) {
            return securityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a new row is inflated and its views cached in the tag, and a
            // recycled row reads them back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_ap_input_wifi_security, null);
                holder.securityName = convertView.findViewById(R.id.securtiy_text);
                holder.imgCheck = convertView.findViewById(R.id.img_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String wifiSecurity = getItem(position);
            holder.securityName.setText(wifiSecurity);
            // Visibility is set on every bind, so a recycled row never keeps a check icon from its
            // previous position.
            holder.imgCheck.setVisibility((checkPosition == position ? View.VISIBLE : View.GONE));
            return convertView;
        }

        public void setCheckPosition(int checkPosition) {
            this.checkPosition = checkPosition;
            // Redraws all rows, so the old check icon is hidden and the new one is shown.
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView  securityName;
            public ImageView imgCheck;
        }
    }
}
