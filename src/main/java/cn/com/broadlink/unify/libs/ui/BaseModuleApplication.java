/*
 * Application base that prepares language settings, the language resource servicer and local file
 * folders, then builds the Dagger component, which fills the two dispatching injectors, and
 * finally initializes the endpoint, room, scene, account and IR code APIs. Subclasses must supply
 * serviceInfo and may override sdkConfigParam, and both values are passed to BLEndpointAPI.init.
 * restartBLSdk and finish both go through destroySdk, so they share the same teardown.
 */
package cn.com.broadlink.unify.libs.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.tool.libs.common.ui.BLBaseApplication;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountAPI;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointAPI;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomAPI;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneAPI;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeAPI;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.AppI18NSetting;
import cn.com.broadlink.unify.libs.ui.injection.BaseAppComponent;
import cn.com.broadlink.unify.libs.ui.injection.DaggerBaseAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * app 主组件
 */
public abstract class BaseModuleApplication extends BLBaseApplication
        implements HasActivityInjector, HasSupportFragmentInjector {

    public DispatchingAndroidInjector<Activity> mActivityAndroidInjector;

    public DispatchingAndroidInjector<Fragment> mFragmentSupportInjector;

    public BaseAppComponent             mDaggerBaseAppComponent;


    @Override
    public AndroidInjector<Activity> activityInjector() {
        return mActivityAndroidInjector;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can load by the time onCreate starts.
        MultiDex.install(this);
    }

    public void finish() {
        // The SDK modules are torn down before exitApp runs.
        destroySdk();
        super.exitApp();
    }

    @Override
    public void onCreate() {
        AppI18NSetting.init(this);
        super.onCreate();
        // The language resource folders and the temp and cache folders sit under BLSettings.BASE_PATH,
        // which super.onCreate sets.
        AppI18NResourceServicer.getInstance().init(null);
        LocalFileManager.init();
        // The component is built and injected before init(), so activityInjector and
        // supportFragmentInjector return null if they are called earlier in onCreate.
        mDaggerBaseAppComponent = DaggerBaseAppComponent.create();
        mDaggerBaseAppComponent.inject(this);
        init();
    }

    /**
     * The default returns null, so BLEndpointAPI.init gets no config unless a subclass overrides
     * this method.
     */
    public BLConfigParam sdkConfigParam() {
        return null;
    }

    public abstract ServiceBaseInfo serviceInfo();


    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return mFragmentSupportInjector;
    }

    private void init() {
        BLEndpointAPI.init(serviceInfo(), sdkConfigParam());
        BLRoomAPI.init();
        BLSceneAPI.init();
        BLAccountAPI.init();
        BLIRCodeAPI.init();
    }

    /**
     * Only the endpoint, room and scene APIs are torn down here, but restartBLSdk then calls init,
     * which runs all five init calls again, including account and IR code.
     */
    private void destroySdk() {
        BLEndpointAPI.destroy();
        BLRoomAPI.destroy();
        BLSceneAPI.destroy();
    }

    public void restartBLSdk() {
        destroySdk();
        init();
    }

}
