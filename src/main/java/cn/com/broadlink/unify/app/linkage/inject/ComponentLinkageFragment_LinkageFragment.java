/*
 * Declares a Dagger injector subcomponent for LinkageFragment. An abstract method takes its
 * Builder and returns an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageFragment_LinkageFragment {

    @SuppressWarnings("unused")
    public interface LinkageFragmentSubcomponent extends AndroidInjector {

        /**
         * inject takes Object because AndroidInjector is used raw. The fragment type is carried by
         * the Builder.
         */
        @Override
        void inject(Object instance);

        public abstract class Builder extends AndroidInjector.Builder<LinkageFragment> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageFragmentSubcomponent.Builder builder);
}
