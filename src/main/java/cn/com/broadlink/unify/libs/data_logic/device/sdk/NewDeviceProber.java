/*
 * Runs at most one scan task at a time on a java.util.Timer, starting at once and repeating every
 * 1000 ms. Starting a new scan first stops the old one: the old task is flagged stopped, and its
 * Timer is cancelled and dropped.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;

import java.util.List;
import java.util.Timer;

public class NewDeviceProber {

    public Timer               mScanDeviceTimer;
    public ScanNewDeivceTimer  mScanNewDeviceTimer;

    // 扫描设备接口(返回配网结果)
    public void startScanDevice(List<String> filterPids, int timeout, boolean autoStop, ProbeParamProvider provider,  IDeviceProbeListener listener) {
        // stopScanDevice() leaves mScanDeviceTimer null, so on one thread the block below always
        // runs.
        stopScanDevice();
        if (mScanDeviceTimer == null) {
            mScanNewDeviceTimer = new ScanNewDeivceTimer(filterPids, timeout, provider, listener, autoStop);
            mScanDeviceTimer = new Timer();
            // The task counts runs as seconds, so timeout is in seconds only because the period
            // here is 1000 ms.
            mScanDeviceTimer.schedule(mScanNewDeviceTimer, 0, 1000);
        }
    }

    public void stopScanDevice() {
        if (mScanNewDeviceTimer != null) {
            // The task is only flagged here. Cancelling the Timer below is what stops its further
            // runs.
            mScanNewDeviceTimer.stopProbe();
        }
        if (mScanDeviceTimer != null) {
            mScanDeviceTimer.cancel();
            mScanDeviceTimer = null;
        }
    }
}
