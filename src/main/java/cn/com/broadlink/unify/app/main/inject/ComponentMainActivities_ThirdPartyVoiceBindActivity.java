/*
 * Declares the AndroidInjector subcomponent for ThirdPartyVoiceBindActivity and an abstract
 * binding of its Builder as the factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceBindActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_ThirdPartyVoiceBindActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdPartyVoiceBindActivitySubcomponent.Builder builder);

    /**
     * Inherits inject(ThirdPartyVoiceBindActivity) from AndroidInjector.
     */
    public interface ThirdPartyVoiceBindActivitySubcomponent extends AndroidInjector<ThirdPartyVoiceBindActivity> {
        abstract class Builder extends AndroidInjector.Builder<ThirdPartyVoiceBindActivity> {
        }
    }
}
