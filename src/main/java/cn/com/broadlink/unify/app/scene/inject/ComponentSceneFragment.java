/*
 * Abstract accessor list naming the five scene fragments, one method per fragment type, with no
 * state or logic. Some of these fragments have matching ComponentSceneFragment_<Fragment> classes
 * that pair them with an AndroidInjector subcomponent.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneDevListFragment;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneListFragment;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForRoomFragment;

public abstract class ComponentSceneFragment {
    public abstract SceneListFragment sceneListFragment();

    public abstract SceneSelectDevForPidFragment sceneSelectDevForPidFragment();

    public abstract DeviceListFragment deviceListFragment();

    public abstract SceneDevListFragment sceneDevListFragment();

    public abstract SceneSelectDevForRoomFragment sceneSelectDevForRoomFragment();
}
