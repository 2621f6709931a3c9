/*
 * Searches an in-memory list of channels by name for the channel search view. readChannelFromDisk
 * must succeed first: it fills the list from the country channel cache and signals initSuccess.
 * Until then every search finds nothing and reports failure. Each doSearch cancels any search
 * still pending, so quick typing leaves only the latest key's result. Results are held back 500 ms
 * before delivery.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.rxjava.RxThreadSwitcher;
import cn.com.broadlink.unify.app.tvguide.mvpview.IChannelSearchView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.tvguide.cache.TvCountryChannelCache;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ChannelSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SearchChannelPresenter extends IBasePresenter<IChannelSearchView> {

    /**
     * Delay in milliseconds applied before a search result is emitted. A new key typed within this
     * window disposes the pending search before the view sees it.
     */
    public static final long START_DELAY = 500;

    /**
     * Channels loaded from disk, replaced wholesale on each successful read. This is the source
     * every search scans.
     */
    public final List<TVChannelInfo>   mChannels       = new ArrayList<>();
    /**
     * A shared result buffer that each search clears and refills. The same list instance is what
     * onSuccess receives.
     */
    public final List<ChannelSearchInfo> mSearchInfoList = new ArrayList<>();

    /**
     * The most recent search subscription, kept so the next doSearch can cancel it.
     */
    public Disposable           mDisposable;
    /**
     * Created lazily the first time the channels are read, then reused.
     */
    public TvCountryChannelCache mChannelCache;

    public void doSearch(final String inputKey) {
        // A pending search is disposed and the view told onCancel before the new key is handled,
        // even when the new key is empty.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            getMvpView().onCancel();
        }

        // A null or empty key stops here with onKeyEmpty and starts no search.
        if (TextUtils.isEmpty(inputKey)) {
            getMvpView().onKeyEmpty();
            return;
        }

        // onLoading is called right before the search is built, so every non-empty key shows
        // loading first.
        getMvpView().onLoading();

        // The subscription is stored in mDisposable for cancelling, and also registered with
        // addDisposable.
        addDisposable(mDisposable = Single.fromCallable(new Callable<List<ChannelSearchInfo>>() {

            @Override
            public List<ChannelSearchInfo> call() throws Exception {
                // The filter runs on the IO thread when subscribed; delay only holds back the
                // emission of the computed list.
                mSearchInfoList.clear();
                for (TVChannelInfo item : mChannels) {
                    if (!TextUtils.isEmpty(item.getChannel())) {
                        // Matching is a case-sensitive substring test. For example, the key "CC"
                        // matches "CCTV-1" but not "cctv-1", while "TV" matches both "CCTV-1" and
                        // "TV5".
                        if (item.getChannel().contains(inputKey)) {
                            ChannelSearchInfo info = new ChannelSearchInfo();
                            info.setChannel(item);
                            info.setKeyword(inputKey);
                            mSearchInfoList.add(info);
                        }
                    }
                }
                return mSearchInfoList;
            }
        }).delay(START_DELAY, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<List<ChannelSearchInfo>, Throwable>() {
                    @Override
                    public void accept(List<ChannelSearchInfo> list, Throwable throwable) throws Exception {
                        // No match and an error both end in onFailure, because an error leaves
                        // list null.
                        if (list != null && !list.isEmpty()) {
                            getMvpView().onSuccess(list);
                        } else {
                            getMvpView().onFailure();
                        }
                    }
                }));
    }

    /**
     * Loads the channel list saved by TvCountryChannelCache and makes it the search source.
     */
    public void readChannelFromDisk() {
        if (mChannelCache == null) {
            mChannelCache = new TvCountryChannelCache();
        }

        addDisposable(Single.fromCallable(new Callable<List<TVChannelInfo>>() {
            @Override
            public List<TVChannelInfo> call() throws Exception {
                // The cached string is parsed as a JSON array of channel objects. If parsing
                // throws, the exception arrives in the subscriber as throwable, with a null list.
                return JSON.parseArray(mChannelCache.getData(), TVChannelInfo.class);
            }
        }).compose(RxThreadSwitcher.<List<TVChannelInfo>>switchSingle())
                .subscribe(new BiConsumer<List<TVChannelInfo>, Throwable>() {
                    @Override
                    public void accept(List<TVChannelInfo> tvChannelInfos, Throwable throwable) throws Exception {
                        // Only a non-empty parse replaces mChannels. A null or empty result, or an
                        // error, leaves the previous channels in place and calls onFailure.
                        if (tvChannelInfos != null && !tvChannelInfos.isEmpty()) {
                            mChannels.clear();
                            mChannels.addAll(tvChannelInfos);
                            getMvpView().initSuccess();
                        } else {
                            getMvpView().onFailure();
                        }
                    }
                }));

    }
}
