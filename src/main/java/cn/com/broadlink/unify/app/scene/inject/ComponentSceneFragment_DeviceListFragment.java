/*
 * Pairs DeviceListFragment with its own injector subcomponent: bindAndroidInjectorFactory exposes
 * the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for that
 * fragment.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneFragment_DeviceListFragment {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceListFragmentSubcomponent.Builder builder);

    public interface DeviceListFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceListFragment> {
        }
    }
}
