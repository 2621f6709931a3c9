/*
 * Declares a Dagger AndroidInjector subcomponent for LinkageRoomDeviceListFragment. It also
 * declares an abstract method that accepts that subcomponent's Builder and returns an
 * AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageRoomDeviceListFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageFragment_LinkageRoomDeviceListFragment {

    @SuppressWarnings("unused")
    public interface LinkageRoomDeviceListFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The fragment type is given only as this Builder's type argument.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageRoomDeviceListFragment> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageRoomDeviceListFragmentSubcomponent.Builder builder);
}
