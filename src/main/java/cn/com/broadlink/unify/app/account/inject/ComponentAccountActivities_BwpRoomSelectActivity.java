/*
 * Pairs BwpRoomSelectActivity with a dedicated injector subcomponent and exposes that
 * subcomponent's Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpRoomSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_BwpRoomSelectActivity {
    /**
     * Passing a Builder as a Factory holds because AndroidInjector.Builder implements that
     * interface.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BwpRoomSelectActivitySubcomponent.Builder builder);

    public interface BwpRoomSelectActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<BwpRoomSelectActivity> {}
    }
}
