package cn.com.broadlink.unify.injection;

import cn.com.broadlink.unify.UnifyApplication;

/**
 * The app's component: it fills the application's activity and fragment injectors with an
 * injector for every screen that AndroidInjection or AndroidSupportInjection injects.
 */
public interface AppComponent {

    void inject(UnifyApplication application);
}
