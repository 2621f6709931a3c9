package cn.com.broadlink.unify.app.main.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebChromeClient;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.jsbridge.AppUIJSBridge;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;
import cn.com.broadlink.unify.libs.h5_bridge.data.TitleBtnInfo;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import cn.com.broadlink.unify.ui.widget.BLWebView;
import cn.com.broadlink.unify.ui.widget.IWebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * A page of the app shown in the Cordova web view under the title bar; opened as "/common/web"
 * it loads the "url" extra: an address, or an OnlineH5Ids id, whose address h5_url gives. The
 * page talks to the app through AppUIJSBridge (native pages, title bar, pictures); subclasses load
 * their own pages with loadUrl and may add their views with setContentView after super.onCreate.
 */
@Route(path = "/common/web")
public class BaseCordovaActivity extends TitleActivity implements IWebViewClient {

    public BLWebView mBLWebView;

    /** The address the page was opened with ("url" extra); subclasses may set their own. */
    public String mLoadUrl;

    public AppUIJSBridge mAppUIJSBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_cordova);
        mBLWebView = findViewById(R.id.webview);
        mLoadUrl = getIntent().getStringExtra("url");
        String idUrl = OnlineH5UrlManager.getInstance().url(mLoadUrl);
        if (idUrl != null) {
            mLoadUrl = idUrl;
        }
        setBackBlackVisible();
        initRightDefaultBtn();

        mBLWebView.initData(this);
        mBLWebView.setWebViewClient(this);
        mAppUIJSBridge = new AppUIJSBridge(this);
        mBLWebView.setIAppAppServiceByUI(mAppUIJSBridge);
        if (!TextUtils.isEmpty(mLoadUrl)) {
            loadUrl(mLoadUrl);
        }
    }

    /** Loads a page into the web view, titled with defaultTitle (if any) until the page sets its own. */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(defaultTitle())) {
            setTitle(defaultTitle());
        }
        mBLWebView.loadUrl(url);
    }

    /** The title shown while the page has set none; empty here. */
    public String defaultTitle() {
        return "";
    }

    /** Adds the title bar's right buttons a page starts with; none here. */
    public void initRightDefaultBtn() {
    }

    /** Opens the settings of the device the page controls; a plain web page controls none. */
    public void devicePropertyPage() {
    }

    public void setH5PageLoadingView(boolean show) {
        mBLWebView.setH5PageLoadingView(show);
    }

    public void setSupportNightMode(boolean supportNightMode) {
        mBLWebView.setSupportNightMode(supportNightMode);
    }

    /**
     * Applies the title bar the page asks for: its text (defaultTitle when empty) and colours, and
     * buttons that call the page's handlers. Buttons the page does not name stay as they are.
     */
    public void onNavBarRefresh(final NativeTitleInfo info) {
        if (info == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info.getTitleBar() != null) {
                    String text = info.getTitleBar().getText();
                    setTitle(TextUtils.isEmpty(text) ? defaultTitle() : text);
                    setStyle(color(info.getTitleBar().getColor(), 0), colorOrNull(info.getTitleBar().getBackground()));
                }
                if (info.getLeftButton() != null) {
                    removeLeftAllViews();
                    addTitleButton(info.getLeftButton(), true);
                }
                if (info.getRightButtons() != null) {
                    removeRightAllViews();
                    for (TitleBtnInfo button : info.getRightButtons()) {
                        addTitleButton(button, false);
                    }
                }
            }
        });
    }

    private void addTitleButton(final TitleBtnInfo button, boolean left) {
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (TextUtils.isEmpty(button.getHandler())) {
                    back();
                } else {
                    mBLWebView.loadHandler(button.getHandler());
                }
            }
        };
        Drawable icon = TextUtils.isEmpty(button.getIcon()) ? null : Drawable.createFromPath(button.getIcon());
        if (!TextUtils.isEmpty(button.getText()) || icon == null) {
            String text = button.getText() == null ? "" : button.getText();
            int color = color(button.getColor(), mBtnTextColor);
            if (left) {
                addLeftBtn(text, color, listener);
            } else {
                addRightBtn(text, color, listener);
            }
        } else if (left) {
            addLeftBtn(icon, listener);
        } else {
            addRightBtn(icon, listener);
        }
    }

    private static int color(String value, int fallback) {
        Integer color = colorOrNull(value);
        return color == null ? fallback : color;
    }

    private static Integer colorOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Goes back in the page's history first; leaves the screen when there is none. */
    @Override
    public void back() {
        if (mBLWebView != null && mBLWebView.canGoBack()) {
            mBLWebView.goBack();
        } else {
            super.back();
        }
    }

    @Override
    public boolean shouldOverrideWebUrlLoading(WebView view, String url) {
        return false;
    }

    /** Called with the redirect of a third-party sign-in; pages that sign in handle it. */
    @Override
    public void dealThridOuthInfo(String url) {
    }

    @Override
    public SystemWebChromeClient cameraWebChromeClient() {
        return new SystemWebChromeClient(mBLWebView.getSystemWebViewEngine());
    }

    /** False: the loading overlay goes once the page has loaded. */
    @Override
    public boolean monitorH5Loading() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAppUIJSBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        mBLWebView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBLWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBLWebView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBLWebView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBLWebView.onDestroy();
    }
}
