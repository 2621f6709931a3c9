/*
 * Background job that refreshes the cached country and region list from the server and records
 * when that last succeeded. Callers go through enqueueWork, which skips scheduling when the last
 * successful refresh was under five minutes ago, unless immediate is true. The job then runs
 * onHandleWork, which acts only on intents whose INTENT_KEY extra is INTENT_TYPE_SYNC_AREA.
 */
package cn.com.broadlink.unify.common;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DataSyncService extends JobIntentService {
    /**
     * Preference key holding the time in ms of the last successful area refresh, written in
     * onNext.
     */
    public static final String PF_KEY_TIME_GAP = "pf_key_time_gap";

    /**
     * Minimum gap between refreshes: 300000 ms is five minutes.
     */
    public static final long REFRESH_TIME_GAP = 300000L;

    public static final String TAG = DataSyncService.class.getSimpleName();

    public static final String INTENT_KEY = "intent_key";
    public static final String INTENT_TYPE_SYNC_AREA = "intent_type_sync_area";

    /**
     * JobIntentService needs the same job ID on every enqueue call for this service class.
     */
    public static final int JOB_ID = 256;

    /**
     * Set when the area request is subscribed and cleared on error or completion, so a sync intent
     * that arrives while this flag is set is skipped.
     */
    public boolean mLoadingAreaFlag;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, work, false);
    }

    public static void enqueueWork(Context context, Intent work, boolean immediate) {
        long nextTime = BLPreferencesUtils.getLong(BLAppUtils.getApp(), PF_KEY_TIME_GAP);

        // Example: a last refresh at t and a current time of t + 200000 ms gives 200000, which is
        // not above 300000, so nothing is queued unless immediate is true.
        if (System.currentTimeMillis() - nextTime > REFRESH_TIME_GAP || immediate) {
            enqueueWork(context, DataSyncService.class, JOB_ID, work);
        }
    }

    @Override
    public void onDestroy() {
        BLLogUtils.d(TAG, " onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onHandleWork(Intent intent) {
        String option = intent.getStringExtra(INTENT_KEY);
        BLLogUtils.d(TAG, "onHandleWork ->  sync type = " + option);

        if (INTENT_TYPE_SYNC_AREA.equals(option) && !mLoadingAreaFlag) {
            AppCommonService appCommonService = AppCommonService.Creater.newService();
            appCommonService.getLoacateList("v1")
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BLLogUtils.d(TAG, "开始请求国家地区数据..");
                            mLoadingAreaFlag = true;
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull String localeData) {
                            BLLogUtils.d(TAG, "请求成功，刷新国家地区数据缓存..");
                            AppCountryProvider.getInstance().refreshData(localeData);
                            // The timestamp is updated only after data arrives, so a failed
                            // request does not delay the next enqueue.
                            BLPreferencesUtils.putLong(DataSyncService.this.getApplicationContext(), PF_KEY_TIME_GAP, System.currentTimeMillis());
                        }

                        @Override
                        public void onError(Throwable e) {
                            BLLogUtils.d(TAG, "请求国家地区数据失败");
                            mLoadingAreaFlag = false;
                        }

                        @Override
                        public void onComplete() {
                            mLoadingAreaFlag = false;
                        }
                    });
        }

    }
}
