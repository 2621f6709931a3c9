package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectSceneActivity;

import h.b.a;

/**
 * Binding for LinkageSelectSceneActivity. The Builder's type argument must name that same activity
 * class.
 */
public abstract class ComponentLinkageActivities_LinkageSelectSceneActivity {

    @SuppressWarnings("unused")
    public interface LinkageSelectSceneActivitySubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageSelectSceneActivity> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageSelectSceneActivitySubcomponent.Builder builder);
}
