/*
 * Scene selection screen for the 2x2 scene widget, rendering through the SceneList2x2RemoteView
 * singleton and reporting 2 as its maximum scene count.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.component.scene.BaseSceneRemoteViews;
import cn.com.broadlink.unify.app.widget.component.scene.SceneList2x2RemoteView;

public class WidgetScene2x2SelectActivity extends WidgetSceneSelectActivity {
    @Override
    public BaseSceneRemoteViews remoteViews() {
        return SceneList2x2RemoteView.getInstance();
    }

    @Override
    public int maxSelectSceneCount() {
        return 2;
    }
}
