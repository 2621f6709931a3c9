/*
 * Declares the injector subcomponent for HomeIrDevEditFragment and binds its Builder as the
 * factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.edit.HomeIrDevEditFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomeIrDevEditFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeIrDevEditFragmentSubcomponent.Builder builder);

    public interface HomeIrDevEditFragmentSubcomponent extends AndroidInjector<HomeIrDevEditFragment> {
        /**
         * Empty Builder; the type argument alone ties it to HomeIrDevEditFragment.
         */
        abstract class Builder extends AndroidInjector.Builder<HomeIrDevEditFragment> {
        }
    }
}
