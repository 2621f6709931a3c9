/*
 * Declares the injector subcomponent for CommonQrInputActivity; the class name follows the
 * qrInputActivity method rather than the activity.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_QrInputActivity {

    /**
     * Accepts the Builder, itself an AndroidInjector.Factory, as the result.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CommonQrInputActivitySubcomponent.Builder builder);

    public interface CommonQrInputActivitySubcomponent extends AndroidInjector<CommonQrInputActivity> {
        abstract class Builder extends AndroidInjector.Builder<CommonQrInputActivity> {
        }
    }
}
