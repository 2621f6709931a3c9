/*
 * Declares a Dagger subcomponent that injects members into NfcInductionActivity, with a
 * dagger.android Builder, plus an abstract method that accepts that Builder and returns it typed
 * as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.nfc.inject;

import cn.com.broadlink.unify.app.nfc.activity.NfcInductionActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

public abstract class ComponentNfcActivities_NfcInductionActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NfcInductionActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NfcInductionActivitySubcomponent extends AndroidInjector<NfcInductionActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NfcInductionActivity> {
        }
    }
}
