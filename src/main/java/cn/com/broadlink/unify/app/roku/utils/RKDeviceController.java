package cn.com.broadlink.unify.app.roku.utils;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import roku.discovery.b_2;
import roku.discovery.model.a;
import roku.discovery.model.c_2;
import roku.discovery.model.d_2;
import roku.discovery.client.e_2;
import roku.discovery.client.f_2;
import roku.discovery.client.g_2;
import roku.discovery.client.h_2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * Process-wide entry point for Roku commands. Each call checks the cached online state, does
 * network work on the io scheduler and delivers callbacks on the main thread.
 */
public class RKDeviceController {

    /**
     * volatile is needed for double-checked locking, so no thread sees a partly built instance.
     */
    public static volatile RKDeviceController mInstance = null;

    /**
     * Returns true and shows a toast when the device is offline. Any status other than ONLINE
     * counts as offline.
     */
    private boolean deviceOffline(final IRDeviceInfo deviceInfo){
        boolean isOnline = Home3rdDeviceOnlineHelper.getInstance().queryDeviceState(deviceInfo.getId()) == Home3rdDeviceOnlineHelper.Status.ONLINE;
        if (!isOnline){
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_3));
        }
        return !isOnline;
    }

    /**
     * The lock is only taken while mInstance is still null, so later calls do not synchronize.
     */
    public static RKDeviceController getInstance() {
        if (mInstance == null) {
            synchronized (RKDeviceController.class) {
                if (mInstance == null) {
                    mInstance = new RKDeviceController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Vibration comes before the online check, so a press is felt even when the command is
     * dropped. No callback is taken, so the caller learns nothing of the outcome.
     */
    public void controlApp(Context context, final IRDeviceInfo deviceInfo, final a rkAppInfo) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                String host = deviceInfo.getHost();
                f_2 handler = new g.c.d.a.a.h.a();
                // The URL is what v0 builds from the host and "/launch", then a "/"
                // (File.separator on Android) and field a. For example, a = "12" gives
                // ".../launch/12".
                String url = d.w.b_2.v0(host, "/launch") + File.separator + rkAppInfo.a;
                handler.a(new g.c.d.a.a.g.b_2(url), null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * The callback may be null. onStart runs on the calling thread during subscribe, before the
     * request. onCompleted(false) arrives on the main thread if the request throws.
     */
    public void controlButton(Context context, final IRDeviceInfo deviceInfo, final String function, final IButtonControllerCallback iQueryControllerCallback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                b_2.c().b(deviceInfo.getHost(), function);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(Void kvApiResponse) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * The power command and the state query run in one background task.
     */
    public void controlPower(Context context, final IRDeviceInfo deviceInfo, final String powerFunc, final IPowerControllerCallback iQueryControllerCallback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<c_2>() {
            @Override
            public void subscribe(ObservableEmitter<c_2> emitter) throws Exception {
                b_2.c().b(deviceInfo.getHost(), powerFunc);
                // The state is read only after the power command has been sent. A failure in
                // either step reaches the callback as null.
                c_2 complexDeviceInfo = b_2.c().d(deviceInfo.getHost());
                emitter.onNext(complexDeviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<c_2>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(c_2 deviceInfo) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(deviceInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget channel switch with no callback.
     */
    public void controlTV(Context context, final IRDeviceInfo deviceInfo, final d_2 rktvChannelInfo) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                String host = deviceInfo.getHost();
                f_2 handler = new g_2();
                // Field b is appended after "?ch=" as it stands. For example, b = "2.1" gives
                // ".../query/tv-channels?ch=2.1".
                String url = d.w.b_2.v0(host, "/query/tv-channels") + "?ch=" + rktvChannelInfo.b;
                handler.a(new g.c.d.a.a.g.a(url), null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * Each character is sent as its own request, in order. No callback is taken.
     */
    public void inputText(Context context, final IRDeviceInfo deviceInfo, final String contentText, final IButtonControllerCallback callback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                // Empty text sends nothing. An exception on one character ends the loop, so the
                // remaining characters are not sent.
                for (int i = 0; i < contentText.length(); i++) {
                    // Each request is "Lit_" plus the UTF-8 URL-encoded character. For example, "a
                    // b" sends Lit_a, Lit_+ and Lit_b.
                    b_2.c().b(deviceInfo.getHost(), "Lit_" + URLEncoder.encode(contentText.substring(i, i + 1), "utf-8"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * There is no vibration here because no Context is passed. The callback may be null, and it
     * receives null on failure.
     */
    public void queryAppListPage(final IRDeviceInfo deviceInfo,
                          final IQueryAppListCallback iQueryAppListCallback) {
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<a>>() {
            @Override
            public void subscribe(ObservableEmitter<List<a>> emitter) throws Exception {
                String host = deviceInfo.getHost();
                g.c.d.a.a.h.i.a resultData = new e_2()
                        .a(new g.c.d.a.a.g.a(d.w.b_2.v0(host, "/query/apps")), new g.c.d.a.a.h.j.a(host));
                // A null result is passed on as a null list. RxJava 2 turns onNext(null) into an
                // error, so the callback still gets null through onError.
                List<a> data = resultData == null ? null : (List<a>) resultData.a;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<a>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryAppListCallback != null) {
                            iQueryAppListCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(List<a> appInfoList) {
                        if (iQueryAppListCallback != null) {
                            iQueryAppListCallback.onCompleted(appInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iQueryAppListCallback != null) {
                            iQueryAppListCallback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as queryAppListPage, for TV channels. The callback gets null when there is no
     * result or the query fails.
     */
    public void queryChannelList(final IRDeviceInfo deviceInfo,
                          final IQueryChannelListCallback iQueryChannelListCallback) {
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<d_2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<d_2>> emitter) throws Exception {
                String host = deviceInfo.getHost();
                g.c.d.a.a.h.i.a resultData = new h_2()
                        .a(new g.c.d.a.a.g.a(d.w.b_2.v0(host, "/query/tv-channels")), new g.c.d.a.a.h.j.d_2());
                // A null list here becomes an error in RxJava 2, so the callback receives null
                // through onError.
                List<d_2> data = resultData == null ? null : (List<d_2>) resultData.a;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<d_2>>() {

                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryChannelListCallback != null) {
                            iQueryChannelListCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(List<d_2> channelInfoList) {
                        if (iQueryChannelListCallback != null) {
                            iQueryChannelListCallback.onCompleted(channelInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iQueryChannelListCallback != null) {
                            iQueryChannelListCallback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other calls, this one neither vibrates nor checks the cached online state. It
     * always queries the host.
     */
    public void queryDeviceInfo(final IRDeviceInfo deviceInfo,
                          final IPowerControllerCallback iPowerControllerCallback) {

        Observable.create(new ObservableOnSubscribe<c_2>() {
            @Override
            public void subscribe(ObservableEmitter<c_2> emitter) throws Exception {
                c_2 deviceInfo1 = b_2.c().d(deviceInfo.getHost());
                emitter.onNext(deviceInfo1);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<c_2>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iPowerControllerCallback != null) {
                            iPowerControllerCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(c_2 deviceInfo) {
                        if (iPowerControllerCallback != null) {
                            iPowerControllerCallback.onCompleted(deviceInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iPowerControllerCallback != null) {
                            iPowerControllerCallback.onCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * onStart runs on the calling thread when the call subscribes. onCompleted runs on the main
     * thread.
     */
    public interface IButtonControllerCallback {

        void onStart();

        /**
         * onCompleted gets false when the request threw.
         */
        void onCompleted(boolean isSuccess);

    }

    public interface IPowerControllerCallback {

        void onStart();

        /**
         * deviceInfo is null when the command or the query failed.
         */
        void onCompleted(c_2 deviceInfo);

    }

    public interface IQueryAppListCallback {

        void onStart();

        /**
         * appInfoList is null when the query failed or returned no result.
         */
        void onCompleted(List<a> appInfoList);

    }

    public interface IQueryChannelListCallback {

        void onStart();

        /**
         * channelInfoList is null when the query failed or returned no result.
         */
        void onCompleted(List<d_2> channelInfoList);

    }
}
