/*
 * Asks the server to create a device for a product id and turns a successful answer into a
 * BLDNADevice for the caller. createVT sends the request on the io scheduler and delivers results
 * on the main thread to an AppVTObserver, which tells the listener when the request starts and
 * once more when it ends, with the result and the device or null.
 */
package cn.com.broadlink.unify.libs.data_logic.product;

import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamVTDeviceApply;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ResultVTDeviceApply;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VTDeviceFactory{

    public class AppVTObserver implements Observer<ResultVTDeviceApply> {

        public OnVTDeviceApplyListener onVTDeviceApplyListener;
        /**
         * Kept because the reply supplies only the endpoint id, from which the device's id and mac
         * are built.
         */
        public String pid;

        private AppVTObserver(String pid,OnVTDeviceApplyListener onVTDeviceApplyListener) {
            this.pid = pid;
            this.onVTDeviceApplyListener = onVTDeviceApplyListener;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if(onVTDeviceApplyListener != null){
                onVTDeviceApplyListener.onStartApply();
            }
        }

        @Override
        public void onNext(ResultVTDeviceApply result) {
            if(onVTDeviceApplyListener != null){
                BLDNADevice dnaDevice = null;
                // A device is built only for a success carrying a non-empty endpoint id; otherwise
                // the listener gets the raw result with a null device.
                if(result != null && result.isSuccess() && !TextUtils.isEmpty(result.getEndpointid())){
                    dnaDevice = new BLDNADevice();
                    dnaDevice.setDid(result.getEndpointid());
                    dnaDevice.setPid(pid);
                    dnaDevice.setMac(EndpointUtils.did2mac(result.getEndpointid()));
                    dnaDevice.setKey("00000000000000000000000000000000");
                    dnaDevice.setType((int) EndpointUtils.pid2type(pid));
                    dnaDevice.setDeviceFlag(4);
                }
                onVTDeviceApplyListener.onApplyCompleted(result,dnaDevice);
            }

        }

        @Override
        public void onError(Throwable e) {
            // Network or parse failures report a null result and a null device, so listeners must
            // handle a null result.
            if(onVTDeviceApplyListener != null){
                onVTDeviceApplyListener.onApplyCompleted(null,null);
            }
        }

        @Override
        public void onComplete() {

        }
    }

    public void createVT(String pid,OnVTDeviceApplyListener VTDeviceApplyListener){
        ParamVTDeviceApply param = new ParamVTDeviceApply();
        param.setPid(pid);
        Observable<ResultVTDeviceApply> observable = IProductService.Creater.newService(true).vtDeviceApply(param);
        // observeOn makes onNext and onError run on the main thread, while subscribeOn moves the
        // request to io regardless of its place in the chain.
        observable.observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.io())
                  .subscribe(new AppVTObserver(pid,VTDeviceApplyListener));
    }

    public interface OnVTDeviceApplyListener{

        void onStartApply();

        void onApplyCompleted(BaseResult result,BLDNADevice VTDNADevice);

    }

}
