/*
 * Collects the devices found while probing, in one shared instance obtained through instance().
 * The Wi-Fi, no-product Wi-Fi, sub-device, Fastcon and IR lists are replaced wholesale by their
 * setters. AP scan results and BLE devices instead merge into maps keyed by BSSID or address, and
 * each sighting stamps a last-seen time. getApList and getBleDeviceList return only entries seen
 * within their time windows. Setters, removals and newly seen AP or BLE keys schedule one
 * debounced onProbed call on the main thread.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProbeDeviceContainer {

    /**
     * Created on first use by instance() with double-checked locking; volatile makes other threads
     * see the object only after it is fully constructed.
     */
    public volatile static ProbeDeviceContainer mInstance;

    /**
     * 2 * 60 * 1000 = 120000 ms after its last sighting, an AP drops out of getApList.
     */
    public static final int AP_EFFECTIVE_TIME = 2 * 60 * 1000;
    /**
     * 5 * 1000 = 5000 ms; BLE entries expire far sooner than APs.
     */
    public static final int BLE_EFFECTIVE_TIME = 5 * 1000;

    /**
     * 10000 ms window after removeDeviceApCache during which apDeviceCanAdd returns false for that
     * did.
     */
    public static final int AP_DEVICE_ADD_SPACE_TIME = 10 * 1000;

    public List<BLDNADevice>            wifiDeviceList      = new ArrayList<>();
    public List<BLDNADevice>            noProductWifiDeviceList      = new ArrayList<>();
    public List<BLDNADevice>            subDeviceList       = new ArrayList<>();
    public List<FastconEndpointInfo>    fastconDeviceList   = new ArrayList<>();
    public List<IRDeviceInfo>           irDeviceList        = new ArrayList<>();
    /**
     * Keyed by BSSID, so a rescan replaces the entry rather than duplicating it; clear() leaves
     * this map alone and stale entries stay here, hidden only by the getApList filter.
     */
    public HashMap<String, ScanResult>  apList              = new HashMap<>();
    /**
     * Keyed by BLE address; only clearBleDeviceList empties it.
     */
    public HashMap<String, BLEDeviceInfo>  bleDeviceList              = new HashMap<>();


    /**
     * Last-seen time in ms, shared by AP BSSIDs and BLE addresses, so the two kinds of key live in
     * one map.
     */
    public Map<String, Long> mApProbeTimeMap = new HashMap<>();
    /**
     * did to the time removeDeviceApCache ran for it, read by apDeviceCanAdd.
     */
    public Map<String, Long> mDeviceAddTimeMap = new HashMap<>();

    /**
     * Bound to the main looper, so onProbed always runs on the UI thread whichever thread changed
     * the data.
     */
    public Handler          mHandler;
    public ProbeDeviceListener mProbeDeviceListener;

    /**
     * Reads the listener when it runs, not when posted, so unregistering within the 500 ms delay
     * drops the pending callback.
     */
    public Runnable mProbeCallbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProbeDeviceListener != null) {
                mProbeDeviceListener.onProbed();
            }
        }
    };

    public static ProbeDeviceContainer instance() {
        if (mInstance == null) {
            synchronized (ProbeDeviceContainer.class) {
                if (mInstance == null) {
                    mInstance = new ProbeDeviceContainer();
                }
            }
        }
        return mInstance;
    }

    /**
     * getMainLooper works from any thread, so the instance may be created off the UI thread.
     */
    public ProbeDeviceContainer() {
        mHandler = new Handler(Looper.getMainLooper());
    }


    public List<BLDNADevice> getWifiDeviceList() {
        return wifiDeviceList;
    }

    public List<BLDNADevice> getSubDeviceList() {
        return subDeviceList;
    }

    public List<FastconEndpointInfo> getFastconDeviceList() {
        return fastconDeviceList;
    }

    public List<IRDeviceInfo> getIrDeviceList() {
        return irDeviceList;
    }

    /**
     * Returns a new list each call, built from a copy of the map values. Example: a BSSID last
     * seen at t is included at t + 119999 and left out from t + 120000. An AP with no probe time
     * is left out.
     */
    public List<ScanResult> getApList() {
        ArrayList<ScanResult> sortDatas = new ArrayList<>();

        long currentTimeMillis = System.currentTimeMillis();
        List<ScanResult> list = new ArrayList<>(apList.values());
        for (ScanResult scanResult : list) {
            Long probeTime = mApProbeTimeMap.get(scanResult.BSSID);
            if (probeTime != null && (currentTimeMillis - probeTime) < AP_EFFECTIVE_TIME) {
                sortDatas.add(scanResult);
            }
        }
        return sortDatas;
    }

    public List<BLDNADevice> getNoProductWifiDeviceList() {
        return noProductWifiDeviceList;
    }

    /**
     * Copies the elements into the container's own list, so later edits to the caller's list do
     * not show here; addAll throws on a null list.
     */
    public void setWifiDeviceList(List<BLDNADevice> wifiDeviceList) {
        this.wifiDeviceList.clear();
        this.wifiDeviceList.addAll(wifiDeviceList);
        notifyProbeDeviceDataChanged();
    }

    /**
     * Empties the four replaceable device lists without notifying the listener; APs, BLE devices
     * and the no-product list are kept.
     */
    public void clear() {
        this.wifiDeviceList.clear();
        this.subDeviceList.clear();
        this.fastconDeviceList.clear();
        this.irDeviceList.clear();
    }

    public void clearBleDeviceList() {
        this.bleDeviceList.clear();
    }

    public void setNoProductWifiDeviceList(List<BLDNADevice> list) {
        noProductWifiDeviceList.clear();
        noProductWifiDeviceList.addAll(list);
        notifyProbeDeviceDataChanged();
    }

    public void setSubDeviceList(List<BLDNADevice> subDeviceList) {
        this.subDeviceList.clear();
        this.subDeviceList.addAll(subDeviceList);
        notifyProbeDeviceDataChanged();
    }

    public void setFastconDeviceList(List<FastconEndpointInfo> fastconDeviceList) {
        this.fastconDeviceList.clear();
        this.fastconDeviceList.addAll(fastconDeviceList);
        notifyProbeDeviceDataChanged();
    }

    public void setIrDeviceList(List<IRDeviceInfo> irDeviceList) {
        this.irDeviceList.clear();
        this.irDeviceList.addAll(irDeviceList);
        notifyProbeDeviceDataChanged();
    }

    /**
     * Every result refreshes its BSSID's probe time, but the listener is notified only when at
     * least one BSSID was not yet in apList. Example: rescanning the same three APs refreshes
     * their times and posts no callback.
     */
    public void setApList(List<ScanResult> scanResultList) {
        boolean notifyChanged = false;

        long currentTimeMillis = System.currentTimeMillis();
        for (ScanResult scanResult : scanResultList) {
            mApProbeTimeMap.put(scanResult.BSSID, currentTimeMillis);
            if (!apList.containsKey(scanResult.BSSID)) {
                notifyChanged = true;
            }
            apList.put(scanResult.BSSID, scanResult);
        }

        if (notifyChanged) {
            notifyProbeDeviceDataChanged();
        }
    }

    /**
     * Same rule as setApList for a single device: the time is always refreshed, and notification
     * happens only for a new address.
     */
    public void setBleDeviceList(BLEDeviceInfo bleDeviceInfo) {
        boolean contains = true;
        String address = bleDeviceInfo.getAddress();
        mApProbeTimeMap.put(address, System.currentTimeMillis());
        if (!bleDeviceList.containsKey(address)) {
            contains = false;
        }
        bleDeviceList.put(address, bleDeviceInfo);
        if (!contains) {
            notifyProbeDeviceDataChanged();
        }
    }

    public List<BLEDeviceInfo> getBleDeviceList() {
        ArrayList<BLEDeviceInfo> deviceInfos = new ArrayList<>();
        List<BLEDeviceInfo> list = new ArrayList<>(bleDeviceList.values());
        for (BLEDeviceInfo bleDeviceInfo : list) {
            Long probeTime = mApProbeTimeMap.get(bleDeviceInfo.getAddress());
            // The clock is read per entry, so entries checked later in a long loop face a slightly
            // later cutoff.
            if (probeTime != null && (System.currentTimeMillis() - probeTime) < BLE_EFFECTIVE_TIME) {
                deviceInfos.add(bleDeviceInfo);
            }
        }
        return deviceInfos;
    }

    /**
     * Removes only the first device with this did. The break is needed because removing inside a
     * for-each and then continuing would throw ConcurrentModificationException. The listener is
     * notified even when nothing matched.
     */
    public void removeDeviceFromWifiList(String did) {
        for (BLDNADevice device : this.wifiDeviceList) {
            if (device.getDid().equals(did)) {
                this.wifiDeviceList.remove(device);
                break;
            }
        }
        notifyProbeDeviceDataChanged();
    }

    public void removeDeviceFromSubDevList(String did) {
        for (BLDNADevice device : this.subDeviceList) {
            if (device.getDid().equals(did)) {
                this.subDeviceList.remove(device);
                break;
            }
        }
        notifyProbeDeviceDataChanged();
    }

    public void removeDeviceFromFastconList(String did) {
        for (FastconEndpointInfo info : this.fastconDeviceList) {
            if (info.getDid().equals(did)) {
                this.fastconDeviceList.remove(info);
                break;
            }
        }
        notifyProbeDeviceDataChanged();
    }

    /**
     * 避免出现添加设备列表还有该数据
     */
    public void removeDeviceApCache(String did) {
        if (!TextUtils.isEmpty(did)) {
            mApProbeTimeMap.remove(did);
            mDeviceAddTimeMap.put(did, System.currentTimeMillis());
        }
    }

    /**
     * 设备在刚被添加后 10 秒内不允许被添加
     */
    public boolean apDeviceCanAdd(String did) {
        Long aLong = mDeviceAddTimeMap.get(did);
        boolean canAdd = false;
        if (aLong == null) {
            canAdd = true;
        } else {
            long defVal = System.currentTimeMillis() - aLong;
            if ((defVal) > AP_DEVICE_ADD_SPACE_TIME) {
                canAdd = true;
            }
        }
        return canAdd;
    }

    /**
     * Order is Wi-Fi, sub-devices, Fastcon, fresh APs, IR, then fresh BLE. The no-product Wi-Fi
     * list is not included.
     */
    public ArrayList<Parcelable> getAllDeviceList() {
        ArrayList<Parcelable> productDataList = new ArrayList<>();
        productDataList.addAll(ProbeDeviceContainer.instance().getWifiDeviceList());
        productDataList.addAll(ProbeDeviceContainer.instance().getSubDeviceList());
        productDataList.addAll(ProbeDeviceContainer.instance().getFastconDeviceList());
        productDataList.addAll(ProbeDeviceContainer.instance().getApList());
        productDataList.addAll(ProbeDeviceContainer.instance().getIrDeviceList());
        productDataList.addAll(ProbeDeviceContainer.instance().getBleDeviceList());
        return productDataList;
    }

    /**
     * Removing before posting pushes the callback back 500 ms on every change. Calls 200 ms apart
     * keep postponing it, and one onProbed fires 500 ms after the last call.
     */
    private void notifyProbeDeviceDataChanged() {
        mHandler.removeCallbacks(mProbeCallbackRunnable);
        mHandler.postDelayed(mProbeCallbackRunnable, 500);
    }

    public void registerProbeDeviceListener(ProbeDeviceListener probeDeviceListener) {
        // Only one listener is held; registering replaces the previous one.
        this.mProbeDeviceListener = probeDeviceListener;
    }

    public void unregisterProbeDeviceListener() {
        this.mProbeDeviceListener = null;
    }

    public interface ProbeDeviceListener {
        void onProbed();
    }

}
