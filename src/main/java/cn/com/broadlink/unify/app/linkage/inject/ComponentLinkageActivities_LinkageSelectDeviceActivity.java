package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectDeviceActivity;

import h.b.a;

/**
 * Binding for LinkageSelectDeviceActivity. The Builder's type argument must name that same
 * activity class.
 */
public abstract class ComponentLinkageActivities_LinkageSelectDeviceActivity {

    @SuppressWarnings("unused")
    public interface LinkageSelectDeviceActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageSelectDeviceActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageSelectDeviceActivitySubcomponent.Builder builder);
}
