/*
 * Wraps an Apache Cordova web view in an inflated layout that adds a loading overlay and a
 * night-mode shadow, and forwards the host's lifecycle calls to both the Android WebView and
 * Cordova. onFinishInflate finds the child views, applies WebView settings and builds the Cordova
 * wrapper. initData(Activity) must then run once an activity exists, since it initializes Cordova,
 * installs the URL-intercepting client and creates the H5 service register. loadUrl appends
 * language and night-mode query parameters before loading and raises the overlay, which
 * onPageFinished lowers unless the IWebViewClient owner reports that it handles loading itself.
 */
package cn.com.broadlink.unify.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.main.activity.web.jsbridge.AppServiceByFunction;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.h5_bridge.BLH5AppServiceRegister;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppAppServiceByUI;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByDeviceH5;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * @desc    : 基于Cordova的WebView控件，需主动调用onResume()、onPause()
 */
public class BLWebView extends FrameLayout {

    public BLH5AppServiceRegister mBLH5AppServiceRegister;
    /**
     * Built in initData() during inflation and set to null in onDestroy; it drives mSystemWebView
     * through a SystemWebViewEngine.
     */
    public CordovaWebView         mCordovaWebView;
    public ImageView              mIvH5NightShadow;
    public ImageView              mIvH5Loading;
    public SystemWebView          mSystemWebView;
    public FrameLayout            mContentWebLayout;
    /**
     * The page client reads this at callback time, so it may be set before or after
     * initData(Activity); null means default handling in every hook.
     */
    public IWebViewClient         mIWebViewClient;
    public FrameLayout            mFLH5Loading;

    public BLWebView(Context context) {
        super(context);
        initView(context);
    }

    public BLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Only inflates; the children are looked up later in onFinishInflate, so every view field is
     * still null while construction runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_bl_app_webview, this, true);

    }

    private void findView() {
        mContentWebLayout = findViewById(R.id.content_web_layout);
        mSystemWebView = findViewById(R.id.cordovaWebView);
        mFLH5Loading = findViewById(R.id.fl_h5_loading);
        mIvH5Loading = findViewById(R.id.iv_h5_loading);
        mIvH5NightShadow = findViewById(R.id.iv_h5_night_shadow);

    }

    /**
     * The framework calls this when the view finishes inflating from XML; findView must come
     * before initData because the settings are applied to mSystemWebView.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findView();
        initData();
    }

    /**
     * Enables JavaScript, sets a fixed user-agent string, lets HTTPS pages load some HTTP content,
     * turns on zoom and wide-viewport overview layout, and allows file access, then wraps the
     * WebView for Cordova, which is not initialized yet at this point.
     */
    private void initData() {
        mSystemWebView.getSettings().setJavaScriptEnabled(true);
        mSystemWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        mSystemWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mSystemWebView.getSettings().setSupportZoom(true); //设置可触摸调整页面缩放
        mSystemWebView.getSettings().setUseWideViewPort(true);

        mSystemWebView.getSettings().setAllowFileAccess(true);
        mSystemWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mSystemWebView.getSettings().setLoadWithOverviewMode(true);
        //初始化 cordovaWebView
        mCordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(mSystemWebView));
    }

    /**
     * Builds a client bound to the same engine Cordova uses; it adds loading-overlay control and
     * URL interception and passes every other case to SystemWebViewClient.
     */
    private void initWebViewClient() {
        SystemWebViewEngine systemWebViewEngine = (SystemWebViewEngine) mCordovaWebView.getEngine();
        SystemWebViewClient client = new SystemWebViewClient(systemWebViewEngine) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //根据是否监听加载的h5的的网页显示框
                if (mIWebViewClient == null || !mIWebViewClient.monitorH5Loading()) {
                    // Reached when there is no owner or the owner returns false from
                    // monitorH5Loading; otherwise the overlay stays up until
                    // setH5PageLoadingView(false) is called.
                    setH5PageLoadingView(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                //拦截 lazada:// 协议
                if (url != null && url.startsWith("lazada://")) {
                    // Links with this scheme are consumed with no further action.
                    return true;
                }
                //使之在同一应用中第三方授权
                if (url != null && isThirdOuthRedirect(url) && mIWebViewClient != null) {
                    mIWebViewClient.dealThridOuthInfo(url);
                    return true; //拦截url
                }else if (url != null && url.startsWith("tel:")) {
                    // Opens the dialer with the number filled in instead of trying to load tel:
                    // inside the page.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                }else if (url != null && url.startsWith("intent://")) {
                    return true;
                }
                if (mIWebViewClient != null && mIWebViewClient.shouldOverrideWebUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
        mSystemWebView.setWebViewClient(client);
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public SystemWebViewEngine getSystemWebViewEngine() {
        return (SystemWebViewEngine) mCordovaWebView.getEngine();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    /**
     * Pauses the WebView first, then lets Cordova notify its plugins; passing true asks Cordova to
     * keep JavaScript timers running while paused.
     */
    public void onPause() {
        mSystemWebView.onPause();
        if (mCordovaWebView != null) {
            mCordovaWebView.handlePause(true);
        }
    }

    public void onResume() {
        mSystemWebView.onResume();
        if (mCordovaWebView != null) {
            mCordovaWebView.handleResume(true);
        }
    }

    /**
     * Tears down Cordova, detaches and destroys the WebView, and sets both references to null, so
     * this must be the last call on the view; a later call that touches either field throws
     * NullPointerException.
     */
    public void onDestroy() {
        mCordovaWebView.clearHistory();
        if (mCordovaWebView != null) {
            mCordovaWebView.handleDestroy();
        }
        mContentWebLayout.removeView(mSystemWebView);
        mSystemWebView.removeAllViews();
        mSystemWebView.destroy();
        mSystemWebView = null;
        mCordovaWebView = null;
    }

    public void onStop() {
        if (mCordovaWebView != null) {
            mCordovaWebView.handleStop();
        }
    }

    public void onStart() {
        if (mCordovaWebView != null) {
            mCordovaWebView.handleStart();
        }
    }

    /**
     * Reads plugin entries and preferences from the app's Cordova config.xml and initializes
     * Cordova only once, so a repeat call just rebuilds the service register. The activity must be
     * an AppCompatActivity or the cast throws ClassCastException.
     */
    public void initData(Activity activity) {
        // 加载默认的插件
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        if (!mCordovaWebView.isInitialized()) {
            mCordovaWebView.init(new CordovaInterfaceImpl((AppCompatActivity) activity), parser.getPluginEntries(), parser.getPreferences());
            // Cordova's web view client reads the engine's preferences, which init sets.
            initWebViewClient();
        }
        // Recreated on every call, so UI or device-H5 services set before a repeat call must be
        // set again.
        mBLH5AppServiceRegister = new BLH5AppServiceRegister(mSystemWebView);
        mBLH5AppServiceRegister.setAppFunction(new AppServiceByFunction());

    }

    /**
     * A null listener clears the owner hooks but leaves the current chrome client in place.
     */
    public void setWebViewClient(IWebViewClient webViewClient) {
        if (webViewClient != null) {
            mSystemWebView.setWebChromeClient(webViewClient.cameraWebChromeClient());
        }
        mIWebViewClient = webViewClient;
    }

    public void loadUrl(String url) {
        boolean isOpen = BLNightModeManger.getInstance().isNightModeOpen(getContext());
        Uri    uri    = Uri.parse(url);

        String urlWithParams = "";
        if (!TextUtils.isEmpty(uri.getFragment())) {
            // The URL is cut at the first "#" so the parameters can go in front of it and the
            // fragment is re-appended after them.
            String urlWithoutFragment = url.substring(0, url.indexOf('#'));
            urlWithParams = new StringBuilder(urlWithoutFragment).append(uri.getQueryParameterNames().isEmpty() ? "?" : "&").append("language=").append(BLPhoneUtils.getLanguage()).append("&nightMode=").append(isOpen).append("#").append(uri.getEncodedFragment()).toString();
        } else {
            urlWithParams = uri.getQueryParameterNames().isEmpty() ? (new StringBuilder(url).append("?language=").append(BLPhoneUtils.getLanguage()).append("&nightMode=").append(isOpen).toString()) : new StringBuilder(url).append("&language=").append(BLPhoneUtils.getLanguage()).append("&nightMode=").append(isOpen).toString();
        }
        mCordovaWebView.loadUrlIntoView(urlWithParams, true);
        setH5PageLoadingView(true);
    }

    //第三方授权跳转
    private boolean isThirdOuthRedirect(String url) {
        // Only the path is compared, so the query string and fragment are ignored; a URL with no
        // path returns false.
        String path = Uri.parse(url).getPath();
        return !TextUtils.isEmpty(path) && path.endsWith(ThirdH5OauthUrl.REDIRCE_URL);
    }

    /**
     * Does nothing until initData(Activity) has created the register; the same holds for
     * setAppServiceByDeviceH5.
     */
    public void setIAppAppServiceByUI(IAppAppServiceByUI iAppAppServiceByUI) {
        if (mBLH5AppServiceRegister != null) {
            mBLH5AppServiceRegister.setAppUI(iAppAppServiceByUI);
        }
    }

    public void setAppServiceByDeviceH5(IAppServiceByDeviceH5 serviceByDeviceH5) {
        if (mBLH5AppServiceRegister != null) {
            mBLH5AppServiceRegister.setDeviceH5(serviceByDeviceH5);
        }
    }

    /**
     * 调用JS的Handler
     */
    public void loadHandler(String handlerName) {
        // Example: "onBack" becomes "javascript:onBack()", which calls that global function with
        // no arguments; the name is inserted as given.
        mCordovaWebView.loadUrl(String.format("javascript:%s()", handlerName));
    }

    /**
     * Applies the padding to the inner content container instead of to this frame;
     * super.setPadding is not called, so this frame's own padding stays unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mContentWebLayout.setPadding(left, top, right, bottom);
    }

    public void setSupportNightMode(boolean supportNightMode) {
        boolean isNightModeOpen = BLNightModeManger.getInstance().isNightModeOpen(getContext());
        // The shadow shows only when night mode is on and the page lacks support: night on with
        // false gives VISIBLE, and every other combination gives GONE.
        mIvH5NightShadow.setVisibility(!isNightModeOpen || supportNightMode ? GONE : VISIBLE);
    }

    //是否显示 h5加载的页面
    public void setH5PageLoadingView(boolean show) {
        // The GIF is reloaded into mIvH5Loading each time the overlay is shown; hiding only
        // changes visibility.
        mFLH5Loading.setVisibility(show ? VISIBLE : GONE);
        if (show) {
             BLImageLoader.loadLocalGif(getContext(),R.mipmap.h5_loading).centerInside().into(mIvH5Loading);
        }
    }
}
