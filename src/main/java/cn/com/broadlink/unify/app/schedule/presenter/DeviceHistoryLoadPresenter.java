/*
 * Loads further pages of one device's history, looks up an endpoint in the local database, and
 * deletes a recorded history span, reporting back through the attached IDeviceHistoryLoadMvpView.
 * The two network methods each build a request object, run it on the io scheduler and deliver
 * results on the Android main thread, so the view callbacks run on the UI thread. The presenter
 * keeps no state between calls, and the subscriptions are not stored, so a later call does not
 * cancel an earlier one.
 */
package cn.com.broadlink.unify.app.schedule.presenter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.schedule.data.DeviceHistoryHelper;
import cn.com.broadlink.unify.app.schedule.view.IDeviceHistoryLoadMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.IScheduleService;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamDeleteDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryHistory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceHistoryLoadPresenter extends IBasePresenter<IDeviceHistoryLoadMvpView> {

    /**
     * Requests one page of history for a single endpoint. skip is the offset into the records and
     * the page size is fixed at 20, so a caller already showing 40 records passes 40 to get the
     * third page. The query is limited to the keys in DeviceHistoryHelper.SUPPORT_FUNCS and sends
     * the device's current time zone ID along with date.
     */
    public void loadMore(int skip, String date, String deviceId) {
        ParamQueryHistory queryHistory = new ParamQueryHistory();
        queryHistory.setType(1);
        queryHistory.setSkip(skip);
        queryHistory.setStep(20);
        queryHistory.setDate(date);
        queryHistory.setTimezone(BLDateUtils.getCurrentTimeZoneID());
        queryHistory.setKeys(DeviceHistoryHelper.SUPPORT_FUNCS);
        queryHistory.getEndpointlist().add(deviceId);

        IScheduleService.Creator.newService(true).queryHistoryData(queryHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataArrayResult<DataDeviceHistory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataArrayResult<DataDeviceHistory> deviceHistories) {
                        // The view may have been detached while the request ran, and the result is
                        // dropped in that case. On success only the first element of the returned
                        // list is passed on. A failed status and an error both report null, so the
                        // view gets one callback per call either way.
                        if(isViewAttached()){
                            if (deviceHistories.isSuccess()) {
                                List<DataDeviceHistory> historyList = deviceHistories.dataInfo(DataDeviceHistory.class);
                                getMvpView().onLoadCompleted(historyList.get(0));
                            } else {
                                getMvpView().onLoadCompleted(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getMvpView().onLoadCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Synchronous lookup in the local database on the calling thread, with no network request.
     */
    public BLEndpointInfo deviceInfo(String endpointId) {
        DBEndpointHelper dbDeviceHelper = new DBEndpointHelper(AppDBHelper.class);
        return dbDeviceHelper.endpointInfo(endpointId);
    }

    /**
     * Deletes the span of history covered by the given record, from its first to its last
     * server-side occurrence time, for that record's endpoint.
     */
    public void deleteHistory(final Context context, DataDeviceHistory history) {
        ParamDeleteDeviceHistory paramDeleteDeviceHistory = new ParamDeleteDeviceHistory();
        ParamDeleteDeviceHistory.DataInfo endpointInfo = new ParamDeleteDeviceHistory.DataInfo();
        endpointInfo.setId(history.getEndpointid());
        endpointInfo.setStart(history.getFirstoccur_servertime());
        endpointInfo.setEnd(history.getLastoccur_servertime());
        paramDeleteDeviceHistory.getEndpointlist().add(endpointInfo);

        IScheduleService.Creator.newService(true).deleteHistory(paramDeleteDeviceHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    private BLProgressDialog mProgressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs when subscribe is called, on the caller's thread,
                        // before the io work starts. The dialog is therefore created from context
                        // at that point.
                        mProgressDialog = BLProgressDialog.createDialog(context);
                        mProgressDialog.show();
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // The view is told only about success. A failed status falls through to
                        // onComplete, which only closes the dialog.
                        if (result.isSuccess()) {
                            getMvpView().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either terminal event closes the dialog, so it is dismissed whether the
                        // request fails or finishes.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }
                });
    }
}
