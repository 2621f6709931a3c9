/*
 * Sets the scene data manager field of SceneListActivity from a provider. The injector keeps the
 * provider passed to its constructor or to create. Each injectMembers call asks that provider for
 * a value and writes it straight into the activity's field.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneListActivity_MembersInjector implements MembersInjector<SceneListActivity> {
  public final Provider<BLSceneDataManager> mSceneDataMangerProvider;

  public SceneListActivity_MembersInjector(Provider<BLSceneDataManager> mSceneDataMangerProvider) {
    this.mSceneDataMangerProvider = mSceneDataMangerProvider;
  }

  public static MembersInjector<SceneListActivity> create(
      Provider<BLSceneDataManager> mSceneDataMangerProvider) {
    return new SceneListActivity_MembersInjector(mSceneDataMangerProvider);
  }

  @Override
  public void injectMembers(SceneListActivity instance) {
    // The provider is queried on every call, so whether activities share one data manager depends
    // on how that provider is scoped.
    injectMSceneDataManger(instance, mSceneDataMangerProvider.get());
  }

  public static void injectMSceneDataManger(SceneListActivity instance,
      BLSceneDataManager mSceneDataManger) {
    instance.mSceneDataManger = mSceneDataManger;
  }
}
