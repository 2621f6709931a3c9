/*
 * Shows the Bluetooth step of adding a device: it sets the picture and any extra tip for the
 * product's code-0 config entry, then leaves scanning and connecting to a presenter. onViewCreated
 * creates and attaches the presenter before the view setup and then asks it to check permissions
 * and scan, so the presenter is ready before any click. The presenter drives the screen through
 * onLoading, onConnectSuccess and onConnectFailed; success opens the home Wi-Fi input screen in
 * Bluetooth mode and failure opens a failure screen.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.libs.ble.BLBLEDeviceScanner;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.add.BeginBLEConfigPresenter;
import cn.com.broadlink.unify.app.product.view.IBeginBLEConfigView;
import cn.com.broadlink.unify.app.product.view.activity.ble.DeviceBLEConnectFailActivity;
import cn.com.broadlink.unify.app.product.view.activity.wifi.FamilyWifiInputActivity;
import cn.com.broadlink.unify.app.product.view.fragment.BluetoothNotOpenDialog;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.List;

public class BeginBLEConfigFragment extends BaseFragment implements IBeginBLEConfigView{

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.add_device_bluetooth_tip1)
    public TextView                          mTvTip;

    @BLViewInject(id = R.id.iv_pic)
    public ImageView                         mIvPic;

    @BLViewInject(id = R.id.tv_ssid)
    public TextView                          mTvSSID;

    @BLViewInject(id = R.id.tv_tip_more)
    public TextView                          mTvTipMore;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.add_device_bluetooth_button)
    public Button                            mBtnNext;

    /**
     * Created on the first onLoading call and reused for every later show or dismiss.
     */
    public BLProgressDialog                  mLoadingDialog;
    public BeginBLEConfigPresenter           mPresenter;

    private void addListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick(View v) {
                // The scanner is fetched with the application context on each click; if Bluetooth
                // is off the user sees a dialog instead and no connect attempt starts.
                BLBLEDeviceScanner bleDeviceScanner = BLBLEDeviceScanner.getInstance(BLAppUtils.getApp());
                if(bleDeviceScanner.isEnabled()) {
                    mPresenter.connectBLEDevice(getActivity());
                }else{
                    BluetoothNotOpenDialog.getInstance().showDialog(getFragmentManager());
                }
            }
        });
    }
    
    public static BeginBLEConfigFragment getInstance() {
        return new BeginBLEConfigFragment();
    }

    private void initView() {
        mIvPic.setImageResource(R.mipmap.pic_distributionnetwork_1);
        // This screen shows no hotspot name, so the SSID label is hidden.
        mTvSSID.setVisibility(View.GONE);
        AddDeviceProductInfo productInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();
        if (productInfo != null) {
            List<AddDeviceConfigInfo> list = productInfo.getConfigmethod();
            // Stops at the first code-0 entry; an empty tip leaves the extra-tip label as the
            // layout defines it.
            for (AddDeviceConfigInfo configInfo : list) {
                if (configInfo.getConfigmethodname() == 0) {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new BeginBLEConfigPresenter();
        mPresenter.attachView(this);
        initView();
        addListener();
        // Called after initView and addListener so the screen is filled before the presenter
        // starts its permission check and scan.
        mPresenter.checkPermission2scanDevice(getActivity());
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_begin_add_device;
    }

    @Override
    public void onConnectSuccess(BLEDeviceInfo bleDeviceInfo) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, FamilyWifiInputActivity.class);
            // Only a true flag is sent; no product or config objects go with it, unlike the
            // hotspot flow.
            intent.putExtra("INTENT_CONFIG_BLE", true);
            startActivity(intent);
        }
    }

    @Override
    public void onConnectFailed() {
        // Skipped when the fragment is detached, so a late failure report opens nothing.
        if(getActivity() != null){
            startActivity(new Intent(getActivity(),DeviceBLEConnectFailActivity.class));
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Lazy creation means the dialog is built with the activity current at the first call.
        if(mLoadingDialog == null){
            mLoadingDialog = BLProgressDialog.createDialog(getActivity());
        }
        if(isLoading){
            mLoadingDialog.show();
        }else{
            mLoadingDialog.dismiss();
        }
    }
}
