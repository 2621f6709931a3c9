/*
 * Keeps one article publish-state integer in memory and in a private SharedPreferences file, so
 * the value survives restarts. getInstance lazily builds the shared instance under a class lock.
 * The constructor loads the stored value, falling back to STATE_ALL when nothing was saved.
 * setState changes the field first and then queues the write.
 */
package cn.com.broadlink.unify.app.life.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

public class ArticlePublishStateStorage {

    public static final  String KEY_STATE    = "state";
    public static final  int    STATE_ALL    = 0;
    public static final  int    STATE_PUB_ING = 1;
    public static final  int    STATE_PUB_FAIL = 3;
    public static final  int    STATE_PUB_SUC = 4;

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built instance
     * from other threads.
     */
    public static volatile ArticlePublishStateStorage    mInstance;
    public                 int                           state = STATE_ALL;
    public                 SharedPreferences mPreferences;

    public static ArticlePublishStateStorage getInstance() {
        if (mInstance == null) {
            synchronized (ArticlePublishStateStorage.class) {
                if (mInstance == null) {
                    mInstance = new ArticlePublishStateStorage();
                }
            }
        }
        return mInstance;
    }

    public ArticlePublishStateStorage() {
        mPreferences = BLAppUtils.getApp().getSharedPreferences("ArticlePublishStateStorage", Context.MODE_PRIVATE);
        this.state = mPreferences.getInt(KEY_STATE,  STATE_ALL);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(KEY_STATE,state);
        // apply writes in the background, so getState returns the new value before the disk copy
        // is updated.
        edit.apply();
    }
}
