/*
 * Runs a full-screen page, reached by the "/config/i18n/download" route, that detects or downloads
 * the app's language resource pack and shows each stage. With no "language" extra it asks the
 * presenter to detect for the system language; with one it downloads that language. The presenter
 * reports back through the refresh* callbacks. Each callback first calls resetView to hide every
 * optional widget, then shows its own state. Success starts a countdown that restarts the app from
 * LoadingActivity. Failure, timeout and unsupported-language states offer a retry, a language list
 * or a way on to login or home. Back navigation is blocked.
 */
package cn.com.broadlink.unify.app.multi_language.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.multi_language.adapter.AppResDetectionLanguageListAdapter;
import cn.com.broadlink.unify.app.multi_language.presenter.AppResourceDownloadPresenter;
import cn.com.broadlink.unify.app.multi_language.view.IAppResourceDownloadView;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/config/i18n/download")
public class AppResourceDownloadActivity extends BaseActivity implements IAppResourceDownloadView {

    public LinearLayout            mLlProgress;
    public TextView                mTvDownloadTitle;
    public TextView                mTvDownloadHint;
    public TextView                mTvDownloadProgress;
    public TextView                mTvKeepUsingLanguage;
    public RecyclerView            mRecyclerView;
    public Button                  mBtnReDownload;
    public ImageView               mIvDownloadStatus;
    public ProgressBar             mPbDownloadProgress;
    public ProgressBar             mPBCheck;
    public AppResourceDownloadPresenter mAppResourceDownloadPresenter;
    /**
     * Null means detection mode; it is replaced when the user picks a language from the
     * unsupported-language list.
     */
    public String                  mDownloadLanguage;

    /**
     * Non-null only while the restart countdown runs; cacelTimer cancels it and sets it back to
     * null.
     */
    public Timer mTimer;

    @Override
    public int provideLayout() {
        return R.layout.layout_app_resource_download;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before the presenter is used at attachView, since the presenter
        // field is filled by AppResourceDownloadActivity_MembersInjector.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this keeps the user from leaving mid-download by
        // swipe or back key.
        setSwipeBackEnable(false);

        // initData runs first because initView reads mDownloadLanguage, and attachView precedes
        // initView so the presenter's callbacks can reach the views.
        initData();
        findView();
        mAppResourceDownloadPresenter.attachView(this);
        initView();
    }


    private void findView() {
        mLlProgress = findViewById(R.id.ll_progress);
        mTvDownloadTitle = findViewById(R.id.tv_download_tile);
        mTvDownloadHint = findViewById(R.id.tv_download_hint);
        mTvDownloadProgress = findViewById(R.id.tv_download_progress);
        mTvKeepUsingLanguage = findViewById(R.id.tv_keep_using_language);
        mRecyclerView = findViewById(R.id.rv_language_list);
        mBtnReDownload = findViewById(R.id.btn_redownload);
        mIvDownloadStatus = findViewById(R.id.iv_download_status);
        mPbDownloadProgress = findViewById(R.id.pb_download_progress);
        mPBCheck = findViewById(R.id.pb_check);
    }

    private void initData() {
        mDownloadLanguage = getIntent().getStringExtra("language");
    }

    private void initView() {
        // getStringExtra returns null only when the extra is absent; an empty string still takes
        // the download branch.
        if (mDownloadLanguage == null) {
            mAppResourceDownloadPresenter.detectionAppRes(AppI18NLanguageHelper.info().getSystemLanguage());
        } else {
            mAppResourceDownloadPresenter.downloadAppRes(mDownloadLanguage);
        }
    }

    private void intoMainActivity() {
        // A null or empty session sends the user to login; otherwise to the homepage. back() then
        // closes this page either way.
        if (TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession())) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, AccountLoginActivity.class);
            startActivity(mainIntent);
        } else {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, HomepageActivity.class);
            startActivity(mainIntent);
        }
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so it cannot restart the app after this page is destroyed.
        cacelTimer();
        mAppResourceDownloadPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // 不允许返回
    }

    @Override
    public void refreshDetectionView() {
        resetView();

        mIvDownloadStatus.setImageResource(R.mipmap.icon_download);
        mTvDownloadTitle.setVisibility(View.VISIBLE);
        mTvDownloadTitle.setText(BLMultiResourceFactory.text(R.string.common_language_detecting));
        mPBCheck.setVisibility(View.VISIBLE);
        mBtnReDownload.setVisibility(View.GONE);
    }

    @Override
    public void refreshDownloadView() {
        resetView();

        mIvDownloadStatus.setImageResource(R.mipmap.icon_download);
        mTvDownloadHint.setVisibility(View.VISIBLE);
        mTvDownloadHint.setText(BLMultiResourceFactory.text(R.string.common_language_downloading_pack_wait));
        mLlProgress.setVisibility(View.VISIBLE);
        // Each new download starts the bar and label at 0.
        refreshDownloadProgress(0);
    }

    @Override
    public void refreshDownloadProgress(int progress) {
        mPbDownloadProgress.setProgress(progress);
        // For example, progress 45 shows the text "45%".
        mTvDownloadProgress.setText((progress) + "%");
    }

    @Override
    public void refreshDownloadSuccessView() {
        // Marks first detection as done and clears the recheck flag before the restart countdown
        // begins.
        APPSettingConfig.info().setFirstDetectioned();
        AppI18NLanguageHelper.info().setReChecked(false);

        resetView();
        mIvDownloadStatus.setImageResource(R.mipmap.icon_update_success);
        mTvDownloadTitle.setVisibility(View.VISIBLE);
        mTvDownloadTitle.setText(BLMultiResourceFactory.text(R.string.common_language_packet_download_successful));
        mTvDownloadHint.setVisibility(View.VISIBLE);
        // Cancels any earlier timer so only one countdown runs.
        cacelTimer();
        startResetAppTimer();
    }

    @Override
    public void refreshDownloadFailedView(final String language) {
        resetView();
        mIvDownloadStatus.setImageResource(R.mipmap.icon_update_fail);
        mTvDownloadTitle.setVisibility(View.VISIBLE);
        mTvDownloadTitle.setText(BLMultiResourceFactory.text(R.string.common_language_download_failed));
        mTvDownloadHint.setVisibility(View.VISIBLE);
        mTvDownloadHint.setText(BLMultiResourceFactory.text(R.string.common_language_pack_download_failure_retry));

        // "Keep using current language" is offered only after a first detection has been
        // completed; before that, retry is the only way forward.
        if (!APPSettingConfig.info().isFirstDetection()) {
            mTvKeepUsingLanguage.setVisibility(View.VISIBLE);
            mTvKeepUsingLanguage.setText(BLMultiResourceFactory.text(R.string.common_language_continue_use_current_language));
            mTvKeepUsingLanguage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    intoMainActivity();
                }
            });
        }

        mBtnReDownload.setVisibility(View.VISIBLE);
        mBtnReDownload.setText(BLMultiResourceFactory.text(R.string.common_language_button_redownload));
        mBtnReDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Retry downloads the language captured when this failure was reported, not the
                // current mDownloadLanguage.
                mAppResourceDownloadPresenter.downloadAppRes(language);
            }
        });
    }

    @Override
    public void refreshDetectionTimeOutView(final String language) {
        resetView();

        mIvDownloadStatus.setImageResource(R.mipmap.icon_update_warning);
        mTvDownloadTitle.setVisibility(View.VISIBLE);
        mTvDownloadTitle.setText(BLMultiResourceFactory.text(R.string.common_language_timeout_retry));
        mBtnReDownload.setVisibility(View.VISIBLE);
        mBtnReDownload.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_button_retry));
        mBtnReDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // On timeout, retry runs detection again rather than a download.
                mAppResourceDownloadPresenter.detectionAppRes(language);
            }
        });
        if (!APPSettingConfig.info().isFirstDetection()) {
            mTvKeepUsingLanguage.setVisibility(View.VISIBLE);
            mTvKeepUsingLanguage.setText(BLMultiResourceFactory.text(R.string.common_language_skip));
            mTvKeepUsingLanguage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    intoMainActivity();
                }
            });
        }
    }

    @Override
    public void refreshUserDefaultResView(final List<AppResLanguageInfo> languageList) {
        AppI18NLanguageHelper.info().setReChecked(false);

        resetView();
        mIvDownloadStatus.setImageResource(R.mipmap.icon_update_warning);
        mTvDownloadTitle.setVisibility(View.VISIBLE);
        mTvDownloadHint.setVisibility(View.VISIBLE);
        mTvDownloadTitle.setText(BLMultiResourceFactory.text(R.string.common_general_lan_no_support));
        mTvDownloadHint.setText(BLMultiResourceFactory.text(R.string.common_general_lan_choose_support));
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final AppResDetectionLanguageListAdapter languageListAdapter = new AppResDetectionLanguageListAdapter(languageList);
        mRecyclerView.setAdapter(languageListAdapter);
        // Highlights the language the resource service is currently using.
        languageListAdapter.setCurrentLanguage(AppI18NResourceServicer.getInstance().curLanguage());
        languageListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                mDownloadLanguage = languageListAdapter.getItem(position).getLanguage();

                // The picked entry is stored with the follow flag set to true for every row, not
                // just row 0.
                AppI18NLanguageHelper.info().setAppLanguage(true, languageListAdapter.getItem(position));
                // Row 0 needs no download: it enters the main screen and marks detection done. Any
                // other row starts a download for that language.
                if (position == 0) {
                    intoMainActivity();
                    APPSettingConfig.info().setFirstDetectioned();
                    AppI18NLanguageHelper.info().setReChecked(false);
                } else {
                    mAppResourceDownloadPresenter.downloadAppRes(mDownloadLanguage);
                }
            }
        });
    }

    private void startResetAppTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // The task runs at 0 ms and then every 1000 ms. The first tick takes timerS from 2 to
            // 1, and the second takes it to 0 and restarts, about one second after success.
            public int timerS = 2;
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so view updates and the restart are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        mTvDownloadHint.setText(BLMultiResourceFactory.text(R.string.common_language_restart_soon));
                        timerS--;
                        if (timerS <= 0) {
                            // The timer is cancelled before restarting so no further ticks run.
                            cacelTimer();
                            restartApp();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void cacelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 重启App：打开加载页并关闭其他页面
    private void restartApp() {
        Intent mStartActivity = new Intent();
        mStartActivity.setClass(this, LoadingActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the loading page off the back stack.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mStartActivity);
        // Finishes every listed activity except LoadingActivity instances, so the app restarts
        // from the loading page.
        for (Activity activity : BLAppUtils.getActivityList()) {
            if (!(activity instanceof LoadingActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Title and hint become INVISIBLE, so they keep their layout space, while the other optional
     * widgets become GONE. The status image is left alone because every state sets its own.
     */
    private void resetView() {
        mTvDownloadHint.setVisibility(View.INVISIBLE);
        mTvDownloadTitle.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mPBCheck.setVisibility(View.GONE);
        mBtnReDownload.setVisibility(View.GONE);
        mLlProgress.setVisibility(View.GONE);
        mTvKeepUsingLanguage.setVisibility(View.GONE);
    }
}
