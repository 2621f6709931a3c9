/*
 * Hooks through which BLWebView lets its owner intercept URLs, take third-party authorization
 * redirects, supply a chrome client and control the loading overlay.
 */
package cn.com.broadlink.unify.ui.widget;

import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebChromeClient;

public interface IWebViewClient {
    boolean shouldOverrideWebUrlLoading(WebView view, String url);

    void dealThridOuthInfo(String url);

    SystemWebChromeClient cameraWebChromeClient();

    boolean monitorH5Loading();
}
