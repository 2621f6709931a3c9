/*
 * Runs a device-list sync for the current family on each start request and reports the outcome on
 * the default EventBus as a MessageEndpointListInfo. Each start loads the cached own and shared
 * endpoints into the SDK helper. When online, it then fetches the list on an io thread and posts
 * either the refreshed cache or null from the main thread. When offline, it posts null, enables
 * the nested receiver that restarts the service once connectivity returns, and stops.
 */
package cn.com.broadlink.unify.libs.data_logic.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSystemInterfaceUtil;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述: 同步设备数据的服务
 */
public class BLEndpointSyncService extends Service {

    /**
     * Only the newest sync's subscription is kept; a newer start disposes the older one.
     */
    public Disposable             mDisposable;
    public BLEndpointDataManager  mEndpointDataManager;

    public static Intent getStartIntent(Context content) {
        return new Intent(content, BLEndpointSyncService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent arrives when the system restarts a sticky service without a pending start;
        // that case just stops without syncing.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        /*
         * Don't sync unless the current family ID is set.
		 */
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        if (TextUtils.isEmpty(familyId)) {
            BLLogUtils.i("FamilyId is null");
            stopSelf(startId);
            return START_NOT_STICKY;
        }


        // Cached endpoints are pushed to the SDK before the network check, so the SDK is filled
        // from local data even when no sync follows.
        List<BLEndpointInfo> endpointInfoList = mEndpointDataManager.endpointCacheList();

        List<BLEndpointInfo> shareEndpointInfo = mEndpointDataManager.getCacheShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());
        endpointInfoList.addAll(shareEndpointInfo);
        BLEndpointSDKHelper.clearSDKDeviceCache();
        BLEndpointSDKHelper.addDevToNetWorkInit(endpointInfoList);

        /*
         * If we don't have network connection, don't attempt to sync since we know
		 * it's going to fail; we'll register this service to start when the
		 * connection comes back.
		 */
        if (!BLNetworkUtils.checkNetwork(this)) {

            BLLogUtils.i("Sync canceled, connection not available");

            BLSystemInterfaceUtil.toggleComponent(this, SyncOnConnectionAvailable.class, true);

            /*
             * Stop the sync here. When the connection comes back up, the receiver
			 * starts this service again.
			 */
            notifyEndpointListDataChange(null);
            // stopSelf(startId) only stops the service if no newer start request has arrived
            // since, so a later sync already running is not cut off.
            stopSelf(startId);

            return START_NOT_STICKY;
        }

        BLLogUtils.i("Starting sync familyId:\"" + familyId + "\" data");

        // Work runs on an io thread and every callback below runs on the main thread, so the
        // EventBus message is posted from the main thread.
        mEndpointDataManager.endpointList(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult<DataEndpointList>>() {
            @Override
            public void onComplete() {
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable e) {
                stopSelf(startId);
                BLEndpointSyncService.this.notifyEndpointListDataChange(null);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                mDisposable = d;
            }

            @Override
            public void onNext(BaseDataResult<DataEndpointList> dataResult) {
                // A missing or unsuccessful result is reported the same way as an error, with a
                // null list; on success the list is re-read from the cache rather than taken from
                // dataResult.
                if (dataResult != null && dataResult.isSuccess()) {
                    notifyEndpointListDataChange(mEndpointDataManager.endpointCacheList());
                } else {
                    notifyEndpointListDataChange(null);
                }
            }
        });

        // START_STICKY lets the system restart the service if it is killed while the request is in
        // flight; that restart then takes the null-intent branch above.
        return START_STICKY;
    }

    private void notifyEndpointListDataChange(List<BLEndpointInfo> endpointInfos) {
        MessageEndpointListInfo messageEndpointListInfo = new MessageEndpointListInfo(endpointInfos);
        // The result code follows the list: 0 for a list and -1 for null, which covers both
        // offline and failed syncs.
        messageEndpointListInfo.setResult(endpointInfos != null ? 0 : -1);
        EventBus.getDefault().post(messageEndpointListInfo);
    }

    /**
     * Enabled when a sync is canceled for lack of network; starts the sync
     * service again once a connection is available and disables itself.
     */
    public static class SyncOnConnectionAvailable extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (BLNetworkUtils.checkNetwork(context)) {
                    BLLogUtils.i("Connection is now available, triggering sync...");
                    // Disabled before the service is started, so further connectivity broadcasts
                    // trigger no more syncs until another offline start enables it again.
                    BLSystemInterfaceUtil.toggleComponent(context, SyncOnConnectionAvailable.class, false);
                    context.startService(getStartIntent(context));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        super.onDestroy();
    }
}
