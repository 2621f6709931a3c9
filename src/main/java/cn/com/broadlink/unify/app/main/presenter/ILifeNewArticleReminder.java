/*
 * Decides, per family country code, whether the smart life section has a recent article the user
 * has not yet opened. queryArticleIntroduceList fetches the newest article for the current
 * family's country. It flags that article in memory when it is under a week old and differs from
 * the last one marked read. newArticleIsRead then moves the flagged id into SharedPreferences and
 * clears the in-memory entry. Both stores live in one lazily created instance from getInstance,
 * and an article must be flagged by a query before newArticleIsRead can persist it.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.ParamQueryArticleIntroduceList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleIntroduceList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ILifeNewArticleReminder {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ILifeNewArticleReminder mInstance;

    /**
     * Maps a country code to the id of the newest unread article found this session. A present key
     * means the reminder is on for that country.
     */
    public HashMap<String, String> mCountyNewArticeMap = new HashMap<>();

    /**
     * Preferences file ILifeNewArticle, mapping a country code to the id of the article last
     * marked read. Unlike the map above, it survives restarts.
     */
    public SharedPreferences mILifeNewSp;

    public ILifeNewArticleReminder() {
        mILifeNewSp = BLAppUtils.getApp().getSharedPreferences("ILifeNewArticle", Context.MODE_PRIVATE);
    }

    public static ILifeNewArticleReminder getInstance() {
        if (mInstance == null) {
            synchronized (ILifeNewArticleReminder.class) {
                if (mInstance == null) {
                    mInstance = new ILifeNewArticleReminder();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks for the first page of two items ordered by -addedtime. Only the first item of the
     * response is used.
     */
    private ParamQueryArticleIntroduceList createParam(String country) {
        ParamQueryArticleIntroduceList paramQueryArticleIntroduceList = new ParamQueryArticleIntroduceList();
        paramQueryArticleIntroduceList.setCountry(country);
        paramQueryArticleIntroduceList.setPagenum(0);
        paramQueryArticleIntroduceList.setPagesize(2);
        paramQueryArticleIntroduceList.setOrder("-addedtime");
        return paramQueryArticleIntroduceList;
    }

    /**
     * Compares in seconds, so addedtime is treated as Unix time in seconds, and the window is
     * 604800 seconds. Example: an article added three days ago is 259200 seconds old, below the
     * limit, so it counts as new. One added exactly seven days ago does not.
     */
    private boolean isNewArticle(ArticleIntroduce articleIntroduce) {
        long currentTime = System.currentTimeMillis() / 1000;
        long oneWeekLong = 60 * 60 * 24 * 7;
        return (currentTime - articleIntroduce.getAddedtime()) < oneWeekLong;

    }

    public void queryArticleIntroduceList(final OnILifeNewPublishArticlesListener onILifeNewPublishArticlesListener) {
        BLFamilyInfo blFamilyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if (blFamilyInfo != null) {
            final String countryCode = blFamilyInfo.getCountryCode();

            // A country already flagged is answered at once from memory, with no request. The
            // listener only ever receives true. It gets no call at all when nothing new is found,
            // on error, or when the family is null.
            if (mCountyNewArticeMap.containsKey(countryCode)) {
                if (onILifeNewPublishArticlesListener != null) {
                    onILifeNewPublishArticlesListener.onGet(countryCode, true);
                }
            } else {
                ISmartLifeService
                        .Creater.newService(false).queryArticleIntroduceList(createParam(countryCode))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultArticleIntroduceList>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull ResultArticleIntroduceList resultArticleIntroduceList) {
                                if (null != resultArticleIntroduceList
                                        && resultArticleIntroduceList.isSuccess()
                                        && resultArticleIntroduceList.getData() != null
                                        && resultArticleIntroduceList.getData().getItems() != null
                                        && !resultArticleIntroduceList.getData().getItems().isEmpty()) {
                                    //获取到之前的最新文章的id，并和现在的id进行比较。
                                    ArticleIntroduce articleIntroduce = resultArticleIntroduceList.getData().getItems().get(0);

                                    // Null means nothing was ever marked read for this country, so
                                    // any recent article counts as new.
                                    String newArtickeId = mILifeNewSp.getString(countryCode, null);

                                    // An article whose id equals the stored one was already read
                                    // and is ignored, even if it is still under a week old.
                                    if (newArtickeId == null || !newArtickeId.equals(articleIntroduce.getDid())) {
                                        if (isNewArticle(articleIntroduce)) {
                                            mCountyNewArticeMap.put(countryCode, articleIntroduce.getDid());
                                            if (onILifeNewPublishArticlesListener != null) {
                                                onILifeNewPublishArticlesListener.onGet(countryCode, true);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Persists the flagged id as read for the country and clears the flag. With no flagged id
     * nothing is written, but the removal still runs. apply writes the preference in the
     * background.
     */
    public void newArticleIsRead(String code) {
        String articleId = mCountyNewArticeMap.get(code);
        if (articleId != null) {
            SharedPreferences.Editor editor = mILifeNewSp.edit();
            editor.putString(code, articleId);
            editor.apply();
        }
        mCountyNewArticeMap.remove(code);
    }

    /**
     * Receives the country code that was checked and whether a new article exists for it.
     */
    public interface OnILifeNewPublishArticlesListener {
        void onGet(String code, boolean isNew);
    }

}
