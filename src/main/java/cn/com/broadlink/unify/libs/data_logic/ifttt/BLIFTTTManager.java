/*
 * Wraps the linkage-rule (IFTTT) service and the private-data service in RxJava streams, and
 * reshapes rules between the form the app edits and the form sent to or read from the server.
 * Before createIFTTT or updateIFTTT sends a rule, it is cloned, each delay becomes a separate
 * delay action, and overnight time periods are split in two. The server's rule id is then copied
 * onto the object passed in. Rules that come back are filtered by version and source, split
 * periods are joined again, and delay actions are folded back into the next action. Categories are
 * stored as JSON under a per-family private-data key, and getIFTTTList loads them into
 * BLLinkageCategoryCache before it fetches rules.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.IIFTTTService;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDelayTime;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultCreateOrUpdate;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTCategoryList;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.private_data.IPrivateDataService;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ParamQueryPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUpdatePrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BLIFTTTManager {

    /**
     * Splits each datetime condition whose first valid period ends earlier in the day than it
     * starts. For example, "22:00:00-06:00:00" compares 79200 > 21600, so the list becomes
     * "22:00:00-24:00:00" and "00:00:00-06:00:00". Only the first period entry is read, and the
     * list is replaced in place. Callers pass a clone, so their own object keeps the single
     * overnight range that getIFTTTList also produces.
     */
    private IFTTTInfo dealPeriod(IFTTTInfo iftttInfo) {
        IFTCharacteristicInfo characteristicData = iftttInfo.characteristicData();
        if (characteristicData == null || characteristicData.getConditionsinfo() == null || characteristicData.getConditionsinfo().getDatetime() == null) {
            return iftttInfo;
        }
        for (IFTConditionTimeInfo info : characteristicData.getConditionsinfo().getDatetime()) {
            String[] fen = info.getValidperiod().get(0).split("-");
            int[] pre = timeSpilt(fen[0]);
            int[] next = timeSpilt(fen[1]);

            // Compares seconds since midnight. Equal start and end times are not split.
            if ((pre[0] * 3600 + pre[1] * 60 + pre[2]) > (next[0] * 3600 + next[1] * 60 + next[2])) {
                info.getValidperiod().clear();
                String first = fen[0] + "-24:00:00";
                String second = "00:00:00-" + fen[1];
                info.getValidperiod().add(first);
                info.getValidperiod().add(second);
            }
        }

        // Stores the edited condition data back on the rule so the split periods go with it.
        iftttInfo.setCharacteristicData(characteristicData);

        return iftttInfo;
    }

    /**
     * Returns null when there is no reply. Otherwise the status is always copied. When the reply
     * carries data, the server's rule id and characteristic info are written onto iftttInfo, which
     * is the object the caller passed in, not the split clone that was sent. Its delay actions are
     * folded back before it is attached.
     */
    private ResultIFTTT returnValue(IFTTTInfo iftttInfo, BaseDataResult<ResultCreateOrUpdate> baseDataResult) {
        ResultIFTTT resultIFTTT = null;
        if (baseDataResult != null) {
            resultIFTTT = new ResultIFTTT();
            resultIFTTT.setStatus(baseDataResult.getStatus());
            ResultCreateOrUpdate dataInfo = baseDataResult.dataInfo(ResultCreateOrUpdate.class);
            if (dataInfo != null) {
                iftttInfo.setRuleid(dataInfo.getLinkage().getRuleid());
                iftttInfo.setCharacteristicinfo(dataInfo.getLinkage().getCharacteristicinfo());
                resultIFTTT.setIftttInfo(iftttResultActionsCleanUp(iftttInfo));
            }

        }
        return resultIFTTT;
    }

    /**
     * Parses a colon-separated time into one int per field, so "06:30:00" gives {6, 30, 0}. A null
     * or empty string gives {0, 0, 0}, and a non-numeric field throws NumberFormatException.
     */
    private int[] timeSpilt(String preTime) {
        if (!TextUtils.isEmpty(preTime)) {
            String[] fields = preTime.split(":");
            int[] pre = new int[fields.length];
            for (int i = 0, all = fields.length; i < all; i++) {
                pre[i] = Integer.parseInt(fields[i]);
            }
            return pre;
        }

        return new int[]{0, 0, 0};
    }

    /**
     * Only the clone gets split periods, so the argument keeps its original form and is what
     * returnValue fills in with the new rule id. If cloning fails, the stream emits a
     * CloneNotSupportedException error.
     */
    public Observable<ResultIFTTT> createIFTTT(final IFTTTInfo iftttInfo) {

        try {

            IFTTTInfo clone = iftttInfo.clone();
            dealPeriod(clone);

            return IIFTTTService.Creater.newService(true).createIFTTT(clone).concatMap(new Function<BaseDataResult<ResultCreateOrUpdate>, ObservableSource<? extends ResultIFTTT>>() {
                @Override
                public ObservableSource<? extends ResultIFTTT> apply(BaseDataResult<ResultCreateOrUpdate> baseDataResult) throws Exception {

                    return Observable.just(returnValue(iftttInfo, baseDataResult));
                }
            });

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only when clone throws, because the try block otherwise returns.
        return Observable.error(new CloneNotSupportedException());
    }

    /**
     * Works on a clone in which every positive delay has become its own delay action. It then
     * updates when a rule id is present and creates when the id is null or empty. If cloning
     * fails, the original object goes on without the delay expansion.
     */
    public Observable<ResultIFTTT> createOrUpdateIFTTT(IFTTTInfo iftttInfo) {

        try {
            iftttInfo = ifttParamActionsCleanUp(iftttInfo.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(iftttInfo.getRuleid())) {
            return updateIFTTT(iftttInfo);
        }
        return createIFTTT(iftttInfo);

    }


    public Observable<BaseResult> deleteIFTTT(IFTTTInfo info) {
        return IIFTTTService.Creater.newService(true).deleteIFTTT(info);
    }

    /**
     * Reads the category list stored under key "familyID/familyID" with tag "ifttt-category". A
     * request error is turned into a result with status -3004 instead of an error signal, so
     * subscribers always receive one result.
     */
    public Observable<ResultIFTCategoryList> getIFTTTCategoryList(final String familyID) {

        ParamQueryPrivateData paramQueryPrivateData = new ParamQueryPrivateData();
        paramQueryPrivateData.setFamilyid(familyID);
        paramQueryPrivateData.setMkeyid(familyID + "/" + familyID);
        paramQueryPrivateData.setMtag("ifttt-category");

        return IPrivateDataService.Creater.newService().privateDataQuery(familyID, paramQueryPrivateData).onErrorReturn(new Function<Throwable, ResultPrivateDataInfo>() {
            @Override
            @NonNull
            public ResultPrivateDataInfo apply(@NonNull Throwable throwable) throws Exception {
                ResultPrivateDataInfo resultPrivateDataInfo = new ResultPrivateDataInfo();
                resultPrivateDataInfo.setStatus(-3004);
                return resultPrivateDataInfo;
            }
        }).concatMap(new Function<ResultPrivateDataInfo, ObservableSource<ResultIFTCategoryList>>() {
            @Override
            @NonNull
            public ObservableSource<ResultIFTCategoryList> apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {

                ResultIFTCategoryList resultIFTCategoryList = new ResultIFTCategoryList();
                resultIFTCategoryList.setStatus(resultPrivateDataInfo.getStatus());
                // Status -2006 falls through together with success. Every other failure returns
                // only its status, with no list.
                if (!resultPrivateDataInfo.isSuccess() && resultPrivateDataInfo.getStatus() != -2006) {
                    return Observable.just(resultIFTCategoryList);
                }

                // 成功或者无数据处理
                resultIFTCategoryList.setStatus(0);
                List<DataPrivateDataInfo> data = resultPrivateDataInfo.getData();
                if (data != null && !data.isEmpty()) {
                    DataPrivateDataInfo dataPrivateDataInfo = data.get(0);

                    // Only the first record is parsed. A JSON error is swallowed, which leaves the
                    // list at its default while the status stays 0.
                    try {
                        if (dataPrivateDataInfo.getContent() != null) {
                            List<IFTCategory> iftCategories = JSON.parseArray(dataPrivateDataInfo.getContent(), IFTCategory.class);
                            resultIFTCategoryList.setCategoryList(iftCategories);
                        }
                    } catch (Exception ignored) {

                    }
                }

                return Observable.just(resultIFTCategoryList);
            }
        });
    }

    /**
     * Writes the whole list as one JSON record for the current family, using the same key and tag
     * that getIFTTTList reads, so a later read returns this list.
     */
    public Observable<BaseResult> setIFTTTCategoryList(List<IFTCategory> iftCategories) {

        ParamUpdatePrivateData paramUpdatePrivateData = new ParamUpdatePrivateData();
        paramUpdatePrivateData.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        DataPrivateDataInfo info = new DataPrivateDataInfo();
        info.setMkeyid(BLFamilyCacheHelper.curtFamilyID() + "/" + BLFamilyCacheHelper.curtFamilyID());
        info.setContent(JSON.toJSONString(iftCategories));
        info.setMtag("ifttt-category");

        paramUpdatePrivateData.getDatalist().add(info);

        return IPrivateDataService.Creater.newService().privateDataUpdate(paramUpdatePrivateData);
    }

    public Observable<ResultIFTTTList> getIFTTTList() {
        // The family id is captured before the request so the callback can detect a family switch
        // that happened while it was running.
        final String familyId = BLFamilyCacheHelper.curtFamilyID();

        return getIFTTTCategoryList(familyId).flatMap(new Function<ResultIFTCategoryList, ObservableSource<ResultIFTTTList>>() {
            @Override
            @NonNull
            public ObservableSource<ResultIFTTTList> apply(@NonNull ResultIFTCategoryList resultIFTCategoryList) throws Exception {

                if (resultIFTCategoryList.isSuccess()) {
                    // Caches the categories only if the current family has not changed, so a late
                    // reply cannot overwrite another family's categories.
                    if (familyId.equals(BLFamilyCacheHelper.curtFamilyID())) {
                        BLLinkageCategoryCache.getInstance().setCategoryList(resultIFTCategoryList.getCategoryList());
                    }
                    return IIFTTTService.Creater.newService().getIFTTTList()
                            .onErrorReturn(new Function<Throwable, ResultIFTTTList>() {
                                @Override
                                @NonNull
                                public ResultIFTTTList apply(@NonNull Throwable throwable) throws Exception {
                                    ResultIFTTTList retList = new ResultIFTTTList();
                                    retList.setStatus(-3004);
                                    return retList;
                                }
                            }).concatMap(new Function<ResultIFTTTList, ObservableSource<? extends ResultIFTTTList>>() {
                                @Override
                                public ObservableSource<? extends ResultIFTTTList> apply(ResultIFTTTList resultIFTTTList) throws Exception {

                                    if (resultIFTTTList != null && resultIFTTTList.isSuccess() && resultIFTTTList.getLinkages() != null) {
                                        ResultIFTTTList iftttListResult = new ResultIFTTTList();
                                        iftttListResult.setStatus(resultIFTTTList.getStatus());
                                        for (IFTTTInfo info : resultIFTTTList.getLinkages()) {
                                            // Keeps only version-2 rules whose source is "APP" or
                                            // "TVGuide", or starts with "device_notify_" or
                                            // "PlanColumn". A null or empty source is dropped, so
                                            // "device_notify_abc" is kept and "notify_x" is
                                            // skipped.
                                            if (info.getLinkageversion() != IFTTTConstants.Version.V2 || (TextUtils.isEmpty(info.getSource()) || (!IFTTTConstants.Source.APP.equals(info.getSource()) && !IFTTTConstants.Source.TV_GUIDE.equals(info.getSource()) && !info.getSource().startsWith(IFTTTConstants.Source.DEV_NOFIFY) && !info.getSource().startsWith(IFTTTConstants.Source.PLAN_COLUMN)))) {
                                                continue;
                                            }
                                            IFTCharacteristicInfo characteristicData = info.characteristicData();

                                            if (characteristicData != null && characteristicData.getConditionsinfo() != null && characteristicData.getConditionsinfo().getDatetime() != null) {
                                                for (IFTConditionTimeInfo timeInfo : characteristicData.getConditionsinfo().getDatetime()) {
                                                    // 处理时间段
                                                    if (timeInfo.getValidperiod().size() > 1) {
                                                        // Joins the two halves that dealPeriod made:
                                                        // "22:00:00-24:00:00" and "00:00:00-06:00:00" become
                                                        // "22:00:00-06:00:00". Only the first two entries
                                                        // are used.
                                                        final String[] firstPeriod = timeInfo.getValidperiod().get(0).split("-");
                                                        final String[] secondPeriod = timeInfo.getValidperiod().get(1).split("-");

                                                        String item = firstPeriod[0] + "-" + secondPeriod[1];

                                                        timeInfo.getValidperiod().clear();
                                                        timeInfo.getValidperiod().add(item);
                                                    }
                                                }
                                                info.setCharacteristicData(characteristicData);
                                            }
                                            iftttListResult.getLinkages().add(iftttResultActionsCleanUp(info));
                                        }
                                        return Observable.just(iftttListResult);
                                    }
                                    // An unsuccessful or empty reply is passed on unchanged, with
                                    // no filtering.
                                    return Observable.just(resultIFTTTList);
                                }
                            });
                }

                // When the category load fails, rules are not fetched, and a result with only that
                // status is emitted.
                ResultIFTTTList baseResult = new ResultIFTTTList();
                baseResult.setStatus(resultIFTCategoryList.getStatus());
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * Keeps version-2 rules whose source equals "device_notify_" plus did exactly. Unlike
     * getIFTTTList, request errors are not mapped to a status and split periods are not joined.
     */
    public Observable<ResultIFTTTList> getNotifityFTTTListByDid(final String did) {

        return IIFTTTService.Creater.newService().getIFTTTList().concatMap(new Function<ResultIFTTTList, ObservableSource<? extends ResultIFTTTList>>() {
            @Override
            public ObservableSource<? extends ResultIFTTTList> apply(ResultIFTTTList resultIFTTTList) throws Exception {

                if (resultIFTTTList != null && resultIFTTTList.isSuccess() && resultIFTTTList.getLinkages() != null) {
                    ResultIFTTTList retList = new ResultIFTTTList();
                    retList.setStatus(resultIFTTTList.getStatus());
                    for (IFTTTInfo info : resultIFTTTList.getLinkages()) {
                        String dnSource = IFTTTConstants.Source.DEV_NOFIFY + did;
                        if (info.getLinkageversion() != IFTTTConstants.Version.V2 || !dnSource.equals(info.getSource())) {
                            continue;
                        }
                        retList.getLinkages().add(iftttResultActionsCleanUp(info));
                    }
                    return Observable.just(retList);
                }

                return Observable.just(resultIFTTTList);
            }
        });
    }

    /**
     * Inserts a delay action in front of each action with a positive delay, so [A(delay 5),
     * B(delay 0)] becomes [DELAY(5), A, B]. The action keeps its own delay value. A null or empty
     * list is left as is, and the same object is returned.
     */
    private IFTTTInfo ifttParamActionsCleanUp(IFTTTInfo info) {

        if (info.getActions() != null && !info.getActions().isEmpty()) {
            ArrayList<IFTActionData> actionDataArrayList = new ArrayList<>();

            for (int j = 0; j < info.getActions().size(); j++) {
                IFTActionData actions = info.getActions().get(j);
                if (actions.getDelay() > 0) {
                    IFTActionDataDelayTime iftActionDataDelayTime = new IFTActionDataDelayTime();
                    iftActionDataDelayTime.setTime(actions.getDelay());
                    IFTActionData<IFTActionDataDelayTime> iftActionDataDelay = new IFTActionData<>();
                    iftActionDataDelay.setType(IFTTTConstants.ActionTypes.DELAY);
                    iftActionDataDelay.setDataInfo(iftActionDataDelayTime);
                    actionDataArrayList.add(iftActionDataDelay);
                }
                actionDataArrayList.add(actions);
            }

            info.setActions(actionDataArrayList);
        }

        return info;
    }

    /**
     * Reverses ifttParamActionsCleanUp: each delay action is removed, and its time goes onto the
     * next non-delay action. So [DELAY(5), A, B] becomes [A(delay 5), B(delay 0)]. With two delays
     * in a row, the later one wins. A delay at the end of the list is dropped.
     */
    private IFTTTInfo iftttResultActionsCleanUp(IFTTTInfo info) {
        if (info.getActions() != null && !info.getActions().isEmpty()) {
            ArrayList<IFTActionData> actionDataArrayList = new ArrayList<>();
            int delay = 0;
            for (int j = 0; j < info.getActions().size(); j++) {
                IFTActionData actions = info.getActions().get(j);
                if (actions.getType().equals(IFTTTConstants.ActionTypes.DELAY)) {
                    IFTActionDataDelayTime actionDataDelay = (IFTActionDataDelayTime) actions.dataInfo(IFTActionDataDelayTime.class);
                    // If the delay data cannot be read, the pending delay keeps its current value.
                    if (actionDataDelay != null) {
                        delay = actionDataDelay.getTime();
                    }
                    continue;
                }
                actions.setDelay(delay);
                // The delay is reset so only the action right after a delay action receives it.
                delay = 0;
                actionDataArrayList.add(actions);
            }

            info.setActions(actionDataArrayList);
        }

        return info;
    }

    /**
     * Follows the same steps as createIFTTT but sends an update; the argument receives the
     * returned rule id and info.
     */
    public Observable<ResultIFTTT> updateIFTTT(final IFTTTInfo iftttInfo) {

        try {
            IFTTTInfo clone = iftttInfo.clone();
            dealPeriod(clone);
            return IIFTTTService.Creater.newService(true).updateIFTTT(clone).concatMap(new Function<BaseDataResult<ResultCreateOrUpdate>, ObservableSource<? extends ResultIFTTT>>() {
                @Override
                public ObservableSource<? extends ResultIFTTT> apply(BaseDataResult<ResultCreateOrUpdate> baseDataResult) throws Exception {

                    return Observable.just(returnValue(iftttInfo, baseDataResult));
                }
            });
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return Observable.error(new CloneNotSupportedException());
    }


}
