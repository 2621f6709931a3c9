/*
 * Dagger member injector for GroupTypeActivity. injectMembers takes a presenter from the stored
 * provider and writes it into the activity's public mGroupTypePresenter field.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import cn.com.broadlink.unify.app.device_group.presenter.GroupTypePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GroupTypeActivity_MembersInjector implements MembersInjector<GroupTypeActivity> {
  public final Provider<GroupTypePresenter> mGroupTypePresenterProvider;

  public GroupTypeActivity_MembersInjector(
      Provider<GroupTypePresenter> mGroupTypePresenterProvider) {
    this.mGroupTypePresenterProvider = mGroupTypePresenterProvider;
  }

  public static MembersInjector<GroupTypeActivity> create(
      Provider<GroupTypePresenter> mGroupTypePresenterProvider) {
    return new GroupTypeActivity_MembersInjector(mGroupTypePresenterProvider);
  }

  @Override
  public void injectMembers(GroupTypeActivity instance) {
    // The provider is asked once per injection, so each activity instance receives whatever the
    // binding supplies at that moment.
    injectMGroupTypePresenter(instance, mGroupTypePresenterProvider.get());
  }

  /**
   * Static so the field can be set without an injector instance.
   */
  public static void injectMGroupTypePresenter(GroupTypeActivity instance,
      GroupTypePresenter mGroupTypePresenter) {
    instance.mGroupTypePresenter = mGroupTypePresenter;
  }
}
