/*
 * Declares a Dagger subcomponent that injects members into AddNfcActivity, with a dagger.android
 * Builder, and an abstract method that takes that Builder and returns it as an AndroidInjector
 * factory.
 */
package cn.com.broadlink.unify.app.nfc.inject;

import cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

public abstract class ComponentNfcActivities_AddNfcActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddNfcActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface AddNfcActivitySubcomponent extends AndroidInjector<AddNfcActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AddNfcActivity> {
        }
    }
}
