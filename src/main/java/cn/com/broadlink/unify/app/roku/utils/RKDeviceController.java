/*
 * Sends commands to a Roku device and reads its app list, channel list and state over the network,
 * through one shared instance. Every public request method except queryDeviceInfo first checks the
 * device's online state and returns at once, with no callback, when it is not online. The command
 * methods also vibrate before that check. The network work runs in an RxJava Observable on the io
 * scheduler, and results come back on the Android main thread to an optional callback. That
 * callback gets onStart on subscribe, then onCompleted with the result, or with false or null on
 * failure.
 */
package cn.com.broadlink.unify.app.roku.utils;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import roku.discovery.RokuDiscovery;
import roku.discovery.model.AppInfo;
import roku.discovery.model.DeviceInfo;
import roku.discovery.model.Contact;
import roku.discovery.client.ChannelsClient;
import roku.discovery.client.HttpClient;
import roku.discovery.client.ControlClient;
import roku.discovery.client.parser.ChannelListParser;
import roku.discovery.client.parser.ContactListParser;
import roku.discovery.client.result.Result;
import roku.discovery.request.GetRequest;
import roku.discovery.request.PostRequest;
import roku.discovery.request.Request;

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

public class RKDeviceController {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile RKDeviceController mInstance = null;

    /**
     * Any status other than ONLINE counts as offline. In that case it shows the common_error_3
     * text through BLToastUtils and returns true, and the caller returns before starting any
     * request.
     */
    private boolean deviceOffline(final IRDeviceInfo deviceInfo){
        boolean isOnline = Home3rdDeviceOnlineHelper.getInstance().queryDeviceState(deviceInfo.getId()) == Home3rdDeviceOnlineHelper.Status.ONLINE;
        if (!isOnline){
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_3));
        }
        return !isOnline;
    }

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
     * Launches the app with rkAppInfo.id by posting to the device's launch URL. No parser is
     * passed, so the response is not read.
     */
    public void controlApp(Context context, final IRDeviceInfo deviceInfo, final AppInfo rkAppInfo) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                String host = deviceInfo.getHost();
                HttpClient handler = new ControlClient();
                // The URL is what Request.ecpUrl builds from the host and "/launch", then a "/"
                // (File.separator on Android) and the id. For example, id = "12" gives
                // ".../launch/12".
                String url = Request.ecpUrl(host, "/launch") + File.separator + rkAppInfo.id;
                handler.execute(new PostRequest(url), null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed launch is dropped, as there is no callback to report it to.
                .subscribe(result -> { }, error -> { });

    }

    /**
     * Sends one key press, named by function, to the device's host.
     */
    public void controlButton(Context context, final IRDeviceInfo deviceInfo, final String function, final IButtonControllerCallback iQueryControllerCallback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                RokuDiscovery.getInstance().sendKeypress(deviceInfo.getHost(), function);
                // Only completion is signalled, never an item. So the callback gets
                // onCompleted(true) from onComplete and never from onNext. If sendKeypress throws,
                // onError gives onCompleted(false) instead.
                emitter.onComplete();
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
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(true);
                        }
                    }
                });


    }

    /**
     * Sends the key named by powerFunc and then reads the device's state again, so the callback
     * gets the state after the key press.
     */
    public void controlPower(Context context, final IRDeviceInfo deviceInfo, final String powerFunc, final IPowerControllerCallback iQueryControllerCallback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<DeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo> emitter) throws Exception {
                RokuDiscovery.getInstance().sendKeypress(deviceInfo.getHost(), powerFunc);
                // Queried straight after the key press on the same io thread, with no wait in
                // between.
                DeviceInfo complexDeviceInfo = RokuDiscovery.getInstance().queryDevice(deviceInfo.getHost());
                // RxJava 2 rejects a null item. If queryDevice returns null, onNext turns it into
                // a NullPointerException sent to onError, so the callback still gets
                // onCompleted(null).
                emitter.onNext(complexDeviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(DeviceInfo deviceInfo) {
                        if (iQueryControllerCallback != null) {
                            iQueryControllerCallback.onCompleted(deviceInfo);
                        }
                    }

                    // An exception from either request lands here, so the callback cannot tell a
                    // failed key press from a failed query.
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
     * Requests the tv-channels URL with the channel's number as the ch parameter. The response is
     * not read, because null is passed where the query methods pass a parser.
     */
    public void controlTV(Context context, final IRDeviceInfo deviceInfo, final Contact rktvChannelInfo) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                String host = deviceInfo.getHost();
                HttpClient handler = new ControlClient();
                // The number is appended after "?ch=" as it stands. For example, number = "2.1" gives
                // ".../query/tv-channels?ch=2.1".
                String url = Request.ecpUrl(host, "/query/tv-channels") + "?ch=" + rktvChannelInfo.number;
                handler.execute(new GetRequest(url), null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed switch is dropped, as there is no callback to report it to.
                .subscribe(result -> { }, error -> { });

    }

    /**
     * Each character is sent as its own request, in order. The callback may be null; it gets
     * onCompleted(false) if a request throws, else onCompleted(true) after the last character.
     */
    public void inputText(Context context, final IRDeviceInfo deviceInfo, final String contentText, final IButtonControllerCallback callback) {
        BLVibratorUtils.instance().vibrator(context);
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                for (int i = 0; i < contentText.length(); i++) {
                    // Each char is URL-encoded as UTF-8 and prefixed with "Lit_". For example, "a
                    // b" sends "Lit_a", then "Lit_+" (URLEncoder turns a space into "+"), then
                    // "Lit_b". An empty string sends nothing and completes with onCompleted(true).
                    RokuDiscovery.getInstance().sendKeypress(deviceInfo.getHost(), "Lit_" + URLEncoder.encode(contentText.substring(i, i + 1), "utf-8"));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onCompleted(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onCompleted(true);
                        }
                    }
                });
    }

    /**
     * Reads the installed app list from the device's /query/apps URL, parsed by a
     * ChannelListParser built with the host.
     */
    public void queryAppListPage(final IRDeviceInfo deviceInfo,
                          final IQueryAppListCallback iQueryAppListCallback) {
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<AppInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppInfo>> emitter) throws Exception {
                String host = deviceInfo.getHost();
                Result resultData = new ChannelsClient()
                        .execute(new GetRequest(Request.ecpUrl(host, "/query/apps")), new ChannelListParser(host));
                // A null result from the client becomes a null list. RxJava 2 turns a null item
                // into an error, so onError gives the callback onCompleted(null), the same as any
                // failed request.
                List<AppInfo> data = resultData == null ? null : (List<AppInfo>) resultData.data;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryAppListCallback != null) {
                            iQueryAppListCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(List<AppInfo> appInfoList) {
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
     * Reads the TV channel list from /query/tv-channels, parsed by ContactListParser. A null
     * result or any failure reaches the callback as onCompleted(null), the same way as in
     * queryAppListPage.
     */
    public void queryChannelList(final IRDeviceInfo deviceInfo,
                          final IQueryChannelListCallback iQueryChannelListCallback) {
        if (deviceOffline(deviceInfo)){
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> emitter) throws Exception {
                String host = deviceInfo.getHost();
                Result resultData = new ChannelsClient()
                        .execute(new GetRequest(Request.ecpUrl(host, "/query/tv-channels")), new ContactListParser());
                List<Contact> data = resultData == null ? null : (List<Contact>) resultData.data;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Contact>>() {

                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iQueryChannelListCallback != null) {
                            iQueryChannelListCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(List<Contact> channelInfoList) {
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
     * Reads the device's state with no online check and no vibration, so it still sends the
     * request when deviceOffline would return true. As in controlPower, a null DeviceInfo reaches
     * the callback through onError as null.
     */
    public void queryDeviceInfo(final IRDeviceInfo deviceInfo,
                          final IPowerControllerCallback iPowerControllerCallback) {

        Observable.create(new ObservableOnSubscribe<DeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo> emitter) throws Exception {
                DeviceInfo rokuDeviceInfo = RokuDiscovery.getInstance().queryDevice(deviceInfo.getHost());
                emitter.onNext(rokuDeviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (iPowerControllerCallback != null) {
                            iPowerControllerCallback.onStart();
                        }
                    }

                    @Override
                    public void onNext(DeviceInfo deviceInfo) {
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
     * Reports a key press or text input: onCompleted gets true on completion and false on error.
     */
    public interface IButtonControllerCallback {

        void onStart();

        void onCompleted(boolean isSuccess);

    }

    /**
     * Used by controlPower and queryDeviceInfo. onCompleted gets the freshly queried DeviceInfo,
     * or null on any failure.
     */
    public interface IPowerControllerCallback {

        void onStart();

        void onCompleted(DeviceInfo deviceInfo);

    }

    /**
     * onCompleted gets the parsed app list, or null when the request fails or returns no result.
     */
    public interface IQueryAppListCallback {

        void onStart();

        void onCompleted(List<AppInfo> appInfoList);

    }

    /**
     * onCompleted gets the parsed channel list, or null when the request fails or returns no
     * result.
     */
    public interface IQueryChannelListCallback {

        void onStart();

        void onCompleted(List<Contact> channelInfoList);

    }
}
