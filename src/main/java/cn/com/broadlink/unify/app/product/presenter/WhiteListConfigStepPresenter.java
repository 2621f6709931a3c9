/*
 * Drives a two-phase sub-device add through a gateway and reports each phase to the attached view.
 * beginAddSubDevice stores the gateway, the sub-device id and the whitelist version in fields that
 * both phases read. It then waits for the gateway to confirm the whitelist, and a confirmation
 * starts a once-per-second poll of the gateway's sub-device list until the sub-device appears.
 * Each phase ends in a success or a timeout callback, whose flag tells the view whether the
 * shorter retry timeout was used. beginAddSubDevice must run before the public retry methods,
 * because they read those fields.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.product.view.IWhiteListConfigStepMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WhiteListConfigStepPresenter extends IBasePresenter<IWhiteListConfigStepMvpView> {

    /**
     * Timeout used by the no-argument retry methods; the callbacks compare the current timeout
     * against this value to flag a retry round.
     */
    public static final int   TIMEOUT_SECOND     = 45;
    /**
     * Timeout for the first round of each phase; in the scan phase it is also the number of
     * one-second polls.
     */
    public static final int   TIMEOUT_FIRST      = 60;
    public               String mWithListVersion;
    public               String mSubDid;
    public BLEndpointInfo mGatewayDevice;
    public Disposable     mNotifyGatewayUpdateDisposable;
    public Disposable     mScanSubDevDisposable;

    /**
     * An empty or null whitelist version fails at once, without contacting the gateway.
     */
    public void beginAddSubDevice(BLEndpointInfo gatewayDevice, String subDid, String whiteListVersion) {
        mSubDid = subDid;
        mWithListVersion = whiteListVersion;
        mGatewayDevice = gatewayDevice;
        if (TextUtils.isEmpty(whiteListVersion)) {
            getMvpView().onSubmitWhitListFailed();
        } else {
            notifyGatewayUpdateWhitList(TIMEOUT_FIRST);
        }
    }

    public void notifyGatewayUpdateWhitList() {
        notifyGatewayUpdateWhitList(TIMEOUT_SECOND);
    }

    public void startScanSubDevice() {
        startScanSubDevice(TIMEOUT_SECOND);
    }

    /**
     * 通知网关刷新白名单
     */
    public void notifyGatewayUpdateWhitList(final int timeout) {
        getMvpView().onNotifyGatewayUpdateWhitList();
        // A false emission is ignored, so the wait continues. Only true moves on: the subscription
        // is disposed first so its later completion cannot also report a timeout, and then
        // scanning starts with the first-round timeout.
        addDisposable(mNotifyGatewayUpdateDisposable = new BLEndpointDataManager(new EndpointServiceAPI()).queryDeviceWhiteListResult(mGatewayDevice.getEndpointId(), mWithListVersion, timeout).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean success) throws Exception {
                BLLogUtils.i("WhiteListConfigStepPresenter notifyGatewayUpdateWhitList accept:" + success);
                if (success) {
                    mNotifyGatewayUpdateDisposable.dispose();
                    startScanSubDevice(TIMEOUT_FIRST);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                BLLogUtils.i("WhiteListConfigStepPresenter notifyGatewayUpdateWhitList Throwable accept:");
                // An error and a completion without a true value both count as a timeout. The flag
                // is true only when this round used TIMEOUT_SECOND: a round with 45 reports true,
                // and a round with 60 reports false.
                getMvpView().onNotifyGatewayUpdateWhitListTimeOut(timeout == TIMEOUT_SECOND);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                BLLogUtils.i("WhiteListConfigStepPresenter notifyGatewayUpdateWhitList Action:");
                getMvpView().onNotifyGatewayUpdateWhitListTimeOut(timeout == TIMEOUT_SECOND);
            }
        }));
    }

    public void startScanSubDevice(final int timeout) {
        getMvpView().onStartScanSubDevice();
        // intervalRange(0, timeout, 0, 1, SECONDS) emits timeout ticks, the first at once and then
        // one per second, so with 60 the last poll runs about 59 seconds in. concatMap runs the
        // blocking queries one at a time and in order.
        addDisposable(mScanSubDevDisposable = Observable.intervalRange(0, timeout, 0, 1, TimeUnit.SECONDS).concatMap(new Function<Long, ObservableSource<BLSubDevListResult>>() {
            @Override
            public @NonNull ObservableSource<BLSubDevListResult> apply(@NonNull Long aLong) throws Exception {
                BLBaseResult result = BLGetwayEndpointHelper.getInstance().querySubDevList(mGatewayDevice.getEndpointId());
                // A null query result is replaced by an empty result with status -4000, so the
                // stream never carries null, which RxJava rejects.
                if (result == null) {
                    result = new BLSubDevListResult();
                    result.setStatus(-4000);
                }
                return Observable.just((BLSubDevListResult) result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BLSubDevListResult>() {
            @Override
            public void accept(@NonNull BLSubDevListResult result) throws Exception {
                BLLogUtils.i("WhiteListConfigStepPresenter startScanSubDevice accept:");
                if (result.succeed() && result.getData() != null && result.getData().getList() != null) {
                    for (BLDNADevice subDevice : result.getData().getList()) {
                        // The sub-device counts as added only when its did matches the stored id
                        // and its state is 2. Disposing first stops further polls and the
                        // completion callback, so the view sees a single success.
                        if (mSubDid.equals(subDevice.getDid()) && subDevice.getState() == 2) {
                            mScanSubDevDisposable.dispose();
                            getMvpView().onAddSubDeviceSuccess(subDevice);
                            return;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // An error and running out of ticks without a match both report a scan timeout,
                // flagged the same way as in the whitelist phase.
                BLLogUtils.i("WhiteListConfigStepPresenter startScanSubDevice Throwable :");
                getMvpView().onScanSubDeviceTimeOut(timeout == TIMEOUT_SECOND);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                BLLogUtils.i("WhiteListConfigStepPresenter startScanSubDevice Action:");
                getMvpView().onScanSubDeviceTimeOut(timeout == TIMEOUT_SECOND);
            }
        }));
    }
}
