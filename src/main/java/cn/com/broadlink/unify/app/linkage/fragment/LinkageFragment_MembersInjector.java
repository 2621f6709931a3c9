/*
 * Fills LinkageFragment's endpoint data manager, scene data manager and presenter from three
 * Providers. injectMembers asks each provider for a value and assigns it through the static inject
 * methods, which set the public fields directly. The two managers must be set before
 * LinkageFragment.initView builds LinkageListAdapter with them, and this holds because injection
 * runs in onAttach, before onViewCreated.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageListPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageFragment_MembersInjector implements MembersInjector<LinkageFragment> {
    public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

    public final Provider<BLSceneDataManager> mSceneDataManagerProvider;

    public final Provider<LinkageListPresenter> mPresenterProvider;

    /**
     * Only stores the providers; no value is requested until injectMembers runs.
     */
    public LinkageFragment_MembersInjector(
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
            Provider<BLSceneDataManager> mSceneDataManagerProvider,
            Provider<LinkageListPresenter> mPresenterProvider) {
        this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
        this.mSceneDataManagerProvider = mSceneDataManagerProvider;
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<LinkageFragment> create(
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
            Provider<BLSceneDataManager> mSceneDataManagerProvider,
            Provider<LinkageListPresenter> mPresenterProvider) {
        return new LinkageFragment_MembersInjector(mEndpointDataManagerProvider, mSceneDataManagerProvider, mPresenterProvider);
    }

    /**
     * Values are requested in order (endpoint manager, scene manager, presenter), and each call
     * asks every provider again.
     */
    @Override
    public void injectMembers(LinkageFragment instance) {
        injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
        injectMSceneDataManager(instance, mSceneDataManagerProvider.get());
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * These static setters can also be called on their own with a value that is already built.
     */
    public static void injectMEndpointDataManager(LinkageFragment instance,
            BLEndpointDataManager mEndpointDataManager) {
        instance.mEndpointDataManager = mEndpointDataManager;
    }

    public static void injectMSceneDataManager(LinkageFragment instance,
            BLSceneDataManager mSceneDataManager) {
        instance.mSceneDataManager = mSceneDataManager;
    }

    public static void injectMPresenter(LinkageFragment instance, LinkageListPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
