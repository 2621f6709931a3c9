/*
 * Shows the smart-config step of adding a device: it sets the picture and any extra tip, then
 * guards the way to the smart-config Wi-Fi input screen. A click first checks whether the phone's
 * Wi-Fi is on 5 GHz, showing a tip dialog and stopping if so; otherwise it checks the location
 * permission group and requests it if needed, opening the input screen once granted. A denial
 * leads to a dialog that can open this app's system settings page. A connectivity receiver
 * registered in onResume and removed in onPause enables the next button only while Wi-Fi is
 * connected.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.AlertSmartConfig5GTip;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.SmartConfigWiFiInputActivity;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.util.List;

public class BeginSmartConfigFragment extends BaseFragment {

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.add_device_smart_tip1)
    public TextView                          mTvTip;

    @BLViewInject(id = R.id.iv_pic)
    public ImageView                         mIvPic;

    @BLViewInject(id = R.id.tv_ssid)
    public TextView                          mTvSSID;

    @BLViewInject(id = R.id.tv_tip_more)
    public TextView                          mTvTipMore;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.add_device_ap_button)
    public Button                            mBtnNext;

    /**
     * Non-null only while registered; register and unregister rely on this to avoid double
     * registration and to allow registering again.
     */
    public WiFiBroadcastReceiver     mWifiBroadcastReceiver;
    
    private void addListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                check5G();
            }
        });
    }

    /**
     * With no activity the click does nothing, since the 5 GHz check and the tip dialog both use
     * it.
     */
    private void check5G() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // On 5 GHz the flow ends at the tip dialog; the next click repeats this check.
        if (BLNetworkUtils.wifiIs5G(activity)) {
            new AlertSmartConfig5GTip().showDialog(activity.getSupportFragmentManager());
        } else {
            checkLocationPermission();
        }
    }

    private void checkLocationPermission() {
        if (BLAppPermissionUtils.isGranted(new String[]{Manifest.permission_group.LOCATION})) {
            // 已授权，进行配网界面
            toSmartConfigWiFiInputPage();
        } else {
            BLAppPermissionUtils.permission(Manifest.permission_group.LOCATION)
            .callback(new BLAppPermissionUtils.FullCallback() {

                @Override
                public void onDenied(List<String> granted, List<String> deniedForever) {
                    // 权限被拒绝，提示是否跳转到系统设置页进行授权
                    BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi));
                    // The confirm button opens the system details page for this app through a
                    // package URI built from the running app's package name, for example
                    // package:com.example.app.
                    dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // NEW_TASK is set on the settings intent, so the system page opens in its
                        // own task.
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(new StringBuilder("package:").append(BLAppUtils.getApp().getPackageName()).toString());
                        settingsIntent.setData(uri);
                        BeginSmartConfigFragment.this.startActivity(settingsIntent);
                    });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null);
                    dialog.show();
                }

                @Override
                public void onGranted(List<String> granted) {
                    // Granting after the request continues exactly as if permission had already
                    // been granted.
                    toSmartConfigWiFiInputPage();
                }
            }).request();
        }
    }

    public static BeginSmartConfigFragment getInstance() {
        return new BeginSmartConfigFragment();
    }

    private void initView() {
        mIvPic.setImageResource(R.mipmap.pic_distributionnetwork_3);
        // No hotspot name is used here, so the SSID label is hidden.
        mTvSSID.setVisibility(View.GONE);

        AddDeviceProductInfo productInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();
        if (productInfo != null) {
            List<AddDeviceConfigInfo> list = productInfo.getConfigmethod();
            for (AddDeviceConfigInfo configInfo : list) {
                // Takes the first entry with code 2; an empty tip leaves the label as the layout
                // defines it.
                if (configInfo.getConfigmethodname() == 2) {
                    String specialDesc = configInfo.getSpecialdesc();
                    if (!TextUtils.isEmpty(specialDesc)) {
                        mTvTipMore.setVisibility(View.VISIBLE);
                        mTvTipMore.setText(specialDesc);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_begin_add_device;
    }
    
    /**
     * Starts the input screen with no extras; it is reached only after the 5 GHz and location
     * checks pass.
     */
    private void toSmartConfigWiFiInputPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SmartConfigWiFiInputActivity.class);
        startActivity(intent);
    }

    public class WiFiBroadcastReceiver extends BroadcastReceiver {
        private WiFiBroadcastReceiver() {}

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Each connectivity broadcast re-evaluates the button; before the first one it keeps
            // its layout state.
            mBtnNext.setEnabled(BLNetworkUtils.isWifiConnect(context));
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        addListener();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }
    
    public void registerBroadcastReceiver() {
        // Skips registration when detached; the next onResume tries again.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Guards against a second registration when the field is already set.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WiFiBroadcastReceiver();
            IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(mWifiBroadcastReceiver, mIntentFilter);
        }
    }

    public void unregisterBroadcastReceiver() {
        if (getActivity() == null) {
            return;
        }
        if (mWifiBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mWifiBroadcastReceiver);
            // Nulling the field lets the next onResume register again.
            mWifiBroadcastReceiver = null;
        }
    }
    
}
