/*
 * Loads the appliance list for a set of predefined categories and reports it to the view: first
 * onStartLoadApplicance when the request is subscribed, then loadApplicanceResult with the server
 * result, or with null on failure.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.app.product.view.IProductApplianceListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.QueryDevApplianceInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProductApplianceListPresenter extends IBasePresenter<IProductApplianceListMvpView> {

    /**
     * The subscription is not registered with addDisposable, so every callback checks
     * isViewAttached. A failed request ends the loading with loadApplicanceResult(null);
     * completion is ignored.
     */
    public void downloadApplianceList(List<String> category) {

        // The category list goes into a group info object, which is the only request argument.
        BLProductProfileInfo.GroupInfo groupinfo = new BLProductProfileInfo.GroupInfo();
        groupinfo.setPredefinedcategory(category);
        
        // The request runs on the io scheduler and its callbacks on the main thread. The
        // Disposable from onSubscribe is discarded, so the request cannot be cancelled here and
        // runs to its end even after the view detaches.
        IProductService.Creater.newService(Boolean.TRUE)
                .productLoadDetailInfoList(groupinfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<QueryDevApplianceInfoResult>() {


                @Override
                public void onSubscribe(Disposable d) {
                    if (isViewAttached()) {
                        getMvpView().onStartLoadApplicance();
                    }
                }

                @Override
                public void onNext(QueryDevApplianceInfoResult queryDevApplianceInfoResult) {
                    if (isViewAttached()) {
                        getMvpView().loadApplicanceResult(queryDevApplianceInfoResult);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        getMvpView().loadApplicanceResult(null);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
