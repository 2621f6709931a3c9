/*
 * Each run counts one tick and screens the devices in DevSDKInitPacker.deviceList(). It pairs
 * those that count as new, making up to three tries each, and adds the paired devices to the
 * controller. It then reports progress and every success so far through the handler. A device
 * counts as new if it passes the pid filter and has the new-config flag, or if it matches the did
 * or LAN address from the ProbeParamProvider. Late in the scan, a device listed in PIDLIST that
 * was absent when the task was built also counts. The no-arg Handler binds to the constructing
 * thread's Looper, so that thread must have one, and listener callbacks run there.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.os.Handler;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

/**
 * 扫描设备定时任务
 */
public class ScanNewDeivceTimer extends TimerTask {

    public static final String TAG = ScanNewDeivceTimer.class.getSimpleName();

    //配网时间
    public int mConfigTime = 0;  

    public boolean             mAutoCancel;
    public Handler             mHandler;

    /**
     * A snapshot of the devices visible when the task was built, consulted only by the late check
     * in checkIsNewDevice.
     */
    public List<BLDNADevice> deviceCacheList = Collections.synchronizedList(new ArrayList<BLDNADevice>());// 已发现过设备
    /**
     * A did in this list is never paired again during this scan.
     */
    public List<BLDNADevice> deviceSucessList = Collections.synchronizedList(new ArrayList<BLDNADevice>());// 配网成功过设备

    public List<String> configPids;
    public int                 mProbeTimeOut;
    public ProbeParamProvider  probeParamProvider;
    public IDeviceProbeListener mDeviceConfigListener;

    /**
     * Set by stopProbe() or at the timeout. The next handler callback then reports 100 and calls
     * scanDeviceCancel.
     */
    public boolean mStopProbeDevice = false;


    /**
     * Pids that qualify a device in the late part of the scan, whether listed as the device's own
     * pid or named in the filter list.
     */
    public static class PidConstants {

        public static final String[] PIDLIST = new String[]{
                "00000000000000000000000028270000",
                "00000000000000000000000014270000",
                "00000000000000000000000022270000",
                "00000000000000000000000011270000",
                "00000000000000000000000012270000",
                "0000000000000000000000004d4e0000",
                "00000000000000000000000025270000",
                "000000000000000000000000a9270000",
        };
    }
    
    public ScanNewDeivceTimer(List<String> filterPid, int timeOut, ProbeParamProvider neDeviceProbe, IDeviceProbeListener listener, boolean autoStop) {
        configPids = filterPid;
        mProbeTimeOut = timeOut;
        probeParamProvider = neDeviceProbe;
        mDeviceConfigListener = listener;
        mAutoCancel = autoStop;
        deviceCacheList.clear();
        // The cache is filled from deviceList(), so it holds only devices probed in the last 15 s
        // and not locked.
        deviceCacheList.addAll(DevSDKInitPacker.deviceList());
        mHandler = new Handler();
    }

    /**
     * The checks are ordered: already paired rejects; failing the pid filter rejects; then a
     * new-config flag, the provider's did or its LAN address accepts. Otherwise the device is
     * rejected until the last part of the scan.
     */
    private boolean checkIsNewDevice(BLDNADevice item, String probeStartDid, String probeStarAddr) {

        String      deviceDid;

        for (BLDNADevice mSucessedDevice : deviceSucessList) {
            // 过滤掉重复设备
            if (mSucessedDevice.getDid().equals(item.getDid())) {
                BLLogUtils.i(TAG, "checkIsNewDevice -> deviceSucessList已包含,返回值 = false");
                return false;
            }
        }

        boolean isfilter = judgeDevicePid(item, configPids);
        BLLogUtils.i(TAG, "checkIsNewDevice -> judgeDevicePid,返回值 = " + isfilter);

        // 过滤其他设备
        if (!isfilter) {
            BLLogUtils.i(TAG, "checkIsNewDevice -> 非新增设备,返回值 = false");
            return false;
        }

        if (item.isNewconfig()) {
            return true;
        }

        deviceDid = probeStartDid;
        if (deviceDid !=  null && deviceDid.equals(item.getDid())) {
            return true;
        }

        if (probeStarAddr != null && isSameAddress(probeStarAddr, item)) {
            return true;
        }

        // Example: with a timeout of 60, ticks 1 to 44 reject here (44 + 15 = 59), and from tick
        // 45 on the PIDLIST and cache checks below decide.
        if (mConfigTime + 15 < mProbeTimeOut) {
            BLLogUtils.i(TAG, "checkIsNewDevice -> 非新增设备,返回值 = false");
            return false;
        }

        // Passes if the device pid, or any pid in a non-empty filter, is in PIDLIST, and the device
        // was not already found before the scan started.
        if (!isNeedCacheDev(item.getPid()) && !isNeedCacheDev(configPids)) {
            BLLogUtils.i(TAG, "checkIsNewDevice -> 非新增设备,返回值 = false");
            return false;
        }

        return !inCacheDeviceList(item);
    }

    /**
     * Matches by did only.
     */
    private boolean inCacheDeviceList(BLDNADevice item) {
        for (BLDNADevice deviceCache : deviceCacheList) {
            if (item.getDid().equals(deviceCache.getDid())) {
                BLLogUtils.e("xxxxxxxxxxxx", item.getDid());
                return true;
            }
        }
        return false;
    }

    /**
     * Checks one pid against PIDLIST by exact string match.
     */
    private boolean isNeedCacheDev(String filterPid) {

        List<String> nePids = Arrays.asList(PidConstants.PIDLIST);
        return nePids.contains(filterPid);
    }

    private boolean isSameAddress(String Addr, BLDNADevice item) {
        // 去掉地址中的@80后缀再比较
        String lanaddr = item.getLanaddr();
        BLLogUtils.i(TAG, "device lanaddr:" + lanaddr);
        // Anything from the first "@80" on is cut before comparing, so "X@80" matches "X". A null
        // lanaddr never equals the non-null Addr.
        return Addr.equals(lanaddr != null && lanaddr.indexOf("@80") != -1 ? lanaddr.substring(0, lanaddr.indexOf("@80")) : lanaddr);
    }

    private boolean judgeDevicePid(BLDNADevice item, List<String> filterPid) {

        // A null filter accepts any pid; an empty list accepts none.
        if (filterPid == null || filterPid.contains(item.getPid())) {
            return true;
        }

        return false;
    }

    /**
     * Retries at once with no delay, blocking the timer thread for each attempt, and returns null
     * after three failures.
     */
    private BLPairResult pairDevice(BLDNADevice dev) {
        // 重试3次
        for (int i = 0; i < 3; i++) {
            BLPairResult pairResult = BLLet.Controller.pair(dev);
            if (pairResult != null && pairResult.succeed()) {
                return pairResult;
            }
            BLLogUtils.e(TAG, "pairDevice fail:" + dev.getDid());
        }
        return null;
    }

    @Override
    public void run() {

        mConfigTime++;

        List<BLDNADevice> localDeviceList = DevSDKInitPacker.deviceList();

        BLLogUtils.d(TAG, "localDeviceList size -> " + localDeviceList.size());

        ArrayList<BLDNADevice> prePairDeviceList = new ArrayList<>();

        for (int i = 0; i < localDeviceList.size(); i++) {
            
            BLDNADevice item = localDeviceList.get(i);
            
            // Read again for each device because SmartConfigThread fills these in from another
            // thread once its config call succeeds.
            String strStartProbeDid = probeParamProvider != null ? probeParamProvider.deviceDid() : null;
            String strStartProbeAddr = probeParamProvider != null ? probeParamProvider.deviceAddress() : null;

            if (checkIsNewDevice(item, strStartProbeDid, strStartProbeAddr)) {
                prePairDeviceList.add(item);
            }
        }

        BLLogUtils.d(TAG, "prePairDeviceList size -> " + prePairDeviceList.size());

        // Pairing runs in sequence, one device after another. Timer.schedule is fixed-delay, so
        // slow pairing pushes later ticks back.
        for (BLDNADevice dev : prePairDeviceList) {
            BLPairResult pairResult = pairDevice(dev);
            if (pairResult != null && pairResult.succeed()) {
                // The pairing id and key are copied onto the device before it is added to the
                // controller.
                dev.setId(pairResult.getId());
                dev.setKey(pairResult.getKey());
                deviceSucessList.add(dev);
                BLLet.Controller.addDevice(dev);
                BLLogUtils.d(TAG, "pair success -> " + dev.toJSONString());
            }
        }

        // At the timeout the task cancels its later runs itself, since scanDeviceCancel is
        // reached only with a non-null provider.
        if (mProbeTimeOut <= mConfigTime) {
            mStopProbeDevice = true;
            cancel();
        }

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // Example: tick 30 of 60 gives 50.
                float progress = ((float) mConfigTime / mProbeTimeOut) * 100;
                int curProgress = (int) progress;

                BLLogUtils.i(TAG, "onConfigProgress:" + curProgress);

                if (mDeviceConfigListener != null) {
                    mDeviceConfigListener.onConfigProgress((int) curProgress);//设置当前配网进度
                    // Called on every tick with a copy of all successes so far, so the listener
                    // may receive the same devices again.
                    mDeviceConfigListener.onConfigResult(new ArrayList<>(deviceSucessList));//配网所有结果的回调

                    // With autoCancel, the first tick that has a success ends the scan. On a
                    // stopping tick the listener sees the computed progress first, then 100.
                    if (mStopProbeDevice || (!deviceSucessList.isEmpty() && mAutoCancel)) {

                        mDeviceConfigListener.onConfigProgress(100); //配网进度为100
                        //停止扫描
                        if (probeParamProvider != null) {
                            probeParamProvider.scanDeviceCancel();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only sets the flag. Cancelling the Timer is left to the caller, as
     * NewDeviceProber.stopScanDevice() does.
     */
    public void stopProbe() {
        mStopProbeDevice = true;
    }
    
    /**
     * Returns true if any PIDLIST entry is in the filter. A null or empty filter returns false.
     */
    private boolean isNeedCacheDev(List<String> filterPid) {

        boolean isNeedCache =  false;

        if (filterPid == null || filterPid.isEmpty()){
            return isNeedCache;
        }

        for (String pid: PidConstants.PIDLIST){
            if (filterPid.contains(pid)) {
                isNeedCache = true;
                break;
            }
        }

        return isNeedCache ;
    }
}
