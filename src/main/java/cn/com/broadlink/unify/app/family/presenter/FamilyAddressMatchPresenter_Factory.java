/*
 * Stateless provider that builds a new FamilyAddressMatchPresenter on every get(). A single shared
 * instance is exposed through INSTANCE and create().
 */
package cn.com.broadlink.unify.app.family.presenter;

import javax.inject.Provider;

public final class FamilyAddressMatchPresenter_Factory implements Provider {
  public static final FamilyAddressMatchPresenter_Factory INSTANCE = new FamilyAddressMatchPresenter_Factory();

  @Override
  public FamilyAddressMatchPresenter get() {
    return newFamilyAddressMatchPresenter();
  }

  public static FamilyAddressMatchPresenter_Factory create() {
    return INSTANCE;
  }

  public static FamilyAddressMatchPresenter newFamilyAddressMatchPresenter() {
    return new FamilyAddressMatchPresenter();
  }
}
