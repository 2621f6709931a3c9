/*
 * Process-wide in-memory map from widget id to StatusWidgetSensor, reached through a lazily
 * created singleton. widgetStatus creates and stores an empty entry on first access, so the save
 * methods always update an object already in the map. Nothing is persisted, and the HashMap is
 * used without locking.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.HashMap;

public class WidgetSensorStatusBuffer {
    public static volatile WidgetSensorStatusBuffer mInstance;

    public HashMap<Integer, StatusWidgetSensor> mWidgetStatus = new HashMap<>();

    public WidgetSensorStatusBuffer() {

    }

    public static WidgetSensorStatusBuffer getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSensorStatusBuffer.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSensorStatusBuffer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Updates the room and endpoint together and leaves the status and online flag as they were.
     */
    public void saveWidgetRoom(int appWidgetId, BLEndpointInfo endpointInfo, String room) {
        StatusWidgetSensor statusWidgetSensor = widgetStatus(appWidgetId);
        statusWidgetSensor.setRoom(room);
        statusWidgetSensor.setEndpointInfo(endpointInfo);
        saveWidgetStatus(appWidgetId, statusWidgetSensor);
    }

    /**
     * Online with non-null data replaces the status, online with null data keeps the previous
     * status, and offline clears it. The online flag is set in every case.
     */
    public void saveWidgetStatus(int widgetId, boolean online, BLStdData status) {

        StatusWidgetSensor statusWidgetSensor = widgetStatus(widgetId);
        if (online && status != null) {
            statusWidgetSensor.setStatus(status);
        } else if (!online) {
            statusWidgetSensor.setStatus(null);
        }
        statusWidgetSensor.setOnline(online);
        saveWidgetStatus(widgetId, statusWidgetSensor);
    }

    public void saveWidgetStatus(int appWidgetId, StatusWidgetSensor statusWidget) {
        mWidgetStatus.put(appWidgetId, statusWidget);
    }

    /**
     * Never returns null: a missing id gets a new entry that defaults to online with no status.
     */
    public StatusWidgetSensor widgetStatus(int appWidgetId) {

        StatusWidgetSensor statusWidget = mWidgetStatus.get(appWidgetId);
        if (statusWidget == null) {
            statusWidget = new StatusWidgetSensor();
            mWidgetStatus.put(appWidgetId, statusWidget);
        }
        return statusWidget;
    }
}
