/*
 * Declares the injector subcomponent for ThirdPartyVoiceServiceActivity and binds its Builder as
 * the factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceServiceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_ThirdPartyVoiceServiceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdPartyVoiceServiceActivitySubcomponent.Builder builder);

    public interface ThirdPartyVoiceServiceActivitySubcomponent extends AndroidInjector<ThirdPartyVoiceServiceActivity> {
        /**
         * Empty; adds nothing to its AndroidInjector.Builder<ThirdPartyVoiceServiceActivity>
         * parent.
         */
        abstract class Builder extends AndroidInjector.Builder<ThirdPartyVoiceServiceActivity> {
        }
    }
}
