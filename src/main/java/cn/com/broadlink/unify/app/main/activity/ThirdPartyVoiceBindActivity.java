/*
 * Shows what is needed to link the account to a voice assistant and starts the linking. The
 * intent's "url" extra selects the THIRD_TYPE_ALEXA branch; any other value, including none,
 * selects the Google branch. initView checks the cached endpoints and the server's default country
 * code, and enables the link button only when at least one endpoint is not an RM device. Pressing
 * link hands off to the assistant's app when it supports app-to-app linking, and opens a web page
 * otherwise. When an intent in onCreate or onNewIntent carries a return code, the presenter is
 * asked to finish linking, and onLinkingCompleted shows success or an error.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.SkillTools;
import cn.com.broadlink.unify.app.main.presenter.SkillApp2AppAccountLinkingPresenter;
import cn.com.broadlink.unify.app.main.view.ISkillApp2AppAccountLinkingMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * Registered under this ARouter path; initData reads the assistant type from the "url" extra of
 * the opening intent.
 */
@Route(path = "/common/bind_path")
public class ThirdPartyVoiceBindActivity extends TitleActivity implements ISkillApp2AppAccountLinkingMvpView {

    /**
     * Both constants are matched case-insensitively against mThirdType; any value other than
     * THIRD_TYPE_ALEXA takes the Google branch.
     */
    public static final String THIRD_TYPE_ALEXA  = "alexa";
    public static final String THIRD_TYPE_GOOGLE = "google";

    /**
     * Set by ThirdPartyVoiceBindActivity_MembersInjector during AndroidInjection.inject, before
     * initView reads the endpoint cache.
     */
    public BLEndpointDataManager mBlEndpointMangaer;

    /**
     * Set by the same injector; attached in onCreate and detached in onDestroy.
     */
    public SkillApp2AppAccountLinkingPresenter mSkillApp2AppAccountLinkingPresenter;

    @BLViewInject(id = R.id.img_require)
    public ImageView mImgRequire;

    @BLViewInject(id = R.id.tv_dev_tip, textKey = R.string.common_third_party_device)
    public TextView mTvDevTip;

    @BLViewInject(id = R.id.img_dev_tip)
    public ImageView mImgDevTip;

    @BLViewInject(id = R.id.tv_locate_tip, textKey = R.string.common_third_party_europe)
    public TextView mTvLocateTip;

    @BLViewInject(id = R.id.img_locate_tip)
    public ImageView mImgLocateTip;

    @BLViewInject(id = R.id.btn_link, textKey = R.string.common_third_party_button_link)
    public Button mBtnLink;

    @BLViewInject(id = R.id.tv_download)
    public TextView mTvDownload;

    /**
     * May be null when the extra is absent; equalsIgnoreCase(null) returns false, so null takes
     * the Google branch.
     */
    public String mThirdType;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_third_party_require)
    public TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so both injected fields are set before any view
        // setup or presenter call uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_third_party_voice_bind);
        // The view is attached before intent() below, because intent() may call the presenter at
        // once when the launching intent already carries a code.
        mSkillApp2AppAccountLinkingPresenter.attachView(this);

        // initData must run first because initView and the listeners both branch on mThirdType.
        initData();
        initView();
        setListener();

        intent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's link to this view once the screen is destroyed.
        mSkillApp2AppAccountLinkingPresenter.detachView();
    }

    private void initData() {
        // The extra named "url" holds the assistant type here, not an address.
        mThirdType = getIntent().getStringExtra("url");
    }

    private void initView() {
        setBackBlackVisible();

        if (THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType)) {
            setTitle(BLMultiResourceFactory.text(R.string.common_alexa_flip_title));
            mImgRequire.setImageResource(R.mipmap.pic_alexa_app);
            mTvDownload.setText(BLMultiResourceFactory.text(R.string.common_third_party_button_download_app,
                BLMultiResourceFactory.text(R.string.common_third_party_service_alexa)));
        } else {
            setTitle(BLMultiResourceFactory.text(R.string.common_google_flip_title));
            mImgRequire.setImageResource(R.mipmap.pic_service_google);
            mTvDownload.setText(BLMultiResourceFactory.text(R.string.common_third_party_button_download_app,
                BLMultiResourceFactory.text(R.string.common_third_party_service_google)));
        }

        // The empty check must come before allDevIsRM, because allDevIsRM returns true for an
        // empty list and would otherwise show the RM-only message. For example, with two endpoints
        // of which one is not RM, the middle branch runs and linking stays allowed.
        List<BLEndpointInfo> list = mBlEndpointMangaer.endpointCacheList();
        boolean isLinkable = true;
        if (list.size() == 0) {
            mTvDevTip.setText(BLMultiResourceFactory.text(R.string.common_third_party_no_device));
            mImgDevTip.setImageResource(R.mipmap.pic_service_nodevice);
            isLinkable = false;
        } else if (!allDevIsRM(list)) {
            mTvDevTip.setText(BLMultiResourceFactory.text(R.string.common_third_party_device));
            mImgDevTip.setImageResource(R.mipmap.pic_service_device);
        } else {
            mTvDevTip.setText(BLMultiResourceFactory.text(R.string.common_third_party_no_device_rm));
            mImgDevTip.setImageResource(R.mipmap.pic_service_remote);
            isLinkable = false;
        }

        // Only the locate tip depends on this exact match with "DEU"; it does not change
        // isLinkable.
        if (AppServiceManager.getInstance().serverInfo(this).getDefaultCountryCode().equals("DEU")) {
            mTvLocateTip.setText(BLMultiResourceFactory.text(R.string.common_third_party_europe));
            mImgLocateTip.setImageResource(R.mipmap.pic_service_locate);
        } else {
            mTvLocateTip.setText(BLMultiResourceFactory.text(R.string.common_third_party_europe_no));
            mImgLocateTip.setImageResource(R.mipmap.pic_service_no_europe);
        }

        // Enabled only when the cache holds at least one endpoint that is not an RM device.
        mBtnLink.setEnabled(isLinkable);
    }

    /**
     * Returns false at the first non-RM endpoint. An empty list returns true because the loop
     * never runs.
     */
    private boolean allDevIsRM(List<BLEndpointInfo> list) {
        for (BLEndpointInfo info : list) {
            if (! isRMDevice(info.getEndpointId())) {
                return false;
            }
        }
        return true;
    }

    private void setListener() {

        // The title-bar help button opens the help center page through the "/common/web" route.
        addRightBtn(BLMultiResourceFactory.text(R.string.common_third_party_help), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER))
                        .navigation();
            }
        });

        mBtnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app2appLink();
            }
        });

        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Picks the store listing with the same type check as the rest of the screen,
                    // so a null type gets the second package.
                    String packageName = THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType) ? "com.amazon.dee.app"
                            : "com.google.android.apps.chromecast.app";
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * When the assistant's app can do app-to-app linking, control leaves for that app and can come
     * back through onCreate or onNewIntent. Otherwise a web flow opens instead.
     */
    private void app2appLink() {
        if (THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType)) {
            if (SkillTools.alexaAppSupportAppToApp(this)) {
                // getState builds a fresh timestamp-based state on every tap.
                SkillTools.toAlexaApp(this,
                                      "YOUR_ALEXA_CLIENT_ID",
                                      getState(), "live");

            } else {
                // The fallback is an in-app web page that loads the THIRD_VOICE_ALEXA URL.
                Intent action = new Intent(this, AlextBindH5Activity.class);
                action.putExtra("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.THIRD_VOICE_ALEXA));
                startActivity(action);
            }
        } else {
            if (SkillTools.googleHomeAppSupportAppToApp(this)) {
                String state = "YOUR_GOOGLE_PROJECT_ID";
                SkillTools.toGoogleApp(this, state);
            } else {
                // The Google fallback opens a help page rather than a linking flow.
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.THIRD_VOICE_GOOGLE_HOME_HELP))
                        .navigation();
            }
        }
    }

    // Redirect URL for the Alexa account linking, with a timestamp-based state appended
    private String getState() {
        String router_url = "https://voice-link.example/alexaskill";
        StringBuilder builer = new StringBuilder(router_url);
        builer.append("&state=");
        // The state is the Base64 of the current time in milliseconds written as decimal digits,
        // so taps in different milliseconds yield different states.
        String s = BLEncryptUtils.base64Encode(String.valueOf(System.currentTimeMillis()));
        builer.append(s);
        return builer.toString();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the return-code check when this existing activity receives a new intent.
        intent(intent);
    }

    private void intent(Intent intent) {
        // Only a non-null code from SkillTools.parseAlexaAppReturnCode starts account linking; a
        // null code leaves the screen as it is.
        String code = SkillTools.parseAlexaAppReturnCode(intent);
        if (code != null) {
            mSkillApp2AppAccountLinkingPresenter.alexaApp2AppAccountLinking(code);
        }
    }

    private boolean isRMDevice(String did) {
        // Looks up the endpoint's profile by its id and asks EndpointProfileTools whether that
        // profile is an RM device.
        return EndpointProfileTools.isRMDevice(EndpointProfileTools.profileInfoByDid(did));
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call instead of reusing one.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onLinkingCompleted(boolean success, BaseResult result) {
        // On success, opens the success screen and then calls back() for this screen.
        if (success) {
            Intent intent = new Intent();
            intent.setClass(this, ThirdPartyVoiceBindSuccessActivity.class);
            startActivity(intent);
            back();
        } else {
            // On failure, an alert shows the message that BLHttpErrCodeMsgUtils derives from
            // result, and the link button stays available for another try.
            BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.common_alexa_flip_pop_up_failed))
                .setMessage(BLHttpErrCodeMsgUtils.errorMsg(result));
            dialog.setConfirmButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
        }

    }
}
