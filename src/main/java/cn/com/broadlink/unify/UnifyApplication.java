package cn.com.broadlink.unify;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.BLDBCreateHelper;
import cn.com.broadlink.tool.libs.common.db.IDBExtendProvider;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IRxHttpInterceptorListener;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.injection.DaggerAppComponent;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.jsbridger.DeviceJSBridger;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.life.db.DBLifeHelper;
import cn.com.broadlink.unify.libs.data_logic.family.jsbridger.FamilyJSBridger;
import cn.com.broadlink.unify.libs.data_logic.product.db.DBProductHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.DBRoomHelper;
import cn.com.broadlink.unify.libs.data_logic.room.jsbridger.RoomJSBridger;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.DevSDKInitPacker;
import cn.com.broadlink.unify.libs.h5_bridge.tools.BLJSBridgeContainer;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import cn.com.broadlink.unify.libs.ui.BaseModuleApplication;
import cn.com.broadlink.unify.push.AppPushDelegate;
import cn.com.broadlink.unify.push.AppPushRegister;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.support.ConnectionSource;

import java.lang.reflect.Method;
import java.sql.SQLException;

/**
 * The app's application. On start it runs the base modules (i18n, device SDK, data APIs) against
 * the server in use, points the http services at the same server, fills the screens' injectors
 * and loads the routes.
 */
public class UnifyApplication extends BaseModuleApplication {

    /** The name prefix of the route classes that ARouter's compiler writes. */
    public static final String ROUTE_PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";

    @Override
    public void onCreate() {
        BLDBCreateHelper.setDBExtendProvider(mDBExtendProvider);
        super.onCreate();
        // the functions this build of the app offers (assets/config/app_function.cfg)
        AppFunctionConfigs.init();
        if (AppFunctionConfigs.push.isEnable()) {
            // the push token goes to the push service once known (reported when a user is signed in)
            AppPushDelegate.initPush(new AppPushRegister(), token -> PushManager.getInstance().setPushToken(token));
        }
        DaggerAppComponent.create().inject(this);
        // the app's data as the device pages (H5) ask for it
        BLJSBridgeContainer.register(new DeviceJSBridger(), new RoomJSBridger(), null, new FamilyJSBridger());
        initRouter();
    }

    /**
     * The server in use: the app_servers item whose host is the stored host, else the first item.
     * The http services and the online pages (h5_url) are pointed at it here too, so that
     * restartBLSdk after a server switch moves the SDK, the http services and the pages.
     */
    @Override
    public ServiceBaseInfo serviceInfo() {
        APPServerInfo info = AppServiceManager.getInstance().serverInfo(this);
        AppServiceFactory.init(info.getLid(), info.getHost(), info.getVtProxyHost(), info.getFileLibHost(), mHttpListener);
        OnlineH5UrlManager.init(AppServiceFactory.BASE_URL);
        return info;
    }

    /** Lets the SDK report the devices it probes on the local network (see DevSDKInitPacker). */
    public void startSDKDeviceProbe() {
        DevSDKInitPacker.initSDKProbeListener();
    }

    /**
     * ARouter finds its route classes by scanning the installed dex files, which finds none where
     * there is no dex (a JVM host). So they are registered by name, through the path ARouter keeps
     * for its register plugin; a scan that finds them adds the same entries. The library's own
     * routes go first, as ARouter looks up its interceptor service while it starts.
     */
    private void initRouter() {
        registerRoutes(ROUTE_PACKAGE + "Root$$arouterapi", ROUTE_PACKAGE + "Providers$$arouterapi");
        ARouter.init(this);
        registerRoutes(ROUTE_PACKAGE + "Root$$app");
    }

    private static void registerRoutes(String... classNames) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : classNames) {
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter has no register(String)", e);
        }
    }

    /** The tables of the app database: those of each data module. */
    private final IDBExtendProvider mDBExtendProvider = new IDBExtendProvider() {
        @Override
        public int dbVersion() {
            return 1;
        }

        @Override
        public void dbs(ConnectionSource source) throws SQLException {
            DBFamilyHelper.init(source);
            DBRoomHelper.init(source);
            DBEndpointHelper.init(source);
            DBSceneHelper.init(source);
            DBProductHelper.init(source);
            DBIRCodeHelper.init(source);
            DBWidgetHelper.init(source);
            DBLifeHelper.init(source);
        }

        @Override
        public void clearDB(ConnectionSource source, int oldVersion, int newVersion) throws SQLException {
            DBFamilyHelper.dropTable(source);
            DBRoomHelper.dropTable(source);
            DBEndpointHelper.dropTable(source);
            DBSceneHelper.dropTable(source);
            DBProductHelper.dropTable(source);
            DBIRCodeHelper.dropTable(source);
            DBWidgetHelper.dropTable(source);
            DBLifeHelper.dropTable(source);
        }
    };

    private final IRxHttpInterceptorListener mHttpListener = new IRxHttpInterceptorListener() {
        @Override
        public String multiLanguageText(String key) {
            int id = getResources().getIdentifier(key, "string", getPackageName());
            return id == 0 ? AppI18NResourceServicer.getInstance().multiLangStr(key) : BLMultiResourceFactory.text(id);
        }

        /** Logs the account out once and opens the login screen. */
        @Override
        public void onAccountSessionInvalid() {
            if (BLAccountCacheHelper.userInfo().isLogin()) {
                BLAccountCacheHelper.userInfo().loginOut();
                ARouter.getInstance().build("/account/login").navigation();
            }
        }
    };
}
