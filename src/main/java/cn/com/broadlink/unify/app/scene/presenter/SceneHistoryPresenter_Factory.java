/*
 * Provider that builds a new SceneHistoryPresenter on each get call, asking the injected provider
 * for the data manager every time. create wraps a provider, and newSceneHistoryPresenter builds a
 * presenter directly.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneHistoryPresenter_Factory implements Provider<SceneHistoryPresenter> {
  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public SceneHistoryPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
    this.sceneDataManagerProvider = sceneDataManagerProvider;
  }

  @Override
  public SceneHistoryPresenter get() {
    // Each call yields a separate presenter, so paging state is never shared between callers.
    return newSceneHistoryPresenter(sceneDataManagerProvider.get());
  }

  public static SceneHistoryPresenter_Factory create(
      Provider<BLSceneDataManager> sceneDataManagerProvider) {
    return new SceneHistoryPresenter_Factory(sceneDataManagerProvider);
  }

  public static SceneHistoryPresenter newSceneHistoryPresenter(
      BLSceneDataManager sceneDataManager) {
    return new SceneHistoryPresenter(sceneDataManager);
  }
}
