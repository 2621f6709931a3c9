package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageCategoryListFragment;

import h.b.a;

/**
 * Despite the class name, this binding is for LinkageCategoryListFragment. The Builder's type
 * argument decides the target.
 */
public abstract class ComponentLinkageFragment_LinkageListFragment {

    @SuppressWarnings("unused")
    public interface LinkageCategoryListFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageCategoryListFragment> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageCategoryListFragmentSubcomponent.Builder builder);
}
