/*
 * Connects the 2x2 scene grid id and the shared SceneList2x2RemoteView to
 * BaseSceneWidgetProvider's hooks.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import cn.com.broadlink.unify.app.R;

public class WidgetScene2x2Provider extends BaseSceneWidgetProvider {

    @Override
    public int viewId() {
        return R.id.grid_view_scene_2;
    }

    @Override
    public BaseSceneRemoteViews baseWidgetRemoteViews() {
        return SceneList2x2RemoteView.getInstance();
    }
}
