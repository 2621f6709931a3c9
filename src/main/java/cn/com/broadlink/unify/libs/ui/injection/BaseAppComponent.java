package cn.com.broadlink.unify.libs.ui.injection;

import cn.com.broadlink.unify.libs.ui.BaseModuleApplication;

/**
 * The application's component: it fills the activity and fragment injectors of the application.
 */
public interface BaseAppComponent {

    void inject(BaseModuleApplication libApplication);
}
