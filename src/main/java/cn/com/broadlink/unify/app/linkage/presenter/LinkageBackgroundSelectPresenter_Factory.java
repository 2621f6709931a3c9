/*
 * Supplies LinkageBackgroundSelectPresenter instances to dependency injection; each presenter is
 * built with no arguments.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import javax.inject.Provider;

public final class LinkageBackgroundSelectPresenter_Factory implements Provider<LinkageBackgroundSelectPresenter> {
  /**
   * The factory holds no state, so one shared instance is returned by create.
   */
  public static final LinkageBackgroundSelectPresenter_Factory INSTANCE = new LinkageBackgroundSelectPresenter_Factory();

  @Override
  public LinkageBackgroundSelectPresenter get() {
    return new LinkageBackgroundSelectPresenter();
  }

  public static LinkageBackgroundSelectPresenter_Factory create() {
    return INSTANCE;
  }

  public static LinkageBackgroundSelectPresenter newLinkageBackgroundSelectPresenter() {
    return new LinkageBackgroundSelectPresenter();
  }
}
