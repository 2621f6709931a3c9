/*
 * Supplies the cells of the weather widget's device grid. WeatherWidgetService creates one factory
 * per widget id. initData reads that widget's stored device rows and resolves each row to an
 * endpoint through DBEndpointHelper. Android calls onDataSetChanged before refreshing the grid and
 * then calls getViewAt once for each of the fixed four cells.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherDeviceListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public Context mContext;
    public int mWidgetId;
    public List<BLEndpointInfo> mDeviceList = new ArrayList<>();

    public WeatherDeviceListRemoteViewsFactory(Context context, int widgetId) {
        mContext = context;
        mWidgetId = widgetId;
    }

    @Override
    public void onCreate() {

    }

    /**
     * Rows whose endpoint lookup returns null are dropped, so later devices move up a position.
     * The new list is built in a local first, so mDeviceList is only cleared once the database
     * reads are finished.
     */
    public void initData() {
        List<BLEndpointInfo> deviceList = new ArrayList<>();
        List<WidgetDeviceInfo> widgetDeviceList = DBWidgetHelper.getInstance().widgetDeviceList(mWidgetId);
        if (!widgetDeviceList.isEmpty()) {
            DBEndpointHelper dbDeviceHelper = new DBEndpointHelper(AppDBHelper.class);
            for (WidgetDeviceInfo deviceInfo : widgetDeviceList) {
                BLEndpointInfo info = dbDeviceHelper.endpointInfo(deviceInfo.getDeviceDid());
                if (info != null) {
                    deviceList.add(info);
                }
            }
        }
        mDeviceList.clear();
        mDeviceList.addAll(deviceList);
    }

    @Override
    public void onDataSetChanged() {
        initData();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // The grid always has four cells. With two devices, positions 2 and 3 get null info and
        // render blank. With six devices, only the first four appear.
        return 4;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A position past the end of the list yields null, which applyView turns into an empty
        // icon.
        BLEndpointInfo info = position < mDeviceList.size() ? mDeviceList.get(position) : null;
        // A new view is made per cell because applyView mutates the RemoteViews it returns and
        // waits up to 8 s for the icon to load.
        return new WeatherDeviceRemoteView().applyView(mContext, info);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null tells the widget host to use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so with stable ids it identifies a grid slot rather than a
        // particular device.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
