/*
 * Declares a Dagger subcomponent that injects members into NfcActionActivity, with a
 * dagger.android Builder, and an abstract method that takes that Builder and returns it typed as
 * an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.nfc.inject;

import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

public abstract class ComponentNfcActivities_NfcActionActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NfcActionActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NfcActionActivitySubcomponent extends AndroidInjector<NfcActionActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NfcActionActivity> {
        }
    }
}
