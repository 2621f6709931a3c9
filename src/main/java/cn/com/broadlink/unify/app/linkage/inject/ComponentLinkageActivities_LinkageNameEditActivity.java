package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageNameEditActivity;

import h.b.a;

/**
 * Binding for LinkageNameEditActivity. The Builder's type argument must name that same activity
 * class.
 */
public abstract class ComponentLinkageActivities_LinkageNameEditActivity {

    @SuppressWarnings("unused")
    public interface LinkageNameEditActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageNameEditActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageNameEditActivitySubcomponent.Builder builder);
}
