/*
 * Sets the type-selection presenter field of a SceneSelectTypeActivity from a Dagger provider. The
 * activity calls this through AndroidInjection at the start of onCreate, before it attaches the
 * presenter. injectMembers gets one instance from the provider and writes it into the public field
 * through the static setter, which can also be called on its own.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneSelectTypePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneSelectTypeActivity_MembersInjector implements MembersInjector<SceneSelectTypeActivity> {
  public final Provider<SceneSelectTypePresenter> mSceneSelectTypePresenterProvider;

  public SceneSelectTypeActivity_MembersInjector(
      Provider<SceneSelectTypePresenter> mSceneSelectTypePresenterProvider) {
    this.mSceneSelectTypePresenterProvider = mSceneSelectTypePresenterProvider;
  }

  public static MembersInjector<SceneSelectTypeActivity> create(
      Provider<SceneSelectTypePresenter> mSceneSelectTypePresenterProvider) {
    return new SceneSelectTypeActivity_MembersInjector(mSceneSelectTypePresenterProvider);
  }

  @Override
  public void injectMembers(SceneSelectTypeActivity instance) {
    // One get() is made per call, so injecting the same activity twice replaces the presenter it
    // attached before.
    injectMSceneSelectTypePresenter(instance, mSceneSelectTypePresenterProvider.get());
  }

  public static void injectMSceneSelectTypePresenter(SceneSelectTypeActivity instance,
      SceneSelectTypePresenter mSceneSelectTypePresenter) {
    instance.mSceneSelectTypePresenter = mSceneSelectTypePresenter;
  }
}
