/*
 * Keeps the user's weather-display choice in step between server-side private data and the local
 * account cache, and deletes locally stored UI and script files. Each server call runs on the
 * RxJava io scheduler and delivers its result on the Android main thread. There the shared cache
 * from BLAccountCacheHelper.userInfo() is written, and an attached view is told through
 * onQueryPrivateData to redraw. queryPrivateData reads the stored flag, addPrivateData creates the
 * record and updatePrivateData overwrites it, all using the same {"weather": boolean} shape.
 * Progress dialogs come from the view when each observer is built and are dismissed on either
 * terminal event.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.annotation.SuppressLint;

import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.view.ICommonSetView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPrivateDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointUIResSyncService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CommonSetPresenter extends IBasePresenter<ICommonSetView>{

    /**
     * Wraps the private-data requests; it is created with the presenter, so each presenter
     * instance has its own manager.
     */
    public BLUserPrivateDataManager mUserPrivateDataManager = new BLUserPrivateDataManager();

    public void queryPrivateData() {

        // The request list holds exactly one id, the cached user's, and only the first returned
        // record is read below.
        ArrayList<String> list = new ArrayList<>();
        list.add(BLAccountCacheHelper.userInfo().getUserId());

        mUserPrivateDataManager.queryUserPrivateDataManager(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResultQueryUserPrivateData>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResultQueryUserPrivateData result) {
                    // Anything but a successful result with at least one record is ignored,
                    // leaving cache and view as they were; onError below ignores failures in the
                    // same way.
                    if(null!=result && result.isSuccess() && result.getData()!=null && result.getData().size()>0){
                        List<ResultQueryUserPrivateData.PrivateData> data = result.getData();
                        ResultQueryUserPrivateData.PrivateData privateData = data.get(0);
                        if(privateData != null){
                            try{
                                JSONObject jsonObject = JSON.parseObject(privateData.getData());
                                // getBoolean returns a boxed value, so a missing key makes the
                                // unboxing throw, and a non-JSON payload makes the parse throw;
                                // the catch then leaves cache and view untouched.
                                boolean weather = jsonObject.getBoolean("weather");
                                // Stored as 1 for true and 0 for false, e.g. a record {"weather":
                                // true} sets weatherShow to 1.
                                BLAccountCacheHelper.userInfo().setWeatherShow(weather?1:0);
                                // The reply can arrive after the screen is gone, so the view is
                                // called only while attached, though the cache is updated
                                // regardless.
                                if(isViewAttached()){
                                    getMvpView().onQueryPrivateData();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Creates the private-data record as {"weather": isWeather}. The cache changes only on a
     * successful result, and the view then redraws the switch.
     */
    public void addPrivateData(final boolean isWeather) {
        JSONObject object = new JSONObject();
        object.put("weather", isWeather);

        mUserPrivateDataManager.addUserPrivateDataManager(object.toJSONString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResult>() {
                // Fetched once, when the observer is built just before subscribe; a view detached
                // at that moment means this request shows no dialog.
                BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                @Override
                public void onSubscribe(Disposable d) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onNext(BaseResult result) {
                    if(null!=result && result.isSuccess()){
                        // Stores the value that was sent, not one read back from the server, as 1
                        // or 0.
                        BLAccountCacheHelper.userInfo().setWeatherShow(isWeather?1:0);
                        if (isViewAttached()) {
                            getMvpView().onQueryPrivateData();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An Observable ends with either onError or onComplete, never both, so the
                    // error path calls onComplete itself to dismiss the dialog; no failure message
                    // is shown here.
                    onComplete();
                }

                @Override
                public void onComplete() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
    }

    public void updatePrivateData(final boolean isWeather) {
        JSONObject object = new JSONObject();
        object.put("weather", isWeather);

        mUserPrivateDataManager.updateUserPrivateDataManger(object.toJSONString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResult>() {
                // Same one-time lookup as in addPrivateData: no attached view means no dialog for
                // this request.
                BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                @Override
                public void onSubscribe(Disposable d) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onNext(BaseResult result) {
                    // The cache follows every success; the view is redrawn only while attached.
                    if (null != result && result.isSuccess()) {
                        BLAccountCacheHelper.userInfo().setWeatherShow(isWeather ? 1 : 0);
                        if (isViewAttached()) {
                            getMvpView().onQueryPrivateData();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Unlike addPrivateData, a failure shows the general network-failure text
                    // before the dialog is dismissed through onComplete.
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                    onComplete();
                }

                @Override
                public void onComplete() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
    }

    @SuppressLint("CheckResult")
    public void clearCacheData() {

        // The file deletions run inside fromCallable on the io scheduler, keeping the disk work
        // off the main thread; the returned true is never read by onNext.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The UI directory is emptied with deleteAllInDir while the two script directories
                // use deleteFilesInDir, so the two kinds of path go through different helpers.
                BLFileUtils.deleteAllInDir(BLFileStorageUtils.mUIPath);

                BLFileUtils.deleteFilesInDir(BLFileStorageUtils.mScriptPath);

                BLFileUtils.deleteFilesInDir(BLFileStorageUtils.mIRCodeScriptPath);

                return true;
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {

            // Uses the view's separate clear-data dialog, looked up once when the observer is
            // built.
            BLProgressDialog progressDialog = isViewAttached() ? getMvpView().clearDataProgressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(Boolean value) {

            }

            @Override
            public void onError(Throwable e) {
                // If a deletion throws, the error is routed here, so the steps below and the
                // success toast follow a failure as well.
                onComplete();
            }

            @Override
            public void onComplete() {

                // After the files are deleted, the SDK's cached profiles are dropped and an
                // endpoint UI resource version check is started, both on the main thread.
                BLLet.Controller.cleanProfileCahe(null);

                new BLEndpointUIResSyncService().checkEndpointResVersion();

                if (progressDialog != null) {
                    // The result is shown through the dialog itself, so nothing appears when no
                    // view was attached as the observer was built.
                    progressDialog.toastShow(BLMultiResourceFactory.text(R.string.common_me_setting_clear_cache_pop_up_result_success), R.mipmap.icon_toast_right);
                }
            }
        });
    }

}
