/*
 * Checks with a server whether daylight saving time is in effect for the device's current time
 * zone. If that differs from the state the user last acknowledged, it shows a one-button alert
 * saying summer time has begun or ended. summerTimeInspect sends the zone and current time on an
 * IO thread and compares the reply, on the main thread, with a boolean kept in shared preferences.
 * showSummerTimeTipAlert writes the new state only when OK is pressed. That preference entry is
 * the only state kept between calls.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataSummerTime;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamSummerTime;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SummerTimePrompter {

    public static final String SP_NAME    = "SummerTime";
    public static final String SP_KEY_SUMMER   = "summer";

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes a fully built
     * instance visible to threads that skip the synchronized block.
     */
    public static volatile SummerTimePrompter mInstance = null;

    public static SummerTimePrompter getInstance() {
        if (mInstance == null) {
            synchronized (SummerTimePrompter.class) {
                if (mInstance == null) {
                    mInstance = new SummerTimePrompter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the last acknowledged state, or false when nothing was ever saved, so the first
     * check during summer time shows the begin message.
     */
    private boolean getSummer() {
        SharedPreferences sp = BLAppUtils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_KEY_SUMMER, false);
    }

    private void save(boolean summer) {
        SharedPreferences sp = BLAppUtils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(SP_KEY_SUMMER, summer);
        edit.apply();
    }

    private void showSummerTimeTipAlert(Activity activity, boolean isBegin) {
        // A finishing activity gets no dialog, because the reply can arrive after the screen
        // starts closing.
        if (activity.isFinishing()) {
            return;
        }

        BLAlertDialog.Builder(activity)
                .setMessage(BLMultiResourceFactory.text(isBegin ? R.string.common_summer_time_begin_msg
                        : R.string.common_summer_time_end_msg))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), button -> {
                    // Saving only here means a prompt that is never confirmed is shown again on
                    // the next inspect.
                    save(isBegin);
                })
                .show();
    }

    public void summerTimeInspect(Activity activity) {
        // The check is skipped entirely for the China flavor or when the summer-time function is
        // switched off.
        if (AppFlavor.isChina() || !AppFunctionConfigs.summerTime) {
            return;
        }

        ParamSummerTime paramSummerTime = new ParamSummerTime();
        paramSummerTime.setZone(BLDateUtils.getCurrentTimeZoneID());
        // The server receives Unix time in seconds, for example 1700000000123 ms becomes
        // 1700000000.
        paramSummerTime.setTimestamp(System.currentTimeMillis()/1000);

        AppCommonService.Creater.newService(false)
                .summerTimeInspect(paramSummerTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataSummerTime>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseDataResult<DataSummerTime> dataSummerTimeBaseDataResult) {
                        if (dataSummerTimeBaseDataResult != null && dataSummerTimeBaseDataResult.isSuccess() &&
                                dataSummerTimeBaseDataResult.getData() != null) {
                            DataSummerTime dataSummerTime = dataSummerTimeBaseDataResult.dataInfo(DataSummerTime.class);

                            // The activity is checked again because the network reply may come
                            // after the screen has closed.
                            if (dataSummerTime == null || activity.isFinishing()) {
                                return;
                            }

                            boolean localSummer = getSummer();
                            boolean pickSummer = dataSummerTime.isIsdst();
                            boolean noPickSummer = !dataSummerTime.isIsdst();

                            // Example: the server says isdst true and the stored flag is false, so
                            // the begin alert appears and OK stores true. Later the server says
                            // false while true is stored, so the end alert appears and OK stores
                            // false. When the two agree, nothing is shown.
                            if (pickSummer && !localSummer) {
                                showSummerTimeTipAlert(activity, true);
                            } else if (noPickSummer && localSummer) {
                                showSummerTimeTipAlert(activity, false);
                            }
                        }
                    }

                    // A failed request shows nothing and leaves the stored flag unchanged.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
