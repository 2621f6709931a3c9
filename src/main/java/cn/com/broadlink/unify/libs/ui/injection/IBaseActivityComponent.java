/*
 * Activity injector contract whose inject takes any Object, with a builder typed to BaseActivity.
 */
package cn.com.broadlink.unify.libs.ui.injection;

import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import dagger.android.AndroidInjector;

public interface IBaseActivityComponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<BaseActivity> {
    }
}
