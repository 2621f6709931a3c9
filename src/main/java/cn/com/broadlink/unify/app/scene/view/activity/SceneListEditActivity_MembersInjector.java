/*
 * Fills the two presenter fields of SceneListEditActivity from their providers. The injector keeps
 * the providers given to its constructor or to create. Each injectMembers call asks each provider
 * once and writes the results through the static setters: the edit presenter first, then the
 * delete presenter.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneDeletePresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneListEditPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneListEditActivity_MembersInjector implements MembersInjector<SceneListEditActivity> {
  public final Provider<SceneListEditPresenter> mSceneListEditPresenterProvider;

  public final Provider<SceneDeletePresenter> mSceneDeletePresenterProvider;

  public SceneListEditActivity_MembersInjector(
      Provider<SceneListEditPresenter> mSceneListEditPresenterProvider,
      Provider<SceneDeletePresenter> mSceneDeletePresenterProvider) {
    this.mSceneListEditPresenterProvider = mSceneListEditPresenterProvider;
    this.mSceneDeletePresenterProvider = mSceneDeletePresenterProvider;
  }

  public static MembersInjector<SceneListEditActivity> create(
      Provider<SceneListEditPresenter> mSceneListEditPresenterProvider,
      Provider<SceneDeletePresenter> mSceneDeletePresenterProvider) {
    return new SceneListEditActivity_MembersInjector(mSceneListEditPresenterProvider, mSceneDeletePresenterProvider);
  }

  @Override
  public void injectMembers(SceneListEditActivity instance) {
    // Each call gets new values from both providers, so injecting the same activity twice
    // overwrites both fields.
    injectMSceneListEditPresenter(instance, mSceneListEditPresenterProvider.get());
    injectMSceneDeletePresenter(instance, mSceneDeletePresenterProvider.get());
  }

  /**
   * The static setters assign a field directly without any provider, so a presenter can also be
   * supplied by hand.
   */
  public static void injectMSceneListEditPresenter(SceneListEditActivity instance,
      SceneListEditPresenter mSceneListEditPresenter) {
    instance.mSceneListEditPresenter = mSceneListEditPresenter;
  }

  public static void injectMSceneDeletePresenter(SceneListEditActivity instance,
      SceneDeletePresenter mSceneDeletePresenter) {
    instance.mSceneDeletePresenter = mSceneDeletePresenter;
  }
}
