/*
 * Declares a Dagger Android subcomponent that injects ProgramChannelActivity, with its nested
 * builder. The abstract method takes that builder and exposes it as a generic injector factory for
 * the activity.
 */
package cn.com.broadlink.unify.app.tvguide.inject;

import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentGuideActivities_ProgramChannelActivity {

    public interface ProgramChannelActivitySubcomponent extends AndroidInjector<ProgramChannelActivity> {

        abstract class Builder extends AndroidInjector.Builder<ProgramChannelActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProgramChannelActivitySubcomponent.Builder builder);
}
