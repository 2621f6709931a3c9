/*
 * Loads the IFTTT linkage list used for program subscriptions. On the IO scheduler it fetches
 * through BLIFTTTManager, and it handles results on the main thread. A successful result's
 * linkages are passed to LinkageDataSelector.maskCacheData. The view is told when loading starts
 * and whether it ended in success. Each view callback is guarded by isViewAttached(), so a
 * response that arrives after the view detaches only updates the linkage data.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import cn.com.broadlink.unify.app.linkage.common.LinkageDataSelector;
import cn.com.broadlink.unify.app.tvguide.mvpview.IReservationProgramView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReservationProgramPresenter extends IBasePresenter<IReservationProgramView> {

    public void queryProgramSubscribeTaskList() {

        // A new manager instance is created for every query. The subscription goes to an anonymous
        // Observer rather than through addDisposable.
        new BLIFTTTManager().getIFTTTList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTTList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs when the subscription is made, so onStartLoading
                        // reaches the view before any result.
                        if (isViewAttached()) {
                            getMvpView().onStartLoading();
                        }
                    }

                    @Override
                    public void onNext(@NonNull ResultIFTTTList resultIFTTTList) {

                        // Only successful results reach maskCacheData. A failed result leaves
                        // whatever linkage data was held before.
                        if (resultIFTTTList.isSuccess()) {
                            LinkageDataSelector.maskCacheData(resultIFTTTList.getLinkages());
                        }

                        if (isViewAttached()) {
                            // The same isSuccess flag drives both the cache step and the view. A
                            // failed result therefore tells the view false without touching the
                            // cache.
                            getMvpView().onLoadSubscribeTaskListCompleted(resultIFTTTList.isSuccess());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors such as network failures are reported as an unsuccessful load,
                        // the same as a failed result.
                        if (isViewAttached()) {
                            getMvpView().onLoadSubscribeTaskListCompleted(false);
                        }
                    }

                    // Nothing runs here because onNext already delivered the completion to the
                    // view.
                    @Override
                    public void onComplete() {

                    }
                });

    }
}
