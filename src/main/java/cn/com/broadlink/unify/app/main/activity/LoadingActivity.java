/*
 * Acts as the startup screen: onCreate injects the presenter, applies night mode, records any push
 * message id from the launch intent, shows a startup background, then attaches itself to
 * LoadingPresenter and calls init. From there the presenter drives the flow through the
 * ILoadingMvpView callbacks. It can ask this screen to show the privacy dialog or an advert with a
 * skip countdown. It can also move on to login, activation, resource download, server selection,
 * guide or home, and each move starts the next activity and then calls back(). Pause, resume,
 * restart and destroy are forwarded to the presenter so it can react to the screen's lifecycle.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.main.common.PricyDialogUtil;
import cn.com.broadlink.unify.app.main.presenter.LoadingPresenter;
import cn.com.broadlink.unify.app.main.view.ILoadingMvpView;
import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;
import cn.com.broadlink.unify.app.push.tools.NotificationUtils;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateFileManager;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerAdvert;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import dagger.android.AndroidInjection;

import java.io.File;

public class LoadingActivity extends BaseActivity implements ILoadingMvpView {
    /**
     * Request code that onActivityResult reacts to: a RESULT_OK result for it makes the presenter
     * run init again. No call in this class starts an activity with this code.
     */
    public static final int REQ_PIVACY_TERAM_WITHDRAW = 1001;

    /**
     * Assigned by LoadingActivity_MembersInjector during AndroidInjection.inject in onCreate,
     * before super.onCreate, so every later lifecycle method and callback here can use it.
     */
    public LoadingPresenter mLoadingPresenter;

    @BLViewInject(id = R.id.iv_loading)
    public ImageView mIVLoading;

    /**
     * Runs once from onCreate with the launching intent, before initView attaches the presenter.
     */
    private void initData(Intent intent) {
        ((UnifyApplication) mApplication).startSDKDeviceProbe();

        String messageId = intent.getStringExtra("INTENT_MESSAGE_ID");
        // A missing or empty id is ignored, so the pool is only told about launches that carry a
        // message id.
        if (!TextUtils.isEmpty(messageId)) {
            PushMessagePool.getInstance().setOpenMessage(messageId);
        }

        CountryZipCodeProvider.getInstance().destory();

        NotificationUtils.createNotificationChannel(this);
    }

    private void initView() {
        // The bundled startup picture is picked by night mode. It becomes the Glide placeholder
        // when a stored background path exists, and is shown directly otherwise.
        Drawable defaultDrawable = getResources().getDrawable(BLNightModeManger.getInstance().isNightModeOpen(this) ? R.mipmap.pic_broadlink_startuppage_night : R.mipmap.pic_broadlink_startuppage);
        String filePath = AppActivateFileManager.getInstance().guideBackground();

        if (!TextUtils.isEmpty(filePath)) {
            GlideApp.with(this).load(new File(filePath)).placeholder(defaultDrawable).into(mIVLoading);
        } else {
            mIVLoading.setImageDrawable(defaultDrawable);
        }

        // The view is attached before init so any callback that init triggers reaches this
        // activity.
        mLoadingPresenter.attachView(this);
        mLoadingPresenter.init(this);
    }

    /**
     * Starts cls with no extras, then calls back(), the same exit step that every navigation
     * method here ends with.
     */
    private void toActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, and any other request code, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_PIVACY_TERAM_WITHDRAW:
                    mLoadingPresenter.init(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mLoadingPresenter is set before initData and initView, and night
        // mode is set up before super.onCreate.
        AndroidInjection.inject(this);
        BLNightModeManger.getInstance().initNightMode(this, AppFunctionConfigs.setting.isNightModeEnable());
        super.onCreate(savedInstanceState);
        initData(getIntent());
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops the presenter from holding this finished activity
        // as its view.
        mLoadingPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause state is mirrored into the presenter, and onResume sets it back to false.
        mLoadingPresenter.setOnPause(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to this activity after it was stopped makes the presenter leave the launch
        // flow through the no-argument exitLaunchToExitPage, while the skip button uses the
        // overload with true.
        mLoadingPresenter.exitLaunchToExitPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoadingPresenter.setOnPause(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshSkipView(int delayTime) {
        // Posted to the UI thread so the presenter may call this from any thread. For example,
        // delayTime 3 shows "3 " followed by the localised skip text.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tvSkip = findViewById(R.id.tv_skip);
                tvSkip.setText(delayTime + " " + BLMultiResourceFactory.text(R.string.common_start_page_button_skip));
            }
        });
    }

    @Override
    public void showOperationAd(AppAdInfo appLaunchInfo) {
        ImageView ivAd = findViewById(R.id.iv_ad);
        // 判断适配文件类型来使用不同的加载方式
        if (TextUtils.isEmpty(appLaunchInfo.showPicture()) || !appLaunchInfo.showPicture().endsWith(".gif")) {
            BLImageLoader.loadBitmap(this, appLaunchInfo.showPicture())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The ad container is made visible only once the image is ready, so a
                            // failed load never reveals it.
                            findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
                            ivAd.setImageBitmap(resource);
                        }
                    });

        } else {
            BLImageLoader.loadLocalGif(this, appLaunchInfo.showPicture())
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
                            ivAd.setImageDrawable(resource);
                            // The GifDrawable does not animate until start() is called on it.
                            resource.start();
                        }
                    });
        }

        // 广告点击
        ivAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an ad link the click does nothing and no click event is recorded.
                if (!TextUtils.isEmpty(appLaunchInfo.getAdlink())) {
                    // 打开广告链接
                    BLIntentSystemUtils.toBrowser(LoadingActivity.this, appLaunchInfo.getAdlink());
                    // 埋点点击
                    BLDataPickerAdvert.advertClick(BLAccountCacheHelper.userInfo().getUserId(), appLaunchInfo.getDid(), appLaunchInfo.getAdtype(), appLaunchInfo.getCountry());
                }
            }
        });

        // 广告点击跳过
        ((TextView) findViewById(R.id.tv_skip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingPresenter.exitLaunchToExitPage(true);
            }
        });
    }

    @Override
    public void showPricyDialog() {
        // The first button stores show_pricy_dialog as true and reruns init so the presenter can
        // continue past the dialog. The second button calls back().
        PricyDialogUtil.showPricyDialog(this, new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button v) {
                BLPreferencesUtils.putBoolean(LoadingActivity.this, "show_pricy_dialog", true);
                mLoadingPresenter.init(LoadingActivity.this);
            }
        }, new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button v) {
                back();
            }
        });
    }

    @Override
    public void toAccountLoginActivity() {
        toActivity(AccountLoginActivity.class);
    }

    @Override
    public void toAppActivateActivity() {
        Intent intent = new Intent();
        // Unlike toActivity, this passes a "skip" extra set to true to the activation screen.
        intent.putExtra("skip", true);
        intent.setClass(this, AppActivateScanQRCodeActivity.class);
        startActivity(intent);
        back();
    }

    @Override
    public void toAppResDownloadActivity(String language) {
        // The language chosen by the presenter is handed over as the "language" extra.
        Intent intent = new Intent(this, AppResourceDownloadActivity.class);
        intent.putExtra("language", language);
        startActivity(intent);
        back();
    }

    @Override
    public void toAppServerSelectActivity() {
        toActivity(SelectCountryServerActivity.class);
    }

    @Override
    public void toGuideActivity() {
        toActivity(GuideActivity.class);
    }

    @Override
    public void toHomeActivity() {
        toActivity(HomepageActivity.class);
    }
}
