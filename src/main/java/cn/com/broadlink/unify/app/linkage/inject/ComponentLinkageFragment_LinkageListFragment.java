/*
 * Declares the Dagger injector subcomponent for LinkageCategoryListFragment, although the class
 * name says LinkageListFragment. An abstract method takes its Builder and returns an
 * AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.fragment.LinkageCategoryListFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageFragment_LinkageListFragment {

    @SuppressWarnings("unused")
    public interface LinkageCategoryListFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The Builder's type argument names the fragment actually injected.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageCategoryListFragment> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageCategoryListFragmentSubcomponent.Builder builder);
}
