/*
 * Builds the list of devices found during device configuration and keeps it refreshed for the
 * view. Devices come from initData, from smart-config probe callbacks and from the SDK's local
 * device list. dealData merges them and splits them by whether their product info is cached.
 * getProductInfo fetches and caches a missing product, so the next dealData moves it into the
 * addable section. A Timer started by registerProbe reruns dealData every 5 seconds until
 * unregisterProbe is called.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.IConfigDeviceListView;
import cn.com.broadlink.unify.app.product.view.adapter.ConfigDeviceListAdapter.Item;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConfigDeviceListPresenter extends IBasePresenter<IConfigDeviceListView> {

    /**
     * Devices supplied by initData or the latest probe; dealData merges local devices into a copy
     * and never changes this list.
     */
    public List<BLDNADevice> mDeviceList = new ArrayList<>();

    /**
     * Non-null only between registerProbe and unregisterProbe; this null check is what stops a
     * second timer from starting.
     */
    public Timer     mTimer;
    public TimerTask mTimerTask;

    @SuppressLint("CheckResult")
    private void dealData() {
        // Observable.just evaluates its argument at once, so neatenLocalDevice runs on the calling
        // thread and only the grouping below runs on the io thread.
        Observable.just(neatenLocalDevice())
                .map(new Function<List<BLDNADevice>, List<Item>>() {
                    @Override
                    public @NonNull
                    List<Item> apply(@NonNull final List<BLDNADevice> bldnaDevices) throws Exception {
                        List<Item> nList = new ArrayList<>();
                        List<Item> banList = new ArrayList<>();
                        for (BLDNADevice item : bldnaDevices) {
                            BLProductInfo productInfo = ProductDataCacheProvider.getInstance()
                                    .productInfo(item.getPid());
                            if (productInfo == null) {
                                Item banItem = new Item();
                                banItem.setDevice(item);
                                banList.add(banItem);
                            } else {
                                Item nItem = new Item();
                                nItem.setDevice(item);
                                nItem.setProduct(productInfo);

                                nList.add(nItem);
                            }
                        }
                        // The title row and the devices without product info are appended only
                        // when at least one such device exists, so a fully known list has no title
                        // row.
                        if (!banList.isEmpty()) {
                            Item nItem = new Item();
                            nItem.setTitle(BLMultiResourceFactory.text(R.string.common_roomset_device_cant_add));
                            nList.add(nItem);
                            nList.addAll(banList);
                        }
                        return nList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Item>>() {
                    @Override
                    public void accept(final @NonNull List<Item> nList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().updateList(nList);
                        }
                    }
                });
    }

    /**
     * Fetches product detail for the device's pid. The result is cached on the io thread before
     * the main thread sees it, so dealData on success already finds it. showLoading chooses which
     * failure callback the view gets.
     */
    public void getProductInfo(final BLDNADevice device, final boolean showLoading) {
        ParamGetProductDetail param = new ParamGetProductDetail();
        param.setPid(device.getPid());

        IProductService.Creater.newService()
                .productDetail(param)
                .map(new Function<ProductInfoResult, ProductInfoResult>() {
                    @Override
                    public @NonNull
                    ProductInfoResult apply(@NonNull final ProductInfoResult productInfo) throws Exception {
                        if (productInfo != null && productInfo.isSuccess()) {
                            //缓存数据
                            ProductDataCacheProvider.getInstance().cacheProductInfo(
                                    productInfo.getProductinfo());
                        }
                        return productInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoResult>() {

                    BLProgressDialog mProgressDialog;

                    @Override
                    public void onSubscribe(final Disposable disposable) {
                        if (isViewAttached()) {
                            // The dialog is shown only if a view is attached at subscribe time;
                            // otherwise it stays null and onComplete skips dismissing it.
                            mProgressDialog = getMvpView().progressDialog();
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(final ProductInfoResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                //成功时dealData();
                                dealData();
                                return;
                            } else if (result.getError() == -14044 ||
                                    result.getError() == -14045 ||
                                    result.getError() == -14054 ||
                                    result.getError() == -14061) {
                                //如果pid不存在不继续
                                if (isViewAttached()) {
                                    getMvpView().onProductInfoNotExist();
                                }
                                return;
                            }
                        }
                        // A null result, or a failure with any other error code, falls through to
                        // the same handling as an exception.
                        if (isViewAttached()) {
                            if (showLoading) {
                                getMvpView().onProductInfoTimeout(device);
                            } else {
                                getMvpView().onFail();
                            }
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (isViewAttached()) {
                            if (showLoading) {
                                getMvpView().onProductInfoTimeout(device);
                            } else {
                                getMvpView().onFail();
                            }
                        }
                        // RxJava does not call onComplete after onError, so it is called here to
                        // dismiss the dialog.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }

                });
    }

    public void cancelSmartConfig() {
        SmartConfigDeviceContainer.instance()
                .unregisterProbeDeviceListener();
        SmartConfigDeviceContainer.instance()
                .stopConfig();
    }

    /**
     * Replaces the device list and renders it at once. With doConfig it also starts smart config
     * with the given Wi-Fi credentials and method, so wifiInfo must then be non-null.
     */
    public void initData(List<BLDNADevice> data, BLWifiInfo wifiInfo, int smartConfigMethod, boolean doConfig) {
        mDeviceList.clear();
        mDeviceList.addAll(data);
        dealData();
        if (doConfig) {
            SmartConfigDeviceContainer.instance()
                    .startConfig(wifiInfo.getSsid(), wifiInfo.getPassword(), smartConfigMethod, false);
            SmartConfigDeviceContainer.instance()
                    .registerProbeDeviceListener(new SmartConfigDeviceContainer.ProbeDeviceListener() {

                        @Override
                        public void onProbed() {
                            if (isViewAttached()) {
                                // Each probe replaces the whole list with the container's current
                                // devices instead of adding to it.
                                mDeviceList.clear();
                                mDeviceList.addAll(
                                        SmartConfigDeviceContainer.instance()
                                                .getDeviceList());
                                dealData();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()) {
                                getMvpView().configFinish();
                            }
                        }

                    });
        }
    }

    /**
     * Returns a copy of mDeviceList followed by the unlocked local devices whose did is not yet in
     * it. Matches are checked against the growing copy, so a did repeated in the local list is
     * added once. Each local device's did must be non-null for equals.
     */
    public List<BLDNADevice> neatenLocalDevice() {
        List<BLDNADevice> list = new ArrayList(mDeviceList);
        List<BLDNADevice> bldnaDevices = BLEndpointSDKHelper.localDeviceList();
        for (BLDNADevice item1 : bldnaDevices) {
            if (item1.isLock()) {
                continue;
            }
            boolean isNew = true;
            for (BLDNADevice item2 : list) {
                if (item1.getDid()
                        .equals(item2.getDid())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                list.add(item1);
            }
        }
        return list;
    }

    /**
     * Starts a timer that reruns dealData on the UI thread at once and then every 5000 ms;
     * repeated calls while it runs do nothing. The timer thread keeps a reference to the activity
     * until unregisterProbe runs.
     */
    public void registerProbe(final Activity activity) {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dealData();
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 5000L);
        }
    }

    /**
     * Cancels the timer and its task and clears both fields, so registerProbe can start a fresh
     * timer later.
     */
    public void unregisterProbe() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
