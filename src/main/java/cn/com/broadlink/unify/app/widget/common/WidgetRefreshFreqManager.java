/*
 * Keeps the widget refresh interval in seconds and the preset chosen, backed by the
 * widget_refresh_freq preferences. The singleton loads both values once at creation, defaulting to
 * 60 seconds and TYPE_1M; set updates memory and preferences together, and getText turns the
 * preset, or for TYPE_CUSTOM the seconds, into display text.
 */
package cn.com.broadlink.unify.app.widget.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class WidgetRefreshFreqManager {
    /**
     * 5秒
     */
    public static final int TYPE_5S     = 0;
    /**
     * 1分
     */
    public static final int TYPE_1M     = 1;
    /**
     * 5分
     */
    public static final int TYPE_5M     = 2;
    /**
     * 自定义
     */
    public static final int TYPE_CUSTOM = 3;
    public static final String    KEY_TIME     = "refresh_time";
    public static final String    KEY_TYPE     = "refresh_type";
    public               int       mRefreshFreqSec;
    public               int       mRefreshType;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static        volatile  WidgetRefreshFreqManager mInstance;
    public               SharedPreferences mSharedPreferences;

    public WidgetRefreshFreqManager(){
        mSharedPreferences = BLAppUtils.getApp().getSharedPreferences("widget_refresh_freq", Context.MODE_PRIVATE);
        mRefreshFreqSec = mSharedPreferences.getInt(KEY_TIME, 60);
        mRefreshType = mSharedPreferences.getInt(KEY_TYPE, TYPE_1M);
    }

    public static WidgetRefreshFreqManager getInstance(){
        if(mInstance == null){
            synchronized (WidgetRefreshFreqManager.class){
                if(mInstance == null){
                    mInstance = new WidgetRefreshFreqManager();
                }
            }
        }
        return mInstance;
    }

    public int getRefreshFreq(){
        return mRefreshFreqSec;
    }

    /**
     * Presets map to fixed strings; a custom interval is split into minutes and seconds, leaving
     * out a zero part. For example 90 seconds gives the 1 minute text then the 30 seconds text,
     * 120 gives only 2 minutes, and 0 gives an empty string.
     */
    public String getText() {
        if (mRefreshType == TYPE_5S) {
            return BLMultiResourceFactory.text(R.string.common_general_widget_refresh_fast);
        } else if (mRefreshType == TYPE_1M) {
            return BLMultiResourceFactory.text(R.string.common_general_widget_refresh_medium);
        } else if (mRefreshType == TYPE_5M) {
            return BLMultiResourceFactory.text(R.string.common_general_widget_refresh_slow);
        } else {
            StringBuffer text = new StringBuffer();
            int min = mRefreshFreqSec / 60;
            int s = mRefreshFreqSec % 60;
            if (min != 0) {
                text.append(BLMultiResourceFactory.text(R.string.common_time_min, min));
            }
            if (s != 0) {
                text.append(BLMultiResourceFactory.text(R.string.common_time_s, s));
            }
            return text.toString();
        }
    }

    public int getType(){
        return mRefreshType;
    }

    /**
     * The time should agree with the type, since getText reads only the type for presets. apply
     * writes the preferences asynchronously while the fields change at once.
     */
    public void set(int time, int type){
        mRefreshFreqSec = time;
        mRefreshType = type;
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt(KEY_TIME, time);
        edit.putInt(KEY_TYPE, type);
        edit.apply();
    }

}
