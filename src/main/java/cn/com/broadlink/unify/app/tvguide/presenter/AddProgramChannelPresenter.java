/*
 * Uploads a list of channels as the current family's liked channels. The call runs on the IO
 * scheduler and its outcome is delivered to the view on the main thread. The view shows a loading
 * state for the whole request and then gets a success or failure callback. On failure a localized
 * toast is also shown.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.mvpview.IAddProgramChannelView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.tvguide.ITVGuideService;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamUpdateLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddProgramChannelPresenter extends IBasePresenter<IAddProgramChannelView> {

    /**
     * The caller's list is sent as it is. The view must be attached when this is called, because
     * getMvpView() is used at once without a check.
     */
    public void uploadNewChannelList(List<TVChannelInfo> channelList) {
        getMvpView().onLoading(true);

        ParamUpdateLikeChannel param = new ParamUpdateLikeChannel();
        param.channels = channelList;
        // The family is read from the cache when the call is made, so the upload goes to whichever
        // family is current at that moment.
        param.familyid = BLFamilyCacheHelper.curtFamilyID();

        // The subscription is registered with addDisposable so the base presenter can hold it
        // alongside its other subscriptions.
        addDisposable(ITVGuideService.Creater.newService(Boolean.FALSE).addLikeChanelList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseResult, Throwable>() {
                    @Override
                    public void accept(BaseResult result, Throwable throwable) throws Exception {
                        // Loading is turned off first on both paths, so the spinner never stays up
                        // after the request ends.
                        getMvpView().onLoading(false);
                        // A failure is either a transport error (result null, throwable set) or a
                        // result whose isSuccess() is false. Both take the same branch.
                        if (result != null && result.isSuccess()) {
                            getMvpView().onUploadSuccess();
                        } else {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            // The toast text is resolved through the multi-language factory, so it
                            // follows the app's selected language rather than only the system
                            // locale.
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.add_channel_fail));
                            getMvpView().onUploadFailure();
                        }
                    }
                }));
    }

}
