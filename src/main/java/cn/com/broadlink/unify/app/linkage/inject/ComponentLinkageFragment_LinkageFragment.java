package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageFragment;

import h.b.a;

/**
 * Binding for LinkageFragment. The Builder's type argument must name this same fragment.
 */
public abstract class ComponentLinkageFragment_LinkageFragment {

    @SuppressWarnings("unused")
    public interface LinkageFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        public abstract class Builder extends a.a_2<LinkageFragment> {
        }
    }

    public abstract a.b_2<?> bindAndroidInjectorFactory(LinkageFragmentSubcomponent.Builder builder);
}
