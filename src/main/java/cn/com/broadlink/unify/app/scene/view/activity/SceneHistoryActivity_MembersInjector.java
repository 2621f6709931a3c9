/*
 * Fills SceneHistoryActivity's presenter field from a Provider. injectMembers asks the provider
 * for an instance on each call and assigns it through the static helper, which can also be called
 * directly.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneHistoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneHistoryActivity_MembersInjector implements MembersInjector<SceneHistoryActivity> {
  public final Provider<SceneHistoryPresenter> mSceneHistoryPresenterProvider;

  public SceneHistoryActivity_MembersInjector(
      Provider<SceneHistoryPresenter> mSceneHistoryPresenterProvider) {
    this.mSceneHistoryPresenterProvider = mSceneHistoryPresenterProvider;
  }

  public static MembersInjector<SceneHistoryActivity> create(
      Provider<SceneHistoryPresenter> mSceneHistoryPresenterProvider) {
    return new SceneHistoryActivity_MembersInjector(mSceneHistoryPresenterProvider);
  }

  @Override
  public void injectMembers(SceneHistoryActivity instance) {
    // get() is called on every injection, so whether instances are shared depends on the provider.
    injectMSceneHistoryPresenter(instance, mSceneHistoryPresenterProvider.get());
  }

  public static void injectMSceneHistoryPresenter(SceneHistoryActivity instance,
      SceneHistoryPresenter mSceneHistoryPresenter) {
    // Writes the public field directly, so the field cannot be made private.
    instance.mSceneHistoryPresenter = mSceneHistoryPresenter;
  }
}
