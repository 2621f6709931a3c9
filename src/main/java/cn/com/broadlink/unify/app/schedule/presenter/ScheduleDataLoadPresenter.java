/*
 * Loads the schedule calendar and per-day device history for the endpoints from
 * ScheduleDataFactory.endpointDidList, writes the results into the ScheduleDataCache singleton,
 * and then reads the view's data back from that cache instead of from the raw responses.
 * loadCalendar merges linkage data with the month's history calendar. The two queryScheduleData
 * overloads fetch one day or several days, and refreshCacheScheduleData rebuilds the per-day map
 * from the cache alone. Network work runs on the io scheduler and callbacks run on the main
 * thread. When the endpoint list is empty, each query emits a locally built status-0 result
 * instead of calling the server.
 */
package cn.com.broadlink.unify.app.schedule.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.linkage.common.LinkageDataSelector;
import cn.com.broadlink.unify.app.schedule.data.DeviceHistoryHelper;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataFactory;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.app.schedule.view.IScheduleDataLoadMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.data_logic.schedule.IScheduleService;
import cn.com.broadlink.unify.libs.data_logic.schedule.ScheduleHistoryBatchRequester;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataCalendar;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryCalendar;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ParamQueryHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.ResultDateDeviceHistory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ScheduleDataLoadPresenter extends IBasePresenter<IScheduleDataLoadMvpView> {

    /**
     * These fields hold the latest calendar subscription and the latest single-day history
     * subscription, so a new call can cancel one that is still running before it starts its own.
     */
    public Disposable mQueryCalenderDisposable;
    public Disposable mQueryHistoryDisposable;
    /**
     * Created once per presenter and reused by every multi-day query to send the batched per-day
     * requests.
     */
    public ScheduleHistoryBatchRequester mScheduleHistoryBatchRequester;

    public ScheduleDataLoadPresenter() {
        mScheduleHistoryBatchRequester = new ScheduleHistoryBatchRequester();
    }

    /**
     * 获取日历数据(联动数据和历史数据中合并日历数据)
     *
     * @param year  年份
     * @param month 月份
     */
    public void loadCalendar(final int year, final int month) {
        // Cancelling first stops a slow response for a previously chosen month from reaching the
        // view after the current one.
        if (mQueryCalenderDisposable != null && !mQueryCalenderDisposable.isDisposed()) {
            mQueryCalenderDisposable.dispose();
        }
        final List<String> deviceDids = ScheduleDataFactory.endpointDidList();
        // concat subscribes to the linkage list first and to the history calendar only after the
        // linkage list completes, so the linkage cache is already updated when the history result
        // is merged. If the linkage request errors, concat stops and the history calendar is never
        // requested.
        Observable.concat(scheduleCalendar(), historyCalendarObservable(year, month, deviceDids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mQueryCalenderDisposable = d;
                        addDisposable(mQueryCalenderDisposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        // Results are told apart by type. ResultIFTTTList is tested first, so it
                        // is handled by this branch even if it is also a BaseDataResult.
                        if (data instanceof ResultIFTTTList) {
                            ResultIFTTTList resultIFTTTList = (ResultIFTTTList) data;
                            if (resultIFTTTList.isSuccess()) {
                                // A successful linkage list only updates the linkage cache. The
                                // view is updated once the history result arrives.
                                LinkageDataSelector.maskCacheData(resultIFTTTList.getLinkages());
                            } else {
                                getMvpView().onLoadFailed();
                            }
                        } else if (data instanceof BaseDataResult) {
                            BaseDataResult<DataCalendar> dataCalendar = (BaseDataResult<DataCalendar>) data;
                            if (dataCalendar.isSuccess()) {
                                ArrayList<Integer> list = new ArrayList<>();
                                DataCalendar dataInfo = dataCalendar.dataInfo(DataCalendar.class);
                                // Each counted day is a dash-separated date string whose third
                                // part is the day of the month, so a string whose parts are year,
                                // month and 7 adds 7. The null checks cover a response without
                                // data, which still stores an empty list for the month.
                                if (dataInfo != null && dataInfo.getCounteddays() != null) {
                                    for (String s : dataInfo.getCounteddays()) {
                                        list.add(Integer.parseInt(s.split("-")[2]));
                                    }
                                }
                                ScheduleDataCache.getInstance().setHistoryCalendarList(year, month, list);
                                // The view receives the cache's combined list for the month, not
                                // only the days parsed from this response.
                                List<Integer> dataList = ScheduleDataCache.getInstance().getAllCalendarList(year, month);
                                getMvpView().onLoadCalendarCompleted(dataList);
                            } else {
                                getMvpView().onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the linkage list request from BLIFTTTManager. Its result is used only to refresh the
     * linkage cache.
     */
    private Observable<ResultIFTTTList> scheduleCalendar() {
        return new BLIFTTTManager().getIFTTTList();
    }

    /**
     * The endpoint list is wrapped in just and flatMapped, so the request is built on the io
     * thread when concat subscribes. With no endpoints, a status-0 result is returned without any
     * request.
     */
    private Observable<BaseDataResult<DataCalendar>> historyCalendarObservable(final int year, final int month, List<String> deviceDidList) {
        return Observable.just(deviceDidList)
                .flatMap(new Function<List<String>, ObservableSource<BaseDataResult<DataCalendar>>>() {
                    @Override
                    public ObservableSource<BaseDataResult<DataCalendar>> apply(List<String> stringList) throws Exception {
                        if (stringList.isEmpty()) {
                            BaseDataResult<DataCalendar> emptyResult = new BaseDataResult<>();
                            // Status 0 is the only field set on this result. Whatever isSuccess
                            // makes of that decides whether having no endpoints reaches the view
                            // as a calendar or as a failure.
                            emptyResult.setStatus(0);
                            return Observable.just(emptyResult);
                        }
                        ParamQueryCalendar queryHistoryCalendar = new ParamQueryCalendar();
                        queryHistoryCalendar.setMonth(ScheduleDataFactory.dateFormat(year, month));
                        queryHistoryCalendar.setTimezone(BLDateUtils.getCurrentTimeZoneID());
                        queryHistoryCalendar.setKeys(DeviceHistoryHelper.SUPPORT_FUNCS);
                        queryHistoryCalendar.setEndpointlist(stringList);
                        return IScheduleService.Creator.newService(false).queryHistoryCalendar(queryHistoryCalendar);
                    }
                });
    }

    /**
     * 获取指定日期的设备记录数据
     *
     * @param year  年
     * @param month 月
     * @param day   日期
     */
    public void queryScheduleData(final int year, final int month, final int day) {
        // Uses the same cancel-before-restart rule as loadCalendar, but with its own disposable,
        // so a calendar load and a day load do not cancel each other.
        if (mQueryHistoryDisposable != null && !mQueryHistoryDisposable.isDisposed()) {
            mQueryHistoryDisposable.dispose();
        }
        final String date = ScheduleDataFactory.dateFormat(year, month, day);
        final List<String> deviceDids = ScheduleDataFactory.endpointDidList();
        Observable.just(deviceDids)
                .flatMap(new Function<List<String>, ObservableSource<BaseDataArrayResult<DataDeviceHistory>>>() {
                    @Override
                    public ObservableSource<BaseDataArrayResult<DataDeviceHistory>> apply(List<String> stringList) throws Exception {
                        if (deviceDids.isEmpty()) {
                            BaseDataArrayResult<DataDeviceHistory> emptyResult = new BaseDataArrayResult<>();
                            emptyResult.setStatus(0);
                            return Observable.just(emptyResult);
                        }
                        // Only the first page is requested: skip 0 and step 20 ask for the first
                        // 20 records of the day across all endpoints in one query.
                        ParamQueryHistory queryHistory = new ParamQueryHistory();
                        queryHistory.setType(1);
                        queryHistory.setSkip(0);
                        queryHistory.setStep(20);
                        queryHistory.setDate(date);
                        queryHistory.setTimezone(BLDateUtils.getCurrentTimeZoneID());
                        queryHistory.setKeys(DeviceHistoryHelper.SUPPORT_FUNCS);
                        queryHistory.setEndpointlist(deviceDids);
                        return IScheduleService.Creator.newService(false).queryHistoryData(queryHistory);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataArrayResult<DataDeviceHistory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mQueryHistoryDisposable = d;
                        addDisposable(mQueryHistoryDisposable);
                    }

                    @Override
                    public void onNext(BaseDataArrayResult<DataDeviceHistory> arrayResult) {
                        if (isViewAttached()) {
                            if (arrayResult.isSuccess()) {
                                List<DataDeviceHistory> deviceHistoryList = arrayResult.dataInfo(DataDeviceHistory.class);
                                // The response is written into the cache under date. The view then
                                // gets the cache's schedule list for that date, so it sees the
                                // cached models and not the raw records.
                                ScheduleDataCache.getInstance().setDeviceHistoryData(date, deviceHistoryList);
                                getMvpView().onLoadCompleted(day, ScheduleDataCache.getInstance().getDateScheduleList(date));
                            } else {
                                getMvpView().onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从缓存中更新界面
     */
    public void refreshCacheScheduleData(final int year, final int month, final List<Integer> dayList) {
        // LinkedHashMap keeps the entries in dayList order, and a day listed twice ends up as a
        // single entry. Nothing is fetched here, so each day gets whatever the cache currently
        // returns for its formatted date.
        LinkedHashMap<Integer, List<ScheduleHistoryModel>> dateHistoryMap = new LinkedHashMap<>();
        for (Integer integer : dayList) {
            dateHistoryMap.put(integer, ScheduleDataCache.getInstance().getDateScheduleList(ScheduleDataFactory.dateFormat(year, month, integer)));
        }
        getMvpView().onLoadCompleted(dateHistoryMap);
    }

    /**
     * 刷新多天数据(从网络获取最新)
     */
    public void queryScheduleData(final int year, final int month, final List<Integer> dayList) {
        // Refreshes several days in one batch. One ParamQueryHistory per day, each also carrying
        // its day number through setDay, is handed to mScheduleHistoryBatchRequester, which emits
        // a ResultDateDeviceHistory. Unlike the single-day query, this subscription is not stored,
        // so a new call does not cancel an earlier one.
        final List<String> deviceDids = ScheduleDataFactory.endpointDidList();
        Observable.just(deviceDids)
                .flatMap(new Function<List<String>, ObservableSource<ResultDateDeviceHistory>>() {
                    @Override
                    public ObservableSource<ResultDateDeviceHistory> apply(List<String> stringList) throws Exception {
                        if (deviceDids.isEmpty()) {
                            ResultDateDeviceHistory emptyResult = new ResultDateDeviceHistory();
                            emptyResult.setStatus(0);
                            return Observable.just(emptyResult);
                        }
                        LinkedList<ParamQueryHistory> paramQueryHistoryList = new LinkedList<>();
                        // Each request asks for the first 20 records of its day across all
                        // endpoints. A list of three days therefore builds three requests that
                        // differ only in date and day.
                        for (Integer integer : dayList) {
                            String date = ScheduleDataFactory.dateFormat(year, month, integer);
                            ParamQueryHistory paramQueryHistory = new ParamQueryHistory();
                            paramQueryHistory.setType(1);
                            paramQueryHistory.setSkip(0);
                            paramQueryHistory.setStep(20);
                            paramQueryHistory.setDate(date);
                            paramQueryHistory.setDay(integer);
                            paramQueryHistory.setTimezone(BLDateUtils.getCurrentTimeZoneID());
                            paramQueryHistory.setKeys(DeviceHistoryHelper.SUPPORT_FUNCS);
                            paramQueryHistory.setEndpointlist(deviceDids);
                            paramQueryHistoryList.add(paramQueryHistory);
                        }
                        return mScheduleHistoryBatchRequester.request(paramQueryHistoryList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDateDeviceHistory>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultDateDeviceHistory resultDateDeviceHistory) {
                        if (isViewAttached()) {
                            if (resultDateDeviceHistory.isSuccess()) {
                                // The per-date histories from the batch are cached first.
                                // refreshCacheScheduleData then reads every requested day back
                                // from the cache and sends them to the view as one map.
                                ScheduleDataCache.getInstance().setDeviceHistoryData(resultDateDeviceHistory.getDateHistory());
                                refreshCacheScheduleData(year, month, dayList);
                            } else {
                                getMvpView().onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
