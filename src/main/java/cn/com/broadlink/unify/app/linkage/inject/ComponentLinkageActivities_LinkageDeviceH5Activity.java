package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;

import h.b.a;

/**
 * Binding for LinkageDeviceH5Activity. The Builder's type argument must name that same activity
 * class.
 */
public abstract class ComponentLinkageActivities_LinkageDeviceH5Activity {

    @SuppressWarnings("unused")
    public interface LinkageDeviceH5ActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageDeviceH5Activity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageDeviceH5ActivitySubcomponent.Builder builder);
}
