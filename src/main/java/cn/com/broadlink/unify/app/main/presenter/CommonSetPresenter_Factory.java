package cn.com.broadlink.unify.app.main.presenter;

import i.a.a;

/**
 * Every get() builds a new presenter. create() always returns the single shared factory INSTANCE.
 */
public final class CommonSetPresenter_Factory implements a<CommonSetPresenter> {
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
