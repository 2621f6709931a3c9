/*
 * Renames one sub-service of an endpoint by reading its full list, changing the matching entry and
 * writing the whole list back with IBGService.setDeviceList. The read and the write are chained by
 * flatMap and run on the io scheduler, and the outcome is delivered on the main thread. Each
 * failure before the write is turned into a ResultAddDevicePrivateData that carries a status, so a
 * single onNext handles every result. ERR_CODE_DEVICE_NOT_EXIT marks a list that is missing or has
 * no matching entry. A progress dialog appears on subscribe and is dismissed in onNext or onError.
 */
package cn.com.broadlink.unify.app.device_ibg.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.view.IIBGExternalDeviceInfoSetView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGDeviceList;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.IBGService;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultDevicePrivateData;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IBGExternalDeviceInfoSetPresenter extends IBasePresenter<IIBGExternalDeviceInfoSetView> {

    /**
     * A local status for "list missing or entry not found". It is set in the flatMap and checked
     * in onNext.
     */
    public static final int   ERR_CODE_DEVICE_NOT_EXIT = Integer.MAX_VALUE;

    public IBGService mIBGService = new IBGService();

    private List<IBGDeviceServiceInfo> setName(List<IBGDeviceServiceInfo> infos, IBGDeviceServiceInfo deviceInfo, String name){

        for (IBGDeviceServiceInfo tmp : infos) {

            if(tmp.getIp().equals(deviceInfo.getIp()) &&
                    tmp.getName().equals(deviceInfo.getName())){

                tmp.setName(name);

                // Returns at the first match, so a later entry with the same ip and name keeps its
                // old name.
                return infos;
            }

        }

        return null;
    }

    public void saveName(final BLEndpointInfo endpoint, final IBGDeviceServiceInfo deviceInfo, final String name){

        mIBGService.queryDeviceList(endpoint).flatMap(new Function<ResultDevicePrivateData<ResultQueryIBGDeviceList>, ObservableSource<ResultAddDevicePrivateData>>() {
            @Override
            public ObservableSource<ResultAddDevicePrivateData> apply(@NonNull ResultDevicePrivateData<ResultQueryIBGDeviceList> listResultDevicePrivateData) throws Exception {

                if(listResultDevicePrivateData.isSuccess()){

                    // With no list to edit, nothing is written, and the synthetic not-found status
                    // goes to onNext instead.
                    if(listResultDevicePrivateData.getData() == null ||
                            listResultDevicePrivateData.getData().getSubservice_entities() == null){

                        ResultAddDevicePrivateData data = new ResultAddDevicePrivateData();
                        data.setStatus(ERR_CODE_DEVICE_NOT_EXIT);

                        return Observable.just(data);
                    }

                    List<IBGDeviceServiceInfo> infos = setName(listResultDevicePrivateData.getData().getSubservice_entities(), deviceInfo, name);

                    if(infos == null){

                        ResultAddDevicePrivateData data = new ResultAddDevicePrivateData();
                        data.setStatus(ERR_CODE_DEVICE_NOT_EXIT);

                        return Observable.just(data);
                    }

                    ResultQueryIBGDeviceList ibgDeviceList = new ResultQueryIBGDeviceList();
                    // The write sends the whole list, including every unchanged entry, not just
                    // the renamed one.
                    ibgDeviceList.setSubservice_entities(infos);

                    // The write's result becomes the emission that onNext receives.
                    return mIBGService.setDeviceList(endpoint, ibgDeviceList);

                } else {
                    ResultAddDevicePrivateData data = new ResultAddDevicePrivateData();
                    // Passes the query's own status through. In onNext, statuses other than
                    // success and ERR_CODE_DEVICE_NOT_EXIT fall through both branches.
                    data.setStatus(listResultDevicePrivateData.getStatus());

                    return Observable.just(data);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Observer<ResultAddDevicePrivateData>() {
            // Created in onSubscribe, which Rx calls before onNext or onError, so both can dismiss
            // it.
            public BLProgressDialog progressDialog;

            @Override
            public void onError(@NonNull Throwable e) {
                // No result object exists for a thrown error, so null is passed to get the generic
                // error message.
                BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                progressDialog.dismiss();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
                // Uses the view's context, so the view must be attached when saveName subscribes.
                progressDialog = BLProgressDialog.createDialog(getMvpView().context());
                progressDialog.show();
            }

            @Override
            public void onNext(@NonNull ResultAddDevicePrivateData resultAddDevicePrivateData) {
                progressDialog.dismiss();
                if(resultAddDevicePrivateData.isSuccess()){

                    // setName changed an entry of the fetched list. The caller's deviceInfo is
                    // renamed here, and only after the write reports success.
                    deviceInfo.setName(name);
                    getMvpView().onEditNameSuccess(endpoint, deviceInfo);

                } else if (resultAddDevicePrivateData.getStatus() == ERR_CODE_DEVICE_NOT_EXIT) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.device_delete_no_exist));
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
