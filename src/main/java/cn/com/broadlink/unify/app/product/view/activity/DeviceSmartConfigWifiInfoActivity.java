/*
 * Collects the Wi-Fi network name and password used for smart-config device setup, then opens the
 * device search screen with that network. The activity is the view side of a presenter pair. The
 * injected presenter loads saved networks and the current SSID and sends them back through
 * updateWifiList, updateSSID and updatePwd. The activity passes button choices and activity
 * results to the presenter. A connectivity broadcast receiver re-reads the SSID each time Wi-Fi
 * connects. On Next, the entered SSID is compared with the phone's current one, which decides
 * between a 5 GHz hint screen, the configuration screen, or asking the presenter to switch
 * networks.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.DeviceSmartConfigWifiInfoPresenter;
import cn.com.broadlink.unify.app.product.view.IDeviceSmartConfigWifiInfoView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AndroidBug5497Workaround;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeviceSmartConfigWifiInfoActivity extends TitleActivity implements IDeviceSmartConfigWifiInfoView {

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout                    mLLContent;

    @BLViewInject(id = R.id.wifi_list)
    public ListView                        mWifiListView;

    @BLViewInject(id = R.id.ssid_text, hintKey = R.string.common_device_enter_24g_wifi_name)
    public EditText                        mSsidText;

    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_device_congfig_does_not_support_5g_network)
    public TextView                        mTvError;

    @BLViewInject(id = R.id.tv_wifi_info_title, textKey = R.string.common_device_congfig_wich_wifi_connect)
    public TextView                        mTVWifiInfoTitle;

    @BLViewInject(id = R.id.tv_wifi_info_desc, textKey = R.string.common_device_congfig_wifi_connect_tips)
    public TextView                        mTVWifiInfoDesc;

    @BLViewInject(id = R.id.input_password, hintKey = R.string.common_device_congfig_password)
    public BLInputTextView                 mInputPwd;

    @BLViewInject(id = R.id.cb_save)
    public CheckBox                        mCBSave;

    @BLViewInject(id = R.id.tv_save_password, textKey = R.string.common_device_congfig_connect_to_wifi_tips)
    public TextView                        mTVSave;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_discover_button_connect_to)
    public TextView                        mBtnNext;

    @BLViewInject(id = R.id.pass_layout)
    public LinearLayout                    mPassLayout;

    @BLViewInject(id = R.id.tv_wifi_help_link, textKey = R.string.common_device_congfig_smartconfig_identify_wifi)
    public TextView                        mTvWifiHelp;

    @BLViewInject(id = R.id.change_wifi)
    public ImageView                       mChangeWifi;

    /**
     * Views from the list footer, looked up in initView; the click listener in setListener needs
     * mNoWifiSsid to be non-null, so initView must run first.
     */
    public TextView                        mNoWifiHint;
    public TextView                        mNoWifiSsid;
    public View                            mVDivider;

    /**
     * Backing list shared by reference with mWifiAdapter, so it is only changed in place
     * (clear/addAll) and never replaced; a new list would leave the adapter showing stale rows.
     */
    public List<BLWifiInfo>                mSsidList       = new ArrayList<>();
    public WifiListAdapter                 mWifiAdapter;
    /**
     * Tracks whether the saved-network dropdown is showing; every path that hides or shows
     * mWifiListView also flips this flag and the arrow icon so the three stay in step.
     */
    public boolean                         mIsWifiListOpen = false;
    /**
     * Non-null only while registered; the null checks in registerBroadcastReceiver and
     * unregisterBroadcastReceiver rely on this.
     */
    public WifiBroadcastReceiver           mWifiBroadcastReceiver;
    /**
     * Created lazily by progressDialog() and reused afterwards.
     */
    public BLProgressDialog                mDialog;

    @Inject
    public DeviceSmartConfigWifiInfoPresenter mPresenter;

    @SuppressLint ("InflateParams")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        // Injection must come before attachView/init below, because mPresenter is null until it
        // runs.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_smart_config_wifi_info);

        mPresenter.attachView(this);
        mPresenter.init(this);

        // initView builds the adapter and footer views that setListener and the presenter
        // callbacks use, so it runs before both.
        initView();

        // Only on API levels above 23 is the location permission requested; on older levels the
        // presenter calls below run without this prompt.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            checkLocationPermiss();
        }

        setListener();

        registerBroadcastReceiver();

        // Presenter loading runs last, so if it calls back into updateWifiList or updateSSID, the
        // adapter, footer views and listeners are already in place.
        mPresenter.initData();
        mPresenter.initSsidName();
    }

    private void checkLocationPermiss() {
        // On grant, the SSID and saved list are loaded again, because the first load in onCreate
        // may have run before location access was given.
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            mPresenter.initSsidName();
                            mPresenter.initData();
                            mWifiAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {
                            // On denial, a dialog offers to open this app's system settings page,
                            // where the user can grant location access by hand; its cancel button
                            // just closes it.
                            BLAlertDialog.Builder(DeviceSmartConfigWifiInfoActivity.this).setTitle(
                                    BLMultiResourceFactory.text(R.string.common_notice_cannot_use,
                                            BLMultiResourceFactory.text(R.string.common_system_location)))
                                    .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis,
                                            BLMultiResourceFactory.text(R.string.common_system_location)))
                                    .setConfimButton(BLMultiResourceFactory.text(
                                            R.string.common_general_button_goto_set),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(final Button btn) {
                                                    Intent intent = new Intent(
                                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Uri uri = Uri.parse(
                                                            new StringBuilder("package:")
                                                                    .append(getPackageName()).toString());
                                                    intent.setData(uri);
                                                    startActivity(intent);
                                                }
                                            })
                                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(final Button btn) {
                                                }
                                            }).show();
                        }
                    }).request();
        }
    }

    private void initView() {
        setSwipeBackEnable(false);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        // 添加view
        View view = getLayoutInflater().inflate(R.layout.smart_config_wifi_list_foot_view, null);
        mNoWifiSsid = (TextView) view.findViewById(R.id.no_wifi_ssid);
        mNoWifiSsid.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_replace_other_wifi));
        mNoWifiHint = (TextView) view.findViewById(R.id.no_wifi_hint);
        mNoWifiHint.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_no_saved_wifi));
        mVDivider = view.findViewById(R.id.v_divider);
        // Footer is added as not selectable, so item click positions always index mSsidList and a
        // tap on the footer does not reach the item listener.
        mWifiListView.addFooterView(view, null, false);
        mWifiAdapter = new WifiListAdapter(this, mSsidList);
        mWifiListView.setAdapter(mWifiAdapter);
        setLinkText();
    }

    /**
     * Sizes the dropdown to fit every entry plus the footer row, with 2 dp and one pixel per entry
     * on top; if dip2px gives 135 and 6, then 3 entries yield 135 * 4 + 6 + 3 = 549 px. With an
     * empty list the height is left unchanged.
     */
    private void initWifiListViewHeight() {
        if(!mSsidList.isEmpty()){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mWifiListView.getLayoutParams();
            int maxHeight = BLConvertUtils.dip2px(this, 45.0F) * (mSsidList.size() + 1)
                    + BLConvertUtils.dip2px(this, 2.0F) + mSsidList.size();
            layoutParams.height = maxHeight;
            mWifiListView.setLayoutParams(layoutParams);
        }
    }

    private void setLinkText() {
        String text = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips);
        final String link = BLMultiResourceFactory.text(R.string.common_device_congfig_connect_to_wifi_tips_link);
        // The link phrase is looked up inside the full localized sentence; -1 means this
        // language's sentence does not contain it.
        final int index = text.indexOf(link);
        if (index > -1) {
            SpannableString spannableString = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(DeviceSmartConfigWifiInfoActivity.this,
                            DeviceAddDataUsageDescriptionActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.theme_normal));
                    ds.setUnderlineText(true);
                }
            };
            // The span covers only the link phrase.
            // If the phrase is missing, the text is shown as plain text.
            spannableString.setSpan(clickableSpan, index, index + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the tapped span from getting a colored background.
            mTVSave.setHighlightColor(Color.TRANSPARENT);
            mTVSave.setText(spannableString);
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
            mTVSave.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTVSave.setText(text);
        }
        mTvWifiHelp.setText(new BLSpanUtils()
                .append(BLMultiResourceFactory.text(R.string.common_device_congfig_smartconfig_identify_wifi))
                .setUnderline().create());
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(final View v) {
                        showCancelDialog();
                    }
                });
        // Tapping the page background closes an open dropdown by reusing the arrow's own toggle,
        // so flag and icon change together.
        mLLContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                if (mIsWifiListOpen) {
                    mChangeWifi.performClick();
                }
            }
        });
        mChangeWifi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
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
            public void doOnClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
                // Position maps straight to mSsidList because the footer cannot be clicked; the
                // tapped network fills both fields and the dropdown closes.
                BLWifiInfo wifiInfo = mSsidList.get(position);
                updateSSID(wifiInfo.getSsid());
                updatePwd(wifiInfo.getPassword());
                mTvError.setVisibility(View.GONE);
                mWifiListView.setVisibility(View.GONE);
                mChangeWifi.setImageResource(R.mipmap.icon_arrow_down);
                mIsWifiListOpen = false;
            }
        });
        mNoWifiSsid.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                mWifiListView.setVisibility(View.GONE);
                mChangeWifi.setImageResource(R.mipmap.icon_arrow_down);
                mIsWifiListOpen = false;
                // Request code 10 marks a return from the system Wi-Fi settings opened from the
                // footer; onActivityResult passes it to the presenter.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 10);
            }
        });
        mSsidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Next is enabled or disabled after every change to the SSID field.
                setNextBtnState();
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // The presenter builds the chosen network from the typed SSID, password and
                // save-checkbox state; an empty SSID in its result clears both fields and stays on
                // this screen.
                BLWifiInfo wifiInfo = mPresenter.chooseCurrentWifi(mSsidText.getText().toString(),
                        mInputPwd.getText(), mCBSave.isChecked());

                if(TextUtils.isEmpty(wifiInfo.getSsid())) {
                    mSsidText.setText("");
                    mInputPwd.setText("");
                    return;
                }
                toAddActivity(wifiInfo);
            }
        });
        mTvWifiHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(DeviceSmartConfigWifiInfoActivity.this, WifiIdentifyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Next is enabled only when the SSID field holds at least one character; the password may be
     * empty.
     */
    private void setNextBtnState() {
        if (mSsidText.getText().toString().length() > 0) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }


    /**
     * Confirm only closes the dialog and keeps the user here; the leave button goes to the home
     * route.
     */
    private void showCancelDialog() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                toHomeActivity();
                            }
                        }).show();
    }

    /**
     * When the chosen SSID is the phone's current network, a 5 GHz connection goes to the hint
     * screen and any other connection goes to configuration. A different SSID is handed to the
     * presenter to connect first.
     */
    private void toAddActivity(final BLWifiInfo wifiInfo) {
        String currentSsid = BLNetworkUtils.wifiSSID(DeviceSmartConfigWifiInfoActivity.this);
        if (wifiInfo.getSsid().equals(currentSsid)) {
            if (BLNetworkUtils.wifiIs5G(DeviceSmartConfigWifiInfoActivity.this)) {
                Intent intent = new Intent(DeviceSmartConfigWifiInfoActivity.this,
                        Wifi5GHintActivity.class);
                intent.putExtra("INTENT_WIFI", wifiInfo);
                startActivity(intent);
            } else {
                toConfigDeviceActivity(wifiInfo);
            }
        } else {
            mPresenter.connectWifi(wifiInfo);
        }
    }

    /**
     * Passes the network and the smart-config type to FindDeviceAddActivity under the extra keys
     * it reads.
     */
    private void toConfigDeviceActivity(final BLWifiInfo systemWifiInfo) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_WIFI", systemWifiInfo);
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_SMART);
        intent.setClass(DeviceSmartConfigWifiInfoActivity.this, FindDeviceAddActivity.class);
        startActivity(intent);
    }

    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and detaches the presenter so neither keeps using this
        // destroyed activity.
        unregisterBroadcastReceiver();
        mPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        if (mDialog == null) {
            mDialog = BLProgressDialog.createDialog(this);
        }
        return mDialog;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateWifiList(final List<BLWifiInfo> ssidList) {
        mSsidList.clear();
        mSsidList.addAll(ssidList);
        mWifiAdapter.notifyDataSetChanged();
        mNoWifiHint.setVisibility(ssidList.isEmpty() ? View.VISIBLE : View.GONE);
        mVDivider.setVisibility(ssidList.isEmpty() ? View.VISIBLE : View.GONE);

        initWifiListViewHeight();
    }

    @Override
    public void updatePwd(final String ssidPwd) {
        mInputPwd.setText(ssidPwd);
    }

    @Override
    public void updateSSID(final String ssidName) {
        // ssidName must be non-null because its length is read below; the cursor is placed at the
        // end of the text.
        mSsidText.setText(ssidName);
        mSsidText.setSelection(ssidName.length());
        // The 5 GHz warning reflects the phone's current connection, not the SSID just written
        // into the field.
        mTvError.setVisibility(BLNetworkUtils.wifiIs5G(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void connectWiFiCompleted(final BLWifiInfo wifiInfo) {
        // Called once the presenter reports a connection; repeats the 5 GHz check from
        // toAddActivity because the phone's band may have changed.
        if (BLNetworkUtils.wifiIs5G(this)) {
            Intent intent = new Intent(DeviceSmartConfigWifiInfoActivity.this,
                    Wifi5GHintActivity.class);
            intent.putExtra("INTENT_WIFI", wifiInfo);
            startActivity(intent);
        } else {
            toConfigDeviceActivity(wifiInfo);
        }
    }

    @Override
    public void connectWiFiFail(final String ssidname) {
        BLAlertDialog.Builder(this).setMessage(
                BLMultiResourceFactory.text(R.string.common_device_congfig_sure_phone_conncet_wifi,
                        ssidname))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(
                        BLMultiResourceFactory.text(R.string.common_device_congfig_connect),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(final Button btn) {
                                // Request code 20 marks a return from Wi-Fi settings after a
                                // failed connection; the presenter handles it in onActivityResult.
                                startActivityForResult(
                                        new Intent(Settings.ACTION_WIFI_SETTINGS), 20);
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes, 10 and 20, reach the presenter here, with the result code but
        // without the data intent.
        mPresenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it shows the same leave-or-continue dialog as
        // the cancel button.
        showCancelDialog();
    }


    public void registerBroadcastReceiver() {
        // The null check stops the receiver from being registered twice.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WifiBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mWifiBroadcastReceiver, filter);
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mWifiBroadcastReceiver != null) {
            unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
    }

    /**
     * Listens for connectivity changes and reloads the SSID only when Wi-Fi is connected, so
     * losing Wi-Fi does not clear what is shown.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (BLNetworkUtils.isWifiConnect(context)) {
                mPresenter.initSsidName();
            }
        }
    }

    /**
     * Adapter over the activity's mSsidList; it holds that same list object, so changes made in
     * updateWifiList show up after notifyDataSetChanged.
     */
    public class WifiListAdapter extends BaseAdapter {
        public List<BLWifiInfo> ssidList;
        public LayoutInflater   inflater;

        public WifiListAdapter(Context context,
                List<BLWifiInfo> ssidList) {
            this.ssidList = ssidList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ssidList.size();
        }

        @Override
        public BLWifiInfo getItem(int position) {
            return ssidList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; item clicks are resolved by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are reused through the tag ViewHolder, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.smart_config_wifi_item, null);
                viewHolder.wifiName = (TextView) convertView.findViewById(R.id.ssid_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BLWifiInfo info = getItem(position);
            viewHolder.wifiName.setText(info.getSsid());
            return convertView;
        }

        public class ViewHolder {
            public TextView wifiName;
        }

    }


}
