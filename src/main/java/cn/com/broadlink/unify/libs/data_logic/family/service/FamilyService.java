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

import k.w;

import n.t.a;
import n.t.h_2;
import n.t.k_2;
import n.t.n_2;
import n.t.p;

/**
 * getFamilyQrCode is declared twice on the same path. The one-argument form passes only familyId.
 * The other also passes a DataFamilyQrcode with expiry and confirmation settings.
 * deleteAllFamilyData is keyed by verifyCode and messageId, not familyId.
 */
public interface FamilyService {

    class Creater{

        /**
         * Error toasts are on only when the first argument is true. newService() or a null array
         * leaves them off, and newService(true) turns them on.
         */
        public static FamilyService newService(final Boolean... isShowToast){
            // A new factory is made on each call, so the toast setting applies only to the service
            // returned here.
            AppServiceRetrofitFactory factory = new AppServiceRetrofitFactory();
            // Only the first argument is read; any further values are ignored.
            factory.showToastError(isShowToast != null && isShowToast.length > 0 && isShowToast[0]);
            return factory.get().b(FamilyService.class);
        }
    }

    /**
     * 获取家庭组列表
     */
    @n_2("/appsync/group/member/getfamilylist")
    Observable<BaseDataResult<DataFamilyList>> familyList();

    /**
     * 获取家庭组资料
     */
    @n_2("/appsync/group/family/getfamilyinfo")
    Observable<BaseDataResult<DataFamilyInfo>> getFamilyInfo(@h_2("familyId") String familyId);

    /**
     * 获取邀请二维码
     */
    @n_2("/appsync/group/member/invited/reqqrcode")
    Observable<BaseDataResult<DataQrCode>> getFamilyQrCode(@h_2("familyId") String familyId);

    /**
     * 增加家庭组
     */
    @n_2("/appsync/group/family/add")
    Observable<BaseDataResult<DataCreatFamily>> createFamily(@a BLFamilyInfo familyInfo);

    /**
     * 删除指定家庭组
     */
    @n_2("/appsync/group/family/del")
    Observable<BaseDataResult> deleteFamily(@h_2("familyId") String familyId);

    /**
     * 获取家庭组成员列表
     */
    @n_2("/appsync/group/member/getfamilymember")
    Observable<BaseDataResult<DataFamilyMemberList>> getFamilyMember(@h_2("familyId") String familyId);

    /**
     * 移交管理员
     */
    @n_2("/appsync/group/member/transfermaster")
    Observable<BaseResult> adminTransfer(@h_2("familyId") String familyId,
                                                   @a ParamFamilyAdminTransfer dataFamilyAdminTransfer);

    /**
     * 删除家庭组成员
     */
    @n_2("/appsync/group/member/delfamilymember")
    Observable<BaseDataResult> deleteFamilyMember(@h_2("familyId") String familyId,
                                                  @a ParamDeleteFamilyMember dataFamilyAdminTransfer);

    /**
     * 修改群组资料
     * @param familyId 家庭组ID
     */
    @n_2("/appsync/group/family/modifyinfo")
    Observable<BaseDataResult> modifyFamily(
            @h_2("familyId") String familyId, @a BLFamilyInfo familyInfo);

    /**
     * 修改群组图标
     * @param familyId 家庭组ID
     */
    @k_2
    @n_2("/appsync/group/family/modifyicon")
    Observable<BaseDataResult<DataFamilyImg>> modifyFamilyIcon(@h_2("familyId") String familyId,
                                                           @p w.b_2 familyImg);

    /**
     * 退出家庭组
     * @param familyId 家庭组ID
     */
    @n_2("/appsync/group/member/quitfamily")
    Observable<BaseDataResult> quitFamily(@h_2("familyId") String familyId);

    /**
     * 解散家庭组
     */
    @n_2("/appsync/group/member/destoryfamily")
    Observable<BaseResult> deleteAllFamilyData(@h_2("verifyCode") String verifyCode, @h_2("messageId") String messageId);

    /**
     * 通过二维码获取家庭组资料
     */
    @n_2("/appsync/group/member/invited/scanqrcode")
    Observable<BaseDataResult<BLFamilyInfo>> getFamilyInfoByQrCode(@a DataQrCode qrCodeModel);

    /**
     * 扫码加入群组
     */
    @n_2("/appsync/group/member/invited/joinfamily")
    Observable<BaseDataResult<DataCreatFamily>> joinFamilyByQrCode(@a DataQrCode qrCode);

    /**
     * 生成家庭组成员邀请二维码
     * @param familyId 家庭组ID
     */
    @n_2("/appsync/group/member/invited/reqqrcode")
    Observable<BaseDataResult<DataQrCode>> getFamilyQrCode(@h_2("familyId") String familyId, @a DataFamilyQrcode familyQrcode);

}
