/*
 * Refreshes the current family's rooms from the server in the background and posts the outcome as
 * a MessageRoomListInfo on the default EventBus. When offline, it enables
 * RoomSyncOnConnectionAvailable, which restarts the service once a network is back and then
 * disables itself. On success, roomList has already refreshed the cache, so the posted list is
 * read back from it. Failures post a null list.
 */
package cn.com.broadlink.unify.libs.data_logic.room;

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
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataFamilyRoom;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BLRoomSyncService extends Service {

        /**
         * Subscription of the latest sync, disposed in onDestroy so results stop arriving once the
         * service is gone.
         */
        public Disposable        mDisposable;
        public BLRoomDataManager mRoomDataManager;

        public static Intent getStartIntent(Context context) {
                return new Intent(context, BLRoomSyncService.class);
        }

        /**
         * Turns itself off before starting the service, so each offline period triggers one
         * restart.
         */
        public static class RoomSyncOnConnectionAvailable extends BroadcastReceiver {

                @Override
                public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                                if (BLNetworkUtils.checkNetwork(context)) {
                                        BLLogUtils.i("Connection is now available, triggering sync...");
                                        BLSystemInterfaceUtil.toggleComponent(context, RoomSyncOnConnectionAvailable.class, false);
                                        context.startService(BLRoomSyncService.getStartIntent(context));
                                }
                        }
                }

        }

        @Override
        public void onCreate() {
                super.onCreate();
                mRoomDataManager = new BLRoomDataManager();
        }

        @Override
        public void onDestroy() {
                if (mDisposable != null) {
                        mDisposable.dispose();
                }
                super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, final int startId) {
                // A null intent comes from the system restarting this sticky service. The service
                // stops instead of syncing, and START_NOT_STICKY keeps that from repeating.
                if (intent == null) {
                        stopSelf();
                        return START_NOT_STICKY;
                }
                final String filterFamilyID = BLFamilyCacheHelper.curtFamilyID();
                // No current family means nothing to sync, and no event is posted.
                if (TextUtils.isEmpty(filterFamilyID)) {
                        BLLogUtils.i("FamilyId is null");
                        stopSelf(startId);
                        return START_NOT_STICKY;
                }
                // Offline: arm the connectivity receiver, post a failure for this start, and stop.
                if (!BLNetworkUtils.checkNetwork(this)) {
                        BLLogUtils.i("Sync canceled, connection not available");
                        BLSystemInterfaceUtil.toggleComponent(this, RoomSyncOnConnectionAvailable.class, true);
                        notifyRoomListDataChange(null);
                        stopSelf(startId);
                        return START_NOT_STICKY;
                }
                BLLogUtils.i("Starting sync familyId:\"" + filterFamilyID + "\" data");

                mRoomDataManager.roomList(false).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult<DataFamilyRoom>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                        mDisposable = d;
                                }

                                @Override
                                public void onComplete() {
                                        // stopSelf(startId) stops the service only if no newer
                                        // start has arrived since.
                                        stopSelf(startId);
                                }

                                @Override
                                public void onError(Throwable e) {
                                        notifyRoomListDataChange(null);
                                        onComplete();
                                }

                                @Override
                                public void onNext(BaseDataResult<DataFamilyRoom> result) {
                                        if (result == null || !result.isSuccess()) {
                                                notifyRoomListDataChange(null);
                                                return;
                                        }
                                        // Posts the cached list, which roomList has just rewritten
                                        // for the current family.
                                        notifyRoomListDataChange(mRoomDataManager.roomCacheList());
                                }
                        });
                // While a fetch is pending, START_STICKY lets the system restart the service if it
                // is killed; that restart takes the null-intent path above.
                return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
                return null;
        }

        private void notifyRoomListDataChange(List<BLRoomInfo> roomInfoList) {
                MessageRoomListInfo messageRoomList = new MessageRoomListInfo(roomInfoList);
                // 0 on success, -1 when no room list is available
                messageRoomList.setResult(roomInfoList != null ? 0 : -1);
                EventBus.getDefault().post(messageRoomList);
        }

}
