/*
 * Refreshes the current family's scene list in the background and announces the outcome on the
 * default EventBus. Each start command reads the cached family ID and asks the scene data manager
 * for the list on an IO thread. On the main thread it then posts a MessageSceneListInfo holding
 * either the manager's cached list with status 0, or null with status -1, and stops for that start
 * ID. The nested receiver starts the service when a network becomes available and disables its own
 * component, so later connectivity changes are ignored. The latest request's disposable is kept so
 * onDestroy can cancel it.
 */
package cn.com.broadlink.unify.libs.data_logic.scene;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSystemInterfaceUtil;
import cn.com.broadlink.unify.libs.data_logic.scene.data.MessageSceneListInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BLSceneSyncService extends Service {

    /**
     * Status codes carried in MessageSceneListInfo so subscribers can tell a refreshed list from a
     * failed sync.
     */
    public static final int NOTIFY_STATUS_SUCCESS = 0;
    public static final int NOTIFY_STATUS_FAIL    = -1;

    public BLSceneDataManager mSceneDataManager;
    /**
     * Holds only the most recent sync's subscription; a second start command replaces it, so
     * onDestroy cancels only that one.
     */
    public Disposable         mDisposable;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, BLSceneSyncService.class);
    }

    /**
     * remoteList is null on failure, so subscribers must check the status before reading the list.
     */
    private void notifySceneListDataChange(List<BLSceneInfo> remoteList, int status) {
        EventBus.getDefault().post(new MessageSceneListInfo(remoteList, status));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created once per service instance and shared by every start command until the service is
        // destroyed.
        mSceneDataManager = new BLSceneDataManager();
    }

    @Override
    public void onDestroy() {

        // Null until a sync has subscribed; disposing keeps a pending request from posting results
        // after the service is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A restarted START_STICKY service can receive a null intent; that case stops the whole
        // service without syncing.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        // With no current family there is nothing to sync, so only this start request is stopped.
        if (TextUtils.isEmpty(familyId)) {

            BLLogUtils.i("FamilyId is null");
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        BLLogUtils.i("Starting sync Scene , familyId:\"" + familyId);

        // The request runs on the IO scheduler and every callback below runs on the main thread,
        // so EventBus posts and stopSelf happen there.
        mSceneDataManager.sceneList(BLFamilyCacheHelper.curtFamilyID(), false)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Observer<BaseDataResult<DataSceneList>>() {

                             @Override
                             public void onSubscribe(Disposable d) {
                                 mDisposable = d;
                             }

                             @Override
                             public void onNext(BaseDataResult<DataSceneList> baseResult) {
                                 // A null result or one not marked successful is handled like an
                                 // exception, so both paths send the failure event and stop.
                                 if (baseResult != null && baseResult.isSuccess()) {
                                     // The event carries the list from sceneCacheList() rather
                                     // than data from baseResult.
                                     notifySceneListDataChange(mSceneDataManager.sceneCacheList(), NOTIFY_STATUS_SUCCESS);
                                 } else {
                                     onError(null);
                                 }
                             }

                             @Override
                             public void onError(Throwable e) {
                                 notifySceneListDataChange(null, NOTIFY_STATUS_FAIL);
                                 // Chained so that success and failure both end in
                                 // stopSelf(startId).
                                 onComplete();
                             }

                             @Override
                             public void onComplete() {
                                 // stopSelf(startId) stops the service only if no newer start
                                 // request has arrived, so an older sync finishing does not cut a
                                 // newer one short.
                                 stopSelf(startId);
                             }
                         });

        // Asks the system to recreate the service if it is killed mid-sync; the null-intent check
        // at the top handles that restart.
        return START_STICKY;
    }

    /**
     * Receiver that listens for connectivity changes. Once a network
     * connection is available it disables itself and starts
     * {@link BLSceneSyncService}.
     */
    public static class SceneSyncOnConnectionAvailable extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Reacts only to connectivity broadcasts while a usable network is present; other
            // actions and offline changes are ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && BLNetworkUtils.checkNetwork(context)) {
                BLLogUtils.i("Connection is now available, triggering sync...");

                // Disabling the receiver component before starting the service means further
                // connectivity changes start no more syncs.
                BLSystemInterfaceUtil.toggleComponent(context, SceneSyncOnConnectionAvailable.class, false);
                context.startService(getStartIntent(context));
            }
        }
    }
}
