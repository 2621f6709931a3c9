/*
 * Keeps the list of app ads from a backend, caches it as JSON in a private SharedPreferences file,
 * and chooses the ad each page slot should show. queryOperationInfo fetches the list for an id,
 * saveOperation replaces the memory list and cache, and an EventAdvertRefresh is then posted so
 * pages can ask again. Every page getter goes through appAdInfo, which filters by type and time
 * window and applies the show-once and user-closed rules.
 */
package cn.com.broadlink.unify.libs.data_logic.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.rxjava.RxThreadSwitcher;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.EventAdvertRefresh;
import cn.com.broadlink.unify.libs.data_logic.operation.data.ParamAdInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.ResultAppAdInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.service.IAppOperationService;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BLAppOperationManager {

    /**
     * Used both as the preferences file name and as the key holding the ad list JSON; the per-day
     * launch flags share the same file.
     */
    public static final String FN_APP_OPERATION = "APP_ADS";

    /**
     * Page slots matched against AppAdInfo.getAdtype(); MAIN_DEVICE and ME get the extra reuse and
     * close handling in appAdInfo.
     */
    public static final int AY_TYPE_LOADING = 0;
    public static final int AY_TYPE_ARTICLE = 1;
    public static final int AY_TYPE_MAIN_DEVICE = 2;
    public static final int AY_TYPE_ME = 3;
    public static final int AY_TYPE_ARTICLE_BOTTOM = 4;

    /**
     * Ads with this showtype are shown at most once per day per id; markClosed compares against
     * the literal 0, the same value.
     */
    public static final int SHOW_TYPE_ONCE = 0;

    public static volatile BLAppOperationManager mInstance;
    public               List<AppAdInfo>          mAdInfoList = new ArrayList<>();

    /**
     * Held in memory only, so both reset when the process restarts: mCloseList hides repeatable
     * ads, mOnceList holds show-once ads shown today that may be shown again until closed.
     */
    public List<AppAdInfo>  mCloseList = new ArrayList<>();
    public List<AppAdInfo>  mOnceList  = new ArrayList<>();

    public SharedPreferences mSharedPreferences;

    public static boolean USER_CLOSE_ME;
    public static boolean USER_CLOSE_MAIN_DEVICE;

    public static BLAppOperationManager getInstance() {
        if (null == mInstance) {
            synchronized (BLAppOperationManager.class) {
                if (null == mInstance) {
                    mInstance = new BLAppOperationManager();
                }
            }
        }
        return mInstance;
    }

    public AppAdInfo getLoadingPageAD() {
        return appAdInfo(AY_TYPE_LOADING);
    }

    public AppAdInfo getArticleAD() {
        return appAdInfo(AY_TYPE_ARTICLE);
    }

    public AppAdInfo getArticleBottomAD() {
        return appAdInfo(AY_TYPE_ARTICLE_BOTTOM);
    }

    public AppAdInfo getMePageAD() {
        return appAdInfo(AY_TYPE_ME);
    }

    public AppAdInfo getMainDeviceAD() {
        return appAdInfo(AY_TYPE_MAIN_DEVICE);
    }

    /**
     * A missing, empty or unparsable cached value leaves the list empty.
     */
    public BLAppOperationManager() {
        mSharedPreferences = BLAppUtils.getApp().getSharedPreferences(FN_APP_OPERATION, Context.MODE_PRIVATE);
        try {
            String adInfoString = mSharedPreferences.getString(FN_APP_OPERATION, null);
            if (!TextUtils.isEmpty(adInfoString)) {
                mAdInfoList = JSON.parseArray(adInfoString, AppAdInfo.class);
            }
        } catch (Exception ignored) {
        }
    }

    private void saveOperation(List<AppAdInfo> infoList) {
        // Fills the existing list object in place; apply writes the JSON asynchronously.
        mAdInfoList.clear();
        mAdInfoList.addAll(infoList);

        final String JSONString = JSON.toJSONString(infoList);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FN_APP_OPERATION, JSONString);
        editor.apply();
    }


    /**
     * Only the first ad matching the type and valid now is considered, because of the break below;
     * if that ad is filtered out, null is returned even when later ads match.
     */
    public AppAdInfo appAdInfo(int type) {
        AppAdInfo adInfo = null;
        for (AppAdInfo info : mAdInfoList) {
            if ((info.getAdtype() == type) && inValidPeriod(info)) {
                if (info.getShowtype() == SHOW_TYPE_ONCE) {
                    // First request today: the ad is returned, kept in mOnceList and flagged for
                    // today, so later calls return null unless the type is MAIN_DEVICE or ME.
                    if (!isLaunched(info.getDid())) {
                        mOnceList.add(info);
                        adInfo = info;
                        setLaunched(info.getDid());
                    } else {
                        // For these two pages the ad shown earlier today is returned again until
                        // markClosed drops it from mOnceList.
                        if ((type == AY_TYPE_MAIN_DEVICE) ||
                                (type == AY_TYPE_ME)) {
                            for (AppAdInfo showInfo : mOnceList) {
                                if (showInfo.getDid().equals(info.getDid())) {
                                    adInfo = showInfo;
                                    break;
                                }
                            }
                        }
                    }
                } else if ((type == AY_TYPE_MAIN_DEVICE) ||
                        (type == AY_TYPE_ME)) {
                    boolean isShowAd = true;
                    for (AppAdInfo showInfo : mCloseList) {
                        if (showInfo.getDid().equals(info.getDid())) {
                            isShowAd = false;
                            break;
                        }
                    }
                    if(isShowAd) {
                        adInfo = info;
                    }
                } else {
                    adInfo = info;
                }
                break;

            }
        }
        return adInfo;
    }


    /**
     * Times are in seconds scaled to milliseconds, both ends inclusive; addedtime 1000 and
     * downtime 2000 match clock values from 1,000,000 to 2,000,000 ms.
     */
    public boolean inValidPeriod(AppAdInfo adInfo) {
        return adInfo != null && System.currentTimeMillis() >= adInfo.getAddedtime() * 1000L
                && System.currentTimeMillis() <= adInfo.getDowntime() * 1000L;
    }

    public void markClosed(AppAdInfo adInfo) {
        // Show-once ads leave mOnceList so appAdInfo stops returning them; other ads go into
        // mCloseList.
        if(adInfo.getShowtype() == 0) {
            for (AppAdInfo showInfo : mOnceList) {
                if (showInfo.getDid().equals(adInfo.getDid())) {
                    mOnceList.remove(showInfo);
                    break;
                }
            }
        } else {
            mCloseList.add(adInfo);
        }
    }

    public boolean isLaunched(String did) {
        // Key is the id, a dash and the current date as yyyy-MM-dd, so the flag lapses at the next
        // calendar day.
        String pv = did + "-" + BLDateUtils.getCurrentDate("yyyy-MM-dd");
        return mSharedPreferences.getBoolean(pv, false);
    }

    public void setLaunched(String did) {
        String pv = did + "-" + BLDateUtils.getCurrentDate("yyyy-MM-dd");
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(pv, true);
        editor.apply();
    }

    /**
     * Writes the empty list's JSON so the next construction also loads nothing; per-day launch
     * flags stay in place.
     */
    public void clearOperation() {
        mAdInfoList.clear();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FN_APP_OPERATION, JSON.toJSONString(mAdInfoList));
        editor.apply();
    }

    public void queryOperationInfo(String did) {
        BLLogUtils.i("BLAppOperationManager queryOperationInfo:" + did);
        if (TextUtils.isEmpty(did)) {
            return;
        }

        IAppOperationService.Creater.newService().queryAppOperationInfo(new ParamAdInfo(did))
                .compose(RxThreadSwitcher.<ResultAppAdInfo>switchObservable())
                .subscribe(new Observer<ResultAppAdInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultAppAdInfo result) {
                        if (result != null && result.isSuccess()) {
                            List<AppAdInfo>  advertInfoList = result.getData();
                            // A success with no data clears every cached ad.
                            if(advertInfoList == null){
                                advertInfoList = new ArrayList<>();
                            }

                            saveOperation(advertInfoList);
                            EventBus.getDefault().post(new EventAdvertRefresh());
                        }
                    }

                    // Failures are ignored and the previous list stays in effect.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
