/*
 * Declares a Dagger subcomponent injecting members into NfcExecuteActivity, with a dagger.android
 * Builder, plus an abstract method that accepts that Builder and returns it typed as an
 * AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.nfc.inject;

import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

public abstract class ComponentNfcActivities_NfcSceneExecuteActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NfcExecuteActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface NfcExecuteActivitySubcomponent extends AndroidInjector<NfcExecuteActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<NfcExecuteActivity> {
        }
    }
}
