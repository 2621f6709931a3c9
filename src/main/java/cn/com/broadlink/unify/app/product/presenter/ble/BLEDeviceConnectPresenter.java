/*
 * Connects to a BLE device, retrying after each failure, and gives the view 10 seconds before it
 * reports a timeout. connectBLEDevice starts the timer and then schedules the first attempt one
 * second later on mHandler. Each failed attempt schedules another delayed attempt while the view
 * is attached and no success has been recorded. A success cancels the timer and reaches the view
 * only if the activity is resumed; if the timer fires first, the view gets onConnectFailed.
 * detachView drops pending attempts, cancels the timer and disconnects.
 */
package cn.com.broadlink.unify.app.product.presenter.ble;

import android.os.Handler;

import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.product.view.IBLEDeviceConnectMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BLEDeviceConnectPresenter extends IBasePresenter<IBLEDeviceConnectMvpView> {

    /**
     * Set only by a success that reaches an attached, resumed view; once true, later failure
     * callbacks stop scheduling retries.
     */
    public boolean  mConnectBLESuccess = false;
    public Disposable mConnectDisposable;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter; it runs
     * both the delayed attempts and the timeout callback.
     */
    public Handler    mHandler         = new Handler();

    private void connect(final FragmentActivity context, final BLEDeviceInfo bleDeviceInfo) {
        // Each attempt waits 1000 ms, so retries after failures come about one second apart plus
        // the time the failure took.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BLBLEConfig.getInstance().connectBLEDevice(context, bleDeviceInfo, new BLBLEConfig.OnBLEDeviceConnectListener() {
                    @Override
                    public void onConnectedFail() {

                        // Retries keep going after the timeout has fired; only detaching the view
                        // or a recorded success ends them.
                        if (isViewAttached() && !mConnectBLESuccess) {
                            connect(context, bleDeviceInfo);
                        }
                    }

                    @Override
                    public void onConnectedSuccess() {
                        // The timer is cancelled before the attached/resumed check, so a success
                        // while paused still suppresses the timeout; the call on the later line is
                        // then a no-op because the field was nulled.
                        stopConnectTimer();
                        // A dropped success leaves mConnectBLESuccess false, so a later failure
                        // callback would still retry.
                        if (!isViewAttached() || !BLAppUtils.isActivityOnResume(context)) {
                            return;
                        }
                        mConnectBLESuccess = true;
                        stopConnectTimer();
                        getMvpView().onConnectSuccess();
                    }
                });
            }
        }, 1000);
    }

    private void startConnectTimer() {

        // Observable.timer emits on RxJava's computation scheduler by default, so the view call is
        // posted back onto mHandler.
        mConnectDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    getMvpView().onConnectFailed();
                                }
                            }
                        });
                    }
                });

    }

    private void stopConnectTimer() {

        // The null and disposed checks make repeated calls harmless.
        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
            mConnectDisposable = null;
        }
    }

    public void connectBLEDevice(FragmentActivity context, BLEDeviceInfo bleDeviceInfo) {
        // The timer starts before the first attempt, so the 10 seconds include the initial
        // 1-second delay.
        startConnectTimer();
        connect(context, bleDeviceInfo);
    }

    @Override
    public void detachView() {
        super.detachView();
        // A null token removes every pending runnable, both scheduled attempts and a posted
        // timeout callback.
        mHandler.removeCallbacksAndMessages(null);
        stopConnectTimer();
        BLBLEConfig.getInstance().disConnectBLEDevice();
    }
}
