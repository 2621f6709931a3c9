/*
 * Scans for BLE advertisements and reports only the devices whose advertising data parses to a
 * nonzero UUID. A lazily created static instance takes its adapter from the system
 * BluetoothManager. startScanDevice turns Bluetooth on if it is off, fetches the LE scanner once,
 * and registers the one ScanCallback held by the instance. stopScanDevice unregisters that same
 * callback. Each accepted result is filled in with its raw bytes, device and address before it
 * goes to the current listener.
 */
package cn.com.broadlink.libs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;

public class BLBLEDeviceScanner
{

    /**
     * getInstance has no synchronization, and the context from the first call is the one kept;
     * contexts passed later are ignored.
     */
    public static BLBLEDeviceScanner manager = null;
    public static final String TAG = cn.com.broadlink.libs.ble.BLBLEDeviceScanner.class.getName();
    public BluetoothAdapter mAdapter;
    public BluetoothLeScanner mBluetoothLeScanner;
    public BluetoothManager mBluetoothManager;
    public OnBLEDeviceScanListener mOnBLEDeviceScanListener;
    public ScanCallback mScanCallback;

    public BLBLEDeviceScanner(Context context)
    {
        // The callback is created once per instance so that stopScan receives the same object that
        // startScan registered.
        mScanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result)
            {
                super.onScanResult(callbackType, result);
                // Results without a scan record are skipped, because there are no advertising
                // bytes to parse.
                if(result.getScanRecord() == null)
                    return;
                byte bytes[] = result.getScanRecord().getBytes();
                BLEDeviceInfo info = BLEADStructureTools.parseBLEDeviceInfo(bytes);
                // A parse failure returns null, and both that and a UUID of zero cause the result
                // to be dropped.
                if(info != null && info.getUuid() != 0)
                {
                    info.setSrcData(bytes);
                    info.setBluetoothDevice(result.getDevice());
                    info.setAddress(result.getDevice().getAddress());
                    if(mOnBLEDeviceScanListener != null)
                        mOnBLEDeviceScanListener.onScanned(info);
                }
            }
        }
;
        mBluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if(mBluetoothManager == null)
            return;
        mAdapter = mBluetoothManager.getAdapter();
    }

    public static BLBLEDeviceScanner getInstance(Context context)
    {
        if(manager == null)
            manager = new BLBLEDeviceScanner(context);
        return manager;
    }

    public boolean enable()
    {
        // Because of the short-circuit, enable() is only requested when the adapter is off. It
        // returns whether the request was started, not whether Bluetooth is already on.
        return mAdapter.isEnabled() || mAdapter.enable();
    }

    public BluetoothAdapter getAdapter()
    {
        return mAdapter;
    }

    public boolean isEnabled()
    {
        return mAdapter.isEnabled();
    }

    public void startScanDevice(OnBLEDeviceScanListener listener)
    {
        // The code does not wait for the adapter to turn on. getBluetoothLeScanner returns null
        // while Bluetooth is off, so no scan starts, the scanner field stays null, and a later
        // call tries again.
        if(!isEnabled())
            enable();
        if(mBluetoothLeScanner == null)
            mBluetoothLeScanner = getAdapter().getBluetoothLeScanner();
        // The listener is replaced even if no scan ends up starting.
        mOnBLEDeviceScanListener = listener;
        if(mBluetoothLeScanner != null)
        {
            mBluetoothLeScanner.startScan(mScanCallback);
        }
    }

    public void stopScanDevice()
    {
        // Stopping is skipped when the adapter is off or when no scanner was ever obtained.
        if(mBluetoothLeScanner != null && mAdapter.isEnabled())
            mBluetoothLeScanner.stopScan(mScanCallback);
    }


}
