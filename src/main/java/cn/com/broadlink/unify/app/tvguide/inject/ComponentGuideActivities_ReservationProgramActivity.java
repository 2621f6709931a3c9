/*
 * Declares a Dagger Android subcomponent that injects ReservationProgramActivity, with its nested
 * builder. The abstract method takes that builder and exposes it as a generic injector factory for
 * the activity.
 */
package cn.com.broadlink.unify.app.tvguide.inject;

import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentGuideActivities_ReservationProgramActivity {

    public interface ReservationProgramActivitySubcomponent extends AndroidInjector<ReservationProgramActivity> {

        abstract class Builder extends AndroidInjector.Builder<ReservationProgramActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationProgramActivitySubcomponent.Builder builder);
}
