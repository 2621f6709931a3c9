package cn.com.broadlink.unify.app.linkage.fragment;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageListPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import h.a;

/**
 * Assigns three fields from three providers. injectMembers calls get() on each provider once per
 * call.
 */
public final class LinkageFragment_MembersInjector implements a<LinkageFragment> {
    public final i.a.a<BLEndpointDataManager> mEndpointDataManagerProvider;

    public final i.a.a<BLSceneDataManager> mSceneDataManagerProvider;

    public final i.a.a<LinkageListPresenter> mPresenterProvider;

    public LinkageFragment_MembersInjector(
            i.a.a<BLEndpointDataManager> mEndpointDataManagerProvider,
            i.a.a<BLSceneDataManager> mSceneDataManagerProvider,
            i.a.a<LinkageListPresenter> mPresenterProvider) {
        this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
        this.mSceneDataManagerProvider = mSceneDataManagerProvider;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static a<LinkageFragment> create(
            i.a.a<BLEndpointDataManager> mEndpointDataManagerProvider,
            i.a.a<BLSceneDataManager> mSceneDataManagerProvider,
            i.a.a<LinkageListPresenter> mPresenterProvider) {
        return new LinkageFragment_MembersInjector(mEndpointDataManagerProvider, mSceneDataManagerProvider, mPresenterProvider);
    }

    @Override
    public void injectMembers(LinkageFragment instance) {
        // Both managers must be set before onViewCreated, because initView passes them into
        // LinkageListAdapter. A null here would reach the adapter.
        injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
        injectMSceneDataManager(instance, mSceneDataManagerProvider.get());
        // mPresenter must be set before onViewCreated calls attachView and initData on it.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * These static setters write fields directly, so the fields must stay accessible to this
     * package.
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
