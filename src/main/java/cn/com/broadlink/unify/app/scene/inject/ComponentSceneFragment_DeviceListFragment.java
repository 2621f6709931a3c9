package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment;

import h.b.a;

public abstract class ComponentSceneFragment_DeviceListFragment {
    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * DeviceListFragment.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(DeviceListFragmentSubcomponent.Builder builder);

    public interface DeviceListFragmentSubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<DeviceListFragment> {
        }
    }
}
