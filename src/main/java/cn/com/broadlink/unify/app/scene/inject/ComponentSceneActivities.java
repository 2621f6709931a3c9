/*
 * Abstract accessor list with one method per scene screen Activity; each method only names the
 * Activity type it returns. Each of the twelve listed activities has a matching
 * ComponentSceneActivities_<Activity> class that pairs it with an AndroidInjector subcomponent and
 * Builder for dagger-android.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;
import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectCatActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTimeActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;

/**
 * No state or behaviour lives here. Adding a scene screen means adding an accessor and a matching
 * ComponentSceneActivities_ class with its subcomponent and Builder.
 */
public abstract class ComponentSceneActivities {

    public abstract SceneEditActivity sceneEditActivity();

    public abstract SceneSelectTypeActivity sceneSelectTypeActivity();

    public abstract SceneListEditActivity sceneListEditActivity();

    public abstract SceneHistoryActivity sceneHistoryActivity();

    public abstract SceneListActivity sceneListActivity();

    public abstract SceneOneKeySelectDevActivity sceneOneKeySelectDevActivity();

    public abstract ScenePropertyActivity scenePropertyActivity();

    public abstract SceneDevListActivity sceneDevListActivity();

    public abstract SceneInfoActivity sceneInfoActivity();

    public abstract SceneSelectTimeActivity sceneSelectTimeActivity();

    public abstract SceneSelectCatActivity sceneSelectCatActivity();

    public abstract SceneEditNameActivity sceneEditNameActivity();
}
