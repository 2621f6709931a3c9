/*
 * Declares the Retrofit endpoints for family groups: listing, reading, creating, modifying,
 * deleting and quitting families, managing members and administrator transfer, uploading an icon,
 * and issuing, scanning and accepting invitation QR codes. Every call is a POST that returns an
 * RxJava Observable, so no request is sent until something subscribes. Calls aimed at one family
 * carry its id in a familyId HTTP header rather than in the body. Payloads such as BLFamilyInfo or
 * QR data travel as the request body. Instances come from Creater.newService, which builds them
 * through AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.family.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataCreatFamily;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyImg;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyList;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyQrcode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ParamDeleteFamilyMember;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ParamFamilyAdminTransfer;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Two overloads share the invitation QR path, and only the one with a DataFamilyQrcode body also
 * sends expiry and confirmation settings. modifyFamilyIcon is the only multipart call and sends
 * the image as a single MultipartBody.Part.
 */
public interface FamilyService {

    /**
     * Holds the factory method, since the interface itself cannot be instantiated.
     */
    class Creater{

        /**
         * Varargs let callers leave out the flag entirely.
         */
        public static FamilyService newService(final Boolean... isShowToast){
            AppServiceRetrofitFactory factory = new AppServiceRetrofitFactory();
            // Error toasts are on only when a first argument is passed and it is true. Calling
            // newService() with no arguments, or with a null array, leaves them off.
            factory.showToastError(isShowToast != null && isShowToast.length > 0 && isShowToast[0]);
            // Retrofit turns the annotated interface into a working client through the factory's
            // Retrofit instance.
            return factory.get().create(FamilyService.class);
        }
    }

    /**
     * 获取家庭组列表
     */
    @POST("/appsync/group/member/getfamilylist")
    Observable<BaseDataResult<DataFamilyList>> familyList();

    /**
     * 获取家庭组资料
     */
    @POST("/appsync/group/family/getfamilyinfo")
    Observable<BaseDataResult<DataFamilyInfo>> getFamilyInfo(@Header("familyId") String familyId);

    /**
     * 获取邀请二维码
     */
    @POST("/appsync/group/member/invited/reqqrcode")
    Observable<BaseDataResult<DataQrCode>> getFamilyQrCode(@Header("familyId") String familyId);

    /**
     * 增加家庭组
     */
    @POST("/appsync/group/family/add")
    Observable<BaseDataResult<DataCreatFamily>> createFamily(@Body BLFamilyInfo familyInfo);

    /**
     * 删除指定家庭组
     */
    @POST("/appsync/group/family/del")
    Observable<BaseDataResult> deleteFamily(@Header("familyId") String familyId);

    /**
     * 获取家庭组成员列表
     */
    @POST("/appsync/group/member/getfamilymember")
    Observable<BaseDataResult<DataFamilyMemberList>> getFamilyMember(@Header("familyId") String familyId);

    /**
     * 移交管理员
     */
    @POST("/appsync/group/member/transfermaster")
    Observable<BaseResult> adminTransfer(@Header("familyId") String familyId,
                                                   @Body ParamFamilyAdminTransfer dataFamilyAdminTransfer);

    /**
     * 删除家庭组成员
     */
    @POST("/appsync/group/member/delfamilymember")
    Observable<BaseDataResult> deleteFamilyMember(@Header("familyId") String familyId,
                                                  @Body ParamDeleteFamilyMember dataFamilyAdminTransfer);

    /**
     * 修改群组资料
     * @param familyId 家庭组ID
     */
    @POST("/appsync/group/family/modifyinfo")
    Observable<BaseDataResult> modifyFamily(
            @Header("familyId") String familyId, @Body BLFamilyInfo familyInfo);

    /**
     * 修改群组图标
     * @param familyId 家庭组ID
     */
    @Multipart
    @POST("/appsync/group/family/modifyicon")
    Observable<BaseDataResult<DataFamilyImg>> modifyFamilyIcon(@Header("familyId") String familyId,
                                                           @Part MultipartBody.Part familyImg);

    /**
     * 退出家庭组
     * @param familyId 家庭组ID
     */
    @POST("/appsync/group/member/quitfamily")
    Observable<BaseDataResult> quitFamily(@Header("familyId") String familyId);

    /**
     * 解散家庭组
     */
    @POST("/appsync/group/member/destoryfamily")
    Observable<BaseResult> deleteAllFamilyData(@Header("verifyCode") String verifyCode, @Header("messageId") String messageId);

    /**
     * 通过二维码获取家庭组资料
     */
    @POST("/appsync/group/member/invited/scanqrcode")
    Observable<BaseDataResult<BLFamilyInfo>> getFamilyInfoByQrCode(@Body DataQrCode qrCodeModel);

    /**
     * 扫码加入群组
     */
    @POST("/appsync/group/member/invited/joinfamily")
    Observable<BaseDataResult<DataCreatFamily>> joinFamilyByQrCode(@Body DataQrCode qrCode);

    /**
     * 生成家庭组成员邀请二维码
     * @param familyId 家庭组ID
     */
    @POST("/appsync/group/member/invited/reqqrcode")
    Observable<BaseDataResult<DataQrCode>> getFamilyQrCode(@Header("familyId") String familyId, @Body DataFamilyQrcode familyQrcode);

}
