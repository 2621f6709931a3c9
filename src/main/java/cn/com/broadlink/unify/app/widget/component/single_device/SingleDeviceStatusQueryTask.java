/*
 * Refreshes the power and online status of each single-device home-screen widget. run() reads the
 * widget records from the widget database and skips ids the AppWidgetManager no longer has bound.
 * It resolves each remaining widget to a stored endpoint and passes it to asyncQueryDeviceStatus,
 * which runs queryDeviceStatus on an IO thread. queryDeviceStatus queries power where the product
 * supports it, works out an online code, stores both in WidgetSingleDeviceStatusBuffer and redraws
 * the widget. One shared instance comes from getInstance, and WidgetRefreshFreqManager supplies
 * the interval between runs.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardProviderPwr;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardShowStatus;
import cn.com.broadlink.unify.app.widget.WidgetSubDeviceOnlineStatusHelper;
import cn.com.broadlink.unify.app.widget.common.WidgetDeviceInit;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.app.widget.task.IWidgetStatusQueryTask;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 单设备状态查询
 */
public class SingleDeviceStatusQueryTask implements IWidgetStatusQueryTask {

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    public static volatile SingleDeviceStatusQueryTask mInstance;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static SingleDeviceStatusQueryTask getInstance(){
        if(mInstance == null){
            synchronized (SingleDeviceStatusQueryTask.class){
                if(mInstance == null){
                    mInstance = new SingleDeviceStatusQueryTask();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int intervalTime() {

        // The frequency is read again on every call and not cached here, so a changed setting is
        // picked up the next time the interval is asked for.
        return WidgetRefreshFreqManager.getInstance().getRefreshFreq();
    }

    @Override
    public void run() {
        List<WidgetDeviceInfo> infos = DBWidgetHelper.getInstance().querySingDeviceWidget();

        for (final WidgetDeviceInfo info : infos) {

            // AppWidgetManager returns null for an id that is no longer bound to a widget, so
            // database rows left from removed widgets are skipped.
            AppWidgetProviderInfo providerInfo = AppWidgetManager
                    .getInstance(BLAppUtils.getApp())
                    .getAppWidgetInfo(info.getAppWidgetId());

            if(providerInfo == null){
                continue;
            }
            //从数据库获取
            BLEndpointInfo deviceInfo = deviceInfo(info.getAppWidgetId());

            // A widget with no stored device row, with a missing endpoint, or whose lookup threw
            // gets no query and keeps its current display.
            if(deviceInfo != null){
                asyncQueryDeviceStatus(info.getAppWidgetId(), deviceInfo);
            }
        }
    }

    /**
     * 异步请求直连设备状态
     * @param info
     */
    private void asyncQueryDeviceStatus(final int appWidgetId, final BLEndpointInfo info) {

        // Each widget gets its own stream, so a failure for one widget does not stop the others.
        // The widget is redrawn inside queryDeviceStatus, so the success consumer has nothing to
        // do.
        Observable
            .fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    queryDeviceStatus(appWidgetId, info);
                    // RxJava 2 treats a null return from fromCallable as an error, so the non-null
                    // info is returned as a placeholder value.
                    return info;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any exception thrown while querying or redrawing ends up here and is only
                    // logged; the widget keeps its previous display.
                    BLLogUtils.i("SingleDeviceWidgetStatusService query error appWidgetId:" + appWidgetId + " " + throwable);
                }
            });
    }

    private void queryDeviceStatus(int appWidgetId, BLEndpointInfo info) {

        BLLogUtils.i("SingleDeviceWidgetStatusService appWidgetId:"+appWidgetId+" name:" + info.getFriendlyName());
        //0:关、1:开
        Integer pwr = null;
        // Starts at 2. Only a control status of -3 changes it to 3, and that also skips the
        // online-status helper below; in every other case the helper's result replaces it.
        int onlineStatus = 2;

        //直把设备加进SDK缓存
        BLDNADevice device = WidgetDeviceInit.addToSDK(info);

        //获取设备电源开关状态
        boolean supportDashboard = DashboardProviderPwr.getInstance().supportDashboard(info.getProductId());
        // Products the dashboard provider does not support get no power query, so pwr stays null
        // (unknown).
        if(supportDashboard){
            BLStdControlResult ctrlResult = BLEndpointSDKHelper.dnaCtrl(info, DashboardProviderPwr.getInstance()
                    .getQueryStatusParam(info.getProductId()));
            if(ctrlResult != null && ctrlResult.succeed()) {
                //成功
                DashboardShowStatus showStatus = DashboardProviderPwr.getInstance().parseStatus(BLAppUtils.getApp(),
                        info.getProductId(), ctrlResult.getData());

                // A successful reply that cannot be parsed also leaves pwr null.
                if (showStatus != null) {
                    pwr = showStatus.getFuncVal();
                }
            } else {
                //异常
                if(ctrlResult != null && ctrlResult.getStatus() == -3){
                    // Keeps the code 3 so that the helper query below is skipped for this device.
                    onlineStatus = 3;
                }
            }
        }

        if(onlineStatus != 3){
            onlineStatus = WidgetSubDeviceOnlineStatusHelper.getInstance().queryStatus(device);
        }
        // The buffer merges the new values into this widget's cached state. A null return skips
        // the redraw.
        StatusWidgetSingleDevice widgetSingleDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                .saveWidgetStatus(appWidgetId, pwr, onlineStatus);

        if (widgetSingleDevice != null) {
            //刷新widget的显示内容
            WidgetSingleDeviceRemoteViews.getInstance().updateWidgetStatus(BLAppUtils.getApp(), appWidgetId, info, widgetSingleDevice);
        }
    }

    
    /**
     * 获取设备信息
     *
     * @param appWidgetId
     * @return
     */
    private BLEndpointInfo deviceInfo(int appWidgetId) {

        BLEndpointInfo info;

        // Any exception from either lookup is swallowed below, so callers only ever see an
        // endpoint or null.
        DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
        try {
            List<WidgetDeviceInfo> infoList = DBWidgetHelper.getInstance().widgetDeviceList(appWidgetId);
            if (!infoList.isEmpty()) {

                // Only the first widget record is used; if a widget id has several rows, the rest
                // are ignored.
                info = endpointHelper.endpointInfo(infoList.get(0).getDeviceDid());

                if (info != null) {
                    return info;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

}
