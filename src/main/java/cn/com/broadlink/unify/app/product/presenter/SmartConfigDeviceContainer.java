/*
 * Runs one smart-config session through SmartConfigHelper and keeps the devices it finds. It is a
 * single shared container, and one listener at a time is told when devices are probed and when
 * progress reaches 100.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.SmartConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartConfigDeviceContainer {
    public static volatile SmartConfigDeviceContainer mInstance;

    public ArrayList<BLDNADevice> mList = new ArrayList<>();

    public ProbeDeviceListener mProbeDeviceListener;

    /**
     * Double-checked locking on the volatile field creates the instance once, even when threads
     * race.
     */
    public static SmartConfigDeviceContainer instance () {
        if (mInstance == null) {
            synchronized (SmartConfigDeviceContainer.class) {
                if (mInstance == null) {
                    mInstance = new SmartConfigDeviceContainer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the live list, so callers see later clears and refills.
     */
    public ArrayList<BLDNADevice> getDeviceList () {
        return mList;
    }

    public interface ProbeDeviceListener {
        void onProbed ();

        void onFinish ();
    }

    public void registerProbeDeviceListener(ProbeDeviceListener listener) {
        mProbeDeviceListener = listener;
    }

    public void startConfig(String ssid, String password, int timeOut, boolean devicePlainPassword) {
        SmartConfigHelper.getInstance().smartConfigDevice(ssid, password
                , devicePlainPassword ? 3 : 99
                , null, timeOut, new IDeviceProbeListener() {
                    @Override
                    public void onConfigProgress(int progress) {
                        // Only progress 100 is acted on; all other values are ignored.
                        if (progress == 100) {
                            if (mProbeDeviceListener != null) mProbeDeviceListener.onFinish();
                        }
                    }

                    @Override
                    public void onConfigResult(List<BLDNADevice> list) {
                        // Each result replaces the stored devices rather than adding to them.
                        mList.clear();
                        mList.addAll(list);
                        if (mProbeDeviceListener != null) mProbeDeviceListener.onProbed();
                    }
                }, false);
    }

    /**
     * Clears the devices but keeps the listener; call unregisterProbeDeviceListener separately.
     */
    public void stopConfig () {
        SmartConfigHelper.getInstance().smartConfigCancel();

        mList.clear();
    }

    public void unregisterProbeDeviceListener() {
        mProbeDeviceListener = null;
    }
}
