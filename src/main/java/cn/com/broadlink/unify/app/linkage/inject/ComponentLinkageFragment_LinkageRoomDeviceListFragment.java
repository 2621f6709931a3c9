package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageRoomDeviceListFragment;

import h.b.a;

/**
 * Binding for LinkageRoomDeviceListFragment. The Builder's type argument must name that same
 * fragment class.
 */
public abstract class ComponentLinkageFragment_LinkageRoomDeviceListFragment {

    @SuppressWarnings("unused")
    public interface LinkageRoomDeviceListFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageRoomDeviceListFragment> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageRoomDeviceListFragmentSubcomponent.Builder builder);
}
