/*
 * Loads the sub-service list of an endpoint through IBGService and hands it to the view. The query
 * runs on the io scheduler and the result is delivered on the Android main thread. The
 * subscription's Disposable is registered with addDisposable. The view gets a list, possibly
 * empty, when the query succeeds, and null when the result is unsuccessful or the stream errors. A
 * null therefore means the query failed, while an empty list means there are no entries.
 */
package cn.com.broadlink.unify.app.device_ibg.presenter;

import cn.com.broadlink.unify.app.device_ibg.view.IExternalDeviceListView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGDeviceList;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.IBGService;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultDevicePrivateData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExternalDeviceListPresenter extends IBasePresenter<IExternalDeviceListView> {

    public IBGService mIBGService = new IBGService();

    public void refreshData(BLEndpointInfo endpoint){

        mIBGService.queryDeviceList(endpoint).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDevicePrivateData<ResultQueryIBGDeviceList>>(){
            @Override
            public void onError(@NonNull Throwable e) {
                // A thrown error is reported in the same way as an unsuccessful status, so the
                // view has one failure signal.
                getMvpView().onDeviceListUpdate(null);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull ResultDevicePrivateData<ResultQueryIBGDeviceList> result) {
                if(result.isSuccess()){
                    // Missing data and a missing entity list (below) both become an empty list, so
                    // null reaches the view only on failure.
                    if(result.getData() == null){
                        getMvpView().onDeviceListUpdate(new ArrayList<IBGDeviceServiceInfo>());
                    }else{
                        List<IBGDeviceServiceInfo> infos = result.getData().getSubservice_entities();
                        getMvpView().onDeviceListUpdate( infos == null ? new ArrayList<IBGDeviceServiceInfo>() : infos );
                    }
                } else {
                    // The status code is dropped here, and the view receives only null.
                    getMvpView().onDeviceListUpdate(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
