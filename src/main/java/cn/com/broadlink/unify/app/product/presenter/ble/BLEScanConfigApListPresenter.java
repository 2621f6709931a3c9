/*
 * Polls the BLE device for its AP list until a list arrives, the 20-second timeout fires, polling
 * is stopped or the view detaches. startScanAPTimer resets both flags, shows progress, starts the
 * timeout and sends the first query. Each completed query passes any non-null list to the view and
 * schedules the next query 3 seconds later while the view is attached and mRetryQueryApList is
 * true. A non-empty list cancels the timeout; if it fires first, mTimeOut makes further queries
 * return at once and the view gets onScanApListTimeOut.
 */
package cn.com.broadlink.unify.app.product.presenter.ble;

import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.data.QueryApListResult;
import cn.com.broadlink.unify.app.product.view.IBLEScanConfigApListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BLEScanConfigApListPresenter extends IBasePresenter<IBLEScanConfigApListMvpView> {

    public static final long SCAN_AP_FROM_DEVICE_TIMEOUT = 20;// seconds unit
    public Disposable mConnectDisposable;
    public boolean    mTimeOut          = false;
    /**
     * Cleared by stopScanAPTimer and set again by startScanAPTimer; the scheduled poll reads it
     * before querying again.
     */
    public boolean    mRetryQueryApList = true;

    private void queryApList() {
        // After the timeout this return ends the polling chain, since no further query gets a
        // completion callback to reschedule.
        if (mTimeOut) {
            return;
        }

        BLBLEConfig.getInstance().queryApList(new BLBLEConfig.OnQueryApListListener() {
            @Override
            public void onCompleted(QueryApListResult result) {
                if (!isViewAttached()) {
                    return;
                }

                // An empty list is still shown to the view, but it leaves the timeout running.
                if (result != null && result.getList() != null) {
                    getMvpView().onConfigApListFound(result.getList());
                    if (!result.getList().isEmpty()) {
                        stopApScanTimer();
                    }
                }

                // The next poll is scheduled even after a non-empty list; with the timer
                // cancelled, only stopScanAPTimer or detaching ends polling then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (!mRetryQueryApList) {
                            return;
                        }
                        queryApList();
                    }
                }, 3000);

            }
        });
    }

    private void startApScanTimer() {

        // Cancelling first means a restart never leaves two timeouts running against the shared
        // field.
        stopApScanTimer();
        mConnectDisposable = Observable.timer(SCAN_AP_FROM_DEVICE_TIMEOUT, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Set even when the view is detached. It stays set until startScanAPTimer
                        // clears it, so until then every queryApList call returns at once.
                        mTimeOut = true;
                        // The timer fires off the main thread, so the view call is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    getMvpView().onScanApListTimeOut();
                                }
                            }
                        });
                    }
                });

    }

    private void stopApScanTimer() {

        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
            mConnectDisposable = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // mRetryQueryApList is not cleared here; a pending poll stops on its own isViewAttached
        // check.
        stopApScanTimer();
    }

    public void startScanAPTimer() {
        mRetryQueryApList = true;
        mTimeOut = false;
        // Null check lets the scan start even with no view attached.
        if (getMvpView() != null) {
            getMvpView().showProgressBar();
        }
        // The timeout starts before the first query, so a slow first reply still counts against
        // the 20 seconds.
        startApScanTimer();
        queryApList();
    }

    public void stopScanAPTimer() {
        mRetryQueryApList = false;
    }

}
