/*
 * Shows the first step of adding a device by joining the device's own Wi-Fi hotspot: it picks the
 * hotspot config entry from the shared product info, fills the picture, hotspot name and extra
 * tip, and hands the connecting to a presenter. onViewCreated builds the Wi-Fi wrapper and
 * presenter, then runs initData, initView and addListener in that order, since each step reads
 * fields the earlier one sets. The presenter reports back through onConnectSuccess, which opens a
 * dialog leading to the home Wi-Fi input screen, or through onConnectFailure, which shows a
 * not-connected dialog. The presenter's receiver is registered in onResume and unregistered in
 * onPause.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.add.BeginAPConfigPresenter;
import cn.com.broadlink.unify.app.product.view.IBeginAPConfigView;
import cn.com.broadlink.unify.app.product.view.activity.wifi.FamilyWifiInputActivity;
import cn.com.broadlink.unify.app.product.view.fragment.ApNotConnectDialog;
import cn.com.broadlink.unify.app.product.view.fragment.PreWifiConfigDialog;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.List;

public class BeginAPConfigFragment extends BaseFragment implements IBeginAPConfigView {

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.add_device_ap_tip1)
    public TextView              mTvTip;

    @BLViewInject(id = R.id.iv_pic)
    public ImageView             mIvPic;

    @BLViewInject(id = R.id.tv_ssid)
    public TextView              mTvSSID;

    @BLViewInject(id = R.id.tv_tip_more)
    public TextView              mTvTipMore;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.add_device_ap_button)
    public Button                mBtnNext;
    
    /**
     * Created only in onViewCreated when an activity is attached, so it stays null otherwise; the
     * lifecycle methods check for that.
     */
    public BeginAPConfigPresenter      mPresenter;

    public AddDeviceProductInfo mProductInfo;
    /**
     * First config entry with method code 1 or 6, or null if the product lists neither; it decides
     * the shown name and what onConnectFailure passes on.
     */
    public AddDeviceConfigInfo  mApConfigInfo;
    public BLWifiManager mBLWifiManager;

    /**
     * Reads the product chosen earlier through ConfigMethodSwitcher; with no product nothing is
     * set and the presenter's initData is not called.
     */
    private void initData() {
        mProductInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();
        if (mProductInfo != null) {
            List<AddDeviceConfigInfo> list = mProductInfo.getConfigmethod();
            // Takes the first match in list order, so with codes [0, 6, 1] the code-6 entry wins
            // and the screen shows "Device AP".
            for (AddDeviceConfigInfo configInfo : list) {
                if (configInfo.getConfigmethodname() == 1
                        || configInfo.getConfigmethodname() == 6) {
                    mApConfigInfo = configInfo;
                    break;
                }
            }
            mPresenter.initData(mProductInfo, mApConfigInfo);
            // The 3000 ms delayed connect is only scheduled when Wi-Fi is on; with Wi-Fi off the
            // user must press next, which then goes straight to onConnectFailure.
            if(mBLWifiManager.wifiManager().isWifiEnabled()){
                mPresenter.delay2ConnectAP(3000L);
            }
        }
    }

    private void initView() {
        mIvPic.setImageResource(R.mipmap.pic_distributionnetwork_2);

        if (mProductInfo != null && mApConfigInfo != null) {
            mTvSSID.setVisibility(View.VISIBLE);

            String specialDesc = mApConfigInfo.getSpecialdesc();
            if (!TextUtils.isEmpty(specialDesc)) {
                mTvTipMore.setVisibility(View.VISIBLE);
                mTvTipMore.setText(specialDesc);
            }

            if (mApConfigInfo.getConfigmethodname() == 6) {
                mTvSSID.setText("Device AP");
            } else {
                // With apsamename equal to 1 the stored name is shown as is; otherwise four x
                // characters are appended, so "Dev_" becomes "Dev_xxxx".
                if (mProductInfo.getApsamename() == 1) {
                    mTvSSID.setText(mProductInfo.getApname());
                } else {
                    mTvSSID.setText(mProductInfo.getApname().concat("xxxx"));
                }
            }
        }
    }

    private void addListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                if (mProductInfo != null) {
                    // The name is read back from the label, so it is whatever initView displayed,
                    // including the literal "Device AP" or the xxxx suffix.
                    String apName = mTvSSID .getText().toString();
                    // The presenter is only asked to check the hotspot while Wi-Fi is on;
                    // otherwise the failure dialog opens at once.
                    if (mBLWifiManager.wifiManager().isWifiEnabled()) {
                        mPresenter.checkAP2next(apName);
                    }else{
                        onConnectFailure(apName);
                    }
                }
            }
        });
    }
    
    public static BeginAPConfigFragment getInstance() {
        return new BeginAPConfigFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_begin_add_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BLWiFiUtils blWiFiUtils = new BLWiFiUtils(activity);
            mBLWifiManager = new BLWifiManager((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            // 生成Presenter
            mPresenter = new BeginAPConfigPresenter(activity, mBLWifiManager, blWiFiUtils);
            // attachView comes first so the presenter already holds this view when initData and
            // delay2ConnectAP run.
            mPresenter.attachView(this);
            mPresenter.initWifiConnectReceiver();
            initData();
            initView();
            addListener();
        }
    }

    @Override
    public void onConnectSuccess(String deviceSsid) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PreWifiConfigDialog dialog = PreWifiConfigDialog.getInstance();
            dialog.setOnNextStepListener(new PreWifiConfigDialog.OnNextStepListener() {
                
                @Override
                public void onNext() {
                    Intent intent = new Intent(activity, FamilyWifiInputActivity.class);
                    intent.putExtra("intent_key_ap_config_info", mApConfigInfo);
                    intent.putExtra("intent_key_product_config_info", mProductInfo);
                    intent.putExtra("INTENT_DEVICE_SSID", deviceSsid);
                    startActivity(intent);
                }
            });
            dialog.showDialog(getFragmentManager());
        }
    }

    @Override
    public void onConnectFailure(String deviceSsid) {
        String apName = null;
        // Only a code-1 entry passes the SSID on; code 6, or no entry at all, gives the dialog a
        // null name.
        if (mApConfigInfo != null && mApConfigInfo.getConfigmethodname() == 1) {
            apName = deviceSsid;
        }
        ApNotConnectDialog.getInstance(apName).showDialog(getFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when onViewCreated found no activity, so there is no receiver to remove.
        if (mPresenter != null) {
            mPresenter.unregisterReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.registerReceiver();
        }
    }

}
