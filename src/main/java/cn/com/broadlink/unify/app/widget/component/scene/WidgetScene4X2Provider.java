/*
 * Connects the 4x2 scene grid id and the shared SceneList4x2RemoteView to
 * BaseSceneWidgetProvider's hooks.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import cn.com.broadlink.unify.app.R;

public class WidgetScene4X2Provider extends BaseSceneWidgetProvider {

    @Override
    public int viewId() {
        return R.id.grid_view_scene_4;
    }

    @Override
    public BaseSceneRemoteViews baseWidgetRemoteViews() {
        return SceneList4x2RemoteView.getInstance();
    }
}
