/*
 * Dagger MembersInjector for LinkageSelectSceneActivity. injectMembers pulls one scene data
 * manager and one endpoint data manager from the stored providers and writes them into the
 * activity's public fields, scene manager first. The activity's initData reads both, so they must
 * be set before it runs, and its onCreate calls AndroidInjection.inject first.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkageSelectSceneActivity_MembersInjector
        implements MembersInjector<LinkageSelectSceneActivity> {

    public final Provider<BLSceneDataManager>    mSceneDataManagerProvider;
    public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

    public LinkageSelectSceneActivity_MembersInjector(
            Provider<BLSceneDataManager> mSceneDataManagerProvider,
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        this.mSceneDataManagerProvider = mSceneDataManagerProvider;
        this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    }

    public static MembersInjector<LinkageSelectSceneActivity> create(
            Provider<BLSceneDataManager> mSceneDataManagerProvider,
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        return new LinkageSelectSceneActivity_MembersInjector(mSceneDataManagerProvider, mEndpointDataManagerProvider);
    }

    @Override
    public void injectMembers(LinkageSelectSceneActivity instance) {
        // Each call fetches fresh values from the providers; each static method below does one
        // field assignment and can be used alone.
        injectMSceneDataManager(instance, mSceneDataManagerProvider.get());
        injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    }

    public static void injectMSceneDataManager(
            LinkageSelectSceneActivity instance, BLSceneDataManager mSceneDataManager) {
        instance.mSceneDataManager = mSceneDataManager;
    }

    public static void injectMEndpointDataManager(
            LinkageSelectSceneActivity instance, BLEndpointDataManager mEndpointDataManager) {
        instance.mEndpointDataManager = mEndpointDataManager;
    }
}
