/*
 * Shows the about screen, routed at /common/about, with the app name and icon, a fixed version
 * label, and rows for app info, privacy terms, user agreement, data download and the website.
 * onCreate inflates the layout and sets the title, then fills the views, wires the click handlers
 * and subscribes to debug mode changes, in that order. AppFunctionConfigs flags decide which rows
 * appear. Tapping the icon hands off to AppDebugHelper, whose callback shows or hides a debug
 * label.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppDebugHelper;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateFileManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

@Route(path = "/common/about")
public class AboutActivity extends TitleActivity{

    @BLViewInject(id = R.id.siv_app_info, textKey = R.string.common_me_about_appinfo)
    public BLSingleItemView mSivAppInfo;

    @BLViewInject(id = R.id.siv_user_agree, textKey = R.string.common_pop_up_first_user_agreement)
    public BLSingleItemView mSivUserAgree;

    @BLViewInject(id = R.id.siv_privacy_terms, textKey = R.string.common_account_privacy_ptivacyterms)
    public BLSingleItemView mSivPrivacyTems;

    @BLViewInject(id = R.id.siv_download_data, textKey = R.string.common_account_download_data)
    public BLSingleItemView mSivDownloadData;

    @BLViewInject(id = R.id.tv_version)
    public TextView mTvVersion;

    @BLViewInject(id = R.id.iv_app_icon)
    public ImageView mIVAppIcon;

    @BLViewInject(id = R.id.tv_app_name, textKey = R.string.common_me_about_appname)
    public TextView mTvAppName;

    @BLViewInject(id = R.id.tv_debug)
    public TextView mTvDebugFlag;

    @BLViewInject(id = R.id.siv_broadlink_web, textKey = R.string.common_me_about_broadlink_website)
    public BLSingleItemView mSivBroadlinkWebSite;

    private void initView() {
        // The version label is a literal, not read from the package, so changing the version means
        // editing it here and in AboutAppInfoActivity, which repeats it.
        mTvVersion.setText("v1.2.0");
        mSivDownloadData.setVisibility(AppFunctionConfigs.account.isDataDownload());
        mSivPrivacyTems.setVisibility(AppFunctionConfigs.more.isPrivacyTerm());
        mSivBroadlinkWebSite.setVisibility(AppFunctionConfigs.more.isOfficicalWebsite());
        // When the data download row is hidden, the website row is given the bottom position
        // instead.
        if(!AppFunctionConfigs.account.isDataDownload()) {
            mSivBroadlinkWebSite.setPosition("bottom");
        }
        // load app icon
        if (AppFunctionConfigs.scanToActivate) {
            String iconFilePath = AppActivateFileManager.getInstance().aboutAppIcon();
            if (!TextUtils.isEmpty(iconFilePath)) {
                GlideApp.with(this)
                        .load(new File(iconFilePath))
                        .placeholder(R.mipmap.pic_logo_app)
                        .into(mIVAppIcon);
            }
        }
    }


    private void setListener() {
        // The app info, privacy terms and data download rows use OnSingleClickListener; the user
        // agreement, app icon and website rows use a plain View.OnClickListener instead.
        mSivAppInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this,
                        AboutAppInfoActivity.class);
                startActivity(intent);
            }
        });

        mSivPrivacyTems.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this,
                        PrivacyTermWithdrawActivity.class);
                startActivity(intent);
            }
        });

        mSivUserAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web page route with the user agreement URL from OnlineH5Ids.
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.USER_AGREE)
                        .navigation();
            }
        });

        mSivDownloadData.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, DataDownloadActivity.class);
                startActivity(intent);
            }
        });

        mIVAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon only forwards to AppDebugHelper; that class decides whether
                // debug mode changes and reports back through the callback registered below.
                AppDebugHelper.getInstance().triggerDebugMode();
            }
        });

        mSivBroadlinkWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The website URL comes from the server info that AppServiceManager returns for
                // this context, read at tap time rather than at creation.
                APPServerInfo serverInfo = AppServiceManager.getInstance().serverInfo(AboutActivity.this);
                ARouter.getInstance().build("/common/web")
                        .withString("url", serverInfo.getBroadlinkWebSiteUrl())
                        .navigation();
            }
        });
    }

    /**
     * Keeps the debug label in step with debug mode: VISIBLE while it is on, GONE otherwise.
     */
    private void subcribeAppDebugModeCallBack() {
        AppDebugHelper.getInstance().subcribeAppDebugModeCallBack(new AppDebugHelper.AppDebugModeCallBack() {
            @Override
            public void onDebugModeChanged(boolean isInDeubg) {
                mTvDebugFlag.setVisibility(isInDeubg ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields refer to views in activity_about, so the steps that use them come
        // after setContentView.
        setContentView(R.layout.activity_about);
        setTitle(BLMultiResourceFactory.text(R.string.common_main_me_about));
        setBackBlackVisible();
        initView();
        setListener();
        subcribeAppDebugModeCallBack();
    }
}
