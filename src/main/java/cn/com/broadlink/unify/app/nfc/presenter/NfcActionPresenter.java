/*
 * Reports whether a device already has an "nfc-device" tag. A hit in NfcPrivateDataManager's local
 * check answers immediately. Otherwise the tag is queried on the IO scheduler, the reply is mapped
 * to a boolean and delivered on the main thread. The progress indicator appears only on the remote
 * path.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.nfc.view.INfcActionView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NfcActionPresenter extends IBasePresenter<INfcActionView> {


    public void getNfcTagInfo(String gatewayDid, String did) {
        // The local check uses both gatewayDid and did, but the remote query below is keyed by did
        // alone.
        if (NfcPrivateDataManager.getInstance().hasNfcTag(gatewayDid, did, "nfc-device")) {
            getMvpView().onNotifyNfcStatus(true);
            return;
        }

        // Turned on only when a network query is needed. Both the success and error consumers turn
        // it off.
        mMvpView.onProgress(true);

        // Registering with addDisposable ties the subscription's lifetime to the base presenter.
        addDisposable(
                NfcPrivateDataManager.getInstance()
                        .queryTag(did, "nfc-device")
                        .map(new Function<ResultPrivateDataInfo, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {
                                // True only for a successful reply whose data list is non-null and
                                // non-empty. A failed reply, a null list or an empty list all map
                                // to false.
                                if (resultPrivateDataInfo.isSuccess()) {
                                    List<DataPrivateDataInfo> dataList = resultPrivateDataInfo.getData();
                                    if (dataList != null && !dataList.isEmpty()) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean ret) throws Exception {
                                mMvpView.onProgress(false);
                                getMvpView().onNotifyNfcStatus(ret);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // On error only the progress indicator is cleared.
                                // onNotifyNfcStatus is not called, so the view keeps whatever
                                // status it showed before.
                                mMvpView.onProgress(false);
                            }
                        })

        );


    }
}
