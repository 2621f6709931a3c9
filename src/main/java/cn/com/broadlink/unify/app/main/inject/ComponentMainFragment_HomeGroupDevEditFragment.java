/*
 * Declares the injector subcomponent for HomeGroupDevEditFragment and binds its Builder as the
 * factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupDevEditFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomeGroupDevEditFragment {

    /**
     * AndroidInjector.Builder implements AndroidInjector.Factory, so the Builder can stand as the
     * factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeGroupDevEditFragmentSubcomponent.Builder builder);

    public interface HomeGroupDevEditFragmentSubcomponent extends AndroidInjector<HomeGroupDevEditFragment> {
        abstract class Builder extends AndroidInjector.Builder<HomeGroupDevEditFragment> {
        }
    }
}
