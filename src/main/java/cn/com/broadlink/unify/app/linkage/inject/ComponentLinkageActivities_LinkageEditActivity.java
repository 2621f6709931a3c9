package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;

import h.b.a;

/**
 * Binding for LinkageEditActivity. The Builder's type argument must name this same activity.
 */
public abstract class ComponentLinkageActivities_LinkageEditActivity {

    @SuppressWarnings("unused")
    public interface LinkageEditActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageEditActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageEditActivitySubcomponent.Builder builder);
}
