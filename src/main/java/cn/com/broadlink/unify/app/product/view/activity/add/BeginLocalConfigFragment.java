/*
 * Shows the auto-discovery step of adding a device: it sets the picture and any extra tip for the
 * product's code-2 config entry, and its next button opens the local probe screen. While resumed
 * it listens for connectivity broadcasts and enables the button only when Wi-Fi is connected. The
 * receiver is registered in onResume and removed in onPause, with the field used to tell whether
 * one is currently registered.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.local.LocalProbeDeviceActivity;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.List;

public class BeginLocalConfigFragment extends BaseFragment{

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.device_add_autodiscovery_tip)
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
     * Non-null exactly while a receiver is registered with the activity; the register and
     * unregister methods keep that rule.
     */
    public WiFiBroadcastReceiver     mWifiBroadcastReceiver;
    
    private void addListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                // No product data is attached; the next screen gets only its class.
                Intent intent = new Intent();
                intent.setClass(getActivity(), LocalProbeDeviceActivity.class);
                startActivity(intent);
            }
        });
    }
    
    public static BeginLocalConfigFragment getInstance() {
        return new BeginLocalConfigFragment();
    }

    private void initView() {
        mIvPic.setImageResource(R.mipmap.pic_distributionnetwork_4);
        // No hotspot name applies here, so the SSID label is hidden.
        mTvSSID.setVisibility(View.GONE);

        AddDeviceProductInfo productInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();
        if (productInfo != null) {
            List<AddDeviceConfigInfo> list = productInfo.getConfigmethod();
            // Uses the first code-2 entry only; an empty tip leaves the label as the layout
            // defines it, and a product without such an entry gets no tip.
            for (AddDeviceConfigInfo configInfo : list) {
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

    public class WiFiBroadcastReceiver extends BroadcastReceiver {
        private WiFiBroadcastReceiver() {}

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Each connectivity change re-evaluates the button, so losing Wi-Fi disables next and
            // reconnecting enables it again; before the first broadcast the button keeps its
            // layout state.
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
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The null check stops a second registration if onResume runs twice without onPause.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WiFiBroadcastReceiver();
            IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(mWifiBroadcastReceiver, mIntentFilter);
        }
    }

    public void unregisterBroadcastReceiver() {
        // With no activity the receiver is left in place and the field keeps pointing at it.
        if (getActivity() == null) {
            return;
        }
        if (mWifiBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mWifiBroadcastReceiver);
            // Clearing the field lets the next onResume register a new receiver.
            mWifiBroadcastReceiver = null;
        }
    }
    
}
