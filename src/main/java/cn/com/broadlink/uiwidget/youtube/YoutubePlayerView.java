/*
 * A WebView that plays one YouTube video: it fills the asset template config/youtube/template with
 * a video id and YTParams values, loads it under a youtube.com base URL, and sends commands to it
 * as javascript: URLs. A YouTubeListenerProxy, registered on mBridge (exposed to the page as
 * YTBridge), forwards callbacks to the caller's listener and records each reported state in
 * mPlayState. When a view reports PLAYING, every other view in the shared list that is PLAYING or
 * PAUSED is told to stop. Fullscreen video and external links are handled by the two nested
 * clients, which are installed only when the context is a FragmentActivity.
 */
package cn.com.broadlink.uiwidget.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class YoutubePlayerView extends WebView implements YouTubeControlImpl {

    public final static String TAG = YoutubePlayerView.class.getSimpleName();
    /**
     * Markers that parseVideoId tries in this order; the id starts right after whichever one
     * matched.
     */
    public static final String VIDEO_ID_START_NORMAL = "?v=";
    public static final String VIDEO_ID_START_EMBED  = "embed/";
    public static final String VIDEO_ID_START_SHORT  = "youtu.be/";
    /**
     * Height-to-width ratio of 16:9 video, e.g. a 1080 px wide screen gives (int)(1080 * 0.5625) =
     * 607 px of height.
     */
    public static final float H_W_RATIO              = 9f / 16;
    /**
     * Substituted for [BG_COLOR] in the template.
     */
    public final String backgroundColor              = "#000000";
    public final YTBridge mBridge                    = new YTBridge();
    /**
     * A new proxy is created on each initialize call, and destroy clears and drops it.
     */
    public YouTubeListenerProxy  mYouTubeListenerProxy;
    public YTParams              mYTParams           = new YTParams();
    /**
     * Only the proxy's onStateChange sets this, apart from the reset in initialize; other views in
     * the shared list read it to decide whether to stop this one.
     */
    public                   STATE mPlayState        = STATE.UNSTARTED;
    /**
     * Views sharing this list stop one another on PLAYING; it may be null, in which case nothing
     * is stopped.
     */
    public List<YoutubePlayerView> mViewList;
    /**
     * Null unless the context was a FragmentActivity, in which case onBackPress always returns
     * false.
     */
    public MyWebChromeClient       mChromeClient;


    public YoutubePlayerView(Context context) {
        this(context, null);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Neither client is set for other contexts, so link interception and the fullscreen
        // handling below exist only for a FragmentActivity.
        if (context instanceof FragmentActivity) {
            setWebViewClient(new MyWebViewClient(context));
            mChromeClient = new MyWebChromeClient((FragmentActivity) context);
            setWebChromeClient(mChromeClient);
        }
    }


    /**
     * Every other initialize overload ends here. A null ytParams keeps the current mYTParams, and
     * a null listener is allowed because the proxy checks it before each forward.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initialize(String videoSource, YTParams ytParams, YouTubeListener listener, List<YoutubePlayerView> viewList) {
        String videoId = parseVideoId(videoSource);
        if (ytParams != null) {
            mYTParams = ytParams;
        }
        mViewList = viewList;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the first, so ON_DEMAND is the state in effect.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Reset so that a re-initialized view does not keep a PLAYING or PAUSED state that would
        // make other views stop it.
        mPlayState = STATE.UNSTARTED;

        mYouTubeListenerProxy = new YouTubeListenerProxy(listener);
        mBridge.addListener(mYouTubeListenerProxy);
        setLayerType(View.LAYER_TYPE_NONE, null);
        measure(0, 0);
        // Registered before the page is loaded, so the template's script can reach mBridge by the
        // name YTBridge.
        addJavascriptInterface(mBridge, "YTBridge");
        String html = getVideoHTML(videoId);
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
        setLongClickable(true);
        // Consumes every long click so the WebView's own long-press handling never runs.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public static String parseVideoId(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            Log.i(TAG, "videoUrl is null!");
            return "";
        }
        if (BLRegexUtils.isURL(videoUrl)) {
            int startIndex;
            int skip;
            //常规链接
            startIndex = videoUrl.indexOf(VIDEO_ID_START_NORMAL);
            // A match at index 0 is treated like -1, so the next marker is tried.
            if (startIndex <= 0) {
                //iframe嵌入视频链接
                startIndex = videoUrl.indexOf(VIDEO_ID_START_EMBED);
                skip = VIDEO_ID_START_EMBED.length();
            } else {
                skip = VIDEO_ID_START_NORMAL.length();
            }
            if (startIndex <= 0) {
                //短链接
                startIndex = videoUrl.indexOf(VIDEO_ID_START_SHORT);
                skip = VIDEO_ID_START_SHORT.length();
            }
            // Still -1 here means none of the three markers occurs.
            if (startIndex != -1) {
                int endIndex;
                startIndex = startIndex + skip;
                // The skip length shows which marker matched, since the three lengths differ. Only
                // the ?v= form ends at &; the embed and short forms end at ?. Both searches start
                // at index 0, so a terminator found before the id gives no match.
                if (skip == VIDEO_ID_START_NORMAL.length()) {
                    endIndex = videoUrl.indexOf("&");
                } else {
                    endIndex = videoUrl.indexOf("?");
                }
                if (endIndex == -1) {
                    endIndex = videoUrl.length();
                }
                // Guards against an empty or inverted range, e.g. a URL that ends right after the
                // marker returns "".
                if (startIndex < endIndex) {
                    return videoUrl.substring(startIndex, endIndex);
                }
            } else {
                Log.e(TAG, "不能解析视频的ID");
            }
            return "";
        } else {
            Log.e(TAG, "不是URL格式,可能是视频id,直接返回: " + videoUrl);
            return videoUrl;
        }
    }

    /**
     * Sets the height to 9/16 of the screen width. The context must be an Activity and the view
     * must already have layout params, or the cast or the field write throws.
     */
    public void setAutoPlayerHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = (int) (width * H_W_RATIO);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Shorthand overloads: each passes null for what it omits and ends in the four-argument
     * initialize.
     */
    public void initialize(String videoSource) {
        this.initialize(videoSource, null, null);
    }

    public void initialize(String videoSource, YTParams ytParams) {
        this.initialize(videoSource, ytParams, null);
    }

    public void initialize(String videoSource, List<YoutubePlayerView> viewList) {
        this.initialize(videoSource, null, null, viewList);
    }

    public void initialize(String videoSource, YTParams ytParams, List<YoutubePlayerView> viewList) {
        this.initialize(videoSource, ytParams, null, viewList);
    }

    /**
     * Only PLAYING triggers stopping, and only views in PLAYING or PAUSED are stopped, so views
     * that are cued, buffering or ended are left alone. stop only sends a command, so another
     * view's mPlayState changes only when its own page reports back.
     */
    private void notifyStateChange(STATE newState) {
        Log.d(TAG, "notifyStateChange - > " + newState.name());
        this.mPlayState = newState;
        if (newState == STATE.PLAYING && mViewList != null) {
            for (YoutubePlayerView playerView : mViewList) {
                if (playerView != null) {
                    if (playerView != this) {
                        if (playerView.getPlayerState() == STATE.PLAYING || playerView.getPlayerState() == STATE.PAUSED) {
                            playerView.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * States carried by onStateChange; mPlayState starts at UNSTARTED and initialize resets it
     * there.
     */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE
    }

    /**
     * Each bracketed placeholder is replaced by the id or a YTParams value. The id and the caption
     * language go through escapeJsString; the rest are plain String.valueOf results. If opening or
     * reading the asset throws, the stack trace is printed and "" is returned, and that empty page
     * is what initialize loads.
     */
    private String getVideoHTML(String videoID) {
        String html = "";
        try {
            InputStream inputStream = getResources().getAssets().open("config/youtube/template");
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder result = new StringBuilder("");
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line terminators, so a \n is put back to keep the template's
                    // lines apart.
                    result.append(line + "\n");
                }
                inputStream.close();
                // Escaped the same way as the ids passed to cueVideo and loadVideo.
                html = result.toString().replace("[VIDEO_ID]", escapeJsString(videoID));
                html = html.replace("[BG_COLOR]", backgroundColor);
                // 传递参数
                html = html.replace("[AUTO_PLAY]", String.valueOf(mYTParams.getAutoplay()));
                html = html.replace("[AUTO_HIDE]", String.valueOf(mYTParams.getAutohide()));
                html = html.replace("[REL]", String.valueOf(mYTParams.getRel()));
                html = html.replace("[SHOW_INFO]", String.valueOf(mYTParams.getShowinfo()));
                html = html.replace("[ENABLE_JS_API]", String.valueOf(mYTParams.getEnablejsapi()));
                html = html.replace("[DISABLE_KB]", String.valueOf(mYTParams.getDisablekb()));
                html = html.replace("[CC_LANG_PREF]", escapeJsString(String.valueOf(mYTParams.getCc_lang_pref())));
                html = html.replace("[CONTROLS]", String.valueOf(mYTParams.getControls()));
                html = html.replace("[FS]", String.valueOf(mYTParams.getFs()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return html;
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onCueVideo(String videoId) {
        Log.d(TAG, "onCueVideo : " + videoId);
        // A javascript: URL runs the call in the already loaded page; cueVideo is a function
        // defined by that page.
        loadUrl("javascript:cueVideo('" + escapeJsString(videoId) + "')");
    }

    @Override
    public void onLoadVideo(String videoId, float startTime) {
        Log.d(TAG, "onLoadVideo : " + videoId + ", " + startTime);
        // startTime is appended with Java float formatting, e.g. 12.5f becomes 12.5 and 30f
        // becomes 30.0.
        loadUrl("javascript:loadVideo('" + escapeJsString(videoId) + "', " + startTime + ")");
    }

    @Override
    public void play() {
        Log.d(TAG, "play");
        // play, pause and stop only send commands; mPlayState changes only when the page reports a
        // state through the proxy.
        loadUrl("javascript:onVideoPlay()");
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        loadUrl("javascript:onVideoPause()");
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        loadUrl("javascript:onVideoStop()");
    }

    @Override
    public STATE getPlayerState() {
        // Returns the last reported state without querying the page.
        Log.d(TAG, "getPlayerState");
        return mPlayState;
    }

    @Override
    public void seekToMillis(double millis) {
        Log.d(TAG, "seekToMillis : " );
        // The double is appended as text, e.g. 1500 becomes 1500.0.
        loadUrl("javascript:onSeekTo(" + millis + ")");
    }

    @Override
    public void destroy() {
        // The target is cleared first, so callbacks arriving during teardown no longer reach the
        // caller's listener. The view must not be used after super.destroy.
        if (mYouTubeListenerProxy != null) {
            mYouTubeListenerProxy.clear();
        }
        mYouTubeListenerProxy = null;
        clearCache(true);
        clearHistory();
        super.destroy();
    }

    /**
     * Lets the host route Back presses: it returns true after asking to leave fullscreen, and
     * false when not fullscreen, so the host handles Back itself.
     */
    public boolean onBackPress() {
        if (mChromeClient != null && mChromeClient.isFullScreen()) {
            mChromeClient.exitFullScreen();
            return true;
        }
        return false;
    }

    public static class MyWebViewClient extends WebViewClient {

        /**
         * Held weakly so this client does not keep the activity alive.
         */
        public WeakReference<Context> mContextRef;

        public MyWebViewClient(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished()");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = mContextRef.get();
            if (context != null) {
                BLIntentSystemUtils.toBrowser(context, url);
            }
            return true;
        }
    }

    /**
     * Shows the view WebView hands over for fullscreen on top of the activity's decor view, in
     * landscape with the system bars hidden; a non-null mCustomView means fullscreen.
     */
    public static class MyWebChromeClient extends WebChromeClient {

        public CustomViewCallback mCallback;
        public View               mCustomView;
        public int mOriginalOrientation;
        /**
         * Saved when entering fullscreen; onHideCustomView restores the system UI flags from it.
         */
        public int mOriginalSystemUiVisibility;

        public WeakReference<FragmentActivity> mContextRef;

        public MyWebChromeClient(FragmentActivity context) {
            mContextRef = new WeakReference<>(context);
        }

        public boolean isFullScreen() {
            return mCustomView != null;
        }

        /**
         * Only notifies WebView through its callback; mCustomView is cleared in onHideCustomView.
         */
        public void exitFullScreen() {
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.d(TAG, "进入全屏");
            // A show request while already fullscreen hides the current view and does not show the
            // new one.
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            mCallback = callback;
            FragmentActivity context = mContextRef.get();
            if (context == null) {
                return;
            }
            // Captured before any change so it can be restored on exit.
            mOriginalSystemUiVisibility = (context).getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = (context).getRequestedOrientation();
            FrameLayout decor = (FrameLayout) (context).getWindow().getDecorView();
            // Added to the decor FrameLayout at full size so it covers the whole window, including
            // the activity's content.
            decor.addView(mCustomView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Immersive mode keeps the bars hidden until the user swipes from an edge; with the
            // layout flags, content also extends under where the bars were.
            int immersiveFlag = View.SYSTEM_UI_FLAG_IMMERSIVE;
            (context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | immersiveFlag);
            (context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            Log.d(TAG, "退出全屏");
            // If the activity is gone, this returns without clearing mCustomView, so isFullScreen
            // stays true.
            Activity context = mContextRef.get();
            if (context == null) {
                return;
            }
            // Removes the view and clears the fullscreen markers, then restores the saved system
            // UI flags and sets portrait orientation.
            FrameLayout decor = (FrameLayout) (context).getWindow().getDecorView();
            decor.removeView(mCustomView);
            mCustomView = null;
            mCallback = null;

            (context).getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            (context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * An inner class so onStateChange can update this view's state. Each callback reaches the
     * target only while it is non-null, so after clear() they are dropped, except that state
     * changes still update mPlayState.
     */
    public class YouTubeListenerProxy implements YouTubeListener {

        public YouTubeListener mTargetListener;

        public YouTubeListenerProxy(YouTubeListener targetListener) {
            mTargetListener = targetListener;
        }

        public void clear() {
            if (mTargetListener != null) {
                mTargetListener = null;
            }
        }

        @Override
        public void logs(String arg) {
            if (mTargetListener != null) {
                mTargetListener.logs(arg);
            }
        }

        @Override
        public void onApiChange(String arg) {
            if (mTargetListener != null) {
                mTargetListener.onApiChange(arg);
            }
        }

        @Override
        public void onCurrentSecond(double second) {
            if (mTargetListener != null) {
                mTargetListener.onCurrentSecond(second);
            }
        }

        @Override
        public void onDuration(double duration) {
            if (mTargetListener != null) {
                mTargetListener.onDuration(duration);
            }
        }

        @Override
        public void onError(String error) {
            if (mTargetListener != null) {
                mTargetListener.onError(error);
            }
        }

        @Override
        public void onPlaybackQualityChange(String arg) {
            if (mTargetListener != null) {
                mTargetListener.onPlaybackQualityChange(arg);
            }
        }

        @Override
        public void onPlaybackRateChange(String arg) {
            if (mTargetListener != null) {
                mTargetListener.onPlaybackRateChange(arg);
            }
        }

        @Override
        public void onReady() {
            if (mTargetListener != null) {
                mTargetListener.onReady();
            }
        }

        @Override
        public void onStateChange(STATE state) {
            // The state is recorded before forwarding, so the caller's listener already sees it
            // through getPlayerState, and the stop commands to other views have already been sent.
            notifyStateChange(state);
            if (mTargetListener != null) {
                mTargetListener.onStateChange(state);
            }
        }
    }
}
