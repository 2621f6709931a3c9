/*
 * Declares the injector subcomponent for AppActivateScanQRCodeActivity, named after the
 * scanAppActivateQRCodeActivity method, whose word order differs from the activity's.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.AppActivateScanQRCodeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_ScanAppActivateQRCodeActivity {

    /**
     * Hands out the Builder as the AndroidInjector.Factory for that activity.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppActivateScanQRCodeActivitySubcomponent.Builder builder);

    public interface AppActivateScanQRCodeActivitySubcomponent extends AndroidInjector<AppActivateScanQRCodeActivity> {
        abstract class Builder extends AndroidInjector.Builder<AppActivateScanQRCodeActivity> {
        }
    }
}
