/*
 * Dagger MembersInjector for WidgetScene2x2SelectActivity. The activity declares no injected
 * fields of its own, so injectMembers only fills the presenter inherited from
 * WidgetSceneSelectActivity. It does so by delegating to that class's static injector method, with
 * one instance drawn from the provider per call.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetSceneSelectPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetScene2x2SelectActivity_MembersInjector implements MembersInjector<WidgetScene2x2SelectActivity> {
    /**
     * Supplies the WidgetSceneSelectPresenter for each injection.
     */
    public final Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider;

    public WidgetScene2x2SelectActivity_MembersInjector(Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider) {
        this.mWidgetSceneSelectPresenterProvider = mWidgetSceneSelectPresenterProvider;
    }

    public static MembersInjector<WidgetScene2x2SelectActivity> create(Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider) {
        return new WidgetScene2x2SelectActivity_MembersInjector(mWidgetSceneSelectPresenterProvider);
    }

    @Override
    public void injectMembers(WidgetScene2x2SelectActivity instance) {
        WidgetSceneSelectActivity_MembersInjector.injectMWidgetSceneSelectPresenter(instance, mWidgetSceneSelectPresenterProvider.get());
    }
}
