/*
 * Supplies the property presenter to a ScenePropertyActivity: injectMembers takes one instance
 * from the stored provider per call and assigns it to the activity's mPropertyPresenter field.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScenePropertyActivity_MembersInjector implements MembersInjector<ScenePropertyActivity> {
  public final Provider<ScenePropertyPresenter> mPropertyPresenterProvider;

  public ScenePropertyActivity_MembersInjector(Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    this.mPropertyPresenterProvider = mPropertyPresenterProvider;
  }

  public static MembersInjector<ScenePropertyActivity> create(
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    return new ScenePropertyActivity_MembersInjector(mPropertyPresenterProvider);
  }

  @Override
  public void injectMembers(ScenePropertyActivity instance) {
    injectMPropertyPresenter(instance, mPropertyPresenterProvider.get());
  }

  /**
   * Plain field assignment, which is why mPropertyPresenter has to stay non-private.
   */
  public static void injectMPropertyPresenter(ScenePropertyActivity instance,
      ScenePropertyPresenter mPropertyPresenter) {
    instance.mPropertyPresenter = mPropertyPresenter;
  }
}
