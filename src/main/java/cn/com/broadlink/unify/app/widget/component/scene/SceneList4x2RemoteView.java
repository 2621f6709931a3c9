/*
 * Gives BaseSceneRemoteViews the 4x2 scene widget's layout, scene grid, jump view and provider
 * class through its overridden hooks. A single shared instance is built on first use under
 * double-checked locking.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;

public class SceneList4x2RemoteView extends BaseSceneRemoteViews {

    /**
     * Volatile, so the unlocked read in getInstance cannot see a half-built object.
     */
    public volatile static SceneList4x2RemoteView mInstance = null;

    public static SceneList4x2RemoteView getInstance() {
        if (mInstance == null) {
            synchronized (SceneList4x2RemoteView.class) {
                if (mInstance == null) {
                    mInstance = new SceneList4x2RemoteView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initBgView(Context context, RemoteViews rv) {
        // Rounds the 4x2 background bitmap's corners by 18 dp converted to pixels for the screen
        // density, e.g. roughly 54 px at density 3.0.
        Bitmap roundBitmap = BLBitmapUtils.toRoundCorner(BLBitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.widget_scene_bg_4x2)), BLConvertUtils.dip2px(context, 18.0F));
        rv.setImageViewBitmap(R.id.iv_bg, roundBitmap);
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_widget_scene_4x2;
    }

    @Override
    public int listViewResId() {
        return R.id.grid_view_scene_4;
    }

    @Override
    public int jumpSceneListViewId() {
        return R.id.layout_jump;
    }

    @Override
    public Class<?> appWidgetProviderClass() {
        // Pairs with WidgetScene4X2Provider, which hands back this class's instance.
        return WidgetScene4X2Provider.class;
    }
}
