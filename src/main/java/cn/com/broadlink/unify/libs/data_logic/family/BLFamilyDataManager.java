/*
 * Keeps a local family table in step with the remote family service. Each method builds a request,
 * calls an interface obtained from FamilyService.Creater, and returns the resulting Observable.
 * Methods that change a family add a concatMap step; these are admin transfer, create, modify,
 * icon change, quit or delete, and list refresh. That step writes the change through the shared
 * mDBFamilyHelper only when the response reports success, then passes the response on. The
 * remaining calls return the service Observable as is and leave the local table untouched,
 * including member deletion and joining by QR code. getFamilyInfoByQrCode chains two requests and
 * merges their answers.
 */
package cn.com.broadlink.unify.libs.data_logic.family;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.FamilyService;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataCreatFamily;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyImg;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyList;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyQrcode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ParamDeleteFamilyMember;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ParamFamilyAdminTransfer;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ResultQrFamilyInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BLFamilyDataManager {

    /**
     * One helper shared by every callback here and exposed through getFamilyDBHelper, so callers
     * read the same local table these methods update.
     */
    public final DBFamilyHelper mDBFamilyHelper = new DBFamilyHelper(AppDBHelper.class);

    /**
     * Asks the server to make newAdminId the master of familyId, then emits the server response
     * unchanged whatever its outcome.
     */
    public Observable<BaseResult> adminTransfer(final String familyId, final String newAdminId) {
        ParamFamilyAdminTransfer paramFamilyAdminTransfer = new ParamFamilyAdminTransfer();
        paramFamilyAdminTransfer.setNewmaster(newAdminId);
        return FamilyService.Creater.newService(true).adminTransfer(familyId, paramFamilyAdminTransfer).concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {
            @Override
            public ObservableSource<? extends BaseResult> apply(final BaseResult baseResult) throws Exception {
                // The cached row is loaded, its master replaced and saved only on success, so a
                // failed transfer leaves the previous master in the local table.
                if(baseResult != null && baseResult.isSuccess()){
                    BLFamilyInfo blFamilyInfo = mDBFamilyHelper.getFamily(familyId);
                    blFamilyInfo.setMaster(newAdminId);
                    mDBFamilyHelper.createOrUpdateFamily(blFamilyInfo);
                }
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * Creates the family remotely and converts the reply into a result typed for BLFamilyInfo,
     * copying msg and status so callers see the server outcome even when creation fails.
     */
    public Observable<BaseDataResult<BLFamilyInfo>> createFamily(final BLFamilyInfo familyInfo) {
        return FamilyService.Creater.newService(true).createFamily(familyInfo).concatMap(new Function<BaseDataResult<DataCreatFamily>, ObservableSource<? extends BaseDataResult<BLFamilyInfo>>>() {
            @Override
            public ObservableSource<? extends BaseDataResult<BLFamilyInfo>> apply(BaseDataResult<DataCreatFamily> baseResult) throws Exception {
                BaseDataResult<BLFamilyInfo> result = null;
                if(baseResult != null){
                    result = new BaseDataResult<>();
                    result.setMsg(baseResult.getMsg());
                    result.setStatus(baseResult.getStatus());
                }
                // On success the server-assigned id and create time, plus the cached current user
                // id as both master and creator, are written into the caller's own familyInfo
                // object before it is saved locally.
                if(baseResult != null && baseResult.isSuccess()){
                    DataCreatFamily dataCreatFamily = baseResult.dataInfo(DataCreatFamily.class);
                    familyInfo.setFamilyId(dataCreatFamily.getFamilyId());
                    familyInfo.setCreateTime(dataCreatFamily.getCreateTime());
                    familyInfo.setMaster(BLAccountCacheHelper.userInfo().getUserId());
                    familyInfo.setCreateuser(BLAccountCacheHelper.userInfo().getUserId());
                    mDBFamilyHelper.createOrUpdateFamily(familyInfo);
                    // The returned data is built by serialising familyInfo to JSON and parsing it
                    // back, giving an instance separate from the object that was stored.
                    result.setData(JSON.parseObject(JSON.toJSONString(familyInfo), BLFamilyInfo.class));
                }
                return result != null ? Observable.just(result) : null;
            }
        });
    }


    /**
     * Builds a JSON body for the account-wide destroy request: the username goes under "email"
     * when it matches the email pattern and under "phone" otherwise. The body also carries the
     * code, the SDK company id and codetype "destroycode". The JSON text is Base64 encoded and
     * sent together with the nonce.
     */
    public Observable<BaseResult> deleteAllFamilyData(final String username, final String code) {
        // Nonce is "android-" followed by the current time in milliseconds.
        final String nonce = "android-" + System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            if(!BLRegexUtils.isEmail(username)){
                jsonObject.put("phone" , username);
            }else{
                jsonObject.put("email" , username);
            }
            jsonObject.put("type" , "phone");
            jsonObject.put("code" , code);
            jsonObject.put("companyid" , BLLet.getCompanyid());
            jsonObject.put("codetype" , "destroycode");
            String body = BLEncryptUtils.base64Encode(jsonObject.toString());
            return FamilyService.Creater.newService(false).deleteAllFamilyData(body ,  nonce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the request straight through; removing a member does not change the local family
     * table.
     */
    public Observable<BaseDataResult> deleteFamilyMember(String familyId, ParamDeleteFamilyMember paramDeleteFamilyMember) {
        return FamilyService.Creater.newService(true).deleteFamilyMember(familyId , paramDeleteFamilyMember);
    }

    /**
     * 获取家庭信息数据
     */
    public Observable<BaseDataResult<DataFamilyInfo>> familyInfo(String familyId) {
        // Also used by getFamilyInfoByQrCode to fetch the current details of the family a QR code
        // points to.
        return FamilyService.Creater.newService(true).getFamilyInfo(familyId);
    }

    /**
     * 获取家庭列表数据
     */
    public Observable<BaseDataResult<DataFamilyList>> familyList() {
        // Refreshes the list from the server and on success hands the whole list to
        // updateAllFamilyList, so the local table follows the server; the response is emitted
        // unchanged.
        return FamilyService.Creater.newService().familyList().concatMap(new Function<BaseDataResult<DataFamilyList>, ObservableSource<? extends BaseDataResult<DataFamilyList>>>() {
            @Override
            public ObservableSource<? extends BaseDataResult<DataFamilyList>> apply(BaseDataResult<DataFamilyList> result) throws Exception {
                if(result != null && result.isSuccess()){
                    List<BLFamilyInfo> familyInfoList = result.dataInfo(DataFamilyList.class).getFamilyList();
                    mDBFamilyHelper.updateAllFamilyList(familyInfoList);
                }
                return Observable.just(result);
            }
        });
    }

    public DBFamilyHelper getFamilyDBHelper() {
        return mDBFamilyHelper;
    }

    /**
     * Resolves a QR code in two steps: the code lookup returns a family record, then familyInfo
     * fetches that family's current details, and both are merged into one ResultQrFamilyInfo.
     */
    public Observable<ResultQrFamilyInfo> getFamilyInfoByQrCode(final String code) {
        DataQrCode dataQrCode = new DataQrCode();
        dataQrCode.setQrcode(code);
        return FamilyService.Creater.newService(false).getFamilyInfoByQrCode(dataQrCode).flatMap(new Function<BaseDataResult<BLFamilyInfo>, ObservableSource<ResultQrFamilyInfo>>() {
            @Override
            @NonNull
            public ObservableSource<ResultQrFamilyInfo> apply(@NonNull final BaseDataResult<BLFamilyInfo> baseResult) throws Exception {

                // Only a successful lookup leads to the second request.
                if (baseResult.isSuccess()) {
                    final BLFamilyInfo oldFamilyInfo = baseResult.dataInfo(BLFamilyInfo.class);
                    return familyInfo(oldFamilyInfo.getFamilyId()).map(new Function<BaseDataResult<DataFamilyInfo>, ResultQrFamilyInfo>() {
                        @Override
                        @NonNull
                        public ResultQrFamilyInfo apply(@NonNull BaseDataResult<DataFamilyInfo> familyInfoBaseResult) throws Exception {

                            BLFamilyInfo newFamilyInfo = familyInfoBaseResult.isSuccess() ? familyInfoBaseResult.dataInfo(DataFamilyInfo.class).getFamilyInfo() : null;

                            ResultQrFamilyInfo resultQrFamilyInfo = new ResultQrFamilyInfo();
                            // The status reported to the caller comes from the details request,
                            // not from the QR lookup.
                            resultQrFamilyInfo.setStatus(familyInfoBaseResult.getStatus());

                            // If the details request fails, the family record from the QR lookup
                            // is returned as it came.
                            resultQrFamilyInfo.setFamilyInfo(oldFamilyInfo);

                            if (familyInfoBaseResult.isSuccess()) {
                                // On success the record is taken again from the lookup response.
                                // Its name, province, country and city codes, member limit and
                                // extend are then overwritten with the values from the details
                                // response. All other fields keep the lookup's values.
                                resultQrFamilyInfo.setFamilyInfo(baseResult.dataInfo(BLFamilyInfo.class));

                                resultQrFamilyInfo.getFamilyInfo().setName(newFamilyInfo.getName());

                                resultQrFamilyInfo.getFamilyInfo().setProvinceCode(newFamilyInfo.getProvinceCode());
                                resultQrFamilyInfo.getFamilyInfo().setCountryCode(newFamilyInfo.getCountryCode());
                                resultQrFamilyInfo.getFamilyInfo().setCityCode(newFamilyInfo.getCityCode());

                                resultQrFamilyInfo.getFamilyInfo().setFamilylimit(newFamilyInfo.getFamilylimit());
                                resultQrFamilyInfo.getFamilyInfo().setExtend(newFamilyInfo.getExtend());
                            }

                            return resultQrFamilyInfo;
                        }
                    });
                } else {
                    // A failed lookup yields a result holding only the lookup status and no family
                    // info, and no details request is made.
                    ResultQrFamilyInfo result = new ResultQrFamilyInfo();
                    result.setStatus(baseResult.getStatus());
                    return Observable.just(result);
                }
            }
        });
    }

    /**
     * 获取家庭成员详情
     */
    public Observable<BaseDataResult<DataFamilyMemberList>> getFamilyMember(String familyId) {
        return FamilyService.Creater.newService(true).getFamilyMember(familyId);
    }

    /**
     * 获取家庭二维码
     */
    public Observable<BaseDataResult<DataQrCode>>  getFamilyQrCode(String familyId) {
        // The QR code request is sent with a new DataFamilyQrcode on which no field is set.
        DataFamilyQrcode body = new DataFamilyQrcode();
        return FamilyService.Creater.newService(true).getFamilyQrCode(familyId , body);
    }

    /**
     * 通过扫码加入家庭
     */
    public Observable<BaseDataResult<DataCreatFamily>>  joinFamilyByQrCode(String code) {
        DataQrCode body = new DataQrCode();
        body.setQrcode(code);
        // The local family table is not updated when joining.
        return FamilyService.Creater.newService(true).joinFamilyByQrCode(body);
    }

    /**
     * Uploads the file at imgPath as a multipart form part named "picdata" under the file's own
     * name, declared as image/png. On success the icon path returned by the server is written into
     * the cached family row, which is saved again.
     */
    public Observable<BaseDataResult<DataFamilyImg>> modifyFaimlyIcon(final String familyId, String imgPath) {
        final File file = new File(imgPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part imgbody = MultipartBody.Part.createFormData("picdata", file.getName(), requestFile);
        return FamilyService.Creater.newService(false).modifyFamilyIcon(familyId, imgbody).concatMap(new Function<BaseDataResult<DataFamilyImg>, ObservableSource<? extends BaseDataResult<DataFamilyImg>>>() {
            @Override
            public ObservableSource<? extends BaseDataResult<DataFamilyImg>> apply(BaseDataResult<DataFamilyImg> baseResult) throws Exception {
                if (baseResult != null && baseResult.isSuccess()) {
                    BLFamilyInfo oldFamilyinfo = mDBFamilyHelper.getFamily(familyId);
                    oldFamilyinfo.setIcon(baseResult.dataInfo(DataFamilyImg.class).getIconPath());
                    mDBFamilyHelper.createOrUpdateFamily(oldFamilyinfo);
                }
                return Observable.just(baseResult);
            }
        });

    }

    /**
     * Sends the whole familyInfo to the server and, on success, saves that same object locally, so
     * the cache holds what was sent rather than anything returned by the server.
     */
    public Observable<BaseDataResult> modifyFamily(final BLFamilyInfo familyInfo) {
        return FamilyService.Creater.newService(true).modifyFamily(familyInfo.getFamilyId(), familyInfo).concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
            @Override
            public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseResult) throws Exception {
                if(baseResult != null && baseResult.isSuccess()){
                    mDBFamilyHelper.createOrUpdateFamily(familyInfo);
                }
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * When the cached current user id equals the family's master, the family is deleted on the
     * server; otherwise only this user quits it.
     */
    public Observable<BaseDataResult> quitFamily(final BLFamilyInfo familyInfo) {
        final String familyId = familyInfo.getFamilyId();
        Observable<BaseDataResult> observable = null;
        // A null master always takes the quit path.
        if(familyInfo.getMaster() != null && familyInfo.getMaster().equals(BLAccountCacheHelper.userInfo().getUserId())){
            observable = FamilyService.Creater.newService(true).deleteFamily(familyId).concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                @Override
                public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseResult) throws Exception {

                    // In either branch a successful reply removes the family from the local table,
                    // while a failed one leaves it in place.
                    if (baseResult != null && baseResult.isSuccess()) {
                        mDBFamilyHelper.deleteFamily(familyId);
                    }
                    return Observable.just(baseResult);
                }
            });
        }else{
            observable = FamilyService.Creater.newService(true).quitFamily(familyId).concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                @Override
                public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseResult) throws Exception {

                    if (baseResult != null && baseResult.isSuccess()) {
                        mDBFamilyHelper.deleteFamily(familyId);
                    }
                    return Observable.just(baseResult);
                }
            });
        }
        return observable;
    }
}
