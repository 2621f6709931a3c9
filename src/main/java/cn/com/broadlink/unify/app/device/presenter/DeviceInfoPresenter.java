/*
 * Loads the details shown for one device: the firmware version through an RxJava observable, the
 * service address through one AsyncTask and the infrared version fields through another. It also
 * offers synchronous lookups of gateway endpoint and room records. Each asynchronous path does its
 * blocking work off the main thread and hands its result back on the main thread, and only while
 * the view is attached, so results that arrive after detach are dropped. Only the firmware
 * subscription is kept in a field for detachView to dispose. Both tasks are inner classes, so they
 * reach the presenter's data manager and view directly.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLUrlUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoMvpView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.DataDevServiceResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointFwVersionHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class DeviceInfoPresenter extends IBasePresenter<IDeviceInfoMvpView> {

    /**
     * Host suffixes: the service-IP task puts the numeric device type in front of each one before
     * resolving it, so the type becomes part of the host name.
     */
    public static final String DEVICE_MAIN_IP   = "main.devicecloud.example";
    public static final String DEVICE_BACKUP_IP = "backup.devicecloud.example";

    /**
     * Shared by the gateway lookup and the service-IP task, which uses it to replace a sub-device
     * with its gateway record.
     */
    public BLEndpointDataManager  mEndpointDataManager;
    public BLEndpointFwVersionHelper      mBlEndpointFwVersionHelper;
    public BLRoomDataManager      mRoomDataManager;
    /**
     * Set in onSubscribe by each loadFwVersion call, so a second call overwrites it and detachView
     * disposes only the most recent subscription.
     */
    public Disposable             mFwVersionDisposable;

    public DeviceInfoPresenter(BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
        this.mEndpointDataManager = endpointDataManager;
        // Unlike the two managers, this helper is created here rather than passed in.
        this.mBlEndpointFwVersionHelper = new BLEndpointFwVersionHelper();
        this.mRoomDataManager = roomDataManager;
    }

    /**
     * Wraps the blocking firmware query in a cold observable: the query runs only when something
     * subscribes, on whatever scheduler subscribeOn selects.
     */
    private Observable<BLFirmwareVersionResult> updateFwVwesion(final BLEndpointInfo endpointInfo){
        return Observable.fromCallable(new Callable<BLFirmwareVersionResult>() {
            @Override
            public BLFirmwareVersionResult call() throws Exception {
                return mBlEndpointFwVersionHelper.queryFwVersion(endpointInfo);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The null check covers detach before any loadFwVersion call, and the isDisposed check
        // skips a subscription that is already finished or cancelled.
        if (mFwVersionDisposable != null && !mFwVersionDisposable.isDisposed()) {
            mFwVersionDisposable.dispose();
        }
    }

    /**
     * Each call starts a new task. The task keeps the context and uses it to map the returned host
     * to a display title.
     */
    public void deviceDeviceServices(Context context,BLEndpointInfo endpointInfo){
        new GetDeviceServiceIpTask(context).execute(endpointInfo);
    }

    /**
     * Synchronous database-backed lookup that runs on the caller's thread, unlike the load
     * methods.
     */
    public BLEndpointInfo getGateWayEndpointInfo(String endpointId){
        return mEndpointDataManager.endpointInfo(endpointId);
    }

    public BLRoomInfo getGateWayRoomInfo(String roomId){
        return mRoomDataManager.roomInfo(roomId);
    }

    public void loadDeviceIRVersion(BLEndpointInfo info){
        new GetDeviceIrInfoTask().execute(info);
    }

    /**
     * The query runs on the io scheduler and is delivered on the main thread. An error goes to the
     * empty onComplete, so the view gets no callback when the query fails.
     */
    public void loadFwVersion(BLEndpointInfo endpointId) {
        updateFwVwesion(endpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLFirmwareVersionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mFwVersionDisposable = d;
                    }

                    @Override
                    public void onNext(BLFirmwareVersionResult String) {
                        // A result that arrives after detachView is dropped rather than delivered.
                        if (isViewAttached()) {
                            getMvpView().loadFwVersionResult(String);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills serviceIP and serviceName in the background and passes both to the view afterwards.
     * Either one may still be null when the view receives them.
     */
    public class GetDeviceServiceIpTask extends AsyncTask<BLEndpointInfo,Void,Void> {

        public String      serviceIP;
        public String serviceName;
        public Context     context;

        private GetDeviceServiceIpTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(BLEndpointInfo... params) {
            // Only the first argument is read; deviceDeviceServices always passes exactly one
            // endpoint.
            BLEndpointInfo endpointInfo = params[0];
            // A sub-device behind a gateway is replaced by its gateway's record when that record
            // exists, so both the type and the service query then come from the gateway. If no
            // record exists, the endpoint itself is kept.
            if (!TextUtils.isEmpty(endpointInfo.getGatewayId())) {
                BLEndpointInfo gateweayEndpoint = mEndpointDataManager.endpointInfo(endpointInfo.getGatewayId());
                if (gateweayEndpoint != null) {
                    endpointInfo = gateweayEndpoint;
                }
            }
            int deviceType = endpointInfo.getType();
            // Types strictly between 20000 and 30000 are lowered by 20000. For example, 20005
            // becomes 5, and the main host is built as 5main.devicecloud.example. The values 20000
            // and 30000 themselves stay unchanged.
            if (deviceType > 20000 && deviceType < 30000) {
                deviceType = deviceType - 20000;
            }

            // Both fallback addresses are resolved up front, before the service query, even when
            // the query's own answer ends up being used.
            String serverIp = BLUrlUtils.hostInetAddress(deviceType + DEVICE_MAIN_IP);
            String backUpIP = BLUrlUtils.hostInetAddress(deviceType + DEVICE_BACKUP_IP);

            BaseDataResult<DataDevServiceResult> result = BLEndpointSDKHelper.deviceService(endpointInfo.getEndpointId());
            if(result != null && result.isSuccess()){
                DataDevServiceResult dataDevServiceResult = result.dataInfo(DataDevServiceResult.class);
                // Only the first server in the list is used: its IP is shown, and its host is
                // mapped to a localized title. A successful result with a null or empty list
                // leaves both fields null.
                if(dataDevServiceResult != null && dataDevServiceResult.getServerlist() != null && !dataDevServiceResult.getServerlist().isEmpty()){
                    String domainHost = dataDevServiceResult.getServerlist().get(0).getHost();
                    serviceIP = dataDevServiceResult.getServerlist().get(0).getIp();
                    serviceName = BLMultiResourceFactory.text(AppServiceManager.getInstance().deviceServiceInfo(context, domainHost).getTitle());
                }
            } else if(result != null && result.getStatus() != -4000){
                serviceIP = TextUtils.isEmpty(serverIp) ? backUpIP : serverIp;
                serviceName = BLMultiResourceFactory.text(R.string.common_region_general_display);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground; a detached view is skipped silently.
            if(isViewAttached()){
                getMvpView().deviceServiceIp(serviceIP, serviceName);
            }
        }
    }

    /**
     * Asks the device for its status up to three times, stops at the first successful reply, and
     * pulls two version strings out of it for the view.
     */
    public class GetDeviceIrInfoTask extends AsyncTask<BLEndpointInfo,Void, BLStdControlResult>{

        /**
         * These keys are looked up in the status reply's data.
         */
        public static final String KEY_IR_VERSION = "irserve_version";

        public static final String KEY_MATCH_TREE = "matchtree_version";

        private GetDeviceIrInfoTask() {}

        @Override
        public BLStdControlResult doInBackground(BLEndpointInfo... strings) {
            for(int i=0;i<3;i++){
                // A fresh query parameter is built for each attempt.
                BLStdControlParam blStdControlParam = EndpointControlDataUtils.queryDeviceStatus();
                BLStdControlResult result = BLEndpointSDKHelper.dnaCtrl(strings[0], blStdControlParam);
                if(result != null && result.succeed()){
                    return result;
                }
            }
            // Reached only after three failed attempts; the null makes onPostExecute skip the
            // view.
            return null;
        }

        @Override
        public void onPostExecute(BLStdControlResult s) {
            super.onPostExecute(s);
            if(isViewAttached() && s != null && s.succeed()){
                // Both values are cast to String, so whatever checkOutItfValue returns for these
                // keys must be a String or null, or a ClassCastException is thrown on the main
                // thread.
                String irVresion = (String)EndpointControlDataUtils.checkOutItfValue(s.getData(),KEY_IR_VERSION);
                String matchTreeVresion = (String)EndpointControlDataUtils.checkOutItfValue(s.getData(),KEY_MATCH_TREE);
                getMvpView().deviceIRVersionInfo(irVresion, matchTreeVresion);
            }
        }
    }

}
