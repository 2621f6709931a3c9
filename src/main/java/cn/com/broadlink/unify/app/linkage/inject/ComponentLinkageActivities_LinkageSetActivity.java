package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity;

import h.b.a;

/**
 * Binding for LinkageSetActivity. The Builder's type argument must name this same activity.
 */
public abstract class ComponentLinkageActivities_LinkageSetActivity {

    @SuppressWarnings("unused")
    public interface LinkageSetActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageSetActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageSetActivitySubcomponent.Builder builder);
}
