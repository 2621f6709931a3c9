/*
 * Declares an AndroidInjector subcomponent for HomeFamilyDeviceEditActivity together with the
 * abstract binding that offers its Builder as an injector factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_HomeFamilyDeviceEditActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFamilyDeviceEditActivitySubcomponent.Builder builder);

    public interface HomeFamilyDeviceEditActivitySubcomponent extends AndroidInjector<HomeFamilyDeviceEditActivity> {
        /**
         * Abstract and empty; its AndroidInjector.Builder parent supplies the factory behaviour.
         */
        abstract class Builder extends AndroidInjector.Builder<HomeFamilyDeviceEditActivity> {
        }
    }
}
