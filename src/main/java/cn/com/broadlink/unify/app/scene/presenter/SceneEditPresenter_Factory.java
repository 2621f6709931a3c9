/*
 * Provider that builds a new SceneEditPresenter on each get call, asking the injected provider for
 * the data manager every time. create wraps a provider, and newSceneEditPresenter builds a
 * presenter directly.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneEditPresenter_Factory implements Provider<SceneEditPresenter> {
  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public SceneEditPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
    this.sceneDataManagerProvider = sceneDataManagerProvider;
  }

  @Override
  public SceneEditPresenter get() {
    // Each call yields a separate presenter instance.
    return newSceneEditPresenter(sceneDataManagerProvider.get());
  }

  public static SceneEditPresenter_Factory create(
      Provider<BLSceneDataManager> sceneDataManagerProvider) {
    return new SceneEditPresenter_Factory(sceneDataManagerProvider);
  }

  public static SceneEditPresenter newSceneEditPresenter(BLSceneDataManager sceneDataManager) {
    return new SceneEditPresenter(sceneDataManager);
  }
}
