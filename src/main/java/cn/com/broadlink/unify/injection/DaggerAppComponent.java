package cn.com.broadlink.unify.injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.libs.ui.BaseModuleApplication_MembersInjector;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's component. Each injected activity and fragment class maps to the factory of its
 * subcomponent, whose injector fills the screen's fields through the screen's members injector;
 * every dependency comes from its factory, and the data managers are one instance each for the
 * whole app. A screen without an entry makes AndroidInjection.inject throw.
 */
public final class DaggerAppComponent implements AppComponent {

  private Provider<cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager> bLRoomDataManagerProvider;

  private Provider<cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager> bLSceneDataManagerProvider;
  private Provider<cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI> endpointServiceAPIProvider;
  private Provider<cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager> bLEndpointDataManagerProvider;
  private Provider<cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager> bLIFTTTManagerProvider;

  private Provider<cn.com.broadlink.unify.libs.data_logic.account.BLAccountService> bLAccountServiceProvider;
  private Provider<cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager> bLFamilyDataManagerProvider;

  private Provider<cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager> bLWeatherManagerProvider;

  private DaggerAppComponent() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  /** The app-wide instances, each built once on first use. */
  private void initialize() {
    bLRoomDataManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager_Factory.create());
    bLSceneDataManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager_Factory.create());
    endpointServiceAPIProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI_Factory.create());
    bLEndpointDataManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager_Factory.create(endpointServiceAPIProvider));
    bLIFTTTManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager_Factory.create());
    bLAccountServiceProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.account.BLAccountService_Factory.create());
    bLFamilyDataManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager_Factory.create());
    bLWeatherManagerProvider = dagger.internal.DoubleCheck.provider(cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager_Factory.create());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfActivityInjectorFactory() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(64)
        .put(cn.com.broadlink.unify.app.product.view.activity.AddCustomRoomActivity.class, subcomponent(cn.com.broadlink.unify.app.product.view.activity.AddCustomRoomActivity_MembersInjector.create(cn.com.broadlink.unify.app.product.presenter.RoomAddPresenter_Factory.create(bLRoomDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.push.view.activity.NotificationDeviceDetailActivity.class, subcomponent(cn.com.broadlink.unify.app.push.view.activity.NotificationDeviceDetailActivity_MembersInjector.create(cn.com.broadlink.unify.app.push.presenter.NotificationDeviceDetailPresenter_Factory.create())))
        .put(cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity.class, subcomponent(cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity_MembersInjector.create(cn.com.broadlink.unify.app.linkage.presenter.LinkageBackgroundSelectPresenter_Factory.create())))
        .put(cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity.class, subcomponent(cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity_MembersInjector.create(cn.com.broadlink.unify.app.scene.presenter.SceneHistoryPresenter_Factory.create(bLSceneDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceFirmwareUpdatePresenter_Factory.create())))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter_Factory.create(bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter_Factory.create(bLEndpointDataManagerProvider, cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory_Factory.create(bLEndpointDataManagerProvider)), cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter_Factory.create(bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity_MembersInjector.create(bLEndpointDataManagerProvider, cn.com.broadlink.unify.app.device.presenter.DeviceInfoPresenter_Factory.create(bLEndpointDataManagerProvider, bLRoomDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity_MembersInjector.create(bLEndpointDataManagerProvider)))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceQrCodeShareActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceQrCodeShareActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceQrSharePresenter_Factory.create(bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceSNInputActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceSNInputActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter_Factory.create(bLEndpointDataManagerProvider, cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory_Factory.create(bLEndpointDataManagerProvider)))))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceShareActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceShareActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceSharePresenter_Factory.create(bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity_MembersInjector.create(bLRoomDataManagerProvider, cn.com.broadlink.unify.app.device.presenter.SubDeviceListPresenter_Factory.create(bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity.class, subcomponent(cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity_MembersInjector.create(cn.com.broadlink.unify.app.push.presenter.NotificationCenterPresenter_Factory.create(bLEndpointDataManagerProvider, bLRoomDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity.class, subcomponent(dagger.internal.MembersInjectors.<cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity>noOp()))
        .put(cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSelectActivity.class, subcomponent(cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSelectActivity_MembersInjector.create(cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter_Factory.create())))
        .put(cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSetActivity.class, subcomponent(cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSetActivity_MembersInjector.create(cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter_Factory.create(), cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter_Factory.create(bLEndpointDataManagerProvider, cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory_Factory.create(bLEndpointDataManagerProvider)))))
        .put(cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity.class, subcomponent(cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity_MembersInjector.create(cn.com.broadlink.unify.app.account.presenter.AccountModifyPwdPresenter_Factory.create(bLAccountServiceProvider))))
        .put(cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity.class, subcomponent(cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity_MembersInjector.create(bLAccountServiceProvider)))
        .put(cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity.class, subcomponent(cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity_MembersInjector.create(cn.com.broadlink.unify.app.account.presenter.DestoryAccountPresenter_Factory.create(bLFamilyDataManagerProvider, bLAccountServiceProvider), bLFamilyDataManagerProvider, bLAccountServiceProvider)))
        .put(cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity.class, subcomponent(cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity_MembersInjector.create(cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter_Factory.create(bLAccountServiceProvider))))
        .put(cn.com.broadlink.unify.app.account.activity.DestroyAccountTipActivity.class, subcomponent(dagger.internal.MembersInjectors.<cn.com.broadlink.unify.app.account.activity.DestroyAccountTipActivity>noOp()))
        .put(cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.DeviceShareInfoPresenter_Factory.create(bLAccountServiceProvider, bLEndpointDataManagerProvider))))
        .put(cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity.class, subcomponent(cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity_MembersInjector.create(cn.com.broadlink.unify.app.device.presenter.ShareDeviceAttrPresenter_Factory.create(bLEndpointDataManagerProvider, bLAccountServiceProvider))))
        .put(cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity.class, subcomponent(cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity_MembersInjector.create(cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter_Factory.create(bLFamilyDataManagerProvider, bLWeatherManagerProvider))))
        .build();
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFragmentInjectorFactory() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(32)
        .put(cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment.class, subcomponent(cn.com.broadlink.unify.app.scene.view.fragment.DeviceListFragment_MembersInjector.create(bLEndpointDataManagerProvider)))
        .put(cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment.class, subcomponent(cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment_MembersInjector.create(cn.com.broadlink.unify.app.scene.presenter.SceneListDevByPidPresenter_Factory.create(bLEndpointDataManagerProvider), bLRoomDataManagerProvider)))
        .put(cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForRoomFragment.class, subcomponent(cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForRoomFragment_MembersInjector.create(cn.com.broadlink.unify.app.scene.presenter.SceneListPwrDevPresenter_Factory.create(bLEndpointDataManagerProvider, bLRoomDataManagerProvider))))
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfActivityInjectorFactory(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfFragmentInjectorFactory(), Collections.emptyMap());
  }

  @Override
  public void inject(UnifyApplication application) {
    injectUnifyApplication(application);
  }

  private UnifyApplication injectUnifyApplication(UnifyApplication instance) {
    BaseModuleApplication_MembersInjector.injectMActivityAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    BaseModuleApplication_MembersInjector.injectMFragmentSupportInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /** The subcomponent factory of one screen class, filling it through its members injector. */
  private static <T> Provider<AndroidInjector.Factory<?>> subcomponent(MembersInjector<T> membersInjector) {
    return () -> new SubcomponentBuilder<T>(membersInjector);
  }

  private static final class SubcomponentBuilder<T> extends AndroidInjector.Builder<T> {
    private final MembersInjector<T> membersInjector;

    private T seedInstance;

    private SubcomponentBuilder(MembersInjector<T> membersInjector) {
      this.membersInjector = membersInjector;
    }

    @Override
    public void seedInstance(T arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AndroidInjector<T> build() {
      Preconditions.checkBuilderRequirement(seedInstance, Object.class);
      return membersInjector::injectMembers;
    }
  }

  public static final class Builder {
    private Builder() {
    }

    public AppComponent build() {
      return new DaggerAppComponent();
    }
  }
}
