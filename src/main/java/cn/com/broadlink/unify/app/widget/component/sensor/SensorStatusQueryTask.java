/*
 * Periodic task that refreshes the status of every sensor widget. run goes through the sensor
 * widget records from DBWidgetHelper and skips widgets the launcher no longer has. For each
 * remaining widget it resolves the bound endpoint, caching its room name, and queues a query on
 * the RxJava io scheduler. queryDeviceStatus asks the device for the saved function keys and
 * decides whether it is online. It stores both results in WidgetSensorStatusBuffer and broadcasts
 * a refresh to the widget's provider, which renders from that buffer.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.widget.WidgetSubDeviceOnlineStatusHelper;
import cn.com.broadlink.unify.app.widget.common.WidgetDeviceInit;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.app.widget.task.IWidgetStatusQueryTask;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.room.db.DBRoomHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class SensorStatusQueryTask implements IWidgetStatusQueryTask {

    /**
     * Shared instance, volatile for the double-checked lock in getInstance.
     */
    public static volatile SensorStatusQueryTask mInstance;

    /**
     * Runs the query off the main thread. Results reach the widget through the buffer and the
     * broadcast, so the success consumer does nothing and errors are only printed.
     */
    private void asyncQueryDeviceStatus(final int appWidgetId, final BLEndpointInfo endpointInfo) {

        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                queryDeviceStatus(appWidgetId, endpointInfo);
                return endpointInfo;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Only the first device row of the widget is used. The room name is cached only when the room
     * is found. Any exception gives null, so run skips that widget this round.
     */
    private BLEndpointInfo deviceInfo(int appWidgetId){
        DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(AppDBHelper.class);
        DBRoomHelper dbRoomHelper = new DBRoomHelper(AppDBHelper.class);

        try {
            List<WidgetDeviceInfo> widgetDeviceInfoList = DBWidgetHelper.getInstance().widgetDeviceList(appWidgetId);
            if (!widgetDeviceInfoList.isEmpty()) {
                WidgetDeviceInfo widgetDeviceInfo = widgetDeviceInfoList.get(0);
                BLEndpointInfo endpointInfo = dbEndpointHelper.endpointInfo(widgetDeviceInfo.getDeviceDid());
                if (endpointInfo != null) {
                    BLRoomInfo roomInfo = dbRoomHelper.roomInfo(endpointInfo.getRoomId());
                    if (roomInfo != null) {
                        WidgetSensorStatusBuffer.getInstance().saveWidgetRoom(appWidgetId, endpointInfo, roomInfo.getName());
                    }
                    return endpointInfo;
                }
            }
        } catch (Exception e) {}
        return null;
    }

    public static SensorStatusQueryTask getInstance() {

        if (mInstance == null) {
            synchronized (SensorStatusQueryTask.class) {
                if (mInstance == null) {
                    mInstance = new SensorStatusQueryTask();
                }
            }
        }
        return mInstance;
    }

    /**
     * The provider class is resolved by name from the widget's own info, so the same code reaches
     * either widget size's provider. If the widget no longer exists, nothing is sent.
     */
    private void notifyWidgetStatusChange(int appWidgetId) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BLAppUtils.getApp());
        AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetProviderInfo != null) {
            try {
                Intent providerIntent = new Intent(BLAppUtils.getApp(), Class.forName(appWidgetProviderInfo.provider.getClassName()));
                providerIntent.setAction("cn.com.broadlink.widget.ACTION_DATA_REFRESH");
                providerIntent.putExtra("INTENT_WIDGET_ID", appWidgetId);
                BLAppUtils.getApp().sendBroadcast(providerIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void queryDeviceStatus(int appWidgetId, BLEndpointInfo endpointInfo) {
        BLLogUtils.i("SensorStatusQueryTask appWidgetId:" + appWidgetId + " name:" + endpointInfo.getFriendlyName());

        StatusWidgetSensor widgetStatus = WidgetSensorStatusBuffer.getInstance().widgetStatus(appWidgetId);
        // When the buffer holds no status for this widget yet, the device is registered with the
        // SDK before it is controlled.
        if (widgetStatus.getStatus() == null) {
            WidgetDeviceInit.addToSDK(endpointInfo);
        }
        // The query payload is built from the function keys saved for this widget; the call runs
        // on the io thread.
        BLStdControlResult controlResult = BLEndpointSDKHelper.dnaCtrl(endpointInfo, EndpointControlDataUtils.queryDeviceStatus(SensorDeviceFuncSP.getInstance().getDeviceFunc(appWidgetId)));
        BLStdData status = null;
        // 2 is the default and only 3 counts as offline. Example: a failed result with status -3
        // sets 3 (offline), while any other failure keeps 2 (online, no status).
        int onlineStatus = 2;
        // 控制成功 表示在线
        if (controlResult != null && controlResult.succeed()) {
            status = controlResult.getData();
        } else if (controlResult != null && controlResult.getStatus() == -3) {
            // 表示不在线
            onlineStatus = 3;
        }
        // 子设备 需要同步云端设备与本地的在线状态
        if (!TextUtils.isEmpty(endpointInfo.getGatewayId()) && onlineStatus != 3) {
            // For a sub-device the helper's value replaces the local one, unless the direct query
            // already found the device offline.
            onlineStatus = WidgetSubDeviceOnlineStatusHelper.getInstance().queryStatus(EndpointUtils.endpointInfo2Device(endpointInfo));
        }
        // A failed query stores a null status, which both widget sizes show as still fetching
        // while online.
        WidgetSensorStatusBuffer.getInstance().saveWidgetStatus(appWidgetId, onlineStatus != 3, status);
        notifyWidgetStatusChange(appWidgetId);
    }

    @Override
    public int intervalTime() {

        // The period comes from the shared refresh-frequency setting rather than from this task.
        return WidgetRefreshFreqManager.getInstance().getRefreshFreq();
    }

    @Override
    public void run() {

        // Each record is handled independently, and queries for different widgets run in parallel
        // on the io scheduler.
        List<WidgetDeviceInfo> widgetDeviceInfoList = DBWidgetHelper.getInstance().querySensorWidget();
        for (WidgetDeviceInfo widgetDeviceInfo : widgetDeviceInfoList) {
            // 判断widget实体是否已经删除
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BLAppUtils.getApp());
            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(widgetDeviceInfo.getAppWidgetId());
            if (appWidgetProviderInfo != null) {
                // A widget whose endpoint cannot be found gets no query and keeps its last cached
                // status.
                BLEndpointInfo endpointInfo = deviceInfo(widgetDeviceInfo.getAppWidgetId());
                if (endpointInfo != null) {
                    asyncQueryDeviceStatus(widgetDeviceInfo.getAppWidgetId(), endpointInfo);
                }
            }
        }
    }

}
