package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity;

import h.b.a;

/**
 * Binding for LinkageBackgroundSelectActivity. The Builder's type argument must name that same
 * activity.
 */
public abstract class ComponentLinkageActivities_LinkageBackgroundSelectActivity {

    @SuppressWarnings("unused")
    public interface LinkageBackgroundSelectActivitySubcomponent extends a {

        /**
         * inject takes Object, so the compiler does not check the instance type.
         */
        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageBackgroundSelectActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageBackgroundSelectActivitySubcomponent.Builder builder);
}
