/*
 * Reads and writes the current family's associated (liked) channel list through the TV guide
 * service. The query maps the service response to a plain channel list on the IO scheduler and
 * delivers it on the main thread. The upload sends a full channel list and reports the outcome to
 * the view with the caller's isAdd flag. Both requests use the family ID cached at call time. Both
 * are registered through addDisposable.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.app.tvguide.mvpview.IProgramChannelView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.tvguide.ITVGuideService;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.LikeTvChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamUpdateLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProgramChannelPresenter extends IBasePresenter<IProgramChannelView> {

    /**
     * Unlike the upload, this shows no loading state; the view only gets the final callback.
     */
    public void queryAssociateChannelList() {
        ParamGetLikeChannel param = new ParamGetLikeChannel();
        param.familyid = BLFamilyCacheHelper.curtFamilyID();

        // The map step always returns a non-null list, so a server response, successful or not,
        // reaches the subscriber as a list.
        addDisposable(ITVGuideService.Creater.newService(Boolean.FALSE).getUpsertChannels(param)
                .map(new Function<BaseDataResult<LikeTvChannelInfo>, List<TVChannelInfo>>() {
                    @Override
                    public List<TVChannelInfo> apply(BaseDataResult<LikeTvChannelInfo> result) throws Exception {
                        List<TVChannelInfo> list = new ArrayList<>();
                        // When isSuccess() is false, the empty list is returned. The view then
                        // gets onQuerySuccess with no channels rather than onQueryFailure.
                        if (result.isSuccess()) {
                            LikeTvChannelInfo info = result.dataInfo(LikeTvChannelInfo.class);
                            if (info != null) {
                                List<TVChannelInfo> channels = info.getChannels();

                                // A null or empty channel array in the response also yields the
                                // empty list.
                                if (channels != null && !channels.isEmpty()) {
                                    for (TVChannelInfo channel : channels) {
                                        // Entries with a null or empty channel name are dropped.
                                        // For example, a response of three channels where one has
                                        // an empty name yields a list of two.
                                        if (!TextUtils.isEmpty(channel.getChannel())) {
                                            list.add(channel);
                                        }
                                    }
                                }
                            }
                        }
                        // The result is a new list holding the kept channel objects themselves,
                        // not copies.
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<List<TVChannelInfo>, Throwable>() {
                    @Override
                    public void accept(List<TVChannelInfo> info, Throwable throwable) throws Exception {
                        // A value arrives whenever the request and the mapping succeed. Info is
                        // null only when an error was thrown, such as a network failure or an
                        // exception inside map, and then throwable carries it.
                        if (info != null) {
                            getMvpView().onQuerySuccess(info);
                        } else {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            getMvpView().onQueryFailure();
                        }
                    }
                }));
    }


    /**
     * isAdd is not sent to the server; it is only handed back in the callbacks so the view can
     * tell an add from a removal. The list is sent as the complete new set, whichever way it was
     * edited.
     */
    public void uploadChannelList(List<TVChannelInfo> channelList, final boolean isAdd) {
        getMvpView().onLoading(true);

        // The parameter shape matches AddProgramChannelPresenter's upload, and both call
        // addLikeChanelList.
        ParamUpdateLikeChannel param = new ParamUpdateLikeChannel();
        param.channels = channelList;
        param.familyid = BLFamilyCacheHelper.curtFamilyID();

        addDisposable(ITVGuideService.Creater.newService(Boolean.FALSE).addLikeChanelList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseResult, Throwable>() {
                    @Override
                    public void accept(BaseResult result, Throwable throwable) throws Exception {
                        // Loading is cleared before the outcome callback on both paths.
                        getMvpView().onLoading(false);
                        if (result != null && result.isSuccess()) {
                            // Success requires a non-null result whose isSuccess() is true.
                            // Anything else, including a transport error, goes to onUploadFailure
                            // with the same isAdd.
                            getMvpView().onUploadSuccess(isAdd);
                        } else {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            getMvpView().onUploadFailure(isAdd);
                        }
                    }
                }));
    }

}
