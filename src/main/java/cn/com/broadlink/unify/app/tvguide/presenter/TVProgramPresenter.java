/*
 * Presenter for a TV guide screen that shows cached favorite channels and programs first, then
 * refreshes them from the TV guide service. The refresh reads the family's favorite channels, and
 * if there are none it builds them from the family's infrared channel data, saves them as
 * favorites and carries on. It then requests program lists for the enabled channels and pads each
 * day so it covers the whole day. The results are cached under the family the load started for and
 * handed to the view. initByCache always chains into loadProgramData, which also updates
 * mCurFamilyId for familySwitched; a separate method loads the IFTTT linkage list for program
 * subscription tasks.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.linkage.common.LinkageDataSelector;
import cn.com.broadlink.unify.app.tvguide.mvpview.IProgramListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.data_logic.tvguide.ITVGuideService;
import cn.com.broadlink.unify.libs.data_logic.tvguide.cache.TvChannelCache;
import cn.com.broadlink.unify.libs.data_logic.tvguide.cache.TvProgramCache;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.AllFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.DataTvProgramInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.LikeTvChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamCheckChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetChannelList;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetProgramList;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamUpdateLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class TVProgramPresenter extends IBasePresenter<IProgramListMvpView> {
    public static final int ERROR_CHANNEL_UNSYNC = Integer.MAX_VALUE;
    
    public BLIFTTTManager mBLIFTTTManager = new BLIFTTTManager();

    public ITVGuideService mITVGuideService = ITVGuideService.Creater.newService(Boolean.FALSE);

    /**
     * Set at construction and overwritten each time loadProgramData starts, so familySwitched
     * compares against the family of the latest load.
     */
    public String mCurFamilyId = BLFamilyCacheHelper.curtFamilyID();

    /**
     * Bound to the family current at construction and read only by initByCache; loadProgramData
     * writes through new cache instances keyed by the family of that load.
     */
    public final TvChannelCache mChannelCache = new TvChannelCache(mCurFamilyId);

    public final TvProgramCache mProgramCache = new TvProgramCache(mCurFamilyId);

    /**
     * Pads each day's program list so it runs from the day's start to the same clock time one
     * calendar day later, with times in seconds. Example: date 1000 and a first program starting
     * at 1600 gives an inserted filler item spanning 1000 to 1600. Each day must have at least one
     * program, since get(0) on an empty list throws and fails the whole load.
     */
    private void collateProgramList(DataTvProgramInfo dataTvProgramInfo) {
        for(DataTvProgramInfo.DayTvProgram dayTvProgram:dataTvProgramInfo.getItems()) {
            long date = dayTvProgram.getDate();
            TvProgramInfo tvProgramInfo = dayTvProgram.getItems().get(0);
            if(tvProgramInfo.getStart() != date) {
                tvProgramInfo = new TvProgramInfo();
                tvProgramInfo.setStart(date);
                tvProgramInfo.setEnd(dayTvProgram.getItems().get(0).getStart());
                dayTvProgram.getItems().add(0,tvProgramInfo);
            }
            // The next day is found with Calendar in the device's default time zone, so across a
            // daylight saving change the day spans 23 or 25 hours rather than 86400 seconds.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date * 1000L);
            calendar.add(Calendar.DATE,1);
            long nextDayTime =  calendar.getTimeInMillis() / 1000;
            tvProgramInfo = dayTvProgram.getItems().get(dayTvProgram.getItems().size() - 1);
            // A last program running past midnight is marked with the boundary; one ending early
            // gets a filler item up to the boundary; an exact match is left alone.
            if(tvProgramInfo.getEnd() > nextDayTime) {
                tvProgramInfo.setNexDayTime(nextDayTime);
            }else if(tvProgramInfo.getEnd() < nextDayTime) {
                tvProgramInfo = new TvProgramInfo();
                tvProgramInfo.setStart(dayTvProgram.getItems().get(dayTvProgram.getItems().size() - 1).getEnd());
                tvProgramInfo.setEnd(nextDayTime);
                dayTvProgram.getItems().add(tvProgramInfo);
            }
        }
    }

    /**
     * 判断选中的家庭ID是否有变化
     * @return true - 有变化
     */
    public boolean familySwitched() {
        // Returns false when no family has been recorded yet, so a null id never counts as a
        // switch.
        return mCurFamilyId != null && !mCurFamilyId.equals(BLFamilyCacheHelper.curtFamilyID());
    }

    /**
     * Shows the loading state, reads both caches on an IO thread and, on the main thread, shows
     * the cached data if there is any, then always starts a network refresh without a second
     * loading dialog.
     */
    public void initByCache() {
        getMvpView().onLoadingData();
        addDisposable(Single.fromCallable(new Callable<Pair<List<TVChannelInfo>, List<DataTvProgramInfo>>>() {

            @Override
            public Pair<List<TVChannelInfo>, List<DataTvProgramInfo>> call() throws Exception {
                String strChannels = mChannelCache.getData();
                String strPrograms = mProgramCache.getData();
                // Cached data is used only when both channels and programs are present, so the
                // view never gets one list without the other.
                if(!TextUtils.isEmpty(strChannels) && !TextUtils.isEmpty(strPrograms)) {
                    List<TVChannelInfo> channelInfos = JSON.parseArray(strChannels, TVChannelInfo.class);
                    List<DataTvProgramInfo> programInfos = JSON.parseArray(strPrograms, DataTvProgramInfo.class);
                    return new Pair<>(channelInfos, programInfos);
                }
                // RxJava does not allow a null value from fromCallable, so this reaches the
                // consumer as an error with pair null, and the code falls through to the refresh.
                return null;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BiConsumer<Pair<List<TVChannelInfo>, List<DataTvProgramInfo>>, Throwable>() {
            @Override
            public void accept(Pair<List<TVChannelInfo>, List<DataTvProgramInfo>> pair, Throwable throwable) throws Exception {
                if(pair != null) {
                    getMvpView().loadSuccess(pair.first, pair.second);
                }
                loadProgramData(false);
            }
        }));
    }

    /**
     * 判断时间是否是今日
     *
     * @param date 日期字符串
     */
    public boolean isTodayDate(String date) {
        // Compares only month and day in MM/dd form, so the caller's string must use that exact
        // format and the year is ignored.
        String currentDate = BLDateUtils.getStringByFormat(System.currentTimeMillis(), "MM/dd");
        return currentDate.equals(date);
    }

    /**
     * 加载节目数据
     * @param showLoadingDlg - true：显示loading框(仅在刚进入加载数据时)
     */
    public void loadProgramData(final boolean showLoadingDlg) {
        // Filled by the chain on an IO thread and read by the subscriber on the main thread, which
        // is why it is a synchronized list.
        final List<TVChannelInfo> targetChannels = Collections.synchronizedList(new ArrayList<TVChannelInfo>());
        // 查询喜欢的频道
        ParamGetLikeChannel param = new ParamGetLikeChannel();
        param.familyid = BLFamilyCacheHelper.curtFamilyID();
        mCurFamilyId = BLFamilyCacheHelper.curtFamilyID();
        // Captured before the async work so the results are cached under the family the load began
        // for, even if the user switches family mid-request.
        final String loadFamilyId = mCurFamilyId;
        if(showLoadingDlg) {
            getMvpView().onLoadingData();
        }
        // Three steps run in order: get or seed the favorite channels, request programs for the
        // enabled ones, then pad and cache the programs. An exception thrown in any step skips the
        // rest and reaches the subscriber as its throwable.
        Single<BaseDataArrayResult<DataTvProgramInfo>> single = mITVGuideService.getLikeChanelListNew(param)
        .flatMap(new Function<BaseDataResult<LikeTvChannelInfo>, SingleSource<BaseDataResult<LikeTvChannelInfo>>>() {
            @Override
            public SingleSource<BaseDataResult<LikeTvChannelInfo>> apply(BaseDataResult<LikeTvChannelInfo> baseDataResult) throws Exception {
                if(!baseDataResult.isSuccess()) {
                    throw new LoadProgramDataException();
                }
                LikeTvChannelInfo likeTvChannelInfo = baseDataResult.dataInfo(LikeTvChannelInfo.class);
                // 第一次进入直播尚未有已收藏的频道
                if(likeTvChannelInfo == null || likeTvChannelInfo.getChannels() == null || likeTvChannelInfo.getChannels().isEmpty()){
                    ParamGetChannelList paramGetChannelList = new ParamGetChannelList();
                    paramGetChannelList.familyids = new ArrayList<>();
                    paramGetChannelList.familyids.add(BLFamilyCacheHelper.curtFamilyID());
                    BaseDataResult<AllFamilyInfo> familyChannelsResult =  mITVGuideService.getFamilyChannels(paramGetChannelList).blockingGet();
                    if(!familyChannelsResult.isSuccess()) {
                        throw new LoadProgramDataException();
                    }
                    AllFamilyInfo allFamilyInfo = familyChannelsResult.dataInfo(AllFamilyInfo.class);
                    if(allFamilyInfo == null || allFamilyInfo.getFamilyList() == null || allFamilyInfo.getFamilyList().isEmpty()) {
                        throw new EmptyChannelException();
                    }
                    // 取第一个家庭的红外数据，去除重复频道并查询获取到实际频道
                    List<AllFamilyInfo.FamilyData.IrDataInfo> irDataInfos = allFamilyInfo.getFamilyList().get(0).getIrdatalist();
                    if(irDataInfos == null || irDataInfos.isEmpty()) {
                        throw new EmptyChannelException();
                    }
                    Set<AllFamilyInfo.FamilyData.IrDataInfo.ChannelInfo> channelInfos = new HashSet<>();
                    for(AllFamilyInfo.FamilyData.IrDataInfo irDataInfo:irDataInfos) {
                        if(irDataInfo.getChannelList() != null && !irDataInfo.getChannelList().isEmpty()) {
                            channelInfos.addAll(irDataInfo.getChannelList());
                        }
                    }
                    // Channels are keyed by name, so entries sharing a name collapse into one and
                    // unnamed entries are dropped. Which duplicate survives depends on HashSet
                    // iteration order.
                    Map<String, AllFamilyInfo.FamilyData.IrDataInfo.ChannelInfo> channelsByName = new HashMap<>();
                    for(AllFamilyInfo.FamilyData.IrDataInfo.ChannelInfo info:channelInfos) {
                        if(!TextUtils.isEmpty(info.getName())) {
                            channelsByName.put(info.getName(), info);
                        }
                    }
                    if(channelsByName.isEmpty()) {
                        throw  new EmptyChannelException();
                    }
                    List<String> channels = new ArrayList<>(channelsByName.keySet());
                    if(channels.isEmpty()) {
                        throw  new EmptyChannelException();
                    }
                    // Asks the service which of these names are real channels for the family's
                    // country.
                    ParamCheckChannel paramCheckChannel = new ParamCheckChannel();
                    paramCheckChannel.countrycode = BLFamilyCacheHelper.getFamilyCountryCode();
                    paramCheckChannel.channels = channels;
                    BaseDataArrayResult<TVChannelInfo> checkChannelsResult = null;
                    // Exceptions from the check are swallowed into a null result, which then
                    // becomes LoadProgramDataException, so the view gets loadFailed, not an
                    // unclassified error.
                    try{
                        checkChannelsResult = mITVGuideService.checkChannels(paramCheckChannel).blockingGet();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(checkChannelsResult == null || !checkChannelsResult.isSuccess()) {
                        throw new LoadProgramDataException();
                    }
                    List<TVChannelInfo> tvChannelInfos =  checkChannelsResult.dataInfo(TVChannelInfo.class);
                    if(tvChannelInfos == null || tvChannelInfos.isEmpty()) {
                        throw new EmptyChannelException();
                    }
                    ParamUpdateLikeChannel param = new ParamUpdateLikeChannel();
                    param.familyid = BLFamilyCacheHelper.curtFamilyID();
                    for(TVChannelInfo tvChannelInfo:tvChannelInfos) {
                        // Returned channels are matched back to the infrared data by name so the
                        // infrared channel id becomes the serial. Unmatched channels keep their
                        // serial, and every one is enabled.
                        AllFamilyInfo.FamilyData.IrDataInfo.ChannelInfo channelInfo = channelsByName.get(tvChannelInfo.getChannel());
                        if(channelInfo != null) {
                            tvChannelInfo.setSerial(String.valueOf(channelInfo.getChannelId()));
                        }
                        tvChannelInfo.setEnable(true);
                        param.channels.add(tvChannelInfo);
                    }
                    // Saves the new favorites, then builds the next step's input locally from the
                    // same list instead of querying the favorites again.
                    BaseResult result = mITVGuideService.addLikeChanelList(param).blockingGet();
                    if(!result.isSuccess()) {
                        throw new LoadProgramDataException();
                    }
                    BaseDataResult<LikeTvChannelInfo> likeChannelsResult = new BaseDataResult<>();
                    LikeTvChannelInfo savedLikeChannelInfo = new LikeTvChannelInfo();
                    savedLikeChannelInfo.setChannels(tvChannelInfos);
                    likeChannelsResult.setData(savedLikeChannelInfo);
                    return Single.just(likeChannelsResult);
                }
                // 仅有一个频道且频道名为空时视为无频道
                if(likeTvChannelInfo.getChannels().size() == 1
                        && TextUtils.isEmpty(likeTvChannelInfo.getChannels().get(0).getChannel())) {
                    throw new EmptyChannelException();
                }
                return Single.just(baseDataResult);
            }
        })
        // 获取节目单
        .flatMap(new Function<BaseDataResult<LikeTvChannelInfo>, SingleSource<BaseDataArrayResult<DataTvProgramInfo>>>() {
            @Override
            public SingleSource<BaseDataArrayResult<DataTvProgramInfo>> apply(BaseDataResult<LikeTvChannelInfo> baseDataResult) throws Exception {
                // Only enabled channels are requested, and the same ones are collected in
                // targetChannels, so the cached and displayed channel list matches the programs
                // requested.
                LikeTvChannelInfo likeTvChannel =  baseDataResult.dataInfo(LikeTvChannelInfo.class);
                ParamGetProgramList paramGetProgramList = new ParamGetProgramList();
                paramGetProgramList.setZone(BLDateUtils.getCurrentTimeZoneID());
                for(TVChannelInfo channelInfo : likeTvChannel.getChannels()) {
                    if(channelInfo.isEnable()) {
                        paramGetProgramList.getChannels().add(channelInfo);
                        // 加入待缓存的数据列表中
                        targetChannels.add(channelInfo);
                    }
                }
                return mITVGuideService.getProgramListNew(paramGetProgramList);
            }
        })
        // 遍历节目单数据
        .flatMap(new Function<BaseDataArrayResult<DataTvProgramInfo>, SingleSource<BaseDataArrayResult<DataTvProgramInfo>>>() {
            @Override
            public SingleSource<BaseDataArrayResult<DataTvProgramInfo>> apply(BaseDataArrayResult<DataTvProgramInfo> dataTvProgramInfoBaseDataArrayResult) throws Exception {
                // On a failed or empty response the result passes through unchanged and nothing is
                // cached; the subscriber then reports loadFailed.
                if(dataTvProgramInfoBaseDataArrayResult.isSuccess() && dataTvProgramInfoBaseDataArrayResult.getData() != null) {
                    List<DataTvProgramInfo> dataTvProgramInfos = dataTvProgramInfoBaseDataArrayResult.dataInfo(DataTvProgramInfo.class);
                    for (DataTvProgramInfo programInfo : dataTvProgramInfos) {
                        collateProgramList(programInfo);
                    }
                    // 返回数据时更替数据源
                    dataTvProgramInfoBaseDataArrayResult.setData((JSONArray) JSON.toJSON(dataTvProgramInfos));
                    // 缓存数据
                    new TvChannelCache(loadFamilyId).saveData(JSON.toJSONString(targetChannels));
                    new TvProgramCache(loadFamilyId).saveData(JSON.toJSONString(dataTvProgramInfos));
                }
                return Single.just(dataTvProgramInfoBaseDataArrayResult);
            }
        });
        addDisposable(single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataArrayResult<DataTvProgramInfo>, Throwable>() {
                    @Override
                    public void accept(BaseDataArrayResult<DataTvProgramInfo> baseDataArrayResult, Throwable throwable) throws Exception {
                        // A null result means the chain ended in an error, so the throwable
                        // decides the callback.
                        if(baseDataArrayResult != null) {
                            if(baseDataArrayResult.isSuccess() && baseDataArrayResult.getData() != null) {
                                List<DataTvProgramInfo> tvProgramInfos = baseDataArrayResult.dataInfo(DataTvProgramInfo.class);
                                getMvpView().loadSuccess(targetChannels, tvProgramInfos);
                            }else{
                                getMvpView().loadFailed();
                            }
                        } else {
                            // Only EmptyChannelException leads to onChannelEmpty; every other
                            // error, typed or not, leads to loadFailed.
                            if(throwable instanceof EmptyChannelException) {
                                getMvpView().onChannelEmpty();
                            }else if(throwable instanceof LoadProgramDataException) {
                                getMvpView().loadFailed();
                            }else {
                                getMvpView().loadFailed();
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches the IFTTT linkage list. With toSubscribeTaskListPage true it shows a progress dialog
     * and error messages and opens the subscription task page on success; with false it refreshes
     * quietly.
     */
    public void queryProgramSubscribeTaskList(Context context, boolean toSubscribeTaskListPage) {
        mBLIFTTTManager.getIFTTTList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTTList>() {
                    // Created in onSubscribe only when the dialog is wanted, and dismissed on
                    // completion or error.
                    public BLProgressDialog progressDialog = null;

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (toSubscribeTaskListPage) {
                            // A transport error gives no server result, so the error display gets
                            // null instead of a response.
                            BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered with the presenter's disposables like the other requests.
                        addDisposable(d);
                        if (toSubscribeTaskListPage) {
                            progressDialog = BLProgressDialog.createDialog(context);
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull ResultIFTTTList resultTaskList) {
                        if (resultTaskList.isSuccess()) {
                            // The returned linkages are passed to LinkageDataSelector before the
                            // view is told, so the view's callbacks run after that step.
                            LinkageDataSelector.maskCacheData(resultTaskList.getLinkages());
                            // The view may have detached while the request was running, so it is
                            // checked before use.
                            if (isViewAttached()) {
                                getMvpView().onLoadProgramSubscribeTaskListSuccess();
                                if (toSubscribeTaskListPage) {
                                    getMvpView().toSubscribeTaskListPage();
                                }
                            }
                        } else {
                            // A failed result produces a visible message only when the user asked
                            // to open the task page.
                            if (toSubscribeTaskListPage) {
                                BLHttpErrCodeMsgUtils.errorMsgShow(resultTaskList);
                            }
                        }
                    }
                });
    }

    /**
     * 加载：请求频道或节目数据失败
     */
    public static class LoadProgramDataException extends Exception{
        public static final long serialVersionUID = -2221159819958896462L;

        private LoadProgramDataException() {}
    }

    /**
     * 加载：已加载到本地的频道,为空
     */
    public static class EmptyChannelException extends Exception{
        public static final long serialVersionUID = -7221630267491508753L;

        private EmptyChannelException() {}
    }
}
