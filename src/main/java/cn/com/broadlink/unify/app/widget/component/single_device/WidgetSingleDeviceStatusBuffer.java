/*
 * Keeps one status object per widget id in memory, shared by renders and by change checks.
 * widgetStatus returns the stored object and creates an empty one on first use. The three-argument
 * saveWidgetStatus changes that object only when the values differ, and returns null when nothing
 * changed.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import java.util.HashMap;

public class WidgetSingleDeviceStatusBuffer {
    public static volatile WidgetSingleDeviceStatusBuffer mInstance;
    public HashMap<Integer, StatusWidgetSingleDevice> mWidgetStatus = new HashMap<>();

    public static WidgetSingleDeviceStatusBuffer getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSingleDeviceStatusBuffer.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSingleDeviceStatusBuffer();
                }
            }
        }
        return mInstance;
    }

    public void saveWidgetStatus(int appWidgetId, StatusWidgetSingleDevice statusWidgetSingleDevice) {
        mWidgetStatus.put(appWidgetId, statusWidgetSingleDevice);
    }

    public StatusWidgetSingleDevice widgetStatus(int appWidgetId) {
        StatusWidgetSingleDevice statusWidgetSingleDevice = mWidgetStatus.get(appWidgetId);
        if (statusWidgetSingleDevice == null) {
            statusWidgetSingleDevice = new StatusWidgetSingleDevice();
            mWidgetStatus.put(appWidgetId, statusWidgetSingleDevice);
        }
        return statusWidgetSingleDevice;
    }

    /**
     * Example: with pwr 1 and online 2 stored, a call with (null, 2) changes nothing and returns
     * null. A call with (0, 2) updates the entry and returns the same object. A null pwr together
     * with a new online code stores null as the power value.
     */
    public StatusWidgetSingleDevice saveWidgetStatus(int appWidgetId, Integer pwrStatus, int onlineStatus) {
        StatusWidgetSingleDevice old = widgetStatus(appWidgetId);
        if ((pwrStatus != null && (!pwrStatus.equals(old.getPwr()))) || onlineStatus != old.getOnline()) {
            old.setOnline(onlineStatus);
            old.setPwr(pwrStatus);
            saveWidgetStatus(appWidgetId, old);
            return old;
        } else {
            return null;
        }
    }
}
