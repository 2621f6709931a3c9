/*
 * Checks the phone's Wi-Fi before smart config can continue. The back button pops the parent
 * fragment's child back stack. The link button shows AlertSmartConfig5GTip on a 5G network;
 * otherwise it makes sure location permission is granted and then opens
 * SmartConfigWiFiInputActivity. While the fragment is resumed, a connectivity receiver shows the
 * 5G error row and enables the link button only while Wi-Fi is connected. The receiver is
 * registered in onResume and removed in onPause.
 */
package cn.com.broadlink.unify.app.product.view.activity.smartconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.util.List;

public class SmartConfigCheckFragment  extends BaseFragment {

    /**
     * Made visible by the receiver only while the current Wi-Fi is 5G.
     */
    @BLViewInject(id = R.id.layout_error_5g_wifi)
    public LinearLayout           mLayoutError5G;
    @BLViewInject(id = R.id.tv_desc, textKey = R.string.common_program_smart_congfig_remarks2)
    public TextView               mTvDesc;
    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_program_smart_congfig_remarks3)
    public TextView               mTvError5G;
    @BLViewInject(id = R.id.btn_back, textKey = R.string.common_general_button_previous)
    public Button                 mBtnBack;
    @BLViewInject(id = R.id.btn_link, textKey = R.string.common_general_button_already_connection)
    public Button                 mBtnLink;

    /**
     * Non-null exactly while registered with the activity; register and unregister use this to
     * pair their calls.
     */
    public WiFiBroadcastReceiver mWifiBroadcastReceiver;

    @Override
    public int provideLayout() {
        return R.layout.fragment_smart_config_check;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
    }

    private void setListener() {
        mBtnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Pops only when a parent exists and its child stack has an entry, so pressing
                // back on an empty stack does nothing.
                if (getParentFragment() != null) {
                    if (getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getParentFragment().getChildFragmentManager().popBackStack();
                    }
                }
            }
        });
        mBtnLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // On a 5G network the user sees the tip and stays here; the permission check and
                // the next page are skipped.
                if (BLNetworkUtils.wifiIs5G(getActivity())) {
                    new AlertSmartConfig5GTip().showDialog(getActivity().getSupportFragmentManager());
                } else {
                    checkLocationPermiss();
                }
            }
        });
    }

    private void checkLocationPermiss() {
        // Location is requested before the Wi-Fi input page, whose SSID lookup depends on it (as
        // the denial dialog's message says).
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onDenied(List<String> granted, List<String> deniedForever) {
                    // On denial, a dialog offers to open this app's system settings page; the
                    // input page is not opened.
                    BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(
                                    BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                                    alertDialog -> {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // NEW_TASK lets the settings screen start from the dialog
                                        // callback no matter which context is current.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // A "package:" URI points
                                        // ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
                                        // details page.
                                        intent.setData(Uri.parse("package:" + BLAppUtils.getApp().getPackageName()));
                                        startActivity(intent);
                                    });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();

                }

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // Reached after the user grants the permission in the system prompt.
                    toSmartConfigWiFiInputPage();
                }
            }).request();
        } else {
            // Already granted, so no prompt is shown.
            toSmartConfigWiFiInputPage();
        }
    }

    private void toSmartConfigWiFiInputPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SmartConfigWiFiInputActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        BLLogUtils.i("SmartConfigCheckFragment onPause");
        // Removing the receiver here stops it from touching views while the fragment is not in
        // front.
        unregisterBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        BLLogUtils.i("SmartConfigCheckFragment onResume");
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        // The null check keeps a repeat onResume from registering a second receiver.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WiFiBroadcastReceiver();

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is registered on the host activity, so the fragment must be attached
            // when this runs.
            getActivity().registerReceiver(mWifiBroadcastReceiver, intentFilter);
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mWifiBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mWifiBroadcastReceiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            mWifiBroadcastReceiver = null;
        }
    }

    public class WiFiBroadcastReceiver extends BroadcastReceiver {

        private WiFiBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // INVISIBLE, not GONE, keeps the row's space in the layout, so the other views do not
            // shift as the network changes.
            mLayoutError5G.setVisibility(BLNetworkUtils.wifiIs5G(context) ? View.VISIBLE : View.INVISIBLE);
            // Re-evaluated on each connectivity broadcast; with no Wi-Fi connection the user
            // cannot continue.
            mBtnLink.setEnabled(BLNetworkUtils.isWifiConnect(context));
        }
    }


}
