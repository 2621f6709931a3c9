/*
 * Backs the hidden-network entry screen. It prefills the form from a stored hidden Wi-Fi entry,
 * saves the entry only when the user's switch is on, and polls the view every 300 ms to refresh
 * the next button until disposeCheckInterval stops it.
 */
package cn.com.broadlink.unify.app.product.presenter.wifi;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.IInputHiddenWifiView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InputHiddenWifiPresenter extends IBasePresenter<IInputHiddenWifiView> {

    public final WifiInfoModel mWifiInfoModel;

    public Disposable mDisposable;

    public InputHiddenWifiPresenter() {
        mWifiInfoModel = new WifiInfoModel(BLAppUtils.getApp());
    }

    public void queryHiddenWifi() {
        // When no entry is stored, null comes back and the form is left blank.
        BLWifiInfo bLWifiInfo = mWifiInfoModel.getHiddenWifiInfo();
        if (bLWifiInfo != null) {
            getMvpView().autoFill(bLWifiInfo);
        }
    }

    /**
     * With switchCheck false, the stored entry is left untouched.
     */
    public void saveInfo(BLWifiInfo bLWifiInfo, boolean switchCheck) {
        if (switchCheck) {
            mWifiInfoModel.createOrUpdateHiddenWifi(bLWifiInfo);
        }
    }

    /**
     * 定时刷新下一步按钮是否可用
     */
    public void intervalCheckEnable() {
        // The first refresh comes after 1 ms and then every 300 ms on the main thread. The
        // subscription is also registered with the base presenter's disposables.
        addDisposable(mDisposable = Observable.interval(1, 300, TimeUnit.MILLISECONDS)
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new Consumer<Long>() {
                                                  @Override
                                                  public void accept(Long aLong) throws Exception {
                                                      getMvpView().refreshNextEnable();
                                                  }
                                              }));
    }

    public void disposeCheckInterval() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            // Clearing the field makes repeat calls no-ops until intervalCheckEnable starts a new
            // poll.
            mDisposable = null;
        }
    }
}
