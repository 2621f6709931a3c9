/*
 * Supplies SceneListPresenter instances through javax.inject.Provider, resolving the scene data
 * manager provider on every get().
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneListPresenter_Factory implements Provider<SceneListPresenter> {
  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public SceneListPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
    this.sceneDataManagerProvider = sceneDataManagerProvider;
  }

  @Override
  public SceneListPresenter get() {
    // A new presenter per call; it registers with the execution monitor only once a view is
    // attached.
    return newSceneListPresenter(sceneDataManagerProvider.get());
  }

  public static SceneListPresenter_Factory create(
      Provider<BLSceneDataManager> sceneDataManagerProvider) {
    return new SceneListPresenter_Factory(sceneDataManagerProvider);
  }

  /**
   * Builds a presenter from an already resolved scene data manager.
   */
  public static SceneListPresenter newSceneListPresenter(BLSceneDataManager sceneDataManager) {
    return new SceneListPresenter(sceneDataManager);
  }
}
