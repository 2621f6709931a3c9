/*
 * Feeds the scene grid of one widget. On each refresh it reads the entries saved for mWidgetId and
 * looks each scene up in the scene database. It keeps the scenes it finds in mSceneInfoList. Each
 * row is then built from one of those scenes plus that scene's current execute state from
 * WidgetSceneStatusBuffer.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants.ControlState;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public Context          mContext;
    /**
     * Refilled by initData. getCount and getViewAt read it, so positions follow the order of the
     * widget's saved entries.
     */
    public List<BLSceneInfo> mSceneInfoList = new ArrayList<>();
    public int mWidgetId;

    public SceneListRemoteViewsFactory(Context context, int widgetId) {
        super();
        this.mContext = context;
        this.mWidgetId = widgetId;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return mSceneInfoList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        BLSceneInfo blSceneInfo = mSceneInfoList.get(position);
        if (blSceneInfo != null) {
            // A scene with no buffered state reads as NONE, so a freshly loaded row shows the idle
            // look.
            ControlState executeStatus = WidgetSceneStatusBuffer.getInstance().getSceneExecuteStatus(blSceneInfo.getSceneId());
            return new SceneItemRemoteView().applyView(mContext, blSceneInfo, executeStatus);
        }
        return null;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id follows its place in the list rather than
        // its scene.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Reloads from both databases whenever the host reports that the collection's data
        // changed.
        initData();
    }

    public void initData() {
        DBSceneHelper dbSceneHelper = new DBSceneHelper(AppDBHelper.class);
        List<WidgetDeviceInfo> widgetDeviceInfos = DBWidgetHelper.getInstance().widgetDeviceList(mWidgetId);
        List<BLSceneInfo> sceneInfos = new ArrayList<>();
        for (WidgetDeviceInfo widgetDeviceInfo : widgetDeviceInfos) {
            // Saved entries whose scene is gone from the database are dropped, so the count can be
            // smaller than the number of saved entries.
            BLSceneInfo blSceneInfo = dbSceneHelper.getSceneInfoBySceneId(widgetDeviceInfo.getSceneID());
            if (blSceneInfo != null) {
                sceneInfos.add(blSceneInfo);
            }
        }
        // The new list is built in full before the field is cleared and refilled, so an exception
        // during the lookups leaves the previous rows in place.
        mSceneInfoList.clear();
        mSceneInfoList.addAll(sceneInfos);
    }
}
