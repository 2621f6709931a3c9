/*
 * Base screen that applies the app's saved language before anything is shown, inflates the layout
 * a subclass names, fills its text through BLViewTextInjectUtils, and adjusts the system bars when
 * night mode is on. attachBaseContext wraps the incoming context, and onCreate applies the locale
 * again before super.onCreate. Views are bound only after the text helper has been created.
 */
package cn.com.broadlink.unify.libs.multi_language.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.tool.libs.common.ui.BLBaseApplication;
import cn.com.broadlink.tool.libs.common.ui.activity.BLBaseActivity;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.multi_language.AppI18NSetting;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;
import cn.com.broadlink.unify.app.R;

/**
 * @function 基础BaseActivity
 */
public abstract class BaseActivity extends BLBaseActivity {

    public BLViewTextInjectUtils mBLViewTextInjectUtils;

    /** The app, set in onCreate; screens start other screens from it. */
    public BLBaseApplication mApplication;

    /**
     * A layout id of 0 lets a subclass set its own content view; text injection is then skipped as
     * well.
     */
    private void bindViews() {

        int layout = provideLayout();
        if (layout != 0) {
            super.setContentView(layout);
            mBLViewTextInjectUtils.injectViews(this);
        }
    }

    /**
     * The context returned by AppI18NSetting.setLocale becomes the base, so resources resolve in
     * the chosen language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppI18NSetting.setLocale(newBase));
    }

    public abstract int provideLayout();


    /**
     * 关闭软键盘
     */
    public void closeInputMethod() {
        BLKeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppI18NSetting.setLocale(this);
        super.onCreate(savedInstanceState);
        mApplication = (BLBaseApplication) getApplication();
        // Must exist before bindViews, which calls injectViews on it.
        mBLViewTextInjectUtils = new BLViewTextInjectUtils();
        bindViews();

        // Night mode: dark status bar icons off and dark navigation bar color
        if (BLNightModeManger.getInstance().isNightModeOpen(this)) {
            BLNavStatusBarUtils.setLightStatusBar(this, false);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.nav_bar_dark_color));
        }
    }

    public void setSwipeBackEnable(boolean enable) {

    }
}
