/*
 * Persists the chosen article sort order, release time or page views, in its own private
 * preferences file. getInstance lazily creates one shared instance under a class lock. The
 * constructor reads the saved order, falling back to SORT_RELEASE_TIME, and setSort updates the
 * field before queuing the write.
 */
package cn.com.broadlink.unify.app.life.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

public class ArticleSortStorage {

    public static final  String KEY_SORT         = "sort";
    public static final  int    SORT_RELEASE_TIME = 0;
    public static final  int    SORT_PAGEVIEW    = 1;

    public static volatile ArticleSortStorage    mInstance;
    public                 int                           sort = SORT_RELEASE_TIME;
    public                 SharedPreferences mPreferences;

    public static ArticleSortStorage getInstance() {
        if (mInstance == null) {
            synchronized (ArticleSortStorage.class) {
                if (mInstance == null) {
                    mInstance = new ArticleSortStorage();
                }
            }
        }
        return mInstance;
    }

    public ArticleSortStorage() {
        mPreferences = BLAppUtils.getApp().getSharedPreferences("ArticleSortStorage", Context.MODE_PRIVATE);
        this.sort = mPreferences.getInt(KEY_SORT,  SORT_RELEASE_TIME);
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(KEY_SORT,sort);
        // apply is asynchronous, and setSort stores any int without checking it against the two
        // constants.
        edit.apply();
    }
}
