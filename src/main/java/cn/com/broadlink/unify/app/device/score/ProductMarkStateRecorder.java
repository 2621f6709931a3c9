/*
 * Decides when to ask the user to rate or comment on a product, and keeps the state that decision
 * needs. Two in-memory lists hold the products eligible for rating and the user's own score
 * records; init fills both from the database and reloads them after a server refresh. A click
 * count per user and product lives in SharedPreferences. clickCounter maps an endpoint to the
 * product id that counts, checks both lists and the count, and tells an OnNeedShowCallback which
 * dialog to show. updateProductScore sends a score change and, once the server accepts it, updates
 * the matching in-memory record that later clickCounter calls read.
 */
package cn.com.broadlink.unify.app.device.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.ProductScoreDataManager;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.DBProductHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamQuerySupportProductScore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductMarkStateRecorder {


    public static final int OP_FEEDBACK = 2;

    /**
     * Set when a star rating is submitted. clickCounter offers the comment dialog only for a
     * record with this op and a score above SCORE_FEEDBACK.
     */
    public static final int OP_SCORE = 1;
    /**
     * 评论
     */
    public static final int OP_COMMENT = 3;

    /**
     * A record with this op, like OP_COMMENT, makes clickCounter skip the product entirely, so no
     * further prompts appear.
     */
    public static final int OP_CANCEL = 4;

    /**
     * Ratings at or below this value count as low: submitScore offers feedback for them, and
     * clickCounter never offers the comment dialog for them.
     */
    public static final int SCORE_FEEDBACK = 3;

    public static final int TIME_CLICK = 5;

    public static final String INTENT_SUPPORT_PRODUCT = "INTENT_SUPPORT_PRODUCT";
    public static final String INTENT_HISTORY_SCORE = "INTENT_HISTORY_SCORE";

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    public volatile static ProductMarkStateRecorder mInstance;

    /**
     * Filled by initDBCacheSupportProduct and searched by supported(). A product missing from this
     * list is never counted or prompted.
     */
    public List<ProductSupportScore> mSupportPids = new ArrayList<>();
    /**
     * The user's score records, matched by pid. initDBCacheProductScore replaces them from the
     * database, and updateProductScore updates or adds them.
     */
    public List<ProductScore> mProductScores = new ArrayList<>();

    /**
     * Private preferences file holding click counts. Each key is the user id followed by the pid,
     * so every account counts separately, and a missing key reads as 0.
     */
    public SharedPreferences mAppProductScoreSP = BLAppUtils.getApp().getSharedPreferences("ProductScore", Context.MODE_PRIVATE);

    public static ProductMarkStateRecorder getInstance() {

        if (mInstance == null) {
            synchronized (ProductMarkStateRecorder.class) {
                if (mInstance == null) {
                    mInstance = new ProductMarkStateRecorder();
                }
            }
        }
        return mInstance;
    }

    private int clickTime(String pid){
        String key = BLAccountCacheHelper.userInfo().getUserId() + pid;
        return mAppProductScoreSP.getInt(key, 0);
    }

    private void recordClickTime(String pid, int time){
        String key = BLAccountCacheHelper.userInfo().getUserId() + pid;
        SharedPreferences.Editor edit = mAppProductScoreSP.edit();
        edit.putInt(key, time);
        edit.apply();
    }

    /**
     * Only the global flavor loads anything. The database is read first so the lists are usable
     * before the network refresh, which runs only if the family has endpoints.
     */
    public void init(){

        if (AppFlavor.isGlobal()) {
            initDBCacheSupportProduct();
            initDBCacheProductScore();
            List<BLEndpointInfo> endpointList = HomeFamilyDataModel.getInstance().getEndpointList();
            if (!endpointList.isEmpty()) {
                queryProductScoreInfo(endpointList);
            }
        }
    }

    /**
     * 重置点击记录
     * @param pid
     */
    public void resetClickTime(String pid){
        recordClickTime(pid, 0);
    }

    /**
     * Counting happens only outside the China flavor with productScore enabled, and only for
     * supported products that have no OP_CANCEL or OP_COMMENT record.
     */
    public void clickCounter(BLEndpointInfo endpoint, OnNeedShowCallback callback){

        if (!AppFlavor.isChina() && AppFunctionConfigs.productScore) {
            String pid = realPid(endpoint);
            ProductSupportScore supportPid = supported(pid);
            if (supportPid != null){
                ProductScore score = scoreInfo(pid);
                if (score == null || (score.getOp() != OP_CANCEL && score.getOp() != OP_COMMENT)) {
                    int time = clickTime(pid);
                    time += 1;
                    BLLogUtils.i("ProductMarkStateRecorder recordClickTime:" + pid + " time:" + time);
                    // Worked case: a stored count of 4 becomes 5 on this click and reaches
                    // TIME_CLICK. That count is not written back, so every later click also lands
                    // here until resetClickTime sets it to 0. Below 5, the new count is saved and
                    // nothing is shown.
                    if (time >= TIME_CLICK){
                        // No record yet, so a fresh ProductScore carrying only the pid is handed
                        // to the rating dialog.
                        if (score == null) {
                            if (callback != null) {
                                ProductScore productScore = new ProductScore();
                                productScore.setPid(pid);
                                callback.showScoreAlert(productScore);
                            }
                        } else {
                            // An existing record prompts only if it is a rating above 3, such as 4
                            // or 5 stars; a low rating or any other op shows nothing.
                            if (score.getOp() == OP_SCORE && score.getScore() > SCORE_FEEDBACK) {
                                if (callback != null) {
                                    callback.showFeedbackAlert(supportPid, score);
                                }
                            }
                        }
                    } else {
                        recordClickTime(pid, time);
                    }
                }

            }
        }
    }

    private ProductSupportScore supported(String pid) {

        for (ProductSupportScore p : mSupportPids){
            if (pid.equals(p.getPid())){
                return p;
            }
        }
        return null;
    }

    private ProductScore scoreInfo(String pid) {

        for (ProductScore p : mProductScores){
            if (pid.equals(p.getPid())){
                return p;
            }
        }
        return null;
    }

    /**
     * An endpoint behind a gateway whose profile is an RM device counts under the gateway's
     * product id, found by matching the gateway id against endpoint ids in the family list. In
     * every other case the endpoint's own product id is used: no gateway, no profile, a non-RM
     * gateway, or a gateway not in the list.
     */
    private String realPid(BLEndpointInfo endpointInfo) {

        String pid = endpointInfo.getProductId();
        if (!TextUtils.isEmpty(endpointInfo.getGatewayId())) {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(endpointInfo.getGatewayId());
            if (profileInfo != null) {
                if (EndpointProfileTools.isRMDevice(profileInfo)) {
                    List<BLEndpointInfo> list = new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());

                    for (BLEndpointInfo info : list) {
                        if (info.getEndpointId().equals(endpointInfo.getGatewayId())) {
                            pid = info.getProductId();
                            break;
                        }
                    }
                }

            } else {
                return pid;
            }
        }
        return pid;
    }

    /**
     * 初始化数据库中已经回复的pid
     */
    private void initDBCacheSupportProduct() {

        // Clears the list before adding, so repeated calls replace its contents instead of adding
        // to them.
        List<ProductSupportScore> productSupportScores = new DBProductHelper(AppDBHelper.class).querySupportScoreProduct();
        mSupportPids.clear();
        mSupportPids.addAll(productSupportScores);
        ProductSupportScore p = new ProductSupportScore();
        mSupportPids.add(p);
    }

    /**
     * 初始化数据库中已经上传的pid
     */
    private void initDBCacheProductScore() {

        List<ProductScore> scoreList = new DBProductHelper(AppDBHelper.class).queryProductScore();
        mProductScores.clear();
        mProductScores.addAll(scoreList);
    }

    /**
     * @param list 设备信息
     */
    private void queryProductScoreInfo(List<BLEndpointInfo> list) {

        // Without family info there is no country to send, so no refresh happens and the lists
        // loaded from the database stay as they are.
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (familyInfo == null) {
            return;
        }

        List<Observable<BaseResult>> observableList = new ArrayList<>();

        Observable<BaseResult> mergeObservable;

        ParamQuerySupportProductScore support = new ParamQuerySupportProductScore();
        support.setCountry(familyInfo.getCountryCode());
        support.setEndpointList(list);
        ProductScoreDataManager productScoreDataManager = new ProductScoreDataManager();
        Observable<BaseResult> supportObservable = productScoreDataManager.getSupportProductScore(support).cast(BaseResult.class);
        observableList.add(supportObservable.subscribeOn(Schedulers.io()));

        Observable<BaseResult> scoreListObservable = productScoreDataManager.queryUserProductScoreList().cast(BaseResult.class);
        observableList.add(scoreListObservable.subscribeOn(Schedulers.io()));

        // zip waits for both requests and folds them into one result. It returns the first
        // unsuccessful response as is, and otherwise emits a new result with status 0; an error in
        // either request goes to onError instead.
        mergeObservable = Observable.zip(observableList, new Function<Object[], BaseResult>() {

            @Override
            public BaseResult apply(Object[] objects) throws Exception {
                BaseResult result = new BaseResult();
                result.setStatus(0);

                for (Object object : objects) {
                    BaseResult response = (BaseResult) object;
                    if (!response.isSuccess()) {
                        return response;
                    }
                }
                return result;
            }
        });
        mergeObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseResult result) {
                // Both caches are read again from the database only when the combined result
                // succeeds; a failure leaves the current lists untouched.
                if (result.isSuccess()) {
                    initDBCacheSupportProduct();
                    initDBCacheProductScore();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                BLLogUtils.e("ProductMarkStateRecorder onError:", e.getMessage(), e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @param scoreinfo      评分记录
     * @param onProductScoreSubmitCallback 提交回调
     */
    public void updateProductScore(final ProductScore scoreinfo, final OnProductScoreSubmitCallback onProductScoreSubmitCallback) {

        // Callers rely on onSubmit running from onSubscribe, before any result arrives.
        // onCompleted receives the server result from onNext, or null from onError.
        ProductScoreDataManager productScoreDataManager = new ProductScoreDataManager();
        Observable<BaseResult> scoreListObservable = productScoreDataManager.updateUserProductScore(scoreinfo);
        scoreListObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {


                if (onProductScoreSubmitCallback != null) {
                    onProductScoreSubmitCallback.onSubmit();
                }
            }

            @Override
            public void onNext(@NonNull BaseResult result) {


                // Besides success, three specific negative statuses also update the local record;
                // the raw result is still passed to the callback unchanged.
                if (result.isSuccess() || result.getStatus() == -74973 || result.getStatus() == -74972 || result.getStatus() == -74970) {

                    // Updates the first record with this pid in place, or adds a new one, then
                    // copies pid, country, score and op into it.
                    ProductScore scoreRecord = null;
                    for (ProductScore p : mProductScores) {
                        if (scoreinfo.getPid().equals(p.getPid())){
                            scoreRecord = p;
                            break;
                        }
                    }
                    if (scoreRecord == null) {
                        scoreRecord = new ProductScore();
                        mProductScores.add(scoreRecord);
                    }
                    scoreRecord.setPid(scoreinfo.getPid());
                    scoreRecord.setCountry(scoreinfo.getCountry());
                    scoreRecord.setScore(scoreinfo.getScore());
                    scoreRecord.setOp(scoreinfo.getOp());
                }

                if (onProductScoreSubmitCallback != null) {
                    onProductScoreSubmitCallback.onCompleted(result);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (onProductScoreSubmitCallback != null) {
                    onProductScoreSubmitCallback.onCompleted(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * onSubmit fires when the request is subscribed, and onCompleted when it ends; result is null
     * if the request raised an error.
     */
    public interface OnProductScoreSubmitCallback {

        void onSubmit();

        void onCompleted(BaseResult result);
    }

    /**
     * Implemented by the caller of clickCounter. showScoreAlert receives a new record with only
     * its pid set, and showFeedbackAlert receives a rating above SCORE_FEEDBACK.
     */
    public interface OnNeedShowCallback{

        void showScoreAlert(ProductScore score);

        void showFeedbackAlert(ProductSupportScore supportPid, ProductScore score);
    }
}
