/*
 * Sets the property presenter field of a SceneSelectTimeActivity from a Dagger provider. The
 * activity calls this through AndroidInjection after it has checked its scene. injectMembers gets
 * one instance from the provider and writes it through the static setter, and that setter can also
 * be used on its own.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneSelectTimeActivity_MembersInjector implements MembersInjector<SceneSelectTimeActivity> {
  public final Provider<ScenePropertyPresenter> mPropertyPresenterProvider;

  public SceneSelectTimeActivity_MembersInjector(
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    this.mPropertyPresenterProvider = mPropertyPresenterProvider;
  }

  public static MembersInjector<SceneSelectTimeActivity> create(
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    return new SceneSelectTimeActivity_MembersInjector(mPropertyPresenterProvider);
  }

  @Override
  public void injectMembers(SceneSelectTimeActivity instance) {
    // A fresh get() is made on each call, so what the activity receives depends on how the
    // presenter is bound.
    injectMPropertyPresenter(instance, mPropertyPresenterProvider.get());
  }

  public static void injectMPropertyPresenter(SceneSelectTimeActivity instance,
      ScenePropertyPresenter mPropertyPresenter) {
    instance.mPropertyPresenter = mPropertyPresenter;
  }
}
