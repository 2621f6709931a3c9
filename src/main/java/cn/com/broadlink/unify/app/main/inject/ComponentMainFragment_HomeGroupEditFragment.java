/*
 * Declares an AndroidInjector subcomponent for HomeGroupEditFragment and its abstract Builder.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupEditFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomeGroupEditFragment {

    /**
     * Abstract binding: the subcomponent Builder serves as this fragment's injector factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeGroupEditFragmentSubcomponent.Builder builder);

    public interface HomeGroupEditFragmentSubcomponent extends AndroidInjector<HomeGroupEditFragment> {
        abstract class Builder extends AndroidInjector.Builder<HomeGroupEditFragment> {
        }
    }
}
