/*
 * Scans for nearby BLE devices and passes each one whose advertised name starts with a configured
 * prefix to ProbeDeviceContainer. The prefix list is loaded from a string-array resource in the
 * constructor. discover starts the shared BLBLEDeviceScanner only when the device-add BLE switch
 * is on, location permission is granted and the static DiscoverTypeEnableSet.needScanBLEDevice
 * flag is set. Clearing that flag stops the scan on the next discover call or at the next scan
 * result, and destroy also stops it when the default Bluetooth adapter exists and is enabled.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.BLBLEDeviceScanner;
import cn.com.broadlink.libs.ble.OnBLEDeviceScanListener;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionConstants;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.util.Arrays;
import java.util.List;

public class DiscoverDeviceBLE extends BaseDiscoverDevice {

    public Context            mContext;
    public List<String>       mBLEPrefixNames;

    public DiscoverDeviceBLE(Context context) {
        mContext = context;
        // The prefixes are read only here, so isBLBLEName always matches against the list loaded
        // when this instance was built.
        mBLEPrefixNames = Arrays.asList(mContext.getResources().getStringArray(R.array.device_ble_prefixes));
    }

    /**
     * Returns true only for a non-empty name that starts with at least one prefix, compared
     * case-sensitively; with prefixes "AB" and "CD", the name "CD01" matches while "C" and "cd01"
     * do not.
     */
    private boolean isBLBLEName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName) && mBLEPrefixNames != null) {
            for (String name : mBLEPrefixNames) {
                if (deviceName.startsWith(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean locationPermissionGranted(){
        return BLAppPermissionUtils.isGranted(BLAppPermissionConstants.getPermissions(Manifest.permission_group.LOCATION));
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        // getDefaultAdapter returns null on hardware without Bluetooth, so the null check keeps
        // destroy from failing there.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            BLBLEDeviceScanner.getInstance(context).stopScanDevice();
        }
    }

    @Override
    public boolean enable(DiscoveryType discoveryType) {
        // The discoveryType argument is not used: both AUTO and RADAR follow only the device-add
        // BLE switch.
        if (AppFunctionConfigs.deviceAdd.isBleConfig() == false) {
            return false;
        }
        return true;
    }

    @Override
    public void discover() {
        BLLogUtils.i(IDiscoverDevice.TAG, "DiscoverDeviceBLE discover");
        if(AppFunctionConfigs.deviceAdd.isBleConfig() && locationPermissionGranted()){
            if (DiscoverTypeEnableSet.needScanBLEDevice) {
                // When the scanner reports itself disabled, no scan starts and no listener is
                // registered.
                if (BLBLEDeviceScanner.getInstance(mContext).isEnabled()) {
                    BLBLEDeviceScanner.getInstance(mContext).startScanDevice(new OnBLEDeviceScanListener() {

                        @Override
                        public void onScanned(BLEDeviceInfo bleDeviceInfo) {
                            // The flag is checked again for each result because it can be cleared
                            // after the scan began; the first result after that stops the scanner
                            // and is not reported.
                            if(!DiscoverTypeEnableSet.needScanBLEDevice){
                                BLBLEDeviceScanner.getInstance(mContext).stopScanDevice();
                                return;
                            }
                            if (isBLBLEName(bleDeviceInfo.getName())) {
                                ProbeDeviceContainer.instance().setBleDeviceList(bleDeviceInfo);
                            }
                        }
                    });
                }
            } else{
                // BLE config and permission are in place but scanning is no longer wanted, so any
                // running scan is stopped.
                BLBLEDeviceScanner.getInstance(mContext).stopScanDevice();
            }
        }
    }
}
