/*
 * Provider for CommonSetPresenter: one shared INSTANCE serves every caller because the presenter
 * needs no inputs, yet each get() builds a fresh presenter.
 */
package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

public final class CommonSetPresenter_Factory implements Provider<CommonSetPresenter> {
  public static final CommonSetPresenter_Factory INSTANCE = new CommonSetPresenter_Factory();

  @Override
  public CommonSetPresenter get() {
    return newCommonSetPresenter();
  }

  public static CommonSetPresenter_Factory create() {
    return INSTANCE;
  }

  public static CommonSetPresenter newCommonSetPresenter() {
    return new CommonSetPresenter();
  }
}
