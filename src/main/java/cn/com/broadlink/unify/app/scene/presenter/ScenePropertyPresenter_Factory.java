/*
 * Injection provider that builds a new ScenePropertyPresenter on each get() from the wrapped scene
 * data manager provider. The static create and newScenePropertyPresenter build the factory or the
 * presenter directly.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class ScenePropertyPresenter_Factory implements Provider<ScenePropertyPresenter> {
  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public ScenePropertyPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
    this.sceneDataManagerProvider = sceneDataManagerProvider;
  }

  @Override
  public ScenePropertyPresenter get() {
    return newScenePropertyPresenter(sceneDataManagerProvider.get());
  }

  public static ScenePropertyPresenter_Factory create(
      Provider<BLSceneDataManager> sceneDataManagerProvider) {
    return new ScenePropertyPresenter_Factory(sceneDataManagerProvider);
  }

  public static ScenePropertyPresenter newScenePropertyPresenter(
      BLSceneDataManager sceneDataManager) {
    return new ScenePropertyPresenter(sceneDataManager);
  }
}
