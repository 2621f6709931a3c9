/*
 * Fills SceneEditNameActivity's scene data manager and property presenter fields from two
 * providers; injectMembers takes one value from each provider and passes it to the matching static
 * setter.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneEditNameActivity_MembersInjector implements MembersInjector<SceneEditNameActivity> {
  public final Provider<BLSceneDataManager> mSceneDataManagerProvider;

  public final Provider<ScenePropertyPresenter> mPropertyPresenterProvider;

  public SceneEditNameActivity_MembersInjector(
      Provider<BLSceneDataManager> mSceneDataManagerProvider,
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    this.mSceneDataManagerProvider = mSceneDataManagerProvider;
    this.mPropertyPresenterProvider = mPropertyPresenterProvider;
  }

  public static MembersInjector<SceneEditNameActivity> create(
      Provider<BLSceneDataManager> mSceneDataManagerProvider,
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    return new SceneEditNameActivity_MembersInjector(mSceneDataManagerProvider, mPropertyPresenterProvider);
  }

  /**
   * Each call fetches values from both providers again; the presenter field must be filled before
   * the activity calls attachView on it in onCreate.
   */
  @Override
  public void injectMembers(SceneEditNameActivity instance) {
    injectMSceneDataManager(instance, mSceneDataManagerProvider.get());
    injectMPropertyPresenter(instance, mPropertyPresenterProvider.get());
  }

  /**
   * The static setters write one field with a value given by the caller, without using the
   * providers.
   */
  public static void injectMSceneDataManager(SceneEditNameActivity instance,
      BLSceneDataManager mSceneDataManager) {
    instance.mSceneDataManager = mSceneDataManager;
  }

  public static void injectMPropertyPresenter(SceneEditNameActivity instance,
      ScenePropertyPresenter mPropertyPresenter) {
    instance.mPropertyPresenter = mPropertyPresenter;
  }
}
