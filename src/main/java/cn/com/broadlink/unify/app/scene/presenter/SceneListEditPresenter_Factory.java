/*
 * Supplies SceneListEditPresenter instances through javax.inject.Provider, holding a provider for
 * the scene data manager that is resolved on every get().
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneListEditPresenter_Factory implements Provider<SceneListEditPresenter> {
  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public SceneListEditPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
    this.sceneDataManagerProvider = sceneDataManagerProvider;
  }

  @Override
  public SceneListEditPresenter get() {
    // Each call yields a new presenter.
    return newSceneListEditPresenter(sceneDataManagerProvider.get());
  }

  public static SceneListEditPresenter_Factory create(
      Provider<BLSceneDataManager> sceneDataManagerProvider) {
    return new SceneListEditPresenter_Factory(sceneDataManagerProvider);
  }

  /**
   * Builds a presenter directly from an already resolved scene data manager, without any provider.
   */
  public static SceneListEditPresenter newSceneListEditPresenter(
      BLSceneDataManager sceneManager) {
    return new SceneListEditPresenter(sceneManager);
  }
}
