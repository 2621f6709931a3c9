/*
 * Declares the Retrofit endpoints for the TV guide. Each method POSTs a JSON body object and
 * returns an RxJava Single that wraps a result envelope, so the request runs only when the Single
 * is subscribed. Creater.newService builds a Retrofit instance through AppServiceRetrofitFactory
 * and returns a new proxy on each call.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.AllFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.DataTvProgramInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.LikeTvChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamCheckChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetChannelList;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetProgramList;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamUpdateLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ITVGuideService {

    /**
     * Ends in a url= query parameter, so a caller appends the icon address directly after it.
     */
    String               CHANNEL_ICON_BASE_URL = "/appfront/blappproxy/v1/download?url=";

    @POST("/appfront/blappproxy/v1/tvguide/channels")
    Single<BaseDataArrayResult<TVChannelInfo>> getChannelList(@Body ParamGetChannel param);

    @POST("/appfront/blappproxy/v1/tvguide/checkchannels")
    Single<BaseDataArrayResult<TVChannelInfo>> checkChannels(@Body ParamCheckChannel param);

    /**
     * Uses the same path and body type as getUpsertChannels; both read a family's liked channel
     * list.
     */
    @POST("/appfront/blappproxy/v1/tvguide/channel/list")
    Single<BaseDataResult<LikeTvChannelInfo>> getLikeChanelListNew(@Body ParamGetLikeChannel param);

    @POST("/appfront/blappproxy/v1/tvguide/channel/upsert")
    Single<BaseResult> addLikeChanelList(@Body ParamUpdateLikeChannel param);

    @POST("/appfront/blappproxy/v1/tvguide/channel/list")
    Single<BaseDataResult<LikeTvChannelInfo>> getUpsertChannels(@Body ParamGetLikeChannel param);

    /**
     * Every call sends checkExpire=false as a fixed query parameter in the path.
     */
    @POST("/appfront/blappproxy/v1/tvguide/tvguide?checkExpire=false")
    Single<BaseDataArrayResult<DataTvProgramInfo>> getProgramListNew(@Body ParamGetProgramList param);

    /**
     * Goes to the appsync group path rather than the tvguide proxy used by the other methods.
     */
    @POST("/appsync/group/member/getallinfo")
    Single<BaseDataResult<AllFamilyInfo>> getFamilyChannels(@Body ParamGetChannelList param);

    class Creater {

        public static ITVGuideService newService(Boolean... showToast) {
            AppServiceRetrofitFactory factory = new AppServiceRetrofitFactory();
            // Error toasts are turned on only when a first argument is passed and it is true;
            // calling with no argument leaves them off.
            factory.showToastError(showToast != null && showToast.length > 0 && showToast[0]);
            return factory.get().create(ITVGuideService.class);
        }
    }


}
