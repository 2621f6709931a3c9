package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.app.device.view.IDeviceQrCodeView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetQrCode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceQrSharePresenter extends IBasePresenter<IDeviceQrCodeView> {

    public BLEndpointDataManager mBLEndpointDataManager;

    public DeviceQrSharePresenter(BLEndpointDataManager endpointDataManager) {
        mBLEndpointDataManager = endpointDataManager;
    }

    public void refreshQrCode(String deviceId) {
        // The start notice is sent synchronously, before the request is built or subscribed.
        getMvpView().onStartRefreshQrCode();
        ArrayList<ParamGetQrCode> listData = new ArrayList<>();
        // 设备自身的二维码
        ParamGetQrCode paramGetQrCode = new ParamGetQrCode();
        // The device's own entry carries no gateway ID, while each sub-device entry below carries
        // both its endpoint ID and its gateway ID.
        paramGetQrCode.setEndpointId(deviceId);
        listData.add(paramGetQrCode);
        // 设备子设备的二维码列表
        List<BLEndpointInfo> list = mBLEndpointDataManager.endpointListForGeteway(deviceId);
        if (list != null && !list.isEmpty()) {
            for (BLEndpointInfo info : list){
                ParamGetQrCode paramGetQrCodeDev = new ParamGetQrCode();
                paramGetQrCodeDev.setEndpointId(info.getEndpointId());
                paramGetQrCodeDev.setGatewayId(info.getGatewayId());
                listData.add(paramGetQrCodeDev);
            }
        }

        // All entries travel in one request; each emitted result yields at most one code string.
        Observable<BaseDataResult<DataGetQrCode>> observable = mBLEndpointDataManager.getQrCode(listData);
        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new DisposableObserver<BaseDataResult<DataGetQrCode>>() {
            @Override
            public void onNext(BaseDataResult<DataGetQrCode> baseDataResult) {
                if (isViewAttached()) {
                    if (baseDataResult != null && baseDataResult.isSuccess() ) {
                        String qrCodeContent = new StringBuilder("deviceShare://").append(baseDataResult.dataInfo(DataGetQrCode.class).getQrcode()).toString();
                        getMvpView().createQrCodeSuccess(qrCodeContent);
                    } else {
                        // A null or unsuccessful result goes through the same success callback
                        // with null, so the view must treat null as failure.
                        getMvpView().createQrCodeSuccess(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors are reported the same way, as a null code.
                getMvpView().createQrCodeSuccess(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
