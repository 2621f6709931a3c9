/*
 * Ties CommonQrCodeScanActivity to its own AndroidInjector subcomponent, whose abstract Builder is
 * what bindAndroidInjectorFactory accepts.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_CommonQrCodeScanActivity {

    /**
     * Takes the Builder as the factory, since AndroidInjector.Builder implements
     * AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CommonQrCodeScanActivitySubcomponent.Builder builder);

    public interface CommonQrCodeScanActivitySubcomponent extends AndroidInjector<CommonQrCodeScanActivity> {
        abstract class Builder extends AndroidInjector.Builder<CommonQrCodeScanActivity> {
        }
    }
}
